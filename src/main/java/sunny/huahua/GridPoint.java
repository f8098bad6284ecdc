/*
 * Integer 2D point tied to its rail emitter. The copy constructor moves each axis by a random
 * amount strictly inside ±fuzziness, truncated toward zero, so a spread of 2 gives -1, 0 or 1.
 * distanceTo returns the Euclidean distance.
 */
package sunny.huahua;

public class GridPoint {
	public int posX;
	public int posY;
	final RailEmitter owner;

	public GridPoint(RailEmitter owner, int x, int y){
		this.owner = owner;
		this.posX = x;
		this.posY = y;
	}

	public GridPoint(RailEmitter owner, final GridPoint point, float fuzziness){
		this.owner = owner;
		this.posX = point.posX + (int) (fuzziness * (Math.random() * 2 - 1));
		this.posY = point.posY + (int) (fuzziness * (Math.random() * 2 - 1));
	}

	public float distanceTo(int x, int y){
		int dx = this.posX - x;
		int dy = this.posY - y;
		return (float) Math.sqrt(dx * dx + dy * dy);
	}
}

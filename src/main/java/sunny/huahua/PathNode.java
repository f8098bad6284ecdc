/*
 * Path point with a use counter. jitter increments the counter and returns a copy offset by less
 * than spread.
 */
package sunny.huahua;

class PathNode {
	public GridPoint point;
	public int hitCount;
	final ShapePath path;

	public PathNode(ShapePath path, GridPoint point){
		this.path = path;
		this.point = point;
		this.hitCount = 0;
	}

	public GridPoint jitter(float spread){
		this.hitCount++;
		return new GridPoint(path.emitter, this.point, spread);
	}

}

/*
 * A mutable RGBA colour with float channels; the no-argument constructor gives opaque white (all
 * 1.0) and the copy constructor copies all four channels from another Color2.
 */
package sunny.huahua;

public class Color2 {
	public float red;
	public float green;
	public float blue;
	public float alpha;

	public Color2(){
		this.red = 1.0F;
		this.green = 1.0F;
		this.blue = 1.0F;
		this.alpha = 1.0F;
	}
	
	public Color2(float r, float g, float b, float a) {
		this.red = r;
		this.green = g;
		this.blue = b;
		this.alpha = a;
	}

	public Color2(Color2 color) {
		this.red = color.red;
		this.green = color.green;
		this.blue = color.blue;
		this.alpha = color.alpha;
	}
}

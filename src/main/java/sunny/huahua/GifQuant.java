/*
 * Loads the native gifquant library when the class is first initialised and declares its process
 * entry point.
 */
package sunny.huahua;

/**
 * The interface to GifQuant library
 * 
 */
public class GifQuant {
	private final String tag = "GifQuant";
	static {
		System.loadLibrary("gifquant");
	}

	public native int process(
			int frameNum, int colorNum, int[] pixels, int numBgColors, 
			byte[] palette, byte[] paletteIndices);
}

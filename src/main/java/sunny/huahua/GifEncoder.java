package sunny.huahua;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.OutputStream;

public class GifEncoder
{
	protected int width; // image size
	protected int height;
	protected int transparentIndex; // transparent index in color table
	protected Bitmap bitmap;
	protected int[] pixels;
	protected byte[] indexedPixels; 
	protected int colorDepth; // number of bit planes
	protected byte[] colorTable; // RGB palette
	protected int left = 0; // offset from logical screen
	protected int top = 0;
	protected int transparentColor = -1; // transparent color (-1 for none)
	protected int repeat = -1; // no repeat
	protected int delay = 0; // frame delay (hundredths)
	protected boolean started = false; // ready to output frames
	protected OutputStream out;
	protected boolean[] usedColors = new boolean[256];
	protected int paletteBits = 7;
	protected int disposal = -1;
	protected boolean closeStream = false;
	protected boolean firstFrame = true;
	protected boolean sizeSet = false;
	protected int quality = 20;
	private final String logTag="GifEncoder";

	/**
	 * Sets the delay time between each frame
	 * 
	 * @param milliseconds
	 *            int delay time in milliseconds
	 */
	public void setDelay(int milliseconds)
	{
		delay = milliseconds / 10;
	}

	/**
	 * Sets the GIF frame size. The default size is the size of the first frame added if this method is not invoked.
	 * 
	 * @param widthArg
	 *            int frame width.
	 * @param heightArg
	 *            int frame height.
	 */
	public void setSize(int widthArg, int heightArg)
	{
		width = widthArg;
		height = heightArg;
		if (width < 1){
			width = 320;
			}

		if (height < 1) {
			height = 240;
			}

		sizeSet = true;
	}

	/**
	 * Writes string to output stream
	 */
	protected void writeString(String s) throws IOException	{
		for (int i = 0; i < s.length(); i++){
			out.write((byte) s.charAt(i));
		}
	}

	public boolean finish()	{
		boolean result = false;

		if (started){
			started = false;

			try	{
				out.write(0x3b); // gif trailer
				out.flush();

				if (closeStream){
					out.close();
				}

				result = true;
			}
			catch (IOException e){} 

			// reset for subsequent use
			transparentIndex = 0;
			out = null;
			bitmap = null;
			pixels = null;
			indexedPixels = null;
			colorTable = null;
			closeStream = false;
			firstFrame = true;
		}

		return result;
	}

	/**
	 * Adds next GIF frame
	 */
	public boolean addFrame(int w, int h, int pixels[])	{
		boolean result = false;

		if ((pixels == null) || !started){
			return false;
		}

		try	{
			if (!sizeSet){
				// use first frame's size
				setSize(w, h);
			}

			long t0 = System.currentTimeMillis();
			this.pixels = pixels;
			long t1 = System.currentTimeMillis();
			analyzePixels();
			long t2 = System.currentTimeMillis();
			if (firstFrame)	{
				writeLogicalScreenDescriptor(); // logical screen descriptior
				writePalette(); // global color table

				if (repeat >= 0){
					writeNetscapeExtension(); // use NS app extension to indicate reps
				}
				
			}

			writeGraphicControlExtension(); // write graphic control extension
			writeImageDescriptor(); // image descriptor

			if (!firstFrame)
			{
				writePalette(); // local color table
			}
			
			long t3 = System.currentTimeMillis();

			writePixels(); // encode and write pixel data
			
			long t4 = System.currentTimeMillis();
			
			firstFrame = false;
			Logger.logDebug(logTag, "addFrame : getPixel = " + (t1 - t0) + " ms");
			Logger.logDebug(logTag, "addFrame : analyzePixel = " + (t2 - t1) + " ms");
			Logger.logDebug(logTag, "addFrame : writeInfo = " + (t3 - t2) + " ms");
			Logger.logDebug(logTag, "addFrame : writePixel = " + (t4 - t3) + " ms");
			
			result = true;
		}
		catch (IOException e){} 

		return result;
	}

	/**
	 * Starts writing to the specified stream.
	 * 
	 * @param os
	 *            OutputStream to write to
	 * @return false if initial write failed
	 */
	public boolean start(OutputStream os)
	{
		boolean result = false;
		
		if (os != null){
			result = true;
			closeStream = false;
			out = os;

			try	{
				writeString("GIF89a"); // header
			}
			catch (IOException e){
				result = false;
			}
			started = result;
		}
		return result;
	}

	/**
	 * Analyzes image colors and creates color map.
	 */
	protected void analyzePixels()
	{
		int len = pixels.length ;
		colorTable = new byte[768];
		indexedPixels = new byte[len];
		GifQuant oq = new GifQuant();
		long t0 = System.currentTimeMillis();
		int colorCount = oq.process(width, height, pixels, 256, colorTable, indexedPixels);
		long t1 = System.currentTimeMillis();
		
		for (int i=0; i<256; i++){
			if (i<colorCount){
				usedColors[i] = true;
			}
			else {
				usedColors[i] = false;
			}
			
		}
		long t2 = System.currentTimeMillis();
		
		pixels = null;
		colorDepth = 8;
		paletteBits = 7;
		

		// get closest match to transparent color if specified
		if (transparentColor != -1)	{
			transparentIndex = findClosest(transparentColor);
		}
		long t3 = System.currentTimeMillis();
		Logger.logDebug(logTag, "analyzePixelsEx : process = "+(t1-t0)+" ms");
		Logger.logDebug(logTag, "analyzePixelsEx : BGR2RGB = "+(t2-t1)+" ms");
		Logger.logDebug(logTag, "analyzePixels : transparent = "+(t3-t2)+" ms");
		
	}

	/**
	 * Sets the number of times the set of GIF frames should be played. 0 means play indefinitely. Must be invoked before the first image is added.
	 * 
	 * @param iter
	 *            int number of iterations.
	 */
	public void setRepeat(int iter)	{
		if (iter >= 0){
			repeat = iter;
		}
	}

	/**
	 * Returns index of palette color closest to c
	 * 
	 */
	protected int findClosest(int c)
	{
		if (colorTable == null)	{
			return -1;
		}

		int r = (c >> 16) & 0xff;
		int g = (c >> 8) & 0xff;
		int b = (c >> 0) & 0xff;
		int minpos = 0;
		int dmin = 256 * 256 * 256;
		int len = colorTable.length;

		for (int i = 0; i < len;)
		{
			int dr = r - (colorTable[i++] & 0xff);
			int dg = g - (colorTable[i++] & 0xff);
			int db = b - (colorTable[i] & 0xff);
			int d = dr * dr + dg * dg + db * db;
			int index = i / 3;

			if (usedColors[index] && (d < dmin))	{
				dmin = d;
				minpos = index;
			}

			i++;
		}

		return minpos;
	}

	/**
	 * Writes Graphic Control Extension
	 */
	protected void writeGraphicControlExtension() throws IOException{
		out.write(0x21); // extension introducer
		out.write(0xf9); // GCE label
		out.write(4); // data block size

		int transp, disp;

		if (transparentColor == -1){
			// dispose = no action
			transp = 0;
			disp = 0;
		}
		else{
			transp = 1;
			disp = 2; // force clear if using transparent color
		}

		if (disposal >= 0){
			disp = disposal & 7; // user override
		}
		disp <<= 2;

		// packed fields
		out.write(0 | // 1:3 reserved
				disp | // 4:6 disposal
				0 | // 7 user input - 0 = none
				transp); // 8 transparency flag

		writeShort(delay); // delay x 1/100 sec
		out.write(transparentIndex); // transparent color index
		out.write(0); // block terminator
	}

	/**
	 * Writes Image Descriptor
	 */
	protected void writeImageDescriptor() throws IOException
	{
		out.write(0x2c); // image separator
		writeShort(left); // image position x,y = 0,0
		writeShort(top);
		writeShort(width); // image size
		writeShort(height);
		
		// packed fields
		if (firstFrame){
			// no LCT - GCT is used for first (or only) frame / global palette flag
			out.write(0);
		}
		else{
			// specify normal LCT
			out.write(0x80 | // 1 local color table 1=yes
					0 | // 2 interlace - 0=no
					0 | // 3 sorted - 0=no
					0 | // 4-5 reserved
					paletteBits);
		}
	}

	/**
	 * Write 16-bit value to output stream, LSB first
	 */
	protected void writeShort(int value) throws IOException{
		out.write(value & 0xff);
		out.write((value >> 8) & 0xff);
	}

	/**
	 * Writes Logical Screen Descriptor
	 */
	protected void writeLogicalScreenDescriptor() throws IOException
	{
		// logical screen size
		writeShort(width);
		writeShort(height);

		// packed fields
		out.write((0x80 | // 1 : global color table flag = 1 (gct used)
				0x70 | // 2-4 : color resolution = 0x70
				0x00) | // 5	: gct sort flag
			this.paletteBits); // 6-8 : gct size

		out.write(0); // background color index
		out.write(0); // pixel aspect ratio - assume 1:1
	}

	/**
	 * Writes Netscape application extension to define repeat count.
	 */
	protected void writeNetscapeExtension() throws IOException	{
		out.write(0x21); // extension introducer
		out.write(0xff); // app extension label
		out.write(11); // block size
		writeString("NETSCAPE2.0"); // app id + auth code
		out.write(3); // sub-block size
		out.write(1); // loop sub-block id
		writeShort(repeat); // loop count (extra iterations, 0=repeat forever)
		out.write(0); // block terminator
	}

	/**
	 * Writes color table
	 */
	protected void writePalette() throws IOException	{
		out.write(colorTable, 0, colorTable.length);
		int n = (3 * 256) - colorTable.length;
		for (int i = 0; i < n; i++)	{
			out.write(0);
		}
	}

	/**
	 * Encodes and writes pixel data
	 */
	protected void writePixels() throws IOException
	{
		LzwEncoder encoder = new LzwEncoder(width, height, indexedPixels, colorDepth);
		encoder.encode(out);
	}
}

package sunny.huahua;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;

/**
 * GIF's variant of LZW for the indexed pixels of one frame: codes that grow from one bit more than
 * the colour depth up to 12 bits, packed from the low bit up, in sub-blocks of at most 255 bytes
 */
public class LzwEncoder {
    private static final int MAX_CODES = 4096;

    private final byte[] pixels;
    private final int initCodeSize;
    private OutputStream out;
    private final byte[] block = new byte[255];
    private int blockSize;
    private int bits;
    private int bitCount;
    private int codeSize;

    public LzwEncoder(int width, int height, byte[] pixels, int colorDepth) {
        this.pixels = pixels;
        this.initCodeSize = Math.max(2, colorDepth);
    }

    public void encode(OutputStream os) throws IOException {
        out = os;
        out.write(initCodeSize);
        int clear = 1 << initCodeSize;
        HashMap<Integer, Integer> table = new HashMap<Integer, Integer>();
        int next = clear + 2;
        codeSize = initCodeSize + 1;
        writeCode(clear, next);
        int prefix = pixels[0] & 0xff;
        for (int i = 1; i < pixels.length; i++) {
            int pixel = pixels[i] & 0xff;
            Integer code = table.get(prefix << 8 | pixel);
            if (code != null) {
                prefix = code;
                continue;
            }
            writeCode(prefix, next);
            if (next < MAX_CODES) {
                table.put(prefix << 8 | pixel, next++);
            } else {
                // the table is full: start a new one
                writeCode(clear, next);
                table.clear();
                next = clear + 2;
                codeSize = initCodeSize + 1;
            }
            prefix = pixel;
        }
        writeCode(prefix, next);
        writeCode(clear + 1, next);
        if (bitCount > 0)
            writeByte(bits);
        if (blockSize > 0) {
            out.write(blockSize);
            out.write(block, 0, blockSize);
        }
        out.write(0);
    }

    /**
     * Writes the code in codeSize bits; the codes grow a bit once the table, as the decoder will
     * have it, holds a code that needs it
     */
    private void writeCode(int code, int next) throws IOException {
        bits |= code << bitCount;
        bitCount += codeSize;
        while (bitCount >= 8) {
            writeByte(bits & 0xff);
            bits >>>= 8;
            bitCount -= 8;
        }
        if (next > (1 << codeSize) - 1 && codeSize < 12)
            codeSize++;
    }

    private void writeByte(int b) throws IOException {
        block[blockSize++] = (byte) b;
        if (blockSize == block.length) {
            out.write(blockSize);
            out.write(block, 0, blockSize);
            blockSize = 0;
        }
    }
}

package sunny.huahua;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.IntBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Saves the drawing: takes the picture from the renderer at the end of a frame and writes it as a
 * PNG, or takes a series of frames and writes them as an animated GIF. The activity's handler hears
 * 103 with the progress of the animation, 101 when the file is written and 102 when writing failed.
 */
public class DrawingHelper {
    static final int ANIMATION_FRAMES = 20;
    // milliseconds between the frames of an animation
    static final int FRAME_DELAY = 100;

    final GlowActivity activity;
    // the pictures folder; each save writes a new file there
    File folder;
    // the files are written one after another, away from the GL thread
    private final ExecutorService writer = Executors.newSingleThreadExecutor();

    // the save under way, read on the GL thread while the renderer calls onFrameDrawn
    private File file;
    private int frames;
    private int framesTaken;
    private long nextFrameTime;
    private boolean newCanvas;

    // the animation being written, on the writer's thread
    private OutputStream out;
    private GifEncoder gif;
    private boolean failed;

    public DrawingHelper(GlowActivity activity) {
        this.activity = activity;
        folder = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    }

    /**
     * Takes the picture, or the frames of the animation, from the next frames; with newCanvas the
     * canvas is cleared once they are taken. Nothing happens while a save is taking its frames.
     */
    void save(boolean animated, boolean newCanvas) {
        GlRenderer renderer = activity.glowView.renderer;
        if (renderer.capture != null)
            return;
        file = new File(folder, "glow_" + System.currentTimeMillis() + (animated ? ".gif" : ".png"));
        frames = animated ? ANIMATION_FRAMES : 1;
        framesTaken = 0;
        nextFrameTime = 0;
        this.newCanvas = newCanvas;
        renderer.capture = this;
        activity.glowView.requestRender();
    }

    /**
     * Called by the renderer on the GL thread at the end of each frame while a save is under way
     */
    void onFrameDrawn(final int width, final int height) {
        long now = System.currentTimeMillis();
        if (now < nextFrameTime)
            return;
        nextFrameTime = now + FRAME_DELAY;
        final int[] pixels = readPixels(width, height);
        final int frame = ++framesTaken;
        final int count = frames;
        final File target = file;
        if (frame == count) {
            activity.glowView.renderer.capture = null;
            if (newCanvas) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        activity.clearCanvas();
                    }
                });
            }
        }
        writer.execute(new Runnable() {
            public void run() {
                write(target, frame, count, pixels, width, height);
            }
        });
    }

    /**
     * The pixels of the frame as ARGB, top row first
     */
    private static int[] readPixels(int width, int height) {
        int[] rgba = new int[width * height];
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, IntBuffer.wrap(rgba));
        int[] argb = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // GL's rows start at the bottom, and each pixel is R, G, B, A in memory
                int c = rgba[(height - 1 - y) * width + x];
                argb[y * width + x] = 0xff000000 | (c & 0x0000ff00) | ((c & 0xff) << 16) | ((c >> 16) & 0xff);
            }
        }
        return argb;
    }

    private void write(File target, int frame, int count, int[] pixels, int width, int height) {
        if (frame == 1)
            failed = false;
        if (failed)
            return;
        try {
            if (frame == 1) {
                folder.mkdirs();
                out = new BufferedOutputStream(new FileOutputStream(target));
            }
            if (count == 1) {
                Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
                        .compress(Bitmap.CompressFormat.PNG, 100, out);
            } else {
                if (frame == 1) {
                    gif = new GifEncoder();
                    gif.start(out);
                    gif.setRepeat(0);
                    gif.setDelay(FRAME_DELAY);
                }
                if (!gif.addFrame(width, height, pixels))
                    throw new IOException("frame " + frame + " not written");
                activity.handler.obtainMessage(103, frame, count).sendToTarget();
                if (frame == count)
                    gif.finish();
            }
            if (frame == count) {
                out.close();
                activity.handler.sendEmptyMessage(101);
            }
        } catch (IOException e) {
            e.printStackTrace();
            failed = true;
            activity.handler.sendEmptyMessage(102);
        }
    }

    /**
     * Stops taking frames and writing
     */
    public void release() {
        activity.glowView.renderer.capture = null;
        writer.shutdownNow();
    }
}

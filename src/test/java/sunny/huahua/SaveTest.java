/*
 * Covers saving the drawing. It checks a still PNG of the 64 by 48 surface, an animated GIF of a
 * set number of frames, a failure when the target folder is a plain file, and a round trip of
 * GifEncoder output through the JDK's GIF reader. save opens the save dialog, picks still or
 * animation and presses a button. saved then plays the GL host, rendering frames while the
 * renderer's capture is set, and polls for the first toast that is not a progress message.
 */
package sunny.huahua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

@RunWith(RobolectricTestRunner.class)
public class SaveTest {

    /** Chooses still or animation in the save dialog and taps Save or the other save choice. */
    private static void save(GlowActivity activity, int type, int button) {
        GlHost.tapMenu(activity, R.drawable.btn_save);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((RadioGroup) dialog.findViewById(R.id.radioGroupSaveType)).check(type);
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Draws frames as the GL host would until the save has taken them, then waits for its last toast. */
    private static String saved(GlowActivity activity) throws Exception {
        // At most 200 frames, each followed by a quarter of the frame delay. The loop stops as
        // soon as capture is cleared.
        for (int i = 0; i < 200 && activity.glowView.renderer.capture != null; i++) {
            GlHost.frame(activity);
            Thread.sleep(DrawingHelper.FRAME_DELAY / 4);
        }
        // Up to 200 polls 50 ms apart, about ten seconds, for the final toast; returns null if
        // none comes.
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            String text = ShadowToast.getTextOfLatestToast();
            if (text != null && !text.startsWith(activity.getString(R.string.toast_save_progress)))
                return text;
            Thread.sleep(50);
        }
        return null;
    }

    private static File[] files(GlowActivity activity) {
        // The folder the helper writes into; a test may replace it.
        return activity.drawingHelper.folder.listFiles();
    }

    @Test
    public void aStillSaveWritesAPngOfTheViewsSize() throws Exception {
        GlowActivity activity = GlHost.launch();
        GlHost.draw(activity, new float[] { 10, 10, 20, 20 });
        save(activity, R.id.radioButtonSaveStill, AlertDialog.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.toast_save_complete), saved(activity));
        File[] files = files(activity);
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(".png"));
        BufferedImage png = ImageIO.read(files[0]);
        assertEquals(64, png.getWidth());
        assertEquals(48, png.getHeight());
        // A still save leaves the stroke on the canvas.
        assertEquals(1, GlHost.strokes(activity).size());
    }

    @Test
    public void anAnimationSaveWritesEveryFrameWithProgressAndStartsAnew() throws Exception {
        GlowActivity activity = GlHost.launch();
        GlHost.draw(activity, new float[] { 10, 10, 20, 20 });
        save(activity, R.id.radioButtonSaveAnim, AlertDialog.BUTTON_NEUTRAL);
        assertEquals(activity.getString(R.string.toast_save_complete), saved(activity));
        // There is one more toast than there are frames, and one of them reads 5%.
        assertEquals(DrawingHelper.ANIMATION_FRAMES + 1, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.toast_save_progress) + "(5%)"));
        // Unlike a still save, an animation save leaves the canvas empty.
        assertEquals(0, GlHost.strokes(activity).size());
        File[] files = files(activity);
        assertEquals(1, files.length);
        ImageInputStream in = ImageIO.createImageInputStream(files[0]);
        ImageReader reader = ImageIO.getImageReaders(in).next();
        reader.setInput(in);
        // getNumImages(true) reads the whole stream so that every frame is counted.
        assertEquals(DrawingHelper.ANIMATION_FRAMES, reader.getNumImages(true));
        for (int i = 0; i < DrawingHelper.ANIMATION_FRAMES; i++) {
            assertEquals(64, reader.read(i).getWidth());
            assertEquals(48, reader.read(i).getHeight());
        }
    }

    @Test
    public void aSaveIntoAFolderThatCantBeWrittenFails() throws Exception {
        GlowActivity activity = GlHost.launch();
        File notAFolder = new File(activity.getCacheDir(), "file");
        assertTrue(notAFolder.createNewFile());
        // A plain file in place of the folder makes the write fail, and the fail toast appears.
        activity.drawingHelper.folder = notAFolder;
        save(activity, R.id.radioButtonSaveStill, AlertDialog.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.toast_save_fail), saved(activity));
    }

    /**
     * Builds a width by height frame with at most colors distinct pixel values. Index i is
     * scrambled by a multiply plus the seed, reduced modulo colors, then spread over the 24 colour
     * bits with alpha set. With colors 1, every pixel is 0xff000000.
     */
    private static int[] frame(int width, int height, int seed, int colors) {
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int c = (int) ((i * 2654435761L + seed) % colors);
            pixels[i] = 0xff000000 | c * 0x9e3779b1 & 0xffffff;
        }
        return pixels;
    }

    @Test
    public void theGifDecodesBackToTheFramesColours() throws Exception {
        // Four frames: six set colours in one row, one flat colour, at most 256 colours over 128
        // by 96, and a gradient of 128 red by 96 green levels, well over 256 colours.
        int[][] frames = { { 0xffff0000, 0xff00ff00, 0xff0000ff, 0xffffffff, 0xff000000, 0xffffff00 },
                frame(6, 1, 0, 1), frame(128, 96, 7, 256), new int[128 * 96] };
        for (int i = 0; i < 128 * 96; i++)
            frames[3][i] = 0xff000064 | (i % 128 * 2) << 16 | (i / 128 * 2) << 8;
        // Width and height pairs, one per frame.
        int[] sizes = { 6, 1, 6, 1, 128, 96, 128, 96 };
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GifEncoder gif = new GifEncoder();
        assertTrue(gif.start(out));
        gif.setRepeat(0);
        for (int f = 0; f < frames.length; f++) {
            gif.setSize(sizes[f * 2], sizes[f * 2 + 1]);
            // Each frame is given a copy, so the original pixels remain for the comparison.
            assertTrue(gif.addFrame(sizes[f * 2], sizes[f * 2 + 1], frames[f].clone()));
        }
        assertTrue(gif.finish());

        ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(out.toByteArray()));
        ImageReader reader = ImageIO.getImageReaders(in).next();
        reader.setInput(in);
        assertEquals(frames.length, reader.getNumImages(true));
        for (int f = 0; f < frames.length; f++) {
            BufferedImage image = reader.read(f);
            int width = sizes[f * 2];
            for (int i = 0; i < frames[f].length; i++) {
                int want = frames[f][i];
                // Pixel i lies at column i % width and row i / width.
                int got = image.getRGB(i % width, i / width);
                // up to 256 colours stay as they are; the gradient's 16 levels of red and 12 of green are
                // reduced to their means
                int error = f < 3 ? 0 : 15;
                // Red, green and blue are compared one byte at a time; alpha is not checked.
                for (int shift = 0; shift < 24; shift += 8)
                    assertTrue("frame " + f + " pixel " + i, Math.abs((want >> shift & 0xff) - (got >> shift & 0xff)) <= error);
            }
        }
    }
}

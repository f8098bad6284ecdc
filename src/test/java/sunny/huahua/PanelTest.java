/*
 * Drives the brush, colour and shape panels, the settings sliders and the menu adapter, then
 * checks the stroke that follows. choose taps a menu icon, expects the brush panel to open, clicks
 * the grid child tagged with the choice and expects the panel to close. nextStroke clears the
 * canvas, draws one stroke and collects its particles' colour and shape ids. Settings apply to the
 * next stroke, so each check draws after choosing.
 */
package sunny.huahua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PanelTest {

    private static void choose(GlowActivity activity, int menuIcon, Object choice) {
        GlHost.tapMenu(activity, menuIcon);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.brush_panel).getVisibility());
        // The choice must equal the tag of a grid child, or findViewWithTag returns null and the
        // click throws.
        activity.findViewById(R.id.brush_grid).findViewWithTag(choice).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.brush_panel).getVisibility());
    }

    /** The colours and the shapes of the next stroke's particles. */
    private static Set<Integer>[] nextStroke(GlowActivity activity) throws Exception {
        activity.clearCanvas();
        // Eight points along one finger, so the stroke has several particles to compare.
        GlHost.draw(activity, new float[] { 10, 10, 14, 12, 18, 14, 22, 16, 26, 18, 30, 20, 34, 22, 38, 24 });
        Set<Integer> colors = new HashSet<>();
        Set<Integer> shapes = new HashSet<>();
        for (Object o : ((ParticleEmitter) GlHost.strokes(activity).get(0)).particles) {
            colors.add(((Particle) o).colorId);
            shapes.add(((Particle) o).shapeId);
        }
        // Index 0 holds colours and index 1 holds shapes.
        return new Set[] { colors, shapes };
    }

    @Test
    public void theBrushPanelShowsEveryBrushAndSetsTheNextStroke() throws Exception {
        GlowActivity activity = GlHost.launch();
        choose(activity, R.drawable.btn_brush, DrawParticleType.DRAW_PARTICLE_SNOW);
        ViewGroup grid = activity.findViewById(R.id.brush_grid);
        // The grid holds one child per brush, and its first child's id is the brush panel's value.
        assertEquals(DrawParticleType.values().length, grid.getChildCount());
        assertEquals(PanelType.PANEL_BRUSH.getValue(), grid.getChildAt(0).getId());
        GlHost.draw(activity, new float[] { 10, 10, 20, 20 });
        // After snow is chosen, the next stroke is a SnowEmitter.
        assertEquals(SnowEmitter.class, GlHost.strokes(activity).get(0).getClass());
    }

    @Test
    public void colourModesGiveAFixedColourOnePerStrokeOrAnyPerParticle() throws Exception {
        GlowActivity activity = GlHost.launch();
        choose(activity, R.drawable.btn_brush, DrawParticleType.DRAW_PARTICLE_FAN);
        // A colour tag fixes that one colour for every particle. The mode ordinals give either one
        // colour per stroke or a colour per particle.
        choose(activity, R.drawable.btn_color, 4099);
        assertEquals(Set.of(4099), nextStroke(activity)[0]);
        choose(activity, R.drawable.btn_color, RandomMode.RANDOM_FINGER.ordinal());
        assertEquals(1, nextStroke(activity)[0].size());
        choose(activity, R.drawable.btn_color, RandomMode.RANDOM_FULL.ordinal());
        assertTrue(nextStroke(activity)[0].size() > 1);
    }

    @Test
    public void shapeModesGiveAFixedShapeOrVaryIt() throws Exception {
        GlowActivity activity = GlHost.launch();
        choose(activity, R.drawable.btn_brush, DrawParticleType.DRAW_PARTICLE_FAN);
        choose(activity, R.drawable.btn_shape, 7);
        // The shape grid lists each shape plus two more items.
        assertEquals(GlRenderer.SHAPE_COUNT + 2, ((ViewGroup) activity.findViewById(R.id.brush_grid)).getChildCount());
        assertEquals(Set.of(7), nextStroke(activity)[1]);
        // Tags from 100 up select a shape mode by ordinal; full random gives more than one shape
        // in the stroke.
        choose(activity, R.drawable.btn_shape, 100 + RandomMode.RANDOM_FULL.ordinal());
        assertTrue(nextStroke(activity)[1].size() > 1);
    }

    @Test
    public void theSlidersSetTheNextStrokesSizeAndLifetime() throws Exception {
        GlowActivity activity = GlHost.launch();
        activity.glowView.setBrush(DrawParticleType.DRAW_PARTICLE_ERASER);
        int lifetime = activity.glowView.getLifetime();
        GlHost.tapMenu(activity, R.drawable.btn_setting);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        SeekBar size = dialog.findViewById(R.id.seekbar_size);
        SeekBar life = dialog.findViewById(R.id.seekbar_lifetime);
        // Size 50 on a range of 10 to 120 maps to progress 36, since 4000 / 110 truncates to 36.
        assertEquals((50 - 10) * 100 / (120 - 10), size.getProgress());
        // Lifetime maps linearly from the 500 to 60000 ms range onto 0 to 100, truncated.
        assertEquals((int) (100f * (lifetime - 500) / (60000 - 500)), life.getProgress());
        for (SeekBar bar : new SeekBar[] { size, life }) {
            bar.setProgress(100);
            // Progress 100 is applied through the listener's stop-tracking call, as at the end of
            // a drag.
            shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        }
        GlHost.draw(activity, new float[] { 10, 10 });
        ParticleEmitter stroke = (ParticleEmitter) GlHost.strokes(activity).get(0);
        // Progress 100 is the top of each range: size 120 and a period of 60000 ms.
        assertEquals(120, stroke.settings.getScaledSize());
        assertEquals(60000, stroke.settings.getPeriod());
    }

    @Test
    public void theMenuAdapterBindsAReusedRowToItsNewIcon() {
        GlowActivity activity = GlHost.launch();
        // A second menu panel. Its row view from position 0 is passed back for position 1 and must
        // come out with the camera icon as both tag and image.
        MenuIconAdapter menu = new MenuIconAdapter(activity, activity, 2);
        ViewGroup row = (ViewGroup) menu.getView(0, null, null);
        assertSame(row, menu.getView(1, row, null));
        assertEquals(R.drawable.btn_camera, row.getTag());
        assertEquals(R.drawable.btn_camera, shadowOf(((ImageView) row.getChildAt(0)).getDrawable()).getCreatedFromResId());
    }
}

/*
 * Fills the colour panel's row with icons that the activity's onClick tells apart by their tag:
 * two random modes tagged with their ordinals, then a flat swatch for each colour id.
 */
package sunny.huahua;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.HorizontalScrollView;
import android.widget.TableRow;

/**
 * The colour panel: random for every particle, random for each stroke, and each colour in its own
 * colour
 */
public class ColorIconAdapter {
    final GlowActivity activity;

    public ColorIconAdapter(GlowActivity activity) {
        this.activity = activity;
    }

    public void show(HorizontalScrollView panel, TableRow grid) {
        // Emptied first, so showing the panel again does not add a second set of icons.
        grid.removeAllViews();
        BrushIconAdapter.addIcon(activity, grid, PanelType.PANEL_COLOR, RandomMode.RANDOM_FULL.ordinal())
                .setImageResource(R.drawable.random_full);
        BrushIconAdapter.addIcon(activity, grid, PanelType.PANEL_COLOR, RandomMode.RANDOM_FINGER.ordinal())
                .setImageResource(R.drawable.random_finger);
        for (int id = GlRenderer.FIRST_COLOR; id <= GlRenderer.LAST_COLOR; id++) {
            Color2 color = GlRenderer.colorById(id);
            Bitmap swatch = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
            // Channels in 0..1 are scaled and truncated: red 1.0, green 0.25, blue 0.25 becomes
            // rgb(255, 63, 63).
            swatch.eraseColor(Color.rgb((int) (color.red * 255), (int) (color.green * 255), (int) (color.blue * 255)));
            BrushIconAdapter.addIcon(activity, grid, PanelType.PANEL_COLOR, id).setImageBitmap(swatch);
        }
        panel.scrollTo(0, 0);
    }
}

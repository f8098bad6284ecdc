package sunny.huahua;

import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TableRow;

/**
 * The brush panel: an icon for each brush
 */
public class BrushIconAdapter {
    // in the order of DrawParticleType
    private static final int[] ICONS = { R.drawable.brush_glow, R.drawable.brush_fan,
            R.drawable.brush_starriver, R.drawable.brush_flow, R.drawable.brush_nebula,
            R.drawable.brush_neon_color, R.drawable.brush_neon_size, R.drawable.brush_snow,
            R.drawable.brush_rail, R.drawable.brush_shatter, R.drawable.brush_firework,
            R.drawable.brush_line, R.drawable.brush_chalk, R.drawable.brush_crayon,
            R.drawable.brush_eraser };

    final GlowActivity activity;

    public BrushIconAdapter(GlowActivity activity) {
        this.activity = activity;
    }

    public void show(HorizontalScrollView panel, TableRow grid) {
        grid.removeAllViews();
        DrawParticleType[] brushes = DrawParticleType.values();
        for (int i = 0; i < brushes.length; i++) {
            addIcon(activity, grid, PanelType.PANEL_BRUSH, brushes[i]).setImageResource(ICONS[i]);
        }
        panel.scrollTo(0, 0);
    }

    /**
     * Adds an icon that the activity's onClick knows by the panel as its id and the choice as its tag
     */
    static ImageView addIcon(GlowActivity activity, TableRow grid, PanelType panel, Object choice) {
        ImageView icon = new ImageView(activity);
        icon.setId(panel.getValue());
        icon.setTag(choice);
        icon.setPadding(6, 6, 6, 6);
        icon.setOnClickListener(activity);
        grid.addView(icon);
        return icon;
    }
}

/*
 * Fills the shape panel's row with icons: first the two random-mode choices, then one icon per
 * particle shape cut from two atlas images of 4 x 4 cells. Each icon goes through
 * BrushIconAdapter.addIcon under PANEL_SHAPE with its own number, and the panel is scrolled back
 * to its start.
 */
package sunny.huahua;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.HorizontalScrollView;
import android.widget.TableRow;

/**
 * The shape panel: the two random modes, and each particle shape as the atlases show it
 */
public class ParticleIconAdapter {
    final GlowActivity activity;

    public ParticleIconAdapter(GlowActivity activity) {
        this.activity = activity;
    }

    public void show(HorizontalScrollView panel, TableRow grid) {
        grid.removeAllViews();
        // The random modes are numbered from 100 up, which keeps them apart from the shape numbers
        // as long as there are fewer than 100 shapes, since shapes count from 0.
        BrushIconAdapter.addIcon(activity, grid, PanelType.PANEL_SHAPE, 100 + RandomMode.RANDOM_FULL.ordinal())
                .setImageResource(R.drawable.random_full);
        BrushIconAdapter.addIcon(activity, grid, PanelType.PANEL_SHAPE, 100 + RandomMode.RANDOM_FINGER.ordinal())
                .setImageResource(R.drawable.random_finger);
        Bitmap[] atlases = { BitmapFactory.decodeResource(activity.getResources(), R.drawable.particle_shapes0),
                BitmapFactory.decodeResource(activity.getResources(), R.drawable.particle_shapes1) };
        for (int shape = 0; shape < GlRenderer.SHAPE_COUNT; shape++) {
            // 16 shapes to an atlas, in a grid of 4 x 4
            Bitmap atlas = atlases[shape / 16];
            // Cells are taken as square, a quarter of the atlas width. For example, shape 21 uses
            // atlas 1 and index 5, so column 1 and row 1: the cell whose corner is at (cell,
            // cell).
            int cell = atlas.getWidth() / 4;
            int i = shape % 16;
            BrushIconAdapter.addIcon(activity, grid, PanelType.PANEL_SHAPE, shape)
                    .setImageBitmap(Bitmap.createBitmap(atlas, i % 4 * cell, i / 4 * cell, cell, cell));
        }
        panel.scrollTo(0, 0);
    }
}

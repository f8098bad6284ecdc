package sunny.huahua;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * The canvas: an OpenGL ES 2.0 view whose renderer draws the strokes, and the settings that the
 * next stroke is made of
 */
public class GlowView extends GLSurfaceView {
    // the smallest and the largest brush size, in dp, that ParticleConfig.setScaledSize allows
    static final int MIN_SIZE = 10;
    static final int MAX_SIZE = 120;

    public final GlRenderer renderer;
    // the renderer under the name of what it holds: the strokes that the activity hands over
    public final GlRenderer emitter;
    ParticleConfig settings = new ParticleConfig();
    // from New until the next stroke, undo may bring back what New cleared
    boolean restorable = false;

    public GlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEGLContextClientVersion(2);
        setPreserveEGLContextOnPause(true);
        renderer = new GlRenderer(context);
        emitter = renderer;
    }

    /**
     * Asks for the next frame: each frame clears the screen and draws the drawing anew
     */
    public void requestClear() {
        requestRender();
    }

    public void refresh(boolean foreground, boolean background) {
        if (foreground)
            renderer.redrawLayer = true;
        if (background)
            GlRenderer.backgroundChanged = GlRenderer.backgroundBitmap != null;
        requestRender();
    }

    /**
     * Draws the drawing again from its strokes, as after the view comes back
     */
    public void reload() {
        refresh(true, false);
    }

    public void setUseBackground(boolean use) {
        renderer.useBackground = use;
        requestRender();
    }

    public void clear() {
        restorable = true;
        requestRender();
    }

    public boolean canRestore() {
        return restorable;
    }

    public void undo() {
        queueEvent(new Runnable() {
            public void run() {
                renderer.undo();
            }
        });
        requestRender();
    }

    public void setBrush(DrawParticleType brush) {
        settings.setDrawMode(brush);
    }

    public void setColorMode(RandomMode mode, int colorId) {
        settings.setColorRandomMode(mode);
        settings.setColorId(colorId);
    }

    public void setShapeMode(RandomMode mode, int shapeId) {
        settings.setShapeRandomMode(mode);
        settings.setShapeId(shapeId);
    }

    public int getMinSize() {
        return MIN_SIZE;
    }

    public int getMaxSize() {
        return MAX_SIZE;
    }

    public int getSize() {
        return Math.round(settings.getScaledSize() / DisplayInfo.scale);
    }

    public void setSize(int size) {
        settings.setScaledSize(size);
    }

    public int getMinLifetime() {
        return settings.getMinLifetime();
    }

    public int getMaxLifetime() {
        return settings.getMaxLifetime();
    }

    public int getLifetime() {
        return settings.getPeriod();
    }

    public void setLifetime(int lifetime) {
        settings.setPeriod(Math.max(getMinLifetime(), Math.min(getMaxLifetime(), lifetime)));
    }
}

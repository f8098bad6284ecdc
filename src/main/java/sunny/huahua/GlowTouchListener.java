package sunny.huahua;

import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Turns each finger on the canvas into a stroke of the current brush. The strokes are made and
 * grown on the GL thread, where the renderer draws them.
 */
public class GlowTouchListener implements View.OnTouchListener {
    final GlowActivity activity;
    // the stroke of each finger that is down, by pointer id; used on the GL thread only
    private final SparseArray strokes = new SparseArray();

    public GlowTouchListener(GlowActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        final GlowView glowView = activity.glowView;
        int action = event.getActionMasked();
        int index = event.getActionIndex();
        final int id = event.getPointerId(index);
        final float x = event.getX(index);
        final float y = event.getY(index);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                glowView.queueEvent(new Runnable() {
                    public void run() {
                        down(glowView, id, x, y);
                    }
                });
                break;
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < event.getPointerCount(); i++) {
                    final int pointer = event.getPointerId(i);
                    final float px = event.getX(i);
                    final float py = event.getY(i);
                    glowView.queueEvent(new Runnable() {
                        public void run() {
                            move(glowView, pointer, px, py);
                        }
                    });
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                glowView.queueEvent(new Runnable() {
                    public void run() {
                        ParticleEmitter stroke = (ParticleEmitter) strokes.get(id);
                        if (stroke != null)
                            stroke.recordLastUpdate();
                        strokes.remove(id);
                    }
                });
                break;
        }
        glowView.requestRender();
        return true;
    }

    /**
     * A finger down on a stroke's origin touches that stroke (a firework bursts); elsewhere it starts
     * a new stroke
     */
    private void down(GlowView glowView, int id, float x, float y) {
        ArrayList history = glowView.renderer.particles;
        for (int i = history.size() - 1; i >= 0; i--) {
            ParticleEmitter stroke = (ParticleEmitter) history.get(i);
            if (stroke.hitTest(x, y)) {
                stroke.onTouch(x, y);
                return;
            }
        }
        ParticleEmitter stroke = ParticleFactory.create(glowView.renderer, glowView.settings);
        history.add(stroke);
        glowView.restorable = false;
        strokes.put(id, stroke);
        move(glowView, id, x, y);
    }

    private void move(GlowView glowView, int id, float x, float y) {
        ParticleEmitter stroke = (ParticleEmitter) strokes.get(id);
        if (stroke instanceof EraserBrush)
            ((EraserBrush) stroke).erase(x, y, glowView.renderer.particles.iterator());
        else if (stroke != null)
            stroke.emitAt(x, y);
    }
}

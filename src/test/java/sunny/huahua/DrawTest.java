/*
 * Checks stroke drawing per brush. Every brush but the eraser makes one stroke per finger, a
 * firework bursts on a tap at its last point, the eraser removes the particles under its path, and
 * star particles take the heading of the stroke. Strokes are drawn with GlHost.draw and read from
 * the renderer's list. GlHost.frame renders one frame after the GL queue has settled.
 */
package sunny.huahua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DrawTest {

    /**
     * Counts the live particles in a stroke; zero means nothing in it is left alive.
     */
    private static int alive(ParticleEmitter stroke) {
        int alive = 0;
        for (Object p : stroke.particles)
            if (((Particle) p).isAlive())
                alive++;
        return alive;
    }

    @Test
    public void everyBrushMakesAStrokeForEachFingerAndDrawsIt() throws Exception {
        GlowActivity activity = GlHost.launch();
        for (DrawParticleType brush : DrawParticleType.values()) {
            // The eraser has its own test below.
            if (brush == DrawParticleType.DRAW_PARTICLE_ERASER)
                continue;
            // Clearing between brushes keeps the previous brush's strokes out of the count of two.
            activity.clearCanvas();
            activity.glowView.setBrush(brush);
            // Two fingers, each with three points.
            GlHost.draw(activity, new float[] { 10, 10, 20, 12, 30, 14 }, new float[] { 40, 30, 42, 35, 44, 40 });
            ArrayList strokes = GlHost.strokes(activity);
            assertEquals(brush.name(), 2, strokes.size());
            GlHost.frame(activity);
            for (Object o : strokes) {
                ParticleEmitter stroke = (ParticleEmitter) o;
                assertEquals(brush, stroke.settings.getDrawMode());
                assertFalse(brush.name(), stroke.particles.isEmpty());
                // After one frame, basic brushes must have built vertices and cleared their dirty
                // flag. The others are drawn into a layer and have no live particles left.
                if (brush.isBasicStyle())
                    assertTrue(brush.name(), stroke.vertexCount > 0 && !stroke.dirty);
                else
                    assertEquals(brush.name() + " drawn into the layer", 0, alive(stroke));
            }
        }
    }

    @Test
    public void aTapOnAFireworksOriginBurstsIt() throws Exception {
        GlowActivity activity = GlHost.launch();
        activity.glowView.setBrush(DrawParticleType.DRAW_PARTICLE_FIREWORK);
        GlHost.draw(activity, new float[] { 10, 10, 20, 20 });
        RailBrush firework = (RailBrush) GlHost.strokes(activity).get(0);
        int before = firework.particles.size();
        // A tap away from the firework starts a second stroke and moves the firework to phase 1.
        GlHost.draw(activity, new float[] { 30, 40 });
        assertEquals(2, GlHost.strokes(activity).size());
        assertEquals(1, firework.phase);
        // A tap at the firework's last point, (20, 20), bursts it: no new stroke, phase 2, the
        // firework shader in use and more particles than before.
        GlHost.draw(activity, new float[] { 20, 20 });
        assertEquals(2, GlHost.strokes(activity).size());
        assertEquals(2, firework.phase);
        assertSame(firework.fireworkProgram, firework.shader);
        assertTrue(firework.particles.size() > before);
    }

    @Test
    public void theEraserTakesTheParticlesUnderIt() throws Exception {
        GlowActivity activity = GlHost.launch();
        activity.glowView.setBrush(DrawParticleType.DRAW_PARTICLE_GLOWDRAW);
        // Two short glow strokes: one at the top left under the eraser's path, and one at (200,
        // 200), far from it.
        GlHost.draw(activity, new float[] { 10, 10, 11, 10 }, new float[] { 200, 200, 201, 200 });
        ParticleEmitter under = (ParticleEmitter) GlHost.strokes(activity).get(0);
        ParticleEmitter away = (ParticleEmitter) GlHost.strokes(activity).get(1);
        assertNotEquals(0, alive(under));
        int awayAlive = alive(away);
        activity.glowView.setBrush(DrawParticleType.DRAW_PARTICLE_ERASER);
        // away from the glow stroke's end, where a finger would touch that stroke
        GlHost.draw(activity, new float[] { 0, 40, 10, 10 });
        assertEquals(0, alive(under));
        assertEquals(awayAlive, alive(away));
        // A frame drops strokes with no live particles, while the far stroke's live count stayed
        // unchanged.
        GlHost.frame(activity);
        assertFalse("a stroke with nothing left is dropped", GlHost.strokes(activity).contains(under));
    }

    @Test
    public void starsFlowTheWayTheStrokeGoes() throws Exception {
        GlowActivity activity = GlHost.launch();
        activity.glowView.setBrush(DrawParticleType.DRAW_PARTICLE_STARRIVER);
        // right, left, down and up the screen
        GlHost.draw(activity, new float[] { 100, 100, 150, 100, 100, 100, 100, 150, 100, 100 });
        ArrayList stars = ((ParticleEmitter) GlHost.strokes(activity).get(0)).particles;
        // Expected heading per point in radians, taken from the move that reached it. Right is 0,
        // left π, down π/2 and up 3π/2, since screen y grows downward. Entry 0 is not checked.
        float[] ways = { 0, 0, (float) Math.PI, (float) Math.PI / 2, (float) Math.PI * 3 / 2 };
        for (int i = 1; i < ways.length; i++)
            assertEquals(ways[i], ((Particle) stars.get(i)).weight, 0.001);
    }
}

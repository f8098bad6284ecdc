/*
 * Draws the eraser stroke through a separate line-drawing helper and collects, from other
 * emitters, the particles near each erase point. Each erase call emits a mark at the point, then
 * walks the given iterator and skips every eraser. For each other emitter whose dirty rectangle
 * overlaps a square around the point, it stores the particles that emitter hands over and the
 * emitter itself in two lists. Drawing and visibility are passed on to the helper.
 */
package sunny.huahua;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Iterator;

import static android.opengl.GLES20.GL_ONE_MINUS_SRC_ALPHA;
import static android.opengl.GLES20.GL_ZERO;

public class EraserBrush extends ParticleEmitter
{
	protected ArrayList erasedParticles = new ArrayList();
	protected ArrayList erasedBrushes = new ArrayList();
	public ParticleDrawer emitter;

	public EraserBrush(GlRenderer renderer, ParticleConfig settings){
		super(renderer, settings);
		// Builds a separate config for the helper drawer with colour randomness off and line
		// drawing forced.
		ParticleConfig s = new ParticleConfig(this.settings);
		s.setColorId(-1);
		s.setColorRandomMode(RandomMode.RANDOM_NONE);
		s.setDrawMode(DrawParticleType.DRAW_PARTICLE_LINE);
		emitter = new ParticleDrawer(renderer, s, 1);
		// Point size is twice the scaled size, so the drawn mark matches the erase square; scaled
		// size 50 gives size 100.
		emitter.setPointSize(this.settings.getScaledSize()*2.f);
		emitter.setTextureId(3);
		if (s.brush == null || s.brush.alpha == 0){
			emitter.setBlendFactor(GL_ZERO);
			}
		else {
			emitter.setBlendFactor(GL_ONE_MINUS_SRC_ALPHA);
			}
		}

	public static void configure(ParticleConfig settings){
		settings.setScaledSize(50);
		settings.setSizeRange(20, 80);
		settings.sizeRandomMode = RandomMode.RANDOM_NONE;
		}

	@Override
	public void setParticlesVisible(boolean visible){
		emitter.setParticlesVisible(visible);
		}

	public boolean erase(float x, float y, Iterator iter){
		emitter.emitAt(x, y);
		Rect r0 = new Rect();
		// The square has a half-width of the scaled size; size 50 at (100,100) gives
		// (50,50,150,150).
		r0.set((int)(x-settings.getScaledSize()),
			(int)(y-settings.getScaledSize()),
			(int)(settings.getScaledSize()+x),
			(int)(settings.getScaledSize()+y));
		while (iter.hasNext()){
			ParticleEmitter item = (ParticleEmitter)iter.next();
			// This check also keeps r.set away from EraserBrush, whose getDirtyRect returns null.
			if (item.settings.getDrawMode() != DrawParticleType.DRAW_PARTICLE_ERASER){
				Rect r = new Rect();
				// The rectangle is copied because Rect.intersect shrinks its receiver in place to
				// the overlap.
				r.set(item.getDirtyRect());
				if (r.intersect(r0)){
					erasedParticles.addAll(item.takeParticlesIn(r));
					// An emitter is added again on every call that overlaps it.
					erasedBrushes.add(item);
					}
				}
			}
		particles.add(new Particle(this, x, y));
		
		return true;
		}

	@Override
	public Rect getDirtyRect(){
		return null;
		}

	@Override
	public boolean draw(int width, int height){
		emitter.draw(width, height);
		return true;
		}
	}

/*
 * Maps a config's draw mode to the emitter class that renders it. Several modes share one class,
 * and any mode not listed gets a GlowEmitter, the same as the glow mode.
 */
package sunny.huahua;

public class ParticleFactory {
	public static ParticleEmitter create(GlRenderer renderer, ParticleConfig params){
        ParticleEmitter emitter;
        DrawParticleType drawMode = params.getDrawMode();
        switch (drawMode)
        {
            case DRAW_PARTICLE_GLOWDRAW:
                emitter = new GlowEmitter(renderer, params);
                break;
            case DRAW_PARTICLE_FAN:
                emitter = new FanBrush(renderer, params);
                break;
            case DRAW_PARTICLE_STARRIVER:
            case DRAW_PARTICLE_STARRIVER_FLOW:
                emitter = new ParticleEmitter2(renderer, params);
                break;
            case DRAW_PARTICLE_STARRIVER_NEBULA:
                emitter = new SpiralParticleEmitter(renderer, params);
                break;
            case DRAW_PARTICLE_NEON_COLOR:
            case DRAW_PARTICLE_NEON_SIZE:
                emitter = new NeonEmitter(renderer, params);
                break;
            case DRAW_PARTICLE_SNOW:
                emitter = new SnowEmitter(renderer, params);
                break;
            case DRAW_PARTICLE_RAIL:
                emitter = new RailEmitter(renderer, params);
                break;
            case DRAW_PARTICLE_SHATTER:
                emitter = new BurstEmitter(renderer, params);
                break;
            case DRAW_PARTICLE_FIREWORK:
                // Firework mode uses RailBrush, which draws rails while the stroke lasts and turns
                // into a firework on onTouch.
                emitter = new RailBrush(renderer, params);
                break;
            case DRAW_PARTICLE_LINE:
            case DRAW_PARTICLE_CHALK:
            case DRAW_PARTICLE_CRAYON:
                emitter = new ParticleDrawer(renderer, params);
                break;
            case DRAW_PARTICLE_ERASER:
                // EraserBrush.erase skips emitters in this mode when it collects particles.
                emitter = new EraserBrush(renderer, params);
                break;
            default:
                emitter = new GlowEmitter(renderer, params);
                break;
        }
        return emitter;
	    }
	}

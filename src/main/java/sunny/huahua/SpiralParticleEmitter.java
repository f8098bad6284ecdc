/*
 * A RailEmitter whose constructor swaps in the nebula shader program and whose spawnParticle
 * scatters each new particle around the point it was asked for. The particle keeps that point as
 * its anchor, and every other argument passes through to Particle unchanged.
 */
package sunny.huahua;

/**
 * The nebula: particles that circle the points of the stroke where they were spawned
 */
public class SpiralParticleEmitter extends RailEmitter {

	public SpiralParticleEmitter(GlRenderer renderer, ParticleConfig config){
		super(renderer, config);
		// The super constructor runs first, so the shader it set is replaced here.
		shader = new ParticleShader(this, renderer, ProgramType.PARTICLE_NEBULA_PROGRAM);
	}

	public static void configureSpiral(ParticleConfig config){
		config.setPeriod(6000);
		config.setScaledSize(40);
		config.setRandomness(200);
		config.setCycleLength(2000);
		config.setSizeRange(20, 60);
		config.setShapeRandomMode(RandomMode.RANDOM_FULL);
		// The size mode is a field set directly rather than through a setter.
		config.sizeRandomMode = RandomMode.RANDOM_FINGER;
	}

	@Override
	public void spawnParticle(final float posX, final float posY,
							  final int colorId, final float age, final float offsetFactor,
							  final float enterX, final float enterY, final int shapeId, DrawParticleType style, float random){
		int size = settings.getScaledSize();
		// The angle covers a full turn in radians, and the distance is uniform up to the brush
		// size. Because of that, particles gather more thickly near the centre than an even spread
		// over the disc would give.
		float angle = (float) Math.random() * 2 * 3.1415925f;
		float dist = (float) Math.random() * size;
		float randX = posX + dist * (float) Math.cos(angle);
		float randY = posY + dist * (float) Math.sin(angle);

		// The size ranges from 0.1 to just under 1.1 times the brush size and is truncated: with
		// size 40 it runs from 4 to 43.
		int scaled = (int) (size * ((float) Math.random() + 0.1f));

		Particle part = new Particle(this, randX, randY, scaled, colorId, age, offsetFactor, enterX, enterY, shapeId, style, random);
		part.setAnchor(posX, posY);
		particles.add(part);
		expandDirty(randX, randY, 4);
	}
}

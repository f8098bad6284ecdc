/*
 * Spawns a radial burst of particles around a point, using the rail emitter's shader and its
 * 20-float vertex layout. Each particle is anchored to a random point on a disc rather than to a
 * path. The inherited RailEmitter.emitAt calls spawnParticles, which dispatches to the override
 * here and makes 17 bursts. spawnBurst gathers colour, shape, age and random motion values from
 * the settings and passes them to spawnParticle, which picks the anchor and divides the size by
 * the burst count.
 */
package sunny.huahua;

public class BurstEmitter extends RailEmitter {

	public BurstEmitter(GlRenderer renderer, ParticleConfig config){
		super(renderer, config);
	}

	/**
	 * Static preset that only writes into the given config, so it can run before any emitter
	 * exists.
	 */
	public static void configureBurst(ParticleConfig config){
		config.setPeriod(1500);
		config.setLifetimeRange(500, 2500);
		config.setScaledSize(30);
		config.setRandomness(200);
		config.setCycleLength(3000);
		config.setSizeRange(20, 60);
		config.setColorRandomMode(RandomMode.RANDOM_FINGER);
		config.setShapeRandomMode(RandomMode.RANDOM_NONE);
		config.setShapeId(1);
		config.sizeRandomMode = RandomMode.RANDOM_FINGER;
	}

	public void spawnParticle(final float posX, final float posY,
							  final int colorId, final float age, final float offsetFactor,
							  final float enterX, final float enterY, final int shapeId,
							  DrawParticleType style, float random, final int count){
		// Spawn in routine's spawn radius (settings.getScaledSize())
		int size = settings.getScaledSize();
		// Despite its name this is a uniform fraction in [0, 1) that scales the distance, not an
		// angle.
		final float radians = (float) Math.random();
		// The reach grows with count: with size 30 the anchor lies up to 90 away for count 6, but
		// only up to 15 for count 1.
		float dist = radians * size * count / 2;
		float angle = (float) Math.random() * 2 * 3.1415925f;
		float randX = posX + dist * (float) Math.cos(angle);
		float randY = posY + dist * (float) Math.sin(angle);
		// Ranges over [0.1, 1.1) times size, so size 30 gives 3 to 32 after truncation.
		int scaled = (int) (size * ((float) Math.random() + 0.1f));

		// Integer division by count: with count 6, a scaled value of 3 to 32 becomes a particle
		// size of 0 to 5.
		Particle part = new Particle(this, posX, posY, scaled / count, colorId, age, offsetFactor, enterX, enterY, shapeId, style, random);
		// The particle is created at the burst centre, and only its anchor is moved to the random
		// disc point.
		part.setAnchor(randX, randY);
		particles.add(part);
		expandDirty(randX, randY, 4);
	}

	public void spawnBurst(float x, float y, int count){
		DrawParticleType style = settings.getDrawMode();
		settings.applyColorRandom(emitCount);
		int colorId = settings.getColorId();
		settings.applyShapeRandom(emitCount);
		int shapeId = settings.getShapeId();
		float age = System.currentTimeMillis() - createdTime;
		float offsetFactor = -1;
		float minR = settings.getRandomness();
		float minSpeed = 1f;
		float maxSpeed = 2f;
		// With the preset randomness of 200, randomSpread receives (1, 200, 400).
		float enterY = settings.randomSpread(minSpeed, minR, maxSpeed * minR);
		float enterX = settings.randomScale();
		float colorRnd = settings.randomSign();

		spawnParticle(x, y, colorId, age, offsetFactor, enterX, enterY, shapeId, style, colorRnd, count);
	}

	@Override
	public float getRadius(){
		// With the preset scaled size of 30 this gives a radius of 6.
		return settings.getScaledSize() * 0.2f;
	}

	@Override
	public void spawnParticles(float x, float y){
		// Ten wide bursts of small particles, five medium ones and two compact ones with full-size
		// particles.
		for (int i = 0; i < 10; ++i){
			spawnBurst(x, y, 6);
		}
		for (int i = 0; i < 5; ++i){
			spawnBurst(x, y, 3);
		}
		for (int i = 0; i < 2; ++i){
			spawnBurst(x, y, 1);
		}
	}

}

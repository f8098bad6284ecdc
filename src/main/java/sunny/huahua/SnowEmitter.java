/*
 * Snow effect: each emitAt spawns one particle within ±size of the touch point. Its lifetime and
 * cycle fractions are taken at the current time, and its spread reaches three times the
 * randomness. fillVertex writes 20 floats per vertex and sets slot 15 to 2 when the particle's
 * drift exceeds twice the randomness, otherwise to 1. configure presets long lifetimes and a
 * randomness of 2000.
 */
package sunny.huahua;

public class SnowEmitter extends ParticleEmitter {
	public SnowEmitter(GlRenderer renderer, ParticleConfig config){
		super(renderer, config);
		lifeMultiplier = 1;
		shader = new ParticleShader(this, renderer, ProgramType.PARTICLE_SNOW_PROGRAM);
		floatsPerVertex = 20;
		numberOfLoops = 0;
	}

	public static void configure(ParticleConfig config){
		config.setPeriod(60000);
		config.setLifetimeRange(30250, 60000);
		config.setScaledSize(30);
		config.setRandomness(2000);
		config.setCycleLength(3000);
		config.setSizeRange(20, 60);
		config.sizeRandomMode = RandomMode.RANDOM_FINGER;
	}

	/**
	 * Create a particle
	 */
	public void spawnParticle(float randX, float randY, final int colorId,
							  final float age, final float offsetFactor, final float enterX,
							  final float enterY, final int shapeId, DrawParticleType style, float random){
		// Spawn in routine's spawn radius (settings.getScaledSize())
		int size = settings.getScaledSize();
		// The parameters are reused as working coordinates, shifted by up to ±size on each axis.
		randX += ((float) Math.random() - 0.5f) * size * 2;
		randY += ((float) Math.random() - 0.5f) * size * 2;

		// This ranges over [0.1, 1.1) times size, so size 30 gives 3 to 32.
		int scaled = (int) (size * ((float) Math.random() + 0.1f));

		particles.add(new Particle(this, randX, randY, scaled, colorId, age, offsetFactor, enterX, enterY, shapeId, style, random));
		expandDirty(randX, randY, 4);
	}

	@Override
	public void fillVertex(float[] buffer, int start, Particle particle, float deltaX, float deltaY){
		// Stride: 20 floats per vertex.

		int segmentA = (int) (particle.shapeId % 16);
		float animStart = (float) Math.floor((particle.shapeId / 16) + 0.1);

		float texOffsetX = (float) Math.floor((segmentA % 4) + 0.1);
		float texOffsetY = (float) Math.floor((segmentA / 4) + 0.1);

		buffer[start + 0] = particle.posX;
		buffer[start + 1] = particle.posY;
		buffer[start + 2] = particle.pointSize;
		buffer[start + 3] = particle.age;
		buffer[start + 4] = particle.brushData.red;
		buffer[start + 5] = particle.brushData.green;
		buffer[start + 6] = particle.brushData.blue;
		buffer[start + 7] = particle.brushData.alpha;
		buffer[start + 8] = deltaX;
		buffer[start + 9] = deltaY;
		buffer[start + 10] = particle.weight;
		buffer[start + 11] = particle.size;
		buffer[start + 12] = particle.drift;
		buffer[start + 13] = particle.spin;
		
		// Slot 14 is always 0 for snow.
		buffer[start + 14] = 0.0f;

		// With the preset randomness of 2000 the threshold is 4000, so a drift of 4500 writes 2.0
		// and a drift of 3000 writes 1.0.
		if (particle.drift > settings.getRandomness() * 2){
			buffer[start + 15] = 2.0f;
		}else{
			buffer[start + 15] = 1.0f;
		}

		buffer[start + 16] = animStart;
		buffer[start + 17] = (texOffsetX + deltaX) / 4;
		buffer[start + 18] = (texOffsetY + deltaY) / 4;
		buffer[start + 19] = 0.0f;
	}

	@Override
	public boolean emitAt(float x, float y){
		// Spawn in original position
		spawnParticles(x, y);

		this.originX = x;
		this.originY = y;

		super.emitAt(x, y);
		return true;
	}

	public void spawnParticles(float x, float y){
		DrawParticleType style = settings.getDrawMode();
		settings.applyColorRandom(emitCount);
		int colorId = settings.getColorId();
		settings.applyShapeRandom(emitCount);
		int shapeId = settings.getShapeId();
		
		long now = System.currentTimeMillis();
		// Unlike the rail emitter's raw milliseconds, age here is whatever fraction lifeFraction
		// returns for the current time.
		float age = settings.lifeFraction(now);
		float offsetFactor = settings.cycleFraction(now);
		float minR = settings.getRandomness();
		float minSpeed = 1f;
		float maxSpeed = 3f;
		// A top factor of 3 instead of 2 widens the range: with randomness 2000, randomSpread
		// receives (1, 2000, 6000).
		float enterY = settings.randomSpread(minSpeed, minR, maxSpeed * minR);
		float enterX = settings.randomScale();
		float colorRnd = settings.randomSign();

		spawnParticle(x, y, colorId, age, offsetFactor, enterX, enterY, shapeId, style, colorRnd);
	}
	
}

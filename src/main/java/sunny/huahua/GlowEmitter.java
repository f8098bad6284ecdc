/*
 * Glow effect. Each emitAt adds one particle at the exact touch point, and adds a second,
 * motionless particle whenever the random offset is positive. Lifetime and cycle fractions are all
 * computed from startTime, the moment of the first emission, not from each particle's own spawn
 * time. fillVertex packs 20 floats per vertex for the glow shader program.
 */
package sunny.huahua;

public class GlowEmitter extends ParticleEmitter {

	/**
	 * A value of 0 means nothing has been emitted yet; emitAt sets it once and nothing here resets
	 * it.
	 */
	private long startTime = 0L;

	public GlowEmitter(GlRenderer renderer, ParticleConfig config){
		super(renderer, config);
		shader = new ParticleShader(this, renderer, ProgramType.PARTICLE_GLOWDRAW_PROGRAM);
		// Must match the 20 slots written in fillVertex.
		floatsPerVertex = 20;
		numberOfLoops = 0;
	}

	public static void configure(ParticleConfig config){
		config.setPeriod(50000);
		config.setScaledSize(30);
		config.setRandomness(200);
		config.setSizeRange(25, 55);
		config.setShapeRandomMode(RandomMode.RANDOM_FINGER);
		config.setCycleLength(100);
		config.sizeRandomMode = RandomMode.RANDOM_FINGER;
	}

	@Override
	public void fillVertex(float[] buffer, int start, Particle particle, float deltaX, float deltaY){
		// Stride: 20 floats per vertex.

		int segmentA = (int) (particle.shapeId % 16);
		// shapeId / 16 is integer division, so it picks the frame group. For example, shapeId 21
		// gives group 1 and cell 5.
		float animStart = (float) Math.floor(particle.shapeId / 16 + 0.1);

		// Cell 5 lies in column 1, row 1 of a 4 by 4 atlas. Slots 17 and 18 map the corner deltas
		// into that cell: with deltaX 1 the coordinate is (1 + 1) / 4 = 0.5.
		float texOffsetX = (float) Math.floor(segmentA % 4 + 0.1);
		float texOffsetY = (float) Math.floor(segmentA / 4 + 0.1);

		buffer[start + 0] = particle.posX;
		buffer[start + 1] = particle.posY;
		buffer[start + 2] = particle.pointSize;
		buffer[start + 3] = particle.age;
		buffer[start + 4] = particle.brushData.red;
		buffer[start + 5] = particle.brushData.green;
		buffer[start + 6] = particle.brushData.blue;
		buffer[start + 7] = particle.brushData.alpha;
		buffer[start + 8] = particle.weight;
		buffer[start + 9] = particle.size;
		buffer[start + 10] = deltaX;
		buffer[start + 11] = deltaY;
		buffer[start + 12] = particle.drift;
		buffer[start + 13] = particle.shapeId;
		buffer[start + 14] = particle.spin;
		buffer[start + 15] = 0.0f;

		buffer[start + 16] = animStart;
		buffer[start + 17] = (texOffsetX + deltaX) / 4;
		buffer[start + 18] = (texOffsetY + deltaY) / 4;
		buffer[start + 19] = 0.0f;
	}

	@Override
	public boolean emitAt(float x, float y){
		// Remember the time of the first emission
		if (startTime == 0) startTime = System.currentTimeMillis();

		// Spawn particles
		spawnParticles(x, y);

		this.originX = x;
		this.originY = y;

		super.emitAt(x, y);
		return true;
	}

	@Override
	public float getRadius(){
		// With the preset scaled size of 30 this gives 12.
		return settings.getScaledSize() * 0.4f;
	}

	public void spawnParticles(float x, float y){
		DrawParticleType style = settings.getDrawMode();
		settings.applyColorRandom(emitCount);
		int colorId = settings.getColorId();
		settings.applyShapeRandom(emitCount);
		int shapeId = settings.getShapeId();
		// Every call passes the first-emission time, so lifeFraction and cycleFraction do not
		// depend on when this particle spawns.
		long birthAge = startTime;
		float age = settings.lifeFraction(birthAge);
		float offsetFactor = settings.cycleFraction(birthAge);
		float enterY = settings.randomOffset();
		float enterX = settings.randomScale();
		float colorRnd = settings.randomSign();
		int size = settings.getScaledSize();

		particles.add(new Particle(this,
			x, y, size, colorId,
			age, offsetFactor, enterX, enterY, shapeId, style, colorRnd));

		// The companion particle gets fresh colour and shape picks, but zero entry offsets. It
		// shares age, offset factor and colour sign with the first particle.
		if (enterY > 0){
			settings.applyColorRandom(emitCount);
			colorId = settings.getColorId();
			settings.applyShapeRandom(emitCount);
			shapeId = settings.getShapeId();
			particles.add(new Particle(this,
				x, y, size, colorId,
				age, offsetFactor, 0, 0, shapeId, style, colorRnd));
		}
	}

}

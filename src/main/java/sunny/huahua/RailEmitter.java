/*
 * Rail effect: particles scattered around the touch point are each anchored to the least-used,
 * then nearest, node of a random ShapePath. The shader receives the position, the anchor and their
 * distance. emitAt builds the path only while emitCount is 0, centred on that point, and reuses it
 * afterwards. spawnParticle reads the path, so it needs that first emitAt. Each emitAt adds one
 * particle, and fillVertex packs 20 floats per vertex.
 */
package sunny.huahua;

public class RailEmitter extends ParticleEmitter {

	protected ShapePath path;

	public RailEmitter(GlRenderer renderer, ParticleConfig config){
		super(renderer, config);
		shader = new ParticleShader(this, renderer, ProgramType.PARTICLE_RAIL_PROGRAM);
		floatsPerVertex = 20;
		numberOfLoops = 0;
	}

	private ShapePath createPath(final int posX, final int posY, final int radius,
								 final float stepLength){
		float rand0 = (float) Math.random();
		float rand1 = (float) Math.random();
		float rand2 = (float) Math.random();
		// floor of rand0 times 8 is 0 to 7, matching ShapePath's eight cases.
		int shape = (int) Math.floor(rand0 * 8.0f);
		// The radius lies in [r, 2r), for example 30 to 60 for r = 30. curve lies in [0, 2) and is
		// used as a rotation in multiples of π.
		return new ShapePath(this, shape, posX, posY, radius + rand1 * radius, stepLength, rand2 * 2.0f);
	}

	public static void configure(ParticleConfig config){
		config.setPeriod(5000);
		config.setLifetimeRange(500, 5000);
		config.setScaledSize(30);
		config.setRandomness(200);
		config.setCycleLength(3000);
		config.setSizeRange(20, 60);
		config.sizeRandomMode = RandomMode.RANDOM_FINGER;
	}

	/**
	 * Create a particle
	 */
	public void spawnParticle(final float posX, final float posY,
							  final int colorId, final float age, final float offsetFactor,
							  final float enterX, final float enterY, final int shapeId, DrawParticleType style, float random){
		// Spawn in routine's spawn radius (settings.getScaledSize())
		int size = settings.getScaledSize();
		// The spawn position lies within ±size of the point on each axis, a square twice as wide
		// as in the neon emitter.
		float randX = posX + ((float) Math.random() - 0.5f) * size * 2;
		float randY = posY + ((float) Math.random() - 0.5f) * size * 2;

		// Size 30 gives a particle size of 3 to 32 after truncation.
		int scaled = (int) (size * ((float) Math.random() + 0.1f));

		Particle part = new Particle(this, randX, randY, scaled, colorId, age, offsetFactor, enterX, enterY, shapeId, style, random);
		// The float position is truncated to int for the search. nearestPoint also raises the
		// chosen node's hit count, so later particles favour other nodes.
		GridPoint pos = this.path.nearestPoint((int) randX, (int) randY);
		part.setAnchor(pos.posX, pos.posY);
		particles.add(part);
		// The dirty area is grown around the spawn position, not around the anchor.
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

		float distX = particle.anchorX - particle.posX;
		float distY = particle.anchorY - particle.posY;
		// For example, position (0, 0) and anchor (3, 4) give a distance of 5.
		float distance = (float) Math.sqrt(distX * distX + distY * distY);

		buffer[start + 10] = distance;
		buffer[start + 11] = particle.weight;
		buffer[start + 12] = particle.drift;
		buffer[start + 13] = particle.spin;

		// Anchor position on the path
		buffer[start + 14] = particle.anchorX;
		buffer[start + 15] = particle.anchorY;

		buffer[start + 16] = animStart;
		buffer[start + 17] = (texOffsetX + deltaX) / 4;
		buffer[start + 18] = (texOffsetY + deltaY) / 4;
		buffer[start + 19] = 0.0f;
	}

	@Override
	public boolean emitAt(float x, float y){
		double minStepLen = 2.0f;
		float stepLength;

		if (this.emitCount == 0){
			// This is integer division of the scaled size: 30 gives 15, while 3 gives 1, which the
			// check below raises to 2.
			stepLength = settings.getScaledSize() / 2;
			if (stepLength < minStepLen){
				stepLength = (float) minStepLen;
			}
			// The path is sized from the scaled size at the first emission; later size changes do
			// not rebuild it.
			this.path = createPath((int) x, (int) y, settings.getScaledSize(), stepLength);
		}

		this.spawnParticles(x, y);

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
		// Age is the raw number of milliseconds since the emitter was created, and the cycle
		// fraction is taken at the same instant.
		float age = now - createdTime;
		float offsetFactor = settings.cycleFraction(now);
		float minR = settings.getRandomness();
		float minSpeed = 1f;
		float maxSpeed = 2f;
		// With the preset randomness of 200, randomSpread receives (1, 200, 400).
		float enterY = settings.randomSpread(minSpeed, minR, maxSpeed * minR);
		float enterX = settings.randomScale();
		float colorRnd = settings.randomSign();

		spawnParticle(x, y, colorId, age, offsetFactor, enterX, enterY, shapeId, style, colorRnd);
	}
}

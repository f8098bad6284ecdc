/*
 * Neon effect in two styles, colour or size, chosen by the config's draw mode. The constructor
 * maps the style to neonMode, onDraw sends it to the shader as a uniform, and configure sets
 * period and sizes per style. Each emitAt spawns three particles, each placed at random in a
 * square of side size around the point with a start age of 0, 1 or 2. fillVertex packs 16 floats
 * per vertex.
 */
package sunny.huahua;

import android.opengl.GLES20;

public class NeonEmitter extends ParticleEmitter {

	/**
	 * These values are sent to the shader's neon style uniform.
	 */
	protected final int typeColor = 1;
	protected final int typeSize = 2;
	/**
	 * Stays 0 when the draw mode is neither neon style.
	 */
	protected int neonMode;

	public NeonEmitter(GlRenderer renderer, ParticleConfig config){
		super(renderer, config);
		shader = new ParticleShader(this, renderer, ProgramType.PARTICLE_NEON_PROGRAM);
		floatsPerVertex = 16;
		numberOfLoops = 0;

		// The draw mode is read only here, so neonMode does not follow later changes to the
		// config.
		if (config.getDrawMode() == DrawParticleType.DRAW_PARTICLE_NEON_COLOR){
			neonMode = typeColor;
		}else if (config.getDrawMode() == DrawParticleType.DRAW_PARTICLE_NEON_SIZE){
			neonMode = typeSize;
		}
	}

	public static void configure(ParticleConfig config){
		// A draw mode outside the two styles receives only the shared settings below.
		if (config.getDrawMode() == DrawParticleType.DRAW_PARTICLE_NEON_COLOR){
			config.setPeriod(3000);
			config.setScaledSize(30);
			config.setSizeRange(30, 60);
		}else if (config.getDrawMode() == DrawParticleType.DRAW_PARTICLE_NEON_SIZE){
			config.setPeriod(2000);
			config.setScaledSize(50);
			config.setSizeRange(40, 70);
		}
		config.setRandomness(200);
		config.setCycleLength(100);
		config.sizeRandomMode = RandomMode.RANDOM_FINGER;
	}

	public void spawnParticle(final float posX, final float posY, final int colorId, final float age, final int shapeId, DrawParticleType style, float random){
		// Spawn in routine's spawn radius (settings.getScaledSize())
		int size = settings.getScaledSize();
		// The offset lies in [-size/2, size/2), so size 30 places a particle within 15 of the
		// point on each axis.
		final float randX = posX + ((float) Math.random() - 0.5f) * size;
		final float randY = posY + ((float) Math.random() - 0.5f) * size;
		// A fixed offset factor of -1 and zero entry values, so these particles carry no
		// per-particle entry motion.
		particles.add(new Particle(this, randX, randY, size, colorId, age, -1, 0, 0, shapeId, style, random));
		expandDirty(randX, randY, 2);
	}

	@Override
	public void fillVertex(float[] buffer, int start, Particle particle, float deltaX, float deltaY){
		// Stride: 16 floats per vertex.

		int segmentA = (particle.shapeId % 16);
		// For shapeId 21 this gives frame group 1, and cell 5 maps to column 1, row 1 of the 4 by
		// 4 atlas.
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
		buffer[start + 10] = particle.shapeId;
		buffer[start + 11] = particle.spin;
		buffer[start + 12] = animStart;
		buffer[start + 13] = (texOffsetX + deltaX) / 4;
		buffer[start + 14] = (texOffsetY + deltaY) / 4;
		buffer[start + 15] = 0.0f;
	}

	@Override
	public boolean emitAt(float x, float y){
		// Three calls give three particles, each with its own colour and shape pick and its own
		// placement.
		this.spawnParticles(x, y);
		this.spawnParticles(x, y);
		this.spawnParticles(x, y);

		this.originX = x;
		this.originY = y;

		super.emitAt(x, y);
		return true;
	}

	@Override
	public void onDraw(){
		// Runs on every draw; a neonMode left at 0 sends 0.
		GLES20.glUniform1i(shader.neonStyleLocation, neonMode);
	}

	@Override
	public float getRadius(){
		// With the colour preset's size of 30 this gives 12; the size style always reports 0.
		if (settings.getDrawMode() == DrawParticleType.DRAW_PARTICLE_NEON_COLOR)
			return settings.getScaledSize() * 0.4f;
		else
			return 0;
	}


	public void spawnParticles(float x, float y){
		DrawParticleType style = settings.getDrawMode();
		settings.applyColorRandom(emitCount);
		int colorId = settings.getColorId();
		settings.applyShapeRandom(emitCount);
		int shapeId = settings.getShapeId();

		// floor of random times 3 yields 0, 1 or 2 only.
		float startAge = (float) Math.floor((float) Math.random() * 3.0);
		float randomSign = settings.randomSign();
		spawnParticle(x, y, colorId, startAge, shapeId, style, randomSign);
	}

}

/*
 * Fan brush that draws with the fan shader program and fills gaps in fast strokes. emitAt spawns a
 * particle at the touch point. If the point lies more than the scaled size from the previous
 * point, it spawns one more particle at the midpoint, then records the point as the new origin.
 * emitParticles takes colour, shape, age, rhythm, seed, scale and direction from the settings.
 * fillVertex packs each particle into 16 floats per vertex.
 */
package sunny.huahua;

public class FanBrush extends ParticleEmitter
{

	public FanBrush(GlRenderer renderer, ParticleConfig settings){
		super(renderer, settings);
        shader = new ParticleShader(this, renderer, ProgramType.PARTICLE_FAN_PROGRAM);
        // Must equal the 16 slots written by fillVertex.
        floatsPerVertex = 16;
        numberOfLoops = 8;
		}
	private void spawn(float x, float y, int colorId, float age, float rhythm, float size, float seed, int shapeId, DrawParticleType drawMode, float direction)
	{
		int sizeScaled = settings.getScaledSize();
		particles.add(new Particle(this, x, y, sizeScaled, colorId, age, rhythm, size, seed, shapeId, drawMode, direction));
        expandDirty(x, y, 2);
 	}

	public static void configure(ParticleConfig settings)
	{
        settings.setPeriod(3000);
		settings.setScaledSize(60);
		settings.setRandomness(200);
		settings.setCycleLength(100);
		settings.setSizeRange(30, 70);
		settings.setShapeRandomMode(RandomMode.RANDOM_FULL);
		settings.sizeRandomMode = RandomMode.RANDOM_FINGER;
	}

	@Override
	public void fillVertex(float[] vertexData, int vertexOffset, Particle p, float cellX, float cellY)
	{
		// Shape ids index 16-cell texture pages laid out 4×4; shape 21 gives page 1, column 1, row
		// 1, so the cell corner (0,0) maps to (0.25, 0.25).
		int particleIndex = p.shapeId % 16;
		float textureId = (float)Math.floor(p.shapeId/16+0.1);
		float textureOffsetX = (float)Math.floor(particleIndex%4+0.1);
		float textureOffsetY = (float)Math.floor(particleIndex/4+0.1);

		vertexData[vertexOffset + 0] = p.posX;
		vertexData[vertexOffset + 1] = p.posY;
		vertexData[vertexOffset + 2] = p.pointSize;
		vertexData[vertexOffset + 3] = p.age;

		vertexData[vertexOffset + 4] = p.brushData.red;
		vertexData[vertexOffset + 5] = p.brushData.green;
		vertexData[vertexOffset + 6] = p.brushData.blue;
		vertexData[vertexOffset + 7] = p.brushData.alpha;

		vertexData[vertexOffset + 8] = cellX;
		vertexData[vertexOffset + 9] = cellY;
		vertexData[vertexOffset + 10] = (float)p.shapeId;
		vertexData[vertexOffset + 11] = p.spin;

		vertexData[vertexOffset + 12] = textureId;
		// Adding the in-cell offset and dividing by 4 turns cell coordinates into whole-texture
		// coordinates.
		vertexData[vertexOffset + 13] = (textureOffsetX+cellX)/4.0f;
		vertexData[vertexOffset + 14] = (textureOffsetY+cellY)/4.0f;
		vertexData[vertexOffset + 15] = 0;

	}

    @Override
    public boolean emitAt(float x, float y)
    {
        // An origin of (0,0) counts as unset, so the first point of a stroke becomes the origin.
        if (originX == 0 && originY == 0)
        {
            originX = x;
            originY = y;
        }
        emitParticles(x, y);
        float dist = (float)Math.sqrt(Math.pow(x - originX, 2) + Math.pow(y - originY, 2));
        // At most one gap particle per call; with size 60, moving from (100,100) to (200,100) adds
        // one at (150,100).
        if (dist > settings.getScaledSize())
        {
            emitParticles((originX + x) / 2, (originY + y) / 2);
        }
        originX = x;
        originY = y;
        super.emitAt(x, y);
        return true;
    }

    @Override
    public float getRadius()
    {
        // With scaled size 60 the radius is 24.
        return settings.getScaledSize() * 0.4f;
    }

    public void emitParticles(float x, float y)
    {
        // Draw a particle using current settings
        DrawParticleType drawMode = settings.getDrawMode();
        // Random colour and shape are chosen from the running emit count.
        settings.applyColorRandom(emitCount);
        int colorId = settings.getColorId();
        settings.applyShapeRandom(emitCount);
        int shapeId = settings.getShapeId();

        // Age and rhythmic position
        long currentTime = System.currentTimeMillis();
        float age = settings.lifeFraction(currentTime);
        float rhythm = settings.cycleFraction(currentTime);

        // Anchor the emission period to the first particle
        if (firstFrameTime == 0)
        {
            // Anchors the first frame to the start of the current period by subtracting the time
            // already elapsed in it.
            long remainder = settings.remainderInPeriod(currentTime);
            firstFrameTime = currentTime - remainder;
        }

        // Initial seed and size
        float seed = settings.randomOffset();
        float size = settings.randomScale();
        float direction = settings.randomSign();

        // Launch the particle
        spawn(x, y, colorId, age, rhythm, size, seed, shapeId, drawMode, direction);
    }
}

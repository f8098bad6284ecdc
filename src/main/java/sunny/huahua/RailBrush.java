/*
 * Two-phase brush. During the stroke, emitAt spawns one particle scattered around each point and
 * re-anchors every particle to the newest point, and the rail shader receives each particle's
 * distance to that anchor. onTouch switches to the firework phase. It moves every particle to the
 * touch point, gives it new random drift, size and spin, and adds 5 to 14 smaller delayed children
 * after it. It then replaces the particle list, swaps in the firework shader and raises
 * lifeMultiplier to 5. phase chooses the vertex layout in fillVertex, so the phase and the shader
 * change together. onDraw sends two random spread values to the shader on every draw.
 */
package sunny.huahua;

import android.opengl.GLES20;

import java.util.ArrayList;

public class RailBrush extends ParticleEmitter
{
    /**
     * 1 means rail layout and 2 means firework layout; only onTouch sets 2, and nothing here sets
     * it back.
     */
    protected int phase = 1;
    protected float spreadX; // shader uniform set in onDraw
    protected float spreadY; // shader uniform set in onDraw
    protected ParticleShader railProgram;
    protected ParticleShader fireworkProgram;

	public RailBrush(GlRenderer renderer, ParticleConfig settings){
		super(renderer, settings);
        lifeMultiplier = 1;
        railProgram = new ParticleShader(this, renderer, ProgramType.PARTICLE_RAIL_PROGRAM);
        fireworkProgram = new ParticleShader(this, renderer, ProgramType.PARTICLE_FIREWORK_PROGRAM);
        shader = railProgram;
        // Both vertex layouts write exactly 20 floats.
        floatsPerVertex = 20;
        numberOfLoops = 0;
		}

	public static void configure(ParticleConfig settings)
	{
        settings.setPeriod(500);
        settings.setLifetimeRange(500, 1000);
        settings.setScaledSize(20);
		settings.setRandomness(200);
		settings.setCycleLength(3000);
		settings.setSizeRange(20, 40);
		settings.setColorRandomMode(RandomMode.RANDOM_FINGER);
		settings.setShapeRandomMode(RandomMode.RANDOM_NONE);
        settings.setShapeId(1);
		}

	public void spawn(float x, float y, int colorId, float age, float rhythm, float segmentScale, float seed, int shapeId, DrawParticleType drawMode, float direction)
	{
		int sizeScaled = settings.getScaledSize();
        // The offset lies in [-size, size); with size 20 a particle lands within 20 px of the
        // point on each axis.
        x = x + ((float)Math.random() - 0.5f) * sizeScaled * 2 ;
        y = y + ((float)Math.random() - 0.5f) * sizeScaled * 2 ;
        // Length is in [0.1, 1.1) times the size and is truncated to an int; size 20 gives 2 to
        // 21.
        float length = ((float)Math.random()+0.1f) * sizeScaled;
        Particle p = new Particle(this, x, y, (int)length, colorId, age, rhythm, segmentScale, seed, shapeId, drawMode, direction);
        // The anchor starts at the particle itself, so its distance is 0 until a later emitAt
        // re-anchors it.
        p.setAnchor(x, y);
        particles.add(p);
        expandDirty(x, y, 4);
 	}

    @Override
    public void fillVertex(float[] vertexData, int vertexOffset, Particle p, float cellX, float cellY)
    {
        // Phase 2 is only set in onTouch, together with fireworkProgram, so the layout always
        // matches the active shader.
        if (phase == 1)
        {
            fillRailVertices(vertexData, vertexOffset, p, cellX, cellY);
        }
        else
        {
            fillFireworkVertices(vertexData, vertexOffset, p, cellX, cellY);
        }
    }

    public void fillRailVertices(float[] vertexData, int vertexOffset, Particle p, float cellX, float cellY)
    {
		int particleIndex = p.shapeId % 16;
		float textureId = (float)Math.floor(p.shapeId/16+0.1);
		float textureOffsetX = (float)Math.floor(particleIndex%4+0.1);
		float textureOffsetY =  (float)Math.floor(particleIndex/4+0.1);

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
        // Slot 10 holds the distance to the anchor; a particle at (3,4) anchored at (0,0) gives 5.
        float dx = p.anchorX - p.posX;
        float dy = p.anchorY - p.posY;
        vertexData[vertexOffset + 10] = (float)Math.sqrt(dx*dx + dy*dy);
		vertexData[vertexOffset + 11] = p.weight;
		vertexData[vertexOffset + 12] = p.drift;
		vertexData[vertexOffset + 13] = p.spin;
        vertexData[vertexOffset + 14] = p.anchorX;
        vertexData[vertexOffset + 15] = p.anchorY;

		vertexData[vertexOffset + 16] = textureId;
		vertexData[vertexOffset + 17] = (textureOffsetX+cellX)/4.0f;
		vertexData[vertexOffset + 18] = (textureOffsetY+cellY)/4.0f;
		vertexData[vertexOffset + 19] = 0;
    }

    public void fillFireworkVertices(float[] vertexData, int vertexOffset, Particle p, float cellX, float cellY)
    {
		int particleIndex = p.shapeId % 16;
		float textureId = (float)Math.floor(p.shapeId/16+0.1);
		float textureOffsetX = (float)Math.floor(particleIndex%4+0.1);
		float textureOffsetY =  (float)Math.floor(particleIndex/4+0.1);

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
        // In this layout slot 10 holds the size chosen in onTouch, and the anchor slots are zero.
        vertexData[vertexOffset + 10] = p.size;
		vertexData[vertexOffset + 11] = p.weight;
		vertexData[vertexOffset + 12] = p.drift;
		vertexData[vertexOffset + 13] = p.spin;
        vertexData[vertexOffset + 14] = 0;
        vertexData[vertexOffset + 15] = 0;

		vertexData[vertexOffset + 16] = textureId;
		vertexData[vertexOffset + 17] = (textureOffsetX+cellX)/4.0f;
		vertexData[vertexOffset + 18] = (textureOffsetY+cellY)/4.0f;
		vertexData[vertexOffset + 19] = 0;
    }


    @Override
    public boolean emitAt(float x, float y) {
    	emitParticles(x, y);
		originX = x;
		originY = y;
        // Every particle, old or new, is anchored to the latest point, so older particles'
        // distances grow as the stroke goes on.
        for (Particle p : (ArrayList<Particle>) particles)
        {
            p.setAnchor(x, y);
        }
        super.emitAt(x, y);
        return true;
    }

    @Override
    public void onTouch(float x, float y)
    {
        long currentTime = System.currentTimeMillis();

        // These calls overwrite the brush's settings, so they stay in effect afterwards.
        settings.setPeriod(2000);
        settings.setRandomness(200);
        // The new cycle length falls between 150 and 199.
        int newCycleLength = (int)(Math.random() * 50 + 50) + 100;
        settings.setCycleLength(newCycleLength);
        // Age and rhythmic position
        float rhythm = settings.lifeFraction(currentTime);

        ArrayList children = new ArrayList();
        for (Particle p : (ArrayList<Particle>) particles)
        {
            float seed = settings.getRandomness();
            // With randomness 200 the bounds passed are 60 and 600.
            seed = settings.randomSpread(1, seed * 0.3f, seed * 3);
            float size = settings.randomScale();
            float direction = settings.randomSign();
            float weight;
            float rnd = (float)Math.random();

            p.posX = x;
            p.posY = y;
            p.age = rhythm;
            // About one particle in five gets a weight from a random time within the new cycle;
            // the rest get -1, which the children below keep unchanged.
            if (rnd < 0.2f)
            {
                weight = settings.cycleFraction(((int)(Math.random() * newCycleLength)));
            }
            else
            {
                weight = -1;
            }
            p.weight = weight;
            p.drift = seed;
            p.size = size;
            p.spin = direction;
            // Birth is set 5 ms ahead of now for parents and children alike.
            p.birthTime = currentTime + 5;
            children.add(p);
            // Each parent gets 5 to 14 children.
            int childrenCount = (int)(Math.random() * 10 + 5);
            for (int i = 0; i < childrenCount; i ++)
            {
                // Child sizes shrink linearly from 0.6 of the parent's point size; with 10
                // children and size 20 they run 12, 10.8, down to 1.2.
                float childSize = p.pointSize * (0.6f - (0.6f/childrenCount * i));
                // Each child is 0.01 later than the one before, in both age and any weight that is
                // not -1.
                float delay = i*0.01f;
                weight = p.weight;
                if (weight != -1) weight += delay;
                Particle particle = new Particle(this, x, y, (int)childSize, p.colorId, rhythm + delay, weight, size, seed, p.shapeId, p.drawMode, direction);
                particle.birthTime = currentTime + 5;
                children.add(particle);
            }
        }

        // The new list holds each reused parent followed by its children, and the rail-phase list
        // is dropped.
        particles = children;
        shader = fireworkProgram;
        phase = 2;
        dirty = true;
        // spreadX ends in [0, 0.25) and spreadY in [-0.3, 0.3).
        spreadX = (float)Math.random() / 2.f;
        spreadY = (float)Math.random() - 0.5f;
        spreadX *= 0.5f;
        spreadY *= 0.6f;
        lifeMultiplier = 5;
    }

    public void emitParticles(float x, float y)
	{
		// Draw a particle using current settings
		DrawParticleType drawMode = settings.getDrawMode();
		settings.applyColorRandom(emitCount);
		int colorId = settings.getColorId();
        settings.applyShapeRandom(emitCount);
        int shapeId = settings.getShapeId();
	
		// Age and rhythmic position
        long currentTime = System.currentTimeMillis();
		// Unlike rhythm, age is raw milliseconds since the brush was created, not a fraction.
		float age = currentTime - createdTime;
		float rhythm = settings.cycleFraction(currentTime);


        // Initial seed and size
        float seed = settings.getRandomness();
        // With randomness 200 the bounds passed are 200 and 400.
        seed = settings.randomSpread(1, seed, seed * 2);
        float size = settings.randomScale();
        float direction = settings.randomSign();

		// Launch the particle
		spawn(x, y, colorId, age, rhythm, size, seed, shapeId, drawMode, direction);
	}

    @Override
    public void onDraw()
    {
        // These are sent on every draw; in the rail phase both are still the default 0.
        GLES20.glUniform1f(shader.zetaZLocation, spreadX);
        GLES20.glUniform1f(shader.zetaXYLocation, spreadY);
    }
}

/*
 * Holds the state of one particle spawned by a ParticleEmitter: position, anchor, color id with
 * its resolved Color2, shape, size and motion values, draw mode, an alive flag and a birth
 * timestamp. The owning emitter supplies the clock that isExpired compares against.
 */
package sunny.huahua;

public class Particle {
    final ParticleEmitter owner;
    public int colorId;
    public float anchorX;
    public float anchorY;
    public DrawParticleType drawMode;
    public Color2 brushData;
    public int shapeId;
    public float size;
    public float age;
    public float weight;
    public float posX;
    public float posY;
    public float pointSize;
    public float drift;
    public float spin;
    private boolean alive;
    public long birthTime;

    public Particle(ParticleEmitter emitter, float x, float y) {
        owner = emitter;
        drawMode = DrawParticleType.DRAW_PARTICLE_ERASER;
        colorId = 8192;
        // brushData is resolved from colorId only here, so assigning colorId later leaves
        // brushData unchanged.
        brushData = GlRenderer.colorById(colorId);
        shapeId = 0;
        size = 0.0F;
        age = 0.0F;
        weight = 0.0F;
        posX = x;
        posY = y;
        pointSize = 0.0F;
        drift = 0.0F;
        spin = 0.0F;
        alive = true;
        birthTime = System.currentTimeMillis();
        anchorX = 0.0F;
        anchorY = 0.0F;
    }


    public Particle(ParticleEmitter emitter, float x, float y, int pointSize, int colorId,
                    float age, float weightIn, float sizeIn, float driftIn, int shapeId,
                    DrawParticleType mode, float spinIn) {
        owner = emitter;
        this.drawMode = mode;
        this.colorId = colorId;
        this.brushData = GlRenderer.colorById(colorId);
        this.shapeId = shapeId;
        this.size = sizeIn;
        this.age = age;
        this.weight = weightIn;
        this.posX = x;
        this.posY = y;
        this.pointSize = pointSize;
        this.drift = driftIn;
        this.spin = spinIn;
        this.alive = true;
        this.birthTime = System.currentTimeMillis() - 15L;
        this.anchorX = 0.0F;
        this.anchorY = 0.0F;
    }

    public void setAnchor(float x, float y) {
        this.anchorX = x;
        this.anchorY = y;
    }

    public void setAlive(boolean a) {
        this.alive = a;
    }

    public boolean isAlive() {
        return this.alive;
    }

    /**
     * Returns false whenever cutoffMs is zero or negative; otherwise compares owner.getElapsed()
     * minus birthTime with the cutoff, e.g. birthTime 1000, elapsed 1600 and cutoff 500 give 600 >
     * 500, so true.
     */
    public boolean isExpired(long cutoffMs) {
        if (cutoffMs > 0L) {
            return (owner.getElapsed() - this.birthTime) > cutoffMs;
        }
        return false;
    }

}

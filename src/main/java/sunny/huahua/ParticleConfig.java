/*
 * Holds the tunable settings of a particle brush and the random helpers emitters use to vary
 * particles. setDrawMode is the entry point: it restores default size and lifetime bounds, then
 * hands the object to a mode-specific configurer that edits it through the setters here. Color and
 * shape ids are re-rolled per emission through applyColorRandom and applyShapeRandom, and the
 * period and cycle helpers turn an elapsed count into a phase.
 */
package sunny.huahua;

public class ParticleConfig {

    public RandomMode sizeRandomMode;
    private RandomMode colorRandomMode;
    private int colorId;

    public Color2 brush;
    private RandomMode shapeRandomMode;
    private int shapeId;
    private int scaledSize;
    public int sizeMax = 120;
    public int sizeMin = 10;
    private int emitCount;
    private int period;
    public int maxLifetime;
    public int minLifetime;
    private int randomness;
    private int cycleLength;
    private boolean enabled;

    private DrawParticleType drawMode;

    public ParticleConfig() {
        sizeRandomMode = RandomMode.RANDOM_FINGER;
        colorRandomMode = RandomMode.RANDOM_FULL;
        colorId = 4100;
        brush = null;
        shapeRandomMode = RandomMode.RANDOM_FINGER;
        shapeId = 5;
        setScaledSize(60);
        sizeMax = 120;
        sizeMin = 10;
        emitCount = 100;
        period = 2000;
        maxLifetime = 60000;
        minLifetime = 500;
        randomness = 200;
        cycleLength = 100;
        enabled = true;
        // Runs last, so its reset of lifetime and size bounds and FanBrush.configure take
        // precedence over the values assigned above.
        setDrawMode(DrawParticleType.DRAW_PARTICLE_FAN);
    }

    /**
     * Copies field by field without calling setDrawMode, so no configurer runs and scaledSize is
     * not rescaled; a new Color2 is built only when the source brush is present.
     */
    public ParticleConfig(ParticleConfig ps) {
        sizeRandomMode = ps.sizeRandomMode;
        colorRandomMode = ps.colorRandomMode;
        colorId = ps.colorId;
        if (ps.brush != null) {
            brush = new Color2(ps.brush);
        }
        shapeRandomMode = ps.shapeRandomMode;
        shapeId = ps.shapeId;
        scaledSize = ps.scaledSize;
        sizeMax = ps.sizeMax;
        sizeMin = ps.sizeMin;
        emitCount = ps.emitCount;
        period = ps.period;
        maxLifetime = ps.maxLifetime;
        minLifetime = ps.minLifetime;
        randomness = ps.randomness;
        cycleLength = ps.cycleLength;
        enabled = ps.enabled;
        drawMode = ps.drawMode;
    }

    private float randomBetween(float min, float max) {
        return (float) Math.random() * (max - min) + min;
    }

    private int randomInt(int min, int max) {
        float r = (float) Math.random();
        float range = max - min;
        // Since range cancels, this is r * (range + 1) + min, so truncation reaches every integer
        // from min to max, e.g. 10 and 120 give r * 111 + 10, in [10, 121), truncated to 10..120.
        return (int) (r * (1.0F + range) / range * (max - min) + min);
    }

    public float randomSpread(float fractionWithRandomBehavior, float min, float max) {
        // Only with probability fractionWithRandomBehavior and non-zero randomness; each outer 16%
        // band gets 15% of draws and the middle 70%, e.g. min 0, max 100 gives [0,16), [16,84),
        // [84,100).
        if ((float) Math.random() < fractionWithRandomBehavior && randomness != 0) {
            float cutoff = 0.16f * (max - min);
            float r = (float) Math.random();
            if (r < 0.15f) {
                return randomBetween(min, min + cutoff);
            } else if (r >= 0.15f && r < 0.85f) {
                return randomBetween(min + cutoff, max - cutoff);
            }
            return randomBetween(max - cutoff, max);
        }
        return 0;
    }

    public float lifeFraction(long cycleLife) {
        // Periods above 60000 count as no cycle and report -1; otherwise e.g. period 2000 and
        // cycleLife 4500 give 500 / 2000 = 0.25. A zero period makes the remainder throw
        // ArithmeticException.
        if (period > 60000) {
            return -1.0F;
        }
        return ((float) (cycleLife % period)) / ((float) period);
    }

    public int randomSize() {
       return randomInt(sizeMin, sizeMax);
    }

    public void setColorId(int id) {
        colorId = id;
    }

    public void setSizeRange(int min, int max) {
        // Clamps only against the fixed bounds 10 and 120, e.g. setSizeRange(15, 40) stores 15 and
        // 40 while setSizeRange(5, 200) stores 10 and 120.
        sizeMin = Math.max(10, min);
        sizeMax = Math.min(120, max);
    }

    public void setBrush(Color2 brush) {
        this.brush = brush;
    }

    public void setDrawMode(DrawParticleType drawMode) {
        this.drawMode = drawMode;
        // Bounds are reset before the switch so each configurer starts from 500..60000 and 10..120
        // rather than the previous mode's values; unlisted modes keep just those defaults.
        resetLifetime();
        resetSizeRange();
        switch (drawMode) {
            case DRAW_PARTICLE_LINE:
            case DRAW_PARTICLE_CHALK:
            case DRAW_PARTICLE_CRAYON: {
                ParticleDrawer.applyDefaultConfig(this);
            }
                break;
            case DRAW_PARTICLE_RAIL: {
                RailEmitter.configure(this);
            }
                break;
            case DRAW_PARTICLE_FAN: {
                FanBrush.configure(this);
            }
                break;
            case DRAW_PARTICLE_STARRIVER_FLOW:
            case DRAW_PARTICLE_STARRIVER: {
                ParticleEmitter2.applyDefaults(this);
            }
                break;
            case DRAW_PARTICLE_STARRIVER_NEBULA: {
                SpiralParticleEmitter.configureSpiral(this);
            }
                break;
            case DRAW_PARTICLE_GLOWDRAW: {
                GlowEmitter.configure(this);
            }
                break;
            case DRAW_PARTICLE_SHATTER: {
                BurstEmitter.configureBurst(this);
            }
                break;
            case DRAW_PARTICLE_FIREWORK: {
                RailBrush.configure(this);
            }
                break;
            case DRAW_PARTICLE_ERASER: {
                EraserBrush.configure(this);
            }
                break;
            case DRAW_PARTICLE_NEON_COLOR:
            case DRAW_PARTICLE_NEON_SIZE: {
                NeonEmitter.configure(this);
            }
                break;
            case DRAW_PARTICLE_SNOW: {
                SnowEmitter.configure(this);
            }
                break;
            default: {}
                break;
        }
    }

    public void setColorRandomMode(RandomMode random) {
        colorRandomMode = random;
    }

    public long remainderInPeriod(long cycleLife) {
        if (period >= 60000) {
            return 0;
        }
        return cycleLife % period;
    }

    public DrawParticleType getDrawMode() {
        return drawMode;
    }

    public void applyColorRandom(int count) {
        // RANDOM_FINGER re-rolls only when count is 0, RANDOM_FULL on every call, other modes keep
        // the id; ids run inclusively from GlRenderer.FIRST_COLOR to LAST_COLOR, and brush is not
        // touched.
        if (colorRandomMode == RandomMode.RANDOM_FINGER) {
            if (count == 0) {
                setColorId(randomInt(GlRenderer.FIRST_COLOR, GlRenderer.LAST_COLOR));
            }
        } else if (colorRandomMode == RandomMode.RANDOM_FULL) {
            setColorId(randomInt(GlRenderer.FIRST_COLOR, GlRenderer.LAST_COLOR));
        }
    }

    public void setLifetimeRange(int min, int max) {
        minLifetime = Math.max(500, min);
        maxLifetime = Math.min(60000, max);
    }

    public void setShapeRandomMode(RandomMode random) {
        shapeRandomMode = random;
    }

    public int getColorId() {
        return colorId;
    }

    // number of whole periods elapsed
    public int cyclesElapsed(long cycleLife) {
        if (period >= 60000) {
            return 1;
        }
        // The cast binds to cycleLife alone, so this is int division, e.g. cycleLife 4500 with
        // period 2000 gives 2.
        return (int) cycleLife / period;
    }

    public void applyShapeRandom(int count) {
        // Same rule as applyColorRandom, with shape ids from 0 to 18 inclusive.
        if (shapeRandomMode == RandomMode.RANDOM_FINGER) {
            if (count == 0) {
                setShapeId(randomInt(0, 18));
            }
        } else if (shapeRandomMode == RandomMode.RANDOM_FULL) {
            setShapeId(randomInt(0, 18));
        }
    }

    // fraction of progress using cycle length, -1.0 if the cycle length is 100 or less
    public float cycleFraction(long cycleLife) {
        if (cycleLength <= 100) {
            return -1.0F;
        }
        // e.g. cycleLength 250 and cycleLife 600 give 100 / 250 = 0.4; the default cycleLength of
        // 100 always yields -1.
        return ((float) (cycleLife % cycleLength)) / ((float) cycleLength);
    }

    public int getShapeId() {
        return shapeId;
    }

    public void setShapeId(int shapeId) {
        this.shapeId = shapeId;
    }

    public void resetSizeRange() {
        sizeMin = 10;
        sizeMax = 120;
    }

    public void setScaledSize(int size) {
        // The request is clamped to 10..120 before scaling, so e.g. 200 at scale 1.5 stores 180,
        // and repeated calls never compound the scale.
        if (size > 120) {
            scaledSize = 120;
        } else if (size < 10) {
            scaledSize = 10;
        } else {
            scaledSize = size;
        }
        scaledSize = (int)(scaledSize * DisplayInfo.scale);
    }

    public void resetLifetime() {
        minLifetime = 500;
        maxLifetime = 60000;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public int getMaxLifetime() {
        return maxLifetime;
    }

    public void setRandomness(int randomness) {
        this.randomness = randomness;
    }

    public int getMinLifetime() {
        return minLifetime;
    }

    public void setCycleLength(int cycleLength) {
        this.cycleLength = cycleLength;
    }

    public int getScaledSize() {
        return scaledSize;
    }

    public int getSizeMax() {
        return sizeMax;
    }

    public int getSizeMin() {
        return sizeMin;
    }

    public int getPeriod() {
        return period;
    }

    public int getRandomness() {
        return randomness;
    }

    public float randomOffset() {
        // Returns a value in [0, randomness) on about one call in ten when randomness is non-zero,
        // else 0.
        if ((float) Math.random() < 0.1F && randomness != 0) {
            return randomBetween(0, randomness);
        }
        return 0.0F;
    }

    public float randomScale() {
        if (randomness != 0) {
            return randomBetween(0, 2.0F);
        }
        return 0.0F;
    }
    public float randomSign() {
        float f = randomBetween(0, 1);
        // Below 0.25 gives 1, above 0.75 gives -1, so about half the calls return 0.
        return f < 0.25F ? 1
                : f > 0.75F ? -1 : 0;
    }
}

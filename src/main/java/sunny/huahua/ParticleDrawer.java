/*
 * Turns a finger path into textured quads for the line, chalk and crayon brushes, and through the
 * second constructor for the eraser program. emitAt fills the inherited particles list with
 * jittered particles spaced stepSize apart from the previous origin to the new point, with
 * optional size noise and split children. draw packs each alive particle into six vertices,
 * uploads them to the inherited vertexBuffer when dirty is set, marks them dead so each is
 * uploaded once, and renders with blending.
 */
package sunny.huahua;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

/**
 * Emits pixel-based particles for pen-like brush strokes
 */
public class ParticleDrawer extends ParticleEmitter {

    private float pointSize;
    private float stepSize = 3.0F;
    private float sideNoiseRate = 0.0F;
    private float splitRate = 0.0F;
    private int program;
    private int group1Location;
    private int group2Location;
    private int group3Location;
    protected int scaleXLocation;
    protected int scaleYLocation;
    protected int sizeLocation;
    protected int textureLocation;
    protected int textureId;
    private int blendFactor = GLES20.GL_ONE_MINUS_SRC_ALPHA;

    public ParticleDrawer(GlRenderer renderer, ParticleConfig data) {
        super(renderer, data);
        this.program = renderer.getProgram(ProgramType.PARTICLE_2D_PROGRAM);
        this.group1Location = GLES20.glGetAttribLocation(program, "aGroup1");
        this.group2Location = GLES20.glGetAttribLocation(program, "aGroup2");
        this.group3Location = GLES20.glGetAttribLocation(program, "aGroup3");
        this.scaleXLocation = GLES20.glGetUniformLocation(program, "uScaleX");
        this.scaleYLocation = GLES20.glGetUniformLocation(program, "uScaleY");
        this.sizeLocation = GLES20.glGetUniformLocation(program, "uSize");
        this.textureLocation = GLES20.glGetUniformLocation(program, "sTexture0");
        // Starts from the display-scaled size; crayon derives stepSize from it before adding 20,
        // e.g. scaled size 15 gives stepSize about 3.33 and pointSize 35. Other modes keep
        // textureId 0 and stepSize 3.
        this.pointSize = data.getScaledSize();
        if (data.getDrawMode() == DrawParticleType.DRAW_PARTICLE_LINE) {
            textureId = 2;
            stepSize = 3.0F;
            sideNoiseRate = 0.0F;
            splitRate = 0.0F;
        } else if (data.getDrawMode() == DrawParticleType.DRAW_PARTICLE_CHALK) {
            textureId = 5;
            stepSize = 4.0F;
            sideNoiseRate = 0.2F;
            pointSize += 20;
            splitRate = 0.0F;
        } else if (data.getDrawMode() == DrawParticleType.DRAW_PARTICLE_CRAYON) {
            textureId = 4;
            stepSize = pointSize/4.5f;
            sideNoiseRate = 1.0F;
            pointSize += 20;
            splitRate = 0.05f;
        }

        // The cap applies after the +20, so chalk and crayon cannot exceed 60; the eraser
        // constructor below has no such cap.
        if (pointSize > 60) {
            pointSize = 60;
        }
    }

    public ParticleDrawer(GlRenderer renderer, ParticleConfig data, int type) {
        super(renderer, data);
        this.program = renderer.getProgram(ProgramType.PARTICLE_ERASER_PROGRAM);
        this.group1Location = GLES20.glGetAttribLocation(program, "aGroup1");
        this.group2Location = GLES20.glGetAttribLocation(program, "aGroup2");
        this.group3Location = GLES20.glGetAttribLocation(program, "aGroup3");
        this.scaleXLocation = GLES20.glGetUniformLocation(program, "uScaleX");
        this.scaleYLocation = GLES20.glGetUniformLocation(program, "uScaleY");
        this.sizeLocation = GLES20.glGetUniformLocation(program, "uSize");
        this.textureLocation = GLES20.glGetUniformLocation(program, "sTexture0");
        this.pointSize = data.getScaledSize();

        textureId = 2;
        stepSize = 3.0F;
        sideNoiseRate = 0.0F;
        splitRate = 0.0F;
    }

    /**
     * Twelve floats is 48 bytes, matching the stride and the 0, 16 and 32 byte offsets of the
     * three four-float attributes in draw.
     */
    private static final int NUMBER_FLOATS_PER_VERTEX = 12;

    private int writeParticleQuad(int vertexOffset, int numberOfFloats, float[] vertexData, Particle p,
                                  int width, int height) {
        int indexAtom = 0;
        // texture coordinates of the two triangles forming the quad
        float[] offsetMap = {
            0.0F, 0.0F,
            0.0F, 1.0F,
            1.0F, 1.0F,
            0.0F, 0.0F,
            1.0F, 1.0F,
            1.0F, 0.0F
        };
        // Each vertex holds x, y flipped against height, texture coordinate, RGBA from brushData
        // or the config brush when that is null, the size and three zero pads; dead particles
        // return 0 so the offset stays.
        if (p.isAlive()) {
            for (int i = vertexOffset; i < vertexOffset + 6; i++) {
                indexAtom = i * numberOfFloats;
                vertexData[indexAtom++] = p.posX;
                vertexData[indexAtom++] = height - p.posY;
                vertexData[indexAtom++] = offsetMap[(i - vertexOffset) * 2];
                vertexData[indexAtom++] = offsetMap[(i - vertexOffset) * 2 + 1];
                if (p.brushData == null) {
                    vertexData[indexAtom++] = settings.brush.red;
                    vertexData[indexAtom++] = settings.brush.green;
                    vertexData[indexAtom++] = settings.brush.blue;
                    vertexData[indexAtom++] = settings.brush.alpha;
                } else {
                    vertexData[indexAtom++] = p.brushData.red;
                    vertexData[indexAtom++] = p.brushData.green;
                    vertexData[indexAtom++] = p.brushData.blue;
                    vertexData[indexAtom++] = p.brushData.alpha;
                }
                vertexData[indexAtom++] = p.size;
                vertexData[indexAtom++] = 0.0F;
                vertexData[indexAtom++] = 0.0F;
                vertexData[indexAtom++] = 0.0F;
            }
            return 6;
        }
        return 0;
    }

    /**
     * Reached from ParticleConfig.setDrawMode after its resets: scaled size 15, size range 15..40,
     * and a color re-rolled only when the emit count is zero.
     */
    public static void applyDefaultConfig(ParticleConfig data) {
        data.setScaledSize(15);
        data.setSizeRange(15, 40);
        data.setColorRandomMode(RandomMode.RANDOM_FINGER);
    }

    private int countAlive() {
        int result = 0;
        for (int i = 0; i < particles.size(); ++i) {
            if (((Particle) particles.get(i)).isAlive()) {
                result++;
            }
        }
        return result;
    }

    public void setPointSize(float size) {
        this.pointSize = size;
    }

    public void setTextureId(int id) {
        textureId = id;
    }

    @Override
    public boolean draw(int width, int height) {
        // The float array is sized from countAlive to hold exactly the live quads, e.g. 10 live
        // particles give 60 vertices, 720 floats and 2880 uploaded bytes.
        int listSize = particles.size();
        int liveCount = countAlive();
        int liveVertices = liveCount * 6;
        if (liveVertices > 0) {
            if (dirty) {
                int bytesPerFloat = 4;
                float[] particleData = new float[liveVertices * NUMBER_FLOATS_PER_VERTEX];
                int vi = 0;
                for (int j = 0; j < listSize; ++j) {
                    Particle p = (Particle) particles.get(j);
                    if (p.isAlive()) {
                        int written = writeParticleQuad(vi, NUMBER_FLOATS_PER_VERTEX,
                                particleData, p, width, height);
                        // Marking the particle dead once written means the next upload holds only
                        // particles added since, while the buffer keeps these until it is
                        // replaced.
                        p.setAlive(false);
                        vi += written;
                    }
                }
                FloatBuffer pBuf = FloatBuffer.wrap(particleData);
                GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBuffer);
                GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, NUMBER_FLOATS_PER_VERTEX * vi *
                        bytesPerFloat, pBuf.position(0), GLES20.GL_STREAM_DRAW);
                GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
                dirty = false;
                vertexCount = vi;
            }

            GLES20.glUseProgram(program);

            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBuffer);

            GLES20.glEnableVertexAttribArray(group1Location);
            GLES20.glEnableVertexAttribArray(group2Location);
            GLES20.glEnableVertexAttribArray(group3Location);
            GLES20.glVertexAttribPointer(group1Location, 4, GLES20.GL_FLOAT, false, 48, 0);
            GLES20.glVertexAttribPointer(group2Location, 4, GLES20.GL_FLOAT, false, 48, 16);
            GLES20.glVertexAttribPointer(group3Location, 4, GLES20.GL_FLOAT, false, 48, 32);

            GLES20.glUniform1f(scaleXLocation, 1.0F / width);
            GLES20.glUniform1f(scaleYLocation, 1.0F / height);
            GLES20.glUniform1f(sizeLocation, pointSize);

            GLES20.glUniform1i(textureLocation, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, GlRenderer.getParticleTexture(textureId));

            GLES20.glEnable(GLES20.GL_BLEND);
            // Source alpha against blendFactor, ONE_MINUS_SRC_ALPHA unless setBlendFactor changed
            // it; blending is turned off again after the draw.
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, blendFactor);

            GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vertexCount);
            GLES20.glDisable(GLES20.GL_BLEND);

            // Reset after drawing, so a frame with no new upload draws no triangles.
            vertexCount = 0;
        }

        return true;
    }

    public void setBlendFactor(int blend) {
        blendFactor = blend;
    }

    @Override
    public boolean emitAt(float originX, float originY) {
        DrawParticleType mode = settings.getDrawMode();
        int renderSize = (int)pointSize;
        // Runs before any particle is made, so every particle of this call shares one color id;
        // with RANDOM_FINGER the id changes only when emitCount is 0.
        settings.applyColorRandom(emitCount);
        int colorId = settings.getColorId();
        // With emitCount 0 a single particle of size 0 goes at the point and no interpolation
        // happens.
        if (emitCount == 0) {
            particles.add(new Particle(this, originX, originY, renderSize, colorId,
                    0.0F, 0.0F,
                    0.0F, 0.0F,
                    0, mode, 0.0F));
        } else {
            float len = distanceTo(originX, originY);
            float ang = angleTo(originX, originY);
            // the last noise scale carries over to later particles of the stroke
            float scale = 0.0F;
            // The quadrant comes from these signs because the offsets below use the absolute
            // cosine and sine of ang; a zero difference counts as negative.
            int directionX = (originX - this.originX) > 0.0F ? 1 : -1;
            int directionY = (originY - this.originY) > 0.0F ? 1 : -1;
            float rendered = 0.0F;
            // Particles sit at 0, stepSize, 2 * stepSize and on up to len, each shifted up to 2
            // units along the path, e.g. len 10 and stepSize 3 give four particles near 0, 3, 6
            // and 9.
            while (rendered <= len) {
                int splitCount = 0;
                float splitStep = 0.0F;
                float offset = rendered + (float) (Math.random() - 0.5) * 4.0F;
                float offsetX = (float) (offset *  Math.abs(Math.cos(ang))) * directionX;
                float offsetY = (float) (offset * Math.abs(Math.sin(ang))) * directionY;
                float x = offsetX + this.originX;
                float y = offsetY + this.originY;
                // Chalk re-rolls the size scale in [0, 2) for about one particle in five and
                // crayon for every particle; line leaves it at 0.
                if (this.sideNoiseRate == 1.0 || (this.sideNoiseRate > 0.0F && Math.random() < sideNoiseRate)) {
                    scale = (float) Math.random()  * 2.0F;
                }
                particles.add(new Particle(this, x, y, renderSize, colorId,
                        0.0F, 0.0F, scale, 0.0F,
                        0, mode, 0.0F));
                if (this.splitRate == 1.0f || (this.splitRate > 0.0F && Math.random() < splitRate)) {
                    // splits is an int, so += truncates; for crayon with stepSize 3.33, splitStep
                    // is about 1.56 and splitCount at most 3, giving unjittered children at
                    // rendered + 1 and rendered + 2.
                    splitCount = (int) (Math.random() * stepSize);
                    splitStep = stepSize/ 6.0f + 1.0F;
                    for (int splits = 1; splits < splitCount; splits+=splitStep) {
                        offset = rendered + splits;
                        offsetX = (float) (offset *  Math.abs(Math.cos(ang))) * directionX;
                        offsetY = (float) (offset * Math.abs(Math.sin(ang))) * directionY;
                        float childX = offsetX + this.originX;
                        float childY = offsetY + this.originY;
                        particles.add(new Particle(this, childX, childY, renderSize, colorId,
                                0.0F, 0.0F, scale, 0.0F,
                                0, mode, 0.0F));
                    }
                }
                rendered += stepSize;
            }
        }
        // The new point becomes the start of the next call's segment before the inherited emitAt
        // runs.
        this.originX = originX;
        this.originY = originY;
        super.emitAt(originX, originY);
        return true;
    }

}

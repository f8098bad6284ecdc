package sunny.huahua;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Iterator;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the background picture and every stroke of the drawing. The pen strokes (line, chalk,
 * crayon and eraser) draw each particle once into a layer that keeps them; the particle strokes are
 * drawn anew on every frame, where their shaders animate them.
 */
public class GlRenderer implements GLSurfaceView.Renderer {

    /**
     * A shape template: polylines of x,y pairs around 0,0 within -1..1, y downwards
     */
    static class Outline {
        public ArrayList items = new ArrayList();

        Outline(float[]... lines) {
            for (float[] line : lines)
                items.add(line);
        }
    }

    public static Outline catNormal = new Outline(new float[] { -0.7F, -0.2F, -0.6F, -0.9F, -0.25F, -0.5F,
            0.25F, -0.5F, 0.6F, -0.9F, 0.7F, -0.2F, 0.5F, 0.4F, 0.0F, 0.6F, -0.5F, 0.4F, -0.7F, -0.2F });
    public static Outline horseNormal = new Outline(
            new float[] { -0.8F, -0.2F, 0.3F, -0.2F, 0.5F, -0.8F, 0.9F, -0.6F, 0.6F, -0.4F, 0.5F, 0.2F,
                    -0.8F, 0.2F, -0.8F, -0.2F },
            new float[] { -0.7F, 0.2F, -0.7F, 0.9F }, new float[] { -0.4F, 0.2F, -0.4F, 0.9F },
            new float[] { 0.2F, 0.2F, 0.2F, 0.9F }, new float[] { 0.45F, 0.2F, 0.45F, 0.9F });
    public static Outline treeNormal = new Outline(
            new float[] { 0.0F, -1.0F, -0.7F, 0.3F, 0.7F, 0.3F, 0.0F, -1.0F },
            new float[] { -0.15F, 0.3F, -0.15F, 1.0F, 0.15F, 1.0F, 0.15F, 0.3F });
    public static Outline heartNormal = new Outline(new float[] { 0.0F, 0.9F, -0.8F, 0.1F, -0.9F, -0.4F,
            -0.6F, -0.8F, -0.2F, -0.7F, 0.0F, -0.4F, 0.2F, -0.7F, 0.6F, -0.8F, 0.9F, -0.4F, 0.8F, 0.1F,
            0.0F, 0.9F });
    public static Outline starNormal = new Outline(new float[] { 0.0F, -1.0F, 0.22F, -0.31F, 0.95F, -0.31F,
            0.36F, 0.12F, 0.59F, 0.81F, 0.0F, 0.38F, -0.59F, 0.81F, -0.36F, 0.12F, -0.95F, -0.31F,
            -0.22F, -0.31F, 0.0F, -1.0F });

    // the colour ids of the configs, and their colours
    static final int FIRST_COLOR = 4097;
    static final int LAST_COLOR = 4104;
    private static final float[][] COLORS = { { 1.0F, 0.25F, 0.25F }, { 1.0F, 0.6F, 0.2F },
            { 1.0F, 0.95F, 0.3F }, { 0.4F, 1.0F, 0.4F }, { 0.3F, 0.9F, 1.0F }, { 0.35F, 0.5F, 1.0F },
            { 0.8F, 0.4F, 1.0F }, { 1.0F, 1.0F, 1.0F } };

    // the particle shapes in the two atlases, 16 to an atlas
    static final int SHAPE_COUNT = 19;
    // the particle textures by id: the two shape atlases, then the pens: line, eraser, crayon, chalk
    private static final int[] TEXTURES = { R.drawable.particle_shapes0, R.drawable.particle_shapes1,
            R.drawable.pen_line, R.drawable.pen_eraser, R.drawable.pen_crayon, R.drawable.pen_chalk };
    private static int[] textures = new int[TEXTURES.length];

    static Bitmap backgroundBitmap;
    static boolean backgroundChanged = false;

    private static final String PARTICLE_VERTEX =
            "attribute vec4 aGroup1;\n" // x, y, size, phase
            + "attribute vec4 aGroup2;\n" // colour
            + "attribute vec4 aGroup3;\n"
            + "attribute vec4 aGroup4;\n"
            + "attribute vec4 aGroup5;\n"
            + "uniform float uScaleX;\n"
            + "uniform float uScaleY;\n"
            + "uniform float uLifeTime;\n" // share of the period, below 0 for none
            + "uniform float uLifeTime_ms;\n"
            + "uniform float uLifeTimeCycle;\n"
            + "uniform float uBlinkTime;\n"
            + "uniform int uLifeCycles;\n"
            + "uniform int uNeonStyle;\n"
            + "uniform float uZetaZ;\n"
            + "uniform float uZetaXY;\n"
            + "varying vec4 vColor;\n"
            + "varying vec3 vTexture;\n"
            + "void main() {\n"
            + "  float t = uLifeTime < 0.0 ? min(uLifeTime_ms / uLifeTimeCycle, 1.0) : fract(uLifeTime - aGroup1.w + 1.0);\n"
            + "  vec2 corner = CORNER;\n"
            + "  vec4 tex = TEXTURE;\n"
            + "  vec2 move = MOTION;\n"
            + "  float size = aGroup1.z * (uNeonStyle == 2 ? 0.5 + t : 1.0);\n"
            + "  vec2 p = aGroup1.xy + move + (corner - 0.5) * size;\n"
            + "  gl_Position = vec4(p.x * uScaleX * 2.0 - 1.0, 1.0 - p.y * uScaleY * 2.0, 0.0, 1.0);\n"
            + "  float blink = uBlinkTime < 0.0 ? 1.0 : 0.6 + 0.4 * sin(6.2832 * uBlinkTime + aGroup1.w);\n"
            + "  vec3 color = uNeonStyle == 1 ? mix(aGroup2.rgb, aGroup2.gbr, t) : aGroup2.rgb;\n"
            + "  vColor = vec4(color, aGroup2.a * blink * (1.0 - t * t));\n"
            + "  vTexture = tex.xyz;\n"
            + "}\n";
    private static final String PARTICLE_FRAGMENT = "precision mediump float;\n"
            + "uniform sampler2D sTexture0;\n"
            + "uniform sampler2D sTexture1;\n"
            + "varying vec4 vColor;\n"
            + "varying vec3 vTexture;\n"
            + "void main() {\n"
            + "  vec4 shape = vTexture.x < 0.5 ? texture2D(sTexture0, vTexture.yz) : texture2D(sTexture1, vTexture.yz);\n"
            + "  gl_FragColor = vColor * shape;\n"
            + "}\n";
    private static final String PEN_VERTEX = "attribute vec4 aGroup1;\n" // x, y from the bottom, u, v
            + "attribute vec4 aGroup2;\n" // colour
            + "attribute vec4 aGroup3;\n" // noise of the size
            + "uniform float uScaleX;\n"
            + "uniform float uScaleY;\n"
            + "uniform float uSize;\n"
            + "varying vec4 vColor;\n"
            + "varying vec2 vUv;\n"
            + "void main() {\n"
            + "  vec2 p = aGroup1.xy + (aGroup1.zw - 0.5) * uSize * (1.0 + 0.2 * aGroup3.x);\n"
            + "  gl_Position = vec4(p.x * uScaleX * 2.0 - 1.0, p.y * uScaleY * 2.0 - 1.0, 0.0, 1.0);\n"
            + "  vColor = aGroup2;\n"
            + "  vUv = aGroup1.zw;\n"
            + "}\n";
    private static final String PEN_FRAGMENT = "precision mediump float;\n"
            + "uniform sampler2D sTexture0;\n"
            + "varying vec4 vColor;\n"
            + "varying vec2 vUv;\n"
            + "void main() {\n"
            + "  vec4 shape = texture2D(sTexture0, vUv);\n"
            + "  DISCARD\n"
            + "  gl_FragColor = vColor * shape;\n"
            + "}\n";
    private static final String TEXTURE_VERTEX = "attribute vec4 aGroup1;\n" // x, y, u, v
            + "varying vec2 vUv;\n"
            + "void main() {\n"
            + "  gl_Position = vec4(aGroup1.xy, 0.0, 1.0);\n"
            + "  vUv = aGroup1.zw;\n"
            + "}\n";
    private static final String TEXTURE_FRAGMENT = "precision mediump float;\n"
            + "uniform sampler2D sTexture0;\n"
            + "varying vec2 vUv;\n"
            + "void main() {\n"
            + "  gl_FragColor = texture2D(sTexture0, vUv);\n"
            + "}\n";

    final Context context;
    private final int[] programs = new int[ProgramType.values().length];
    // the strokes of the drawing, oldest first: the activity's history
    ArrayList particles = new ArrayList();
    boolean useBackground = false;
    // set when the pen layer must be drawn again from the strokes
    boolean redrawLayer = true;
    // takes the picture at the end of the frames while it is set
    volatile DrawingHelper capture;
    int width;
    int height;
    // the whole screen, x, y, u, v: for a picture, whose first row is at the top, and for the layer
    private final FloatBuffer pictureQuad = quad(0.0F);
    private final FloatBuffer layerQuad = quad(1.0F);
    private int backgroundTexture;
    private int layerTexture;
    private int layerBuffer;

    public GlRenderer(Context context) {
        this.context = context;
    }

    public static Color2 colorById(int id) {
        if (id >= FIRST_COLOR && id <= LAST_COLOR) {
            float[] c = COLORS[id - FIRST_COLOR];
            return new Color2(c[0], c[1], c[2], 1.0F);
        }
        // the eraser's 8192, and any other id: nothing
        return new Color2(0.0F, 0.0F, 0.0F, 0.0F);
    }

    public static int getParticleTexture(int id) {
        return textures[id];
    }

    public static void setBackgroundBitmap(Bitmap bitmap) {
        backgroundBitmap = bitmap;
        backgroundChanged = true;
    }

    /**
     * The program of the type, built on first use in this GL context
     */
    public int getProgram(ProgramType type) {
        int i = type.ordinal();
        if (programs[i] == 0) {
            switch (type) {
                case PARTICLE_2D_PROGRAM:
                    programs[i] = buildProgram(PEN_VERTEX, PEN_FRAGMENT.replace("DISCARD", ""));
                    break;
                case PARTICLE_ERASER_PROGRAM:
                    programs[i] = buildProgram(PEN_VERTEX, PEN_FRAGMENT.replace("DISCARD", "if (shape.a < 0.5) discard;"));
                    break;
                case TEXTURE_PROGRAM:
                    programs[i] = buildProgram(TEXTURE_VERTEX, TEXTURE_FRAGMENT);
                    break;
                default:
                    programs[i] = buildProgram(particleVertex(type), PARTICLE_FRAGMENT);
            }
        }
        return programs[i];
    }

    /**
     * Where each kind of stroke keeps the corner of the quad and the texture in its vertex, and how
     * its particles move over their period t
     */
    private static String particleVertex(ProgramType type) {
        String corner = "aGroup3.xy";
        String texture = "aGroup5";
        String motion;
        switch (type) {
            case PARTICLE_GLOWDRAW_PROGRAM:
                corner = "aGroup3.zw";
                motion = "vec2(0.0)";
                break;
            case PARTICLE_FAN_PROGRAM:
                // out in a fan: left, up or right by the particle's direction
                texture = "aGroup4";
                motion = "vec2(aGroup3.w * 0.5, -1.0) * t * aGroup1.z";
                break;
            case PARTICLE_NEON_PROGRAM:
                texture = "aGroup4";
                motion = "vec2(0.0)";
                break;
            case PARTICLE_SNOW_PROGRAM:
                // falling and swaying
                motion = "vec2(sin(6.2832 * t + aGroup3.z) * 10.0, t * aGroup4.x)";
                break;
            case PARTICLE_STARRIVER_PROGRAM:
                // along the stroke, at the particle's speed
                motion = "vec2(cos(aGroup3.z), sin(aGroup3.z)) * aGroup4.x * t";
                break;
            case PARTICLE_NEBULA_PROGRAM:
                // round the point of the stroke the particle was spawned at
                motion = "mat2(cos(6.2832 * t), sin(6.2832 * t), -sin(6.2832 * t), cos(6.2832 * t))"
                        + " * (aGroup1.xy - aGroup4.zw) + aGroup4.zw - aGroup1.xy";
                break;
            case PARTICLE_FIREWORK_PROGRAM:
                // out from the burst, spread by uZetaZ and uZetaXY, falling
                motion = "vec2(cos(6.2832 * aGroup1.w) + uZetaZ, sin(6.2832 * aGroup1.w) + uZetaXY) * aGroup4.x * t"
                        + " + vec2(0.0, 200.0 * t * t)";
                break;
            default:
                // the rail: on to the particle's point on the path
                motion = "(aGroup4.zw - aGroup1.xy) * t";
        }
        return PARTICLE_VERTEX.replace("CORNER", corner).replace("TEXTURE", texture).replace("MOTION", motion);
    }

    private static int buildProgram(String vertexSource, String fragmentSource) {
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, buildShader(GLES20.GL_VERTEX_SHADER, vertexSource));
        GLES20.glAttachShader(program, buildShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource));
        GLES20.glLinkProgram(program);
        return program;
    }

    private static int buildShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        Logger.logDebug("GlRenderer", GLES20.glGetShaderInfoLog(shader));
        return shader;
    }

    private static int newTexture() {
        int[] names = new int[1];
        GLES20.glGenTextures(1, names, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, names[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, DisplayInfo.filter);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, DisplayInfo.filter);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return names[0];
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // a new context: programs and textures are made again
        for (int i = 0; i < programs.length; i++)
            programs[i] = 0;
        for (int i = 0; i < TEXTURES.length; i++) {
            textures[i] = newTexture();
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), TEXTURES[i]);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            bitmap.recycle();
        }
        backgroundTexture = 0;
        backgroundChanged = backgroundBitmap != null;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        this.width = width;
        this.height = height;
        GLES20.glViewport(0, 0, width, height);
        layerTexture = newTexture();
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA,
                GLES20.GL_UNSIGNED_BYTE, null);
        int[] names = new int[1];
        GLES20.glGenFramebuffers(1, names, 0);
        layerBuffer = names[0];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, layerBuffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, layerTexture, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        redrawLayer = true;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        ArrayList strokes = particles;
        if (backgroundChanged) {
            backgroundChanged = false;
            backgroundTexture = newTexture();
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, backgroundBitmap, 0);
        }

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, layerBuffer);
        if (redrawLayer) {
            redrawLayer = false;
            GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            for (Object stroke : strokes) {
                if (!isParticleStroke(stroke))
                    ((ParticleEmitter) stroke).setParticlesVisible(true);
            }
        }
        for (Object stroke : strokes) {
            if (!isParticleStroke(stroke))
                ((ParticleEmitter) stroke).draw(width, height);
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        GLES20.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        if (useBackground && backgroundTexture != 0)
            drawTexture(backgroundTexture, pictureQuad);
        drawTexture(layerTexture, layerQuad);
        for (Iterator i = strokes.iterator(); i.hasNext();) {
            Object stroke = i.next();
            // a stroke whose particles are all gone is dropped
            if (isParticleStroke(stroke) && !((ParticleEmitter) stroke).draw(width, height))
                i.remove();
        }

        if (capture != null)
            capture.onFrameDrawn(width, height);
    }

    private static boolean isParticleStroke(Object stroke) {
        return ((ParticleEmitter) stroke).settings.getDrawMode().isBasicStyle();
    }

    private static FloatBuffer quad(float top) {
        float[] quad = { -1, -1, 0, 1 - top, 1, -1, 1, 1 - top, -1, 1, 0, top, 1, 1, 1, top };
        FloatBuffer vertices = ByteBuffer.allocateDirect(quad.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertices.put(quad).position(0);
        return vertices;
    }

    /**
     * Draws the texture over the whole screen
     */
    private void drawTexture(int texture, FloatBuffer vertices) {
        int program = getProgram(ProgramType.TEXTURE_PROGRAM);
        int location = GLES20.glGetAttribLocation(program, "aGroup1");
        GLES20.glUseProgram(program);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        GLES20.glEnableVertexAttribArray(location);
        GLES20.glVertexAttribPointer(location, 4, GLES20.GL_FLOAT, false, 16, vertices);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "sTexture0"), 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    /**
     * Hands over the strokes to draw
     */
    public void setParticles(ArrayList strokes) {
        particles = strokes;
        redrawLayer = true;
    }

    // pause, resume and restart come from the UI thread while the GL thread may add or drop strokes:
    // they go through a copy of the list
    public void pause(long time) {
        for (Object stroke : particles.toArray())
            ((ParticleEmitter) stroke).pause(time);
    }

    public void resume(long time) {
        for (Object stroke : particles.toArray()) {
            ParticleEmitter emitter = (ParticleEmitter) stroke;
            if (emitter.paused)
                emitter.resume(time);
        }
    }

    /**
     * Starts the animation of every stroke again: its clock goes back to when it was made
     */
    public void restart(long time) {
        for (Object stroke : particles.toArray()) {
            ParticleEmitter emitter = (ParticleEmitter) stroke;
            emitter.pauseTotal = (emitter.paused ? emitter.pauseStart : time) - emitter.createdTime;
            emitter.markDirty();
        }
    }

    /**
     * Takes the newest stroke away; what an eraser stroke took comes back
     */
    void undo() {
        if (particles.isEmpty())
            return;
        Object stroke = particles.remove(particles.size() - 1);
        if (stroke instanceof EraserBrush) {
            EraserBrush eraser = (EraserBrush) stroke;
            for (Object particle : eraser.erasedParticles)
                ((Particle) particle).setAlive(true);
            for (Object brush : eraser.erasedBrushes)
                ((ParticleEmitter) brush).markDirty();
        }
        redrawLayer = true;
    }
}

/*
 * Keeps a list of particles, writes the live ones as textured quads into a GL vertex buffer and
 * draws them through a ParticleShader. Emitting or taking particles only sets dirty; draw rebuilds
 * and uploads the buffer on the next frame when dirty is set, and otherwise redraws the last
 * upload. getElapsed subtracts paused spans, so pause and resume freeze the emitter's clock, and
 * getLifeState compares that clock with period times lifeMultiplier to decide when draw stops.
 */
package sunny.huahua;

import android.graphics.Rect;
import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Iterator;

public class ParticleEmitter { 
	protected ParticleConfig settings;
	protected ParticleShader shader;
	protected Rect dirtyRect;

	protected ArrayList particles = new ArrayList();

	// used to bind the vertex buffer of the particles
	protected int vertexBuffer;

	// the current origin of this emitter
	protected float originX;
	protected float originY;

	protected long firstFrameTime = 0;
	protected long pauseTotal = 0; // how long this particle bud has been paused
	protected long pauseStart = 0; // the time we were paused at

	protected int emitCount; // how many times we've emitted from this thing
	protected long createdTime;

	protected boolean dirty;

	protected boolean paused = false;

	protected int numberOfLoops;

	protected int vertexCount;

	protected int lifeMultiplier;
	protected long lastUpdate;

	protected int floatsPerVertex;

	/**
	 * glGenBuffers needs a current GL context. onStart runs from this constructor, so a subclass
	 * override runs before the subclass's own field initializers.
	 */
	public ParticleEmitter(GlRenderer renderer, ParticleConfig config) {
		this.settings = new ParticleConfig(config);
		
		int[] buffers = new int[1];
		GLES20.glGenBuffers(1, buffers, 0);
		this.vertexBuffer = buffers[0];

		this.originY = 0.0F;
		this.originX = 0.0F;
		this.firstFrameTime = 0L;
		this.emitCount = 0;
		this.dirtyRect = new Rect();
		this.createdTime = System.currentTimeMillis();
		this.lastUpdate = 0L;

		onStart();
	}

	public int writeParticle(int index, int stride, float[] vertices, Particle particle) {
		int vertex = 0;
		// texture coordinates of the two triangles forming a quad
		float[] corners = new float[] { 0.0F, 0.0F, 0.0F, 1.0F, 1.0F, 1.0F, 0.0F, 0.0F, 1.0F, 1.0F, 1.0F, 0.0F };
		// index is the count of vertices already written, so each of the six vertices lands stride
		// floats after the previous one; a dead particle writes nothing and returns 0.
		if (particle.isAlive()) {
			vertex = 0;
			while (vertex < 6) {
				fillVertex(vertices, (stride * index)
						+ (stride * vertex), particle, corners[(vertex * 2)],
						corners[(vertex * 2 + 1)]);
				vertex++;
			}
			return 6;
		}

		return vertex;
	}

	public long getElapsed() {
		if (this.paused) {
			// While paused, the clock reads as of the pause instant and does not advance until
			// resume adds the paused span to pauseTotal.
			return this.pauseStart - this.pauseTotal;
		}

		return System.currentTimeMillis() - this.pauseTotal;
	}

	public ArrayList takeParticlesIn(Rect rect) {
		Iterator iterator = this.particles.iterator();
		ArrayList taken = new ArrayList();

		for (;;) {
			if (!iterator.hasNext())
				return taken;
			Particle particle = (Particle) iterator.next();
			if ((particle.isAlive())
					&& (rect.contains((int) particle.posX, (int) particle.posY))) {
				// Taken particles are marked dead rather than removed, so they stay in the list
				// but drop out of the next vertex rebuild.
				particle.setAlive(false);
				taken.add(particle);
				if (!this.dirty)
					this.dirty = true;
			}
		}
	}

	public void expandDirty(float x, float y, int size) {
		Rect rect = new Rect();
		rect.set((int) x, (int) y, (int) x,
				(int) y);
		// Grows a point into a square: for x=100, y=50 and size=4 the offset gives (98,48) and the
		// inset makes (94,44)-(102,52). The first emission replaces the rect because emitAt calls
		// this before incrementing emitCount.
		rect.offset(-size / 2, -size / 2);
		rect.inset(-size, -size);
		if (this.emitCount == 0)
			this.dirtyRect.set(rect);
		else
			this.dirtyRect.union(rect);
	}

	public void pause(long time) {
		this.pauseStart = time;
		this.paused = true;
	}

	public void setParticlesVisible(boolean visible) {
		Iterator iterator = this.particles.iterator();
		for (;;) {
			if (!iterator.hasNext()) {
				this.dirty = true;
				return;
			}
			((Particle) iterator.next()).setAlive(visible);
		}
	}

	public void fillVertex(float[] vertices, int offset, Particle particle,
			float u, float v) {
		int i = 0;

		while (i < this.floatsPerVertex) {
			vertices[i] = 0.0F;
			i++;
		}

	}

	public boolean isNearOrigin(float x, float y) {
		float distX = (x - this.originX) * (x - this.originX);
		float distY = (y - this.originY) * (y - this.originY);
		float radius = getRadius();
		// The test compares squared distances, so no square root is needed, and it is inclusive;
		// with the base getRadius of 0 only the exact origin counts.
		return !(distX + distY > radius * radius);
	}

	public boolean draw(int width, int height) {
		LifeState state = getLifeState();
		long lifetime = this.settings.getPeriod() * lifeMultiplier;

		if (state == LifeState.LIFE_DEAD) {
			return false;
		}

		// A dying emitter rebuilds on every frame, so particles that expired since the last upload
		// are dropped.
		if (state == LifeState.LIFE_DIEING)
			this.dirty = true;

		int count = this.particles.size();
		int maxVertices = count * 6;
		if (maxVertices <= 0) {
			return true;
		}

		if (this.dirty) {
			int written = 0;
			// The array is sized for every particle, but only the written vertices are uploaded:
			// with 10 particles and 20 floats per vertex it holds 1200 floats, and 3 live
			// particles upload 18 vertices, 20*18*4 = 1440 bytes.
			float[] vertices = new float[maxVertices * this.floatsPerVertex];

			for (int index = 0; index < count; index++) {
				Particle particle = (Particle) this.particles.get(index);
				if (particle.isAlive() && !particle.isExpired(lifetime)) {
					written += writeParticle(written, this.floatsPerVertex,
							vertices, particle);
				}
			}

			// With nothing live the emitter reports nothing drawn; dirty stays set, so the next
			// frame tries again.
			if (written == 0) {
				return false;
			}

			FloatBuffer buffer = FloatBuffer.wrap(vertices);
			GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, this.vertexBuffer);
			GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, this.floatsPerVertex
					* written * 4, ((Buffer) buffer).position(0),
					GLES20.GL_STREAM_DRAW);
			GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
			this.dirty = false;
			this.vertexCount = written;
		}

		// The program must be in use before uniforms are set, and the buffer is bound before its
		// attribute pointers are set up.
		this.shader.use();
		this.shader.bindVertexBuffer(this.vertexBuffer, this.floatsPerVertex);
		this.shader.setScale(width, height);
		this.shader.applyUniforms(this.settings, this.createdTime,
				this.numberOfLoops);
		onDraw();
		this.shader.bindTextures();
		this.shader.drawParticles(this.vertexCount);
		return true;
	}

	public void recordLastUpdate() {
		this.lastUpdate = getElapsed();
	}

	public void resume(long time) {
		this.pauseTotal += time - this.pauseStart;
		this.pauseStart = 0L;
		this.paused = false;
	}

	public boolean hitTest(float x, float y) {
		// An origin of exactly (0,0) counts as unset, so nothing hits until the origin moves.
		if ((this.originX == 0.0F) && (this.originY == 0.0F))
			return false;

		return isNearOrigin(x, y);
	}

	public void onStart() {
		if (this.settings.sizeRandomMode == RandomMode.RANDOM_FINGER) {
			this.settings.setScaledSize(this.settings.randomSize());
		}
	}

	public boolean emitAt(float x, float y) {
		expandDirty(x, y, 4);

		this.dirty = true;
		this.emitCount = (1 + this.emitCount);
		return true;
	}

	public int getEmitCount() {
		return this.emitCount;
	}

	protected float distanceTo(float x, float y) {
		if (this.emitCount == 0)
			return 0.0F;
		float dx = x - this.originX;
		float dy = y - this.originY;
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	public float getRadius() {
		return 0.0F;
	}

	protected float angleTo(float x, float y) {
		if (this.emitCount == 0)
			return 0.0F;

		float dx = x - this.originX;
		float dy = y - this.originY;
		float angle;
		// The result lies in [0, 2π): dx=-1, dy=-1 gives atan2 -3π/4, shifted to 5π/4. A point
		// with dx 0 and dy not negative, the origin itself included, yields π/2.
		if (dx == 0.0F && dy >= 0.0F)
			angle = 3.1415925F / 2.0F;
		else
			angle = (float) Math.atan2(dy, dx);

		if (angle < 0.0F)
			angle += 3.1415925F * 2.0F;

		return angle;
	}

	public LifeState getLifeState() {
		long elapsed = getElapsed();
		long age = elapsed - this.createdTime;
		// Before recordLastUpdate has run, sinceUpdate is 0, so an over-age emitter stays dying
		// rather than dead.
		long sinceUpdate = this.lastUpdate == 0L ? 0L : elapsed - this.lastUpdate;
		long lifetime = this.settings.getPeriod() * lifeMultiplier;

		// A non-positive lifetime never expires. With period 1000 and lifeMultiplier 2 the
		// lifetime is 2000, so age 2500 with the last update 2200 ago counts as dead.
		if (lifetime > 0L && age > lifetime) {
			return sinceUpdate > lifetime ? LifeState.LIFE_DEAD : LifeState.LIFE_DIEING;
		}

		return LifeState.LIFE_HEALTHY;
	}

	public void onDraw() {
	}

	public void onTouch(float x, float y) {
	}

	public Rect getDirtyRect() {
		return this.dirtyRect;
	}

	public void markDirty() {
		this.dirty = true;
	}

	public float getCurrentSize() {
		float size = 0.0F;
		try {
			// An empty list throws here and the exception is caught, leaving 0.
			size = ((Particle) this.particles.get(0)).age;
		} catch (Exception e) {
		}
		return size;
	}
}

/*
 * Wraps one GL program for particle drawing: the constructor looks up attribute and uniform
 * locations once, and an emitter's draw then calls use, bindVertexBuffer, setScale, applyUniforms,
 * bindTextures and drawParticles on each frame. Uniform calls affect the program currently in use,
 * so use must come first. The timing uniforms read the owning emitter's clock and settings.
 */
package sunny.huahua;

import android.opengl.GLES20;

public class ParticleShader {   
  protected int program;
  protected int group1Location;
  protected int group2Location;
  protected int group3Location;
  protected int group4Location;
  protected int group5Location;
  final ParticleEmitter emitter;
  protected int scaleXLocation;
  protected int scaleYLocation;
  protected int lifeTimeLocation;
  protected int lifeTimeMsLocation;
  protected int lifeTimeCycleLocation;
  protected int lifeCyclesLocation;
  protected int blinkTimeLocation;
  protected int neonStyleLocation;
  protected int texture0Location;
  protected int texture1Location;
  protected int zetaZLocation;
  protected int zetaXYLocation;

	public ParticleShader(ParticleEmitter emitter, GlRenderer renderer, ProgramType type) {
      this.emitter = emitter;

      this.program = -1;
      this.group1Location = -1;
      this.group2Location = -1;
      this.group3Location = -1;
      this.group4Location = -1;
      this.group5Location = -1;
      this.scaleXLocation = -1;
      this.scaleYLocation = -1;
      this.lifeTimeLocation = -1;
      this.lifeTimeMsLocation = -1;
      this.lifeTimeCycleLocation = -1;
      this.lifeCyclesLocation = -1;
      this.blinkTimeLocation = -1;
      this.neonStyleLocation = -1;
      this.zetaZLocation = -1;
      this.zetaXYLocation = -1;
      this.texture0Location = -1;
      this.texture1Location = -1;
    
      // Each location starts at -1 and is then replaced by a lookup against the renderer's
      // program; GL also returns -1 for a name the program lacks.
      this.program = renderer.getProgram(type);

      this.group1Location = GLES20.glGetAttribLocation(this.program, "aGroup1");
      this.group2Location = GLES20.glGetAttribLocation(this.program, "aGroup2");
      this.group3Location = GLES20.glGetAttribLocation(this.program, "aGroup3");
      this.group4Location = GLES20.glGetAttribLocation(this.program, "aGroup4");
      this.group5Location = GLES20.glGetAttribLocation(this.program, "aGroup5");

      this.scaleXLocation = GLES20.glGetUniformLocation(this.program, "uScaleX");
      this.scaleYLocation = GLES20.glGetUniformLocation(this.program, "uScaleY");
      this.lifeTimeLocation = GLES20.glGetUniformLocation(this.program, "uLifeTime");
      this.lifeTimeMsLocation = GLES20.glGetUniformLocation(this.program, "uLifeTime_ms");
      this.lifeTimeCycleLocation = GLES20.glGetUniformLocation(this.program, "uLifeTimeCycle");
      this.lifeCyclesLocation = GLES20.glGetUniformLocation(this.program, "uLifeCycles");
      this.blinkTimeLocation = GLES20.glGetUniformLocation(this.program, "uBlinkTime");
      this.neonStyleLocation = GLES20.glGetUniformLocation(this.program, "uNeonStyle");

      this.zetaZLocation = GLES20.glGetUniformLocation(this.program, "uZetaZ");
      this.zetaXYLocation = GLES20.glGetUniformLocation(this.program, "uZetaXY");

      this.texture0Location = GLES20.glGetUniformLocation(this.program, "sTexture0");
      this.texture1Location = GLES20.glGetUniformLocation(this.program, "sTexture1");
	}

	public void use() {
		GLES20.glUseProgram(this.program);
	}

	public void drawParticles(int vertexCount) {
		GLES20.glEnable(GLES20.GL_BLEND);

		// additive blending
		GLES20.glBlendFunc ( GLES20.GL_SRC_ALPHA, GLES20.GL_ONE );
		GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vertexCount);
		// Blending is switched off again so later drawing does not inherit this blend state.
		GLES20.glDisable(GLES20.GL_BLEND);
	}

	public void bindVertexBuffer(int vertexBuffer, int floatsPerVertex) {
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBuffer);

		// Five vec4 attributes are read from each vertex at byte offsets 0, 16, 32, 48 and 64, so
		// floatsPerVertex must be at least 20; with 20 the stride is 80 bytes.
		GLES20.glEnableVertexAttribArray(this.group1Location);
		GLES20.glEnableVertexAttribArray(this.group2Location);
		GLES20.glEnableVertexAttribArray(this.group3Location);
		GLES20.glEnableVertexAttribArray(this.group4Location);
		GLES20.glEnableVertexAttribArray(this.group5Location);

		// stride in bytes, 4 bytes per float; each group holds 4 floats
		GLES20.glVertexAttribPointer(this.group1Location, 4, GLES20.GL_FLOAT, false, floatsPerVertex * 4, 0);
		GLES20.glVertexAttribPointer(this.group2Location, 4, GLES20.GL_FLOAT, false, floatsPerVertex * 4, 16);
		GLES20.glVertexAttribPointer(this.group3Location, 4, GLES20.GL_FLOAT, false, floatsPerVertex * 4, 32);
		GLES20.glVertexAttribPointer(this.group4Location, 4, GLES20.GL_FLOAT, false, floatsPerVertex * 4, 48);
		GLES20.glVertexAttribPointer(this.group5Location, 4, GLES20.GL_FLOAT, false, floatsPerVertex * 4, 64);
	}

	public void applyUniforms(ParticleConfig emitterProperties, long startTime, int numberOfLoops) {
		// elapsed comes from the emitter, so pausing it freezes these uniforms too; the fractions
		// use the emitter's own settings, while the period comes from the config passed in.
		long elapsed = this.emitter.getElapsed();
		float lifePercent = this.emitter.settings.lifeFraction(elapsed);
		float blinkPercent = this.emitter.settings.cycleFraction(elapsed);
		long startedAgo = elapsed - startTime;
		int cyclesElapsed = this.emitter.settings.cyclesElapsed(elapsed - this.emitter.firstFrameTime);

		if (numberOfLoops > 0) {
			// Wraps the cycle count into the loop range: 7 elapsed cycles with 3 loops gives 1; a
			// loop count of 0 or less leaves the count unwrapped.
			cyclesElapsed %= numberOfLoops;
		}
		GLES20.glUniform1f(this.lifeTimeLocation, lifePercent);
		GLES20.glUniform1f(this.blinkTimeLocation, blinkPercent);
		GLES20.glUniform1i(this.lifeCyclesLocation, cyclesElapsed);
		// Milliseconds since startTime, passed as a float.
		GLES20.glUniform1f(this.lifeTimeMsLocation, (float)startedAgo);
		GLES20.glUniform1f(this.lifeTimeCycleLocation, (float)emitterProperties.getPeriod());
	}

	public void bindTextures() {
		// Sampler sTexture0 reads unit 0 and sTexture1 reads unit 1; each texture is bound only
		// after its unit is made active.
		GLES20.glUniform1i(this.texture0Location, 0);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, GlRenderer.getParticleTexture(0));

		GLES20.glUniform1i(this.texture1Location, 1);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, GlRenderer.getParticleTexture(1));
	}

	public void setScale(int width, int height) {
		// Reciprocals map pixel sizes to the viewport: a width of 1000 gives 0.001, and a zero
		// width gives infinity because this is float division.
		GLES20.glUniform1f(this.scaleXLocation, 1.0F / width);
		GLES20.glUniform1f(this.scaleYLocation, 1.0F / height);
	}
}

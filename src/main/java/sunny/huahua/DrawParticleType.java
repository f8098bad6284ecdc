/*
 * Lists particle drawing styles, each carrying an int code whose bits classify it: bit 0x100 marks
 * the chalk family, bit 0x200 the eraser family, and a style with neither bit is basic.
 */
package sunny.huahua;

public enum DrawParticleType {
	DRAW_PARTICLE_GLOWDRAW(0),
	DRAW_PARTICLE_FAN(1),
	DRAW_PARTICLE_STARRIVER(2),
	DRAW_PARTICLE_STARRIVER_FLOW(3),
	DRAW_PARTICLE_STARRIVER_NEBULA(4),
	DRAW_PARTICLE_NEON_COLOR(5),
	DRAW_PARTICLE_NEON_SIZE(6),
	DRAW_PARTICLE_SNOW(7),
	DRAW_PARTICLE_RAIL(8),
	DRAW_PARTICLE_SHATTER(8),
	DRAW_PARTICLE_FIREWORK(9),
	DRAW_PARTICLE_LINE(256),
	DRAW_PARTICLE_CHALK(257),
	DRAW_PARTICLE_CRAYON(258),
	DRAW_PARTICLE_ERASER(512);
	
	private int value = 0;
	
	private DrawParticleType(int value){
		this.value = value;
	}
	
	public int getValue(){
		return this.value;
	}
	
	public boolean isChalkFamily(){
		// For example CRAYON is 258, and 258 & 0x100 is 256, so it is chalk; ERASER is 512, which
		// lacks that bit.
		return (this.value & 0x100) > 0;
	}
	
	public boolean isEraserFamily(){
		return (this.value & 0x200) > 0;
	}
	
	public boolean isBasicStyle(){
		return !this.isChalkFamily() && !this.isEraserFamily();
	}
}

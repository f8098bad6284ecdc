package sunny.huahua;

/**
 * The shader programs of the renderer: one for each kind of stroke, and one that draws a texture
 * over the screen
 */
public enum ProgramType {
    PARTICLE_GLOWDRAW_PROGRAM,
    PARTICLE_FAN_PROGRAM,
    PARTICLE_STARRIVER_PROGRAM,
    PARTICLE_NEBULA_PROGRAM,
    PARTICLE_NEON_PROGRAM,
    PARTICLE_SNOW_PROGRAM,
    PARTICLE_RAIL_PROGRAM,
    PARTICLE_FIREWORK_PROGRAM,
    PARTICLE_2D_PROGRAM,
    PARTICLE_ERASER_PROGRAM,
    TEXTURE_PROGRAM
}

package sunny.huahua;

/**
 * The star river: stars that drift along the stroke; as a flow they stream along it faster
 */
public class ParticleEmitter2 extends SnowEmitter {

	public ParticleEmitter2(GlRenderer renderer, ParticleConfig config){
		super(renderer, config);
		// unlike the snow, the stars stay
		lifeMultiplier = 0;
		shader = new ParticleShader(this, renderer, ProgramType.PARTICLE_STARRIVER_PROGRAM);
	}

	public static void applyDefaults(ParticleConfig config){
		if (config.getDrawMode() == DrawParticleType.DRAW_PARTICLE_STARRIVER_FLOW){
			config.setPeriod(4000);
			config.setScaledSize(25);
			config.setRandomness(400);
		}else{
			config.setPeriod(8000);
			config.setScaledSize(20);
			config.setRandomness(100);
		}
		config.setCycleLength(1500);
		config.setSizeRange(15, 45);
		config.setShapeRandomMode(RandomMode.RANDOM_FULL);
		config.sizeRandomMode = RandomMode.RANDOM_FINGER;
	}

	@Override
	public void spawnParticles(float x, float y){
		DrawParticleType style = settings.getDrawMode();
		settings.applyColorRandom(emitCount);
		int colorId = settings.getColorId();
		settings.applyShapeRandom(emitCount);
		int shapeId = settings.getShapeId();

		long now = System.currentTimeMillis();
		float age = settings.lifeFraction(now);
		// the way the stroke goes, and how far a star drifts that way in a period
		float direction = angleTo(x, y);
		float minR = settings.getRandomness();
		float speed = settings.randomSpread(1f, minR / 2, minR);
		float enterX = settings.randomScale();
		float colorRnd = settings.randomSign();

		spawnParticle(x, y, colorId, age, direction, enterX, speed, shapeId, style, colorRnd);
	}
}

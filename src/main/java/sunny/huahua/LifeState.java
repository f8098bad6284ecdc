/*
 * Stages an emitter moves through in getLifeState: healthy, dying, then dead.
 */
package sunny.huahua;

public enum LifeState {
	LIFE_HEALTHY,
	LIFE_DIEING,
	LIFE_DEAD,
}

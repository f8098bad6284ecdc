package sunny.huahua;

/**
 * Called by the ShakeDetector when the device is shaken
 */
public interface ShakeListener {
    void onShake();
}

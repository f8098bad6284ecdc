/*
 * On shake, restarts the glow view's emitter at the current time and refreshes the activity;
 * skipped when no glow view exists.
 */
package sunny.huahua;

class PeriodicUpdateListener implements ShakeListener
{
    final GlowActivity activity;

    PeriodicUpdateListener(GlowActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onShake()
    {
        if (activity.glowView != null)
        {
            activity.glowView.emitter.restart(System.currentTimeMillis());
            activity.refresh();
        }
    }
}

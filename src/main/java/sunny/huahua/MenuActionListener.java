/*
 * Forwards the two ActionCallback events to the activity: the primary action calls
 * handlePrimaryAction and the secondary calls handleSecondaryAction.
 */
package sunny.huahua;

class MenuActionListener implements com.daltalor.studio.common.callback.ActionCallback
{
    final GlowActivity activity;

    MenuActionListener(GlowActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPrimaryAction()
    {
        activity.handlePrimaryAction();
    }

    @Override
    public void onSecondaryAction()
    {
        activity.handleSecondaryAction();
    }

}

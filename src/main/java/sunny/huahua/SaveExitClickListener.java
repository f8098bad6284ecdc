/*
 * On click, saves through saveOnExit and then finishes the activity, so the save call is made
 * before finish is requested.
 */
package sunny.huahua;

import android.content.DialogInterface;

class SaveExitClickListener implements DialogInterface.OnClickListener
{
    final GlowActivity activity;

    SaveExitClickListener(GlowActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.saveOnExit();
        activity.finish();
    }
}

/*
 * Dialog click listener that finishes the held GlowActivity on any click, ignoring the dialog and
 * button index.
 */
package sunny.huahua;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener
{
    final GlowActivity activity;

    FinishOnClickListener(GlowActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.finish();
    }
}

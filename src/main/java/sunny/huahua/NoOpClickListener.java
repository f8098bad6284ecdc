/*
 * Dialog click listener whose onClick ignores the click; the activity reference it keeps is never
 * read.
 */
package sunny.huahua;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener
{
    final GlowActivity activity;

    NoOpClickListener(GlowActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Do nothing
    }
}

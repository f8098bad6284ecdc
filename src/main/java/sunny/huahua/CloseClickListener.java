/*
 * Dialog button listener that ends the held GlowActivity by calling finish on any click, whichever
 * dialog or button index is passed in.
 */
package sunny.huahua;

import android.content.DialogInterface;

class CloseClickListener implements DialogInterface.OnClickListener
{
    final GlowActivity activity;

    CloseClickListener(GlowActivity activity)
    {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.finish();
    }

}

/*
 * Handles timer and save messages on the handler's thread. Code 100 asks the glow view to clear,
 * unless the view is missing or the activity is paused. Codes 101 and 102 show save success or
 * failure toasts, and 103 shows save progress as a percentage.
 */
package sunny.huahua;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class MessageHandler extends Handler
{
    final GlowActivity activity;

    MessageHandler(GlowActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 100:
                if (activity.glowView != null)
                {
                    if (!activity.paused)
                    {
                        activity.glowView.requestClear();
                    }
                }
                break;
            case 101:
                Toast.makeText(activity.getApplicationContext(), R.string.toast_save_complete, Toast.LENGTH_SHORT).show();
                Logger.logDebug("GlowActivity", "Save completed !");
                break;
            case 102:
                Toast.makeText(activity.getApplicationContext(), R.string.toast_save_fail, Toast.LENGTH_SHORT).show();
                Logger.logDebug("GlowActivity", "Save failed !");
                break;
            case 103:
                // Progress is arg1 over arg2 as a whole percent, so arg2 must be nonzero; for
                // example 3 over 8 gives 300 / 8 = 37 by integer division.
                int progress = msg.arg1 * 100 / msg.arg2;
                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.toast_save_progress) + "(" + progress + "%)", Toast.LENGTH_SHORT).show();
                Logger.logDebug("GlowActivity", "Save in progress !");
                break;
        }
        super.handleMessage(msg);
    }
}

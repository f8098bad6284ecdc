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
                Toast toast = Toast.makeText(activity.getApplicationContext(), R.string.toast_save_complete, Toast.LENGTH_SHORT);
                toast.show();
                Logger.logDebug("GlowActivity", "Save completed !");
                break;
            case 102:
                Toast toast2 = Toast.makeText(activity.getApplicationContext(), R.string.toast_save_fail, Toast.LENGTH_SHORT);
                toast2.show();
                Logger.logDebug("GlowActivity", "Save failed !");
                break;
            case 103:
                int progress = msg.arg1 * 100 / msg.arg2;
                Toast t = Toast.makeText(activity.getApplicationContext(), activity.getString(2131034195) + "(" + progress + "%)", Toast.LENGTH_SHORT);
                t.show();
                Logger.logDebug("GlowActivity", "Save in progress !");
                break;
        }
        super.handleMessage(msg);
    }
}

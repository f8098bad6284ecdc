/*
 * Timer task that sends message code 100 to the activity's handler on each run rather than
 * touching views from the timer thread.
 */
package sunny.huahua;

import android.os.Message;

import java.util.TimerTask;

class RefreshTimerTask extends TimerTask
{
    final GlowActivity activity;

    RefreshTimerTask(GlowActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        Message msg = new Message();
        msg.what = 100;
        activity.handler.sendMessage(msg);
    }
}

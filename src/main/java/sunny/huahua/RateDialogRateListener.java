/*
 * Handles a click in a dialog whatever the button index: it calls markRated on the activity, then
 * PosterAds.openStore.
 */
package sunny.huahua;

import android.content.DialogInterface;

import com.daltalor.ads.PosterAds;

class RateDialogRateListener implements DialogInterface.OnClickListener
{
    final GlowActivity activity;

    RateDialogRateListener(GlowActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.markRated();
        new PosterAds().openStore(activity);
    }
}

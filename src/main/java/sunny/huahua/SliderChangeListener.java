/*
 * Applies a seek bar's value to the glow view only when the user lets go of the thumb. The 0 to
 * 100 progress is passed, together with the configured value range, to the activity's mapValue.
 * The result goes to setSize or setLifetime, according to the control id given at construction.
 */
package sunny.huahua;

import android.widget.SeekBar;

public class SliderChangeListener implements SeekBar.OnSeekBarChangeListener
{
    final GlowActivity activity;

    final int minProgress = 0;
    final int maxProgress = 100;
    private int valueMin, valueMax, controlId;

    public SliderChangeListener(GlowActivity activity, int valueMin, int valueMax, int controlId)
    {
        this.activity = activity;
        this.valueMin = valueMin;
        this.valueMax = valueMax;
        this.controlId = controlId;

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
        int p = seekBar.getProgress();
        int level = activity.mapValue(valueMin, valueMax, minProgress, maxProgress, p);
        switch (controlId)
        {
            case R.id.seekbar_size:
                activity.glowView.setSize(level);
                break;

            case R.id.seekbar_lifetime:
                activity.glowView.setLifetime(level);
                break;
            // Any other control id is ignored.
            default:
                break;
        }
    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar){}

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser){}
}

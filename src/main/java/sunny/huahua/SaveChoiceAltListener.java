/*
 * Reads which save type radio button is checked in the dialog and calls saveDrawing, true first
 * when the animation choice is checked, passing true as the second argument where
 * SaveChoiceListener passes false.
 */
package sunny.huahua;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.RadioGroup;

class SaveChoiceAltListener implements DialogInterface.OnClickListener
{
    final GlowActivity activity;

    SaveChoiceAltListener(GlowActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        Dialog d = (Dialog) dialog;
        RadioGroup g = (RadioGroup) d.findViewById(R.id.radioGroupSaveType);
        int selected = g.getCheckedRadioButtonId();
        activity.saveDrawing(selected == R.id.radioButtonSaveAnim, true);
    }
}

package sunny.huahua;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Tells a new user how to draw; shown on the first opening of the drawing screen
 */
public class IntroductionDialog extends AlertDialog {

    public IntroductionDialog(Context context) {
        super(context);
        setTitle(R.string.intro_title);
        setMessage(context.getString(R.string.intro_msg));
        setButton(BUTTON_POSITIVE, context.getString(R.string.intro_ok), (DialogInterface.OnClickListener) null);
    }
}

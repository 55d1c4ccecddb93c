package lanravia.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the centred pop-ups: no title, transparent window background. Subclasses size and
 * place the window in {@link #setDialogParam()}, which runs on every show once the content is set.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context, R.style.lanravia_dialog);
    }

    @Override
    protected void onStart() {
        super.onStart();
        setDialogParam();
    }

    /** Sets the window's size, position and animation; the default keeps the theme's. */
    protected void setDialogParam() {
    }
}

package lanravia.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * The app's one progress dialog, shown around requests. Showing it again while it is up keeps the
 * same dialog; a context that is null or not a live activity shows nothing.
 */
public class LoadingDialog {

    private static Dialog sDialog;
    private static Activity sOwner;

    public static void showLoading(Context context) {
        Activity activity = activity(context);
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (sDialog != null && sOwner == activity && sDialog.isShowing()) {
            return;
        }
        dismissLoading();
        Dialog dialog = new Dialog(activity, R.style.lanravia_dialog);
        dialog.setContentView(R.layout.lanravia_loading);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        sDialog = dialog;
        sOwner = activity;
    }

    public static void dismissLoading() {
        Dialog dialog = sDialog;
        sDialog = null;
        sOwner = null;
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // The activity's window is already gone.
            }
        }
    }

    private static Activity activity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}

/*
 * Keeps a single progress dialog bound to one context; callers show it with a message and destroy
 * it when done.
 */
package tw.solvetro.android.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * One progress dialog at a time. getInstance(null) returns the current instance, so destroy() can be
 * called from callbacks that hold no context; a new context closes the old dialog and binds to it.
 */
public class ProgressDialogUtils {
    private static ProgressDialogUtils instance;
    private final Context context;
    private ProgressDialog dialog;

    private ProgressDialogUtils(Context context) {
        this.context = context;
    }

    public static synchronized ProgressDialogUtils getInstance(Context context) {
        // A null context never replaces the instance. But when no instance exists yet, it creates
        // one with a null context, and that instance's show() does nothing.
        if (instance == null || (context != null && context != instance.context)) {
            if (instance != null) {
                instance.destroy();
            }
            instance = new ProgressDialogUtils(context);
        }
        return instance;
    }

    public void show(String msg) {
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        // The dialog is created once per instance and reused, so repeated show() calls only change
        // the message. Touching outside the dialog does not close it.
        if (dialog == null) {
            dialog = new ProgressDialog(context);
            dialog.setCanceledOnTouchOutside(false);
        }
        dialog.setMessage(msg);
        dialog.show();
    }

    public void destroy() {
        // 窗口已销毁时不能再 dismiss
        if (dialog != null && dialog.isShowing()
                && !(context instanceof Activity && ((Activity) context).isDestroyed())) {
            dialog.dismiss();
        }
        // Cleared even when dismiss was skipped, so the next show() builds a fresh dialog.
        dialog = null;
    }
}

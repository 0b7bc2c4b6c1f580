package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The spinner that stays up while the edited image is saved.
 */
public class LoadingDialog {

    private static ProgressDialog dialog;

    public static void showDialog(Context context) {
        dialog = new ProgressDialog(context);
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}

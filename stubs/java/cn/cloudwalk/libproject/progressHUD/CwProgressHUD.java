/*
 * Stand-in for the CloudWalk face-liveness SDK's progress dialog (vendor AAR), written from the
 * app's calls: a plain spinner dialog.
 */
package cn.cloudwalk.libproject.progressHUD;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

public class CwProgressHUD {

    public enum Style {
        SPIN_INDETERMINATE
    }

    private final Dialog dialog;
    private float dimAmount = 0;

    private CwProgressHUD(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public static CwProgressHUD create(Context context) {
        return new CwProgressHUD(context);
    }

    /**
     * Here the style and, below, the animation speed are ignored. The dialog always shows the
     * platform's default ProgressBar, whatever look the SDK's own HUD gives them.
     */
    public CwProgressHUD setStyle(Style style) {
        return this;
    }

    public CwProgressHUD setCancellable(boolean cancellable) {
        dialog.setCancelable(cancellable);
        return this;
    }

    public CwProgressHUD setAnimationSpeed(int speed) {
        return this;
    }

    public CwProgressHUD setDimAmount(float amount) {
        dimAmount = amount;
        if (dialog.getWindow() != null) {
            dialog.getWindow().setDimAmount(amount);
        }
        return this;
    }

    public CwProgressHUD show() {
        dialog.show();
        return this;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}

/*
 * Shows and hides a loading overlay: an undimmed, transparent, non-cancelable dialog with an
 * animated webp. Each instance holds at most one dialog and reuses it while it is showing.
 */
package com.dradelix.nike.ui.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import androidx.appcompat.app.AppCompatDialog;

import com.dradelix.nike.R;
import com.dradelix.nike.debug.DException;
import com.dradelix.nike.utils.WebpUtil;
import com.facebook.drawee.view.SimpleDraweeView;

public class LoadingDialog {

    public static final String TAG = "LoadingDialog";

    private AppCompatDialog progressDialog;

    /**
     * Dismisses the dialog and clears the reference, so the next progressOn builds a new one.
     * Unlike progressOn, it runs on the caller's thread.
     */
    public void progressOff() {
        if(progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void progressOn(final Activity activity) {
        if(activity == null || activity.isFinishing()) return;

        // Dialog creation is posted to the UI thread so that callers may call from any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Skips the build when the dialog is already showing, so repeated calls do not
                    // stack overlays.
                    if(progressDialog == null || !progressDialog.isShowing()) {
                        progressDialog = new AppCompatDialog(activity);
                        progressDialog.setCancelable(false);

                        if(progressDialog.getWindow() != null) {
                            progressDialog.getWindow().setDimAmount(0.0F);
                            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        }

                        progressDialog.setContentView(R.layout.dialog_loading_progress);
                        SimpleDraweeView loadingImageView = progressDialog.findViewById(R.id.webp_loading);

                        WebpUtil.showWebpImage(progressDialog.getContext(), loadingImageView, R.drawable.webp_loading);

                        // Checked again because the activity can start finishing between posting
                        // the Runnable and running it.
                        if(!activity.isFinishing()){
                            progressDialog.show();
                        }
                    }
                } catch (Exception e) {
                    // Exceptions are reported through DException and not rethrown, so a failed
                    // overlay never crashes the caller.
                    DException.onTracking(TAG, "progressOn", e);
                }
            }
        });
    }
}

/*
 * Shared base for the API service classes. It keeps the context and an optional activity, and
 * looks up the analytics service as soon as either constructor runs. It gives subclasses helpers
 * that show toasts on the UI thread and toggle the activity's loading dialog.
 */
package com.dradelix.nike.service;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.dradelix.nike.data.model.toast.ToastMsg;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.service.firebase.analytics.FirebaseAnalyticsService;
import com.dradelix.nike.ui.activity.BaseActivity;

public abstract class BaseService {
    public static final String TAG = BaseService.class.getSimpleName();

    protected Context context;
    protected Activity activity;

    protected FirebaseAnalyticsService analyticsService;

    /**
     * This form leaves activity null, so toasts and loading dialogs are skipped for services built
     * this way.
     */
    protected BaseService(Context context) {
        this.context = context;
        construct();
    }

    protected BaseService(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        construct();
    }

    private void construct() {
        analyticsService = FirebaseAnalyticsService.getInstance(context);
    }

    /**
     * Debug-only messages are dropped unless debug mode is on. The rest are posted through the
     * activity's UI thread, and only while isActivityInvalid is false.
     */
    protected void showToast(final ToastMsg toastMsg) {
        if (!DConfig.isDebugMode()) {
            if (toastMsg.isDebug()) {
                return;
            }
        }

        if (!isActivityInvalid()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, toastMsg.getMsg(), Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    protected String getName() {
        return TAG;
    }

    protected boolean isActivityInvalid() {
        if (context == null || activity == null || activity.isFinishing()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The activity is cast to BaseActivity, so any non-null activity passed in must extend it;
     * hideLoading has the same rule.
     */
    protected void showLoading() {
        if (activity != null) {
            ((BaseActivity) activity).showLoadingDialog();
        }
    }

    protected void hideLoading() {
        if (activity != null) {
            ((BaseActivity) activity).hideLoadingDialog();
        }

    }

    public FirebaseAnalyticsService getFirebaseAnalyticsService() {
        return analyticsService;
    }
}

// Stand-in for TopSnackbar's TSnackbar (com.androidadvance.topsnackbar): a snackbar shown at the top of the
// screen. make() finds the parent (a CoordinatorLayout or the content FrameLayout) above the given view and
// builds the snackbar view (a LinearLayout holding the message); show() adds it at the top of that parent and
// removes it when its duration has passed. Only one snackbar is shown at a time.
package com.androidadvance.topsnackbar;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final class TSnackbar {
    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;

    private static final long SHORT_DURATION_MS = 1500;
    private static final long LONG_DURATION_MS = 2750;

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static TSnackbar current;

    private final ViewGroup targetParent;
    private final LinearLayout view;
    private final TextView messageView;
    private int duration;
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            dismissNow();
        }
    };

    private TSnackbar(ViewGroup parent) {
        targetParent = parent;
        Context context = parent.getContext();
        // A plain LinearLayout holding only the message, with no action button, unlike
        // TopSnackbar's own layout.
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.HORIZONTAL);
        messageView = new TextView(context);
        view.addView(messageView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public static TSnackbar make(View view, CharSequence text, int duration) {
        ViewGroup parent = findSuitableParent(view);
        if (parent == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view.");
        }
        TSnackbar snackbar = new TSnackbar(parent);
        snackbar.setText(text);
        snackbar.setDuration(duration);
        return snackbar;
    }

    public TSnackbar setText(CharSequence message) {
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        return this;
    }

    public TSnackbar setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public View getView() {
        return view;
    }

    public void show() {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                showNow();
            }
        });
    }

    private void showNow() {
        if (current != null && current != this) {
            current.dismissNow();
        }
        current = this;
        if (view.getParent() == null) {
            // The view is added at once, with no slide-in; TopSnackbar animates it in and out.
            targetParent.addView(view, topLayoutParams());
        }
        HANDLER.removeCallbacks(hideRunnable);
        if (duration != LENGTH_INDEFINITE) {
            HANDLER.postDelayed(hideRunnable, duration == LENGTH_SHORT ? SHORT_DURATION_MS : LONG_DURATION_MS);
        }
    }

    private void dismissNow() {
        HANDLER.removeCallbacks(hideRunnable);
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        if (current == this) {
            current = null;
        }
    }

    private ViewGroup.LayoutParams topLayoutParams() {
        if (targetParent instanceof CoordinatorLayout) {
            CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.TOP;
            return params;
        }
        return new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
    }

    private static ViewGroup findSuitableParent(View view) {
        ViewGroup fallback = null;
        while (view != null) {
            if (view instanceof CoordinatorLayout) {
                return (ViewGroup) view;
            } else if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) {
                    return (ViewGroup) view;
                }
                fallback = (ViewGroup) view;
            }
            ViewParent parent = view.getParent();
            view = parent instanceof View ? (View) parent : null;
        }
        return fallback;
    }
}

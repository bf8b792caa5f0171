package com.dradelix.nike.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;

import java.util.HashMap;

/**
 * Notifies registered callbacks when the on-screen soft keyboard is toggled.
 */
@SuppressWarnings("FieldCanBeLocal")
public class KeyboardUtil implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Instances are created only through addKeyboardToggleListener and are kept in sListenerMap
     * until removed.
     */
    public static final String TAG = KeyboardUtil.class.getSimpleName();
    private static final int SOFT_KEYBOARD_STANDARD_HEIGHT = 200;

    /**
     * Keyed by listener, so each listener has at most one observer. This static map keeps each
     * instance and its root view reachable until the listener is removed.
     */
    private static HashMap<SoftKeyboardToggleListener, KeyboardUtil> sListenerMap = new HashMap<>();

    private View mRootView;
    private float mScreenDensity = 1;
    private SoftKeyboardToggleListener listener;

    /* ==================================================================================
     * Callback Feature
     * ==================================================================================*/
    private Boolean isPrevValue = null;
    /* ==================================================================================
     * Construct
     * ==================================================================================*/

    /**
     * Register a callback to be invoked when the on-screen soft keyboard is toggled.
     *
     * @param activity The Activity whose root view we can use to retrieve the display frame height.
     * @param listener The callback to notify whenever a soft keyboard toggle occurs.
     */
    private KeyboardUtil(Activity activity, SoftKeyboardToggleListener listener) {

        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "construct");
        }

        // A null argument leaves mRootView and listener null, so the instance never notifies.
        if (activity == null || listener == null) {
            return;
        }

        this.listener = listener;

        // This is the first child of the content frame, that is, the activity's own layout root.
        // If the content view has no children, it is null.
        mRootView = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);

        if (mRootView == null) {
            return;
        }

        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);

        // The density stays 1 if construction returned early.
        mScreenDensity = activity.getResources().getDisplayMetrics().density;
    }

    /* ==================================================================================
     * Callback To Ui
     * ==================================================================================*/

    /**
     * Layout callback
     */
    @Override
    public void onGlobalLayout() {

        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "onGlobalLayout");
        }

        if (mRootView == null) {
            return;
        }

        //r will be populated with the coordinates of your view that area still visible.
        Rect r = new Rect();
        mRootView.getWindowVisibleDisplayFrame(r);

        //get screen height and calculate the difference with the useable area from the r
        int height = mRootView.getRootView().getHeight();
        // diff is the height in pixels hidden from the visible frame, for example by the keyboard
        // or the system bars.
        int diff = height - (r.bottom - r.top);

        //convert the density pixels into dp
        float diffDp = diff / mScreenDensity;

        //if diff is more than 200, consider keyboard as open
        boolean isVisible = (diffDp > SOFT_KEYBOARD_STANDARD_HEIGHT);

        if (listener == null) {
            return;
        }

        // The first layout always notifies. After that, the listener fires only on a change, not
        // on every layout pass.
        if (isPrevValue == null || isVisible != isPrevValue) {
            isPrevValue = isVisible;
            listener.onToggleSoftKeyboard(isVisible);
        }
    }

    /* ==================================================================================
     * Controller To Ui
     * ==================================================================================*/

    /**
     * Toggles the soft keyboard visibility on and off.
     *
     * @param context A context to fetch the InputMethodManager singleton instance
     */
    public static void toggleKeyboardVisibility(Context context) {

        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "toggleKeyboardVisibility");
        }

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED opens the keyboard if it is hidden and hides it if it is shown.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Forces the soft keyboard close.
     *
     * @param view A view to fetch a root window token to use in a call to hideSoftInputFromWindow
     */
    public static void forceCloseKeyboard(View view) {

        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "forceCloseKeyboard");
        }

        InputMethodManager inputMethodManager =
                (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view must be attached for its window token to identify the window whose input should
        // be hidden.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /* ==================================================================================
     * Action
     * ==================================================================================*/

    /**
     * Add KeyboardToggleListener
     * @param activity The Activity whose root view is observed.
     * @param listener Callback function.
     */
    public static void addKeyboardToggleListener(Activity activity, SoftKeyboardToggleListener listener) {

        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "addKeyboardToggleListener");
        }

        // Removing first detaches any earlier observer for the same listener, so repeated calls
        // never stack layout callbacks.
        removeKeyboardToggleListener(listener);
        sListenerMap.put(listener, new KeyboardUtil(activity, listener));

    }

    /**
     * Remove All KeyboardToggleListener
     */
    public static void removeAllKeyboardToggleListeners() {

        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "removeAllKeyboardToggleListeners");
        }

        // removeListener does not modify the map, so iterating keySet here does not throw
        // ConcurrentModificationException. The map is cleared afterwards.
        for (SoftKeyboardToggleListener l : sListenerMap.keySet()) {
            sListenerMap.get(l).removeListener();
        }

        sListenerMap.clear();
    }

    /**
     * Remove KeyboardToggleListener
     * @param listener Callback function.
     */
    public static void removeKeyboardToggleListener(SoftKeyboardToggleListener listener) {

        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "removeKeyboardToggleListener");
        }

        if (sListenerMap.containsKey(listener)) {
            sListenerMap.get(listener).removeListener();
            sListenerMap.remove(listener);
        }
    }

    /**
     * Remove listener
     */
    private void removeListener() {

        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "removeListener");
        }

        // Clearing the listener first stops notifications even if the root view is null and the
        // observer cannot be detached.
        listener = null;

        if (mRootView == null) {
            return;
        }

        mRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    /* ==================================================================================
     * Interface
     * ==================================================================================*/

    public interface SoftKeyboardToggleListener {
        void onToggleSoftKeyboard(boolean isVisible);
    }

    /**
     * Set TouchListener for keyboard toggle on a EditText.
     * @param activity The Activity whose root view is observed.
     * @param editText Target EditText for setOnTouchListener()
     * @param listener Callback function.
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void setTouchListener(final Activity activity, EditText editText, final SoftKeyboardToggleListener listener) {
        // Each ACTION_UP re-registers the listener through addKeyboardToggleListener, which
        // replaces the previous observer for it.
        if (editText == null || activity == null || activity.isFinishing()) return;

        editText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int action = event.getAction();
                switch (action) {

                    case MotionEvent.ACTION_UP: {
                        addKeyboardToggleListener(activity, listener);
                        break;
                    }

                }

                // Returning false leaves the touch unconsumed, so the EditText still takes focus
                // and positions the cursor.
                return false;
            }
        });
    }

}

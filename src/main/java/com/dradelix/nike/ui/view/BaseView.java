/*
 * RelativeLayout base for views built from a layout resource. Every constructor calls inflateView,
 * which inflates getLayoutId into this view and then runs findViews, initData and setListeners in
 * that order. These hooks run inside the superclass constructor, before the subclass's own field
 * initializers. A field assigned in a hook must therefore have no initializer in the subclass, or
 * that initializer would overwrite it. The class also offers helpers for visibility, strings, the
 * current user check, toasts and hiding the keyboard.
 */
package com.dradelix.nike.ui.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.LayoutRes;

import com.dradelix.nike.data.model.toast.ToastMsg;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.service.singleton.UserService;
import com.dradelix.nike.utils.ObjectUtil;

/**
 * layout 을 inflate 해서 사용하는 base view <br><br>
 */
public abstract class BaseView extends RelativeLayout {

    // ################ constructor ################

    /**
     * 생성자 <br>
     * prameter <br>
     * -context : xml 또는 view 가 위치한 context <br>
     * -attrs : attributes <br>
     * -defStyleAttr : style 지정 <br><br>
     */
    public BaseView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateView(context);
    }

    /**
     * 생성자 <br><br>
     */
    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateView(context);
    }

    /**
     * xml 없이 사용하는 객체 생성자 <br><br>
     */
    public BaseView(Context context) {
        super(context);
        inflateView(context);
    }

    // ################ abstract methods ################

    protected abstract String getName();

    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract void findViews();

    protected abstract void initData();

    protected abstract void setListeners();

    // ################ methods ################


    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void onRootVisible() {
        setVisibility(VISIBLE);
    }

    public void onRootGone() {
        setVisibility(GONE);
    }

    public void onRootInvisible() {
        setVisibility(INVISIBLE);
    }

    /**
     * onConfigurationChanged 콜백 method <br><br>
     */
    protected void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        if (DConfig.isDebugMode()) {
            DLog.d(getName(), "onConfigurationChanged " + newConfig);
        }

    }

    @SuppressWarnings("WeakerAccess")
    protected void inflateView(Context context) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        /**
         * @LayoutRes int resource : xml resource
         * @ViewGroup root : layout view 를 위치시킬 layout
         */
        inflater.inflate(getLayoutId(), this);

        // findViews comes first because setListeners attaches handlers to the views it finds.
        findViews();

        initData();

        setListeners();

    }

    @SuppressWarnings("unused")
    protected String getStringSafe(int resId) {
        // Returns the empty string when there is no context.
        String result = "";
        if (getContext() == null) {
            return result;
        }
        return getContext().getString(resId);
    }

    public boolean isMaster(String gid) {
        // Compares the given gid with the current user's gid from UserService.
        return ObjectUtil.equals(gid, UserService.getInstance(getContext()).getGid());
    }

    protected void showToast(Context context, ToastMsg toastMsg) {
        // Does nothing if either argument is null.
        if (context == null || toastMsg == null) {
            return;
        }
        Toast.makeText(context, toastMsg.getMsg(), Toast.LENGTH_LONG).show();
    }

    protected void hideKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flag 0 hides the keyboard without extra conditions, using the window of the given
            // view.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}

/*
 * A checkbox-like row: a circle image whose selected state stands for checked, and a text label
 * beside it. Tapping either the circle or the label flips that state and then tells the registered
 * listener which of the two was tapped, so the flag is already updated when the listener reads
 * isChecked. setListeners and the public setters dereference the fields assigned in findViews, so
 * findViews must run before any of them.
 */
package com.dradelix.nike.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dradelix.nike.R;

public class CheckCircleView extends BaseView implements View.OnClickListener {
    public interface OnClickCheckCircleListener {
        void onClickCheckCircle();
        void onClickCheckContent();
    }

    public static final String TAG = CheckCircleView.class.getSimpleName();

    private ImageView checkImage;
    private TextView checkText;

    private OnClickCheckCircleListener listener;

    public CheckCircleView(Context context) {
        super(context);
    }

    public CheckCircleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Flips the selection before notifying, so a listener that calls isChecked sees the new value;
     * with no listener set, the toggle still happens.
     */
    private void clickCheck() {
        checkImage.setSelected(!checkImage.isSelected());
        if (listener != null) {
            listener.onClickCheckCircle();
        }
    }

    /**
     * Performs the same toggle as the circle, so tapping the label also checks or unchecks; only
     * the callback differs.
     */
    private void clickContent() {
        checkImage.setSelected(!checkImage.isSelected());
        if (listener != null) {
            listener.onClickCheckContent();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListeners() {
        checkImage.setOnClickListener(this);
        checkText.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_check_circle;
    }

    @Override
    protected void findViews() {
        checkImage = findViewById(R.id.image_check_circle_view__check);
        checkText = findViewById(R.id.text_check_circle_view__content);
    }

    @Override
    protected String getName() {
        return TAG;
    }

    /**
     * Sets the initial checked state and the label without calling the listener.
     */
    public void initInfo(String label, boolean isAutoLogin) {
        checkImage.setSelected(isAutoLogin);
        checkText.setText(label);
    }

    public boolean isChecked() {
        return checkImage.isSelected();
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }

        // Dispatches by view id; clicks from any other view are ignored.
        switch (view.getId()) {
            case R.id.image_check_circle_view__check:
                clickCheck();
                break;
            case R.id.text_check_circle_view__content:
                clickContent();
                break;
        }
    }

    public void setClickListener(OnClickCheckCircleListener listener) {
        this.listener = listener;
    }

    public void setSelectedCheck(boolean selected) {
        checkImage.setSelected(selected);
    }
}

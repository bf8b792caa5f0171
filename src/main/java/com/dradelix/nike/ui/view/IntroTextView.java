/*
 * Simple view with a title text and an arrow image that callers can show or hide. It wires no
 * click handling of its own, so any tap behaviour must come from outside. Both public methods use
 * views looked up in findViews, so they may be called only after that has run.
 */
package com.dradelix.nike.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dradelix.nike.R;

public class IntroTextView extends BaseView {
    public static final String TAG = IntroTextView.class.getSimpleName();

    private TextView titleText;
    private ImageView arrowImage;

    public IntroTextView(Context context) {
        super(context);
    }

    public IntroTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public IntroTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_intro_text;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void findViews() {
        titleText = findViewById(R.id.text_intro_text_view__title);
        arrowImage = findViewById(R.id.image_intro_text_view__arrow);
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected String getName() {
        return TAG;
    }

    public void initInfo(String title) {
        // Unlike the other item views, there is no null guard here, and the title is passed
        // straight to the TextView.
        titleText.setText(title);
    }

    public void setVisibleArrow(boolean isVisible) {
        // Hidden means GONE, which takes the arrow out of the layout instead of leaving a blank
        // gap where it was.
        arrowImage.setVisibility(isVisible ? VISIBLE : GONE);
    }
}

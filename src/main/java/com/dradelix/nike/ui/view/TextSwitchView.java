/*
 * Pairs a title with a switch. setChecked keeps the title's selected state in step with the
 * switch, while the check-change listener is attached straight to the switch.
 */
package com.dradelix.nike.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.dradelix.nike.R;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;

public class TextSwitchView extends BaseView {

    /*
     * CONSTANT
     * */
    public static final String TAG = TextSwitchView.class.getSimpleName();

    /*
     * VIEW
     * */
    private TextView titleText;
    private SwitchCompat contentSwitch;

    /*
     * CONSTRUCTOR
     * */
    public TextSwitchView(Context context) {
        super(context);
    }

    public TextSwitchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TextSwitchView(
        Context context,
        @Nullable AttributeSet attrs,
        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_text_switch;
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void findViews() {
        titleText = findViewById(R.id.text_text_switch_view__title);
        contentSwitch = findViewById(R.id.switch_text_switch_view__content);
    }

    /*
     * TAG
     */
    @Override
    protected String getName() {
        return TAG;
    }

    /*
     * SETTER
     * */
    public void setChecked(boolean isChecked) {
        // Logs only in debug mode.
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "setChecked= " + isChecked);
        }
        // The title's selected state changes only here. A user toggling the switch changes the
        // switch alone, unless the registered listener calls setChecked. Setting the switch after
        // a listener is attached notifies that listener whenever the state actually changes.
        titleText.setSelected(isChecked);
        contentSwitch.setChecked(isChecked);
    }

    public void setOnCheckedChanged(CompoundButton.OnCheckedChangeListener listener) {
        contentSwitch.setOnCheckedChangeListener(listener);
    }

    /**
     * Only the title text changes; the switch state stays as it is.
     */
    public void setTitle(String title) {
        titleText.setText(title);
    }

}

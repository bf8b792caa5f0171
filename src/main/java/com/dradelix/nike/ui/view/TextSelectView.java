/*
 * Shows one line of text beside a select button, and a tap on that button notifies a single
 * registered listener. A caller can then pick a value and write it back with setTextView. Only the
 * button is wired, so tapping the text itself does not call the listener.
 */
package com.dradelix.nike.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dradelix.nike.R;
import com.dradelix.nike.utils.ObjectUtil;

public class TextSelectView extends BaseView implements View.OnClickListener {

    /*
     * CONSTANT
     * */
    public static final String TAG = TextSelectView.class.getSimpleName();

    /*
     * INTERFACE
     * */
    public interface OnClickListener {
        void onClickSelect();
    }

    /*
     * VIEW
     * */
    private TextView textView;
    private ImageButton selectBtn;

    /*
     * LISTENER
     * */
    private OnClickListener onClickListener;

    /*
     * CONSTRUCTOR
     * */
    public TextSelectView(Context context) {
        super(context);
    }

    public TextSelectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TextSelectView(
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
        return R.layout.view_text_select;
    }

    @Override
    protected void setListeners() {
        selectBtn.setOnClickListener(this);
    }

    @Override
    protected void findViews() {
        textView = findViewById(R.id.text_text_select_view__text);
        selectBtn = findViewById(R.id.button_text_select_view__select);
    }

    /*
     * TAG
     */
    @Override
    protected String getName() {
        return TAG;
    }

    /*
    * GETTER
    */
    public String getTextView() {
        // Returns the set text, not the hint, so a row that still shows only its hint yields an
        // empty string.
        return textView.getText().toString();
    }

    /*
     * INIT
    * */
    public void initInfo(String hint, String content) {
        // Each argument that fails ObjectUtil.checkNotNull is skipped, which keeps the current
        // hint or text.
        if (ObjectUtil.checkNotNull(hint)) {
            textView.setHint(hint);
        }

        if (ObjectUtil.checkNotNull(content)) {
            textView.setText(content);
        }
    }

    /*
     * ON CLICK
     * */
    private void clickedSelect() {
        if (onClickListener != null) {
            onClickListener.onClickSelect();
        }
    }

    /*
     * ON CLICK LISTENER
     * */
    @Override
    public void onClick(View v) {
        // Filters by id so that only the select button triggers the listener.
        if (v.getId() == R.id.button_text_select_view__select) {
            clickedSelect();
        }
    }

    /*
     * SETTER
     * */
    public void setOnClickListener(OnClickListener onClickListener) {
        // Overloads View's setOnClickListener with this class's own interface. It stores the
        // callback and does not register a View click handler.
        this.onClickListener = onClickListener;
    }

    public void setTextView(String text) {
        textView.setText(text);
    }

}

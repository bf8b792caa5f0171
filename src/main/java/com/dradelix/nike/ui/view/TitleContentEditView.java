/*
 * Shows a title above an editable text field, with an optional required-field marker that callers
 * switch on or off. Values are set and read only through the setters and getEditText, and no
 * listeners are attached.
 */
package com.dradelix.nike.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dradelix.nike.R;

public class TitleContentEditView extends BaseView {

    /*
     * CONSTANT
     * */
    public static final String TAG = TitleContentEditView.class.getSimpleName();

    /*
     * VIEW
     * */
    // title
    private TextView titleText;

    // essential
    private TextView essentialText;

    // textview
    private EditText contentEditText;

    /*
     * CONSTRUCTOR
     * */
    public TitleContentEditView(Context context) {
        super(context);
    }

    public TitleContentEditView(
        Context context,
        @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleContentEditView(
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
        return R.layout.view_title_content_edit;
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void findViews() {
        titleText = findViewById(R.id.text_title_content_view__title);
        essentialText = findViewById(R.id.text_title_content_view__essential);
        contentEditText = findViewById(R.id.edit_title_content_view__content);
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
     * */
    public String getEditText() {
        // Returns the field's current text, which is an empty string when nothing has been typed.
        return contentEditText.getText().toString();
    }

    /*
     * SETTER
     * */
    public void setContentEditText(String content) {
        // Replaces whatever the user had typed in the field.
        contentEditText.setText(content);
    }

    public void setEssentialTextVisible(boolean isVisible) {
        // GONE removes the marker's space entirely instead of leaving a gap beside the title.
        essentialText.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

}

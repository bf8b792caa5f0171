/*
 * Wraps an optional title, a text field and a guide message, and uses the guide message itself to
 * pick which validation rule applies to the entered text. initInfo stores the guide and fills the
 * views. After that, each text change passes through the watcher built in setListeners, which sets
 * the guide's visibility from isCheckGuide and then forwards the change to the listener set with
 * onAddTextChangedListener. Owners such as login forms call isCheckGuide to decide whether input
 * is acceptable and getGuide to reuse the message as an error.
 */
package com.dradelix.nike.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dradelix.nike.R;
import com.dradelix.nike.utils.EditTextUtil;
import com.dradelix.nike.utils.ObjectUtil;
import com.dradelix.nike.utils.ResourceUtil;

public class EditGuideView extends BaseView {

    public static final String TAG = EditGuideView.class.getSimpleName();

    public interface OnEditGuideAddTextChangedListener {
        void afterTextChanged(Editable s);
        void beforeTextChanged(CharSequence s, int start, int count, int after);
        void onTextChanged(CharSequence s, int start, int before, int count);
    }

    private TextView titleText;
    private EditText editText;
    private TextView guideText;

    /**
     * Holds the guide text given to initInfo. isCheckGuide compares it against resource strings,
     * so it must be exactly one of those strings for any rule to apply.
     */
    private String guide;

    /**
     * Optional outside observer. Each callback checks it for null, so text events are dropped
     * until one is registered.
     */
    private OnEditGuideAddTextChangedListener listener;

    public EditGuideView(Context context) {
        super(context);
    }

    public EditGuideView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EditGuideView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void findViews() {
        this.titleText = (TextView) findViewById(R.id.text_edit_guide_view__title);
        this.editText = (EditText) findViewById(R.id.edit_edit_guide_view__content);
        this.guideText = (TextView) findViewById(R.id.text_edit_guide_view__guide);
    }

    @Override
    protected void setListeners() {
        // Wraps the outside listener so this view can update its own guide before the owner hears
        // about the change.
        EditTextUtil.OnAddTextChangedListener listen = new EditTextUtil.OnAddTextChangedListener() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (listener != null) listener.beforeTextChanged(s,start,count,after);
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null) listener.onTextChanged(s,start,before,count);
            }

            @Override public void afterTextChanged(Editable s) {
                // The guide's visibility is recomputed only when ObjectUtil.checkNotNull accepts
                // the text; otherwise it keeps whatever state it had.
                if (ObjectUtil.checkNotNull(s.toString())) {
                    guideText.setVisibility(isCheckGuide() ? VISIBLE : INVISIBLE);
                }
                // Forwarded after the guide update, so an owner calling isCheckGuide here gets the
                // same result the guide just used.
                if (listener != null) listener.afterTextChanged(s);
            }
        };
        EditTextUtil.filterCRLF(this.editText, listen);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_edit_guide;
    }

    @Override
    protected String getName() {
        return TAG;
    }

    public String getEditText() {
        return this.editText.getText().toString();
    }

    public String getGuide() {
        return guide;
    }

    public void initInfo(String hint, String guide) {
        this.guide = guide;
        this.editText.setHint(hint);
        this.guideText.setText(guide);
    }

    public void initInfo(String title, String hint, String guide) {
        this.guide = guide;
        // When ObjectUtil.checkNotNull rejects the title, it is hidden with GONE and takes no
        // layout space. The two-argument initInfo leaves the title as the layout defines it.
        this.titleText.setVisibility(ObjectUtil.checkNotNull(title) ? VISIBLE : GONE);
        this.titleText.setText(title);
        this.editText.setHint(hint);
        this.guideText.setText(guide);
    }

    // Returns true when the entered text breaks the rule named by the current guide message.
    public boolean isCheckGuide() {
        // A guide that matches none of the listed strings yields false, meaning no rule applies
        // and any text passes. Length limits are read from integer resources on each call.
        String text = this.editText.getText().toString();
        if (ObjectUtil.equals(this.guide, getContext().getString(R.string.str_invalid_nickname))) {
            int minLength = ResourceUtil.getResInteger(getContext(), R.integer.integer_length_min_name);
            int maxLength = ResourceUtil.getResInteger(getContext(), R.integer.integer_length_max_name);
            // Fails on a character outside the class or on a length outside the inclusive range.
            // If the resources gave 3 and 10, a 2-character name returns true and a 10-character
            // one passes the length test.
            return !text.matches("^[a-z|A-Z|0-9|\\*]*$") || (text.length() < minLength || maxLength < text.length());
        } else if (ObjectUtil.equals(this.guide, getContext().getString(R.string.str_invalid_email))) {
            return !text.matches("^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
        } else if (ObjectUtil.equals(this.guide, getContext().getString(R.string.str_warning_phone_number_possible))) {
            // Requires a leading + followed by at least one character from the allowed class, so
            // "+" alone returns true.
            return !text.matches("^\\+[0-9|\\*]+$");
        } else if (ObjectUtil.equals(this.guide, getContext().getString(R.string.str_modify_pw_lack_length))) {
            int minLength = ResourceUtil.getResInteger(getContext(), R.integer.integer_length_min_pw);
            // A text rejected by ObjectUtil.checkNotNull, or shorter than the resource minimum,
            // counts as a violation.
            return !ObjectUtil.checkNotNull(text) || text.length() < minLength;
        } else if (ObjectUtil.equals(this.guide, getContext().getString(R.string.str_warning_pw_possible))) {
            int minLength = ResourceUtil.getResInteger(getContext(), R.integer.integer_length_min_pw);
            return !ObjectUtil.checkNotNull(text) || text.length() < minLength;
        }
        return false;
    }

    /**
     * Compares the current text with oldText only under the str_sen_873 guide. It returns true for
     * any change, including clearing the field, but shows the guide only when the changed text is
     * non-empty.
     */
    public boolean isCheckGuide(String oldText) {
        String text = this.editText.getText().toString();
        if (ObjectUtil.equals(this.guide, getContext().getString(R.string.str_sen_873))) {
            guideText.setVisibility((ObjectUtil.checkNotNull(text) && !ObjectUtil.equals(text, oldText)) ? VISIBLE : INVISIBLE);
            return !ObjectUtil.equals(text, oldText);
        }
        return false;
    }

    public void setDisable() {
        this.editText.setEnabled(false);
    }

    public void onAddTextChangedListener(OnEditGuideAddTextChangedListener listener) {
        this.listener = listener;
    }

    public void setPwEdit() {
        // Masks the field's input; EmailLoginView applies this to its password field.
        this.editText.setTransformationMethod(new PasswordTransformationMethod());
    }

    public void setEditText(String text) {
        // A null text leaves the field unchanged rather than clearing it.
        if (text == null) return;
        this.editText.setText(text);
    }
}

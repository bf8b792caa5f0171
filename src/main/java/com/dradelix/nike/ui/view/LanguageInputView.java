/*
 * Shows a language by its name while keeping its ISO code for callers to read back.
 * setLanguageCode stores the code and displays the name that IsoLanguage derives from it with this
 * view's context. getLanguageCode returns exactly the stored code, not anything parsed from the
 * shown text. No input or click handling is wired here.
 */
package com.dradelix.nike.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.iso.IsoLanguage;

public class LanguageInputView extends BaseView {
    public static final String TAG = LanguageInputView.class.getSimpleName();

    private View languageView;
    private TextView languageNameText;

    /**
     * Null until setLanguageCode is called, so getLanguageCode returns null before then.
     */
    private String code; // ISO language code

    public LanguageInputView(Context context) {
        super(context);
    }

    public LanguageInputView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LanguageInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_langauge_input;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void findViews() {
        languageView = findViewById(R.id.container_language_input_view__language);
        languageNameText = findViewById(R.id.text_language_input_view__name);
    }

    @Override
    protected void setListeners() {

    }

    public String getLanguageCode() {
        return code;
    }

    @Override
    protected String getName() {
        return TAG;
    }

    public void setLanguageCode(String languageCode) {
        // Stored first and without checks, so getLanguageCode returns whatever was passed,
        // including null.
        code = languageCode;

        languageNameText.setText(IsoLanguage.getIsoName(getContext(), languageCode));
    }
}

/*
 * Provides a search box with a clear control. Typing shows the clear control, tapping it empties
 * the field, and an IME action hands the current text to the registered OnClickEditSearchListener.
 * The field's watcher is installed through EditTextUtil.filterCRLF, and this view itself acts as
 * both the editor-action listener and the click listener for its two child views.
 */
package com.dradelix.nike.ui.view;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dradelix.nike.R;
import com.dradelix.nike.utils.EditTextUtil;

public class EditSearchView extends BaseView implements TextView.OnEditorActionListener, View.OnClickListener {

    public static final String TAG = EditSearchView.class.getSimpleName();

    public interface OnClickEditSearchListener {
        void onClickEditorAction(String searchString);
    }

    private OnClickEditSearchListener listener;

    private EditText searchEdit;
    private View clearView;

    public EditSearchView(Context context) {
        super(context);
    }

    public EditSearchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EditSearchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void findViews() {
        this.searchEdit = (EditText) findViewById(R.id.edit_edit_search_view__search);
        this.clearView = findViewById(R.id.container_edit_search_view__clear);
    }

    @Override
    protected void setListeners() {
        EditTextUtil.filterCRLF(this.searchEdit, new EditTextUtil.OnAddTextChangedListener() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // The clear control is shown only while the field holds text, and is removed from
            // layout when the field is empty.
            @Override public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    clearView.setVisibility(VISIBLE);
                } else {
                    clearView.setVisibility(GONE);
                }
            }
        });
        this.searchEdit.setOnEditorActionListener(this);
        this.clearView.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_edit_search;
    }

    @Override
    protected String getName() {
        return TAG;
    }

    public void setClickListener(OnClickEditSearchListener listener) {
        this.listener = listener;
    }

    public void setEditHintText(String text) {
        this.searchEdit.setHint(text);
    }

    public void setEditText(String text) {
        this.searchEdit.setText(text);
    }

    /**
     * Focus is cleared before the callback, so the field has already lost focus when the owner
     * starts its search. With no listener set, the search text is simply dropped.
     */
    private void actionedSearchEdit(String searchedString) {
        this.searchEdit.clearFocus();
        if (this.listener != null) this.listener.onClickEditorAction(searchedString);
    }

    /**
     * Accepts any IME action id above zero, so an action reported as 0 is not handled here and
     * returns false. A handled action returns true, so the event counts as consumed.
     */
    @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (v == null) return false;
        if (actionId > 0 && v.getId() == R.id.edit_edit_search_view__search) {
            actionedSearchEdit(this.searchEdit.getText().toString());
            return true;
        }
        return false;
    }

    /**
     * Sets the clear control to INVISIBLE directly instead of waiting for the text watcher.
     */
    private void clickedCancel() {
        this.searchEdit.setText("");
        this.clearView.setVisibility(INVISIBLE);
    }

    @Override public void onClick(View v) {
        if (v == null) return;
        if (v.getId() == R.id.container_edit_search_view__clear) {
            clickedCancel();
        }
    }
}

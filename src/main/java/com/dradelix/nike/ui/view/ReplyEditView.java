/*
 * Provides a reply input bar: a text field, a send button and an emoji strip shown while the field
 * has focus. Edits go through EditTextUtil.filterCRLF, where a callback toggles the send button's
 * selected state. Both the send button and editor actions lead to clickedPost, which shows a toast
 * for blank text and otherwise hands the text to OnClickReplyEditListener. Emoji buttons are built
 * in onFinishInflate and insert their character at the cursor. Losing focus hides the strip and
 * the keyboard, and clearMsg empties the field and drops focus.
 */
package com.dradelix.nike.ui.view;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.toast.ToastMsg;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.ui.presenter.OnSingleClickListener;
import com.dradelix.nike.utils.EditTextUtil;
import com.dradelix.nike.utils.ObjectUtil;

public class ReplyEditView extends BaseView implements TextView.OnEditorActionListener {

    /**
     * This size is applied in dip units by setTextSize in initEmoji.
     */
    private static final int EMOJI_TEXT_SIZE = 23;

    public static final String TAG = ReplyEditView.class.getSimpleName();

    private View emojiRootView;
    private LinearLayout emojiView;

    private EditText textEdit;
    private TextView sendText;

    /**
     * These are Unicode code points rather than chars. Character.toChars turns values above 0xFFFF
     * into surrogate pairs, and the array length also sets the strip's weightSum.
     */
    private int[] emojiArr = {0x1F602, 0x1F60D, 0x1F618, 0x2764, 0x1F609, 0x1F60A, 0x1F62D, 0x1F621};

    private OnClickReplyEditListener listener;

    public ReplyEditView(Context context) {
        super(context);
    }

    public ReplyEditView(Context context, @Nullable AttributeSet set) {
        super(context, set);
    }

    public ReplyEditView(Context context, @Nullable AttributeSet set, int i) {
        super(context, set, i);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListeners() {
        // afterTextChanged marks the send button selected whenever the field holds at least one
        // character, whitespace included, even though clickedPost still rejects blank text.
        EditTextUtil.filterCRLF(textEdit, new EditTextUtil.OnAddTextChangedListener() {
            @Override
            public void afterTextChanged(Editable s) {
                sendText.setSelected(s.length() > 0);
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            }
        });

        textEdit.setOnEditorActionListener(this);
        // Focus drives the emoji strip: gaining focus shows it, and losing focus hides it together
        // with the keyboard.
        textEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    showEmojiRootView();
                } else {
                    hideEmojiRootView();
                }
            }
        });

        sendText.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                clickedPost();
            }
        });

    }

    @Override
    protected void findViews() {
        emojiRootView = findViewById(R.id.container_reply_edit_view__emoji_root);
        emojiView = findViewById(R.id.container_reply_edit_view__emoji);

        textEdit = findViewById(R.id.edit_reply_edit_view__edit);
        sendText = findViewById(R.id.text_reply_edit_view__post);
    }

    @Override
    protected String getName() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_reply_edit;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        if (textView == null) {
            return false;
        }
        // Any action id above zero posts the reply. IME_NULL, which is 0, falls through and
        // returns false.
        if (actionId > 0) {
            if (textView.getId() == R.id.edit_reply_edit_view__edit) {

                actionedSearchEdit();
                return true;
            }
        }
        return false;
    }

    private void actionedSearchEdit() {
        clickedPost();
    }

    private void clickedPost() {
        // The check uses trimmed text, so "   " triggers the empty-message toast. The listener,
        // however, receives the untrimmed text, for example " hi " with its spaces, and the field
        // is not cleared here.
        if (!ObjectUtil.checkNotNull(textEdit.getText().toString().trim())) {
            showToast(getContext(), new ToastMsg(getContext().getString(R.string.str_empty_message), false));
            return;
        }
        if (listener != null) {
            listener.onClickPostReply(textEdit.getText().toString());
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // initEmoji runs once per inflation and needs emojiView to be assigned already, otherwise
        // setWeightSum has no target.
        initEmoji();
    }

    private void initEmoji() {
        // The weightSum equals the emoji count, and each child has width 0 with weight 1, so all
        // emojis share the strip width equally.
        emojiView.setWeightSum(emojiArr.length);
        for (int unicode : emojiArr) {
            final TextView emojiText = new TextView(getContext());
            emojiText.setText(new String(Character.toChars(unicode)));
            emojiText.setGravity(Gravity.CENTER);
            emojiText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, EMOJI_TEXT_SIZE);
            emojiText.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            // Each listener reads its own TextView's text, which lets one insert method serve
            // every emoji.
            emojiText.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    insertEmojiMsg(emojiText.getText().toString());
                }
            });

            emojiView.addView(emojiText);
        }
    }

    private void insertEmojiMsg(String emoji) {
        int startSelection = textEdit.getSelectionStart();
        // The emoji goes in at the selection start. Any selected text is kept and follows the
        // emoji rather than being replaced.
        textEdit.getText().insert(startSelection, emoji);
    }

    private void showEmojiRootView() {
        emojiRootView.setVisibility(View.VISIBLE);
    }

    private void hideEmojiRootView() {
        emojiRootView.setVisibility(View.GONE);
        hideKeyboard(getContext(), this);
    }

    /**
     * This reports the strip's visibility, which the focus listener keeps in step with the field's
     * focus.
     */
    public boolean isEmojiRootView() {
        return emojiRootView.getVisibility() == View.VISIBLE;
    }

    public String getTextEdit() {
        return textEdit.getText().toString();
    }

    /**
     * Setting empty text fires afterTextChanged and unselects the send button. Clearing focus then
     * triggers the focus listener, which hides the strip and keyboard if the field had focus.
     */
    public void clearMsg() {
        textEdit.setText("");
        onClearFocus();
    }

    public void setClickListener(OnClickReplyEditListener listener) {
        this.listener = listener;
    }

    public interface OnClickReplyEditListener {
        void onClickPostReply(String message);
    }

    public void onClearFocus() {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "onClearFocus");
        }
        textEdit.clearFocus();
    }
}

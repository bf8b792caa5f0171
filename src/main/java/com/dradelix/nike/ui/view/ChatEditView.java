/*
 * A chat input bar with a text field, a send button and a megaphone toggle that lowers the length
 * cap from 100 to 40 characters. The megaphone state lives only in the selected flag of
 * megaPhoneImage, which onEnableMegaphone keeps in step with the count text and the edit field.
 * Posting, by the send button or by any editor action, passes the raw text to the listener when it
 * is not blank. Gift mode forces the megaphone on and blocks manual toggling until initDefault or
 * setGiftMegaPhoneMode(false) clears it.
 */
package com.dradelix.nike.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.toast.ToastMsg;
import com.dradelix.nike.utils.EditTextUtil;
import com.dradelix.nike.utils.ObjectUtil;
import com.dradelix.nike.utils.StringUtils;

public class ChatEditView extends BaseView implements View.OnClickListener, TextView.OnEditorActionListener {
    public static final String TAG = ChatEditView.class.getSimpleName();

    @Override
    protected int getLayoutId() {
        return R.layout.view_chat_edit;
    }

    /**
     * These caps are applied to the edit field through EditTextUtil, and the same values drive the
     * warning toasts in showMaxLengthToast.
     */
    private static final int MAX_LENGTH_MEGAPHONE = 40;
    private static final int MAX_LENGTH_DEFAULT = 100;

    /**
     * When true, the megaphone is held on and tapping it only shows a notice. initDefault resets
     * it.
     */
    private boolean isGiftMegaPhoneMode = false;
    private View megaPhoneView;
    private ImageView megaPhoneImage;
    private TextView megaPhoneText;
    private EditText textEdit;
    private TextView sendText;

    private OnClickChatEditListener listener;

    @Override
    protected void findViews() {
        megaPhoneView = findViewById(R.id.container_chat_edit_view__megaphone);
        megaPhoneImage = (ImageView) findViewById(R.id.image_chat_edit_view__megaphone);
        megaPhoneText = (TextView) findViewById(R.id.text_chat_edit_view__megaphone);
        textEdit = (EditText) findViewById(R.id.edit_chat_edit_view__edit);
        sendText = (TextView) findViewById(R.id.text_chat_edit_view__send);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListeners() {
        textEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // This runs after every edit. The send button is selected only while text is
                // present. The length check repeats on each change, so the toast reappears on
                // every edit made at or above the cap.
                sendText.setSelected(0 < editable.length());
                showMaxLengthToast(editable.length());
            }
        });

        megaPhoneView.setOnClickListener(this);
        sendText.setOnClickListener(this);
        textEdit.setOnEditorActionListener(this);
    }

    @Override
    protected String getName() {
        return TAG;
    }

    public void initDefault() {
        // Clearing the text first fires afterTextChanged with length 0, which deselects send
        // without a toast. The megaphone and gift mode are then switched off and the 100-character
        // cap is restored.
        textEdit.setText("");
        onEnableMegaphone(false);

        isGiftMegaPhoneMode = false;
        EditTextUtil.setMaxLength(textEdit, MAX_LENGTH_DEFAULT);
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }

        if (view.getId() == R.id.container_chat_edit_view__megaphone) {
            clickedMegaPhone();
        } else if (view.getId() == R.id.text_chat_edit_view__send) {
            clickedPost();
        }
    }

    private void clickedMegaPhone() {
        if (isGiftMegaPhoneMode) {
            showToast(getContext(), new ToastMsg(getContext().getString(R.string.str_sen_772), false));
        } else {
            // Turning the megaphone on needs a positive count parsed from megaPhoneText: "0" shows
            // the empty notice, while "3" enables it. Turning it off is allowed at any count.
            if (!isMegaPhone() && !(0 < StringUtils.convertStringToNum(megaPhoneText.getText().toString()))) {
                showToast(getContext(), new ToastMsg(getContext().getString(R.string.str_chat_megaphone_empty), false));
            } else {
                onEnableMegaphone(!isMegaPhone());
            }
        }
    }

    private void clickedPost() {
        // Blank or whitespace-only input shows a toast. Otherwise the untrimmed text is sent, and
        // the field is not cleared here.
        if (!ObjectUtil.checkNotNull(textEdit.getText().toString().trim())) {
            showToast(getContext(), new ToastMsg(getContext().getString(R.string.str_empty_message), false));
        } else if (listener != null) {
            listener.onClickPostChat(textEdit.getText().toString());
        }
    }

    private void showMaxLengthToast(int length) {
        // The megaphone branch is checked first, so with the megaphone on, any length of 40 or
        // more gives the megaphone notice. With it off, only 100 or more gives the message notice;
        // for example, 45 characters with it off shows nothing.
        if (isMegaPhone() && MAX_LENGTH_MEGAPHONE <= length) {
            showToast(getContext(), new ToastMsg(getContext().getString(R.string.str_chat_megaphone_max), false));
        } else if (MAX_LENGTH_DEFAULT <= length) {
            showToast(getContext(), new ToastMsg(getContext().getString(R.string.str_chat_message_max), false));
        }
    }

    public boolean isMegaPhone() {
        // The megaphone state is read back from the image's selected flag; no separate field holds
        // it.
        return megaPhoneImage.isSelected();
    }

    private void onEnableMegaphone(boolean enable) {
        // Keeps the selected flags of the three views and the length cap in step. Switching off
        // raises the cap back to 100 without touching the existing text.
        megaPhoneImage.setSelected(enable);
        megaPhoneText.setSelected(enable);
        textEdit.setSelected(enable);
        if (enable) {
            EditTextUtil.setMaxLength(textEdit, MAX_LENGTH_MEGAPHONE);
        } else {
            EditTextUtil.setMaxLength(textEdit, MAX_LENGTH_DEFAULT);
        }
    }

    public void setMegaphoneCount(int megaphoneCount) {
        megaPhoneText.setText(StringUtils.convertNumToStringOfThousand(megaphoneCount));
    }

    public void setMegaPhoneView(boolean isMyProgram) {
        // Shows the megaphone control only when the flag is true. Hiding it does not switch an
        // active megaphone off.
        megaPhoneView.setVisibility(isMyProgram ? View.VISIBLE : View.GONE);
    }

    public void setGiftMegaPhoneMode(boolean isGiftMegaPhoneMode) {
        // Turning gift mode on also switches the megaphone on with the 40-character cap. Turning
        // it off switches the megaphone off.
        this.isGiftMegaPhoneMode = isGiftMegaPhoneMode;
        onEnableMegaphone(isGiftMegaPhoneMode);
    }

    public void focusEdit() {
        textEdit.requestFocus();
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        if (textView == null) {
            return false;
        }

        // Any editor action from the edit field, whatever its action id or key event, posts the
        // message and is consumed by returning true.
        if (textView.getId() == R.id.edit_chat_edit_view__edit) {
            clickedPost();
            return true;
        }

        return false;
    }

    public void setClickListener(OnClickChatEditListener mOnClickChatEditListener) {
        this.listener = mOnClickChatEditListener;
    }

    public ChatEditView(Context context) {
        super(context);
    }

    public ChatEditView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatEditView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface OnClickChatEditListener {
        /**
         * Receives the message text as typed, including any leading or trailing spaces.
         */
        void onClickPostChat(String msg);
    }
}

/*
 * Editable title bar with a back button, a text field and a clear button. BaseView's constructor
 * inflates the layout and then calls findViews, initData and setListeners in that order. Typing
 * shows or hides the clear button. A keyboard action hides the clear button, drops focus and hands
 * the current text to the registered event. Back, clear and editor actions reach the caller only
 * through OnClickEditTitleEvent, and only after setClickEvent has been called.
 */
package com.dradelix.nike.ui.view;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dradelix.nike.R;
import com.dradelix.nike.utils.EditTextUtil;

/**
 * 편집 가능한 Activity 상단 타이틀 view <br><br>
 */
public class ActivityEditTitleView extends BaseView implements View.OnClickListener, TextView.OnEditorActionListener {

    /**
     * 클레스 로그용 태그 <br><br>
     */
    public final static String TAG = ActivityEditTitleView.class.getSimpleName();

    private View backView;

    private View clearView;

    private ImageView backImage;

    private EditText titleEditText;

    /**
     * Null until setClickEvent is called; while it is null all three callbacks are skipped.
     */
    private OnClickEditTitleEvent event;


    /**
     * 생성자 <br><br>
     */
    public ActivityEditTitleView(Context context) {
        super(context);
    }

    /**
     * 생성자 <br>
     * [xmL 생성시 사용] <br><br>
     */
    public ActivityEditTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 생성자 <br>
     * [xml 생성시 사용] <br><br>
     */
    public ActivityEditTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    // ################ override abstract methods ################

    @Override
    protected String getName() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_activity_edit_title;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void findViews() {
        backView = findViewById(R.id.container_activity_edit_title_view__back);
        backImage = findViewById(R.id.image_activity_edit_title_view__back);
        titleEditText = findViewById(R.id.edit_activity_edit_title_view__title);
        clearView = findViewById(R.id.container_activity_edit_title_view__clear);

    }

    @Override
    protected void setListeners() {
        backView.setOnClickListener(this);
        clearView.setOnClickListener(this);

        // The listener given to filterCRLF drives the clear button: any text shows it, and empty
        // text hides it with GONE.
        EditTextUtil.filterCRLF(titleEditText, new EditTextUtil.OnAddTextChangedListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (0 < s.length()) {
                    clearView.setVisibility(View.VISIBLE);
                } else {
                    clearView.setVisibility(View.GONE);
                }
            }
        });

        titleEditText.setOnEditorActionListener(this);
    }

    // ################ override methods ################

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.container_activity_edit_title_view__back: {
                clickedBack();
                break;
            }

            case R.id.container_activity_edit_title_view__clear: {
                clickedCancel();
                break;
            }

            default: {
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (v == null) {
            return false;
        }

        // Any IME action above 0 counts, for example a search action (3). IME_ACTION_UNSPECIFIED
        // and IME_NULL are both 0, so they are not handled here.
        if (actionId > 0) {
            switch (v.getId()) {
                case R.id.edit_activity_edit_title_view__title: {
                    actionedSearchEdit(titleEditText.getText().toString());
                    // Returning true marks the action as handled.
                    return true;
                }

                default: {
                }
            }
        }
        return false;
    }

    // ################ methods ################

    /**
     * 백 버튼 누름 <br><br>
     */
    private void clickedBack() {
        if (event != null) {
            event.onClickBack();
        }
    }

    /**
     * EditText clear 버튼 누름 <br><br>
     */
    private void clickedCancel() {
        titleEditText.setText("");
        // Runs after the text is cleared, so the clear button ends up INVISIBLE and keeps its
        // space, even if the text-change callback had set it to GONE.
        clearView.setVisibility(View.INVISIBLE);
        if (event != null) {
            event.onClickClear();
        }
    }

    /**
     * EditText 의 키보드 버튼 처리 <br><br>
     */
    private void actionedSearchEdit(String quaryText) {

        // The text stays in the field; the clear button comes back on the next edit through the
        // text-change callback.
        clearView.setVisibility(View.INVISIBLE);
        // Dropping focus ends editing after the action has been taken.
        titleEditText.clearFocus();

        if (event != null) {
            event.onClickEditorAction(quaryText);
        }

    }

    /**
     * 백 버튼 직접 설정 <br><br>
     */
    public void setCancelBtn() {
        backImage.setBackgroundResource(R.drawable.ic_close_24_w);
    }

    public void setClickEvent(OnClickEditTitleEvent event) {
        this.event = event;
    }

    /**
     * Sends no event callback; only back, clear and editor actions notify the caller.
     */
    public void setTitleEditText(String content) {
        titleEditText.setText(content);
    }

    public interface OnClickEditTitleEvent {
        void onClickBack();

        void onClickClear();

        void onClickEditorAction(String contents);
    }
}

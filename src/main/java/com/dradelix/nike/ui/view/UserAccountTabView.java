/*
 * Draws the two-tab header of the user account screen, switching between the essential-info tab
 * and the more-info tab. Selecting a tab marks it clicked, unmarks the other and then notifies the
 * OnClickUserAccountTabListener, so exactly one tab is marked after any selection. initData
 * selects the essential tab as the starting state; a listener set after initData gets no call for
 * that first selection.
 */
package com.dradelix.nike.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.dradelix.nike.R;

// 사용자 정보 화면 상단 탭 메뉴에 대한 클래스
public class UserAccountTabView extends BaseView implements View.OnClickListener {
    public static final String TAG = UserAccountTabView.class.getSimpleName();

    private TextTabItemView necessaryView;
    private TextTabItemView optionView;

    /**
     * Null until setClickListener is called; tab switching still updates the tab marks without it.
     */
    private OnClickUserAccountTabListener listener;

    public interface OnClickUserAccountTabListener {
        void onClickNecessaryTab();
        void onClickOptionTab();
    }

    public UserAccountTabView(Context context) {
        super(context);
    }

    public UserAccountTabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UserAccountTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_user_account_tab;
    }

    @Override
    protected void initData() {
        necessaryView.initInfo(getContext().getString(R.string.str_essential_info));
        optionView.initInfo(getContext().getString(R.string.str_more_info));

        clickedNecessary();
    }

    @Override
    protected void setListeners() {
        necessaryView.setOnClickListener(this);
        optionView.setOnClickListener(this);
    }

    @Override
    protected void findViews() {
        necessaryView = findViewById(R.id.view_user_account_tab_view__necessary);
        optionView = findViewById(R.id.view_user_account_tab_view__option);
    }

    @Override
    protected String getName() {
        return TAG;
    }

    @Override
    public void onClick(View view) {
        if (view == null) return;

        // Clicking the already selected tab still re-marks it and notifies the listener again.
        switch (view.getId()) {
            case R.id.view_user_account_tab_view__necessary:
                clickedNecessary();
                break;
            case R.id.view_user_account_tab_view__option:
                clickedOption();
                break;
            default:
                break;
        }
    }

    public void setClickListener(OnClickUserAccountTabListener listener) {
        this.listener = listener;
    }

    /**
     * Reads the option tab's clicked flag, which clickedOption and clickedNecessary keep opposite
     * to the essential tab's flag.
     */
    public boolean isOptionView() {
        return optionView.isClicked();
    }

    private void clickedOption() {
        optionView.onClicked(true);
        necessaryView.onClicked(false);

        if (listener != null) {
            listener.onClickOptionTab();
        }
    }

    private void clickedNecessary() {
        necessaryView.onClicked(true);
        optionView.onClicked(false);

        if (listener != null) {
            listener.onClickNecessaryTab();
        }
    }
}

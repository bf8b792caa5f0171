package com.dradelix.nike.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.Nullable;

import com.dradelix.nike.R;

/**
 * Row of social and email login buttons. It only reports which one was tapped; no login runs here.
 */
public class LoginIconsView extends BaseView implements View.OnClickListener {

    public static final String TAG = LoginIconsView.class.getSimpleName();

    /* ===================================
     * 변수 정의
     * =================================== */

    // 구글 로그인 버튼
    private ImageButton googleBtn;

    // 페이스북 로그인 버튼
    private ImageButton facebookBtn;

    // 트위터 로그인 버튼
    private ImageButton twitterBtn;

    // 이메일 로그인 버튼
    private ImageButton emailBtn;

    private OnClickLoginIconsListener listener;

    /* ===================================
     * 생성자 함수
     * =================================== */

    public LoginIconsView(Context context) {
        super(context);
    }

    public LoginIconsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginIconsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /* ===================================
     * 상속 함수 정의
     * =================================== */

    @Override
    protected void initData() {

    }

    @Override
    protected void setListeners() {
        // All four buttons share this view's onClick, which tells them apart by id.
        googleBtn.setOnClickListener(this);
        facebookBtn.setOnClickListener(this);
        twitterBtn.setOnClickListener(this);
        emailBtn.setOnClickListener(this);
    }

    @Override
    protected void findViews() {
        googleBtn = findViewById(R.id.button_login_icons_view__google);
        facebookBtn = findViewById(R.id.button_login_icons_view__facebook);
        twitterBtn = findViewById(R.id.button_login_icons_view__twitter);
        emailBtn = findViewById(R.id.button_login_icons_view__email);
    }

    @Override
    protected String getName() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_login_icons;
    }

    /* ===================================
     * 클릭 리스너 정의
     * =================================== */

    @Override
    public void onClick(View view) {

        // A tap with no listener set is dropped without any feedback.
        if(view == null) return;

        // A new button needs an id added here, a listener method, and registration in
        // setListeners, or its taps are ignored.
        switch (view.getId()) {

            // 구글 로그인 버튼 클릭 시
            case R.id.button_login_icons_view__google:
                if(listener != null) listener.onClickGoogle();
                break;

            // 페이스북 로그인 버튼 클릭 시
            case R.id.button_login_icons_view__facebook:
                if (listener != null) listener.onClickFacebook();
                break;

            // 트위터 로그인 버튼 클릭 시
            case R.id.button_login_icons_view__twitter:
                if (listener != null) listener.onClickTwitter();
                break;

            // 이메일 로그인 버튼 클릭 시
            case R.id.button_login_icons_view__email:
                if(listener != null) listener.onClickEmail();
                break;
        }
    }

    /* ===================================
     * 델리게이션 함수 정의
     * =================================== */

    public void setClickListener(OnClickLoginIconsListener ll) {
        this.listener = ll;
    }

    /* ===================================
     * 커스텀 리스너 역할 함수 정의
     * =================================== */

    public interface OnClickLoginIconsListener {

        // 구글 로그인 버튼 클릭 시
        void onClickGoogle();

        // 페이스북 로그인 버튼 클릭 시
        void onClickFacebook();

        // 트위터 로그인 버튼 클릭 시
        void onClickTwitter();

        // 이메일 로그인 버튼 클릭 시
        void onClickEmail();

    }

}

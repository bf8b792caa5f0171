package com.dradelix.nike.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.dradelix.nike.R;

/**
 * 앱 메인 프래그먼트들 전환용 탭 뷰
 */
public class MainTabView extends BaseView implements View.OnClickListener {

    /**
     * Bottom tab bar for the main screens. Each click path selects exactly one tab icon and
     * deselects the other four.
     */
    public static final String TAG = MainTabView.class.getSimpleName();

    /* ===================================
     * 변수 정의
     * =================================== */

    // [Tab -Home] 컨테이너
    private View homeView;

    // [Tab -Feed] 컨테이너
    private View feedView;

    // [Tab -TV] 컨테이너
    private View tvView;

    // [Tab -Challenge] 컨테이너
    private View challengeView;

    // [Tab -MY] 컨테이너
    private View myView;

    // [Tab -Home] 버튼
    private ImageView homeBtn;

    // [Tab -Feed] 버튼
    private ImageView feedBtn;

    // [Tab -TV] 버튼
    private ImageView tvBtn;

    // [Tab -Challenge] 버튼
    private ImageView challengeBtn;

    // [Tab -MY] 버튼
    private ImageView myBtn;

    private OnClickMainTabViewListener listener;

    /* ===================================
     * 생성자 함수
     * =================================== */

    public MainTabView(Context context) {
        super(context);
    }

    public MainTabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MainTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /* ===================================
     * 상속 함수 정의
     * =================================== */

    @Override
    protected void initData() {
        // 홈 탭 클릭
        clickedHome();
    }

    /**
     * Taps are taken on the containers, not the icons. The icons only show the selected state.
     */
    @Override
    protected void setListeners() {
        homeView.setOnClickListener(this);
        feedView.setOnClickListener(this);
        tvView.setOnClickListener(this);
        challengeView.setOnClickListener(this);
        myView.setOnClickListener(this);
    }

    @Override
    protected void findViews() {
        homeView = findViewById(R.id.container_main_tab_view__home);
        feedView = findViewById(R.id.container_main_tab_view__feed);
        tvView = findViewById(R.id.container_main_tab_view__tv);
        challengeView = findViewById(R.id.container_main_tab_view__challenge);
        myView = findViewById(R.id.container_main_tab_view__my);
        homeBtn = findViewById(R.id.image_main_tab_view__home);
        feedBtn = findViewById(R.id.image_main_tab_view__feed);
        tvBtn = findViewById(R.id.image_main_tab_view__tv);
        challengeBtn = findViewById(R.id.image_main_tab_view__challenge);
        myBtn = findViewById(R.id.image_main_tab_view__my);
    }

    @Override
    protected String getName() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_main_tab;
    }

    /* ===================================
     * 클릭 리스너 정의
     * =================================== */

    @Override
    public void onClick(View view) {

        if(view == null) return;

        // Tapping the already selected tab runs the same path again, so the listener is called
        // again.
        switch (view.getId()) {

            // 탭 홈 클릭 시
            case R.id.container_main_tab_view__home:
                clickedHome();
                break;

            // 탭 피드 클릭 시
            case R.id.container_main_tab_view__feed:
                clickedFeed();
                break;

            // 탭 TV 클릭 시
            case R.id.container_main_tab_view__tv:
                clickedTv();
                break;

            // 탭 챌린지 클릭 시
            case R.id.container_main_tab_view__challenge:
                clickedChallenge();
                break;

            // 탭 마이 클릭 시
            case R.id.container_main_tab_view__my:
                clickedMy();
                break;

        }

    }

    /* ===================================
     * 델리게이션 함수 정의
     * =================================== */

    public void setOnClick(OnClickMainTabViewListener ll) {
        // If this is set after the initial clickedHome has run, that first onClickHome is never
        // delivered. Only the home icon selection happens then.
        this.listener = ll;
    }

    /* ===================================
     * 커스텀 리스너 역할 함수 정의
     * =================================== */

    public interface OnClickMainTabViewListener {

        // 탭 홈 클릭 시
        void onClickHome();

        // 탭 피드 클릭 시
        void onClickFeed(String id);

        // 탭 TV 클릭 시
        void onClickTv();

        // 탭 챌린지 클릭 시
        void onClickChallenge();

        // 마이 탭 클릭 시
        boolean onClickMy(String id);

    }

    /* ===================================
     * 비지니스 로직 함수 정의
     * =================================== */

    // 홈 클릭시
    private void clickedHome() {

        // UI 처리
        homeBtn.setSelected(true);
        // Every tab method clears the other four icons. A sixth tab would have to be cleared in
        // each of them.
        feedBtn.setSelected(false);
        tvBtn.setSelected(false);
        challengeBtn.setSelected(false);
        myBtn.setSelected(false);

        if(listener != null) listener.onClickHome();
    }

    // 피드 클릭시
    private void clickedFeed() {

        // UI 처리
        feedBtn.setSelected(true);
        homeBtn.setSelected(false);
        tvBtn.setSelected(false);
        challengeBtn.setSelected(false);
        myBtn.setSelected(false);

        // Always passes a null id. Only other callers can pass a specific feed id.
        if(listener != null) listener.onClickFeed(null);
    }

    // TV 클릭시
    private void clickedTv() {

        // UI 처리
        tvBtn.setSelected(true);
        homeBtn.setSelected(false);
        feedBtn.setSelected(false);
        challengeBtn.setSelected(false);
        myBtn.setSelected(false);

        if(listener != null) listener.onClickTv();
    }

    // 챌린지 클릭시
    private void clickedChallenge() {

        // UI 처리
        challengeBtn.setSelected(true);
        homeBtn.setSelected(false);
        feedBtn.setSelected(false);
        tvBtn.setSelected(false);
        myBtn.setSelected(false);

        if(listener != null) listener.onClickChallenge();
    }

    // 마이 클릭시
    private void clickedMy() {

        // 리스너가 false 를 반환하면 탭 선택 안 함
        if (listener != null && !listener.onClickMy(null)) return;

        // UI 처리
        myBtn.setSelected(true);
        // Reached only when the listener agreed, so a refused MY click keeps the previous tab
        // highlighted.
        homeBtn.setSelected(false);
        feedBtn.setSelected(false);
        tvBtn.setSelected(false);
        challengeBtn.setSelected(false);

    }

}

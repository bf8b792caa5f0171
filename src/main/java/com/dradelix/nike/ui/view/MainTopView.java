package com.dradelix.nike.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dradelix.nike.R;

/**
 * 앱 메인 상단 뷰
 */
public class MainTopView extends BaseView implements View.OnClickListener {

    /**
     * Top bar of the main screen. A set...Option method rearranges it for each tab, and taps are
     * forwarded to the listener.
     */
    public static final String TAG = MainTopView.class.getSimpleName();

    /* ===================================
     * 변수 정의
     * =================================== */

    // 타이틀 텍스트
    private TextView titleText;

    // 타이틀 이미지
    private ImageView titleImage;

    // [Tab -Home] 메인 - 시스템공지 컨테이너
    private View systemNoticeView;

    // [Tab -Home] 메인 - 알림 컨테이너
    private View alarmView;

    // [Tab -Home] 메인 - 디스커버리 컨테이너
    private View discoveryView;

    // [Tab -MY] 메인 - 설정 컨테이너
    private View settingView;

    // 개발자 설정 버튼
    private ImageButton  devSettingBtn;

    // [Tab -Home] 메인 - 시스템 공지 새글 이미지
    private ImageView systemNoticeNewImage;

    // [Tab -Home] 메인 - 알림 새글 이미지
    private ImageView alarmNewImage;

    private OnClickMainTopViewListener listener;

    /* ===================================
     * 생성자 함수
     * =================================== */

    public MainTopView(Context context) {
        super(context);
    }

    public MainTopView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MainTopView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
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
        systemNoticeView.setOnClickListener(this);
        alarmView.setOnClickListener(this);
        discoveryView.setOnClickListener(this);
        settingView.setOnClickListener(this);
        // The developer settings button is wired here, but its visibility is never changed in this
        // class. It comes only from the layout.
        devSettingBtn.setOnClickListener(this);
    }

    @Override
    protected void findViews() {
        titleText = findViewById(R.id.text_main_top_view__title);
        titleImage = findViewById(R.id.image_main_top_view__title);
        systemNoticeView = findViewById(R.id.container_main_top_view__system_notice);
        alarmView = findViewById(R.id.container_main_top_view__alarm);
        discoveryView = findViewById(R.id.container_main_top_view__discovery);
        settingView = findViewById(R.id.container_main_top_view__setting);
        devSettingBtn = findViewById(R.id.button_main_top_view__dev_setting);
        systemNoticeNewImage = findViewById(R.id.image_main_top_view__system_notice_new);
        alarmNewImage = findViewById(R.id.image_main_top_view__alarm_new);
    }

    @Override
    protected String getName() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_main_top;
    }

    /* ===================================
     * 클릭 리스너 정의
     * =================================== */

    @Override
    public void onClick(View view) {

        if(view == null) return;

        switch (view.getId()) {

            // 시스템 공지 클릭 시
            case R.id.container_main_top_view__system_notice:
                clickedSystemNotice();
                break;

            // 알림 클릭 시
            case R.id.container_main_top_view__alarm:
                clickedAlarm();
                break;

            // 디스커버리 클릭 시
            case R.id.container_main_top_view__discovery:
                clickedDiscovery();
                break;

            // 설정 클릭 시
            case R.id.container_main_top_view__setting:
                clickedSetting();
                break;

            // 개발자 설정 클릭 시
            case R.id.button_main_top_view__dev_setting:
                clickedDevSetting();
                break;

        }

    }

    /* ===================================
     * 퍼블릭 함수 정의
     * =================================== */

    /**
     * 메인 피드 화면용 테마 세팅
     */
    public void setMainFeedOption() {

        // Each option method sets all four containers and both title views, so the previous tab's
        // state never leaks, whatever order they are called in.
        titleText.setVisibility(View.VISIBLE);
        titleImage.setVisibility(View.GONE);
        // The titles are fixed strings, not string resources.
        titleText.setText("Feed");

        systemNoticeView.setVisibility(View.GONE);
        alarmView.setVisibility(View.GONE);
        discoveryView.setVisibility(View.VISIBLE);
        settingView.setVisibility(View.GONE);
    }

    /**
     * 메인 챌린지 화면용 테마 세팅
     */
    public void setMainChallengeOption() {

        titleText.setVisibility(View.VISIBLE);
        titleImage.setVisibility(View.GONE);
        titleText.setText("Challenge");

        systemNoticeView.setVisibility(View.GONE);
        alarmView.setVisibility(View.GONE);
        discoveryView.setVisibility(View.GONE);
        settingView.setVisibility(View.GONE);
    }

    /**
     * 메인 홈 화면용 테마 세팅
     */
    public void setMainHomeOption() {

        // The title text is hidden but not cleared. The image takes its place.
        titleText.setVisibility(View.GONE);
        titleImage.setVisibility(View.VISIBLE);

        systemNoticeView.setVisibility(View.VISIBLE);
        alarmView.setVisibility(View.VISIBLE);
        discoveryView.setVisibility(View.VISIBLE);
        settingView.setVisibility(View.GONE);
    }
    /**
     * 메인 TV 화면용 테마 세팅
     */
    public void setMainTvOption() {

        titleText.setVisibility(View.VISIBLE);
        titleImage.setVisibility(View.GONE);
        titleText.setText("TV");

        systemNoticeView.setVisibility(View.GONE);
        alarmView.setVisibility(View.GONE);
        discoveryView.setVisibility(View.GONE);
        settingView.setVisibility(View.GONE);
    }

    /**
     * 메인 마이 화면용 테마 세팅
     */
    public void setMainMyOption() {

        // On MY, both title views are hidden and only the settings entry remains.
        titleText.setVisibility(View.GONE);
        titleImage.setVisibility(View.GONE);

        systemNoticeView.setVisibility(View.GONE);
        alarmView.setVisibility(View.GONE);
        discoveryView.setVisibility(View.GONE);
        settingView.setVisibility(View.VISIBLE);
    }

    /* ===================================
     * 델리게이션 함수 정의
     * =================================== */

    public void setClickListener(OnClickMainTopViewListener ll) {
        this.listener = ll;
    }

    /* ===================================
     * 커스텀 리스너 역할 함수 정의
     * =================================== */

    public interface OnClickMainTopViewListener {

        void onClickSystemNotice();

        void onClickAlarm();

        void onClickDiscovery();

        void onClickSetting();

        void onClickDevSetting();
    }

    /* ===================================
     * 비지니스 로직 함수 정의
     * =================================== */

    /**
     * 알림 뉴 이미지 가시성 여부
     * @param isVisible true: 보이기, false: 안보이기
     */
    public void setAlarmNewImageVisible(boolean isVisible) {
        // Independent of the container's visibility. An image set visible here is still not seen
        // while its container is GONE.
        alarmNewImage.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * 시스템 공지 뉴 이미지 가시성 여부
     * @param isVisible true: 보이기, false: 안보이기
     */
    public void setSystemNoticeNewImageVisible(boolean isVisible) {
        systemNoticeNewImage.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    // 시스템 공지 클릭 시
    private void clickedSystemNotice() {

        // 시스템 공지 새글 이미지 가려주기
        systemNoticeNewImage.setVisibility(View.GONE);

        // 리스너 호출해서 조치를 위임
        if(listener != null) listener.onClickSystemNotice();
    }

    // 알림 클릭 시
    private void clickedAlarm() {

        // 알림 새글 이미지 가려주기
        alarmNewImage.setVisibility(View.GONE);

        // 리스너 호출해서 조치를 위임
        if(listener != null) listener.onClickAlarm();
    }

    // 디스커버리 클릭 시
    private void clickedDiscovery() {

        // 리스너 호출해서 조치를 위임
        if(listener != null) listener.onClickDiscovery();
    }

    // 설정 클릭 시
    private void clickedSetting() {

        // 리스너 호출해서 조치를 위임
        if(listener != null) listener.onClickSetting();
    }

    // 개발자 설정 클릭 시
    private void clickedDevSetting() {

        // 리스너 호출해서 조치를 위임
        if(listener != null) listener.onClickDevSetting();
    }

}

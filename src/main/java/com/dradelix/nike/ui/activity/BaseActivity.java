/*
 * Shared base for the app's screens. onCreate first builds the common services and checks for a
 * forced update, then asks the subclass whether the launch is valid; if it is, it runs a fixed
 * setup sequence of layout, views, data, services, view binding, listeners and loading. Subclasses
 * supply that sequence through abstract hooks plus a screen tag. The base uses the tag for debug
 * logging, API error reports and the screen name it sends on every resume. It also offers helpers
 * for the loading dialog, soft keyboard, toasts, fragment swaps, token refresh and a logout that
 * wipes stored user data and opens the main screen.
 */
package com.dradelix.nike.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.dradelix.nike.data.model.screen.ScreenStructure;
import com.dradelix.nike.data.model.toast.ToastMsg;
import com.dradelix.nike.data.preference.DevicePreference;
import com.dradelix.nike.data.preference.SystemFlagPreference;
import com.dradelix.nike.data.preference.SystemNewTimePreference;
import com.dradelix.nike.data.preference.UserPreference;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.service.api.AppApiService;
import com.dradelix.nike.service.core.DeepLinkService;
import com.dradelix.nike.service.core.ShowDialogService;
import com.dradelix.nike.service.core.StartActivityService;
import com.dradelix.nike.service.firebase.analytics.FirebaseAnalyticsService;
import com.dradelix.nike.service.singleton.ApiErrorService;
import com.dradelix.nike.service.singleton.AppOnOffService;
import com.dradelix.nike.service.singleton.DBRefreshService;
import com.dradelix.nike.service.singleton.FirebaseRemoteConfigService;
import com.dradelix.nike.service.singleton.LogReportService;
import com.dradelix.nike.service.singleton.NotificationBaseService;
import com.dradelix.nike.service.singleton.UserService;
import com.dradelix.nike.service.singleton.UserTokenService;
import com.dradelix.nike.ui.dialog.LoadingDialog;
import com.dradelix.nike.utils.KeyboardUtil;
import com.dradelix.nike.utils.ObjectUtil;

public abstract class BaseActivity extends AppCompatActivity implements DeepLinkService.OnDeepLinkEventListener {

    /**
     * These service fields are assigned in onCreateEvent before isValidLaunch and the setup hooks
     * run, so every hook can use them; they stay null until onCreate.
     */
    public AppApiService appApiService;

    public AppOnOffService appOnOffService;

    public LogReportService logReportService;

    public StartActivityService startActivityService;

    public ShowDialogService showDialogService;

    /**
     * Read only by checkForceUpdate, so it is kept private.
     */
    private FirebaseRemoteConfigService firebaseRemoteConfigService;

    public FirebaseAnalyticsService firebaseAnalyticsService;

    /**
     * Created in onCreateEvent; the show and hide helpers check it for null, so calling them
     * before onCreate does nothing.
     */
    private LoadingDialog loadingDialog;

    public DeepLinkService deepLinkService;

    protected abstract int getLayoutId();

    /**
     * Returning false makes onCreate finish the activity before setContentView, so none of the
     * hooks below are called.
     */
    protected abstract boolean isValidLaunch();

    /**
     * onCreate calls these hooks in this order: findViews, initData, initServices, bindViewData,
     * bindListeners, loadData; later hooks may rely on views and services set up by earlier ones.
     */
    protected abstract void findViews();

    protected abstract void initData();

    protected abstract void initServices();

    protected abstract void bindViewData();

    protected abstract void bindListeners();

    protected abstract void loadData();

    /**
     * Used as the debug log tag and as the key for ScreenStructure lookups; it is already called
     * at the start of onCreate, so it must not depend on state set in the hooks.
     */
    protected abstract String getScreenTag();

    /**
     * 화면 이름을 전송하는 함수
     * @param screenName 화면 이름
     */
    public void sendScreenName(String screenName) {
        // appOnOffService is not null-checked, so this must not run before onCreate; the Firebase
        // calls are skipped when analytics is missing.
        appOnOffService.setLastScreen(screenName);
        if (firebaseAnalyticsService != null) {
            firebaseAnalyticsService.logOrderedV2SceneTracking(screenName);
            firebaseAnalyticsService.setCurrentScreen(this, screenName);
        }
    }

    /**
     * 서버 API 에러가 발생했을때
     * 서버-앱 통신 에러를 수집하므로 기록한다
     * @param statusCode 응답코드
     * @param url API URL
     */
    public void requestApiErrorReport(int statusCode, String url) {
        // The raw screen tag is translated through ScreenStructure.getDefine, so the report
        // carries the defined screen name.
        logReportService.requestApiErrorReport(statusCode, url, ScreenStructure.getDefine(getScreenTag()));
    }

    /**
     * 업데이트가 필요하면 앱 업데이트 다이얼로그를 띄운다
     */
    private void checkForceUpdate() {
        // Runs from onCreateEvent, before the validity check, so even a launch that is then
        // finished can show the update dialog.
        if (firebaseRemoteConfigService.isNeedToUpdate()) {
            showDialogService.appUpdateDialog();
        }
    }

    /**
     * 로딩 다이얼로그를 보여준다
     */
    public void showLoadingDialog() {
        if(DConfig.isDebugMode()) {
            DLog.d(getScreenTag(), "showLoadingDialog");
        }
        if(loadingDialog != null) {
            loadingDialog.progressOn(this);
        }
    }

    /**
     * 로딩 다이얼로그를 감춘다
     */
    public void hideLoadingDialog() {
        if(DConfig.isDebugMode()) {
            DLog.d(getScreenTag(), "hideLoadingDialog");
        }
        if(loadingDialog != null) {
            loadingDialog.progressOff();
        }
    }

    /**
     * 시스템의 키보드를 감춘다
     */
    public void hideSoftKeyboard() {
        if(DConfig.isDebugMode()) {
            DLog.d(getScreenTag(), "hideSoftKeyboard");
        }
        // The keyboard is tied to the focused view's window token; when nothing has focus, nothing
        // happens.
        final View view = getCurrentFocus();
        if(view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            if(imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * 시스템의 키보드를 노출한다
     */
    public void showSoftKeyboard() {
        if(DConfig.isDebugMode()) {
            DLog.d(getScreenTag(), "showSoftKeyboard");
        }
        final View view = getCurrentFocus();
        if(view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            if(imm != null) {
                // SHOW_FORCED asks the input method to show even when the user did not explicitly
                // request it.
                imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
            }
        }
    }

    /**
     * UI 쓰레드에서 토스트 메세지를 출력하는 함수이다
     * 액티비티의 생명주기와 관련된 메세지가 처리되고 있는
     * 치명적인 오류를 방지한다
     * @param toastMsg 토스트 메세지 모델
     */
    public void showToastMessageOnThread(final ToastMsg toastMsg) {
        if(DConfig.isDebugMode()) {
            DLog.d(getScreenTag(), "showToastMessageOnThread");
        }
        if(toastMsg == null) {
            return;
        }

        // Messages marked as debug are dropped outside debug mode.
        if(toastMsg.isDebug() && (!DConfig.isDebugMode())) {
            return;
        }

        // A finishing activity shows no toast, so late callbacks after the screen closes are
        // ignored.
        if(isFinishing()) {
            return;
        }

        // Posting to the UI thread lets background callbacks call this; the application context
        // keeps the toast independent of this activity.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), toastMsg.getMsg(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 토큰을 업데이트하는 함수 이다
     * @param onEventUserTokenListener 토큰 업데이트 리스너
     */
    public void refreshAccessToken(UserTokenService.OnEventUserTokenListener onEventUserTokenListener){
        UserTokenService.getInstance(getApplicationContext(), this).requestPostUserTokenRefresh(onEventUserTokenListener);
    }

    /**
     * 로그아웃 처리를 수행한다
     */
    public void forceToLogout() {
        if(DConfig.isDebugMode()) {
            DLog.d(getScreenTag(), "forceToLogout");
        }
        // User data is cleared before the main screen is started, so that screen opens with the
        // session already ended; this activity is then closed.
        clearUserData();
        startActivityService.mainActivity();
        finish();
    }

    /**
     * 액티비티를 종료한다
     */
    @Override
    public void finish() {
        if(DConfig.isDebugMode()) {
            DLog.d(getScreenTag(), "finish");
        }
        super.finish();
        // Zero animation resources turn off the exit transition; onCreateEvent does the same for
        // the enter transition.
        overridePendingTransition(0, 0);
    }

    /**
     * 그룹의 마스터인지 아닌지 체크한다
     * @param gid 그룹 아이디
     * @return 마스터 여부
     */
    public boolean isMaster(String gid) {
        // The group id is compared with the current user's gid from UserService.
        return ObjectUtil.equals(gid, UserService.getInstance(this.getApplicationContext()).getGid());
    }

    /**
     * 액티비티 생성 이벤트
     */
    private void onCreateEvent() {
        overridePendingTransition(0, 0);
        appApiService = new AppApiService(getApplicationContext(), this);
        appOnOffService = AppOnOffService.getInstance(getApplicationContext(), this);
        logReportService = new LogReportService(getApplicationContext());
        startActivityService = new StartActivityService(getApplicationContext(), this);
        showDialogService = new ShowDialogService(getApplicationContext(), getSupportFragmentManager());
        firebaseRemoteConfigService = FirebaseRemoteConfigService.getInstance(getApplicationContext());
        firebaseAnalyticsService = FirebaseAnalyticsService.getInstance(this);
        deepLinkService = new DeepLinkService(getApplicationContext(), this, this);
        loadingDialog = new LoadingDialog();
        // The update check runs once per activity creation.
        checkForceUpdate();
    }

    /**
     * 액티비티 소멸 이벤트
     */
    private void onDestroyEvent() {
        // Hiding the dialog here keeps it from being left on screen after the activity is gone.
        hideLoadingDialog();
        KeyboardUtil.removeAllKeyboardToggleListeners();
    }

    /**
     * 액티비티 재개 이벤트
     */
    private void onResumeEvent() {
        // WnActivity takes its screen name from the intent's "title" extra via getDefineByWn;
        // every other screen uses getDefine on its tag.
        String screenName = !ObjectUtil.equals(getScreenTag(), WnActivity.TAG) ? ScreenStructure.getDefine(getScreenTag()) : ScreenStructure.getDefineByWn(getApplicationContext(), getIntent().getStringExtra("title"));
        // When no defined name is found, the raw screen tag is sent instead.
        sendScreenName((ObjectUtil.checkNotNull(screenName)) ? screenName : getScreenTag());
    }

    /**
     * 프래그먼트를 교환한다
     * @param fragment 교체할 프래그먼트
     * @param flContainerId 프래그먼트가 표시될 컨테이너 아이디
     */
    protected boolean replaceFragment(Fragment fragment, int flContainerId) {
        if(DConfig.isDebugMode()) {
            DLog.d(getScreenTag(), "initFragment");
        }

        // Returns false without a transaction when the activity is finishing, the fragment is null
        // or the fragment is already added, so callers can tell nothing was replaced.
        if((isFinishing()) || (fragment == null) || (fragment.isAdded())) {
            return false;
        }

        // commitAllowingStateLoss lets the swap happen even after the state is saved, though the
        // change may be lost if the state is then restored.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(flContainerId, fragment)
                .commitAllowingStateLoss();
        return true;
    }

    /**
     * 프래그먼트를 제거한다
     * @param fragment 제거할 프래그먼트
     */
    protected boolean removeFragment(Fragment fragment) {
        if(DConfig.isDebugMode()) {
            DLog.d(getScreenTag(), "removeFragment");
        }

        if((isFinishing()) || (fragment == null) || (getSupportFragmentManager() == null)) {
            return false;
        }
        getSupportFragmentManager()
                .beginTransaction()
                .remove(fragment)
                .commitAllowingStateLoss();
        return true;
    }

    /**
     * 로그인 데이터를 모두 삭제한다
     */
    private void clearUserData() {
        if(DConfig.isDebugMode()) {
            DLog.d(getScreenTag(), "clearUserData");
        }
        // The session singletons are ended first, then every stored preference group is cleared,
        // and finally ApiErrorService is terminated.
        UserService.getInstance(getApplicationContext()).terminateSession();
        DBRefreshService.getInstance(getApplicationContext()).terminateSession();
        NotificationBaseService.getInstance(getApplicationContext()).terminateSession();

        DevicePreference.clear(getApplicationContext());
        UserPreference.clear(getApplicationContext());
        SystemFlagPreference.clear(getApplicationContext());
        SystemNewTimePreference.clear(getApplicationContext());

        ApiErrorService.getInstance(this).onTerminate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change hides the keyboard and then updates fullscreen for the new
        // orientation.
        hideSoftKeyboard();
        onOrientationFullScreen(newConfig);
    }

    /**
     * 가로 방향이면 전체화면으로 전환한다
     */
    private void onOrientationFullScreen(Configuration newConfig) {
        if(newConfig == null) {
            return;
        }

        // LiveBroadcastActivity is excluded, so its window flags are left untouched here.
        if(this instanceof LiveBroadcastActivity) {
            return;
        }

        // Only portrait clears fullscreen; any other orientation value, landscape or undefined,
        // turns it on.
        if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void deepLinkStartActivity(String deepLinkType, String deepLinkTarget, String deepLinkTitle) {
        // Deep link events reported to this listener go to DeepLinkService with this activity's
        // fragment manager.
        deepLinkService.startDeepLink(getSupportFragmentManager(), deepLinkType, deepLinkTarget, deepLinkTitle);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        if(DConfig.isDebugMode()) {
            DLog.d(getScreenTag(), "onCreate");
        }
        super.onCreate(savedInstanceState);
        // Services are built before the validity check, so isValidLaunch may already use them.
        onCreateEvent();

        if(!isValidLaunch()) {
            finish();
            return;
        }

        setContentView(getLayoutId());
        findViews();
        initData();
        initServices();
        bindViewData();
        bindListeners();
        loadData();
    }

    @Override
    protected void onRestart() {
        if(DConfig.isDebugMode()) {
            DLog.d(getScreenTag(), "onRestart");
        }
        super.onRestart();
    }

    @Override
    protected void onStart() {
        if(DConfig.isDebugMode()) {
            DLog.d(getScreenTag(), "onStart");
        }
        super.onStart();
    }

    @Override
    protected void onResume() {
        if(DConfig.isDebugMode()) {
            DLog.d(getScreenTag(), "onResume");
        }
        super.onResume();
        // The screen name is sent on every resume, including when the user returns from another
        // screen.
        onResumeEvent();
    }

    @Override
    protected void onPause() {
        if(DConfig.isDebugMode()) {
            DLog.d(getScreenTag(), "onPause");
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        if(DConfig.isDebugMode()) {
            DLog.d(getScreenTag(), "onStop");
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if(DConfig.isDebugMode()) {
            DLog.d(getScreenTag(), "onDestroy");
        }
        super.onDestroy();
        // Cleanup runs after the framework's own destroy handling.
        onDestroyEvent();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(DConfig.isDebugMode()) {
            DLog.d(getScreenTag(), "onActivityResult: requestCode=" + requestCode + ", resultCode=" + resultCode + ", data=" + data);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if(DConfig.isDebugMode()) {
            DLog.d(getScreenTag(), "onNewIntent");
        }
        super.onNewIntent(intent);

        if(intent != null) {
            if(DConfig.isDebugMode()) {
                DLog.d(getScreenTag(), ("onNewIntent " + intent.toString()));
            }
        }
    }

    @Override
    public void onBackPressed() {
        if(DConfig.isDebugMode()) {
            DLog.d(getScreenTag(), "onBackPressed");
        }
        super.onBackPressed();
    }
}

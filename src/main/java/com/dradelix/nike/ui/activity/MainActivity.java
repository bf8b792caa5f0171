/*
 * Hosts the five main tabs, each a fragment placed in its own container view, and switches among
 * them on MainTabView clicks. A switch removes the other tabs' fragments and hides their
 * containers, then places the chosen fragment. When the chosen fragment cannot be placed again and
 * its container is already visible, that fragment's onResume is called instead. Launch extras pick
 * the first tab once, and launch and new intents are handed to ApplicationStartActionService. A
 * system notice timestamp is fetched and stored at load. The feed and my tabs require login, and
 * back must be pressed twice to leave.
 */
package com.dradelix.nike.ui.activity;

import android.content.Intent;
import android.view.View;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.contents.system.SystemNotice;
import com.dradelix.nike.data.model.toast.ToastMsg;
import com.dradelix.nike.data.preference.SystemNewTimePreference;
import com.dradelix.nike.data.preference.UserPreference;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.service.api.DynamicApiService;
import com.dradelix.nike.service.core.ApplicationStartActionService;
import com.dradelix.nike.service.core.ExternalShareService;
import com.dradelix.nike.service.core.GoogleIabService;
import com.dradelix.nike.service.singleton.FirebaseRemoteConfigService;
import com.dradelix.nike.ui.fragment.MainChallengeFragment;
import com.dradelix.nike.ui.fragment.MainFeedFragment;
import com.dradelix.nike.ui.fragment.MainHomeFragment;
import com.dradelix.nike.ui.fragment.MainMyFragment;
import com.dradelix.nike.ui.fragment.MainTvFragment;
import com.dradelix.nike.ui.view.MainTabView;
import com.dradelix.nike.utils.GsonUtil;
import com.dradelix.nike.utils.ObjectUtil;
import com.dradelix.nike.utils.TimeUtil;

import java.util.List;

public class MainActivity extends BaseActivity implements MainTabView.OnClickMainTabViewListener {

    public static final String TAG = MainActivity.class.getSimpleName();

    private View mainHomeView;
    private View mainFeedView;
    private View mainTvView;
    private View mainChallengeView;
    private View mainMyView;

    private MainTabView mainTabView;

    /**
     * Created once in initData and reused on every switch, so each tab keeps the same fragment
     * object across hide and show.
     */
    private MainHomeFragment mainHomeFragment;
    private MainFeedFragment mainFeedFragment;
    private MainTvFragment mainTvFragment;
    private MainChallengeFragment mainChallengeFragment;
    private MainMyFragment mainMyFragment;

    private ApplicationStartActionService applicationStartActionService;
    private ExternalShareService externalShareService;
    private DynamicApiService dynamicApiService;
    private GoogleIabService googleIabService;

    /**
     * Tab extras from the launch intent. They are read in isValidLaunch and cleared by
     * startMineShowTab after use.
     */
    private String showType;
    private String showTab;
    /**
     * Set by the first back press and cleared in onResume. While it is true, the next back press
     * leaves.
     */
    private boolean isAgainBackBtn = false;

    @Override
    protected String getScreenTag() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData() {
        this.mainHomeFragment = new MainHomeFragment();
        this.mainFeedFragment = new MainFeedFragment();
        this.mainTvFragment = new MainTvFragment();
        this.mainChallengeFragment = new MainChallengeFragment();
        this.mainMyFragment = new MainMyFragment();
    }

    @Override
    protected void bindViewData() {
    }

    @Override
    protected void initServices() {
        this.dynamicApiService = new DynamicApiService(this.getApplicationContext(), this);
        this.externalShareService = new ExternalShareService(this.getApplicationContext(), this);
        this.applicationStartActionService = new ApplicationStartActionService(this.getApplicationContext(), this, this.getSupportFragmentManager());

        // The billing service exists only if the user was logged in when services were set up.
        // Otherwise it stays null, and onDestroy checks for that.
        if (UserPreference.isLogin(this.getApplicationContext()))
            this.googleIabService = new GoogleIabService(this.getApplicationContext(), this);
    }

    @Override
    protected boolean isValidLaunch() {
        // Only stores the tab extras; the launch is always accepted.
        this.showType = this.getIntent().getStringExtra("type_show");
        this.showTab = this.getIntent().getStringExtra("type_show_tab");
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the start actions see a new intent. showType and showTab are not re-read, so tab
        // extras on a new intent are not applied by startMineShowTab.
        this.applicationStartActionService.startIntentOptions(intent);
    }

    @Override
    protected void bindListeners() {
        this.mainTabView.setOnClick(this);
    }

    @Override
    protected void findViews() {
        this.mainHomeView = this.findViewById(R.id.fragment_main_activity__main_home);
        this.mainFeedView = this.findViewById(R.id.fragment_main_activity__main_feed);
        this.mainTvView = this.findViewById(R.id.fragment_main_activity__main_tv);
        this.mainChallengeView = this.findViewById(R.id.fragment_main_activity__main_challenge);
        this.mainMyView = this.findViewById(R.id.fragment_main_activity__main_my);

        this.mainTabView = this.findViewById(R.id.view_main_activity__main_tab);
    }

    @Override
    protected void loadData() {
        // Runs in this order: start actions for the launching intent, the notice timestamp
        // request, the initial tab choice, then shared data in the intent.
        this.applicationStartActionService.startIntentOptions(this.getIntent());
        this.requestGetSystemNoticeUpdatedAt();
        this.startMineShowTab();
        this.externalShareService.checkIntentData(this.getIntent());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result goes to whichever of the home, TV or my containers is visible, checked in
        // that order. When feed or challenge is showing, no fragment receives it.
        if (this.mainHomeView.getVisibility() == View.VISIBLE) {
            this.mainHomeFragment.onActivityResult(requestCode, resultCode, data);

        } else if (this.mainTvView.getVisibility() == View.VISIBLE) {
            this.mainTvFragment.onActivityResult(requestCode, resultCode, data);

        } else if (this.mainMyView.getVisibility() == View.VISIBLE) {
            this.mainMyFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Returning to the screen clears the exit flag, so the first press after coming back only
        // shows the warning again.
        this.isAgainBackBtn = false;
    }

    @Override
    public void onBackPressed() {
        // The first press only sets the flag and toasts a warning. A second press before the next
        // onResume runs the default back action.
        if (isAgainBackBtn) {
            super.onBackPressed();
        } else {
            this.isAgainBackBtn = true;
            this.showToastMessageOnThread(new ToastMsg(getString(R.string.str_warn_exiting_application), false));
        }
    }

    @Override
    public void onClickHome() {
        // Hides every other tab before showing home. Each tab handler uses the same hide-then-show
        // order.
        this.hideMainFeed();
        this.hideMainTv();
        this.hideMainChallenge();
        this.hideMainMy();

        this.showMainHome();
    }

    @Override
    public void onClickFeed(String showFragmentTag) {
        // When the login check fails, nothing is hidden or shown and the current tab stays.
        if (!UserPreference.isLogin(this.getApplicationContext(), this.getSupportFragmentManager(), null))
            return;

        this.hideMainHome();
        this.hideMainTv();
        this.hideMainChallenge();
        this.hideMainMy();

        this.showMainFeed(showFragmentTag);
    }

    @Override
    public void onClickTv() {
        this.hideMainHome();
        this.hideMainFeed();
        this.hideMainChallenge();
        this.hideMainMy();

        this.showMainTv();
    }

    @Override
    public void onClickChallenge() {
        this.hideMainHome();
        this.hideMainFeed();
        this.hideMainTv();
        this.hideMainMy();

        this.showMainChallenge();
    }

    @Override
    public boolean onClickMy(String showFragmentTag) {
        // Returns false to the tab view when the login check fails and no switch happens, and true
        // after switching.
        if (!UserPreference.isLogin(this.getApplicationContext(), this.getSupportFragmentManager(), null)) return false;

        this.hideMainHome();
        this.hideMainFeed();
        this.hideMainTv();
        this.hideMainChallenge();

        this.showMainMy(showFragmentTag);

        return true;
    }

    private void startMineShowTab() {
        // For example, a showType equal to MainTvFragment.TAG opens TV, a null showType opens
        // home, and a value matching no tag switches nothing. Only the feed and my tabs use
        // showTab.
        if (DConfig.isDebugMode()) DLog.d(TAG, "startMineShowTab " + this.showType);
        if (!ObjectUtil.checkNotNull(this.showType)) {
            this.onClickHome();
            return;

        } else if (ObjectUtil.equals(MainHomeFragment.TAG, this.showType)) {
            this.onClickHome();

        } else if (ObjectUtil.equals(MainFeedFragment.TAG, this.showType)) {
            this.onClickFeed(this.showTab);

        } else if (ObjectUtil.equals(MainTvFragment.TAG, this.showType)) {
            this.onClickTv();

        } else if (ObjectUtil.equals(MainChallengeFragment.TAG, this.showType)) {
            this.onClickChallenge();

        } else if (ObjectUtil.equals(MainMyFragment.TAG, this.showType)) {
            // When the user is not logged in, this returns early, so showType and showTab keep
            // their values.
            if (!UserPreference.isLogin(this.getApplicationContext(), this.getSupportFragmentManager(), null))
                return;

            this.onClickMy(this.showTab);
        }

        // Clears the extras so the launch choice is applied only once.
        this.showType = null;
        this.showTab = null;
    }

    private void hideMainHome() {
        // The container is hidden only when removeFragment returns true; otherwise its visibility
        // is left as it is. The other hide methods follow the same rule.
        if (!this.removeFragment(this.mainHomeFragment)) return;

        this.mainHomeView.setVisibility(View.GONE);
    }

    private void hideMainFeed() {
        if (!this.removeFragment(this.mainFeedFragment)) return;

        this.mainFeedView.setVisibility(View.GONE);
    }

    private void hideMainTv() {
        if (!this.removeFragment(this.mainTvFragment)) return;

        this.mainTvView.setVisibility(View.GONE);
    }

    private void hideMainChallenge() {
        if (!this.removeFragment(this.mainChallengeFragment)) return;

        this.mainChallengeView.setVisibility(View.GONE);
    }

    private void hideMainMy() {
        if (!this.removeFragment(this.mainMyFragment)) return;

        this.mainMyView.setVisibility(View.GONE);
    }

    private void showMainHome() {
        // When replaceFragment returns false and the container is already visible, onResume is
        // called directly and no analytics event is logged. Only a true result logs the event and
        // makes the container visible. The other show methods follow the same pattern.
        if (!this.replaceFragment(this.mainHomeFragment, this.mainHomeView.getId())) {
            if (this.mainHomeView.getVisibility() == View.VISIBLE) {
                this.mainHomeFragment.onResume();
            }
            return;
        }

        this.firebaseAnalyticsService.logMainActivityHome();

        this.mainHomeView.setVisibility(View.VISIBLE);
    }

    private void showMainFeed(String showFragmentTag) {
        if (!this.replaceFragment(this.mainFeedFragment, this.mainFeedView.getId())) {
            if (this.mainFeedView.getVisibility() == View.VISIBLE) {
                this.mainFeedFragment.onResume();
            }
            return;
        }

        this.firebaseAnalyticsService.logMainActivityFeed();

        // The sub-tab tag is applied only when the fragment is newly placed; selecting an already
        // visible feed tab ignores showFragmentTag.
        this.mainFeedFragment.setShowTab(showFragmentTag);
        this.mainFeedView.setVisibility(View.VISIBLE);
    }

    private void showMainTv() {
        if (!this.replaceFragment(this.mainTvFragment, this.mainTvView.getId())) {
            if (this.mainTvView.getVisibility() == View.VISIBLE) {
                this.mainTvFragment.onResume();
            }
            return;
        }

        this.firebaseAnalyticsService.logMainActivityTv();

        this.mainTvView.setVisibility(View.VISIBLE);
    }

    private void showMainChallenge() {
        if (!this.replaceFragment(this.mainChallengeFragment, this.mainChallengeView.getId())) {
            if (this.mainChallengeView.getVisibility() == View.VISIBLE) {
                this.mainChallengeFragment.onResume();
            }
            return;
        }

        this.firebaseAnalyticsService.logMainActivityChallenge();

        this.mainChallengeView.setVisibility(View.VISIBLE);
    }

    private void showMainMy(String showFragmentTag) {
        if (!this.replaceFragment(this.mainMyFragment, this.mainMyView.getId())) {
            if (this.mainMyView.getVisibility() == View.VISIBLE) {
                this.mainMyFragment.onResume();
            }
            return;
        }

        this.firebaseAnalyticsService.logMainActivityMy();

        // As with feed, showFragmentTag only takes effect when the my fragment is newly placed.
        this.mainMyFragment.setShowTab(showFragmentTag);
        this.mainMyView.setVisibility(View.VISIBLE);
    }

    private void requestGetSystemNoticeUpdatedAt() {
        // The endpoint comes from remote config under the key api_system_notice_new.
        String url = FirebaseRemoteConfigService.getInstance(this.getApplicationContext()).getApiUrl("api_system_notice_new");
        if (!ObjectUtil.checkNotNull(url)) {
            // Without a URL, the current UTC time is stored as the server's notice time and no
            // request is made.
            SystemNewTimePreference.setSystemNoticeServerUpdatedAt(this.getApplicationContext(), TimeUtil.getUtcTimeMillis(false));
            return;
        }

        this.dynamicApiService.get(url, new DynamicApiService.OnDynamicServiceEvent<Object>() {
            @Override
            public void onSuccess(Object data) {
                // The response is converted to text and parsed as a JSON array of SystemNotice.
                // Only the first element's date is stored; for example, a list of three notices
                // stores the date at index 0.
                List<SystemNotice> systemNoticeList = GsonUtil.jsonStringToObjectList(data.toString(), SystemNotice[].class);

                if (ObjectUtil.checkNotNull(systemNoticeList) && systemNoticeList.get(0) != null) {
                    SystemNewTimePreference.setSystemNoticeServerUpdatedAt(getApplicationContext(), systemNoticeList.get(0).getDateAt());
                }
            }

            // Failures leave the stored notice time unchanged.
            @Override
            public void onFailed(String errorMsg) {
            }

            @Override
            public void onNetworkError(String errorMsg) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Null when the user was not logged in at initServices.
        if (this.googleIabService != null)
            this.googleIabService.onDestroy();
    }
}

/*
 * Builds the home screen as a vertical stack of section views that are fetched page by page from
 * the main-home API and appended to one LinearLayout inside a scroll view. Loading starts with a
 * request for section groups. After sorting, the first non-null group is cached, and its pages are
 * then requested one at a time using the sectionNow counter. The first few pages chain
 * automatically, and later pages load whenever the user scrolls near the bottom. Each section in a
 * page is dispatched by type to a builder that decodes the section's JSON list and adds either a
 * child fragment in a fresh container or a custom view. Pull-to-refresh and certain activity
 * results clear the stack and reload from the start, reusing the cached group.
 */
package com.dradelix.nike.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.BaseList;
import com.dradelix.nike.data.model.contents.challenge.ChallengeBanner;
import com.dradelix.nike.data.model.contents.event.Banner;
import com.dradelix.nike.data.model.contents.feed.Feed;
import com.dradelix.nike.data.model.contents.video.Video;
import com.dradelix.nike.data.model.live.livestream.LiveStream;
import com.dradelix.nike.data.model.mainhome.MainSection;
import com.dradelix.nike.data.model.mainhome.MainSectionGroup;
import com.dradelix.nike.data.model.official.OfficialProgramLive;
import com.dradelix.nike.data.model.toast.ToastMsg;
import com.dradelix.nike.data.model.user.RankStreamer;
import com.dradelix.nike.data.preference.SystemFlagPreference;
import com.dradelix.nike.data.preference.SystemNewTimePreference;
import com.dradelix.nike.data.preference.UserPreference;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.network.NikeApiErrorMessage;
import com.dradelix.nike.service.api.MainHomeApiService;
import com.dradelix.nike.service.core.StartActivityService;
import com.dradelix.nike.ui.custom.CustomNestedScrollView;
import com.dradelix.nike.ui.presenter.OnSingleClickListener;
import com.dradelix.nike.ui.view.MainTopView;
import com.dradelix.nike.ui.view.RankStreamersPrevView;
import com.dradelix.nike.utils.GraphicUtil;
import com.dradelix.nike.utils.GsonUtil;
import com.dradelix.nike.utils.HttpUtil;
import com.dradelix.nike.utils.ObjectUtil;
import com.dradelix.nike.utils.TimeUtil;

import java.util.List;

public class MainHomeFragment extends BaseFragment {
    /**
     * Pages up to this number are requested back to back by the success callback in
     * requestGetSections without waiting for a scroll. Later pages load only when the scroll
     * listener fires.
     */
    private static final int SECTION_FIRST_STEP = 3;
    /**
     * Minimum gap in milliseconds between unforced group requests, checked against lastGroupApiAt
     * in requestGetSectionGroups.
     */
    private static final int DELAY_GROUP_API = 3000;
    public static final String TAG = MainHomeFragment.class.getSimpleName();

    /**
     * Time of the last group request that got past the throttle. Starting at 0 lets the first
     * unforced call through.
     */
    private long lastGroupApiAt = 0;
    /**
     * Number of the next section page to request. initSections resets it, and it advances only
     * when a page's response is accepted, so a failed page is requested again by the next call.
     */
    private int sectionNow = MainSectionGroup.SECTION_START;

    private MainHomeApiService mainHomeApiService;

    private SwipeRefreshLayout swipeRefreshLayout;
    private CustomNestedScrollView rootNestedScrollView;

    private MainTopView mainTopView;
    /**
     * Container that every section view is appended to, in the order the responses are handled.
     * The findViews parameter has the same name, so the assignment there uses this.rootView.
     */
    private LinearLayout rootView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_home;
    }

    @Override
    protected void findViews(View rootView) {
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_main_home_fragment__refresh);
        rootNestedScrollView = rootView.findViewById(R.id.nested_scroll_view_main_home_fragment__root);
        mainTopView = rootView.findViewById(R.id.view_main_home_fragment__top);
        this.rootView = rootView.findViewById(R.id.container_view_main_home_fragment__root);
    }

    @Override
    protected void bindViewData() {
        mainTopView.setMainHomeOption();
        onPostViewBound();
    }

    @Override
    protected void initServices() {
        mainHomeApiService = new MainHomeApiService(getContext(), getActivity());
    }

    /**
     * Empty hook that runs at the end of bindViewData; subclasses can override it to add setup
     * after the top view is configured.
     */
    protected void onPostViewBound() {
    }

    @Override
    protected void bindListeners() {
        mainTopView.setClickListener(new MainTopView.OnClickMainTopViewListener() {
            @Override
            public void onClickDiscovery() {
                startActivityService.discoveryActivity(null, null);
            }

            @Override
            public void onClickAlarm() {
                // Opening alarms requires login. When UserPreference.isLogin returns false, the
                // tap opens nothing.
                if (!UserPreference.isLogin(getContext(), getChildFragmentManager(), null)) {
                    return;
                }
                startActivityService.alarmActivity();
            }

            @Override
            public void onClickSystemNotice() {
                startActivityService.systemNoticesActivity();
            }

            @Override
            public void onClickSetting() {
            }

            @Override
            public void onClickDevSetting() {
                startActivityService.settingDevActivity();
            }
        });

        rootNestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (v == null) {
                    return;
                }

                // The last child is the scroll content. The distance from its bottom edge to the
                // bottom of the visible area decides when to page.
                View childView = v.getChildAt(v.getChildCount() - 1);
                if (childView == null) {
                    if (DConfig.isDebugMode()) {
                        DLog.d(TAG, "childView= null");
                    }

                    return;
                }

                // Example: a child bottom of 2000, a view height of 800 and scrollY of 1180 give a
                // diff of 20, which is under the 30 px threshold, so the next page is requested
                // without clearing. This runs on every scroll step near the end, so several calls
                // can ask for the same page; the stale check in requestGetSections discards the
                // later responses.
                int diff = (childView.getBottom() - (v.getHeight() + scrollY));
                if (diff < 30) {
                    requestGetSections(false);
                }
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The call is unforced, so a refresh within 3000 ms of the last group request does
                // nothing. The spinner is stopped right away in either case, and the loading
                // dialog shown by the requests indicates progress instead.
                requestGetSectionGroups(false);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    protected void loadData() {
        // Forced, so the first load is never throttled.
        requestGetSectionGroups(true);
    }

    /**
     * Restarts paging and removes every section view. Only requestGetSections calls this, and only
     * when it is asked to clear.
     */
    private void initSections() {
        sectionNow = MainSectionGroup.SECTION_START;
        rootView.removeAllViews();
    }

    /**
     * Views are added in list order, so the screen follows the order of the response. An item
     * whose type fails ObjectUtil.checkNotNull, or whose type matches no case in the switch, adds
     * nothing.
     */
    private void onSplitMakeView(List<MainSection> sectionList) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "onSplitMakeView= " + sectionList);
        }
        if (!ObjectUtil.checkNotNull(sectionList)) {
            return;
        }

        for (MainSection item : sectionList) {
            if (!ObjectUtil.checkNotNull(item.type)) {
                continue;
            }

            if (DConfig.isDebugMode()) {
                DLog.d(TAG, "splitSections item= " + item);
            }

            switch (item.type) {
                case "live":
                    makeMainLiveStreamsView(item);
                    break;
                case "quiz":
                    makeMainOfficialLiveStreamView(item);
                    break;
                case "banner":
                    makeBannerView(item);
                    break;
                case "post":
                    makeFeedsView(item);
                    break;
                case "vod":
                    makeVideoView(item);
                    break;
                case "rank":
                    makeRankStreamerView(item);
                    break;
            }
        }
    }

    /**
     * A banner section titled "main_banner" becomes a ChallengeBannerFragment holding the whole
     * list; any other banner section becomes a single image.
     */
    private void makeBannerView(MainSection section) {
        if (section == null) {
            return;
        }

        if (ObjectUtil.equals("main_banner", section.title)) {
            makeMainBannersView(section);
        } else {
            makeSubBannerView(section);
        }
    }

    private void makeSubBannerView(MainSection section) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "makeSubBannerView " + section);
        }
        if (getContext() == null) return;
        if (section == null) return;

        // Only the first decoded banner is shown, and the rest of the list is ignored.
        List<Banner> dataList = GsonUtil.jsonStringToObjectList(section.getListDataStr(), Banner[].class);
        if (!ObjectUtil.checkNotNull(dataList) || dataList.get(0) == null) {
            return;
        }

        final Banner banner = dataList.get(0);

        ImageView imageView = new ImageView(getContext());

        LinearLayout.LayoutParams frameParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        frameParam.topMargin = GraphicUtil.getDimenPx(getContext(), R.dimen.fragment_main_home__item_margin_top);
        imageView.setLayoutParams(frameParam);
        imageView.setAdjustViewBounds(true);
        // A tap logs the sub-banner event and then passes the banner's url to the deep link
        // service, but only if the url passes checkNotNull.
        imageView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                firebaseAnalyticsService.logMainHomeSubBanner();

                if (ObjectUtil.checkNotNull(banner.url)) {
                    deepLinkService.introDeepLink(Uri.parse(banner.url));
                }
            }
        });
        GraphicUtil.setDefaultSquareImage(getContext(), imageView, banner.thumb);

        rootView.addView(imageView);
    }

    private void makeMainBannersView(MainSection section) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "makeMainBannersView " + section);
        }
        if (getContext() == null) return;
        if (section == null) return;

        List<ChallengeBanner> dataList = GsonUtil.jsonStringToObjectList(section.getListDataStr(), ChallengeBanner[].class);
        if (!ObjectUtil.checkNotNull(dataList)) {
            return;
        }

        // Every fragment-based section follows the same pattern: it creates a fragment and a new
        // FrameLayout, attaches the fragment through initFragment, fills it with data, and finally
        // adds the frame to rootView.
        ChallengeBannerFragment fragment = new ChallengeBannerFragment();

        // add fragment to frameLayout
        FrameLayout frameLayout = new FrameLayout(getContext());
        // The generated id gives each container its own id, so initFragment can place this
        // fragment in it. This matters when several sections of one type appear and each needs a
        // separate container.
        frameLayout.setId(View.generateViewId());

        LinearLayout.LayoutParams frameParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The top margin is added only when views already sit above, so a main banner that comes
        // first stays flush with the top.
        if (rootView.getChildCount() > 0) {
            frameParam.topMargin = GraphicUtil.getDimenPx(getContext(), R.dimen.fragment_main_home__item_margin_top);
        }

        frameLayout.setLayoutParams(frameParam);
        // If initFragment returns false, the container is never added and the section is skipped.
        if (!initFragment(fragment, frameLayout.getId())) {
            return;
        }

        // The data is handed over after the fragment is attached and before its container joins
        // rootView.
        fragment.addChallengeBannerList(dataList);

        rootView.addView(frameLayout);
    }

    private void makeMainLiveStreamsView(MainSection section) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "makeMainLiveStreamsView " + section);
        }
        if (getContext() == null) return;
        if (section == null) return;

        List<LiveStream> dataList = GsonUtil.jsonStringToObjectList(section.getListDataStr(), LiveStream[].class);
        if (!ObjectUtil.checkNotNull(dataList)) {
            return;
        }

        // Follows the main banner pattern, but the top margin is always applied and the section
        // title is passed to the fragment.
        LiveStreamsHFragment fragment = new LiveStreamsHFragment();

        // add fragment to frameLayout
        FrameLayout frameLayout = new FrameLayout(getContext());
        frameLayout.setId(View.generateViewId());

        LinearLayout.LayoutParams frameParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        frameParam.topMargin = GraphicUtil.getDimenPx(getContext(), R.dimen.fragment_main_home__item_margin_top);
        frameLayout.setLayoutParams(frameParam);
        if (!initFragment(fragment, frameLayout.getId())) {
            return;
        }

        fragment.setTitle(section.title);
        fragment.addAllLiveStreams(1, dataList);

        rootView.addView(frameLayout);
    }

    private void makeMainOfficialLiveStreamView(MainSection section) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "makeMainOfficialLiveStreamView " + section);
        }
        if (getContext() == null) return;
        if (section == null) return;

        List<OfficialProgramLive> dataList = GsonUtil.jsonStringToObjectList(section.getListDataStr(), OfficialProgramLive[].class);
        if (!ObjectUtil.checkNotNull(dataList)) {
            return;
        }

        // Uses its own top-margin dimension and sets no title on the fragment.
        OfficialProgramLivesHFragment fragment = new OfficialProgramLivesHFragment();

        // add fragment to frameLayout
        FrameLayout frameLayout = new FrameLayout(getContext());
        frameLayout.setId(View.generateViewId());

        LinearLayout.LayoutParams frameParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        frameParam.topMargin = GraphicUtil.getDimenPx(getContext(), R.dimen.fragment_main_home__official_live_margin_top);
        frameLayout.setLayoutParams(frameParam);
        if (!initFragment(fragment, frameLayout.getId())) {
            return;
        }

        fragment.addAllOfficialProgramLives(1, dataList);

        rootView.addView(frameLayout);
    }

    private void makeFeedsView(MainSection section) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "makeFeedsView " + section);
        }
        if (getContext() == null) return;
        if (section == null) return;

        List<Feed> dataList = GsonUtil.jsonStringToObjectList(section.getListDataStr(), Feed[].class);
        if (!ObjectUtil.checkNotNull(dataList)) {
            return;
        }

        // Besides the title, the fragment also receives the section's tag and orderBy.
        FeedsHFragment fragment = new FeedsHFragment();

        // add fragment to frameLayout
        FrameLayout frameLayout = new FrameLayout(getContext());
        frameLayout.setId(View.generateViewId());

        LinearLayout.LayoutParams frameParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        frameParam.topMargin = GraphicUtil.getDimenPx(getContext(), R.dimen.fragment_main_home__item_margin_top);
        frameLayout.setLayoutParams(frameParam);
        if (!initFragment(fragment, frameLayout.getId())) {
            return;
        }

        fragment.setTitle(section.title);
        fragment.setTag(section.getTag());
        fragment.setOrderBy(section.orderBy);
        fragment.addAll(1, dataList);

        rootView.addView(frameLayout);
    }

    private void makeVideoView(MainSection section) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "makeVideoView " + section);
        }
        if (getContext() == null) return;
        if (section == null) return;

        List<Video> dataList = GsonUtil.jsonStringToObjectList(section.getListDataStr(), Video[].class);
        if (!ObjectUtil.checkNotNull(dataList)) {
            return;
        }

        // Like the feed section, but the container also gets start and end margins.
        VideosVFragment fragment = new VideosVFragment();

        // add fragment to frameLayout
        FrameLayout frameLayout = new FrameLayout(getContext());
        frameLayout.setId(View.generateViewId());

        LinearLayout.LayoutParams frameParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        frameParam.topMargin = GraphicUtil.getDimenPx(getContext(), R.dimen.fragment_main_home__item_margin_top);
        frameParam.setMarginStart(GraphicUtil.getDimenPx(getContext(), R.dimen.fragment_main_home__frame_margin_horizontal));
        frameParam.setMarginEnd(GraphicUtil.getDimenPx(getContext(), R.dimen.fragment_main_home__frame_margin_horizontal));
        frameLayout.setLayoutParams(frameParam);
        if (!initFragment(fragment, frameLayout.getId())) {
            return;
        }

        fragment.setTitle(section.title);
        fragment.setTag(section.getTag());
        fragment.setOrderBy(section.orderBy);
        fragment.addAllVideos(dataList);

        rootView.addView(frameLayout);
    }

    private void makeRankStreamerView(MainSection section) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "makeRankStreamerView " + section);
        }
        if (getContext() == null) return;
        if (section == null) return;

        List<RankStreamer> dataList = GsonUtil.jsonStringToObjectList(section.getListDataStr(), RankStreamer[].class);
        if (!ObjectUtil.checkNotNull(dataList)) {
            return;
        }

        // This is a plain custom view added directly, so unlike the fragment-based sections it
        // needs no container id and no initFragment call.
        RankStreamersPrevView rankStreamersPrevView = new RankStreamersPrevView(getContext());

        LinearLayout.LayoutParams frameParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        frameParam.topMargin = GraphicUtil.getDimenPx(getContext(), R.dimen.fragment_main_home__item_margin_top);
        frameParam.setMarginStart(GraphicUtil.getDimenPx(getContext(), R.dimen.fragment_main_home__frame_margin_horizontal));
        frameParam.setMarginEnd(GraphicUtil.getDimenPx(getContext(), R.dimen.fragment_main_home__frame_margin_horizontal));
        rankStreamersPrevView.setLayoutParams(frameParam);

        rankStreamersPrevView.initInfo(dataList);
        // Tapping the title logs an event and opens the full ranking screen. Tapping a streamer
        // opens that streamer's profile.
        rankStreamersPrevView.setOnClick(new RankStreamersPrevView.OnRankStreamersPrevListener() {
            @Override
            public void onClickTitle() {
                firebaseAnalyticsService.logMainHomeRankStreamer();

                startActivityService.rankStreamersActivity();
            }

            @Override
            public void onClickRankStreamer(RankStreamer item) {
                startActivityService.userProfileActivity(item);
            }
        });

        rootView.addView(rankStreamersPrevView);
    }

    private void requestGetSectionGroups(boolean force) {
        // Example: an unforced call at 11,500 ms after one at 10,000 ms sees a gap of 1,500, which
        // is under 3000, so it returns. Forced calls skip this check but still reset the
        // timestamp.
        if (!force && (TimeUtil.getUtcTimeMillis(false) - lastGroupApiAt) < DELAY_GROUP_API) {
            return;
        }
        lastGroupApiAt = TimeUtil.getUtcTimeMillis(false);

        // Once a group is cached, groups are not fetched again; the call only clears the views and
        // reloads pages from the start.
        if (mainSectionGroup != null) {
            requestGetSections(true);
            return;
        }

        showLoadingDialog();
        mainHomeApiService.getSectionGroups(new MainHomeApiService.OnMainHomeServiceEvent<List<MainSectionGroup>>() {
            @Override
            public void onSuccess(List<MainSectionGroup> list) {
                // After sorting, the first non-null group is used. If the list has none,
                // mainSectionGroup stays null and the following call only clears the views.
                MainSectionGroup.sortMainHomeGroup(list);

                for (MainSectionGroup one : list) {
                    if (one != null) {
                        mainSectionGroup = one;
                        break;
                    }
                }

                requestGetSections(true);
            }

            @Override
            public void onFailed(String errCode) {
                // On failure only a toast is shown. mainSectionGroup stays null, so the next group
                // request fetches groups again.
                showToast(NikeApiErrorMessage.getErrorMessage(getContext(), errCode));
            }

            @Override
            public void onNetworkError(String errorMsg) {
                showToast(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(errorMsg), false));
            }

            @Override
            public void onFinished() {
                // Runs on the failure paths as well, so the dialog opened above is always closed.
                hideLoadingDialog();
            }
        });
    }

    /**
     * The group whose pages are being loaded. Its group value is sent to the sections API, and its
     * section value is the highest page number that will be requested.
     */
    private MainSectionGroup mainSectionGroup;

    /**
     * Passing true restarts paging from the first page; passing false appends the next page.
     */
    private void requestGetSections(boolean needClear) {
        if (needClear) {
            initSections();
        }
        // Clearing happens before this check, so without a group the screen is left empty.
        // Example: with a section value of 5, accepting page 5 moves the counter to 6, and every
        // later scroll call returns here.
        if (mainSectionGroup == null || mainSectionGroup.section < sectionNow) {
            return;
        }

        showLoadingDialog();
        // Records which page this request is for, so the callback can tell whether the response
        // still matches the counter.
        final int tmpSectionNow = sectionNow;
        mainHomeApiService.getSections(mainSectionGroup.group, tmpSectionNow, new MainHomeApiService.OnMainHomeServiceEvent<BaseList<MainSection>>() {
            @Override
            public void onSuccess(BaseList<MainSection> result) {
                // A response for a page that no longer matches the counter is dropped. Example:
                // two scroll calls both ask for page 2. The first response moves the counter to 3,
                // so the second sees 3 != 2 and adds nothing.
                if (sectionNow != tmpSectionNow) {
                    return;
                }

                sectionNow++;
                onSplitMakeView(result.list);
                // Keeps chaining while the counter is at most 3. Each chained call checks the
                // group's last page again before requesting.
                if (sectionNow <= SECTION_FIRST_STEP) {
                    requestGetSections(false);
                }
            }

            @Override
            public void onFailed(String errCode) {
                // The counter is left unchanged, so the next scroll near the bottom asks for the
                // same page again.
                showToast(NikeApiErrorMessage.getErrorMessage(getContext(), errCode));
            }

            @Override
            public void onNetworkError(String errorMsg) {
                showToast(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(errorMsg), false));
            }

            @Override
            public void onFinished() {
                hideLoadingDialog();
            }
        });
    }

    @Override
    protected String getScreenTag() {
        return TAG;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Either of these result codes forces a full reload, bypassing the throttle.
        if (resultCode == StartActivityService.REQUEST_REFRESH_LIVE) {
            requestGetSectionGroups(true);
        } else if (resultCode == StartActivityService.REQUEST_REFRESH_OFFICIAL_LIVE) {
            requestGetSectionGroups(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Both badges are read from preferences on every resume, so changes made on other screens
        // show up when the user returns.
        mainTopView.setSystemNoticeNewImageVisible(SystemNewTimePreference.isSystemNoticeUpdatedAt(getContext()));
        mainTopView.setAlarmNewImageVisible(SystemFlagPreference.isAlarmBadgeEnable(getContext()));
    }
}

/*
 * Runs a search screen that shows results for one keyword across four tabs (live streams, videos,
 * posts and users), with an overlay of popular hashtags shown when no keyword is active. The base
 * activity's hooks run first: isValidLaunch reads the launch extras, initServices builds the API
 * services, findViews and bindListeners wire the layout, and loadData either runs the search or
 * opens the overlay. Every search goes through onSplitTitleEvent, which picks the tab's
 * RecyclerViewService and requests page 1. Each request's onFinished calls afterGetList, which may
 * chain to the next tab when a fresh search comes back empty. All four list services share one
 * RecyclerView, so whichever was built last owns it.
 */
package com.dradelix.nike.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.BaseList;
import com.dradelix.nike.data.model.NullData;
import com.dradelix.nike.data.model.contents.feed.Feed;
import com.dradelix.nike.data.model.contents.hashtag.popular.HashTagPop;
import com.dradelix.nike.data.model.contents.hashtag.popular.HashTagPopRoot;
import com.dradelix.nike.data.model.contents.video.Video;
import com.dradelix.nike.data.model.live.livestream.LiveStream;
import com.dradelix.nike.data.model.option.ContentOptions;
import com.dradelix.nike.data.model.relation.IsFollow;
import com.dradelix.nike.data.model.relation.Like;
import com.dradelix.nike.data.model.report.Report;
import com.dradelix.nike.data.model.toast.ToastMsg;
import com.dradelix.nike.data.model.user.BaseUser;
import com.dradelix.nike.data.model.user.UserDiscovery;
import com.dradelix.nike.data.preference.UserPreference;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.network.NikeApiErrorMessage;
import com.dradelix.nike.service.api.ContentFeedApiService;
import com.dradelix.nike.service.api.SearchApiService;
import com.dradelix.nike.service.api.UserRelationApiService;
import com.dradelix.nike.service.core.StartActivityService;
import com.dradelix.nike.service.singleton.UserRelationService;
import com.dradelix.nike.service.view.RecyclerViewService;
import com.dradelix.nike.ui.adapter.recyclerview.DiscoveryUserListAdapter;
import com.dradelix.nike.ui.adapter.recyclerview.DiscoveryVideoListAdapter;
import com.dradelix.nike.ui.adapter.recyclerview.FeedFrontVListAdapter;
import com.dradelix.nike.ui.adapter.recyclerview.LiveStreamsListAdapter;
import com.dradelix.nike.ui.custom.CustomSwipeToRefreshView;
import com.dradelix.nike.ui.dialog.ListDialog;
import com.dradelix.nike.ui.dialog.YesOrNoDialog;
import com.dradelix.nike.ui.fragment.DiscoveryPopHashTagFragment;
import com.dradelix.nike.ui.view.ActivityEditTitleView;
import com.dradelix.nike.ui.view.DiscoveryFeaturedView;
import com.dradelix.nike.ui.view.DiscoveryTabView;
import com.dradelix.nike.ui.view.DiscoveryUserView;
import com.dradelix.nike.ui.view.FeedFrontView;
import com.dradelix.nike.ui.view.LiveStreamFrontView;
import com.dradelix.nike.ui.view.VideoFrontSubView;
import com.dradelix.nike.utils.CoordinatorUtil;
import com.dradelix.nike.utils.GsonUtil;
import com.dradelix.nike.utils.HttpUtil;
import com.dradelix.nike.utils.ObjectUtil;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.vdurmont.emoji.EmojiParser;

import java.util.List;

/**
 * Holds the current keyword, tab and sort order, one list service per tab, and a counter that
 * limits how many empty tabs a single search may skip through.
 */
public class DiscoveryActivity extends BaseActivity {

    public static final String TAG = DiscoveryActivity.class.getSimpleName();

    /**
     * The active search keyword, used by every list request and by the featured-view lookup; null
     * or empty means no search has been entered.
     */
    private String searched;

    /**
     * The tab to open first, taken from the "type" extra; isValidLaunch replaces this initial
     * value, falling back to "live" when the extra is missing.
     */
    private String tabType = "live";

    /**
     * Sort order from the "order_by" extra; only the video and post searches pass it, while the
     * live request sends null and the user request has no such argument.
     */
    private String orderBy;

    private UserRelationService userRelationService;

    private SearchApiService searchApiService;

    private ContentFeedApiService contentFeedApiService;

    private UserRelationApiService userRelationApiService;

    private CustomSwipeToRefreshView swipeRefreshLayout;

    private AppBarLayout appBarLayout;

    private CollapsingToolbarLayout collapsingToolbarLayout;

    private View discoveryPopHashTagView;

    private ActivityEditTitleView editTitleView;

    private DiscoveryTabView discoveryTabView;

    private DiscoveryFeaturedView discoveryFeaturedView;

    private RecyclerView discoveryRecyclerView;

    /**
     * Each of these four services is rebuilt against discoveryRecyclerView whenever its tab is
     * (re)selected, so the latest one created is the one displayed.
     */
    private RecyclerViewService<LiveStream> liveStreamRecyclerViewService;

    private RecyclerViewService<UserDiscovery> userDiscoveryRecyclerViewService;

    private RecyclerViewService<Video> videoRecyclerViewService;

    private RecyclerViewService<Feed> feedRecyclerViewService;

    private DiscoveryPopHashTagFragment discoveryPopHashTagFragment;

    /**
     * Supplies the option lists for a post's "more" dialog, split by whether the viewer owns the
     * post.
     */
    private ContentOptions contentOptions = new ContentOptions();

    private TextView emptyListText;

    /**
     * Counts list responses since the last new search; afterGetList compares it with the tab count
     * to stop the automatic hop to the next tab after one full cycle.
     */
    private int emptyInfoOfApi = 0;

    /**
     * When true, Back from the result list returns to the popular-hashtag overlay instead of
     * leaving the screen; it becomes false when the screen is launched with a keyword.
     */
    private boolean isNeedPopHashTagView = true;


    /**
     * Reads the launch extras and always accepts the launch; a supplied "searched" extra means the
     * caller already chose a keyword, so the overlay is not needed on Back.
     */
    @Override
    protected boolean isValidLaunch() {
        tabType = getIntent().getStringExtra("type");
        searched = getIntent().getStringExtra("searched");
        orderBy = getIntent().getStringExtra("order_by");
        // A missing "type" extra falls back to the live tab, so discoveryTabView.initTab in
        // loadData always gets a value.
        tabType = ObjectUtil.checkNotNull(tabType) ? tabType : "live";
        if(ObjectUtil.checkNotNull(searched)) {
            isNeedPopHashTagView = false;
        }
        return true;
    }

    @Override
    protected String getScreenTag() {
        return TAG;
    }

    @Override
    protected void initData() {
        // Created here, before loadData, so requestGetDiscoveryPopHashTags and
        // showDiscoveryFeaturedView can use the fragment even before it is attached.
        discoveryPopHashTagFragment = new DiscoveryPopHashTagFragment();
    }

    @Override
    protected void initServices() {
        userRelationService = UserRelationService.getInstance(getApplicationContext());
        searchApiService = new SearchApiService(getApplicationContext(), this);
        contentFeedApiService = new ContentFeedApiService(getApplicationContext(), this);
        userRelationApiService = new UserRelationApiService(getApplicationContext(), this);
        // Builds the live list first so the live service exists before any response arrives; the
        // other three tabs build their lists the first time onSplitTitleEvent selects them.
        initLiveStreamListAdapter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_discovery;
    }

    @Override
    protected void findViews() {
        swipeRefreshLayout = findViewById(R.id.view_discovery_activity__swipe_refresh);
        appBarLayout = findViewById(R.id.app_bar_discovery_activity__root);
        collapsingToolbarLayout = findViewById(R.id.collapsing_discovery_activity__root);
        editTitleView = findViewById(R.id.view_discovery_activity__edit_title);
        discoveryPopHashTagView = findViewById(R.id.fragment_discovery_activity__pop_hash_tag);
        discoveryFeaturedView = findViewById(R.id.view_discovery_activity__featured);
        discoveryTabView = findViewById(R.id.view_discovery_activity__tab);
        emptyListText = findViewById(R.id.text_discovery_activity__list_empty);
        discoveryRecyclerView = findViewById(R.id.recycler_view_discovery_activity__discovery);
    }

    @Override
    protected void bindListeners() {
        // Reloads page 1 of the current tab, keeping its existing list service because
        // isNeedCallApi is false. The spinner is hidden at once because the loading dialog shows
        // request progress.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onSplitTitleEvent(discoveryTabView.getSelectedTitle(), false, false);
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                // AppBarLayout reports offset 0 when fully expanded and negative values while
                // collapsing, so pull-to-refresh only works with the bar fully open and does not
                // fight the collapsing scroll.
                swipeRefreshLayout.setEnabled(offset >= 0);
            }
        });

        editTitleView.setClickEvent(new ActivityEditTitleView.OnClickEditTitleEvent() {
            @Override
            public void onClickBack() {
                onBackPressed();
            }

            @Override
            public void onClickClear() {
                // Clearing only resets the keyword and brings back the overlay; the list
                // underneath keeps its last results.
                searched = "";
                showDiscoveryPopHashTagFragment();
            }

            @Override
            public void onClickEditorAction(String searchedKeyword) {
                hideSoftKeyboard();
                searched = searchedKeyword;
                String title = discoveryTabView.getSelectedTitle();
                // A new keyword from the editor passes true as the third argument, which resets
                // emptyInfoOfApi so this search may hop across empty tabs again.
                onSplitTitleEvent(title, false, true);
            }
        });

        discoveryTabView.setClickListener(new DiscoveryTabView.OnClickDiscoveryTabListener() {
            @Override
            public void onClickFeedTab() {
                // Tab clicks pass isNeedCallApi true, so the tab's list service is rebuilt from
                // scratch and page 1 is reloaded.
                onSplitTitleEvent(getString(R.string.str_post), true, false);
            }

            @Override
            public void onClickLiveTab() {
                onSplitTitleEvent(getString(R.string.str_live), true, false);
            }

            @Override
            public void onClickUserTab() {
                onSplitTitleEvent(getString(R.string.str_user), true, false);
            }

            @Override
            public void onClickVideoTab() {
                onSplitTitleEvent(getString(R.string.str_video), true, false);
            }
        });
    }

    @Override
    protected void bindViewData() {}

    @Override
    protected void loadData() {
        // Popular tags load alongside the first search; their success handler also refreshes the
        // featured view, because a search can start before the tags arrive.
        requestGetDiscoveryPopHashTags();
        discoveryTabView.initTab(tabType);
        if(ObjectUtil.checkNotNull(searched)) {
            // A keyword from the launch intent skips the overlay and searches straight away;
            // otherwise the user starts from the popular-hashtag list.
            searchedHashTag(searched);
        }
        else {
            showDiscoveryPopHashTagFragment();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the REQUEST_REFRESH_ITEM result code is handled; requestCode then tells which kind
        // of edited item came back.
        if(resultCode == StartActivityService.REQUEST_REFRESH_ITEM) {
            onActivityResultRefreshItem(requestCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back from the overlay closes the screen. From results, it returns to the overlay only
        // when the screen was not launched with a keyword.
        if(discoveryPopHashTagView.getVisibility() == View.VISIBLE) {
            super.onBackPressed();
        }
        else if(isNeedPopHashTagView) {
            showDiscoveryPopHashTagFragment();
        }
        else {
            super.onBackPressed();
        }
    }

    /**
     * Does nothing when removeFragment reports failure, so the visibility and refresh state stay
     * consistent with the fragment being attached.
     */
    private void hideDiscoveryPopHashTagFragment() {
        if(!removeFragment(discoveryPopHashTagFragment)) {
            return;
        }
        // Clears the fragment's own text field so a stale entry is not shown next time the overlay
        // opens.
        discoveryPopHashTagFragment.clearEditText();
        swipeRefreshLayout.setEnabled(true);
        discoveryPopHashTagView.setVisibility(View.GONE);
    }

    private void showDiscoveryPopHashTagFragment() {
        // The overlay covers the list, so pull-to-refresh is disabled while it is shown and
        // enabled again in hideDiscoveryPopHashTagFragment.
        if(!replaceFragment(discoveryPopHashTagFragment, discoveryPopHashTagView.getId())) {
            return;
        }
        swipeRefreshLayout.setEnabled(false);
        discoveryPopHashTagView.setVisibility(View.VISIBLE);
    }

    /**
     * Starts a new search cycle: zeroes the empty-tab counter and shows the featured hashtag card
     * for the new keyword when one is known.
     */
    private void onInitSplitTitleEvent() {
        emptyInfoOfApi = 0;

        showDiscoveryFeaturedView();
    }

    /**
     * Maps a tab title to its list: when isNeedCallApi is set, or the tab's service was never
     * built, it re-selects the tab and rebuilds the list, then requests page 1. Titles are
     * compared with the localized tab strings, so a title matching none of them does nothing.
     */
    private void onSplitTitleEvent(String title, boolean isNeedCallApi, boolean isNeedInitSplitTitleEvent) {
        if(isNeedInitSplitTitleEvent) {
            onInitSplitTitleEvent();
        }

        if(ObjectUtil.equals(title, getString(R.string.str_live))) {
            if(isNeedCallApi || liveStreamRecyclerViewService == null) {
                discoveryTabView.initLive();
                initLiveStreamListAdapter();
            }
            requestGetLiveStreams(1);
        }
        else if(ObjectUtil.equals(title, getString(R.string.str_video))) {
            if(isNeedCallApi || videoRecyclerViewService == null) {
                discoveryTabView.initVideo();
                initVideoListAdapter();
            }
            requestGetVideos(1);
        }
        else if(ObjectUtil.equals(title, getString(R.string.str_post))) {
            if(isNeedCallApi || feedRecyclerViewService == null) {
                discoveryTabView.initFeed();
                initFeedListAdapter();
            }
            requestGetFeeds(1);
        }
        else if(ObjectUtil.equals(title, getString(R.string.str_user))) {
            if(isNeedCallApi || userDiscoveryRecyclerViewService == null) {
                discoveryTabView.initUser();
                initUserListAdapter();
            }
            requestGetUsers(1);
        }
    }

    /**
     * Runs after every list request finishes. It shows the empty-state text and allows the toolbar
     * to collapse only when the list has items. On an empty result within a search's first cycle
     * it moves to the next tab: live, video, post, user, then back to live.
     */
    private void afterGetList(String type, int listSize) {
        // A null or empty type skips all updates, including the counter.
        if (!ObjectUtil.checkNotNull(type)) {
            return;
        }

        CoordinatorUtil.setCollapsingToolBarScrollFlag(collapsingToolbarLayout, listSize > 0);
        emptyListText.setVisibility(listSize > 0 ? View.GONE : View.VISIBLE);

        // Example with four tabs and no matches anywhere: live makes the counter 1, video 2, post
        // 3 and user 4, each hopping on; the second live response makes it 5, which exceeds 4, so
        // hopping stops. A non-empty result jumps the counter to the tab count, so later empty
        // responses never hop.
        emptyInfoOfApi++;
        if(listSize <= 0 && emptyInfoOfApi <= discoveryTabView.getTabCount()) {
            // Nothing found on this tab, so try the next one
            switch (type) {
                case "live":
                    discoveryTabView.initFeed();
                    onSplitTitleEvent(getString(R.string.str_video), true, false);
                    break;
                case "video":
                    onSplitTitleEvent(getString(R.string.str_post), true, false);
                    break;
                case "feed":
                    onSplitTitleEvent(getString(R.string.str_user), true, false);
                    break;
                case "user":
                    onSplitTitleEvent(getString(R.string.str_live), true, false);
                    break;
                default:
                    break;
            }
        }
        else {
            // Pinning the counter at the tab count means the next response increments past it, so
            // no hop happens until onInitSplitTitleEvent resets it.
            emptyInfoOfApi = discoveryTabView.getTabCount();
        }
    }

    private void initVideoListAdapter() {
        // Builds a fresh video list service on the shared RecyclerView; each click callback
        // ignores a null item before opening a profile or the video detail.
        videoRecyclerViewService = new RecyclerViewService<>(getApplicationContext(), this, discoveryRecyclerView,
            new DiscoveryVideoListAdapter(getApplicationContext(), new VideoFrontSubView.OnClickVideoFrontSubListener() {
                @Override
                public void onClickName(Video video) {
                    if(video == null) {
                        return;
                    }
                    // The user profile is opened from the video's gid and name with an empty
                    // thumbnail string, since no thumbnail is passed from the video here.
                    startActivityService.userProfileActivity(new BaseUser(video.gid, video.name, ""));
                }

                @Override
                public void onClickThumb(Video video) {
                    if(video == null) {
                        return;
                    }
                    startActivityService.videoDetailActivity(video.vid);
                }

                @Override
                public void onClickTitle(Video video) {
                    if(video == null) {
                        return;
                    }
                    startActivityService.videoDetailActivity(video.vid);
                }
            }));

        // Registers infinite scroll with 20 passed in; the service calls back with the next page
        // number, which feeds the same search request as page 1.
        videoRecyclerViewService.addOnScrollListener(20, new RecyclerViewService.RecyclerViewModuleListener() {
            @Override
            public void onRequestNextPage(int page) {
                requestGetVideos(page);
            }
        });
    }

    private void initFeedListAdapter() {
        feedRecyclerViewService = new RecyclerViewService<>(getApplicationContext(), this, discoveryRecyclerView,
            new FeedFrontVListAdapter(getApplicationContext(), new FeedFrontView.OnClickFeedFrontVListener() {
                @Override
                public void onClickPhoto(Feed feed) {
                    if(feed == null) {
                        return;
                    }
                    startActivityService.feedDetailActivity(feed.pid);
                }

                @Override
                public void onClickLike(Feed feed) {
                    if(feed == null) {
                        return;
                    }

                    // When isLogin returns false, the like flag is inverted in place and the row
                    // redrawn, with no request; this is the same inversion the failure handlers in
                    // requestGetLikeFeed apply.
                    if(!UserPreference.isLogin(getApplicationContext(), getSupportFragmentManager(), null)) {
                        feed.updateLike(!feed.isLiked());
                        feedRecyclerViewService.notifyInemChanged(feed);
                        return;
                    }

                    requestGetLikeFeed(feed);
                }

                @Override
                public void onClickReply(Feed feed) {
                    if(feed == null) {
                        return;
                    }
                    startActivityService.feedDetailActivity(feed.pid);
                }

                @Override
                public void onClickUser(Feed feed) {
                    if(feed == null) {
                        return;
                    }
                    startActivityService.userProfileActivity(new BaseUser(feed.gid, feed.name, feed.userThumb));
                }

                @Override
                public void onClickMore(Feed feed) {
                    if(feed == null) {
                        return;
                    }

                    // The more menu is only offered to logged-in users.
                    if(!UserPreference.isLogin(getApplicationContext(), getSupportFragmentManager(), null)) {
                        return;
                    }

                    ListDialog.OnEventListDialogListener listDialogListener = new ListDialog.OnEventListDialogListener() {
                        @Override
                        public void clickListDialog(String command) {
                            // Dialog commands are plain strings; a null or empty command and any
                            // unknown command do nothing.
                            if(!ObjectUtil.checkNotNull(command)) {
                                return;
                            }

                            switch(command) {
                                case "modify": {
                                    // A post edited here comes back through onActivityResult with
                                    // REQUEST_FEED_UPLOAD, where onActivityResultRefreshItem
                                    // patches the row.
                                    startActivityService.feedUploadModifyActivity(feed);
                                    break;
                                }
                                case "delete": {
                                    requestDeleteFeed(feed);
                                    break;
                                }
                                case "report": {
                                    showDialogService.reportContentDialog(new Report(feed.pid, "post", feed.gid));
                                    break;
                                }
                                default: {
                                    break;
                                }
                            }
                        }
                    };

                    // Owners get the options from getCommonMy and everyone else gets those from
                    // getCommonAnother; both share the same listener.
                    if(isMaster(feed.gid)) {
                        showDialogService.listDialog("content", contentOptions.getCommonMy(), null, listDialogListener);
                    }
                    else {
                        showDialogService.listDialog("content", contentOptions.getCommonAnother(), null, listDialogListener);
                    }
                }

                @Override
                public void onClickHashTag(String searched) {
                    // A hashtag tapped inside a post becomes the new keyword and restarts the
                    // search on the current tab.
                    searchedHashTag(searched);
                }
            }));

        feedRecyclerViewService.addOnScrollListener(20, new RecyclerViewService.RecyclerViewModuleListener() {
            @Override
            public void onRequestNextPage(int page) {
                requestGetFeeds(page);
            }
        });
    }

    private void initLiveStreamListAdapter() {
        // The live list is built with a null argument and a trailing true flag passed to
        // LiveStreamsListAdapter; the click handlers open the stream, a profile, or a new hashtag
        // search.
        liveStreamRecyclerViewService = new RecyclerViewService<>(getApplicationContext(), this, discoveryRecyclerView,
            new LiveStreamsListAdapter(getApplicationContext(), this, null,
                new LiveStreamFrontView.OnClickLiveStreamFrontListener() {
                    @Override
                    public void onClickLiveStream(LiveStream liveStream) {
                        // The analytics event is logged before starting the stream screen so it
                        // records taps made from this search.
                        firebaseAnalyticsService.logLiveStreamSubscribeByDiscovery();
                        startActivityService.liveStreamSubscribeActivity(getSupportFragmentManager(), liveStream);
                    }

                    @Override
                    public void onClickUser(BaseUser user) {
                        startActivityService.userProfileActivity(user);
                    }

                    @Override
                    public void onClickHashTag(String searched) {
                        searchedHashTag(searched);
                    }
                },
                true));

        liveStreamRecyclerViewService.addOnScrollListener(20, new RecyclerViewService.RecyclerViewModuleListener() {
            @Override
            public void onRequestNextPage(int page) {
                requestGetLiveStreams(page);
            }
        });
    }

    /**
     * Builds the user list service; the thumbnail and name both open the profile, while the follow
     * button needs a login.
     */
    private void initUserListAdapter() {
        userDiscoveryRecyclerViewService = new RecyclerViewService<>(getApplicationContext(), this, discoveryRecyclerView,
            new DiscoveryUserListAdapter(getApplicationContext(), new DiscoveryUserView.OnClickDiscoveryUserListener() {
                @Override
                public void onClickThumb(UserDiscovery user) {
                    if(user == null) {
                        return;
                    }
                    startActivityService.userProfileActivity(user);
                }

                @Override
                public void onClickName(UserDiscovery user) {
                    if(user == null) {
                        return;
                    }
                    startActivityService.userProfileActivity(user);
                }

                @Override
                public void onClickFollowBtn(UserDiscovery user) {
                    if(user == null) {
                        return;
                    }

                    if(!UserPreference.isLogin(getApplicationContext(), getSupportFragmentManager(), null)) {
                        return;
                    }

                    // Following needs no confirmation, but unfollowing asks first; both paths go
                    // through requestPostUserFollow, which sends the opposite of the current
                    // state.
                    if(!user.isFollowing) {
                        requestPostUserFollow(user);
                    }
                    else {
                        showDialogService.yesOrNoDialog(getString(R.string.str_sen_624), new YesOrNoDialog.OnClickYesOrNoListener() {
                            @Override
                            public void onClickYes() {
                                requestPostUserFollow(user);
                            }

                            @Override
                            public void onClickNo() {}
                        });
                    }
                }
            }));

        userDiscoveryRecyclerViewService.addOnScrollListener(20, new RecyclerViewService.RecyclerViewModuleListener() {
            @Override
            public void onRequestNextPage(int page) {
                requestGetUsers(page);
            }
        });
    }

    /**
     * Checks a keyword before any list request and shows the same toast for every rejection: null
     * or empty input, input that is empty once emojis are removed, or input made only of the
     * listed symbol characters.
     */
    private boolean isPossibleSearch(String keyword) {
        if(DConfig.isDebugMode()) {
            DLog.d(TAG, "isPossibleSearch= " + keyword);
        }

        if(!ObjectUtil.checkNotNull(keyword)) {
            showToastMessageOnThread(new ToastMsg(getString(R.string.str_sen_759), false));
            return false;
        }

        if(!ObjectUtil.checkNotNull(EmojiParser.removeAllEmojis(keyword))) {
            showToastMessageOnThread(new ToastMsg(getString(R.string.str_sen_759), false));
            return false;
        }

        // The character class removes each listed punctuation and symbol character; if nothing is
        // left, the keyword held only such characters and is rejected.
        if(!ObjectUtil.checkNotNull(keyword.replaceAll("[!/\"#[$]%&\\(\\)\\{\\}@`[*]:[+];-<>,\\^~|'\\[\\]_\u00d7\u00f7=\u20a9\u2664\u2661\u2606\u2667\u2022\u25cb\u25cf\u25a1\u25a0\u25c7\u20ac\u00a3\u00a5\u00b0\u203b\u00a4\u300a\u300b\u00a1\u00bf\\.\\?]", ""))) {
            showToastMessageOnThread(new ToastMsg(getString(R.string.str_sen_759), false));
            return false;
        }

        return true;
    }

    /**
     * Searches users by the current keyword at a page size of 20. A rejected keyword returns
     * before the loading dialog, so afterGetList is not called and the empty-tab chain stops
     * there.
     */
    private void requestGetUsers(int page) {
        if(!isPossibleSearch(searched)) {
            return;
        }

        showLoadingDialog();
        searchApiService.getUsersByDiscovery(searched, page, 20, new SearchApiService.OnContentSearchServiceEvent<BaseList<UserDiscovery>>() {
            @Override
            public void onSuccess(BaseList<UserDiscovery> data) {
                // addList gets the page number as well, so page 1 and later pages are handled by
                // the service's own append logic.
                userDiscoveryRecyclerViewService.addList(page, data.list);
            }

            @Override
            public void onFailed(String errorCode) {
                showToastMessageOnThread(NikeApiErrorMessage.getErrorMessage(getApplicationContext(), errorCode));
            }

            @Override
            public void onNetworkError(String errorCode) {
                showToastMessageOnThread(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(errorCode), false));
            }

            @Override
            public void onFinished() {
                // The adapter's total item count is passed, not this page's size, so an empty
                // later page on a filled list does not count as an empty tab. Because onFinished
                // also runs after failures, a failed first load on an empty list counts as empty
                // and can hop tabs.
                afterGetList("user", userDiscoveryRecyclerViewService.getAdapter().getItemCount());
                hideLoadingDialog();
            }
        });
    }

    /**
     * Same flow as requestGetUsers, but for videos, with the sort order passed and the page size
     * left to the service.
     */
    private void requestGetVideos(int page) {
        if(!isPossibleSearch(searched)) {
            return;
        }

        showLoadingDialog();
        searchApiService.getVideos(searched, orderBy, page, new SearchApiService.OnContentSearchServiceEvent<BaseList<Video>>() {
            @Override
            public void onSuccess(BaseList<Video> data) {
                videoRecyclerViewService.addList(page, data.list);
            }

            @Override
            public void onFailed(String errorCode) {
                showToastMessageOnThread(NikeApiErrorMessage.getErrorMessage(getApplicationContext(), errorCode));
            }

            @Override
            public void onNetworkError(String errorCode) {
                showToastMessageOnThread(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(errorCode), false));
            }

            @Override
            public void onFinished() {
                afterGetList("video", videoRecyclerViewService.getAdapter().getItemCount());
                hideLoadingDialog();
            }
        });
    }

    /**
     * Same flow for posts, passing the sort order; also used to reload page 1 after a delete.
     */
    private void requestGetFeeds(int page) {
        if(!isPossibleSearch(searched)) {
            return;
        }

        showLoadingDialog();
        searchApiService.getFeeds(searched, orderBy, page, new SearchApiService.OnContentSearchServiceEvent<BaseList<Feed>>() {
            @Override
            public void onSuccess(BaseList<Feed> data) {
                feedRecyclerViewService.addList(page, data.list);
            }

            @Override
            public void onFailed(String errorCode) {
                showToastMessageOnThread(NikeApiErrorMessage.getErrorMessage(getApplicationContext(), errorCode));
            }

            @Override
            public void onNetworkError(String errorCode) {
                showToastMessageOnThread(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(errorCode), false));
            }

            @Override
            public void onFinished() {
                afterGetList("feed", feedRecyclerViewService.getAdapter().getItemCount());
                hideLoadingDialog();
            }
        });
    }

    /**
     * Same flow for live streams, passing null where the other content searches pass orderBy.
     */
    private void requestGetLiveStreams(int page) {
        if(!isPossibleSearch(searched)) {
            return;
        }

        showLoadingDialog();
        searchApiService.getLiveStreams(searched, null, page, new SearchApiService.OnContentSearchServiceEvent<BaseList<LiveStream>>() {
            @Override
            public void onSuccess(BaseList<LiveStream> data) {
                liveStreamRecyclerViewService.addList(page, data.list);
            }

            @Override
            public void onFailed(String errorCode) {
                showToastMessageOnThread(NikeApiErrorMessage.getErrorMessage(getApplicationContext(), errorCode));
            }

            @Override
            public void onNetworkError(String errorCode) {
                showToastMessageOnThread(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(errorCode), false));
            }

            @Override
            public void onFinished() {
                afterGetList("live", liveStreamRecyclerViewService.getAdapter().getItemCount());
                hideLoadingDialog();
            }
        });
    }

    /**
     * Loads the popular tags into the overlay fragment. Failures are silent and leave the overlay
     * and featured view unchanged.
     */
    private void requestGetDiscoveryPopHashTags() {
        searchApiService.getPopTags(new SearchApiService.OnContentSearchServiceEvent<BaseList<HashTagPopRoot>>() {
            @Override
            public void onSuccess(BaseList<HashTagPopRoot> data) {
                discoveryPopHashTagFragment.addAll(data.list);
                // Re-runs the featured lookup because a search started before the tags arrived
                // found nothing to show.
                showDiscoveryFeaturedView();
            }

            @Override
            public void onFailed(String errorCode) {}

            @Override
            public void onNetworkError(String errorCode) {}

            @Override
            public void onFinished() {}
        });
    }

    /**
     * Looks up the current keyword among the loaded popular tags; when it is not one of them, or
     * tags are not loaded yet, the featured view keeps whatever it showed before.
     */
    private void showDiscoveryFeaturedView() {
        HashTagPop hashTagPop = discoveryPopHashTagFragment.getHashTagPop(searched);
        if(hashTagPop == null) {
            return;
        }
        discoveryFeaturedView.initInfo(hashTagPop);
    }

    private void requestPostUserFollow(UserDiscovery user) {
        if(user == null) {
            return;
        }

        showLoadingDialog();
        // Sends the opposite of the current follow state as the requested one, then stores the
        // state the server returns instead of assuming the request took effect.
        userRelationApiService.postFollow(user, null, !user.isFollowing, new UserRelationApiService.OnUserRelationServiceEvent<IsFollow>() {
            @Override
            public void onSuccess(IsFollow data) {
                user.isFollowing = data.isFollowing;
                userDiscoveryRecyclerViewService.notifyInemChanged(user);
            }

            @Override
            public void onFailed(String errorCode) {
                showToastMessageOnThread(NikeApiErrorMessage.getErrorMessage(getApplicationContext(), errorCode));
            }

            @Override
            public void onNetworkError(String errorCode) {
                showToastMessageOnThread(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(errorCode), false));
            }

            @Override
            public void onFinished() {
                hideLoadingDialog();
            }
        });
    }

    /**
     * Public entry for hashtag searches from the overlay fragment and from tags tapped in list
     * rows. The overlay is hidden before the keyword changes so the new results are visible, the
     * editor shows the keyword, and the current tab restarts with the empty-tab counter reset.
     */
    public void searchedHashTag(String searched) {
        if(DConfig.isDebugMode()) {
            DLog.d(TAG, "searchedHashTag= " + searched);
        }

        hideDiscoveryPopHashTagFragment();
        this.searched = searched;
        this.editTitleView.setTitleEditText(searched);
        String title = discoveryTabView.getSelectedTitle();
        onSplitTitleEvent(title, false, true);
    }

    /**
     * Sends the like toggle for a post with no loading dialog. Success sets the state the server
     * reports; either failure inverts the local flag and redraws, then shows an error toast.
     */
    private void requestGetLikeFeed(final Feed likedFeed) {
        if(likedFeed == null) {
            return;
        }

        contentFeedApiService.getFeedLike(likedFeed.pid, new ContentFeedApiService.OnContentFeedServiceEvent<Like>() {
            @Override
            public void onSuccess(Like data) {
                likedFeed.updateLike(data.isLike());
                feedRecyclerViewService.notifyInemChanged(likedFeed);
            }

            @Override
            public void onFailed(String errorCode) {
                likedFeed.updateLike(!likedFeed.isLiked());
                feedRecyclerViewService.notifyInemChanged(likedFeed);
                showToastMessageOnThread(NikeApiErrorMessage.getErrorMessage(getApplicationContext(), errorCode));
            }

            @Override
            public void onNetworkError(String errorCode) {
                likedFeed.updateLike(!likedFeed.isLiked());
                feedRecyclerViewService.notifyInemChanged(likedFeed);
                showToastMessageOnThread(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(errorCode), false));
            }

            @Override
            public void onFinished() {}
        });
    }

    /**
     * Applies edits made on an upload screen to the matching row without reloading the list:
     * videos match on vid and copy title, description and hashtags; posts match on pid and copy
     * description and hashtags.
     */
    private void onActivityResultRefreshItem(int requestCode, Intent intent) {
        if (requestCode == StartActivityService.REQUEST_VIDEO_UPLOAD) {
            List<Video> items = videoRecyclerViewService.getAdapter().getItemList();
            Video video = GsonUtil.jsonStringToObject(intent.getStringExtra("video"), Video.class);
            // Returns when the list is empty or the extra does not parse into a Video, leaving the
            // list untouched.
            if (!ObjectUtil.checkNotNull(items) || video == null) {
                return;
            }

            for (Video item : items) {
                if (!ObjectUtil.equals(item.vid, video.vid)) {
                    continue;
                }
                item.title = video.title;
                item.desc = video.desc;
                item.hashTagList = video.hashTagList;
                videoRecyclerViewService.notifyInemChanged(item);
                // Ids are treated as unique, so the loop stops at the first match.
                break;
            }
        }

        if(requestCode == StartActivityService.REQUEST_FEED_UPLOAD) {
            List<Feed> items = feedRecyclerViewService.getAdapter().getItemList();
            Feed feed = GsonUtil.jsonStringToObject(intent.getStringExtra("feed"), Feed.class);
            if (!ObjectUtil.checkNotNull(items) || feed == null) {
                return;
            }

            for (Feed item : items) {
                if (!ObjectUtil.equals(item.pid, feed.pid)) {
                    continue;
                }
                item.desc = feed.desc;
                item.hashTagList = feed.hashTagList;
                feedRecyclerViewService.notifyInemChanged(item);
                break;
            }
        }
    }

    /**
     * Deletes a post by pid and, on success, reloads page 1 of the post search so the removed post
     * disappears; failures keep the list unchanged and show a toast.
     */
    private void requestDeleteFeed(Feed deletedFeed) {
        if(deletedFeed == null) {
            return;
        }

        showLoadingDialog();
        contentFeedApiService.deleteFeed(deletedFeed.pid, new ContentFeedApiService.OnContentFeedServiceEvent<NullData>() {
            @Override
            public void onSuccess(NullData data) {
                showToastMessageOnThread(new ToastMsg(getString(R.string.str_success), false));
                requestGetFeeds(1);
            }

            @Override
            public void onFailed(String errorCode) {
                showToastMessageOnThread(NikeApiErrorMessage.getErrorMessage(getApplicationContext(), errorCode));
            }

            @Override
            public void onNetworkError(String errorCode) {
                showToastMessageOnThread(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(errorCode), false));
            }

            @Override
            public void onFinished() {
                hideLoadingDialog();
            }
        });
    }
}

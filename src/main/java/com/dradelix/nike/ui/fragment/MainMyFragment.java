/*
 * Shows the signed-in user's own page: a profile header above one shared list that switches
 * between feeds, videos and fan board posts. Each tab click builds a new RecyclerViewService for
 * that content type around the same RecyclerView and requests page 1. Scrolling then asks the
 * matching request method for further pages of 20. Request callbacks fill or change the list, hide
 * the loading dialog and set the empty-list message through onListEmpty. Results from upload, edit
 * and profile screens come back through onActivityResult, which inserts, patches or reloads items,
 * and every onResume fetches the profile again.
 */
package com.dradelix.nike.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.BaseList;
import com.dradelix.nike.data.model.NullData;
import com.dradelix.nike.data.model.contents.fanboard.FanBoard;
import com.dradelix.nike.data.model.contents.feed.Feed;
import com.dradelix.nike.data.model.contents.video.Video;
import com.dradelix.nike.data.model.option.ContentOptions;
import com.dradelix.nike.data.model.relation.Like;
import com.dradelix.nike.data.model.report.Report;
import com.dradelix.nike.data.model.toast.ToastMsg;
import com.dradelix.nike.data.model.user.BaseUser;
import com.dradelix.nike.data.model.user.UserProfile;
import com.dradelix.nike.data.preference.UserPreference;
import com.dradelix.nike.network.NikeApiErrorMessage;
import com.dradelix.nike.service.api.ContentFanBoardApiService;
import com.dradelix.nike.service.api.ContentFeedApiService;
import com.dradelix.nike.service.api.ContentVideoApiService;
import com.dradelix.nike.service.core.StartActivityService;
import com.dradelix.nike.service.singleton.UserService;
import com.dradelix.nike.service.view.RecyclerViewService;
import com.dradelix.nike.ui.adapter.recyclerview.FanBoardListAdapter;
import com.dradelix.nike.ui.adapter.recyclerview.FeedFrontVListAdapter;
import com.dradelix.nike.ui.adapter.recyclerview.VideoListAdapter;
import com.dradelix.nike.ui.custom.CustomSwipeToRefreshView;
import com.dradelix.nike.ui.dialog.ListDialog;
import com.dradelix.nike.ui.view.FanBoardView;
import com.dradelix.nike.ui.view.FeedFrontView;
import com.dradelix.nike.ui.view.MainTopView;
import com.dradelix.nike.ui.view.UserProfileTabView;
import com.dradelix.nike.ui.view.UserProfileView;
import com.dradelix.nike.ui.view.VideoFrontView;
import com.dradelix.nike.utils.CoordinatorUtil;
import com.dradelix.nike.utils.GsonUtil;
import com.dradelix.nike.utils.HttpUtil;
import com.dradelix.nike.utils.ObjectUtil;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.util.List;

/**
 * Implements View.OnClickListener only so the create button can use this fragment as its listener;
 * onClick dispatches on the view id.
 */
public class MainMyFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = MainMyFragment.class.getSimpleName();

    private CustomSwipeToRefreshView swipeRefreshLayout;
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private MainTopView titleView;
    private UserProfileView userProfileView;
    private UserProfileTabView userProfiletabView;
    private RecyclerView contentRecyclerView;
    private ImageView createImage;
    private TextView emptyListText;

    /**
     * These are replaced by a new instance each time their tab is clicked, so each may be null
     * until its tab has opened once. The feed service is also built in initServices, so it exists
     * before any tab click.
     */
    private RecyclerViewService<FanBoard> fanBoardRecyclerViewService;
    private RecyclerViewService<Video> videoRecyclerViewService;
    private RecyclerViewService<Feed> feedRecyclerViewService;

    /**
     * Supplies the option lists for the "more" menus; fan board posts get a different list
     * depending on ownership.
     */
    private ContentOptions contentOptions = new ContentOptions();
    /**
     * Null until bindViewData or a profile fetch sets it; the edit, follower and following
     * handlers return early while it is null.
     */
    private UserProfile userProfile;
    /**
     * One-shot tab request set through setShowTab and read by initShowTab, which clears it after
     * use.
     */
    private String showTab;
    private ContentFeedApiService contentFeedApiService;
    private ContentVideoApiService contentVideoApiService;
    private ContentFanBoardApiService contentFanBoardApiService;
    private UserService userService;

    @Override
    protected String getScreenTag() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_my;
    }

    @Override
    protected void findViews(View rootView) {

        // Each lookup is cast to the concrete view type the layout is expected to hold, so a
        // layout change that swaps a view class fails here with a ClassCastException.
        swipeRefreshLayout = (CustomSwipeToRefreshView) rootView.findViewById(R.id.view_main_my_fragment__swipe_refresh);
        appBarLayout = (AppBarLayout) rootView.findViewById(R.id.app_bar_main_my_fragment__root);
        collapsingToolbarLayout = (CollapsingToolbarLayout) rootView.findViewById(R.id.collapsing_main_my_fragment__root);
        titleView = (MainTopView) rootView.findViewById(R.id.view_main_my_fragment__title);
        userProfileView = (UserProfileView) rootView.findViewById(R.id.view_main_my_fragment__user_profile);
        userProfiletabView = (UserProfileTabView) rootView.findViewById(R.id.view_main_my_fragment__tab);
        contentRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_main_my_fragment__feed_video_fan);
        createImage = (ImageView) rootView.findViewById(R.id.image_main_my_fragment__create);
        emptyListText = (TextView) rootView.findViewById(R.id.text_main_my_fragment__list_empty);

        // Configures the shared top bar for this screen's variant before any listener is bound to
        // it.
        titleView.setMainMyOption();
    }

    @Override
    protected void onDestroyed() {

    }

    private void clickedCreate() {
        // Creation does not open an editor directly; it goes through an intro dialog shown by the
        // shared dialog service.
        showDialogService.userContentIntroDialog(); // 글쓰기
    }

    /**
     * Wraps the shared RecyclerView in a fan board service whose adapter routes row taps to
     * profile, detail, like and menu actions, then adds paging. Calling it again replaces the
     * previous fan board service.
     */
    private void initFanBoardRecyclerViewService() {
        fanBoardRecyclerViewService = new RecyclerViewService<FanBoard>(getContext(), getActivity(), contentRecyclerView, new FanBoardListAdapter(getContext(), new FanBoardView.OnClickFanBoardListener() {
            @Override
            public void onClickUser(FanBoard fanBoard) { // 유저 프로필 화면으로 이동
                if (fanBoard == null) return;

                startActivityService.userProfileActivity(new BaseUser(fanBoard.gid, fanBoard.name, fanBoard.userThumb));
            }

            @Override
            public void onClickFanBoard(FanBoard fanBoard) { // FanBoard 상세 화면으로 이동
                if (fanBoard == null) return;

                startActivityService.fanBoardDetailActivity(fanBoard.fid);
            }

            @Override
            public void onClickLike(FanBoard fanBoard) { // 좋아요 요청
                if (fanBoard == null) return;

                // When isLogin fails, the like flag is only flipped locally and the row redrawn;
                // no request is sent.
                if (!UserPreference.isLogin(getContext(), getChildFragmentManager(), null)) {
                    fanBoard.updateLike(!fanBoard.isLiked());
                    fanBoardRecyclerViewService.notifyInemChanged(fanBoard);
                    return;
                }

                // When logged in, the local flag is left as it is here and the server's answer
                // decides it in requestGetLikeFanBoard.
                requestGetLikeFanBoard(fanBoard);
            }

            @Override
            public void onClickReply(FanBoard fanBoard) {
                if (fanBoard == null) return;

                startActivityService.fanBoardDetailActivity(fanBoard.fid);
            }

            @Override
            public void onClickMore(FanBoard fanBoard) { // 팬보드 삭제 및 신고
                if (fanBoard == null) return;
                // The menu is only offered to logged-in users; otherwise the tap is ignored after
                // isLogin runs.
                if (!UserPreference.isLogin(getContext(), getChildFragmentManager(), null)) return;

                ListDialog.OnEventListDialogListener onEventListDialogListener = new ListDialog.OnEventListDialogListener() {
                    @Override
                    public void clickListDialog(String action) {
                        // Only "delete" and "report" are handled; any other action string, or a
                        // null one, does nothing.
                        if (!ObjectUtil.checkNotNull(action)) return;

                        switch (action) {
                            case "delete":
                                requestDeleteFanBoard(fanBoard);
                                break;
                            case "report":
                                // The report names the post by fid, its content type as
                                // "fan_board", and the author by gid.
                                showDialogService.reportContentDialog(new Report(fanBoard.fid, "fan_board", fanBoard.gid));
                                break;
                        }
                    }
                };

                // Posts whose gid isMaster accepts get the owner option list; every other post
                // gets the list meant for someone else's post.
                if (isMaster(fanBoard.gid)) {
                    showDialogService.listDialog("content", contentOptions.getFanBoardMy(), null, onEventListDialogListener);
                } else {
                    showDialogService.listDialog("content", contentOptions.getFanBoardAnother(), null, onEventListDialogListener);
                }
            }
        }));

        // The threshold of 20 matches the page size sent in requestGetFanBoards, so each
        // scroll-triggered page number lines up with the server's paging.
        fanBoardRecyclerViewService.addOnScrollListener(20, new RecyclerViewService.RecyclerViewModuleListener() {
            @Override
            public void onRequestNextPage(int moreNumber) {
                requestGetFanBoards(moreNumber);
            }
        });
    }

    /**
     * Builds the feed list service. It is called from initServices and again on each feed tab
     * click, and each call replaces the field.
     */
    private void initFeedRecyclerViewService() {
        feedRecyclerViewService = new RecyclerViewService<Feed>(getContext(), getActivity(), contentRecyclerView, new FeedFrontVListAdapter(getContext(), new FeedFrontView.OnClickFeedFrontVListener() {
            @Override
            public void onClickUser(Feed feed) { // 유저 프로필 화면으로 이동
                if (feed == null) return;

                startActivityService.userProfileActivity(new BaseUser(feed.gid, feed.name, feed.userThumb));
            }

            @Override
            public void onClickReply(Feed feed) { // Feed Detail 화면으로 이동
                if (feed == null) return;

                startActivityService.feedDetailActivity(feed.pid);
            }

            @Override
            public void onClickHashTag(String hashTag) { // 해시태그 검색
                // Blank hashtags are dropped before opening discovery. The second argument scopes
                // the search to feeds here and to videos in the video list.
                if (!ObjectUtil.checkNotNull(hashTag)) return;

                startActivityService.discoveryActivity(hashTag, "feed");
            }

            @Override
            public void onClickPhoto(Feed feed) {
                if (feed == null) return;

                startActivityService.feedDetailActivity(feed.pid);
            }

            @Override
            public void onClickLike(Feed feed) { // 좋아요 요청
                // Same local-only flip as the fan board like when not logged in; note this handler
                // has no null check before using feed.
                if (!UserPreference.isLogin(getContext(), getChildFragmentManager(), null)) {
                    feed.updateLike(!feed.isLiked());
                    feedRecyclerViewService.notifyInemChanged(feed);
                    return;
                }

                requestGetLikeFeed(feed);
            }

            @Override
            public void onClickMore(Feed feed) { // Feed 수정 및 삭제
                if (feed == null) return;
                if (!UserPreference.isLogin(getContext(), getChildFragmentManager(), null)) return;

                // Feed menus always use the "my content" options, with modify and delete, without
                // an ownership check, because this list is loaded by the current user's own gid.
                showDialogService.listDialog("content", contentOptions.getCommonMy(), null, new ListDialog.OnEventListDialogListener() {
                    @Override
                    public void clickListDialog(String action) {
                        if (!ObjectUtil.checkNotNull(action)) return;

                        switch (action) {
                            case "modify":
                                // Editing opens the upload screen with the feed; its changes come
                                // back through onActivityResultRefreshItem with
                                // REQUEST_FEED_UPLOAD.
                                startActivityService.feedUploadModifyActivity(feed);
                                break;
                            case "delete":
                                requestDeleteFeed(feed);
                                break;
                        }
                    }
                });
            }
        }));

        // Page size 20 here must stay equal to the size passed in requestGetFeeds.
        feedRecyclerViewService.addOnScrollListener(20, new RecyclerViewService.RecyclerViewModuleListener() {
            @Override
            public void onRequestNextPage(int moreNumber) {
                requestGetFeeds(moreNumber);
            }
        });
    }

    /**
     * Builds the video list service; video rows only support opening the author, hashtag search
     * and the detail screen, with no like or menu actions.
     */
    private void initVideoRecyclerViewService() {
        videoRecyclerViewService = new RecyclerViewService<Video>(getContext(), getActivity(), contentRecyclerView, new VideoListAdapter(getContext(), new VideoFrontView.OnClickVideoFrontListener() {
            @Override
            public void onClickName(Video video) { // 유저 프로필 화면으로 이동
                if (video == null) return;

                startActivityService.userProfileActivity(new BaseUser(video.gid, video.name, video.userThumb));
            }

            @Override
            public void onClickHashTag(String hashTag) { // 해시태그 검색
                if (!ObjectUtil.checkNotNull(hashTag)) return;

                startActivityService.discoveryActivity(hashTag, "video");
            }

            @Override
            public void onClickView(Video video) { // Video 상세 화면으로 이동
                if (video == null) return;

                startActivityService.videoDetailActivity(video.vid);
            }
        }));

        // Page size 20 here must stay equal to the size passed in requestGetVideos.
        videoRecyclerViewService.addOnScrollListener(20, new RecyclerViewService.RecyclerViewModuleListener() {
            @Override
            public void onRequestNextPage(int moreNumber) {
                requestGetVideos(moreNumber);
            }
        });
    }

    @Override
    protected void bindViewData() {
        // Uses the cached user from the UserService singleton so the header can render before the
        // network profile arrives. It relies on initServices having set userService.
        if (userService.getUser() != null) {
            userProfile = userService.getUser();
            userProfileView.initBaseInfo(userProfile);
        }
    }

    @Override
    protected void initServices() {
        // Each API service is given both the context and the activity. The user service is a
        // shared singleton, so profile data is the same across screens.
        contentFeedApiService = new ContentFeedApiService(getContext(), getActivity());
        contentVideoApiService = new ContentVideoApiService(getContext(), getActivity());
        contentFanBoardApiService = new ContentFanBoardApiService(getContext(), getActivity());
        userService = UserService.getInstance(getContext());

        // Creating the feed service here means feedRecyclerViewService is usable even if no tab
        // click has happened yet.
        initFeedRecyclerViewService();
    }

    @Override
    protected void bindListeners() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh is done by re-running the selected tab's click, which rebuilds that
                // tab's service and reloads from page 1.
                userProfiletabView.clickSelectedTab();
                // The swipe spinner is stopped at once; progress is shown by the loading dialog
                // that the tab reload opens.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // AppBarLayout reports 0 when fully expanded and negative values while collapsing,
                // so an offset of -40 disables pull-to-refresh and only the fully expanded header
                // allows it.
                swipeRefreshLayout.setEnabled(verticalOffset >= 0);
            }
        });

        titleView.setClickListener(new MainTopView.OnClickMainTopViewListener() {
            @Override
            public void onClickSetting() {
                startActivityService.settingActivity(); // 설정 화면으로 이동 요청
            }

            // The alarm, discovery, notice and developer-setting callbacks are left empty; on this
            // screen only settings reacts.
            @Override
            public void onClickAlarm() {

            }

            @Override
            public void onClickDiscovery() {

            }

            @Override
            public void onClickSystemNotice() {

            }

            @Override
            public void onClickDevSetting() {

            }
        });

        userProfileView.setMyClickListener(new UserProfileView.OnClickUserProfileMyListener() {
            @Override
            public void onClickEditProfile() {
                if (userProfile == null) return;

                startActivityService.userProfileEditActivity(userProfile);
            }

            @Override
            public void onClickFollower() {
                if (userProfile == null) return;

                // Follower and following screens are both opened for the profile's gid; the string
                // picks which list is shown.
                startActivityService.userFollowsActivity(userProfile.gid, "follower"); // 팔로워 화면으로 이동 요청
            }

            @Override
            public void onClickFollowing() {
                if (userProfile == null) return;

                startActivityService.userFollowsActivity(userProfile.gid, "following"); // 팔로잉 화면으로 이동 요청
            }
        });

        userProfiletabView.setClickListener(new UserProfileTabView.OnClickUserProfileTabListener() {
            @Override
            public void onClickFeedTab() { // Feed 탭 클릭
                // Feed and video tabs show the create button; the fan board tab hides it.
                createImage.setVisibility(View.VISIBLE);

                // Rebuilding before the request makes page 1 land in a new service rather than one
                // holding the previous tab's items.
                initFeedRecyclerViewService();

                requestGetFeeds(1);
            }

            @Override
            public void onClickVideoTab() { // Video 탭 클릭
                createImage.setVisibility(View.VISIBLE);

                initVideoRecyclerViewService();

                requestGetVideos(1);
            }

            @Override
            public void onClickFanBoardTab() { // FanBoard 탭 클릭
                // No create button on the fan board tab.
                createImage.setVisibility(View.GONE);

                initFanBoardRecyclerViewService();

                requestGetFanBoards(1);
            }
        });

        createImage.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // Initial content comes from a simulated tab click, so first load and later tab clicks go
        // through the same listener path.
        initShowTab();
    }

    /**
     * Reloads the profile from the singleton after the edit screen returns. This uses initInfo,
     * where bindViewData uses initBaseInfo.
     */
    private void onEditedUserProfile() {
        if (UserService.getInstance(getContext()).getUser() != null) {
            userProfile = UserService.getInstance(getContext()).getUser();
            userProfileView.initInfo(userProfile);
        }
    }

    /**
     * Callers pass an empty string when the list has items and a message when it has none. Whether
     * text is present decides both the label's visibility and the toolbar scroll flag.
     */
    private void onListEmpty(String emptyText) {
        boolean hasEmptyText = ObjectUtil.checkNotNull(emptyText);

        // With an empty message the toolbar is allowed to collapse on scroll; with a message shown
        // it is not.
        CoordinatorUtil.setCollapsingToolBarScrollFlag(collapsingToolbarLayout, !hasEmptyText);
        emptyListText.setVisibility(hasEmptyText ? View.VISIBLE : View.GONE);
        emptyListText.setText(emptyText);
    }

    private void initShowTab() {
        // With no requested tab, the feed tab is opened.
        if (!ObjectUtil.checkNotNull(showTab)) {
            userProfiletabView.clickedFeed();
            return;
        }

        // An unrecognised value opens no tab at all but is still cleared below.
        switch (showTab) {
            case "feed":
                userProfiletabView.clickedFeed();
                break;
            case "video":
                userProfiletabView.clickedVideo();
                break;
            case "fan_board":
                userProfiletabView.clickedFanBoard();
                break;
        }

        // Clearing makes the request one-shot. For example, after setShowTab("video"), the first
        // loadData opens videos, and a later loadData with nothing set opens feeds.
        showTab = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The switch is on resultCode, with the StartActivityService constants used as result
        // codes; requestCode then tells the video and feed screens apart in the helpers.
        switch (resultCode) {
            case StartActivityService.REQUEST_UPLOADED_ITEM:
                onActivityResultUploadedItem(requestCode, data);
                break;
            case StartActivityService.REQUEST_REFRESH_ITEM:
                onActivityResultRefreshItem(requestCode, data);
                break;
        }
    }

    private void onActivityResultUploadedItem(int requestCode, Intent data) {
        // A new item arrives as a JSON string extra, so there is nothing to insert without the
        // intent.
        if (data == null) return;

        switch (requestCode) {
            case StartActivityService.REQUEST_VIDEO_UPLOAD: {
                // Returns without handling if the tab view was never bound.
                if (userProfiletabView == null) return;

                // If the video tab is showing, the new video goes to the top of the list;
                // otherwise the code switches to the video tab instead of inserting into a list
                // that is not displayed.
                if (userProfiletabView.isVideo()) {
                    Video video = GsonUtil.jsonStringToObject(data.getStringExtra("video"), Video.class);
                    if (video != null) {
                        videoRecyclerViewService.add(0, video);
                        // An item now exists, so the empty message is cleared and toolbar
                        // collapsing is allowed again.
                        onListEmpty("");
                    }
                } else {
                    userProfiletabView.clickedVideo();
                }
                break;
            }
            case StartActivityService.REQUEST_FEED_UPLOAD: {
                if (userProfiletabView == null) return;

                if (userProfiletabView.isFeed()) {
                    Feed feed = GsonUtil.jsonStringToObject(data.getStringExtra("feed"), Feed.class);
                    if (feed != null) {
                        feedRecyclerViewService.add(0, feed);
                        onListEmpty("");
                    }
                } else {
                    userProfiletabView.clickedFeed();
                }
                break;
            }
        }
    }

    private void onActivityResultRefreshItem(int requestCode, Intent data) {
        // Profile edits are handled by reloading the cached user; the checks below are separate
        // ifs, not else branches.
        if (requestCode == StartActivityService.REQUEST_USER_PROFILE_EDIT) {
            onEditedUserProfile();
        }

        if (requestCode == StartActivityService.REQUEST_VIDEO_UPLOAD) {
            // An edited video is only patched in place when the video tab is showing; otherwise
            // switching tabs loads it from the server.
            if (userProfiletabView.isVideo()) {
                List<Video> videos = videoRecyclerViewService.getAdapter().getItemList();
                Video video = GsonUtil.jsonStringToObject(data.getStringExtra("video"), Video.class);
                if (ObjectUtil.checkNotNull(videos) && video != null) {
                    for (Video item : videos) {
                        // Matches by vid and stops at the first hit. Only title, description and
                        // hashtags are copied onto the existing row object before it is redrawn.
                        if (ObjectUtil.equals(item.vid, video.vid)) {
                            item.title = video.title;
                            item.desc = video.desc;
                            item.hashTagList = video.hashTagList;
                            videoRecyclerViewService.notifyInemChanged(item);
                            break;
                        }
                    }
                }
            } else {
                userProfiletabView.clickedVideo();
            }
        }

        if (requestCode == StartActivityService.REQUEST_FEED_UPLOAD) {
            // Same flow for feeds, matched by pid. Feeds copy only description and hashtags, since
            // the code gives them no title.
            if (userProfiletabView.isFeed()) {
                List<Feed> feeds = feedRecyclerViewService.getAdapter().getItemList();
                Feed feed = GsonUtil.jsonStringToObject(data.getStringExtra("feed"), Feed.class);
                if (ObjectUtil.checkNotNull(feeds) && feed != null) {
                    for (Feed item : feeds) {
                        if (ObjectUtil.equals(item.pid, feed.pid)) {
                            item.desc = feed.desc;
                            item.hashTagList = feed.hashTagList;
                            feedRecyclerViewService.notifyInemChanged(item);
                            break;
                        }
                    }
                }
            } else {
                userProfiletabView.clickedFeed();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The create button is the only view registered with this listener.
        if (v == null) return;

        if (v.getId() == R.id.image_main_my_fragment__create) {
            clickedCreate();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refetches the profile on every resume, so counts and details reflect changes made on
        // other screens.
        requestGetMyProfile();
    }

    /**
     * Must be called before loadData runs for it to take effect; initShowTab consumes and clears
     * it.
     */
    public void setShowTab(String type) {
        this.showTab = type;
    }

    /**
     * Loads one page of the current user's fan board posts, keyed by userService.getGid(). goPage
     * is final so the callback can pass it to addList.
     */
    private void requestGetFanBoards(final int goPage) {
        showLoadingDialog();
        contentFanBoardApiService.getFanBoards(userService.getGid(), null, goPage, 20, new ContentFanBoardApiService.OnContentFanBoardServiceEvent<BaseList<FanBoard>>() {
            @Override
            public void onSuccess(BaseList<FanBoard> data) {
                // The page number goes with the items so the list service can place them; page 1
                // comes from every tab click.
                fanBoardRecyclerViewService.addList(goPage, data.list);
            }

            @Override
            public void onNetworkError(String code) {
                // Network errors map the HTTP status code to a message, while API failures look up
                // the server's error code; both only show a toast.
                showToast(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(code), false));
            }

            @Override
            public void onFailed(String errorCode) {
                showToast(NikeApiErrorMessage.getErrorMessage(getContext(), errorCode));
            }

            @Override
            public void onFinished() {
                // onFinished always hides the dialog, whichever branch ran before it.
                hideLoadingDialog();

                // getString needs the fragment to be attached, so the empty-state update is
                // skipped if the response arrives after the fragment has been removed.
                if (isAdded()) {
                    // For example, if page 1 returns no posts and the adapter has 0 items, the fan
                    // board empty text is shown and toolbar collapsing is turned off.
                    onListEmpty((fanBoardRecyclerViewService.getAdapter().getItemCount() > 0) ? "" : getString(R.string.str_fanboard_empty));
                }
            }
        });
    }

    /**
     * Video counterpart of requestGetFanBoards, with the same paging, error and empty-state
     * handling but its own empty message.
     */
    private void requestGetVideos(final int goPage) {
        showLoadingDialog();
        contentVideoApiService.getVideos(userService.getGid(), goPage, 20, new ContentVideoApiService.OnContentVideoServiceEvent<BaseList<Video>>() {
            @Override
            public void onSuccess(BaseList<Video> data) {
                videoRecyclerViewService.addList(goPage, data.list);
            }

            @Override
            public void onNetworkError(String code) {
                showToast(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(code), false));
            }

            @Override
            public void onFailed(String errorCode) {
                showToast(NikeApiErrorMessage.getErrorMessage(getContext(), errorCode));
            }

            @Override
            public void onFinished() {
                hideLoadingDialog();

                if (isAdded()) {
                    onListEmpty((videoRecyclerViewService.getAdapter().getItemCount() > 0) ? "" : getString(R.string.str_video_suggest));
                }
            }
        });
    }

    /**
     * Feed counterpart of requestGetFanBoards; its empty message is the post suggestion string.
     */
    private void requestGetFeeds(final int goPage) {
        showLoadingDialog();
        contentFeedApiService.getFeeds(userService.getGid(), goPage, 20, new ContentFeedApiService.OnContentFeedServiceEvent<BaseList<Feed>>() {
            @Override
            public void onSuccess(BaseList<Feed> data) {
                feedRecyclerViewService.addList(goPage, data.list);
            }

            @Override
            public void onNetworkError(String code) {
                showToast(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(code), false));
            }

            @Override
            public void onFailed(String errorCode) {
                showToast(NikeApiErrorMessage.getErrorMessage(getContext(), errorCode));
            }

            @Override
            public void onFinished() {
                hideLoadingDialog();

                if (isAdded()) {
                    onListEmpty((feedRecyclerViewService.getAdapter().getItemCount() > 0) ? "" : getString(R.string.str_post_suggest));
                }
            }
        });
    }

    /**
     * Sends a like request without showing the loading dialog, so the list stays usable while it
     * is pending.
     */
    private void requestGetLikeFanBoard(final FanBoard fanBoard) {
        if (fanBoard == null) return;

        contentFanBoardApiService.getFanBoardLike(fanBoard.fid, new ContentFanBoardApiService.OnContentFanBoardServiceEvent<Like>() {
            @Override
            public void onSuccess(Like data) {
                // On success the server's like state replaces the local one, so repeated taps
                // settle on whatever the server returns.
                fanBoard.updateLike(data.isLike());
                fanBoardRecyclerViewService.notifyInemChanged(fanBoard);
            }

            @Override
            public void onNetworkError(String code) {
                // On a network error or failure, the local like flag is inverted and the row
                // redrawn before the toast.
                fanBoard.updateLike(!fanBoard.isLiked());
                fanBoardRecyclerViewService.notifyInemChanged(fanBoard);
                showToast(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(code), false));
            }

            @Override
            public void onFailed(String errorCode) {
                fanBoard.updateLike(!fanBoard.isLiked());
                fanBoardRecyclerViewService.notifyInemChanged(fanBoard);
                showToast(NikeApiErrorMessage.getErrorMessage(getContext(), errorCode));
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Feed counterpart of requestGetLikeFanBoard, with the same success and failure handling of
     * the like flag.
     */
    private void requestGetLikeFeed(final Feed targetFeed) {
        if (targetFeed == null) return;

        contentFeedApiService.getFeedLike(targetFeed.pid, new ContentFeedApiService.OnContentFeedServiceEvent<Like>() {
            @Override
            public void onSuccess(Like data) {
                targetFeed.updateLike(data.isLike());
                feedRecyclerViewService.notifyInemChanged(targetFeed);
            }

            @Override
            public void onNetworkError(String code) {
                targetFeed.updateLike(!targetFeed.isLiked());
                feedRecyclerViewService.notifyInemChanged(targetFeed);
                showToast(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(code), false));
            }

            @Override
            public void onFailed(String errorCode) {
                targetFeed.updateLike(!targetFeed.isLiked());
                feedRecyclerViewService.notifyInemChanged(targetFeed);
                showToast(NikeApiErrorMessage.getErrorMessage(getContext(), errorCode));
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Deletes a fan board post on the server and only removes the row once the server confirms.
     */
    private void requestDeleteFanBoard(final FanBoard fanBoard) {
        if (fanBoard == null) return;

        showLoadingDialog();
        contentFanBoardApiService.deleteFanBoard(fanBoard.fid, new ContentFanBoardApiService.OnContentFanBoardServiceEvent<NullData>() {
            @Override
            public void onSuccess(NullData data) {
                // Removal uses the same object the menu was opened for, so the adapter must still
                // hold that instance.
                fanBoardRecyclerViewService.remove(fanBoard);
            }

            @Override
            public void onNetworkError(String code) {
                showToast(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(code), false));
            }

            @Override
            public void onFailed(String errorCode) {
                showToast(NikeApiErrorMessage.getErrorMessage(getContext(), errorCode));
            }

            @Override
            public void onFinished() {
                hideLoadingDialog();

                if (isAdded()) {
                    // Deleting the last post leaves 0 items, so the fan board empty text appears.
                    onListEmpty((fanBoardRecyclerViewService.getAdapter().getItemCount() > 0) ? "" : getString(R.string.str_fanboard_empty));
                }
            }
        });
    }

    /**
     * Feed counterpart of requestDeleteFanBoard; the row is removed only on success and the empty
     * state is checked again afterwards.
     */
    private void requestDeleteFeed(final Feed feed) {
        if (feed == null) return;

        showLoadingDialog();
        contentFeedApiService.deleteFeed(feed.pid, new ContentFeedApiService.OnContentFeedServiceEvent<NullData>() {
            @Override
            public void onSuccess(NullData data) {
                feedRecyclerViewService.remove(feed);
            }

            @Override
            public void onNetworkError(String code) {
                showToast(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(code), false));
            }

            @Override
            public void onFailed(String errorCode) {
                showToast(NikeApiErrorMessage.getErrorMessage(getContext(), errorCode));
            }

            @Override
            public void onFinished() {
                hideLoadingDialog();

                if (isAdded()) {
                    onListEmpty((feedRecyclerViewService.getAdapter().getItemCount() > 0) ? "" : getString(R.string.str_post_suggest));
                }
            }
        });
    }

    private void requestGetMyProfile() {
        // The boolean argument is passed through to UserService. The listener runs when the
        // service reports a refreshed profile.
        userService.requestGetProfile(getActivity(), true, new UserService.UserBaseListener() {
            @Override
            public void onRefreshUserBase(UserProfile userProfile) {
                // The qualified this is needed because the callback's parameter has the same name
                // as the field; without it the assignment would only change the parameter.
                MainMyFragment.this.userProfile = userProfile;
                userProfileView.initInfo(userProfile);
            }
        });
    }
}

/*
 * Shows another user's profile with a header and three paged content tabs (feed posts, videos and
 * fan-board posts), and lets the viewer follow, block, report, like and post on the fan board. The
 * user comes from a JSON intent extra, and its gid is the key for every API call. Clicking a tab
 * rebuilds a RecyclerViewService on the one shared RecyclerView and requests page 1; scroll
 * listeners request the later pages. Each list request's onFinished sets the empty-state text from
 * the adapter's item count. Follow, block, like, post and delete calls go through API services
 * whose callbacks update the profile view or the affected row.
 */
package com.dradelix.nike.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.BaseList;
import com.dradelix.nike.data.model.NullData;
import com.dradelix.nike.data.model.contents.fanboard.FanBoard;
import com.dradelix.nike.data.model.contents.feed.Feed;
import com.dradelix.nike.data.model.contents.video.Video;
import com.dradelix.nike.data.model.live.livestream.LiveStream;
import com.dradelix.nike.data.model.option.ContentOptions;
import com.dradelix.nike.data.model.option.UserOptions;
import com.dradelix.nike.data.model.relation.IsFollow;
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
import com.dradelix.nike.service.api.LiveStreamApiService;
import com.dradelix.nike.service.api.UserApiService;
import com.dradelix.nike.service.api.UserRelationApiService;
import com.dradelix.nike.service.core.VipService;
import com.dradelix.nike.service.singleton.UserRelationService;
import com.dradelix.nike.service.view.RecyclerViewService;
import com.dradelix.nike.ui.adapter.recyclerview.FanBoardListAdapter;
import com.dradelix.nike.ui.adapter.recyclerview.FeedFrontVListAdapter;
import com.dradelix.nike.ui.adapter.recyclerview.VideoListAdapter;
import com.dradelix.nike.ui.custom.CustomSwipeToRefreshView;
import com.dradelix.nike.ui.dialog.ConfirmDialog;
import com.dradelix.nike.ui.dialog.ListDialog;
import com.dradelix.nike.ui.dialog.YesOrNoDialog;
import com.dradelix.nike.ui.toolbar.ActivityTitleToolbar;
import com.dradelix.nike.ui.view.FanBoardView;
import com.dradelix.nike.ui.view.FeedFrontView;
import com.dradelix.nike.ui.view.ReplyEditView;
import com.dradelix.nike.ui.view.UserProfileTabView;
import com.dradelix.nike.ui.view.UserProfileView;
import com.dradelix.nike.ui.view.VideoFrontView;
import com.dradelix.nike.utils.CoordinatorUtil;
import com.dradelix.nike.utils.GsonUtil;
import com.dradelix.nike.utils.HttpUtil;
import com.dradelix.nike.utils.KeyboardUtil;
import com.dradelix.nike.utils.ObjectUtil;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public class UserProfileActivity extends BaseActivity {
    /**
     * Returned by getScreenTag as this screen's tag.
     */
    public static final String TAG = UserProfileActivity.class.getSimpleName();

    /**
     * Built in isValidLaunch from the launching BaseUser and assigned nowhere else. Every other
     * method reads its gid, so they depend on isValidLaunch having returned true first.
     */
    private UserProfile userProfile;
    /**
     * Tab name from the intent. initTab uses it once and then nulls it, so a later refresh
     * reselects whatever tab is current instead.
     */
    private String showTab;
    /**
     * First live stream returned for this user. It stays null when none is found, and a later
     * result with no stream does not clear it, so onClickThumb may pass null on.
     */
    private LiveStream userLiveStream;

    private ReplyEditView replyEditView;
    private UserProfileTabView userProfileTabView;
    private UserProfileView userProfileView;
    private CustomSwipeToRefreshView swipeRefreshLayout;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private AppBarLayout appBarLayout;
    private ActivityTitleToolbar titleView;
    private RecyclerView contentRecyclerView;
    private TextView emptyListText;

    private UserApiService userApiService;
    private UserRelationApiService userRelationApiService;
    private LiveStreamApiService liveStreamApiService;
    private ContentFanBoardApiService contentFanBoardApiService;
    private ContentFeedApiService contentFeedApiService;
    private ContentVideoApiService contentVideoApiService;

    /**
     * Supplies the option lists for the feed and fan-board "more" dialogs.
     */
    private ContentOptions contentOptions = new ContentOptions();
    /**
     * Only the feed service is created in initServices. The video and fan-board services stay null
     * until their tab is clicked, and their request methods dereference them.
     */
    private RecyclerViewService<Feed> feedRecyclerViewService;
    private RecyclerViewService<Video> videoRecyclerViewService;
    private RecyclerViewService<FanBoard> fanBoardRecyclerViewService;

    private UserRelationService userRelationService;
    private VipService vipService;

    @Override
    protected boolean isValidLaunch() {
        // The user is passed as a JSON string extra; a null parse result refuses the launch.
        BaseUser baseUser = GsonUtil.jsonStringToObject(getIntent().getStringExtra("extra_base_user"), BaseUser.class);

        if (baseUser == null) {
            return false;
        }

        if (!ObjectUtil.checkNotNull(baseUser.gid)) {
            return false;
        }

        // The viewer's own gid is refused with a toast. This also applies when a fan-board author
        // link leads back to the viewer.
        if (isMaster(baseUser.gid)) {
            showToastMessageOnThread(new ToastMsg(getString(R.string.str_user_my_profile), false));
            return false;
        }

        userProfile = new UserProfile(baseUser);
        // Optional; when it is null or blank, initTab selects the feed tab.
        showTab = getIntent().getStringExtra("type_show_tab");

        return true;
    }

    @Override
    protected void initServices() {
        userApiService = new UserApiService(getApplicationContext(), this);
        userRelationApiService = new UserRelationApiService(getApplicationContext(), this);
        liveStreamApiService = new LiveStreamApiService(getApplicationContext(), this);
        userRelationService = UserRelationService.getInstance(getApplicationContext());
        vipService = VipService.getInstance(getApplicationContext());

        contentFeedApiService = new ContentFeedApiService(getApplicationContext(), this);
        contentVideoApiService = new ContentVideoApiService(getApplicationContext(), this);
        contentFanBoardApiService = new ContentFanBoardApiService(getApplicationContext(), this);

        // Builds the feed list service up front, so it exists before any tab has been clicked.
        initFeedRecyclerViewService();
    }

    @Override
    protected void findViews() {
        swipeRefreshLayout = findViewById(R.id.view_user_profile_activity__swipe_refresh);
        appBarLayout = findViewById(R.id.app_bar_user_profile_activity__root);
        collapsingToolbarLayout = findViewById(R.id.collapsing_user_profile_activity__root);

        titleView = findViewById(R.id.view_user_profile_activity__title);
        userProfileView = findViewById(R.id.view_user_profile_activity__user_profile);
        userProfileTabView = findViewById(R.id.view_user_profile_activity__tab);
        contentRecyclerView = findViewById(R.id.recycler_user_profile_activity__content);
        replyEditView = findViewById(R.id.view_user_profile_activity__reply_edit);
        emptyListText = findViewById(R.id.text_user_profile_activity__content_empty);
        userProfileView.initOtherUi();
    }

    @Override
    protected void bindViewData() {
        titleView.setOptionImage(R.drawable.ic_mod_24_w);
        userProfileView.initBaseInfo(userProfile);
        // The first follow state comes from the locally cached relations. requestPostUserFollow
        // later replaces it with the server's answer.
        userProfileView.setFollow(userRelationService.findUserFollowing(userProfile.gid));
    }

    /**
     * Refresh path: reloads the live stream and asks the tab view to click its selected tab again.
     * The profile details are not requested again here.
     */
    private void initSwipe() {
        requestGetLiveStream();
        userProfileTabView.clickSelectedTab();
    }

    @Override
    protected void bindListeners() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initSwipe();
                // The spinner stops at once. Progress is shown by the loading dialog that each
                // request opens.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // AppBarLayout reports an offset of 0 when fully expanded and negative offsets as
                // it collapses. Pull-to-refresh is therefore only enabled with the header fully
                // open, so it does not compete with collapsing.
                swipeRefreshLayout.setEnabled(verticalOffset >= 0);
            }
        });

        titleView.setClickListener(new ActivityTitleToolbar.OnClickActivityTitleViewListener() {
            @Override
            public void onClickBack() {
                // Leaving the fan-board tab with text still in the reply box shows a yes/no dialog
                // instead of finishing. onBackPressed applies the same rule.
                if (userProfileTabView.isFanBoard() && ObjectUtil.checkNotNull(replyEditView.getTextEdit())) {
                    showDialogService.yesOrNoDialog("", null);
                } else {
                    finish();
                }
            }

            @Override
            public void onClickOption() {
                // A guest gets no options dialog.
                if (!UserPreference.isLogin(getApplicationContext(), getSupportFragmentManager(), null)) {
                    return;
                }

                UserOptions userOptions = new UserOptions();
                // The options offered depend on whether this user is cached as blocked. The dialog
                // returns the chosen option key, which the switch below handles; blank keys are
                // ignored.
                showDialogService.listDialog("user", userOptions.getUserAnother(userRelationService.findUserBlocked(userProfile.gid)), null, new ListDialog.OnEventListDialogListener() {
                    @Override
                    public void clickListDialog(String option) {
                        if (!ObjectUtil.checkNotNull(option)) {
                            return;
                        }

                        switch (option) {
                            case "block":
                                // Block and unblock both go through requestPostBlock, with the
                                // wanted state as the argument.
                                requestPostBlock(true);
                                break;
                            case "unblock":
                                requestPostBlock(false);
                                break;
                            case "report":
                                showDialogService.reportContentDialog(new Report(null, "user", userProfile.gid));
                                break;
                        }
                    }
                });
            }
        });

        userProfileView.setOtherClickListener(new UserProfileView.OnClickUserProfileOtherListener() {
            @Override
            public void onClickFollow(final boolean isFollowing) {
                if (!UserPreference.isLogin(getApplicationContext(), getSupportFragmentManager(), null)) {
                    return;
                }

                // isFollowing is the current state. Following happens at once, while unfollowing
                // first waits for the confirmation dialog; either path calls
                // requestPostUserFollow, which sends the negation.
                if (!isFollowing) {
                    requestPostUserFollow(isFollowing);
                    return;
                }

                showDialogService.yesOrNoDialog(getString(R.string.str_sen_624), new YesOrNoDialog.OnClickYesOrNoListener() {
                    @Override
                    public void onClickYes() {
                        requestPostUserFollow(isFollowing);
                    }

                    @Override
                    public void onClickNo() {

                    }
                });
            }

            @Override
            public void onClickFollower() {
                startActivityService.userFollowsActivity(userProfile.gid, "follower");
            }

            @Override
            public void onClickFollowing() {
                startActivityService.userFollowsActivity(userProfile.gid, "following");
            }

            @Override
            public void onClickThumb() {
                // The subscribe event is logged on every tap, the live-enter event only when a
                // stream has been loaded. The subscribe screen opens either way, possibly with a
                // null stream.
                firebaseAnalyticsService.logLiveStreamSubscribeByUserProfile();
                if (userLiveStream != null) {
                    firebaseAnalyticsService.logOrderedV2LiveEnter("SCENE_USER_PROFILE", userLiveStream.title, userLiveStream.gid, userLiveStream.language);
                }
                startActivityService.liveStreamSubscribeActivity(getSupportFragmentManager(), userLiveStream);
            }

            @Override
            public void onClickVip() {
                if (!UserPreference.isLogin(getApplicationContext(), getSupportFragmentManager(), null)) {
                    return;
                }
                showDialogService.vipPaymentDialog(userProfile, null);
            }
        });

        userProfileTabView.setClickListener(new UserProfileTabView.OnClickUserProfileTabListener() {
            @Override
            public void onClickFanBoardTab() {
                // Only the fan-board tab shows the reply box. requestPostFanBoard is therefore
                // only reachable after this tab has created fanBoardRecyclerViewService.
                replyEditView.setVisibility(View.VISIBLE);
                // Each tab click builds a fresh service with a new adapter on the shared
                // RecyclerView, replacing the previous tab's list, and then loads page 1.
                initFanBoardRecyclerViewService();
                requestGetFanBoards(1);
            }

            @Override
            public void onClickFeedTab() {
                replyEditView.setVisibility(View.GONE);
                initFeedRecyclerViewService();
                requestGetFeeds(1);
            }

            @Override
            public void onClickVideoTab() {
                replyEditView.setVisibility(View.GONE);
                initVideoRecyclerViewService();
                requestGetVideos(1);
            }
        });

        replyEditView.setClickListener(new ReplyEditView.OnClickReplyEditListener() {
            @Override
            public void onClickPostReply(String content) {
                // The empty-text check happens in requestPostFanBoard, not here.
                requestPostFanBoard(content);
            }
        });
        KeyboardUtil.addKeyboardToggleListener(this, new KeyboardUtil.SoftKeyboardToggleListener() {
            @Override
            public void onToggleSoftKeyboard(boolean isVisible) {
                // When the soft keyboard closes, focus is taken off the reply box.
                if (!isVisible) {
                    replyEditView.onClearFocus();
                }
            }
        });
    }


    /**
     * Builds the feed list. Adapter callbacks route taps to detail screens, discovery or the
     * options dialog, and the scroll listener loads later pages through requestGetFeeds.
     */
    private void initFeedRecyclerViewService() {
        feedRecyclerViewService = new RecyclerViewService<>(getApplicationContext(),
                this, contentRecyclerView, new FeedFrontVListAdapter(getApplicationContext(), new FeedFrontView.OnClickFeedFrontVListener() {
            @Override
            public void onClickHashTag(String hashTag) {
                // Blank hashtags are ignored; others open discovery scoped to feeds.
                if (!ObjectUtil.checkNotNull(hashTag)) {
                    return;
                }

                startActivityService.discoveryActivity(hashTag, "feed");
            }

            @Override
            public void onClickUser(Feed target) {

            }

            @Override
            public void onClickLike(Feed target) {
                if (target == null) {
                    return;
                }

                // For a guest, the row's like state is flipped locally and redrawn without any
                // request. A logged-in tap goes to the server through requestGetLikeFeed.
                if (!UserPreference.isLogin(getApplicationContext(), getSupportFragmentManager(), null)) {
                    target.updateLike(!target.isLiked());
                    feedRecyclerViewService.notifyInemChanged(target);
                    return;
                }

                requestGetLikeFeed(target);
            }

            @Override
            public void onClickPhoto(Feed target) {
                if (target == null) {
                    return;
                }

                // Photo taps and reply taps both open the feed detail by the post's pid.
                startActivityService.feedDetailActivity(target.pid);
            }

            @Override
            public void onClickReply(Feed target) {
                if (target == null) {
                    return;
                }

                startActivityService.feedDetailActivity(target.pid);
            }

            @Override
            public void onClickMore(final Feed target) {
                if (target == null) {
                    return;
                }

                if (!UserPreference.isLogin(getApplicationContext(), getSupportFragmentManager(), null)) {
                    return;
                }

                // Feed posts offer only the common option list, and only the report key is acted
                // on. It reports the post by pid together with its author's gid.
                showDialogService.listDialog("content", contentOptions.getCommonAnother(), null, new ListDialog.OnEventListDialogListener() {
                    @Override
                    public void clickListDialog(String option) {
                        if (!ObjectUtil.checkNotNull(option)) {
                            return;
                        }

                        switch (option) {
                            case "report":
                                showDialogService.reportContentDialog(new Report(target.pid, "post", target.gid));
                                break;
                        }
                    }
                });
            }
        }));

        // The 20 here matches the page size that requestGetFeeds sends. onRequestNextPage supplies
        // the page number to load.
        feedRecyclerViewService.addOnScrollListener(20, new RecyclerViewService.RecyclerViewModuleListener() {
            @Override
            public void onRequestNextPage(int page) {
                requestGetFeeds(page);
            }
        });
    }

    /**
     * Builds the video list on the same pattern as the feed list. Tapping a video opens its detail
     * by vid, hashtags open discovery scoped to videos, and name taps do nothing.
     */
    private void initVideoRecyclerViewService() {
        videoRecyclerViewService = new RecyclerViewService<>(getApplicationContext(),
                this, contentRecyclerView, new VideoListAdapter(getApplicationContext(), new VideoFrontView.OnClickVideoFrontListener() {
            @Override
            public void onClickHashTag(String hashTag) {
                if (!ObjectUtil.checkNotNull(hashTag)) {
                    return;
                }
                startActivityService.discoveryActivity(hashTag, "video");
            }

            @Override
            public void onClickView(Video target) {
                if (target == null) {
                    return;
                }
                startActivityService.videoDetailActivity(target.vid);
            }

            @Override
            public void onClickName(Video target) {
            }
        }));

        // Later pages come through requestGetVideos, which also asks for 20 per page.
        videoRecyclerViewService.addOnScrollListener(20, new RecyclerViewService.RecyclerViewModuleListener() {
            @Override
            public void onRequestNextPage(int page) {
                requestGetVideos(page);
            }
        });
    }


    /**
     * Builds the list of posts on this user's fan board. Unlike the other two lists, rows are also
     * added and removed from this screen, by requestPostFanBoard and requestDeleteFanBoard.
     */
    private void initFanBoardRecyclerViewService() {
        fanBoardRecyclerViewService = new RecyclerViewService<>(getApplicationContext(),
                this, contentRecyclerView, new FanBoardListAdapter(getApplicationContext(), new FanBoardView.OnClickFanBoardListener() {
            @Override
            public void onClickUser(FanBoard target) {
                if (target == null) {
                    return;
                }

                // Opens the author's profile in a new instance of this screen, built from the
                // post's gid, name and thumbnail. isValidLaunch refuses it when the author is the
                // viewer.
                startActivityService.userProfileActivity(new BaseUser(target.gid, target.name, target.userThumb));
            }

            @Override
            public void onClickFanBoard(FanBoard target) {
                if (target == null) {
                    return;
                }

                startActivityService.fanBoardDetailActivity(target.fid);
            }

            @Override
            public void onClickLike(FanBoard target) {
                // As with feeds, a guest's tap flips the like locally and redraws the row;
                // logged-in taps go through requestGetLikeFanBoard.
                if (!UserPreference.isLogin(getApplicationContext(), getSupportFragmentManager(), null)) {
                    target.updateLike(!target.isLiked());
                    fanBoardRecyclerViewService.notifyInemChanged(target);
                    return;
                }

                requestGetLikeFanBoard(target);
            }

            @Override
            public void onClickReply(FanBoard target) {
                if (target == null) {
                    return;
                }

                startActivityService.fanBoardDetailActivity(target.fid);
            }

            @Override
            public void onClickMore(final FanBoard target) {
                if (!UserPreference.isLogin(getApplicationContext(), getSupportFragmentManager(), null)) {
                    return;
                }

                if (target == null) {
                    return;
                }

                // One listener serves both option lists, so it handles both the delete and report
                // keys, whichever list the dialog showed.
                ListDialog.OnEventListDialogListener listener = new ListDialog.OnEventListDialogListener() {
                    @Override
                    public void clickListDialog(String option) {
                        if (!ObjectUtil.checkNotNull(option)) {
                            return;
                        }

                        switch (option) {
                            case "delete":
                                requestDeleteFanBoard(target);
                                break;
                            case "report":
                                showDialogService.reportContentDialog(new Report(target.fid, "fan_board", target.gid));
                                break;
                        }
                    }
                };

                // Posts written by the viewer get the owner's option list; everyone else's posts
                // get the other list.
                if (isMaster(target.gid)) {
                    showDialogService.listDialog("content", contentOptions.getFanBoardMy(), null, listener);
                } else {
                    showDialogService.listDialog("content", contentOptions.getFanBoardAnother(), null, listener);
                }
            }
        }));

        // Later pages come through requestGetFanBoards, which also asks for 20 per page.
        fanBoardRecyclerViewService.addOnScrollListener(20, new RecyclerViewService.RecyclerViewModuleListener() {
            @Override
            public void onRequestNextPage(int page) {
                requestGetFanBoards(page);
            }
        });
    }

    /**
     * Initial load: the profile details, the live stream status, then the starting tab chosen from
     * showTab.
     */
    @Override
    protected void loadData() {
        requestGetUserProfile();
        requestGetLiveStream();
        initTab();
    }

    @Override
    protected void initData() {

    }

    /**
     * The VIP badge shows when the cached day count for this user is above zero: 3 shows it, while
     * 0 or a negative value hides it. onResume calls this, so the badge is checked again each time
     * the screen comes back to the foreground.
     */
    public void initVip() {
        userProfileView.setVip(vipService.findVipDDay(userProfile.gid) > 0);
    }

    private void initTab() {
        // With no tab name in the intent, the feed tab is selected.
        if (!ObjectUtil.checkNotNull(showTab)) {
            userProfileTabView.clickedFeed();
            return;
        }

        // A tab name other than these three selects nothing.
        switch (showTab) {
            case "feed":
                userProfileTabView.clickedFeed();
                break;
            case "fan_board":
                userProfileTabView.clickedFanBoard();
                break;
            case "video":
                userProfileTabView.clickedVideo();
                break;
        }

        // Cleared so that the intent's tab applies only to the first load.
        showTab = null;
    }

    /**
     * msg is the empty-state text; callers pass an empty string when the adapter has items and a
     * suggestion string when it has none. One check on msg drives all three lines: the text's
     * visibility follows it, and the toolbar scroll flag gets its opposite value.
     */
    private void onListEmpty(String msg) {
        CoordinatorUtil.setCollapsingToolBarScrollFlag(collapsingToolbarLayout, !ObjectUtil.checkNotNull(msg));
        emptyListText.setVisibility(ObjectUtil.checkNotNull(msg) ? View.VISIBLE : View.GONE);
        emptyListText.setText(msg);
    }

    @Override
    public void onBackPressed() {
        // Back first closes the emoji panel. Next it guards unsent fan-board text with a dialog,
        // and only then does it leave.
        if (replyEditView.isEmojiRootView()) {
            replyEditView.onClearFocus();
        } else if (userProfileTabView.isFanBoard() && ObjectUtil.checkNotNull(replyEditView.getTextEdit())) {
            showDialogService.yesOrNoDialog("", null);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        initVip();
    }

    private void requestGetLiveStream() {
        // Requests this user's live streams. Only a success is acted on; failures and network
        // errors change nothing.
        liveStreamApiService.getLiveStreamByGid(userProfile.gid, new LiveStreamApiService.OnLiveStreamServiceEvent<BaseList<LiveStream>>() {
            @Override
            public void onSuccess(BaseList<LiveStream> data) {
                // Only the first entry is used, and only when it is non-null. The live marker on
                // the view is turned on here but never turned off.
                if (ObjectUtil.checkNotNull(data.list) && data.list.get(0) != null) {
                    userLiveStream = data.list.get(0);
                    userProfileView.setLiveStream(true);
                }
            }

            @Override
            public void onFailed(String error) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onNetworkError(String error) {

            }
        });
    }

    private void requestGetUserProfile() {
        // The loading dialog is closed in onFinished.
        showLoadingDialog();
        userApiService.getProfile(userProfile.gid, new UserApiService.OnUserServiceEvent<UserProfile>() {
            @Override
            public void onSuccess(UserProfile data) {
                userProfileView.initInfo(data);
            }

            @Override
            public void onFailed(String error) {
                showToastMessageOnThread(NikeApiErrorMessage.getErrorMessage(getApplicationContext(), error));
                // For a dropped account, the error toast is followed by a confirm dialog that
                // closes the screen when confirmed.
                if (NikeApiErrorMessage.compareErrorCode("5004:dropped_user", error)) {
                    showDialogService.confirmDialog(getString(R.string.str_sen_780), false, new ConfirmDialog.OnClickListener() {
                        @Override
                        public void onClickConfirm() {
                            finish();
                        }
                    });
                }
            }

            @Override
            public void onFinished() {
                hideLoadingDialog();
            }

            @Override
            public void onNetworkError(String error) {
                showToastMessageOnThread(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(error), false));
            }
        });
    }

    private void requestPostUserFollow(boolean isFollowing) {
        showLoadingDialog();
        // The third argument is the wanted follow state, the negation of the current one:
        // isFollowing false sends true (follow), and true sends false (unfollow). The view is then
        // set from the server's IsFollow reply.
        userRelationApiService.postFollow(userProfile, null, !isFollowing, new UserRelationApiService.OnUserRelationServiceEvent<IsFollow>() {
            @Override
            public void onSuccess(IsFollow data) {
                userProfileView.setFollow(data.isFollowing);
            }

            @Override
            public void onFailed(String error) {
                showToastMessageOnThread(NikeApiErrorMessage.getErrorMessage(getApplicationContext(), error));
            }

            @Override
            public void onFinished() {
                hideLoadingDialog();
            }

            @Override
            public void onNetworkError(String error) {
                showToastMessageOnThread(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(error), false));
            }
        });
    }

    public void requestPostBlock(boolean isBlock) {
        showLoadingDialog();
        // isBlock is the wanted state. A success only shows a toast; the profile view is left
        // unchanged.
        userRelationApiService.postBlock(userProfile, isBlock, new UserRelationApiService.OnUserRelationServiceEvent<NullData>() {
            @Override
            public void onSuccess(NullData data) {
                showToastMessageOnThread(new ToastMsg(getString(R.string.str_success), false));
            }

            @Override
            public void onFailed(String error) {
                showToastMessageOnThread(NikeApiErrorMessage.getErrorMessage(getApplicationContext(), error));
            }

            @Override
            public void onFinished() {
                hideLoadingDialog();
            }

            @Override
            public void onNetworkError(String error) {
                showToastMessageOnThread(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(error), false));
            }
        });
    }

    /**
     * page is final so that the callback can hand it to addList together with the received list.
     */
    private void requestGetFeeds(final int page) {
        showLoadingDialog();
        contentFeedApiService.getFeeds(userProfile.gid, page, 20, new ContentFeedApiService.OnContentFeedServiceEvent<BaseList<Feed>>() {
            @Override
            public void onSuccess(BaseList<Feed> data) {
                feedRecyclerViewService.addList(page, data.list);
            }

            @Override
            public void onFailed(String error) {
                showToastMessageOnThread(NikeApiErrorMessage.getErrorMessage(getApplicationContext(), error));
            }

            @Override
            public void onFinished() {
                // Computed from the adapter's item count, not from the reply. If page 1 leaves 0
                // items, the post suggestion is shown; with any items an empty message is passed
                // and the text hides.
                onListEmpty(feedRecyclerViewService.getAdapter().getItemCount() > 0 ? "" : getString(R.string.str_post_suggest));
                hideLoadingDialog();
            }

            @Override
            public void onNetworkError(String error) {
                showToastMessageOnThread(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(error), false));
            }
        });
    }

    /**
     * Same flow as requestGetFeeds for this user's videos, with the video suggestion text when the
     * list is empty.
     */
    private void requestGetVideos(final int page) {
        showLoadingDialog();
        contentVideoApiService.getVideos(userProfile.gid, page, 20, new ContentVideoApiService.OnContentVideoServiceEvent<BaseList<Video>>() {
            @Override
            public void onSuccess(BaseList<Video> data) {
                videoRecyclerViewService.addList(page, data.list);
            }

            @Override
            public void onFailed(String error) {
                showToastMessageOnThread(NikeApiErrorMessage.getErrorMessage(getApplicationContext(), error));
            }

            @Override
            public void onFinished() {
                onListEmpty(videoRecyclerViewService.getAdapter().getItemCount() > 0 ? "" : getString(R.string.str_video_suggest));
                hideLoadingDialog();
            }

            @Override
            public void onNetworkError(String error) {
                showToastMessageOnThread(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(error), false));
            }
        });
    }

    /**
     * Loads one page of 20 posts from this user's fan board, keyed by gid, with the fan-board
     * empty text when nothing is listed.
     */
    private void requestGetFanBoards(final int page) {
        showLoadingDialog();
        contentFanBoardApiService.getFanBoards(userProfile.gid, null, page, 20, new ContentFanBoardApiService.OnContentFanBoardServiceEvent<BaseList<FanBoard>>() {
            @Override
            public void onSuccess(BaseList<FanBoard> data) {
                fanBoardRecyclerViewService.addList(page, data.list);
            }

            @Override
            public void onFailed(String error) {
                showToastMessageOnThread(NikeApiErrorMessage.getErrorMessage(getApplicationContext(), error));
            }

            @Override
            public void onFinished() {
                onListEmpty(fanBoardRecyclerViewService.getAdapter().getItemCount() > 0 ? "" : getString(R.string.str_fanboard_empty));
                hideLoadingDialog();
            }

            @Override
            public void onNetworkError(String error) {
                showToastMessageOnThread(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(error), false));
            }
        });
    }

    private void requestPostFanBoard(String msg) {
        // Empty text is dropped before any dialog or request.
        if (!ObjectUtil.checkNotNull(msg)) {
            return;
        }

        showLoadingDialog();
        contentFanBoardApiService.postFanBoard(userProfile.gid, msg, new ContentFanBoardApiService.OnContentFanBoardServiceEvent<FanBoard>() {
            @Override
            public void onSuccess(FanBoard data) {
                // On success the new post goes to the top of the list and the box is cleared. A
                // failed send leaves the typed text in place.
                fanBoardRecyclerViewService.add(0, data);
                replyEditView.clearMsg();
            }

            @Override
            public void onFailed(String error) {
                showToastMessageOnThread(NikeApiErrorMessage.getErrorMessage(getApplicationContext(), error));
            }

            @Override
            public void onFinished() {
                // Recomputed so that the empty text hides after the first post on an empty board.
                onListEmpty(fanBoardRecyclerViewService.getAdapter().getItemCount() > 0 ? "" : getString(R.string.str_fanboard_empty));
                hideLoadingDialog();
            }

            @Override
            public void onNetworkError(String error) {
                showToastMessageOnThread(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(error), false));
            }
        });
    }


    /**
     * Deletes the post by fid and, on success, removes that same object from the list. onFinished
     * then shows the empty text if it was the last row.
     */
    private void requestDeleteFanBoard(final FanBoard target) {
        if (target == null) {
            return;
        }

        showLoadingDialog();
        contentFanBoardApiService.deleteFanBoard(target.fid, new ContentFanBoardApiService.OnContentFanBoardServiceEvent<NullData>() {
            @Override
            public void onSuccess(NullData data) {
                fanBoardRecyclerViewService.remove(target);
            }

            @Override
            public void onFailed(String error) {
                showToastMessageOnThread(NikeApiErrorMessage.getErrorMessage(getApplicationContext(), error));
            }

            @Override
            public void onFinished() {
                onListEmpty(fanBoardRecyclerViewService.getAdapter().getItemCount() > 0 ? "" : getString(R.string.str_fanboard_empty));
                hideLoadingDialog();
            }

            @Override
            public void onNetworkError(String error) {
                showToastMessageOnThread(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(error), false));
            }
        });
    }

    /**
     * Sends the like request for a feed post by pid. On success the row takes the like state from
     * the server's Like and is redrawn.
     */
    private void requestGetLikeFeed(final Feed target) {
        if (target == null) {
            return;
        }

        contentFeedApiService.getFeedLike(target.pid, new ContentFeedApiService.OnContentFeedServiceEvent<Like>() {
            @Override
            public void onSuccess(Like data) {
                target.updateLike(data.isLike());
                feedRecyclerViewService.notifyInemChanged(target);
            }

            @Override
            public void onFailed(String error) {
                // On failure or a network error, the row's current like state is inverted and
                // redrawn, then the error is shown.
                target.updateLike(!target.isLiked());
                feedRecyclerViewService.notifyInemChanged(target);
                showToastMessageOnThread(NikeApiErrorMessage.getErrorMessage(getApplicationContext(), error));
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onNetworkError(String error) {
                target.updateLike(!target.isLiked());
                feedRecyclerViewService.notifyInemChanged(target);
                showToastMessageOnThread(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(error), false));
            }
        });
    }

    /**
     * Handles fan-board likes the same way as requestGetLikeFeed, keyed by fid.
     */
    private void requestGetLikeFanBoard(final FanBoard target) {
        if (target == null) {
            return;
        }

        contentFanBoardApiService.getFanBoardLike(target.fid, new ContentFanBoardApiService.OnContentFanBoardServiceEvent<Like>() {
            @Override
            public void onSuccess(Like data) {
                target.updateLike(data.isLike());
                fanBoardRecyclerViewService.notifyInemChanged(target);
            }

            @Override
            public void onFailed(String error) {
                target.updateLike(!target.isLiked());
                fanBoardRecyclerViewService.notifyInemChanged(target);
                showToastMessageOnThread(NikeApiErrorMessage.getErrorMessage(getApplicationContext(), error));
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onNetworkError(String error) {
                target.updateLike(!target.isLiked());
                fanBoardRecyclerViewService.notifyInemChanged(target);
                showToastMessageOnThread(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(error), false));
            }
        });
    }

    /**
     * Returns this screen's tag.
     */
    @Override
    protected String getScreenTag() {
        return TAG;
    }

    /**
     * Returns the layout whose view ids findViews looks up.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_profile;
    }
}

/*
 * Shows a logged-in user's home feed from the accounts they follow, with a posts tab and a videos
 * tab sharing one RecyclerView and a horizontal strip of followed users above them. Lifecycle
 * hooks create the views, the API services and a list service per tab, and each tab switch
 * rebuilds its list service before loading page 1 with a page size of 20. When the user is logged
 * out or follows no one, the follow prompt is shown instead of loading content. Results from edit
 * screens patch the matching row in place, and the more menu can open edit, send a delete or open
 * a report.
 */
package com.dradelix.nike.ui.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.BaseList;
import com.dradelix.nike.data.model.NullData;
import com.dradelix.nike.data.model.contents.feed.Feed;
import com.dradelix.nike.data.model.contents.video.Video;
import com.dradelix.nike.data.model.option.ContentOptions;
import com.dradelix.nike.data.model.relation.Like;
import com.dradelix.nike.data.model.report.Report;
import com.dradelix.nike.data.model.toast.ToastMsg;
import com.dradelix.nike.data.model.user.BaseUser;
import com.dradelix.nike.data.preference.UserPreference;
import com.dradelix.nike.network.NikeApiErrorMessage;
import com.dradelix.nike.service.api.ContentFeedApiService;
import com.dradelix.nike.service.api.ContentVideoApiService;
import com.dradelix.nike.service.core.StartActivityService;
import com.dradelix.nike.service.singleton.UserRelationService;
import com.dradelix.nike.service.view.RecyclerViewService;
import com.dradelix.nike.ui.adapter.recyclerview.FeedFrontVListAdapter;
import com.dradelix.nike.ui.adapter.recyclerview.VideoListAdapter;
import com.dradelix.nike.ui.custom.CustomSwipeToRefreshView;
import com.dradelix.nike.ui.dialog.ListDialog;
import com.dradelix.nike.ui.view.FeedFrontView;
import com.dradelix.nike.ui.view.FeedTabView;
import com.dradelix.nike.ui.view.FollowInduceView;
import com.dradelix.nike.ui.view.MainTopView;
import com.dradelix.nike.ui.view.VideoFrontView;
import com.dradelix.nike.utils.CoordinatorUtil;
import com.dradelix.nike.utils.GsonUtil;
import com.dradelix.nike.utils.HttpUtil;
import com.dradelix.nike.utils.ObjectUtil;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.util.List;

public class MainFeedFragment extends BaseFragment {

    public final static String TAG = MainFeedFragment.class.getSimpleName();

    private CustomSwipeToRefreshView swipeRefreshLayout;
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private MainTopView titleView;
    private View followUsersHView;
    private FeedTabView feedTabView;
    private FollowInduceView followInduceView;
    private RecyclerView contentRecyclerView;

    /**
     * Child fragment for the followed-users strip, created in initData and attached into
     * followUsersHView's container.
     */
    private FollowUsersHFragment followUsersHFragment;
    private ContentFeedApiService contentFeedApiService;
    private ContentVideoApiService contentVideoApiService;
    /**
     * Both list services wrap the same contentRecyclerView, so whichever was built most recently
     * owns its adapter and scroll paging.
     */
    private RecyclerViewService<Feed> feedRecyclerViewService;
    /**
     * Built only in initVideoListAdapter, so it stays null until the video tab is first loaded.
     */
    private RecyclerViewService<Video> videoRecyclerViewService;


    /**
     * Supplies the option lists for the more menu, one set for the viewer's own posts and one for
     * other users' posts.
     */
    private ContentOptions contentOptions = new ContentOptions();


    /**
     * Tab requested from outside through setShowTab; initShowTab reads it once on load and clears
     * it after a "feed" or "video" match.
     */
    private String showTab;

    public MainFeedFragment() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads page 1 of the selected tab, so edits made in other screens show up
        // on return.
        onResumeEvent();
    }

    @Override
    protected String getScreenTag() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_feed;
    }

    @Override
    protected void findViews(View view) {
        swipeRefreshLayout = (CustomSwipeToRefreshView) view.findViewById(R.id.view_main_feed_fragment__swipe_refresh);
        appBarLayout = (AppBarLayout) view.findViewById(R.id.app_bar_main_feed_fragment__root);
        collapsingToolbarLayout = (CollapsingToolbarLayout) view.findViewById(R.id.collapsing_main_feed_fragment__root);
        titleView = (MainTopView) view.findViewById(R.id.view_main_feed_fragment__title);
        followUsersHView = view.findViewById(R.id.fragment_main_feed_fragment__user_follow);
        feedTabView = (FeedTabView) view.findViewById(R.id.view_main_feed_fragment__tab);
        followInduceView = (FollowInduceView) view.findViewById(R.id.view_main_feed_fragment__follow_induce);
        contentRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_main_feed_fragment__feed_video);
    }

    @Override
    protected void initData() {
        followUsersHFragment = new FollowUsersHFragment();
        initFollowUsersHFragment();
    }

    @Override
    protected void bindViewData() {
        titleView.setMainFeedOption();
    }

    @Override
    protected void initServices() {
        // Both API services need to exist before bindListeners or loadData can start a request.
        contentFeedApiService = new ContentFeedApiService(getContext(), getActivity());
        contentVideoApiService = new ContentVideoApiService(getContext(), getActivity());
        // Creates the feed list service right away, so feedRecyclerViewService is set even before
        // a tab is chosen.
        initFeedListAdapter();
    }

    @Override
    protected void bindListeners() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onResumeEvent();
                // Hides the pull spinner at once; progress for the requests onResumeEvent starts
                // is shown by the loading dialog instead.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Refresh is allowed only when the app bar is fully expanded (offset 0); once it
                // collapses, for example to -120, the offset is negative and pull-to-refresh is
                // turned off.
                swipeRefreshLayout.setEnabled(verticalOffset >= 0);
            }
        });
        titleView.setClickListener(new MainTopView.OnClickMainTopViewListener() {
            @Override
            public void onClickDiscovery() {
                startActivityService.discoveryActivity(null, "feed");
            }

            @Override
            public void onClickAlarm() {
            }

            @Override
            public void onClickSetting() {
            }

            @Override
            public void onClickSystemNotice() {
            }

            @Override
            public void onClickDevSetting() {
            }
        });
        feedTabView.setClickListener(new FeedTabView.OnClickFeedTabListener() {
            @Override
            public void onClickFeedTab() {
                // false means a manual tab switch does not rebuild the followed-users strip from
                // the loaded list.
                clickFeedTab(false);
            }

            @Override
            public void onClickVideoTab() {
                clickVideoTab(false);
            }
        });

        followInduceView.setClickListener(new FollowInduceView.OnClickFollowInduceListener() {
            @Override
            public void onClickFollowInduce() {
                startActivityService.rankStreamersActivity();
            }
        });
    }

    @Override
    protected void loadData() {
        initShowTab();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results carrying the refresh-item code go on; every other result code is ignored
        // here.
        if(resultCode != StartActivityService.REQUEST_REFRESH_ITEM) {
            return;
        }
        onActivityResultRefreshItem(requestCode, data);
    }

    /**
     * Copies edited fields from the result intent onto the matching row, chosen by request code,
     * and redraws only that row.
     */
    private void onActivityResultRefreshItem(int requestCode, Intent data) {
        if (requestCode == StartActivityService.REQUEST_VIDEO_UPLOAD) {
            List<Video> videoList = videoRecyclerViewService.getAdapter().getItemList();
            // The edited video comes back as a JSON string under the "video" extra and is parsed
            // into a Video.
            Video video = GsonUtil.jsonStringToObject(data.getStringExtra("video"), Video.class);
            if(!ObjectUtil.checkNotNull(videoList) || video == null) {
                return;
            }

            // Rows match by vid; the first match gets its title, description and hashtags and the
            // loop stops, and with no match nothing changes.
            for (Video currVideo : videoList) {
                if (ObjectUtil.equals(currVideo.vid, video.vid)) {
                    currVideo.title = video.title;
                    currVideo.desc = video.desc;
                    currVideo.hashTagList = video.hashTagList;
                    videoRecyclerViewService.notifyInemChanged(currVideo);
                    return;
                }
            }
        }

        if (requestCode == StartActivityService.REQUEST_FEED_UPLOAD) {
            List<Feed> feedList = feedRecyclerViewService.getAdapter().getItemList();
            Feed feed = GsonUtil.jsonStringToObject(data.getStringExtra("feed"), Feed.class);

            if(!ObjectUtil.checkNotNull(feedList) || feed == null) {
                return;
            }

            // Feed rows match by pid, and only the description and hashtags are copied, since no
            // title is carried for posts.
            for (Feed currFeed : feedList) {
                if (ObjectUtil.equals(currFeed.pid, feed.pid)) {
                    currFeed.desc = feed.desc;
                    currFeed.hashTagList = feed.hashTagList;
                    feedRecyclerViewService.notifyInemChanged(currFeed);
                    return;
                }
            }
        }
    }

    /**
     * Read only by initShowTab, so a value set after the fragment has loaded stays pending until
     * the next initShowTab call.
     */
    public void setShowTab(String tab) {
        this.showTab = tab;
    }

    private void initFollowUsersHFragment() {
        initFragment(followUsersHFragment, followUsersHView.getId());
    }

    /**
     * Picks the first tab to load: logged-out users get the follow prompt and no request, an unset
     * tab falls back to the feed, and any value other than "feed" or "video" loads nothing.
     */
    private void initShowTab() {
        if(!UserPreference.isLogin(getContext())) {
            followInduceView.setVisibility(View.VISIBLE);
            return;
        }

        if (!ObjectUtil.checkNotNull(showTab)) {
            // This early return skips the reset below, which is harmless because showTab already
            // failed the not-null check.
            clickFeedTab(true);
            return;
        }

        switch (showTab) {
            case "feed":
                clickFeedTab(true);
                break;
            case "video":
                clickVideoTab(true);
                break;
        }
        // Cleared so the requested tab is applied only once.
        showTab = null;
    }

    /**
     * Rebuilds the feed adapter on the shared RecyclerView and loads page 1; true only on the
     * first load, to fill the followed-users strip from that page.
     */
    private void clickFeedTab(boolean isFollowUserBlock) {
        initFeedListAdapter();
        requestGetFeeds(1, isFollowUserBlock);
    }

    private void clickVideoTab(boolean isFollowUserBlock) {
        initVideoListAdapter();
        requestGetVideos(1, isFollowUserBlock);
    }

    /**
     * Creates a fresh feed adapter with its click handlers and binds it to contentRecyclerView,
     * replacing any previous list and its scroll listener.
     */
    private void initFeedListAdapter() {
        feedRecyclerViewService = new RecyclerViewService<>(getContext(), getActivity(), contentRecyclerView,
                new FeedFrontVListAdapter(getContext(), new FeedFrontView.OnClickFeedFrontVListener() {
                    @Override
                    public void onClickLike(Feed feedItem) {
                        if(feedItem == null) {
                            return;
                        }

                        // This check takes the child fragment manager; when it reports not logged
                        // in, the item's like flag is inverted and the row redrawn, with no
                        // request sent.
                        if(!UserPreference.isLogin(getContext(), getChildFragmentManager(), null)) {
                            feedItem.updateLike(!feedItem.isLiked());
                            feedRecyclerViewService.notifyInemChanged(feedItem);
                            return;
                        }

                        // When logged in, the server call decides the final like state.
                        requestGetLikeFeed(feedItem);
                    }

                    @Override
                    public void onClickUser(Feed feedItem) {
                        if(feedItem == null) {
                            return;
                        }
                        // The profile screen gets a BaseUser built from the post's author gid,
                        // name and thumbnail.
                        startActivityService.userProfileActivity(new BaseUser(feedItem.gid, feedItem.name, feedItem.userThumb));
                    }

                    @Override
                    public void onClickPhoto(Feed feedItem) {
                        if(feedItem == null) {
                            return;
                        }
                        // Tapping the photo and tapping reply both open the same detail screen by
                        // pid.
                        startActivityService.feedDetailActivity(feedItem.pid);
                    }

                    @Override
                    public void onClickHashTag(String hashtag) {
                        if(!ObjectUtil.checkNotNull(hashtag)) {
                            return;
                        }
                        startActivityService.discoveryActivity(hashtag, "feed");
                    }

                    @Override
                    public void onClickReply(Feed feedItem) {
                        if(feedItem == null) {
                            return;
                        }
                        startActivityService.feedDetailActivity(feedItem.pid);
                    }

                    @Override
                    public void onClickMore(Feed feedItem) {
                        if(feedItem == null) {
                            return;
                        }
                        // Handles the chosen menu entry; type strings other than "modify",
                        // "delete" and "report" do nothing.
                        ListDialog.OnEventListDialogListener onEventListDialogListener = new ListDialog.OnEventListDialogListener() {
                            @Override
                            public void clickListDialog(String type) {
                                if(!ObjectUtil.checkNotNull(type)) {
                                    return;
                                }

                                switch (type) {
                                    case "modify":
                                        startActivityService.feedUploadModifyActivity(feedItem);
                                        break;
                                    case "delete":
                                        requestDeleteFeed(feedItem);
                                        break;
                                    case "report":
                                        // A report names the content by pid, its kind as "post"
                                        // and its author's gid.
                                        showDialogService.reportContentDialog(new Report(feedItem.pid, "post", feedItem.gid));
                                        break;
                                }
                            }
                        };
                        // Authors see the options for their own content, everyone else gets the
                        // common list for other users' posts.
                        if(isMaster(feedItem.gid)) {
                            showDialogService.listDialog("content", contentOptions.getCommonMy(), null, onEventListDialogListener);
                            return;
                        }
                        showDialogService.listDialog("content", contentOptions.getCommonAnother(), null, onEventListDialogListener);
                    }
                }));


        // The 20 here matches the page size used by requestGetFeeds; the list service supplies the
        // next page number when the user scrolls near the end.
        feedRecyclerViewService.addOnScrollListener(20, new RecyclerViewService.RecyclerViewModuleListener() {
            @Override
            public void onRequestNextPage(int pageNumber) {
                requestGetFeeds(pageNumber, false);
            }
        });
    }

    /**
     * Builds the video adapter the same way as the feed one, but with no like or more-menu
     * handlers.
     */
    private void initVideoListAdapter() {
        videoRecyclerViewService = new RecyclerViewService<>(getContext(), getActivity(), contentRecyclerView,
                new VideoListAdapter(getContext(), new VideoFrontView.OnClickVideoFrontListener() {
                    @Override
                    public void onClickView(Video videoItem) {
                        if(videoItem == null) {
                            return;
                        }
                        startActivityService.videoDetailActivity(videoItem.vid);
                    }

                    @Override
                    public void onClickName(Video videoItem) {
                        if(videoItem == null) {
                            return;
                        }
                        startActivityService.userProfileActivity(new BaseUser(videoItem.gid, videoItem.name, videoItem.userThumb));
                    }

                    @Override
                    public void onClickHashTag(String hashtag) {
                        if(!ObjectUtil.checkNotNull(hashtag)) {
                            return;
                        }
                        // Hashtag searches from this tab open discovery with "video" as the type,
                        // where the feed tab passes "feed".
                        startActivityService.discoveryActivity(hashtag, "video");
                    }
                }));

        videoRecyclerViewService.addOnScrollListener(20, new RecyclerViewService.RecyclerViewModuleListener() {
            @Override
            public void onRequestNextPage(int pageNumber) {
                requestGetVideos(pageNumber, false);
            }
        });
    }

    /**
     * Shared by onResume and pull-to-refresh: reloads page 1 of whichever tab FeedTabView reports
     * selected and refreshes live streamers in the strip.
     */
    private void onResumeEvent() {
        if(UserPreference.isLogin(getContext())) {
            if(feedTabView.isSelectedPost()) {
                clickFeedTab(false);
            } else {
                clickVideoTab(false);
            }
            followUsersHFragment.requestGetLiveStreamers();
            return;
        }

        followInduceView.setVisibility(View.VISIBLE);
    }

    /**
     * Sends the first page of posts to the followed-users strip; a list that fails the not-null
     * check is skipped.
     */
    private void makeFollowUserListOfFeed(List<Feed> feedList) {
        if(!ObjectUtil.checkNotNull(feedList)) {
            return;
        }
        followUsersHFragment.checkFeedUser(feedList);
    }

    private void makeFollowUserListOfVideo(List<Video> videoList) {
        if(!ObjectUtil.checkNotNull(videoList)) {
            return;
        }
        followUsersHFragment.checkVideoUser(videoList);
    }

    /**
     * Loads one page of posts from the followed users; a following count of 0 or less shows the
     * follow prompt and sends no request.
     */
    private void requestGetFeeds(int pageNumber, boolean isFollowUserBlock) {
        if(UserRelationService.getInstance(getContext()).getUserFollowingCnt() <= 0) {
            followInduceView.setVisibility(View.VISIBLE);
            return;
        }

        showLoadingDialog();
        // The gids of followed users come from the UserRelationService singleton, and 20 posts are
        // asked for per page.
        contentFeedApiService.getFeedsByFollowing(UserRelationService.getInstance(getContext()).getGidOfFollowing(), 20, pageNumber, new ContentFeedApiService.OnContentFeedServiceEvent<BaseList<Feed>>() {
            @Override
            public void onSuccess(BaseList<Feed> feedList) {
                // The list service gets the page number with the items, so it can tell a first
                // page from later pages.
                feedRecyclerViewService.addList(pageNumber, feedList.list);
                // The strip is filled only from a page-1 result, and only when the caller asked
                // for it.
                if(pageNumber == 1 && isFollowUserBlock) {
                    makeFollowUserListOfFeed(feedList.list);
                }
            }

            @Override
            public void onFailed(String msg) {
                // Server-side failures are turned into a readable message from the returned code
                // before the toast.
                showToast(NikeApiErrorMessage.getErrorMessage(getContext(), msg));
            }

            @Override
            public void onNetworkError(String code) {
                // Network errors map the HTTP status code to a message; false is passed into the
                // ToastMsg with it.
                showToast(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(code), false));
            }

            @Override
            public void onFinished() {
                // The collapsing toolbar's scroll flag is set by whether the adapter holds any
                // items once the request ends.
                CoordinatorUtil.setCollapsingToolBarScrollFlag(collapsingToolbarLayout, feedRecyclerViewService.getAdapter().getItemCount() > 0);
                hideLoadingDialog();
                // The prompt is checked again after the request: for example, a following count of
                // 3 hides it and 0 shows it.
                followInduceView.setVisibility(UserRelationService.getInstance(getContext()).getUserFollowingCnt() > 0 ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * Same flow as requestGetFeeds, but for videos, through the video list service and the video
     * strip builder.
     */
    private void requestGetVideos(int pageNumber, boolean isFollowUserBlock) {
        if(UserRelationService.getInstance(getContext()).getUserFollowingCnt() <= 0) {
            followInduceView.setVisibility(View.VISIBLE);
            return;
        }

        showLoadingDialog();
        // For videos the page number is passed before the page size of 20.
        contentVideoApiService.getVideosByFollowing(UserRelationService.getInstance(getContext()).getGidOfFollowing(), pageNumber, 20, new ContentVideoApiService.OnContentVideoServiceEvent<BaseList<Video>>() {
            @Override
            public void onSuccess(BaseList<Video> videoList) {
                videoRecyclerViewService.addList(pageNumber, videoList.list);
                if(pageNumber == 1 && isFollowUserBlock) {
                    makeFollowUserListOfVideo(videoList.list);
                }
            }

            @Override
            public void onFailed(String msg) {
                showToast(NikeApiErrorMessage.getErrorMessage(getContext(), msg));
            }

            @Override
            public void onNetworkError(String code) {
                showToast(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(code), false));
            }

            @Override
            public void onFinished() {
                CoordinatorUtil.setCollapsingToolBarScrollFlag(collapsingToolbarLayout, videoRecyclerViewService.getAdapter().getItemCount() > 0);
                hideLoadingDialog();
                followInduceView.setVisibility(UserRelationService.getInstance(getContext()).getUserFollowingCnt() > 0 ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * Sends the like request without a loading dialog, so the tap gives no blocking progress
     * display.
     */
    private void requestGetLikeFeed(final Feed feedItem) {
        if(feedItem == null) {
            return;
        }

        contentFeedApiService.getFeedLike(feedItem.pid, new ContentFeedApiService.OnContentFeedServiceEvent<Like>() {
            @Override
            public void onSuccess(Like like) {
                // On success the row takes the like state the server returns, not the state shown
                // before.
                feedItem.updateLike(like.isLike());
                feedRecyclerViewService.notifyInemChanged(feedItem);
            }

            @Override
            public void onFailed(String msg) {
                // Both failure paths invert the item's current like flag, redraw the row, and then
                // show the error.
                feedItem.updateLike(!feedItem.isLiked());
                feedRecyclerViewService.notifyInemChanged(feedItem);
                showToast(NikeApiErrorMessage.getErrorMessage(getContext(), msg));
            }

            @Override
            public void onNetworkError(String code) {
                feedItem.updateLike(!feedItem.isLiked());
                feedRecyclerViewService.notifyInemChanged(feedItem);
                showToast(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(code), false));
            }

            @Override
            public void onFinished() {}
        });
    }

    /**
     * Asks the server to delete a post, with the loading dialog shown for the whole call.
     */
    private void requestDeleteFeed(final Feed feedItem) {
        if(feedItem == null) {
            return;
        }

        showLoadingDialog();
        contentFeedApiService.deleteFeed(feedItem.pid, new ContentFeedApiService.OnContentFeedServiceEvent<NullData>() {
            @Override
            public void onSuccess(NullData data) {
                // The row is removed only after the server confirms; on failure the list stays as
                // it was.
                feedRecyclerViewService.remove(feedItem);
            }

            @Override
            public void onFailed(String msg) {
                showToast(NikeApiErrorMessage.getErrorMessage(getContext(), msg));
            }

            @Override
            public void onNetworkError(String code) {
                showToast(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(code), false));
            }

            @Override
            public void onFinished() {
                // The dialog is hidden here and not in the other callbacks, so every path that
                // reaches onFinished clears it.
                hideLoadingDialog();
            }
        });
    }

}

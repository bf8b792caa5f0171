/*
 * Shows one video, chosen by the launch intent's "id" extra. It loads the video from the server,
 * passes its URLs to the embedded player fragment and fills the info view. It then fills one
 * shared RecyclerView with either the video's comments or a list of videos, depending on the
 * selected tab. The field video starts as a placeholder that holds only the id; the server result
 * replaces it, so the cid and gid that later requests use come from that first load. Each tab
 * switch builds a new RecyclerViewService and adapter on the same RecyclerView and requests page
 * 1. Follow, like, comment, delete, report and share actions report their results through toasts,
 * and most of them first check that the user is logged in.
 */
package com.dradelix.nike.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.BaseList;
import com.dradelix.nike.data.model.NullData;
import com.dradelix.nike.data.model.contents.reply.Reply;
import com.dradelix.nike.data.model.contents.video.Video;
import com.dradelix.nike.data.model.option.ContentOptions;
import com.dradelix.nike.data.model.relation.IsFollow;
import com.dradelix.nike.data.model.relation.Like;
import com.dradelix.nike.data.model.report.Report;
import com.dradelix.nike.data.model.toast.ToastMsg;
import com.dradelix.nike.data.model.user.BaseUser;
import com.dradelix.nike.data.preference.UserPreference;
import com.dradelix.nike.network.NikeApiErrorMessage;
import com.dradelix.nike.service.api.ContentCommentApiService;
import com.dradelix.nike.service.api.ContentVideoApiService;
import com.dradelix.nike.service.api.UserRelationApiService;
import com.dradelix.nike.service.core.ShareSnsService;
import com.dradelix.nike.service.core.StartActivityService;
import com.dradelix.nike.service.view.RecyclerViewService;
import com.dradelix.nike.ui.adapter.recyclerview.CommentListAdapter;
import com.dradelix.nike.ui.adapter.recyclerview.DiscoveryVideoListAdapter;
import com.dradelix.nike.ui.dialog.ConfirmDialog;
import com.dradelix.nike.ui.dialog.ListDialog;
import com.dradelix.nike.ui.dialog.YesOrNoDialog;
import com.dradelix.nike.ui.fragment.VideoPlayerFragment;
import com.dradelix.nike.ui.toolbar.ActivityTitleToolbar;
import com.dradelix.nike.ui.view.ReplyEditView;
import com.dradelix.nike.ui.view.ReplyView;
import com.dradelix.nike.ui.view.VideoDetailInfoView;
import com.dradelix.nike.ui.view.VideoDetailTabView;
import com.dradelix.nike.ui.view.VideoFrontSubView;
import com.dradelix.nike.utils.CoordinatorUtil;
import com.dradelix.nike.utils.GsonUtil;
import com.dradelix.nike.utils.HttpUtil;
import com.dradelix.nike.utils.KeyboardUtil;
import com.dradelix.nike.utils.ObjectUtil;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * This activity is passed to both list adapters, and it implements the click listeners for comment
 * rows (ReplyView) and for video rows (VideoFrontSubView).
 */
public class VideoDetailActivity extends BaseActivity implements ReplyView.OnClickReplyListener, VideoFrontSubView.OnClickVideoFrontSubListener {

    public static final String TAG = VideoDetailActivity.class.getSimpleName();

    private ActivityTitleToolbar titleToolbar;
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbarLayout;

    private View videoPlayerView;
    private VideoDetailTabView videoDetailTabView;
    private VideoDetailInfoView videoDetailInfoView;
    /**
     * Both tabs use this RecyclerView; whichever tab was shown last decides which adapter and
     * RecyclerViewService it holds.
     */
    private RecyclerView commentOrVideoRecyclerView;
    /**
     * The reply input bar is visible on the comment tab and hidden on the video tab and in full
     * screen.
     */
    private ReplyEditView replyEditView;

    private ContentVideoApiService contentVideoApiService;
    private ContentCommentApiService contentCommentApiService;
    private UserRelationApiService userRelationApiService;

    private VideoPlayerFragment videoPlayerFragment;

    private ShareSnsService shareSnsService;

    /**
     * Until requestGetVideo succeeds, this holds only the vid set in isValidLaunch; the success
     * callback replaces it with the full server object.
     */
    private Video video;
    /**
     * Supplies the option lists for the video menu and the comment menu, split into owner lists
     * and lists for other users.
     */
    private ContentOptions contentOptions = new ContentOptions();

    /*-------------------------  recycler view module  ------------------------------------------*/

    private RecyclerViewService<Reply> commentRecyclerViewService;
    private RecyclerViewService<Video> videoRecyclerViewService;

    /**
     * Replaces commentRecyclerViewService with a new service and CommentListAdapter on the shared
     * list. Its scroll listener asks requestGetComments for the next page; the 20 passed here
     * matches the page size of 20 used in that request.
     */
    private void initCommentListAdapter() {
        commentRecyclerViewService = new RecyclerViewService<>(getApplicationContext(), this, commentOrVideoRecyclerView, new CommentListAdapter(getApplicationContext(), this));
        commentRecyclerViewService.addOnScrollListener(20, new RecyclerViewService.RecyclerViewModuleListener() {
            @Override
            public void onRequestNextPage(int page) {
                requestGetComments(page);
            }
        });
    }

    /**
     * Same setup as initCommentListAdapter, but with a DiscoveryVideoListAdapter whose scroll
     * listener pages through requestGetVideos, again in pages of 20.
     */
    private void initVideoListAdapter() {
        videoRecyclerViewService = new RecyclerViewService<>(getApplicationContext(), this, commentOrVideoRecyclerView, new DiscoveryVideoListAdapter(getApplicationContext(), this));
        videoRecyclerViewService.addOnScrollListener(20, new RecyclerViewService.RecyclerViewModuleListener() {
            @Override
            public void onRequestNextPage(int page) {
                requestGetVideos(page);
            }
        });
    }

    /*-------------------------  activity result  -----------------------------------------------*/

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results returned with REQUEST_REFRESH_ITEM as the result code are handled here; any
        // other result goes only to the base class.
        super.onActivityResult(requestCode, resultCode, data);

        if(resultCode == StartActivityService.REQUEST_REFRESH_ITEM) {
            onActivityResultRefreshItem(requestCode, data);
        }
    }

    private void onActivityResultRefreshItem(int requestCode, Intent data) {
        if(requestCode == StartActivityService.REQUEST_VIDEO_UPLOAD) {
            // The edited video arrives as a JSON string in the "video" extra. If it does not parse
            // into an object, nothing changes.
            Video requestVideo = GsonUtil.jsonStringToObject(data.getStringExtra("video"), Video.class);

            if(requestVideo != null) {
                // Only title, desc and hashTagList are copied onto the loaded video, so its id,
                // URLs and other loaded fields stay as they are; the info view is then redrawn
                // from the updated object.
                video.title = requestVideo.title;
                video.desc = requestVideo.desc;
                video.hashTagList = requestVideo.hashTagList;

                videoDetailInfoView.initInfo(video);
            }
        }
    }

    /*-------------------------  back press  ----------------------------------------------------*/

    @Override
    public void onBackPressed() {
        // While the emoji panel is open, back clears the reply input's focus instead of leaving
        // the screen.
        if(replyEditView.isEmojiRootView())
            replyEditView.onClearFocus();
        else
            super.onBackPressed();
    }

    /*-------------------------  VideoFrontSubView.OnClickVideoFrontSubListener  ----------------*/

    @Override
    public void onClickThumb(Video video) {
        // Opens another detail screen for the tapped row's vid; null rows are ignored.
        if(video == null)
            return;

        startActivityService.videoDetailActivity(video.vid);
    }

    /**
     * Same navigation as onClickThumb, triggered from the row title.
     */
    @Override
    public void onClickTitle(Video video) {
        if(video == null)
            return;

        startActivityService.videoDetailActivity(video.vid);
    }

    @Override
    public void onClickName(Video video) {
        // Builds the profile target from the row's gid, name and userThumb, the same fields used
        // for comment authors and the info view's user tap.
        if(video == null)
            return;

        startActivityService.userProfileActivity(new BaseUser(video.gid, video.name, video.userThumb));
    }

    /*-------------------------  ReplyView.OnClickReplyListener  --------------------------------*/

    @Override
    public void onClickUser(Reply comment) {
        // Opens the comment author's profile, built from the comment's gid, name and userThumb.
        if(comment == null)
            return;

        startActivityService.userProfileActivity(new BaseUser(comment.gid, comment.name, comment.userThumb));
    }

    @Override
    public void onClickMore(Reply comment) {
        // Login is checked before anything else, so a signed-out user never sees the comment menu.
        if(!UserPreference.isLogin(getApplicationContext(), getSupportFragmentManager(), null))
            return;

        if(comment == null)
            return;

        // Only the tags "report" and "delete" act; any other tag chosen from the list does
        // nothing.
        ListDialog.OnEventListDialogListener onEventListDialogListener = new ListDialog.OnEventListDialogListener() {
            @Override
            public void clickListDialog(String tag) {
                if (!ObjectUtil.checkNotNull(tag))
                    return;

                switch (tag) {
                    case "report":
                        // The report carries the comment id, the type "comment" and the author's
                        // gid.
                        showDialogService.reportContentDialog(new Report(comment.id, "comment", comment.gid));
                        break;

                    case "delete":
                        // The comment is deleted as soon as it is picked, with no confirmation
                        // dialog.
                        requestDeleteComment(comment);
                        break;
                }
            }
        };

        // When isMaster matches the comment's gid, the menu shows getCommentMy options; for
        // everyone else it shows getCommonAnother.
        if(isMaster(comment.gid))
            showDialogService.listDialog("content", contentOptions.getCommentMy(), null, onEventListDialogListener);
        else
            showDialogService.listDialog("content", contentOptions.getCommonAnother(), null, onEventListDialogListener);
    }

    @Override
    public void onClickLike(Reply comment) {
        if(comment == null)
            return;

        // For a signed-out user, the comment's liked flag is inverted and its row redrawn. This is
        // the same inversion requestGetLikeComment applies when its request fails.
        if(!UserPreference.isLogin(getApplicationContext(), getSupportFragmentManager(), null)) {
            comment.updateLike(!comment.isLiked());
            commentRecyclerViewService.notifyInemChanged(comment);
            return;
        }

        // No loading dialog is shown for comment likes.
        requestGetLikeComment(comment);
    }

    /*-------------------------  follow / like  ------------------------------------------------*/

    private void postFollow(boolean isFollow) {
        // isFollow is the follow state the info view reported with the tap. For example, a tap
        // while not following gives false, and the request then sends true (!isFollow) as the
        // wanted state.
        if(video == null)
            return;

        showLoadingDialog();

        userRelationApiService.postFollow(new BaseUser(video.gid, video.name, video.thumb), null, !isFollow, new UserRelationApiService.OnUserRelationServiceEvent<IsFollow>() {
            @Override
            public void onSuccess(IsFollow result) {
                // The view takes the server's isFollowing, not the value that was sent, so it
                // shows the state the server actually recorded.
                videoDetailInfoView.setFollow(result.isFollowing);
            }

            @Override
            public void onFailed(String errorCode) {
                showToastMessageOnThread(NikeApiErrorMessage.getErrorMessage(getApplicationContext(), errorCode));
            }

            @Override
            public void onNetworkError(String statusCode) {
                showToastMessageOnThread(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(statusCode), false));
            }

            @Override
            public void onFinished() {
                hideLoadingDialog();
            }
        });
    }

    private void postVideoLike(boolean isLike) {
        // The request carries only the vid, so isLike is used only for rollback. On success the
        // view takes the server's isLike(); on failure or a network error it is set to !isLike.
        // For example, a tap reporting true is reset to false if the request fails. Unlike follow,
        // no loading dialog is shown, and onFinished does nothing.
        contentVideoApiService.getVideoLike(video.vid, new ContentVideoApiService.OnContentVideoServiceEvent<Like>() {
            @Override
            public void onSuccess(Like result) {
                videoDetailInfoView.setLike(result.isLike());
            }

            @Override
            public void onFailed(String errorCode) {
                videoDetailInfoView.setLike(!isLike);
                showToastMessageOnThread(NikeApiErrorMessage.getErrorMessage(getApplicationContext(), errorCode));
            }

            @Override
            public void onNetworkError(String statusCode) {
                videoDetailInfoView.setLike(!isLike);
                showToastMessageOnThread(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(statusCode), false));
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Makes the reply bar visible, builds a new comment list and loads page 1.
     */
    private void showCommentTab() {
        replyEditView.setVisibility(View.VISIBLE);

        initCommentListAdapter();
        requestGetComments(1);
    }

    /**
     * Hides the reply bar, builds a new video list and loads page 1.
     */
    private void showVideoTab() {
        replyEditView.setVisibility(View.GONE);

        initVideoListAdapter();
        requestGetVideos(1);
    }

    @Override
    protected String getScreenTag() {
        return TAG;
    }

    @Override
    protected void initData() {
        // Places the player fragment into the container view found in findViews, so findViews must
        // already have run. bindListeners in turn relies on videoPlayerFragment being set here.
        videoPlayerFragment = new VideoPlayerFragment();
        replaceFragment(videoPlayerFragment, videoPlayerView.getId());
    }

    @Override
    protected void initServices() {
        // Each API service is created with the application context and this activity.
        contentVideoApiService = new ContentVideoApiService(getApplicationContext(), this);
        contentCommentApiService = new ContentCommentApiService(getApplicationContext(), this);
        userRelationApiService = new UserRelationApiService(getApplicationContext(), this);
        shareSnsService = new ShareSnsService(getApplicationContext(), this);

        // A comment list is built up front, so commentRecyclerViewService exists before the video
        // has loaded and any tab has been chosen.
        initCommentListAdapter();
    }

    @Override
    protected void bindListeners() {
        titleToolbar.setClickListener(new ActivityTitleToolbar.OnClickActivityTitleViewListener() {
            @Override
            public void onClickBack() {
                // Back in the toolbar closes the screen.
                finish();
            }

            @Override
            public void onClickOption() {
                // The options menu is only for logged-in users.
                if(!UserPreference.isLogin(getApplicationContext(), getSupportFragmentManager(), null))
                    return;

                ListDialog.OnEventListDialogListener onEventListDialogListener = new ListDialog.OnEventListDialogListener() {
                    @Override
                    public void clickListDialog(String tag) {
                        if (!ObjectUtil.checkNotNull(tag))
                            return;

                        switch (tag) {
                            // Sharing passes the vid, title and desc under the type "video".
                            case "share":
                                shareSnsService.sharePosts("video", video.vid, video.title, video.desc);
                                break;

                            case "modify":
                                // Opens the modify screen with the whole current video object.
                                startActivityService.videoUploadModifyActivity(video);
                                break;

                            case "delete":
                                // Deletes the video at once, with no confirmation dialog.
                                requestDeleteVideo();
                                break;

                            case "report":
                                // The report carries the vid, the type "video" and the uploader's
                                // gid.
                                showDialogService.reportContentDialog(new Report(video.vid, "video", video.gid));
                                break;
                        }
                    }
                };

                // When isMaster matches the video's gid, the menu uses getVideoMy; otherwise it
                // uses getVideoAnother.
                if(isMaster(video.gid))
                    showDialogService.listDialog("content", contentOptions.getVideoMy(), null, onEventListDialogListener);
                else
                    showDialogService.listDialog("content", contentOptions.getVideoAnother(), null, onEventListDialogListener);
            }
        });

        videoPlayerFragment.setOnScreenListener(new VideoPlayerFragment.OnScreenListener() {
            @Override
            public void onFullScreen() {
                // In full screen, the app bar is stretched to MATCH_PARENT so the player fills the
                // screen. The toolbar and reply bar are hidden, and the collapsing scroll flag is
                // turned off so scrolling cannot collapse the player away.
                appBarLayout.getLayoutParams().height = AppBarLayout.LayoutParams.MATCH_PARENT;
                appBarLayout.requestLayout();

                titleToolbar.setVisibility(View.GONE);
                replyEditView.setVisibility(View.GONE);
                CoordinatorUtil.setCollapsingToolBarScrollFlag(collapsingToolbarLayout, false);
            }

            @Override
            public void onSubScreen() {
                // Undoes the full-screen changes: WRAP_CONTENT height, toolbar shown and scroll
                // flag restored. It also makes the reply bar visible whichever tab is selected.
                appBarLayout.getLayoutParams().height = AppBarLayout.LayoutParams.WRAP_CONTENT;
                appBarLayout.requestLayout();

                titleToolbar.setVisibility(View.VISIBLE);
                replyEditView.setVisibility(View.VISIBLE);
                CoordinatorUtil.setCollapsingToolBarScrollFlag(collapsingToolbarLayout, true);
            }
        });

        videoDetailInfoView.setClickListener(new VideoDetailInfoView.OnClickVideoDetailInfoListener() {
            @Override
            public void onClickUser(Video video) {
                if(video == null)
                    return;

                // Opens the uploader's profile from the info view.
                startActivityService.userProfileActivity(new BaseUser(video.gid, video.name, video.userThumb));
            }

            @Override
            public void onClickTag(String tag) {
                // Tags that fail ObjectUtil.checkNotNull are ignored; others open discovery for
                // that tag with the type "video".
                if(!ObjectUtil.checkNotNull(tag))
                    return;

                startActivityService.discoveryActivity(tag, "video");
            }

            @Override
            public void onClickFollow(boolean isFollow) {
                if(!UserPreference.isLogin(getApplicationContext(), getSupportFragmentManager(), null)) {
                    return;
                }

                // A follow (isFollow false) is sent at once. An unfollow is sent only after Yes in
                // the str_sen_624 dialog; No leaves everything as it is.
                if(!isFollow) {
                    postFollow(isFollow);
                }
                else {
                    showDialogService.yesOrNoDialog(getString(R.string.str_sen_624), new YesOrNoDialog.OnClickYesOrNoListener() {
                        @Override
                        public void onClickYes() {
                            postFollow(isFollow);
                        }

                        @Override
                        public void onClickNo() {

                        }
                    });
                }
            }

            @Override
            public void onClickLike(boolean isLike) {
                // For a signed-out user, the info view's like state is reset to !isLike and no
                // request is made.
                if(!UserPreference.isLogin(getApplicationContext(), getSupportFragmentManager(), null)) {
                    videoDetailInfoView.setLike(!isLike);
                    return;
                }

                postVideoLike(isLike);
            }
        });

        videoDetailTabView.setClickListener(new VideoDetailTabView.OnClickVideoDetailTabListener() {
            @Override
            public void onClickCommentTab() {
                // Each tab tap rebuilds the list and reloads page 1, even when the same tab is
                // tapped again.
                showCommentTab();
            }

            @Override
            public void onClickVideoTab() {
                showVideoTab();
            }
        });

        replyEditView.setClickListener(new ReplyEditView.OnClickReplyEditListener() {
            @Override
            public void onClickPostReply(String content) {
                // Posting needs a logged-in user; empty text is filtered later, in
                // requestPostComment.
                if(!UserPreference.isLogin(getApplicationContext(), getSupportFragmentManager(), null))
                    return;

                requestPostComment(content);
            }
        });

        KeyboardUtil.addKeyboardToggleListener(this, new KeyboardUtil.SoftKeyboardToggleListener() {
            @Override
            public void onToggleSoftKeyboard(boolean isVisible) {

                // When the soft keyboard closes, the reply input also loses focus.
                if (!isVisible)
                    replyEditView.onClearFocus();
            }
        });
    }

    @Override
    protected void findViews() {
        // Besides looking up views, this sets up the toolbar's cancel button and option icon.
        titleToolbar = findViewById(R.id.toolbar_video_detail_activity__title);
        appBarLayout = findViewById(R.id.app_bar_video_detail_activity__root);
        collapsingToolbarLayout = findViewById(R.id.collapsing_video_detail_activity__root);

        videoPlayerView = findViewById(R.id.fragment_video_detail_activity__player);
        videoDetailInfoView = findViewById(R.id.view_video_detail_activity__info);
        videoDetailTabView = findViewById(R.id.view_video_detail_activity__tab);
        commentOrVideoRecyclerView = findViewById(R.id.recycler_view_video_detail_activity__comment_video);
        replyEditView = findViewById(R.id.view_video_detail_activity__reply);

        titleToolbar.setCancelBtn();
        titleToolbar.setOptionImage(R.drawable.ic_mod_24_w);
    }

    @Override
    protected void bindViewData() {

    }

    @Override
    protected void loadData() {
        // Only the video is requested here; the tab lists start from its success callback.
        requestGetVideo();
    }

    @Override
    protected boolean isValidLaunch() {
        // video is assigned even when vid fails the check, so the field is never null after this
        // call. The launch is valid only if the "id" extra passes ObjectUtil.checkNotNull.
        String vid = getIntent().getStringExtra("id");
        video = new Video(vid);

        return ObjectUtil.checkNotNull(vid);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_detail;
    }

    /*-------------------------  request  -------------------------------------------------------*/

    private void requestGetVideo() {
        // Shows the loading dialog, which onFinished hides again whatever the outcome.
        showLoadingDialog();

        contentVideoApiService.getVideo(video.vid, new ContentVideoApiService.OnContentVideoServiceEvent<Video>() {
            @Override
            public void onSuccess(Video result) {
                // Replacing the placeholder fills cid and gid, which the comment and video
                // requests need, so the tab content is loaded only after this step.
                video = result;

                // The player receives both url and urlExe from the loaded video.
                videoPlayerFragment.onPlayerPlay(result.url, result.urlExe);
                videoDetailInfoView.initInfo(result);

                requestGetContentsToFirst();
            }

            @Override
            public void onFailed(String errorCode) {
                // The error toast always appears. If the code means the content no longer exists,
                // a confirm dialog also appears, and confirming closes the screen.
                final ToastMsg toastMsg = NikeApiErrorMessage.getErrorMessage(getApplicationContext(), errorCode);
                showToastMessageOnThread(toastMsg);

                if(NikeApiErrorMessage.isNotExistContent(errorCode)) {
                    showDialogService.confirmDialog(toastMsg.getMsg(), false, new ConfirmDialog.OnClickListener() {
                        @Override
                        public void onClickConfirm() {
                            finish();
                        }
                    });
                }
            }

            @Override
            public void onNetworkError(String statusCode) {
                // A network error only shows a toast; the screen stays open with the placeholder
                // video.
                showToastMessageOnThread(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(statusCode), false));
            }

            @Override
            public void onFinished() {
                hideLoadingDialog();
            }
        });
    }

    /**
     * Loads whichever tab the tab view reports as selected; if it reports neither, no list is
     * loaded.
     */
    private void requestGetContentsToFirst() {
        if(videoDetailTabView.isComment())
            showCommentTab();
        else if(videoDetailTabView.isVideo())
            showVideoTab();
    }

    private void requestGetComments(final int page) {
        showLoadingDialog();

        // Comments are fetched by the video's cid, not its vid, 20 per page, with null as the
        // second argument. Each page shows the loading dialog.
        contentCommentApiService.getComments(video.cid,null, page, 20, new ContentCommentApiService.OnContentCommentServiceEvent<BaseList<Reply>>() {
            @Override
            public void onSuccess(BaseList<Reply> result) {
                // The page number is passed to addList along with the fetched rows.
                commentRecyclerViewService.addList(page, result.list);
            }

            @Override
            public void onFailed(String errorCode) {
                showToastMessageOnThread(NikeApiErrorMessage.getErrorMessage(getApplicationContext(), errorCode));
            }

            @Override
            public void onNetworkError(String statusCode) {
                showToastMessageOnThread(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(statusCode), false));
            }

            @Override
            public void onFinished() {
                hideLoadingDialog();
            }
        });
    }

    private void requestGetVideos(final int page) {
        // If gid fails the check, nothing is requested and no loading dialog is shown.
        if(ObjectUtil.checkNotNull(video.gid)) {
            showLoadingDialog();

            // Lists videos by the same gid used to open the uploader's profile, 20 per page.
            contentVideoApiService.getVideos(video.gid, page, 20, new ContentVideoApiService.OnContentVideoServiceEvent<BaseList<Video>>() {
                @Override
                public void onSuccess(BaseList<Video> result) {
                    videoRecyclerViewService.addList(page, result.list);
                }

                @Override
                public void onFailed(String errorCode) {
                    showToastMessageOnThread(NikeApiErrorMessage.getErrorMessage(getApplicationContext(), errorCode));
                }

                @Override
                public void onNetworkError(String statusCode) {
                    showToastMessageOnThread(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(statusCode), false));
                }

                @Override
                public void onFinished() {
                    hideLoadingDialog();
                }
            });
        }
    }

    private void requestPostComment(String msg) {
        // Null or empty text returns before any dialog or request.
        if(!ObjectUtil.checkNotNull(msg))
            return;

        showLoadingDialog();

        contentCommentApiService.postComment(video.cid, msg, new ContentCommentApiService.OnContentCommentServiceEvent<Reply>() {
            @Override
            public void onSuccess(Reply result) {
                // On success the input is cleared, the comment count goes up by one and the new
                // reply is inserted at position 0. On failure the typed text stays in the input.
                replyEditView.clearMsg();

                videoDetailInfoView.addAndSubComment(true);
                commentRecyclerViewService.add(0, result);
            }

            @Override
            public void onFailed(String errorCode) {
                showToastMessageOnThread(NikeApiErrorMessage.getErrorMessage(getApplicationContext(), errorCode));
            }

            @Override
            public void onNetworkError(String statusCode) {
                showToastMessageOnThread(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(statusCode), false));
            }

            @Override
            public void onFinished() {
                hideLoadingDialog();
            }
        });
    }

    private void requestDeleteVideo() {
        showLoadingDialog();

        contentVideoApiService.deleteVideo(video.vid, new ContentVideoApiService.OnContentVideoServiceEvent<NullData>() {
            @Override
            public void onSuccess(NullData result) {
                // After a successful delete, a success toast is shown and the screen closes.
                showToastMessageOnThread(new ToastMsg(getString(R.string.str_success), false));
                finish();
            }

            @Override
            public void onFailed(String errorCode) {
                showToastMessageOnThread(NikeApiErrorMessage.getErrorMessage(getApplicationContext(), errorCode));
            }

            @Override
            public void onNetworkError(String statusCode) {
                showToastMessageOnThread(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(statusCode), false));
            }

            @Override
            public void onFinished() {
                hideLoadingDialog();
            }
        });
    }

    private void requestDeleteComment(final Reply comment) {
        // The same Reply object is kept for the callback so that remove can find the row.
        if(comment == null)
            return;

        showLoadingDialog();

        contentCommentApiService.deleteComment(comment.id, new ContentCommentApiService.OnContentCommentServiceEvent<NullData>() {
            @Override
            public void onSuccess(NullData result) {
                // On success the info view's comment count goes down by one and the row is
                // removed.
                videoDetailInfoView.addAndSubComment(false);
                commentRecyclerViewService.remove(comment);
            }

            @Override
            public void onFailed(String errorCode) {
                showToastMessageOnThread(NikeApiErrorMessage.getErrorMessage(getApplicationContext(), errorCode));
            }

            @Override
            public void onNetworkError(String statusCode) {
                showToastMessageOnThread(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(statusCode), false));
            }

            @Override
            public void onFinished() {
                hideLoadingDialog();
            }
        });
    }

    private void requestGetLikeComment(final Reply comment) {
        if(comment == null)
            return;

        // The request carries only the comment id, and no loading dialog is shown.
        contentCommentApiService.getCommentLike(comment.id, new ContentCommentApiService.OnContentCommentServiceEvent<Like>() {
            @Override
            public void onSuccess(Like result) {
                // On success the row takes the server's like state.
                comment.updateLike(result.isLike());
                commentRecyclerViewService.notifyInemChanged(comment);
            }

            @Override
            public void onFailed(String errorCode) {
                // On failure the current flag is inverted and the row redrawn; a network error
                // does the same.
                comment.updateLike(!comment.isLiked());
                commentRecyclerViewService.notifyInemChanged(comment);

                showToastMessageOnThread(NikeApiErrorMessage.getErrorMessage(getApplicationContext(), errorCode));
            }

            @Override
            public void onNetworkError(String statusCode) {
                comment.updateLike(!comment.isLiked());
                commentRecyclerViewService.notifyInemChanged(comment);

                showToastMessageOnThread(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(statusCode), false));
            }

            @Override
            public void onFinished() {

            }
        });
    }

}

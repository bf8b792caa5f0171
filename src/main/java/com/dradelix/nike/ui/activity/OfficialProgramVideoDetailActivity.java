/*
 * Shows one official program video: it reads a video id and a program id from the launch intent,
 * fetches that video, plays it in an embedded player fragment and fills an info view, then fills a
 * single shared list with either the video's comments or the program's other videos, depending on
 * the selected tab. The officialProgramVideo field starts as a placeholder built from the intent
 * ids and is replaced by the server copy when the fetch succeeds. The list loads and comment
 * requests only start from that success handler, so they read the fetched object. Likes on the
 * video and on comments ask the server for the resulting state and put the previous state back
 * when the call fails. findViews must run before initData and initServices, because both read
 * views it assigns.
 */
package com.dradelix.nike.ui.activity;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.BaseList;
import com.dradelix.nike.data.model.NullData;
import com.dradelix.nike.data.model.contents.reply.Reply;
import com.dradelix.nike.data.model.official.OfficialProgramVideo;
import com.dradelix.nike.data.model.option.ContentOptions;
import com.dradelix.nike.data.model.relation.Like;
import com.dradelix.nike.data.model.report.Report;
import com.dradelix.nike.data.model.toast.ToastMsg;
import com.dradelix.nike.data.model.user.BaseUser;
import com.dradelix.nike.data.preference.UserPreference;
import com.dradelix.nike.network.NikeApiErrorMessage;
import com.dradelix.nike.service.api.ContentCommentApiService;
import com.dradelix.nike.service.api.ContentVideoApiService;
import com.dradelix.nike.service.api.OfficialProgramApiService;
import com.dradelix.nike.service.core.ShareSnsService;
import com.dradelix.nike.service.view.RecyclerViewService;
import com.dradelix.nike.ui.adapter.recyclerview.CommentListAdapter;
import com.dradelix.nike.ui.adapter.recyclerview.OfficialProgramVideoFrontSubListAdapter;
import com.dradelix.nike.ui.dialog.ConfirmDialog;
import com.dradelix.nike.ui.dialog.ListDialog;
import com.dradelix.nike.ui.fragment.VideoPlayerFragment;
import com.dradelix.nike.ui.toolbar.ActivityTitleToolbar;
import com.dradelix.nike.ui.view.OfficialProgramVideoDetailInfoView;
import com.dradelix.nike.ui.view.ReplyEditView;
import com.dradelix.nike.ui.view.ReplyView;
import com.dradelix.nike.ui.view.VideoDetailTabView;
import com.dradelix.nike.utils.CoordinatorUtil;
import com.dradelix.nike.utils.HttpUtil;
import com.dradelix.nike.utils.KeyboardUtil;
import com.dradelix.nike.utils.ObjectUtil;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public class OfficialProgramVideoDetailActivity extends BaseActivity {

    public static final String TAG = OfficialProgramVideoDetailActivity.class.getSimpleName();

    private ContentVideoApiService contentVideoApiService;
    private ContentCommentApiService contentCommentApiService;
    private OfficialProgramApiService officialProgramApiService;
    private ShareSnsService shareSnsService;
    /**
     * Both list services wrap the same commentOrVideoRecyclerView; each tab switch builds a fresh
     * service for its kind of list.
     */
    private RecyclerViewService<OfficialProgramVideo> officialProgramVideoRecyclerViewService;
    private RecyclerViewService<Reply> commentRecyclerViewService;

    /**
     * Holds only the intent's vid and program id until requestGetOfficialProgramVideo succeeds;
     * after that it is the server object whose cid, url and title the other requests and the share
     * action read.
     */
    private OfficialProgramVideo officialProgramVideo;

    private ActivityTitleToolbar titleToolbar;
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private VideoPlayerFragment videoPlayerFragment;
    private View videoPlayerView;
    private OfficialProgramVideoDetailInfoView officialProgramVideoDetailInfoView;
    private VideoDetailTabView videoDetailTabView;
    private RecyclerView commentOrVideoRecyclerView;
    private ReplyEditView replyEditView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_official_program_video_detail;
    }

    @Override
    protected String getScreenTag() {
        return OfficialProgramVideoDetailActivity.TAG;
    }

    @Override
    protected boolean isValidLaunch() {
        String vid = getIntent().getStringExtra("vid");
        String pid = getIntent().getStringExtra("pid");

        // The placeholder is built before the ids are checked, so the field is set even when this
        // method returns false.
        officialProgramVideo = new OfficialProgramVideo(vid, pid);

        return ObjectUtil.checkNotNull(vid)
                && ObjectUtil.checkNotNull(pid);
    }

    @Override
    protected void initData() {
        videoPlayerFragment = new VideoPlayerFragment();
        // Reads the id of videoPlayerView, so findViews must already have assigned it; the
        // fragment is placed into that container.
        replaceFragment(videoPlayerFragment, videoPlayerView.getId());
    }

    @Override
    protected void initServices() {
        contentVideoApiService = new ContentVideoApiService(getApplicationContext(), this);
        contentCommentApiService = new ContentCommentApiService(getApplicationContext(), this);
        officialProgramApiService = new OfficialProgramApiService(getApplicationContext(), this);
        shareSnsService = new ShareSnsService(getApplicationContext(), this);
        // Comment mode is wired up by default before any tab is chosen; it needs
        // commentOrVideoRecyclerView from findViews.
        initCommentListAdapter();
    }

    private void initCommentListAdapter() {
        CommentListAdapter commentListAdapter = new CommentListAdapter(getApplicationContext(), new ReplyView.OnClickReplyListener() {
            @Override
            public void onClickLike(Reply comment) {
                if(comment == null){
                    return;
                }

                // When the user is not logged in, the comment's like flag is flipped back and its
                // row redrawn, and no request is sent.
                if(!UserPreference.isLogin(getApplicationContext(), getSupportFragmentManager(), null)){
                    comment.updateLike(!comment.isLiked());
                    commentRecyclerViewService.notifyInemChanged(comment);
                    return;
                }

                requestGetLikeComment(comment);
            }

            @Override
            public void onClickMore(Reply comment) {
                // Unlike onClickLike, the login check comes before the null check here.
                if(!UserPreference.isLogin(getApplicationContext(), getSupportFragmentManager(), null)){
                    return;
                }

                if(comment == null){
                    return;
                }

                ListDialog.OnEventListDialogListener eventListDialogListener = new ListDialog.OnEventListDialogListener() {
                    @Override
                    public void clickListDialog(String code) {
                        if(!ObjectUtil.checkNotNull(code)){
                            return;
                        }

                        // Any code other than delete or report is ignored.
                        switch (code){
                            case "delete":
                                requestDeleteComment(comment);
                                break;

                            case "report":
                                // The report carries the comment id, the type "comment" and the
                                // author's gid.
                                showDialogService.reportContentDialog(new Report(comment.id, "comment", comment.gid));
                                break;
                        }
                    }
                };

                // isMaster on the author's gid picks which option set the dialog offers; both sets
                // feed the same listener, so the codes that can reach it come from ContentOptions.
                if(isMaster(comment.gid)){
                    showDialogService.listDialog("content", new ContentOptions().getCommentMy(), null, eventListDialogListener);

                } else {
                    showDialogService.listDialog("content", new ContentOptions().getCommonAnother(), null, eventListDialogListener);
                }
            }

            @Override
            public void onClickUser(Reply comment) {
                if(comment == null){
                    return;
                }

                // The profile screen gets a BaseUser built only from the author fields stored on
                // the comment.
                startActivityService.userProfileActivity(new BaseUser(comment.gid, comment.name, comment.userThumb));
            }
        });

        commentRecyclerViewService = new RecyclerViewService<Reply>(getApplicationContext(), this, commentOrVideoRecyclerView, commentListAdapter);
        // The threshold of 20 matches the page size used by requestGetComments; the service passes
        // the next page number to fetch.
        commentRecyclerViewService.addOnScrollListener(20, new RecyclerViewService.RecyclerViewModuleListener() {
            @Override
            public void onRequestNextPage(int page) {
                requestGetComments(page);
            }
        });
    }

    @Override
    protected void bindListeners() {
        titleToolbar.setClickListener(new ActivityTitleToolbar.OnClickActivityTitleViewListener() {
            @Override
            public void onClickBack() {
                finish();
            }

            @Override
            public void onClickOption() {
                onClickMoreOption();
            }
        });

        // The player's more button and the toolbar option both lead to the same options dialog.
        videoPlayerFragment.setClickListener(new VideoPlayerFragment.OnCustomClickListener() {
            @Override
            public void onClickMore() {
                onClickMoreOption();
            }
        });

        videoPlayerFragment.setOnScreenListener(new VideoPlayerFragment.OnScreenListener() {
            @Override
            public void onFullScreen() {
                // Stretching the app bar to MATCH_PARENT lets the player fill the screen;
                // requestLayout is needed because changing the height in the layout params alone
                // does not trigger a new measure pass.
                appBarLayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                appBarLayout.requestLayout();
                titleToolbar.setVisibility(View.GONE);
                replyEditView.setVisibility(View.GONE);

                // Turning off the scroll flag keeps the collapsing toolbar from collapsing while
                // in full screen.
                CoordinatorUtil.setCollapsingToolBarScrollFlag(collapsingToolbarLayout, false);
            }

            @Override
            public void onSubScreen() {
                // Puts back the WRAP_CONTENT height, the toolbar, the reply field and the scroll
                // flag that onFullScreen changed.
                appBarLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                appBarLayout.requestLayout();
                titleToolbar.setVisibility(View.VISIBLE);
                replyEditView.setVisibility(View.VISIBLE);

                CoordinatorUtil.setCollapsingToolBarScrollFlag(collapsingToolbarLayout, true);
            }
        });

        officialProgramVideoDetailInfoView.setClickListener(new OfficialProgramVideoDetailInfoView.OnClickListener() {
            @Override
            public void onClickLike(boolean isLiked) {
                if(!UserPreference.isLogin(getApplicationContext(), getSupportFragmentManager(), null)){
                    // When not logged in, the info view is set to the opposite of isLiked and
                    // nothing is sent.
                    officialProgramVideoDetailInfoView.setLike(!isLiked);
                    return;
                }

                postVideoLike(isLiked);
            }

            @Override
            public void onClickTag(String tag) {
                if(!ObjectUtil.checkNotNull(tag)){
                    return;
                }

                // Opens discovery for the tapped tag with the "video" category.
                startActivityService.discoveryActivity(tag, "video");
            }

            @Override
            public void onClickProgram(OfficialProgramVideo officialProgramVideo) {
                if(officialProgramVideo == null){
                    return;
                }

                // The parameter shadows the field, so this uses the program id of the object the
                // info view passes in.
                startActivityService.officialProgramDetailActivity(officialProgramVideo.getProgramId());
            }
        });

        videoDetailTabView.setClickListener(new VideoDetailTabView.OnClickVideoDetailTabListener() {
            @Override
            public void onClickCommentTab() {
                showCommentTab();
            }

            @Override
            public void onClickVideoTab() {
                showVideoTab();
            }
        });

        replyEditView.setClickListener(new ReplyEditView.OnClickReplyEditListener() {
            @Override
            public void onClickPostReply(String msg) {
                if(!UserPreference.isLogin(getApplicationContext(), getSupportFragmentManager(), null)){
                    return;
                }

                requestPostComment(msg);
            }
        });

        // When the soft keyboard hides, focus is taken off the reply field.
        KeyboardUtil.addKeyboardToggleListener(this, new KeyboardUtil.SoftKeyboardToggleListener() {
            @Override
            public void onToggleSoftKeyboard(boolean isVisible) {
                if(!isVisible){
                    replyEditView.onClearFocus();
                }
            }
        });
    }

    @Override
    protected void findViews() {
        titleToolbar = findViewById(R.id.toolbar_official_program_video_detail_activity__title);
        appBarLayout = findViewById(R.id.app_bar_official_program_video_detail_activity__root);
        collapsingToolbarLayout = findViewById(R.id.collapsing_official_program_video_detail_activity__root);
        videoPlayerView = findViewById(R.id.fragment_official_program_video_detail_activity__player);
        officialProgramVideoDetailInfoView = findViewById(R.id.view_official_program_video_detail_activity__info);
        videoDetailTabView = findViewById(R.id.view_official_program_video_detail_activity__tab);
        commentOrVideoRecyclerView = findViewById(R.id.recycler_view_official_program_video_detail_activity__comment_video);
        replyEditView = findViewById(R.id.view_official_program_video_detail_activity__reply);

        // Gives the toolbar a cancel button and shows the more icon as its option image.
        titleToolbar.setCancelBtn();
        titleToolbar.setOptionImage(R.drawable.ic_mod_24_w);
    }

    @Override
    protected void bindViewData() {

    }

    @Override
    protected void loadData() {
        // Only the video itself is requested here; the tab list is requested from that request's
        // success handler.
        requestGetOfficialProgramVideo();
    }

    /**
     * Options require login; of the codes the dialog can return, only "share" is acted on.
     */
    private void onClickMoreOption(){
        if(!UserPreference.isLogin(getApplicationContext(), getSupportFragmentManager(), null)){
            return;
        }

        showDialogService.listDialog("content", new ContentOptions().getOfficialProgramVideo(), null, new ListDialog.OnEventListDialogListener() {
            @Override
            public void clickListDialog(String code) {
                if(!ObjectUtil.checkNotNull(code)){
                    return;
                }

                switch (code){
                    case "share":
                        if(officialProgramVideo == null){
                            return;
                        }

                        // Shares the video's string form, title and description under the
                        // "program_vod" type; before the fetch succeeds these come from the
                        // placeholder.
                        shareSnsService.sharePostsExtras("program_vod", officialProgramVideo.toString(), officialProgramVideo.title, officialProgramVideo.desc);

                        break;
                }
            }
        });
    }

    private void requestGetOfficialProgramVideo(){
        // The dialog shown here is hidden in onFinished.
        showLoadingDialog();
        officialProgramApiService.getOfficialProgramVideo(officialProgramVideo.getProgramId(), officialProgramVideo.vid, new OfficialProgramApiService.OnOfficeProgramsApiServiceEvent<OfficialProgramVideo>() {
            @Override
            public void onSuccess(OfficialProgramVideo data) {
                // Replaces the placeholder with the server copy, so later comment requests read
                // the cid it carries.
                officialProgramVideo = data;
                // The player receives both url and urlExe from the fetched video.
                videoPlayerFragment.onPlayerPlay(data.url, data.urlExe);
                officialProgramVideoDetailInfoView.initInfo(data);

                // The list for the currently selected tab is loaded only after a successful fetch.
                requestGetContentsToFirst();
            }

            @Override
            public void onFailed(String msg) {
                // The server message is turned into toast text; the same text is reused for the
                // confirm dialog below.
                ToastMsg toastMsg = NikeApiErrorMessage.getErrorMessage(getApplicationContext(), msg);
                showToastMessageOnThread(toastMsg);

                // 컨텐츠가 존재하지 않으면 화면을 종료한다.
                if(NikeApiErrorMessage.isNotExistContent(msg)){
                    showDialogService.confirmDialog(toastMsg.getMsg(), false, new ConfirmDialog.OnClickListener() {
                        @Override
                        public void onClickConfirm() {
                            finish();
                        }
                    });
                }
            }

            @Override
            public void onNetworkError(String msg) {
                // The network message is mapped to text by HttpUtil; the screen stays open, and
                // the loading dialog is cleared in onFinished.
                ToastMsg toastMsg = new ToastMsg(HttpUtil.getMsgByHttpStatusCode(msg), false);
                showToastMessageOnThread(toastMsg);
            }

            @Override
            public void onFinished() {
                hideLoadingDialog();
            }
        });
    }

    private void postVideoLike(boolean isLiked){
        // The request does not send isLiked; the server returns the resulting like state, and
        // onSuccess shows that value. For example, a click reported as true that fails leaves the
        // view set to false.
        contentVideoApiService.getVideoLike(officialProgramVideo.vid, new ContentVideoApiService.OnContentVideoServiceEvent<Like>() {
            @Override
            public void onSuccess(Like data) {
                officialProgramVideoDetailInfoView.setLike(data.isLike());
            }

            @Override
            public void onFailed(String msg) {
                officialProgramVideoDetailInfoView.setLike(!isLiked);
                ToastMsg toastMsg = NikeApiErrorMessage.getErrorMessage(getApplicationContext(), msg);
                showToastMessageOnThread(toastMsg);
            }

            @Override
            public void onNetworkError(String msg) {
                officialProgramVideoDetailInfoView.setLike(!isLiked);
                ToastMsg toastMsg = new ToastMsg(HttpUtil.getMsgByHttpStatusCode(msg), false);
                showToastMessageOnThread(toastMsg);
            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void requestGetLikeComment(Reply comment){
        if(comment == null){
            return;
        }

        // Same pattern as the video like: the server state is applied on success, and the
        // comment's flag is flipped back on failure.
        contentCommentApiService.getCommentLike(comment.id, new ContentCommentApiService.OnContentCommentServiceEvent<Like>() {
            @Override
            public void onSuccess(Like data) {
                comment.updateLike(data.isLike());
                commentRecyclerViewService.notifyInemChanged(comment);
            }

            @Override
            public void onFailed(String msg) {
                // Flips the flag the click changed, e.g. true after the click goes back to false,
                // then redraws that row.
                comment.updateLike(!comment.isLiked());
                commentRecyclerViewService.notifyInemChanged(comment);
                ToastMsg toastMsg = NikeApiErrorMessage.getErrorMessage(getApplicationContext(), msg);
                showToastMessageOnThread(toastMsg);
            }

            @Override
            public void onNetworkError(String msg) {
                comment.updateLike(!comment.isLiked());
                commentRecyclerViewService.notifyInemChanged(comment);
                ToastMsg toastMsg = new ToastMsg(HttpUtil.getMsgByHttpStatusCode(msg), false);
                showToastMessageOnThread(toastMsg);
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Unlike requestGetComments, no loading dialog is shown for this list.
     */
    private void requestGetOfficialProgramVideos(int page){
        // Page size 20 matches the threshold passed to addOnScrollListener in
        // initVideoListAdapter.
        officialProgramApiService.getOfficialProgramVideos(officialProgramVideo.getProgramId(), page, 20, new OfficialProgramApiService.OnOfficeProgramsApiServiceEvent<BaseList<OfficialProgramVideo>>() {
            @Override
            public void onSuccess(BaseList<OfficialProgramVideo> data) {
                // The page number is passed along so the service can place the results for that
                // page.
                officialProgramVideoRecyclerViewService.addList(page, data.list);
            }

            @Override
            public void onFailed(String msg) {
                ToastMsg toastMsg = NikeApiErrorMessage.getErrorMessage(getApplicationContext(), msg);
                showToastMessageOnThread(toastMsg);
            }

            @Override
            public void onNetworkError(String msg) {
                ToastMsg toastMsg = new ToastMsg(HttpUtil.getMsgByHttpStatusCode(msg), false);
                showToastMessageOnThread(toastMsg);
            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void requestGetComments(int page){
        showLoadingDialog();
        // Uses the cid of the fetched video; every page request, not only the first, shows the
        // loading dialog.
        contentCommentApiService.getComments(officialProgramVideo.cid, null, page, 20, new ContentCommentApiService.OnContentCommentServiceEvent<BaseList<Reply>>() {
            @Override
            public void onSuccess(BaseList<Reply> data) {
                commentRecyclerViewService.addList(page, data.list);
            }

            @Override
            public void onFailed(String msg) {
                ToastMsg toastMsg = NikeApiErrorMessage.getErrorMessage(getApplicationContext(), msg);
                showToastMessageOnThread(toastMsg);
            }

            @Override
            public void onNetworkError(String msg) {
                ToastMsg toastMsg = new ToastMsg(HttpUtil.getMsgByHttpStatusCode(msg), false);
                showToastMessageOnThread(toastMsg);
            }

            @Override
            public void onFinished() {
                hideLoadingDialog();
            }
        });
    }

    private void requestPostComment(String content){
        // Content that fails ObjectUtil.checkNotNull is dropped before the loading dialog or any
        // request.
        if(!ObjectUtil.checkNotNull(content)){
            return;
        }

        showLoadingDialog();
        contentCommentApiService.postComment(officialProgramVideo.cid, content, new ContentCommentApiService.OnContentCommentServiceEvent<Reply>() {
            @Override
            public void onSuccess(Reply data) {
                // On success the input is cleared, the comment count in the info view goes up by
                // one, and the new comment is inserted at index 0, the top of the list.
                replyEditView.clearMsg();
                officialProgramVideoDetailInfoView.addAndSubComment(true);
                commentRecyclerViewService.add(0, data);
            }

            @Override
            public void onFailed(String msg) {
                ToastMsg toastMsg = NikeApiErrorMessage.getErrorMessage(getApplicationContext(), msg);
                showToastMessageOnThread(toastMsg);
            }

            @Override
            public void onNetworkError(String msg) {
                ToastMsg toastMsg = new ToastMsg(HttpUtil.getMsgByHttpStatusCode(msg), false);
                showToastMessageOnThread(toastMsg);
            }

            @Override
            public void onFinished() {
                hideLoadingDialog();
            }
        });
    }

    private void requestDeleteComment(Reply comment){
        if(comment == null){
            return;
        }

        showLoadingDialog();
        contentCommentApiService.deleteComment(comment.id, new ContentCommentApiService.OnContentCommentServiceEvent<NullData>() {
            @Override
            public void onSuccess(NullData data) {
                // Mirrors a post: the count goes down by one and the same Reply object is removed
                // from the list.
                officialProgramVideoDetailInfoView.addAndSubComment(false);
                commentRecyclerViewService.remove(comment);
            }

            @Override
            public void onFailed(String msg) {
                ToastMsg toastMsg = NikeApiErrorMessage.getErrorMessage(getApplicationContext(), msg);
                showToastMessageOnThread(toastMsg);
            }

            @Override
            public void onNetworkError(String msg) {
                ToastMsg toastMsg = new ToastMsg(HttpUtil.getMsgByHttpStatusCode(msg), false);
                showToastMessageOnThread(toastMsg);
            }

            @Override
            public void onFinished() {
                hideLoadingDialog();
            }
        });
    }

    /**
     * Shows the reply field, builds a new comment adapter and service on the shared list, and
     * starts again from page 1.
     */
    private void showCommentTab(){
        replyEditView.setVisibility(View.VISIBLE);
        initCommentListAdapter();
        requestGetComments(1);
    }

    /**
     * Hides the reply field, since only comments can be posted, then builds the video list and
     * loads page 1.
     */
    private void showVideoTab(){
        replyEditView.setVisibility(View.GONE);
        initVideoListAdapter();
        requestGetOfficialProgramVideos(1);
    }

    private void requestGetContentsToFirst(){
        // If the tab view reports neither tab, no list is loaded.
        if(videoDetailTabView.isComment()){
            showCommentTab();

        } else if (videoDetailTabView.isVideo()){
            showVideoTab();
        }
    }

    /**
     * Builds the program video list on the shared recycler view with the same 20-item paging as
     * the comment list.
     */
    private void initVideoListAdapter(){
        OfficialProgramVideoFrontSubListAdapter officialProgramVideoFrontSubListAdapter =
                new OfficialProgramVideoFrontSubListAdapter(getApplicationContext(), new OfficialProgramVideoFrontSubListAdapter.OnClickOfficialProgramVideoFrontSubListener() {
                    @Override
                    public void onClickRoot(OfficialProgramVideo officialProgramVideo) {
                        if(officialProgramVideo != null){
                            // Tapping a video opens another detail screen with that video's id and
                            // program id; this parameter also shadows the field.
                            startActivityService.officialProgramVideoDetailActivity(officialProgramVideo.vid, officialProgramVideo.getProgramId());
                        }
                    }
                });

        officialProgramVideoRecyclerViewService = new RecyclerViewService<OfficialProgramVideo>(getApplicationContext(), this, commentOrVideoRecyclerView, officialProgramVideoFrontSubListAdapter);
        officialProgramVideoRecyclerViewService.addOnScrollListener(20, new RecyclerViewService.RecyclerViewModuleListener() {
            @Override
            public void onRequestNextPage(int page) {
                requestGetOfficialProgramVideos(page);
            }
        });
    }
}

/*
 * Shows one fan board post with its comments, and lets the user like, delete or report the post
 * and post, like, delete or report comments. isValidLaunch builds a FanBoard from the "id" intent
 * extra, then loadData fetches the full post and, only after that succeeds, loads comment page 1,
 * so comment calls use the cid of the fetched copy. Each request method shows the loading dialog,
 * calls an API service and hides the dialog in onFinished; onSuccess updates the info view or the
 * RecyclerViewService and error callbacks show a toast. The like handlers treat the shown like
 * state as already flipped by the tap and set it back when the user is not logged in or the
 * request fails.
 */
package com.dradelix.nike.ui.activity;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.BaseList;
import com.dradelix.nike.data.model.NullData;
import com.dradelix.nike.data.model.contents.fanboard.FanBoard;
import com.dradelix.nike.data.model.contents.reply.Reply;
import com.dradelix.nike.data.model.option.ContentOptions;
import com.dradelix.nike.data.model.relation.Like;
import com.dradelix.nike.data.model.report.Report;
import com.dradelix.nike.data.model.toast.ToastMsg;
import com.dradelix.nike.data.model.user.BaseUser;
import com.dradelix.nike.data.preference.UserPreference;
import com.dradelix.nike.network.NikeApiErrorMessage;
import com.dradelix.nike.service.api.ContentCommentApiService;
import com.dradelix.nike.service.api.ContentFanBoardApiService;
import com.dradelix.nike.service.view.RecyclerViewService;
import com.dradelix.nike.ui.adapter.recyclerview.CommentListAdapter;
import com.dradelix.nike.ui.dialog.ConfirmDialog;
import com.dradelix.nike.ui.dialog.ListDialog;
import com.dradelix.nike.ui.toolbar.ActivityTitleToolbar;
import com.dradelix.nike.ui.view.FanBoardDetailInfoView;
import com.dradelix.nike.ui.view.ReplyEditView;
import com.dradelix.nike.ui.view.ReplyView;
import com.dradelix.nike.utils.HttpUtil;
import com.dradelix.nike.utils.KeyboardUtil;
import com.dradelix.nike.utils.ObjectUtil;

public class FanBoardDetailActivity extends BaseActivity {

    public static final String TAG = FanBoardDetailActivity.class.getSimpleName();

    /** service **/
    private ContentFanBoardApiService contentFanBoardApiService;
    private ContentCommentApiService contentCommentApiService;
    private RecyclerViewService<Reply> commentRecyclerViewService;

    /** view **/
    private NestedScrollView rootScrollView;
    private ActivityTitleToolbar titleToolbar;
    private FanBoardDetailInfoView fanBoardDetailInfoView;
    private RecyclerView commentRecyclerView;
    private ReplyEditView replyEditView;

    /** data **/
    private ContentOptions contentOptions = new ContentOptions();
    /**
     * Set in isValidLaunch from the id extra, then replaced by the server copy in
     * requestGetFanBoard; fid, cid and gid are read from it for every post, comment and report
     * request.
     */
    private FanBoard fanBoard;

    /**
     * request
     **/

    private void requestDeleteComment(Reply comment) {
        if (comment == null) return;
        showLoadingDialog();
        contentCommentApiService.deleteComment(comment.id, new ContentCommentApiService.OnContentCommentServiceEvent<NullData>() {
            @Override
            public void onFinished() {
                hideLoadingDialog();
            }

            @Override
            public void onSuccess(NullData data) {
                fanBoardDetailInfoView.addAndSubComment(false);
                commentRecyclerViewService.remove(comment);
            }

            @Override
            public void onNetworkError(String statusCode) {
                showToastMessageOnThread(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(statusCode), false));
            }

            @Override
            public void onFailed(String errorCode) {
                showToastMessageOnThread(NikeApiErrorMessage.getErrorMessage(getApplicationContext(), errorCode));
            }
        });
    }

    /**
     * Deletes the post by fid; on success it shows a success toast and closes the screen. On
     * failure the screen stays open and only a toast is shown.
     */
    private void requestDeleteFanBoard() {
        showLoadingDialog();

        contentFanBoardApiService.deleteFanBoard(fanBoard.fid, new ContentFanBoardApiService.OnContentFanBoardServiceEvent<NullData>() {
            @Override
            public void onFinished() {
                hideLoadingDialog();
            }

            @Override
            public void onSuccess(NullData data) {
                showToastMessageOnThread(new ToastMsg(getString(R.string.str_success), false));
                finish();
            }

            @Override
            public void onNetworkError(String statusCode) {
                showToastMessageOnThread(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(statusCode), false));
            }

            @Override
            public void onFailed(String errorCode) {
                showToastMessageOnThread(NikeApiErrorMessage.getErrorMessage(getApplicationContext(), errorCode));
            }
        });

    }

    /**
     * Requests one page of 20 comments for the post's cid, the same 20 passed to
     * setOnScrollChangeListener in initServices. The page number is handed on to addList
     * unchanged, so page 1 comes from requestGetFanBoard and later pages from the scroll listener.
     */
    private void requestGetComments(int page) {
        showLoadingDialog();
        contentCommentApiService.getComments(fanBoard.cid, null, page, 20, new ContentCommentApiService.OnContentCommentServiceEvent<BaseList<Reply>>() {
            @Override
            public void onFinished() {
                hideLoadingDialog();
            }

            @Override
            public void onSuccess(BaseList<Reply> data) {
                commentRecyclerViewService.addList(page, data.list);
            }

            @Override
            public void onNetworkError(String statusCode) {
                showToastMessageOnThread(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(statusCode), false));
            }

            @Override
            public void onFailed(String errorCode) {
                showToastMessageOnThread(NikeApiErrorMessage.getErrorMessage(getApplicationContext(), errorCode));
            }
        });
    }

    /**
     * Fetches the full post for the id given at launch. Comments are requested only from
     * onSuccess, after fanBoard has been replaced, so the comment call never runs with the
     * launch-time object.
     */
    private void requestGetFanBoard() {
        showLoadingDialog();

        contentFanBoardApiService.getFanBoard(fanBoard.fid, new ContentFanBoardApiService.OnContentFanBoardServiceEvent<FanBoard>() {
            @Override
            public void onFinished() {
                hideLoadingDialog();
            }

            @Override
            public void onSuccess(FanBoard data) {
                // Replacing the field means later delete, report, like and ownership checks use
                // the server's fid and gid.
                fanBoard = data;
                fanBoardDetailInfoView.iniInfo(data);
                requestGetComments(1);
            }

            @Override
            public void onNetworkError(String statusCode) {
                showToastMessageOnThread(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(statusCode), false));
            }

            @Override
            public void onFailed(String errorCode) {
                ToastMsg errorMessage = NikeApiErrorMessage.getErrorMessage(getApplicationContext(), errorCode);
                showToastMessageOnThread(errorMessage);
                // A post that does not exist gets a non-cancelable confirm dialog whose button
                // closes the screen. Other errors only toast and leave an empty detail screen.
                if (NikeApiErrorMessage.isNotExistContent(errorCode)) {
                    showDialogService.confirmDialog(errorMessage.getMsg(), false, new ConfirmDialog.OnClickListener() {
                        @Override
                        public void onClickConfirm() {
                            finish();
                        }
                    });

                }

            }
        });
    }

    /**
     * Runs without a loading dialog, so a tap on a comment's like does not block the screen. The
     * comment object is edited in place and the row is redrawn through notifyInemChanged.
     */
    private void requestGetLikeComment(final Reply comment) {
        if (comment == null) return;
        contentCommentApiService.getCommentLike(comment.id, new ContentCommentApiService.OnContentCommentServiceEvent<Like>() {
            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(Like like) {
                // The server's answer is final: if it reports liked true, the comment becomes
                // liked even if the local flag said otherwise.
                comment.updateLike(like.isLike());
                commentRecyclerViewService.notifyInemChanged(comment);
            }

            @Override
            public void onNetworkError(String statusCode) {
                // Flips the comment's current flag back, undoing the toggle shown before the
                // request; the same flip appears in onFailed.
                comment.updateLike(!comment.isLiked());
                commentRecyclerViewService.notifyInemChanged(comment);
                showToastMessageOnThread(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(statusCode), false));
            }

            @Override
            public void onFailed(String errorCode) {
                comment.updateLike(!comment.isLiked());
                commentRecyclerViewService.notifyInemChanged(comment);
                showToastMessageOnThread(NikeApiErrorMessage.getErrorMessage(getApplicationContext(), errorCode));
            }
        });
    }

    /**
     * liked is the state the info view already shows after the tap. The server value wins on
     * success; on any error the view is set to !liked, e.g. a tap that showed liked=true returns
     * to false.
     */
    private void requestGetLikeFanBoard(final boolean liked) {
        contentFanBoardApiService.getFanBoardLike(fanBoard.fid, new ContentFanBoardApiService.OnContentFanBoardServiceEvent<Like>() {
            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(Like like) {
                fanBoardDetailInfoView.setLiked(like.isLike());
            }

            @Override
            public void onNetworkError(String statusCode) {
                fanBoardDetailInfoView.setLiked(!liked);
                showToastMessageOnThread(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(statusCode), false));
            }

            @Override
            public void onFailed(String errorCode) {
                fanBoardDetailInfoView.setLiked(!liked);
                showToastMessageOnThread(NikeApiErrorMessage.getErrorMessage(getApplicationContext(), errorCode));
            }
        });
    }

    /**
     * ObjectUtil.checkNotNull rejects the message before the loading dialog is shown, so an
     * unusable message makes no request.
     */
    private void requestPostComment(String msg) {
        if (!ObjectUtil.checkNotNull(msg)) return;
        showLoadingDialog();
        contentCommentApiService.postComment(fanBoard.cid, msg, new ContentCommentApiService.OnContentCommentServiceEvent<Reply>() {
            @Override
            public void onFinished() {
                hideLoadingDialog();
            }

            @Override
            public void onSuccess(Reply data) {
                // Clears the input only on success, so a failed post keeps the typed text for a
                // retry.
                replyEditView.clearMsg();
                fanBoardDetailInfoView.addAndSubComment(true);
                // The new comment goes in at index 0, at the top of the list, and the post's
                // comment count is raised to match.
                commentRecyclerViewService.add(0, data);
            }

            @Override
            public void onNetworkError(String statusCode) {
                showToastMessageOnThread(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(statusCode), false));
            }

            @Override
            public void onFailed(String errorCode) {
                showToastMessageOnThread(NikeApiErrorMessage.getErrorMessage(getApplicationContext(), errorCode));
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
                final ListDialog.OnEventListDialogListener listDialogListener = new ListDialog.OnEventListDialogListener() {
                    @Override
                    public void clickListDialog(String option) {
                        if (!ObjectUtil.checkNotNull(option)) return;
                        // Only the option strings "delete" and "report" do anything; any other
                        // value from the dialog is ignored.
                        switch (option) {
                            case "delete":
                                requestDeleteFanBoard();
                                break;
                            case "report":
                                // The report carries the post's fid, the type "fan_board" and the
                                // author's gid.
                                showDialogService.reportContentDialog(new Report(fanBoard.fid, "fan_board", fanBoard.gid));
                                break;
                        }

                    }
                };

                // isMaster on the author's gid picks the owner option list, which is how delete is
                // offered for the user's own post.
                if (isMaster(fanBoard.gid)) {
                    showDialogService.listDialog("content", contentOptions.getFanBoardMy(), null, listDialogListener);
                } else {
                    showDialogService.listDialog("content", contentOptions.getFanBoardAnother(), null, listDialogListener);
                }
            }
        });

        fanBoardDetailInfoView.setClickListener(new FanBoardDetailInfoView.OnClickFanBoardListener() {
            @Override
            public void onClickLike(boolean liked) {
                // When UserPreference.isLogin returns false, the like the view already shows is
                // set back and no request is sent.
                if (!UserPreference.isLogin(getApplicationContext(), getSupportFragmentManager(), null)) {
                    fanBoardDetailInfoView.setLiked(!liked);
                    return;
                }
                requestGetLikeFanBoard(liked);
            }

            @Override
            public void onClickUser(FanBoard fanBoard) {
                // Uses the FanBoard passed by the view, which shadows the field, to open the
                // author's profile.
                if (fanBoard == null) return;
                startActivityService.userProfileActivity(new BaseUser(fanBoard.gid, fanBoard.name, fanBoard.userThumb));
            }
        });

        replyEditView.setClickListener(new ReplyEditView.OnClickReplyEditListener() {
            @Override
            public void onClickPostReply(String msg) {
                // Posting needs a login; otherwise nothing is sent and the typed text stays.
                if (!UserPreference.isLogin(getApplicationContext(), getSupportFragmentManager(), null)) return;
                requestPostComment(msg);
            }
        });
        // When the soft keyboard hides, focus is cleared from the reply input.
        KeyboardUtil.addKeyboardToggleListener(this, new KeyboardUtil.SoftKeyboardToggleListener() {
            @Override
            public void onToggleSoftKeyboard(boolean isVisible) {
                if (!isVisible) {
                    replyEditView.onClearFocus();
                }
            }
        });
    }

    @Override
    protected void findViews() {
        rootScrollView = findViewById(R.id.nested_scroll_view_fan_board_detail_activity__root);
        titleToolbar = findViewById(R.id.toolbar_fan_board_detail_activity__title);
        fanBoardDetailInfoView = findViewById(R.id.view_fan_board_detail_activity__info);
        commentRecyclerView = findViewById(R.id.recycler_view_fan_board_detail_activity__comment);
        replyEditView = findViewById(R.id.view_fan_board_detail_activity__reply);

    }

    @Override
    protected void loadData() {
        requestGetFanBoard();
    }

    @Override
    protected boolean isValidLaunch() {
        // fanBoard is created even when the extra is missing, and the launch is reported valid
        // only when the id passes checkNotNull.
        String fid = getIntent().getStringExtra("id");
        fanBoard = new FanBoard(fid);
        return ObjectUtil.checkNotNull(fid);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onBackPressed() {
        // While the emoji panel of the reply view is open, back only clears its focus instead of
        // leaving the screen.
        if (replyEditView.isEmojiRootView()) {
            replyEditView.onClearFocus();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected String getScreenTag() {
        return TAG;
    }

    @Override
    protected void bindViewData() {
        titleToolbar.setTitleText(getString(R.string.str_fanboard));
        // The toolbar's option icon opens the post's delete/report dialog handled in
        // bindListeners.
        titleToolbar.setOptionImage(R.drawable.ic_mod_24_w);
    }

    @Override
    protected void initServices() {
        contentFanBoardApiService = new ContentFanBoardApiService(getApplicationContext(), this);
        contentCommentApiService = new ContentCommentApiService(getApplicationContext(), this);
        // The adapter gets a listener for like, more and user taps on each comment row; each
        // handler returns early on a null comment.
        commentRecyclerViewService = new RecyclerViewService<>(getApplicationContext(), this, commentRecyclerView, new CommentListAdapter(getApplicationContext(), new ReplyView.OnClickReplyListener() {
            @Override
            public void onClickLike(Reply comment) {
                if (comment == null) return;
                // Same undo as for the post: a logged-out tap flips the comment's like flag back
                // and redraws the row without a request.
                if (!UserPreference.isLogin(getApplicationContext(), getSupportFragmentManager(), null)) {
                    comment.updateLike(!comment.isLiked());
                    commentRecyclerViewService.notifyInemChanged(comment);
                    return;
                }
                requestGetLikeComment(comment);
            }

            @Override
            public void onClickMore(final Reply comment) {
                // The login check comes before the null check, so a logged-out user gets no menu
                // at all, not even report.
                if (!UserPreference.isLogin(getApplicationContext(), getSupportFragmentManager(), null)) return;
                if (comment == null) return;
                final ListDialog.OnEventListDialogListener listDialogListener = new ListDialog.OnEventListDialogListener() {
                    @Override
                    public void clickListDialog(String option) {
                        if (!ObjectUtil.checkNotNull(option)) return;
                        switch (option) {
                            case "delete":
                                requestDeleteComment(comment);
                                break;
                            case "report":
                                // A comment report carries the comment id, the type "comment" and
                                // the commenter's gid.
                                showDialogService.reportContentDialog(new Report(comment.id, "comment", comment.gid));
                                break;
                        }

                    }
                };
                // Owners get getCommentMy; everyone else gets getCommonAnother.
                if (isMaster(comment.gid)) {
                    showDialogService.listDialog("content", contentOptions.getCommentMy(), null, listDialogListener);
                } else {
                    showDialogService.listDialog("content", contentOptions.getCommonAnother(), null, listDialogListener);
                }
            }

            @Override
            public void onClickUser(Reply comment) {
                if (comment == null) return;
                startActivityService.userProfileActivity(new BaseUser(comment.gid, comment.name, comment.userThumb));
            }
        }));

        // The comment list sits inside the root NestedScrollView, so paging is driven by that
        // view's scrolling. The service reports the next page number, which goes straight to
        // requestGetComments.
        commentRecyclerViewService.setOnScrollChangeListener(rootScrollView, 20, new RecyclerViewService.RecyclerViewModuleNestedListener() {
            @Override
            public void onRequestNextPage(int page) {
                requestGetComments(page);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fan_board_detail;
    }


}

/*
 * Shows one feed post with its paged comment list and lets the user like, comment on, delete,
 * report, share or edit it. The launch "id" extra becomes a placeholder Feed, and loadData fetches
 * the full post from the server. The server copy replaces the `feed` field and only then requests
 * comment page 1; later pages are requested when the outer scroll view reports that the next page
 * is needed. The `feed` field is the shared state that the handlers read: its pid addresses the
 * post, its cid addresses its comments, and its gid decides ownership. Actions that change data
 * first check login, and like toggles set the icon or model to the opposite state when the check
 * or the request fails.
 */
package com.dradelix.nike.ui.activity;

import android.content.Intent;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.BaseList;
import com.dradelix.nike.data.model.NullData;
import com.dradelix.nike.data.model.contents.feed.Feed;
import com.dradelix.nike.data.model.contents.reply.Reply;
import com.dradelix.nike.data.model.option.ContentOptions;
import com.dradelix.nike.data.model.relation.Like;
import com.dradelix.nike.data.model.report.Report;
import com.dradelix.nike.data.model.toast.ToastMsg;
import com.dradelix.nike.data.model.user.BaseUser;
import com.dradelix.nike.data.preference.UserPreference;
import com.dradelix.nike.network.NikeApiErrorMessage;
import com.dradelix.nike.service.api.ContentCommentApiService;
import com.dradelix.nike.service.api.ContentFeedApiService;
import com.dradelix.nike.service.core.ShareSnsService;
import com.dradelix.nike.service.core.StartActivityService;
import com.dradelix.nike.service.view.RecyclerViewService;
import com.dradelix.nike.ui.adapter.recyclerview.CommentListAdapter;
import com.dradelix.nike.ui.dialog.ConfirmDialog;
import com.dradelix.nike.ui.dialog.ListDialog;
import com.dradelix.nike.ui.toolbar.ActivityTitleToolbar;
import com.dradelix.nike.ui.view.FeedDetailView;
import com.dradelix.nike.ui.view.ReplyEditView;
import com.dradelix.nike.ui.view.ReplyView;
import com.dradelix.nike.utils.GsonUtil;
import com.dradelix.nike.utils.HttpUtil;
import com.dradelix.nike.utils.KeyboardUtil;
import com.dradelix.nike.utils.ObjectUtil;

/**
 * Acts as the click target for the toolbar, the feed view, each reply row (the comment adapter is
 * built with this activity) and the reply editor, so every user action in the screen ends in one
 * of the handlers below.
 */
public class FeedDetailActivity extends BaseActivity implements
        ActivityTitleToolbar.OnClickActivityTitleViewListener, FeedDetailView.OnClickFeedDetailListener,
        ReplyView.OnClickReplyListener, ReplyEditView.OnClickReplyEditListener {
    /**
     * Returned by getScreenTag as the screen's identifier.
     */
    public static final String TAG = FeedDetailActivity.class.getSimpleName();

    private NestedScrollView rootScrollView;
    private ActivityTitleToolbar titleView;
    private FeedDetailView feedDetailView;
    private RecyclerView commentRecyclerView;
    private ReplyEditView replyEditView;

    /**
     * Owns the comment list adapter and its paging; the handlers below insert, remove and redraw
     * replies through it rather than through the adapter.
     */
    private RecyclerViewService<Reply> commentRecyclerViewService;

    /**
     * Starts as a placeholder built from the launch id in isValidLaunch, and is swapped for the
     * server's copy in requestGetFeed. Every later handler reads the current object, so fields
     * such as cid, gid and thumb come from the server copy.
     */
    private Feed feed;

    private ContentFeedApiService contentFeedApiService;
    private ContentCommentApiService contentCommentApiService;
    private ShareSnsService shareSnsService;

    /**
     * Supplies the action lists for the option dialogs, choosing between the owner's and another
     * user's set.
     */
    private ContentOptions contentOptions = new ContentOptions();

    // ============================================================================
    // [Base]
    // ============================================================================

    @Override
    protected void initData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feed_detail;
    }

    @Override
    protected String getScreenTag() {
        return TAG;
    }

    @Override
    protected boolean isValidLaunch() {
        final String id = getIntent().getStringExtra("id");
        // The placeholder is assigned before the id is checked, so `feed` is non-null even when
        // the launch is rejected.
        feed = new Feed(id);
        // Launch validity rests on the id extra alone; a missing id fails here before any request
        // is made.
        return ObjectUtil.checkNotNull(id);
    }

    @Override
    protected void findViews() {
        rootScrollView = findViewById(R.id.nested_scroll_view_feed_detail_activity__root);
        titleView = findViewById(R.id.view_feed_detail_activity__title);
        feedDetailView = findViewById(R.id.view_feed_detail_activity__info);
        commentRecyclerView = findViewById(R.id.recycler_view_feed_detail_activity__comment);
        replyEditView = findViewById(R.id.view_feed_detail_activity__comment);
    }

    @Override
    protected void bindViewData() {
        titleView.setTitleText(getString(R.string.str_feed));
        titleView.setOptionImage(R.drawable.ic_mod_24_w);
    }

    @Override
    protected void initServices() {
        contentFeedApiService = new ContentFeedApiService(getApplicationContext(), this);
        contentCommentApiService = new ContentCommentApiService(getApplicationContext(), this);
        shareSnsService = new ShareSnsService(getApplicationContext(), this);

        // The adapter receives this activity, which is how reply row clicks reach
        // onClickUser(Reply) and onClickLike(Reply).
        commentRecyclerViewService = new RecyclerViewService<>(getApplicationContext(), this, commentRecyclerView,
                new CommentListAdapter(getApplicationContext(), this));
        // Paging is tied to the outer nested scroll view rather than to the list itself. The page
        // number the service computes is passed unchanged to requestGetComments.
        commentRecyclerViewService.setOnScrollChangeListener(rootScrollView, 20, new RecyclerViewService.RecyclerViewModuleNestedListener() {
            @Override
            public void onRequestNextPage(int page) {
                requestGetComments(page);
            }
        });
    }

    @Override
    protected void bindListeners() {
        titleView.setClickListener(this);
        feedDetailView.setClickListener(this);
        replyEditView.setClickListener(this);

        KeyboardUtil.addKeyboardToggleListener(this, new KeyboardUtil.SoftKeyboardToggleListener() {
            @Override
            public void onToggleSoftKeyboard(boolean isVisible) {
                // Closing the soft keyboard also drops focus from the reply editor, so the editor
                // does not stay in its typing state with no keyboard.
                if (!isVisible) {
                    replyEditView.onClearFocus();
                }
            }
        });
    }

    @Override
    protected void loadData() {
        requestGetFeed();
    }

    /**
     * Merges an edited post back into the screen. Only desc and hashTagList are copied into the
     * current feed, so fields such as author and thumb stay as loaded. When the "feed" JSON extra
     * does not parse to a Feed, the view is left unchanged.
     */
    private void onActivityResultRefreshItem(final int requestCode, final Intent data) {
        if (requestCode == StartActivityService.REQUEST_FEED_UPLOAD) {
            final String content = data.getStringExtra("feed");
            final Feed feed = GsonUtil.jsonStringToObject(content, Feed.class);
            if (feed != null) {
                this.feed.desc = feed.desc;
                this.feed.hashTagList = feed.hashTagList;
                feedDetailView.initInfo(this.feed);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results whose result code equals REQUEST_REFRESH_ITEM are handled; any other result
        // code is ignored here.
        if (resultCode == StartActivityService.REQUEST_REFRESH_ITEM) {
            onActivityResultRefreshItem(requestCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // While the editor's emoji panel is showing, back only clears the editor focus and
        // consumes the press; a second back closes the activity.
        if (replyEditView.isEmojiRootView()) {
            replyEditView.onClearFocus();
        } else {
            super.onBackPressed();
        }
    }

    // ============================================================================
    // [ActivityTitleToolbar.OnClickActivityTitleViewListener]
    // ============================================================================

    @Override
    public void onClickBack() {
        finish();
    }

    // ============================================================================
    // [FeedDetailView.OnClickFeedDetailListener]
    // ============================================================================

    @Override
    public void onClickHashTag(String hashTag) {
        // A null or empty hashtag opens nothing; otherwise discovery is opened for that tag with
        // the "feed" scope string.
        if (!ObjectUtil.checkNotNull(hashTag)) return;
        startActivityService.discoveryActivity(hashTag, "feed");
    }

    @Override
    public void onClickUser() {
        // The author's profile is built from the gid, name and userThumb of the currently loaded
        // feed.
        startActivityService.userProfileActivity(new BaseUser(feed.gid, feed.name, feed.userThumb));
    }

    @Override
    public void onClickMore(Reply comment) {
        // The login check runs before the null check, so a logged-out user gets no dialog even for
        // a valid comment.
        if (!UserPreference.isLogin(getApplicationContext(), getSupportFragmentManager(), null)) return;
        if (comment == null) return;

        final ListDialog.OnEventListDialogListener listener = new ListDialog.OnEventListDialogListener() {
            @Override
            public void clickListDialog(String action) {
                if (!ObjectUtil.checkNotNull(action)) return;
                switch (action) {
                    case "delete":
                        requestDeleteComment(comment);
                        break;
                    case "report":
                        showDialogService.reportContentDialog(new Report(comment.id, "comment", comment.gid));
                        break;
                    default:
                        break;
                }
            }
        };
        // The option list depends on whether the comment's gid belongs to the current user, so
        // owners see their own actions and others see the shared list.
        if (isMaster(comment.gid)) {
            showDialogService.listDialog("content", contentOptions.getCommentMy(), null, listener);
        } else {
            showDialogService.listDialog("content", contentOptions.getCommonAnother(), null, listener);
        }
    }

    @Override
    public void onClickLike(boolean isLiked) {
        // When not logged in, the icon is set to the opposite of the state the click reported and
        // no request is sent. For example, a click reporting true leaves the icon showing false.
        if (!UserPreference.isLogin(getApplicationContext(), getSupportFragmentManager(), null)) {
            feedDetailView.setLikeImage(!isLiked);
            return;
        }
        requestGetLikeFeed(isLiked);
    }

    @Override
    public void onClickPhoto() {
        // Opens the full-size image for the feed's thumb field.
        startActivityService.imageExtensionActivity(feed.thumb);
    }

    @Override
    public void onClickOption() {
        if (!UserPreference.isLogin(getApplicationContext(), getSupportFragmentManager(), null)) return;
        final ListDialog.OnEventListDialogListener listener = new ListDialog.OnEventListDialogListener() {
            @Override
            public void clickListDialog(String action) {
                if (!ObjectUtil.checkNotNull(action)) return;
                switch (action) {
                    case "share":
                        // Shares with the "posts" type, the post id and description, and an empty
                        // third argument.
                        shareSnsService.sharePosts("posts", feed.pid, "", feed.desc);
                        break;
                    case "modify":
                        // Opens the edit screen. When its result comes back with
                        // REQUEST_FEED_UPLOAD and the refresh result code,
                        // onActivityResultRefreshItem copies the edited text and tags into this
                        // screen.
                        startActivityService.feedUploadModifyActivity(feed);
                        break;
                    case "delete":
                        requestDeleteFeed();
                        break;
                    case "report":
                        showDialogService.reportContentDialog(new Report(feed.pid, "post", feed.gid));
                        break;
                    default:
                        break;
                }
            }
        };
        // Ownership is decided by the post's gid, which selects the owner's or another user's
        // option set.
        if (isMaster(feed.gid)) {
            showDialogService.listDialog("content", contentOptions.getFeedMy(), null, listener);
        } else {
            showDialogService.listDialog("content", contentOptions.getFeedAnother(), null, listener);
        }
    }

    // ============================================================================
    // [ReplyView.OnClickReplyListener]
    // ============================================================================

    @Override
    public void onClickUser(Reply comment) {
        if (comment == null) return;
        startActivityService.userProfileActivity(new BaseUser(comment.gid, comment.name, comment.userThumb));
    }

    @Override
    public void onClickLike(Reply comment) {
        if (comment == null) return;
        // When not logged in, the comment's like flag is flipped from its current value and its
        // row is redrawn, and no request is sent.
        if (!UserPreference.isLogin(getApplicationContext(), getSupportFragmentManager(), null)) {
            comment.updateLike(!comment.isLiked());
            commentRecyclerViewService.notifyInemChanged(comment);
            return;
        } else {
            requestGetLikeComment(comment);
        }
    }

    // ============================================================================
    // [ReplyEditView.OnClickReplyEditListener]
    // ============================================================================

    @Override
    public void onClickPostReply(String comment) {
        // Posting requires login; the text is validated in requestPostComment.
        if (!UserPreference.isLogin(getApplicationContext(), getSupportFragmentManager(), null)) return;
        requestPostComment(comment);
    }

    // ============================================================================
    // [RequestApi]
    // ============================================================================

    private void requestPostComment(final String comment) {
        // Null or empty text returns before the loading dialog is shown, so there is nothing to
        // hide afterwards.
        if (!ObjectUtil.checkNotNull(comment)) return;
        showLoadingDialog();
        // The comment is attached to the post's cid. On success the editor is cleared, the visible
        // count goes up by one and the server's reply is inserted at index 0, so it appears first.
        contentCommentApiService.postComment(feed.cid, comment, new ContentCommentApiService.OnContentCommentServiceEvent<Reply>() {
            @Override
            public void onSuccess(Reply comment) {
                replyEditView.clearMsg();
                feedDetailView.addAndSubComment(true);
                commentRecyclerViewService.add(0, comment);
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
        if (comment == null) return;
        showLoadingDialog();
        // On success the count goes down by one and the same Reply object the row holds is removed
        // from the list.
        contentCommentApiService.deleteComment(comment.id, new ContentCommentApiService.OnContentCommentServiceEvent<NullData>() {
            @Override
            public void onSuccess(NullData nullData) {
                feedDetailView.addAndSubComment(false);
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

    private void requestDeleteFeed() {
        showLoadingDialog();
        // A successful delete shows a success toast and closes the screen, since the post no
        // longer exists. On failure the screen stays open with an error toast.
        contentFeedApiService.deleteFeed(feed.pid, new ContentFeedApiService.OnContentFeedServiceEvent<NullData>() {
            @Override
            public void onSuccess(NullData nullData) {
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

    private void requestGetFeed() {
        showLoadingDialog();
        // Fetches the post by the placeholder's pid. The loading dialog is shown before the call
        // and hidden in onFinished.
        contentFeedApiService.getFeed(feed.pid, new ContentFeedApiService.OnContentFeedServiceEvent<Feed>() {
            @Override
            public void onSuccess(Feed feed) {
                // The server copy replaces the field. Comment page 1 is requested only after this,
                // so getComments uses the cid from this copy.
                FeedDetailActivity.this.feed = feed;
                titleView.setTitleText(feed.name);
                feedDetailView.initInfo(feed);

                requestGetComments(1);
            }

            @Override
            public void onFailed(String errorCode) {
                final ToastMsg toastMsg = NikeApiErrorMessage.getErrorMessage(getApplicationContext(), errorCode);
                showToastMessageOnThread(toastMsg);
                // When the error says the content does not exist, a confirm dialog with the same
                // message is shown and confirming closes the screen. Other failures only toast and
                // leave the screen open.
                if (NikeApiErrorMessage.isNotExistContent(errorCode)) {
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
                showToastMessageOnThread(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(statusCode), false));
            }

            @Override
            public void onFinished() {
                hideLoadingDialog();
            }
        });
    }

    private void requestGetComments(final int page) {
        showLoadingDialog();
        // Requests one page of comments for the post's cid, showing the loading dialog for every
        // page including scroll-driven ones.
        contentCommentApiService.getComments(feed.cid, null, page, 20, new ContentCommentApiService.OnContentCommentServiceEvent<BaseList<Reply>>() {
            @Override
            public void onSuccess(BaseList<Reply> comments) {
                // The page number goes to addList together with the list, so the service knows
                // which page the replies belong to.
                commentRecyclerViewService.addList(page, comments.list);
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

    private void requestGetLikeFeed(final boolean isLiked) {
        // Runs without a loading dialog. The like state shown comes from the server's answer, not
        // from the isLiked value the click reported.
        contentFeedApiService.getFeedLike(feed.pid, new ContentFeedApiService.OnContentFeedServiceEvent<Like>() {
            @Override
            public void onSuccess(Like like) {
                feedDetailView.setLikeImage(like.isLike());
            }

            @Override
            public void onFailed(String errorCode) {
                // On failure the icon is set to the opposite of the reported state. A network
                // error does the same below.
                feedDetailView.setLikeImage(!isLiked);
                showToastMessageOnThread(NikeApiErrorMessage.getErrorMessage(getApplicationContext(), errorCode));
            }

            @Override
            public void onNetworkError(String statusCode) {
                feedDetailView.setLikeImage(!isLiked);
                showToastMessageOnThread(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(statusCode), false));
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void requestGetLikeComment(final Reply comment) {
        if (comment == null) return;
        // Like state comes from the server's answer on success. On failure or network error the
        // comment's current flag is flipped and its row redrawn before the toast.
        contentCommentApiService.getCommentLike(comment.id, new ContentCommentApiService.OnContentCommentServiceEvent<Like>() {
            @Override
            public void onSuccess(Like like) {
                comment.updateLike(like.isLike());
                commentRecyclerViewService.notifyInemChanged(comment);
            }

            @Override
            public void onFailed(String errorCode) {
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

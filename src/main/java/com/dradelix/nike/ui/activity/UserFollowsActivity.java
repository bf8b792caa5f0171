/*
 * Shows a paged, searchable list of the users who follow, or are followed by, the user named by
 * the gid intent extra, with a follow toggle on each row. The type extra sets the title and search
 * hint in bindViewData and picks which request requestGetFollow makes. Page 1 is fetched on load,
 * on pull to refresh and on each search; later pages come from the recycler service's scroll
 * listener, 20 rows at a time. When a list request finishes, the empty-list text is set from the
 * adapter's item count. Follow taps request the opposite of the row's state and write the server's
 * answer back into that row.
 */
package com.dradelix.nike.ui.activity;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.BaseList;
import com.dradelix.nike.data.model.relation.IsFollow;
import com.dradelix.nike.data.model.toast.ToastMsg;
import com.dradelix.nike.data.model.user.UserFollow;
import com.dradelix.nike.data.preference.UserPreference;
import com.dradelix.nike.network.NikeApiErrorMessage;
import com.dradelix.nike.service.api.UserRelationApiService;
import com.dradelix.nike.service.view.RecyclerViewService;
import com.dradelix.nike.ui.adapter.recyclerview.UserFollowListAdapter;
import com.dradelix.nike.ui.custom.CustomSwipeToRefreshView;
import com.dradelix.nike.ui.dialog.YesOrNoDialog;
import com.dradelix.nike.ui.toolbar.ActivityTitleToolbar;
import com.dradelix.nike.ui.view.EditSearchView;
import com.dradelix.nike.ui.view.UserFollowItemView;
import com.dradelix.nike.utils.HttpUtil;
import com.dradelix.nike.utils.ObjectUtil;

public class UserFollowsActivity extends BaseActivity implements
        UserFollowItemView.OnClickUserFollowItemListener,
        EditSearchView.OnClickEditSearchListener,
        ActivityTitleToolbar.OnClickActivityTitleViewListener {

    public static final String TAG = UserFollowsActivity.class.getSimpleName();
    /**
     * The two values expected in the type extra.
     */
    public static final String TYPE_FOLLOWER = "follower";
    public static final String TYPE_FOLLOWING = "following";

    /* Services */
    private UserRelationApiService userRelationApiService;
    /**
     * Owns the adapter and paging; its scroll listener drives next-page requests.
     */
    private RecyclerViewService<UserFollow> userFollowRecyclerViewService;

    /* Views */
    private CustomSwipeToRefreshView swipeRefreshLayout;
    /**
     * Passed into the recycler service, so it must be found before initServices runs.
     */
    private RecyclerView followRecyclerView;
    private ActivityTitleToolbar titleView;
    private EditSearchView editSearchView;
    private TextView listEmptyText;

    /* Data */
    private String gid;
    /**
     * The initial value is overwritten by the type extra in isValidLaunch.
     */
    private String type = TYPE_FOLLOWER;
    /**
     * Null until the first editor action, then kept for later pages and refreshes.
     */
    private String search;

    @Override
    protected String getScreenTag() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_follows;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindViewData() {
        // Any value other than the two constants falls back to the following texts.
        switch (type) {
            case TYPE_FOLLOWER: {
                titleView.setTitleText(getString(R.string.str_follower));
                editSearchView.setEditHintText(getString(R.string.str_sen_674));
                break;
            }

            case TYPE_FOLLOWING: {
                titleView.setTitleText(getString(R.string.str_following));
                editSearchView.setEditHintText(getString(R.string.str_sen_778));
                break;
            }

            default: {
                titleView.setTitleText(getString(R.string.str_following));
                editSearchView.setEditHintText(getString(R.string.str_sen_778));
                break;
            }
        }
    }

    @Override
    protected void initServices() {
        /* Service */
        userRelationApiService = new UserRelationApiService(getApplicationContext(), this);
        // The adapter also receives this activity, and followRecyclerView must already be set by
        // findViews.
        userFollowRecyclerViewService = new RecyclerViewService<>(
                getApplicationContext(),
                this,
                followRecyclerView,
                new UserFollowListAdapter(
                        getApplicationContext(),
                        this
                )
        );
        // 20 matches the page size sent with each list request; the page the service asks for goes
        // straight to requestGetFollow.
        userFollowRecyclerViewService.addOnScrollListener(20, new RecyclerViewService.RecyclerViewModuleListener() {
            @Override
            public void onRequestNextPage(int nextPage) {
                requestGetFollow(nextPage);
            }
        });
    }

    @Override
    protected void bindListeners() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1; the spinner is turned off right after the request
                // starts, leaving the loading dialog as the progress sign.
                requestGetFollow(1);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        titleView.setClickListener(this);
        editSearchView.setClickListener(this);
    }

    @Override
    protected void findViews() {
        swipeRefreshLayout = findViewById(R.id.view_user_follows_activity__swipe_refresh);
        titleView = findViewById(R.id.view_user_follows_activity__title);
        editSearchView = findViewById(R.id.edit_user_follows_activity__search);
        listEmptyText = findViewById(R.id.text_user_follows_activity__list_empty);
        followRecyclerView = findViewById(R.id.recycler_view_user_follows_activity__follow);
    }

    @Override
    protected void loadData() {
        requestGetFollow(1);
    }

    @Override
    protected boolean isValidLaunch() {
        // Both extras are read here; the launch is accepted only when gid passes
        // ObjectUtil.checkNotNull, while type is taken as given.
        gid = getIntent().getStringExtra("gid");
        type = getIntent().getStringExtra("type");
        return ObjectUtil.checkNotNull(gid);
    }

    /*
     * Action.
     * */

    private void onListEmpty(String emptyString) {
        // An empty string clears the message when rows exist.
        listEmptyText.setText(emptyString);
    }

    /*
     *
     * Listener
     *
     * */

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onClickOption() {
        
    }

    @Override
    public void onClickEditorAction(String input) {
        // The query is stored before requesting so this and later page requests carry it; a new
        // search always restarts at page 1.
        search = input;
        requestGetFollow(1);
    }

    @Override
    public void onClickFollow(final UserFollow userFollow) {
        // Stops here when UserPreference.isLogin reports no login; it is also given the fragment
        // manager.
        if (!UserPreference.isLogin(
                getApplicationContext(),
                getSupportFragmentManager(),
                null
        )) {
            return;
        }

        // Following needs no confirmation but unfollowing asks first; both paths call
        // requestPostFollow, which requests the opposite of isFollowing.
        if (!userFollow.isFollowing) {
            requestPostFollow(userFollow);
        } else {
            showDialogService.yesOrNoDialog(
                    getString(R.string.str_sen_624),
                    new YesOrNoDialog.OnClickYesOrNoListener() {
                        @Override
                        public void onClickYes() {
                            requestPostFollow(userFollow);
                        }

                        @Override
                        public void onClickNo() {

                        }
                    }
            );
        }
    }

    @Override
    public void onClickUser(UserFollow userFollow) {
        if (userFollow == null) {
            return;
        }

        // Opens the tapped row's profile; a null row is ignored above.
        startActivityService.userProfileActivity(userFollow);
    }

    /*
     *
     * Network
     *
     * */

    private void requestGetFollow(int nextPage) {
        // A type matching neither constant sends no request.
        switch (type) {
            case TYPE_FOLLOWER: {
                requestGetFollower(nextPage);
                break;
            }

            case TYPE_FOLLOWING: {
                requestGetFollowing(nextPage);
                break;
            }
        }
    }

    private void requestGetFollower(final int nextPage) {
        showLoadingDialog();
        // Sends gid, the current search, the page and the page size 20.
        userRelationApiService.getFollowers(gid, search, nextPage, 20, new UserRelationApiService.OnUserRelationServiceEvent<BaseList<UserFollow>>() {
            @Override
            public void onSuccess(BaseList<UserFollow> data) {
                // The page number goes with the rows so the recycler service can place them; pages
                // after 1 come from its scroll listener.
                userFollowRecyclerViewService.addList(nextPage, data.list);
            }

            @Override
            public void onFailed(String errorMessage) {
                showToastMessageOnThread(NikeApiErrorMessage.getErrorMessage(
                        getApplicationContext(),
                        errorMessage
                ));
            }

            @Override
            public void onNetworkError(String errorMessage) {
                showToastMessageOnThread(new ToastMsg(
                        HttpUtil.getMsgByHttpStatusCode(errorMessage),
                        false
                ));
            }

            @Override
            public void onFinished() {
                hideLoadingDialog();
                // Uses the adapter count after this request: zero rows shows str_sen_625, any rows
                // clear the text.
                onListEmpty(
                        (userFollowRecyclerViewService.getAdapter().getItemCount() > 0)
                                ? ""
                                : getString(R.string.str_sen_625)
                );
            }
        });
    }

    private void requestGetFollowing(final int nextPage) {
        showLoadingDialog();
        userRelationApiService.getFollowings(gid, search, nextPage, 20, new UserRelationApiService.OnUserRelationServiceEvent<BaseList<UserFollow>>() {
            @Override
            public void onSuccess(BaseList<UserFollow> data) {
                userFollowRecyclerViewService.addList(nextPage, data.list);
            }

            @Override
            public void onFailed(String errorMessage) {
                // Failures leave the list as it was; the empty text is still refreshed in
                // onFinished.
                showToastMessageOnThread(NikeApiErrorMessage.getErrorMessage(
                        getApplicationContext(),
                        errorMessage
                ));
            }

            @Override
            public void onNetworkError(String errorMessage) {
                showToastMessageOnThread(new ToastMsg(
                        HttpUtil.getMsgByHttpStatusCode(errorMessage),
                        false
                ));
            }

            @Override
            public void onFinished() {
                hideLoadingDialog();
                // The following list uses str_empty rather than the follower message.
                onListEmpty(
                        (userFollowRecyclerViewService.getAdapter().getItemCount() > 0)
                              ? ""
                                : getString(R.string.str_empty)
                );
            }
        });
    }

    private void requestPostFollow(final UserFollow userFollow) {
        if (userFollow == null) {
            return;
        }

        showLoadingDialog();
        // Sends the opposite of the row's state as the wanted state, e.g. a row with isFollowing
        // true asks for false, an unfollow; the second argument is null.
        userRelationApiService.postFollow(userFollow, null, !userFollow.isFollowing, new UserRelationApiService.OnUserRelationServiceEvent<IsFollow>() {
            @Override
            public void onSuccess(IsFollow data) {
                // Stores the state the server returned, not the one requested, so the row shows
                // what the server settled on, then redraws that row.
                userFollow.isFollowing = data.isFollowing;
                userFollowRecyclerViewService.notifyInemChanged(userFollow);
            }

            @Override
            public void onFailed(String errorMessage) {
                showToastMessageOnThread(NikeApiErrorMessage.getErrorMessage(
                        getApplicationContext(),
                        errorMessage
                ));
            }

            @Override
            public void onNetworkError(String errorMessage) {
                showToastMessageOnThread(new ToastMsg(
                        HttpUtil.getMsgByHttpStatusCode(errorMessage),
                        false
                ));
            }

            @Override
            public void onFinished() {
                // Hides the dialog shown before the request; the row is unchanged unless onSuccess
                // ran.
                hideLoadingDialog();
            }
        });
    }
}

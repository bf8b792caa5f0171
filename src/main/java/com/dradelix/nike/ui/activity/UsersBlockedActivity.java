/*
 * Shows the users this account has blocked, lets the user filter them by name, and sends
 * block-state changes to the server. loadData starts getBlockUsers, whose success callback fills
 * both the full list and the displayed list and hands the rows to the recycler service. A search
 * from the edit view rebuilds the displayed list from the full list and resubmits it. Row
 * callbacks either open the user's profile or post the row's isBlocked flag, inverting that flag
 * and redrawing the row when the request fails.
 */
package com.dradelix.nike.ui.activity;

import androidx.recyclerview.widget.RecyclerView;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.BaseList;
import com.dradelix.nike.data.model.NullData;
import com.dradelix.nike.data.model.toast.ToastMsg;
import com.dradelix.nike.data.model.user.UserBlocked;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.network.NikeApiErrorMessage;
import com.dradelix.nike.service.api.UserRelationApiService;
import com.dradelix.nike.service.view.RecyclerViewService;
import com.dradelix.nike.ui.adapter.recyclerview.UserBlockListAdapter;
import com.dradelix.nike.ui.toolbar.ActivityTitleToolbar;
import com.dradelix.nike.ui.view.EditSearchView;
import com.dradelix.nike.ui.view.UserBlockItemView;
import com.dradelix.nike.utils.HttpUtil;
import com.dradelix.nike.utils.ObjectUtil;

import java.util.ArrayList;
import java.util.List;

public class UsersBlockedActivity extends BaseActivity
        implements UserBlockItemView.OnClickUserBlockItemListener, EditSearchView.OnClickEditSearchListener,
        ActivityTitleToolbar.OnClickActivityTitleViewListener {

    public static final String TAG = UsersBlockedActivity.class.getSimpleName();

    /** Service */
    private UserRelationApiService userRelationApiService;

    /**
     * Wraps usersRecyclerView and the block-list adapter; both the fetch result and each search
     * result reach the screen through its addList call.
     */
    private RecyclerViewService<UserBlocked> usersRecyclerViewService;

    /** View */
    private ActivityTitleToolbar titleToolbar;

    private EditSearchView editSearchView;

    private RecyclerView usersRecyclerView;

    /** Data */
    private List<UserBlocked> baseUserBlockedList = new ArrayList<>();

    /**
     * The subset of the full server list that matches the latest search text, rebuilt from scratch
     * on each search.
     */
    private List<UserBlocked> showUserBlockedList = new ArrayList<>();

    @Override
    protected String getScreenTag() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_users_blocked;
    }

    @Override
    protected boolean isValidLaunch() {
        return true;
    }

    @Override
    protected void findViews() {
        titleToolbar = (ActivityTitleToolbar) findViewById(R.id.toolbar_users_blocked_activity__title);
        editSearchView = (EditSearchView) findViewById(R.id.view_users_blocked_activity__search);
        usersRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_users_blocked_activity__users);
    }

    @Override
    protected void bindViewData() {
        titleToolbar.setTitleText(getString(R.string.str_block_user));
        editSearchView.setEditHintText(getString(R.string.str_search));
    }

    @Override
    protected void initServices() {
        userRelationApiService = new UserRelationApiService(getApplicationContext(), this);
        // Passes usersRecyclerView, so findViews must already have assigned it or the service
        // receives null. The adapter receives this activity, which implements the row listener
        // interface.
        usersRecyclerViewService = new RecyclerViewService<UserBlocked>(getApplicationContext(), this,
                usersRecyclerView, new UserBlockListAdapter(getApplicationContext(), this));
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void bindListeners() {
        titleToolbar.setClickListener(this);
        editSearchView.setClickListener(this);
    }

    @Override
    protected void loadData() {
        getBlockUsers();
    }

    /**
     * Http
     */
    private void getBlockUsers() {
        // The loading dialog stays up until onFinished hides it, whichever of the three result
        // callbacks ran.
        showLoadingDialog();
        userRelationApiService.getBlocks(new UserRelationApiService.OnUserRelationServiceEvent<BaseList<UserBlocked>>() {
            @Override
            public void onSuccess(BaseList<UserBlocked> data) {
                // Both lists receive the same rows, so before any search the displayed list
                // matches the full list.
                baseUserBlockedList.addAll(data.list);
                showUserBlockedList.addAll(data.list);
                usersRecyclerViewService.addList(1, data.list);
            }

            @Override
            public void onNetworkError(String code) {
                showToastMessageOnThread(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(code), false));
            }

            @Override
            public void onFailed(String errorCode) {
                showToastMessageOnThread(NikeApiErrorMessage.getErrorMessage(getApplicationContext(), errorCode));
            }

            @Override
            public void onFinished() {
                hideLoadingDialog();
            }
        });
    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onClickOption() {
    }

    @Override
    public void onClickEditorAction(String editTx) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "onClickEditorAction " + editTx);
        }
        // If ObjectUtil.checkNotNull rejects the full list, the search is ignored and the current
        // rows stay on screen.
        if (!ObjectUtil.checkNotNull(baseUserBlockedList)) {
            return;
        }

        // Cleared first so each search starts from the full list instead of narrowing the previous
        // result.
        showUserBlockedList.clear();
        // Search text that checkNotNull rejects restores every blocked user.
        if (!ObjectUtil.checkNotNull(editTx)) {
            showUserBlockedList.addAll(baseUserBlockedList);
        } else {
            for (UserBlocked blocked : baseUserBlockedList) {
                // Case-sensitive substring match on the name, and a user whose name checkNotNull
                // rejects never matches. With the names "Anna" and "bob", the text "nn" keeps only
                // Anna, while "B" keeps neither.
                if (ObjectUtil.checkNotNull(blocked.name) && blocked.name.contains(editTx)) {
                    showUserBlockedList.add(blocked);
                }
            }
        }

        // The same list object is passed on every search; it was cleared and refilled in place
        // just above.
        usersRecyclerViewService.addList(1, showUserBlockedList);
    }

    @Override
    public void onClickUser(UserBlocked user) {
        if (user == null) {
            return;
        }
        startActivityService.userProfileActivity(user);
    }

    @Override
    public void onClickBlocked(UserBlocked blocked) {
        if (blocked == null) {
            return;
        }

        postBlockedUser(blocked);
    }

    public void postBlockedUser(final UserBlocked blockedUser) {
        if (blockedUser == null) {
            return;
        }

        showLoadingDialog();
        // Sends the row's current isBlocked value; a success changes nothing locally, so the row
        // keeps that value.
        userRelationApiService.postBlock(blockedUser, blockedUser.isBlocked,
                new UserRelationApiService.OnUserRelationServiceEvent<NullData>() {
                    @Override
                    public void onSuccess(NullData data) {
                        showToastMessageOnThread(new ToastMsg(getString(R.string.str_success), false));
                    }

                    @Override
                    public void onNetworkError(String code) {
                        showToastMessageOnThread(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(code), false));
                        // The flag is inverted and the row redrawn, undoing locally the value that
                        // was sent. onFailed below does the same for API errors.
                        blockedUser.isBlocked = !blockedUser.isBlocked;
                        usersRecyclerViewService.notifyInemChanged(blockedUser);
                    }

                    @Override
                    public void onFailed(String errorCode) {
                        showToastMessageOnThread(NikeApiErrorMessage.getErrorMessage(getApplicationContext(), errorCode));
                        blockedUser.isBlocked = !blockedUser.isBlocked;
                        usersRecyclerViewService.notifyInemChanged(blockedUser);
                    }

                    @Override
                    public void onFinished() {
                        hideLoadingDialog();
                    }
                });
    }
}

/*
 * Shows the user's coin balance and a paged coin history that can be filtered. The balance is
 * first drawn from the value UserService holds, then replaced by the wallet fetched in loadData.
 * History pages are requested with a date cursor: page 1 starts from the current UTC time, and the
 * "more" view asks for the next page from the date of the last loaded item. Choosing a filter in
 * the sort dialog stores it in sortingOptions and restarts from page 1, and RecyclerViewService
 * gathers the pages into the list.
 */
package com.dradelix.nike.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dradelix.nike.NikeConstants;
import com.dradelix.nike.R;
import com.dradelix.nike.data.model.BaseList;
import com.dradelix.nike.data.model.option.SortingOptions;
import com.dradelix.nike.data.model.toast.ToastMsg;
import com.dradelix.nike.data.model.user.UserWallet;
import com.dradelix.nike.data.model.user.UserWalletHistory;
import com.dradelix.nike.network.NikeApiErrorMessage;
import com.dradelix.nike.service.api.UserApiService;
import com.dradelix.nike.service.singleton.UserService;
import com.dradelix.nike.service.view.RecyclerViewService;
import com.dradelix.nike.ui.adapter.recyclerview.UserWalletHistoryListAdapter;
import com.dradelix.nike.ui.dialog.ListDialog;
import com.dradelix.nike.ui.toolbar.ActivityTitleToolbar;
import com.dradelix.nike.ui.view.UserWalletFrontView;
import com.dradelix.nike.utils.HttpUtil;
import com.dradelix.nike.utils.ObjectUtil;
import com.dradelix.nike.utils.TimeUtil;

import java.util.List;

/***********************************************************************************************************
 *
 * Class UserWalletActivity
 *
 ***********************************************************************************************************/

public class UserWalletActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = UserWalletActivity.class.getSimpleName ();

    // Views
    private ActivityTitleToolbar titleToolbar;

    private UserWalletFrontView userWalletFrontView;

    // RecyclerViews
    private RecyclerView historyRecyclerView;

    private View moreView;

    /**
     * The selected key is sent as the filter in every history request; initCoin resets it to
     * "all".
     */
    private SortingOptions sortingOptions = new SortingOptions ("all");

    // Services
    private UserApiService userApiService;
    private UserService userService;

    private RecyclerViewService<UserWalletHistory> userWalletHistoryRecyclerViewService;

    @Override
    protected String getScreenTag() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_wallet;
    }

    @Override
    protected boolean isValidLaunch() {
        return true;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initServices() {
        userApiService = new UserApiService (getApplicationContext (), this);

        userService = UserService.getInstance (getApplicationContext ());

        // Wraps historyRecyclerView and its adapter; addList and getListPage carry the paging
        // state that clickedMore relies on.
        userWalletHistoryRecyclerViewService = new RecyclerViewService<> (getApplicationContext (), this, historyRecyclerView, new UserWalletHistoryListAdapter (getApplicationContext ()));
    }

    @Override
    protected void findViews() {
        titleToolbar = (ActivityTitleToolbar) findViewById (R.id.toolbar_user_wallet_activity__title);

        userWalletFrontView = (UserWalletFrontView) findViewById (R.id.view_user_wallet_activity__wallet_front);

        historyRecyclerView = (RecyclerView) findViewById (R.id.recycler_view_user_wallet_activity__history);

        moreView = findViewById (R.id.container_user_wallet_activity__more);
    }

    @Override
    protected void bindViewData() {
        titleToolbar.setTitleText (getString (R.string.str_wallet));
        titleToolbar.setOptionImage (R.drawable.ic_sorting_24_w);

        initCoin ();
    }

    @Override
    protected void bindListeners() {
        titleToolbar.setClickListener (new ActivityTitleToolbar.OnClickActivityTitleViewListener () {
            @Override
            public void onClickBack() {
                finish ();
            }

            @Override
            public void onClickOption() {
                // The current filter is preselected; any pick replaces it and reloads from page 1.
                showDialogService.listDialog ("sort", sortingOptions.getUserWallet (), sortingOptions.selected, new ListDialog.OnEventListDialogListener () {
                    @Override
                    public void clickListDialog(String selected) {
                        sortingOptions.selected = selected;

                        requestGetWalletCoinHistories (null, 1);
                    }
                });
            }
        });

        userWalletFrontView.setClickListener (new UserWalletFrontView.OnClickUserWalletFrontListener () {
            @Override
            public void onClickBuyCoin() {
                // Buying coins opens billing; tapping the coin amount does nothing.
                startActivityService.billingActivity ();
            }

            @Override
            public void onClickCoin() {
            }
        });

        moreView.setOnClickListener (this);
    }

    // Override - View.OnClickListener
    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        int id = v.getId ();
        if (id == R.id.container_user_wallet_activity__more) {
            clickedMore ();
        }
    }

    @Override
    protected void loadData() {
        requestGetUserWallet ();
    }

    // Network
    private void requestGetUserWallet() {
        userService.requestGetUserWallet (true, new UserService.UserWalletListener () {
            @Override
            public void onRefreshUserWallet(UserWallet userWallet) {
                // A missing wallet shows a balance of 0 rather than leaving the cached value.
                if (userWallet == null) {
                    userWalletFrontView.initCoin (0);
                } else {
                    userWalletFrontView.initCoin (userWallet.coin);
                }
            }
        });
    }

    private void requestGetWalletCoinHistories(String dateLatest, int page) {
        // The first page starts from the current UTC time
        if (page == 1) {
            // Any cursor passed in is overwritten on page 1, which is why callers pass null there.
            dateLatest = TimeUtil.convertTimestampToIso (TimeUtil.getUtcTimeMillis (false), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        }

        showLoadingDialog ();

        // Requests "coin" history for the selected filter, older than the cursor, in pages of
        // USER_WALLET_PAGE_SIZE.
        userApiService.getWalletHistory ("coin", sortingOptions.selected, dateLatest, NikeConstants.USER_WALLET_PAGE_SIZE, new UserApiService.OnUserServiceEvent<BaseList<UserWalletHistory>> () {
            @Override
            public void onSuccess(BaseList<UserWalletHistory> baseList) {
                userWalletHistoryRecyclerViewService.addList (page, baseList.list);
            }

            @Override
            public void onFailed(String response) {
                showToastMessageOnThread (NikeApiErrorMessage.getErrorMessage (getApplicationContext (), response));
            }

            @Override
            public void onNetworkError(String errorCode) {
                showToastMessageOnThread (new ToastMsg (HttpUtil.getMsgByHttpStatusCode (errorCode), false));
            }

            @Override
            public void onFinished() {
                // Runs after success and failure alike: the "more" view shows while the list holds
                // any item and hides when it is empty.
                moreView.setVisibility (userWalletHistoryRecyclerViewService.getAdapter ().getItemCount () > 0 ? View.VISIBLE : View.GONE);

                hideLoadingDialog ();
            }
        });
    }

    // Render
    private void initCoin() {
        // Resets the filter so the first request and the sort dialog both start from "all".
        sortingOptions.selected = "all";

        userWalletFrontView.initCoin (userService.getUserCoin ());

        userWalletFrontView.setVisibleBuyCoin (true);

        requestGetWalletCoinHistories (null, 1);
    }

    // EventListener
    private void clickedMore() {
        List<UserWalletHistory> userWalletHistories = userWalletHistoryRecyclerViewService.getAdapter ().getItemList ();
        // With no items loaded it starts over at page 1; otherwise the date of the last item is
        // the cursor and the page number comes from the service, e.g. with 20 items loaded the
        // cursor is the 20th item's date.
        if (!ObjectUtil.checkNotNull (userWalletHistories)) {
            requestGetWalletCoinHistories (null, 1);
        } else {
            requestGetWalletCoinHistories (userWalletHistories.get (userWalletHistories.size () - 1).date, userWalletHistoryRecyclerViewService.getListPage ());
        }
    }
}

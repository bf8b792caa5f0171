/*
 * Shows the signed-in user's VIP accounts and VIP history as two paged card lists under a profile
 * header, and can overlay MainMyFragment on top of them. loadData and pull-to-refresh request page
 * 1 of both lists. The first page of each response stores its total count, and the scroll listener
 * compares these totals against getListPage() of each RecyclerViewService to decide whether to
 * request more pages. While the overlay is visible, back presses and activity results go to it,
 * and pull-to-refresh is disabled.
 */
package com.dradelix.nike.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.dradelix.nike.NikeConstants;
import com.dradelix.nike.R;
import com.dradelix.nike.data.model.BaseList;
import com.dradelix.nike.data.model.toast.ToastMsg;
import com.dradelix.nike.data.model.vip.Vip;
import com.dradelix.nike.data.model.vip.VipHistoryList;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.network.NikeApiErrorMessage;
import com.dradelix.nike.service.api.InventoryApiService;
import com.dradelix.nike.service.core.VipService;
import com.dradelix.nike.service.singleton.UserService;
import com.dradelix.nike.service.view.RecyclerViewService;
import com.dradelix.nike.ui.adapter.recyclerview.VipMyCardListAdapter;
import com.dradelix.nike.ui.custom.CustomSwipeToRefreshView;
import com.dradelix.nike.ui.fragment.MainMyFragment;
import com.dradelix.nike.ui.toolbar.ActivityTitleToolbar;
import com.dradelix.nike.ui.view.VipMyCardView;
import com.dradelix.nike.ui.view.VipMyProfileView;
import com.dradelix.nike.utils.HttpUtil;

/**
 * VipMyActivity
 *
 * VIP 계정 목록/연장/세부 내역 관련 Activity
 */
public class VipMyActivity extends BaseActivity implements VipMyCardView.OnClickVipMyCardListener {

    /**
     * Reported by getScreenTag and used as the log tag in the scroll listener.
     */
    public static final String TAG = VipMyActivity.class.getSimpleName(); // Activity Screen Tag

    /** Adapter **/
    private RecyclerViewService<Vip> vipRecyclerViewService;
    /**
     * Paged separately from vipRecyclerViewService, each with its own page counter and total.
     */
    private RecyclerViewService<Vip> vipHistoryRecyclerViewService;

    /** Fragment **/
    private MainMyFragment mainMyFragment;

    /** View **/
    private CustomSwipeToRefreshView swipeRefreshLayout;
    private NestedScrollView rootScrollView;

    private ActivityTitleToolbar titleToolbar;
    private VipMyProfileView vipMyProfileView;

    private RecyclerView vipCardRecyclerView;
    private RecyclerView vipCardHistoryRecyclerView;

    private View mainMyView;

    /** Service **/
    private InventoryApiService inventoryApiService;
    private UserService userService;
    private VipService vipService;

    /** Data **/
    private int vipTotalCnt;
    /**
     * Both totals stay 0 until a first page arrives, so the scroll listener requests no further
     * pages before then.
     */
    private int vipHistoryTotalCnt;

    /**
     * Vip 계정 리스트 정보 요청 (페이지당 20개)
     */
    private void requestGetVipsByMy(int page) {

        // Only this list shows the loading dialog; onFinished hides it, so the history request has
        // no dialog of its own.
        showLoadingDialog();

        inventoryApiService.getVipsByMy(page, 20, new InventoryApiService.OnInventoryServiceEvent<BaseList<Vip>>() {

            @Override
            public void onFinished() {
                hideLoadingDialog();
            }

            @Override
            public void onSuccess(BaseList<Vip> response) {

                // Only page 1 carries the total into the profile view and vipTotalCnt, so later
                // pages never overwrite them.
                if (page == 1) {
                    vipMyProfileView.setVipCount(response.total);
                    vipTotalCnt = response.total;
                }

                // Each page's list goes both to the adapter, keyed by page, and to VipService.
                vipRecyclerViewService.addList(page, response.list);
                vipService.updateVipList(response.list);
            }

            @Override
            public void onFailed(String message) {
                // Server errors and network errors are both shown as a toast from the callback.
                showToastMessageOnThread(NikeApiErrorMessage.getErrorMessage(getApplicationContext(), message));
            }

            @Override
            public void onNetworkError(String errorMessage) {
                showToastMessageOnThread(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(errorMessage), false));
            }
        });
    }

    /**
     * VIP 계정 History 정보 요청 (페이지당 20개)
     */
    private void requestGetVipsHistoryByMy(int page) {

        // History failures and network errors are ignored, with no toast and no dialog.
        inventoryApiService.getVipsHistoryByMy(page, 20, new InventoryApiService.OnInventoryServiceEvent<VipHistoryList>() {

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(VipHistoryList response) {

                if (page == 1)
                    vipHistoryTotalCnt = response.total;

                vipHistoryRecyclerViewService.addList(page, response.vipHistoryList);
            }


            @Override
            public void onFailed(String message) {
            }

            @Override
            public void onNetworkError(String errorMessage) {
            }
        });
    }

    /**
     * MainMyFragment Show
     */
    private void showMainMy() {

        // If the fragment replace fails, swipe refresh and the overlay's visibility are left
        // unchanged.
        if (!replaceFragment(mainMyFragment, mainMyView.getId()))
            return;

        // Pull-to-refresh is off while the overlay covers the lists; hideMainMy turns it back on.
        swipeRefreshLayout.setEnabled(false);
        mainMyView.setVisibility(View.VISIBLE);
    }

    /**
     * MainMyFragment Hide
     */
    private void hideMainMy() {

        // Mirrors showMainMy: nothing changes unless the fragment was actually removed.
        if (!removeFragment(mainMyFragment))
            return;

        swipeRefreshLayout.setEnabled(true);
        mainMyView.setVisibility(View.GONE);
    }

    /*
    	Override Method
     */
    // Layout ID 값
    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_my;
    }

    @Override
    protected boolean isValidLaunch() {
        // Needs no intent extras, so every launch is accepted.
        return true;
    }

    // Fragment 초기화
    @Override
    protected void initData() {
        mainMyFragment = new MainMyFragment();
    }

    // Service 초기화
    @Override
    protected void initServices() {
        inventoryApiService = new InventoryApiService(getApplicationContext(), this);
        userService = UserService.getInstance(getApplicationContext());
        vipService = VipService.getInstance(getApplicationContext());

        // The recycler views come from findViews, so that must run before this. Both adapters use
        // this activity as their card listener, so onClickName and onClickVipExtension serve cards
        // from both lists.
        vipRecyclerViewService = new RecyclerViewService<Vip>(getApplicationContext(), this, vipCardRecyclerView,
                                                                new VipMyCardListAdapter(getApplicationContext(), this));
        vipHistoryRecyclerViewService = new RecyclerViewService<Vip>(getApplicationContext(), this, vipCardHistoryRecyclerView,
                                                                        new VipMyCardListAdapter(getApplicationContext(), this));
    }

    @Override
    protected void findViews() {

        swipeRefreshLayout = (CustomSwipeToRefreshView) findViewById(R.id.view_vip_my_activity__swipe_refresh);
        rootScrollView = (NestedScrollView) findViewById(R.id.scroll_vip_my_activity__root);

        titleToolbar = (ActivityTitleToolbar) findViewById(R.id.toolbar_vip_my_activity__title);
        vipMyProfileView = (VipMyProfileView) findViewById(R.id.view_vip_my_activity__vip_profile);

        vipCardRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_vip_my_activity__vip_cards);
        vipCardHistoryRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_vip_my_activity__vip_cards_history);

        mainMyView = findViewById(R.id.fragment_vip_my_activity__my_profile);
    }

    @Override
    protected void bindViewData() {

        titleToolbar.setTitleText(getString(R.string.str_vip));

        // thumb, userName Set
        vipMyProfileView.initUserInfo(userService.getThumb(), userService.getName());
    }

    @Override
    protected void loadData() {
        // Starting from page 1 also sets both totals, which enables scroll paging.
        requestGetVipsByMy(1);
        requestGetVipsHistoryByMy(1);
    }

    @Override
    protected void bindListeners() {

        swipeRefreshLayout.setOnRefreshListener(new androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {

                requestGetVipsByMy(1);
                requestGetVipsHistoryByMy(1);

                // The spinner is cleared as soon as the requests are sent, not when they finish.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        // 타이틀 바 reaction
        titleToolbar.setClickListener(new ActivityTitleToolbar.OnClickActivityTitleViewListener() {

            @Override
            public void onClickBack() {
                finish();
            }

            @Override
            public void onClickOption() {
            }
        });

        rootScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // The last child of the scroll view is the content. ViewGroup.getChildAt returns
                // null when the index is out of range, such as -1 when there are no children.
                View childView = rootScrollView.getChildAt(rootScrollView.getChildCount() - 1);

                if (childView == null) {
                    if (DConfig.isDebugMode())
                        DLog.d(TAG, "childView= null");

                    return;
                }

                // Distance left to scroll. For example, a child bottom of 3000, a height of 1000
                // and a scrollY of 1900 give a diff of 100, which loads more only if it is below
                // PAGING_DIFF_HEIGHT.
                int diff = childView.getBottom() - (rootScrollView.getHeight() + scrollY);
                if (diff < NikeConstants.PAGING_DIFF_HEIGHT) {

                    int vipListPageNo = vipRecyclerViewService.getListPage();
                    // Pages hold 20 items. With a total of 45, a getListPage of 2 gives 40 < 45
                    // and requests that page number; a getListPage of 3 gives 60, so no request is
                    // made.
                    if ((vipListPageNo * 20) < vipTotalCnt) {
                        requestGetVipsByMy(vipListPageNo);
                    }

                    int vipHistoryListPageNo = vipHistoryRecyclerViewService.getListPage();
                    if ((vipHistoryListPageNo * 20) < vipHistoryTotalCnt) {
                        requestGetVipsHistoryByMy(vipHistoryListPageNo);
                    }
                }
            }
        });

        vipMyProfileView.setClickListener(new VipMyProfileView.OnClickVipMyProfileListener() {

            @Override
            public void onClickedMy() {

                // my profile 화면 표시
                showMainMy();
            }
        });
    }

    /*
        Override Listener Method
     */
    @Override
    public void onClickName(Vip vip) {

        // A card without a Vip object is ignored.
        if (vip == null)
            return;

        // 유저 프로파일 화면으로 이동 (NAME)
        startActivityService.userProfileActivity(vip.user);
    }

    @Override
    public void onClickVipExtension(Vip vip) {

        // The payment dialog needs the Vip's user, so a missing user does nothing.
        if (vip == null || vip.user == null)
            return;

        // vip 결제 화면으로 이동 (EXTEND)
        showDialogService.vipPaymentDialog(vip.user, null);
    }

    @Override
    public void onBackPressed() {

        // Back closes the overlay first; only when it is hidden does the activity handle back
        // itself.
        if (mainMyView.getVisibility() == View.VISIBLE) {
            hideMainMy();

        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are forwarded to the fragment only while it is visible.
        if (mainMyView.getVisibility() == View.VISIBLE)
            mainMyFragment.onActivityResult(requestCode, resultCode, data);
    }

    // Screen Tag
    @Override
    protected String getScreenTag() {
        return TAG;
    }
}

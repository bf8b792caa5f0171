/*
 * Store screen that lists in-app purchase items page by page and buys them through
 * GoogleIabService. Setup first shows the coin balance cached in UserService, then refreshes it
 * with a wallet request, and asks for the first page of items; more pages are requested as the
 * list scrolls, and every page arrives through getIabItemList. A tap on an item starts a purchase
 * only when the service's start-purchase flag is clear, and a completed purchase stores and shows
 * the new point balance. The toolbar's back button is refused while a purchase is in progress, and
 * activity results, back presses and destruction are passed on to the service.
 */
package com.dradelix.nike.ui.activity;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.billing.IabItem;
import com.dradelix.nike.data.model.toast.ToastMsg;
import com.dradelix.nike.data.model.user.UserWallet;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.service.core.GoogleIabService;
import com.dradelix.nike.service.singleton.UserService;
import com.dradelix.nike.service.view.RecyclerViewService;
import com.dradelix.nike.ui.adapter.recyclerview.IabListAdapter;
import com.dradelix.nike.ui.toolbar.ActivityTitleToolbar;
import com.dradelix.nike.ui.view.IabItemView;
import com.dradelix.nike.ui.view.UserWalletFrontView;

import java.util.List;

/**
 * IAB 활동이다
 */
public class BillingActivity extends BaseActivity
        implements
        ActivityTitleToolbar.OnClickActivityTitleViewListener,
        IabItemView.OnClickIabItemListener,
        GoogleIabService.OnIabEvent {

    public static final String TAG = BillingActivity.class.getSimpleName();
    // 타이틀 바
    private ActivityTitleToolbar titleToolbar;
    // 재화 뷰
    private UserWalletFrontView userWalletFrontView;
    // 아이템 어댑터
    private RecyclerViewService<IabItem> iabItemRecyclerViewService;
    // 아이템 리스트 뷰
    private RecyclerView iabRecyclerView;
    // 구글 플레이 스토어 IAB 상품을 다루는 서비스
    private GoogleIabService googleIabService;
    // 사용자 관련 처리 서비스
    private UserService userService;

    @Override
    protected int getLayoutId() {
        return (R.layout.activity_billing);
    }

    @Override
    protected boolean isValidLaunch() {
        return true;
    }

    @Override
    protected void findViews() {
        titleToolbar = findViewById(R.id.toolbar_billing_activity__title);
        userWalletFrontView = findViewById(R.id.view_billing_activity__coin);
        iabRecyclerView = findViewById(R.id.recycler_view_billing_activity__iab);

        // The toolbar shows a cancel button, and the wallet view hides its buy-coin entry and
        // starts from initCoin() with no value until bindViewData fills it.
        titleToolbar.setCancelBtn();
        userWalletFrontView.setVisibleBuyCoin(false);
        userWalletFrontView.initCoin();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initServices() {
        // This activity is passed both as the activity and as the OnIabEvent listener, so item
        // lists, purchase results and server errors come back through the callbacks below.
        googleIabService = new GoogleIabService(getApplicationContext(),this, this);
        userService = UserService.getInstance(getApplicationContext());
        // 아이템을 가격 리스트를 초기화한다
        iabItemRecyclerViewService = new RecyclerViewService<>(getApplicationContext(), this, iabRecyclerView, new IabListAdapter(getApplicationContext(), this));
        // Each page the list asks for is fetched from the service; the result is added in
        // getIabItemList.
        iabItemRecyclerViewService.addOnScrollListener(20, new RecyclerViewService.RecyclerViewModuleListener() {
            @Override
            public void onRequestNextPage(int page) {
                googleIabService.requestGetIabItem(page);
            }
        });
    }

    @Override
    protected void bindListeners() {
        titleToolbar.setClickListener(this);
    }

    @Override
    protected void bindViewData() {
        titleToolbar.setTitleText(getString(R.string.str_store));
        // Shows the cached balance right away; the wallet request in loadData replaces it when it
        // returns.
        userWalletFrontView.initCoin(userService.getUserCoin());
    }

    @Override
    protected void loadData() {
        requestGetUserWallet();
        // Page one is requested here; later pages come from the scroll listener set up in
        // initServices.
        googleIabService.requestGetIabItem(1);
    }

    @Override
    protected String getScreenTag() {
        return TAG;
    }

    /**
     * 사용자의 지갑을 갱신한다
     */
    private void requestGetUserWallet() {
        userService.requestGetUserWallet(true, new UserService.UserWalletListener() {
            @Override
            public void onRefreshUserWallet(UserWallet userWallet) {
                // A null wallet leaves the balance already shown.
                if(userWallet != null) {
                    userWalletFrontView.initCoin(userWallet.coin);
                }
            }
        });
    }

    @Override
    public void getIabItemList(int page, List<IabItem> iabItemList) {
        // 아이템을 추가한다
        iabItemRecyclerViewService.addList(page, iabItemList);
    }

    @Override
    public void completePurchase(int userPoint) {
        // The new balance is stored in UserService first and then shown, so other screens reading
        // the cached value see it too.
        userService.upsertUserWallet(userPoint);
        userWalletFrontView.initCoin(userPoint);
    }

    /**
     * IAB 상품을 구매할 수 있는지 체크하고 구매를 요청한다
     * @param iabItem IAB 상품
     */
    private void buyIabItem(final IabItem iabItem) {
        if(iabItem == null) {
            return;
        }

        // 구매를 시작한 상태에서 또 구매를 시작할 수 없어
        if(googleIabService.isStartPurchase()) {
            showToastMessageOnThread(new ToastMsg(getString(R.string.str_wait), false));
        } else {
            googleIabService.setStartPurchase(true);
            googleIabService.isBillingSupported(iabItem);
        }
    }

    /**
     * 취소 버튼을 클릭한 경우
     * IAB 구매 중에서는 꺼질 수 없다
     */
    private void clickedCancel() {
        // Closing is refused while the start-purchase flag is set; the user gets the wait toast
        // instead.
        if(googleIabService.isStartPurchase()) {
            showToastMessageOnThread(new ToastMsg(getString(R.string.str_wait), false));
        } else {
            finish();
        }
    }

    /**
     * TAG: COMMON CLASS
     */
    @Override
    public void onClickOption() {

    }

    @Override
    public void onClickBack() {
        clickedCancel();
    }

    /**
     * TAG: IabItemView
     * @param iabItem 가격 모델
     */
    @Override
    public void onClickPrice(IabItem iabItem) {
        buyIabItem(iabItem);
    }

    /**
     * TAG: GoogleIabService
     * 서버 결제 오류인 경우에 발생한다
     */
    @Override
    public void onProblemDialog() {
        // Shown when the service reports a server-side payment error.
        showDialogService.confirmDialog(getString(R.string.str_billing_dial_iab_server_error), true);
    }

    /**
     * TAG: ACTIVITY EVENT
     * @param requestCode 요청 코드
     * @param resultCode 결과 코드
     * @param data 결과 데이터
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(DConfig.isDebugMode()) {
            DLog.d(TAG, "onActivityResult requestCode= " + requestCode + ", resultCode= " + resultCode);
        }
        // The service sees the result before the base class, which only logs it.
        googleIabService.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The service handles back first; the default back action runs only when it returns false.
        if(!googleIabService.onBackPressed()) {
            super.onBackPressed();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The service is shut down after the base class's destroy cleanup.
        googleIabService.onDestroy();
    }
}

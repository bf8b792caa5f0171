/*
 * Wraps the billing endpoints: the paged list of in-app purchase items, the receipts not yet
 * consumed, and consuming a receipt. Each method builds a Retrofit service with the common API
 * base and headers and enqueues a BaseCallback bound to the activity. The result goes to
 * OnBillingServiceEvent followed by onFinished. Only the item list request carries an in-flight
 * flag; the receipt calls may overlap freely.
 */
package com.dradelix.nike.service.api;

import android.app.Activity;
import android.content.Context;

import com.dradelix.nike.data.model.billing.IabReceipt;
import com.dradelix.nike.data.model.billing.list.IabList;
import com.dradelix.nike.data.model.billing.list.IabNotConsumeReceiptList;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.network.NikeRetrofit;
import com.dradelix.nike.network.api.BillingApi;
import com.dradelix.nike.network.base.BaseCallback;
import com.dradelix.nike.network.util.NikeApiBody;
import com.dradelix.nike.network.util.NikeApiHeader;
import com.dradelix.nike.service.BaseService;

public class BillingApiService extends BaseService {
    public static final String TAG = BillingApiService.class.getSimpleName();

    //====================================================================================================
    // 생성자
    //====================================================================================================
    public BillingApiService(Context context, Activity activity) {
        super(context, activity);
    }
    //====================================================================================================
    // 생성자 끝
    //====================================================================================================

    //====================================================================================================
    // 서비스 이벤트 리스너
    //====================================================================================================
    public interface OnBillingServiceEvent<T> {
        void onSuccess(T data);

        void onFailed(String msg);

        void onNetworkError(String msg);

        void onFinished();
    }
    //====================================================================================================
    // 서비스 이벤트 리스너 끝
    //====================================================================================================

    //====================================================================================================
    // ------ API 시작 ------
    //====================================================================================================
    //====================================================================================================
    // 현금 아이템 목록
    //====================================================================================================
    private boolean isIngIabItems = false;

    /**
     * page and pageSize go to the endpoint unchanged, with no range check here.
     */
    public void getIabItems(int page, int pageSize, final OnBillingServiceEvent<IabList> listener) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "getIabItems");
        }

        // A call that arrives while a list request is pending sends nothing and gets only
        // onFinished, so that caller receives neither items nor an error.
        if (isIngIabItems) {
            if (listener != null) {
                listener.onFinished();
            }
        } else {
            isIngIabItems = true;

            // 리트로핏
            BillingApi service = NikeRetrofit.createCommonApiService(context, NikeApiHeader.getCommon(context), BillingApi.class);
            service.getIabItems(page, pageSize).enqueue(new BaseCallback<>(activity, new BaseCallback.OnResponseEvent<IabList>() {
                @Override
                public void onSuccess(IabList data) {
                    // Cleared before the listener runs, so a listener can immediately request
                    // another page.
                    isIngIabItems = false;

                    if (listener != null) {
                        // A response whose item list is null becomes onFailed with the message
                        // null_data, so onSuccess only sees a non-null list. An empty list still
                        // counts as success.
                        if (data.getIabItemList() == null) {
                            listener.onFailed("null_data");
                        } else {
                            listener.onSuccess(data);
                        }
                        // onFinished follows both the null_data failure and the success path.
                        listener.onFinished();
                    }
                }

                @Override
                public void onFailed(String msg) {
                    isIngIabItems = false;

                    if (listener != null) {
                        listener.onFailed(msg);
                        listener.onFinished();
                    }
                }

                @Override
                public void onNetworkError(String msg) {
                    isIngIabItems = false;

                    if (listener != null) {
                        listener.onNetworkError(msg);
                        listener.onFinished();
                    }
                }
            }));
        }
    }
    //====================================================================================================
    // 현금 아이템 목록 끝
    //====================================================================================================

    //====================================================================================================
    // 미소모 아이템 목록
    //====================================================================================================
    public void getNotConsumeReceipts(final OnBillingServiceEvent<IabNotConsumeReceiptList> listener) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "getNotConsumeReceipts");
        }

        // 리트로핏
        BillingApi service = NikeRetrofit.createCommonApiService(context, NikeApiHeader.getCommon(context), BillingApi.class);
        service.getNotConsumeReceipts().enqueue(new BaseCallback<>(activity, new BaseCallback.OnResponseEvent<IabNotConsumeReceiptList>() {
            @Override
            public void onSuccess(IabNotConsumeReceiptList data) {
                // With a null listener the result is discarded. Data is passed on without the
                // null-list check that getIabItems makes.
                if (listener != null) {
                    listener.onSuccess(data);
                    listener.onFinished();
                }
            }

            @Override
            public void onFailed(String msg) {
                if (listener != null) {
                    listener.onFailed(msg);
                    listener.onFinished();
                }
            }

            @Override
            public void onNetworkError(String msg) {
                if (listener != null) {
                    listener.onNetworkError(msg);
                    listener.onFinished();
                }
            }
        }));
    }
    //====================================================================================================
    // 미소모 아이템 목록 끝
    //====================================================================================================

    //====================================================================================================
    // 영수증 소모
    //====================================================================================================
    public void postConsumeReceipt(final String receiptData, final OnBillingServiceEvent<IabReceipt> listener) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "postConsumeReceipt");
        }

        // 리트로핏
        BillingApi service = NikeRetrofit.createCommonApiService(context, NikeApiHeader.getCommon(context), BillingApi.class);
        // No in-flight guard: calling this twice for the same receipt sends two consume requests,
        // and the server's replies decide the outcome of each.
        service.postConsumeReceipt(NikeApiBody.getPostConsumeReceipt(receiptData)).enqueue(new BaseCallback<>(activity,
                new BaseCallback.OnResponseEvent<IabReceipt>() {
                    @Override
                    public void onSuccess(IabReceipt data) {
                        if (listener != null) {
                            listener.onSuccess(data);
                            listener.onFinished();
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        if (listener != null) {
                            listener.onFailed(msg);
                            listener.onFinished();
                        }
                    }

                    @Override
                    public void onNetworkError(String msg) {
                        if (listener != null) {
                            listener.onNetworkError(msg);
                            listener.onFinished();
                        }
                    }
                }));
    }
    //====================================================================================================
    // 영수증 소모 끝
    //====================================================================================================

    //====================================================================================================
    // ------ API 끝 ------
    //====================================================================================================
}

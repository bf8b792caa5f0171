/*
 * Wraps the VIP inventory endpoints: listing the current user's active VIPs and VIP history,
 * buying a VIP, and fetching payment details for a streamer. Each method enqueues a call on a
 * common-API Retrofit proxy with the shared headers and passes the outcome to an
 * OnInventoryServiceEvent listener, ending with onFinished. The two list calls keep in-flight
 * flags that drop overlapping requests, and they turn a response whose list is null into
 * onFailed("null_data"). A successful purchase also records the VIP period in the VipService
 * singleton before the listener is told.
 */
package com.dradelix.nike.service.api;

import android.app.Activity;
import android.content.Context;

import com.dradelix.nike.data.model.BaseList;
import com.dradelix.nike.data.model.vip.Vip;
import com.dradelix.nike.data.model.vip.VipBought;
import com.dradelix.nike.data.model.vip.VipHistoryList;
import com.dradelix.nike.data.model.vip.VipPayment;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.network.NikeRetrofit;
import com.dradelix.nike.network.api.InventoryApi;
import com.dradelix.nike.network.base.BaseCallback;
import com.dradelix.nike.network.util.NikeApiBody;
import com.dradelix.nike.network.util.NikeApiHeader;
import com.dradelix.nike.service.BaseService;
import com.dradelix.nike.service.core.VipService;

public class InventoryApiService extends BaseService {
    public static final String TAG = InventoryApiService.class.getSimpleName();

    /**
     * Set while a getVipsByMy request is pending; cleared in every callback branch.
     */
    private boolean isIngVipsByMy = false;
    /**
     * Set while a getVipsHistoryByMy request is pending; cleared in every callback branch.
     */
    private boolean isIngVipsHistoryByMy = false;
    public InventoryApiService(Context context, Activity activity) {
        super(context, activity);
    }

    /**
     * Lists the user's VIPs using the fixed filter "current", with page and size passed through
     * unchanged.
     */
    public void getVipsByMy(int page, int size, final OnInventoryServiceEvent<BaseList<Vip>> listener) {
        if(DConfig.isDebugMode())
            DLog.d(TAG, "getVipsByMy");
        // An overlapping call gets onFinished only, with no data and no error.
        if(isIngVipsByMy) {
            if(listener != null)
                listener.onFinished();
            return;
        }
        isIngVipsByMy = true;
        NikeRetrofit.createCommonApiService(context, NikeApiHeader.getCommon(context), InventoryApi.class)
                .getVipsByMy("current", page, size)
                .enqueue(new BaseCallback<>(activity, new BaseCallback.OnResponseEvent<BaseList<Vip>>() {
                    @Override
                    public void onSuccess(BaseList<Vip> vipList) {
                        isIngVipsByMy = false;
                        if(listener != null) {
                            // A successful response with a null list is reported as
                            // onFailed("null_data"), so onSuccess always gets a non-null list. An
                            // empty list still counts as success.
                            if (vipList.list == null)
                                listener.onFailed("null_data");
                            else
                                listener.onSuccess(vipList);
                            listener.onFinished();
                        }
                    }
                    @Override
                    public void onFailed(String msg) {
                        isIngVipsByMy = false;
                        if(listener != null) {
                            listener.onFailed(msg);
                            listener.onFinished();
                        }
                    }
                    @Override
                    public void onNetworkError(String msg) {
                        isIngVipsByMy = false;
                        if(listener != null) {
                            listener.onNetworkError(msg);
                            listener.onFinished();
                        }
                    }
                }));
    }

    /**
     * Lists past VIPs using the fixed filter "history"; the guard and null check mirror
     * getVipsByMy.
     */
    public void getVipsHistoryByMy(int page, int size, final OnInventoryServiceEvent<VipHistoryList> listener) {
        if(DConfig.isDebugMode())
            DLog.d(TAG, "getVipsHistoryByMy");
        if(isIngVipsHistoryByMy) {
            if(listener != null)
                listener.onFinished();
            return;
        }
        isIngVipsHistoryByMy = true;
        NikeRetrofit.createCommonApiService(context, NikeApiHeader.getCommon(context), InventoryApi.class)
                .getVipsHistoryByMy("history", page, size)
                .enqueue(new BaseCallback<>(activity, new BaseCallback.OnResponseEvent<VipHistoryList>() {
                    @Override
                    public void onSuccess(VipHistoryList vipHistoryList) {
                        isIngVipsHistoryByMy = false;
                        if(listener != null) {
                            // A null vipHistoryList inside the payload becomes
                            // onFailed("null_data") rather than a success.
                            if (vipHistoryList.vipHistoryList == null)
                                listener.onFailed("null_data");
                            else
                                listener.onSuccess(vipHistoryList);
                            listener.onFinished();
                        }
                    }
                    @Override
                    public void onFailed(String msg) {
                        isIngVipsHistoryByMy = false;
                        if(listener != null) {
                            listener.onFailed(msg);
                            listener.onFinished();
                        }
                    }
                    @Override
                    public void onNetworkError(String msg) {
                        isIngVipsHistoryByMy = false;
                        if(listener != null) {
                            listener.onNetworkError(msg);
                            listener.onFinished();
                        }
                    }
                }));
    }

    /**
     * Buys VIP vipId, with streamHid wrapped into the request body by NikeApiBody. There is no
     * in-flight guard, so callers must prevent double submission themselves.
     */
    public void postVipPay(final String vipId,
                           String streamHid,
                           final OnInventoryServiceEvent<VipBought> listener) {
        if(DConfig.isDebugMode())
            DLog.d(TAG, "getVipPayment");
        NikeRetrofit.createCommonApiService(context, NikeApiHeader.getCommon(context), InventoryApi.class)
                .postVip(vipId, NikeApiBody.getPostVipPayBody(streamHid))
                .enqueue(new BaseCallback<>(activity, new BaseCallback.OnResponseEvent<VipBought>() {
                    @Override
                    public void onSuccess(VipBought vipBought) {
                        // The local VIP record is upserted with the returned start and end before
                        // the listener runs, so a listener that reads VipService already sees the
                        // new period.
                        VipService.getInstance(context).upsertVip(vipId, vipBought.start, vipBought.end);
                        if(listener != null) {
                            listener.onSuccess(vipBought);
                            listener.onFinished();
                        }
                    }
                    @Override
                    public void onFailed(String msg) {
                        if(listener != null) {
                            listener.onFailed(msg);
                            listener.onFinished();
                        }
                    }
                    @Override
                    public void onNetworkError(String msg) {
                        if(listener != null) {
                            listener.onNetworkError(msg);
                            listener.onFinished();
                        }
                    }
                }));
    }

    /**
     * Fetches payment details for streamerGid with no in-flight guard and no null check on the
     * payload.
     */
    public void getVipPayment(String streamerGid, final OnInventoryServiceEvent<VipPayment> listener) {
        if(DConfig.isDebugMode())
            DLog.d(TAG, "getVipPayment");
        NikeRetrofit.createCommonApiService(context, NikeApiHeader.getCommon(context), InventoryApi.class).getVipPayment(streamerGid)
                .enqueue(new BaseCallback<>(activity, new BaseCallback.OnResponseEvent<VipPayment>() {
                    @Override
                    public void onSuccess(VipPayment vipPayment) {
                        if(listener != null) {
                            listener.onSuccess(vipPayment);
                            listener.onFinished();
                        }
                    }
                    @Override
                    public void onFailed(String msg) {
                        if(listener != null) {
                            listener.onFailed(msg);
                            listener.onFinished();
                        }
                    }
                    @Override
                    public void onNetworkError(String msg) {
                        if(listener != null) {
                            listener.onNetworkError(msg);
                            listener.onFinished();
                        }
                    }
                }));
    }

    /**
     * Each callback branch calls exactly one of onSuccess, onFailed or onNetworkError and then
     * onFinished; a dropped duplicate receives only onFinished.
     */
    public interface OnInventoryServiceEvent<T> {
        void onSuccess(T data);
        void onFailed(String msg);
        void onNetworkError(String msg);
        void onFinished();
    }
}

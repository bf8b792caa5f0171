/*
 * Connects to the Play in-app billing service (API version 3), starts purchases, and forwards
 * every purchase receipt to the app's backend through BillingApiService, which then decides
 * whether to credit points or have the device consume the purchase. The constructor binds to the
 * service. Once it connects, isBillingSupported(null) runs a recovery pass that resubmits the
 * receipts the backend reports as unconsumed and the purchases still owned on the device. A
 * purchase starts with isBillingSupported(item), which launches the store's buy flow under request
 * code 1001, and the host activity must pass its result into onActivityResult. Each receipt then
 * goes through requestPostAuthIabReceipt, which completes the purchase, consumes it and resubmits,
 * or raises the problem notice. The host toggles isStartPurchase and isShowProblemDialog through
 * the setters, and isBackground silences toasts and the dialog.
 */
package com.dradelix.nike.service.core;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.WorkerThread;

import com.android.vending.billing.IInAppBillingService;
import com.dradelix.nike.R;
import com.dradelix.nike.data.model.billing.ConsumeReceipt;
import com.dradelix.nike.data.model.billing.IabItem;
import com.dradelix.nike.data.model.billing.IabReceipt;
import com.dradelix.nike.data.model.billing.list.IabList;
import com.dradelix.nike.data.model.billing.list.IabNotConsumeReceiptList;
import com.dradelix.nike.data.model.toast.ToastMsg;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DException;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.network.NikeApiErrorMessage;
import com.dradelix.nike.service.BaseService;
import com.dradelix.nike.service.api.BillingApiService;
import com.dradelix.nike.service.singleton.UserService;
import com.dradelix.nike.utils.HttpUtil;
import com.dradelix.nike.utils.ObjectUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleIabService extends BaseService {
    public static final String TAG = GoogleIabService.class.getSimpleName();
    /**
     * Passed as the developer payload argument of getBuyIntent; nothing else here reads it.
     */
    private static final String PUBLIC_KEY = "bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ";
    private static final String TEST_SKU = "android.test.purchased";

    private Context context;
    private Activity activity;
    private IInAppBillingService inAppBillingService;
    private ServiceConnection serviceConnection;
    /**
     * Set only by the two-argument constructor; in that mode no toasts and no problem dialog are
     * shown, so the recovery pass can run silently.
     */
    private boolean isBackground = false;
    /**
     * The host sets it through setStartPurchase. It is cleared on completion, on unsupported
     * billing and on the problem-notice path, and while it is true onBackPressed swallows the back
     * key.
     */
    private boolean isStartPurchase = false;
    /**
     * A latch so that onProblemDialog fires at most once until the host calls
     * setShowProblemDialog(false).
     */
    private boolean isShowProblemDialog = false;
    private OnIabEvent onIabEvent;
    private BillingApiService billingApiService;

    /**
     * Maps product id to price and is refilled on each item-list response; if an id repeats, its
     * last price wins.
     */
    private HashMap<String, Float> iabItemPriceHash = new HashMap<>();

    private static final String ORDER_ID = "orderId";
    private static final String PRODUCT_ID = "productId";

    /**
     * The background variant has no listener, so item-list, completion and dialog callbacks are
     * dropped, but receipt recovery still runs once the service binds.
     */
    public GoogleIabService(Context context, Activity activity) {
        super(context, activity);
        this.context = context;
        this.activity = activity;

        isBackground = true;
        initService();
    }

    public GoogleIabService(Context context, Activity activity, OnIabEvent onIabEvent) {
        super(context, activity);
        this.context = context;
        this.activity = activity;
        this.onIabEvent = onIabEvent;
        initService();
    }

    /**
     * These callbacks reach the host from BillingApiService responses or from the receipt chain
     * started when the binder connects.
     */
    public interface OnIabEvent {
        void getIabItemList(int itemType, List<IabItem> items);

        void completePurchase(int userPoint);

        void onProblemDialog();
    }

    private void initService() {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "initService");
        }

        billingApiService = new BillingApiService(context, activity);
        // Until onServiceConnected runs, inAppBillingService is null and the purchase and consume
        // methods take their null branches and show the problem notice instead.
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                inAppBillingService = IInAppBillingService.Stub.asInterface(service);

                // A null item means "no purchase", so the support check is followed by the
                // recovery pass.
                isBillingSupported(null);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Clearing the reference sends later calls to the null branches instead of to a
                // dead binder, and it also makes onDestroy skip the unbind.
                inAppBillingService = null;
            }
        };

        // The explicit package is required because Android 5.0 and later reject implicit service
        // intents for binding.
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        // The binding is tied to the activity, so onDestroy must unbind it with the same
        // connection object.
        activity.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }


    private void makePriceHash(List<IabItem> itemList) {
        for (IabItem item : itemList) {
            iabItemPriceHash.put(item.getId(), item.getPrice());
        }
    }

    /**
     * Shows loading until onFinished, records prices, then hands the list to the listener.
     * Failures only produce a toast in foreground mode; nothing is retried.
     */
    public void requestGetIabItem(final int itemType) {
        showLoading();
        billingApiService.getIabItems(itemType, 20,
                new BillingApiService.OnBillingServiceEvent<IabList>() {
                    @Override
                    public void onSuccess(IabList result) {
                        makePriceHash(result.getIabItemList());

                        if (onIabEvent != null) {
                            onIabEvent.getIabItemList(itemType, result.getIabItemList());
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        if (!isBackground) {
                            showToast(NikeApiErrorMessage.getErrorMessage(context, msg));
                        }
                    }

                    @Override
                    public void onNetworkError(String code) {
                        if (!isBackground) {
                            showToast(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(code), false));
                        }
                    }

                    @Override
                    public void onFinished() {
                        hideLoading();
                    }
                });
    }

    /**
     * Shared entry for recovery (item null) and purchase (item set). A response of 0 is the
     * billing API's OK code, and any other code clears isStartPurchase and logs an unsupported
     * device. A RemoteException is only logged, which leaves isStartPurchase unchanged and shows
     * no dialog.
     */
    public void isBillingSupported(final IabItem item) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "isBillingSupported");
        }

        if (inAppBillingService == null) {
            showNoticeStoreServerProblem();
            return;
        }

        // Only a real purchase attempt is logged as a try, not the recovery call made on connect.
        if (item != null) {
            analyticsService.logBillingTry();
        }

        try {
            int response = inAppBillingService.isBillingSupported(
                    3, DConfig.getPackageName(), "inapp");

            if (response == 0) {
                if (item == null) {
                    requestGetNotConsumeReceipt();
                    getPurchases();
                } else {
                    buySkuQuery(item);
                }
            } else {
                isStartPurchase = false;
                analyticsService.logBillingSupport();

                if (!isBackground) {
                    showToast(new ToastMsg(
                            context.getString(R.string.str_billing_not_possible_iab_device), false));
                }
            }

        } catch (RemoteException e) {
            analyticsService.logBillingSupport();
            DException.onTracking(TAG, "isBillingSupported", e);
        }
    }

    /**
     * Resubmits every receipt the backend still holds as unconsumed. A null list means nothing to
     * recover, and a "null_data" failure is treated the same way, showing neither a toast nor the
     * notice.
     */
    private void requestGetNotConsumeReceipt() {
        billingApiService.getNotConsumeReceipts(
                new BillingApiService.OnBillingServiceEvent<IabNotConsumeReceiptList>() {
                    @Override
                    public void onSuccess(IabNotConsumeReceiptList result) {
                        if (result.getConsumeReceiptList() == null) {
                            return;
                        }

                        for (ConsumeReceipt consume : result.getConsumeReceiptList()) {
                            // Checked per receipt, so if the activity becomes invalid partway
                            // through, the remaining receipts are not posted.
                            if (!isActivityInvalid()) {
                                requestPostAuthIabReceipt(consume.getReceipt());
                            }
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        if (ObjectUtil.equals("null_data", msg)) {
                            return;
                        }

                        if (!isBackground) {
                            showToast(NikeApiErrorMessage.getErrorMessage(context, msg));
                        }
                        showNoticeStoreServerProblem();
                    }

                    @Override
                    public void onNetworkError(String code) {
                        showNoticeStoreServerProblem();
                    }

                    @Override
                    public void onFinished() {
                    }
                });
    }

    /**
     * On success it launches the buy flow and returns early. A null binder shows the notice
     * directly, while a missing pending intent, a RemoteException or a SendIntentException all
     * fall through to the error log and the notice at the end.
     */
    private void buySkuQuery(IabItem item) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "buySkuQuery item id= " + item);
        }

        if (inAppBillingService == null) {
            showNoticeStoreServerProblem();
            return;
        }

        try {
            Bundle buyIntentBundle = inAppBillingService.getBuyIntent(
                    3, DConfig.getPackageName(), item.getId(), "inapp",
                    PUBLIC_KEY);

            // The store leaves BUY_INTENT out when its response is not OK; RESPONSE_CODE is not
            // read, so every such refusal takes the shared fallback below.
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");

            if (pendingIntent != null) {
                // Request code 1001 must match the check in onActivityResult, or the result is
                // treated as a failure.
                activity.startIntentSenderForResult(pendingIntent.getIntentSender(),
                        1001, new Intent(), Integer.valueOf(0),
                        Integer.valueOf(0), Integer.valueOf(0));
                return;
            }

        } catch (RemoteException e) {
            DException.onTracking(TAG, "buySkuQuery", e);
        } catch (IntentSender.SendIntentException e) {
            DException.onTracking(TAG, "buySkuQuery", e);
        }

        analyticsService.logBillingErrBuyGoogle();

        showNoticeStoreServerProblem();
    }

    /**
     * Posts each purchase still owned on the device back to the backend as raw purchase JSON.
     * Unlike the other binder methods, a null binder returns silently here without a notice.
     */
    private void getPurchases() {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "getPurchases");
        }

        if (inAppBillingService == null) {
            return;
        }

        try {
            Bundle ownedItems =
                    inAppBillingService.getPurchases(3, DConfig.getPackageName(),
                            "inapp", null);

            // Only code 0 (OK) is processed; any other code is ignored without feedback.
            int response = ownedItems.getInt("RESPONSE_CODE");

            if (response == 0) {
                ArrayList<String> ownedSkus =
                        ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");

                if (ownedSkus != null) {
                    for (int i = 0; i < ownedSkus.size(); ++i) {
                        String purchaseData = ownedSkus.get(i);

                        requestPostAuthIabReceipt(purchaseData);

                        if (DConfig.isDebugMode()) {
                            DLog.d(TAG, "purchaseData= " + purchaseData);
                        }
                    }
                }
            }

        } catch (RemoteException e) {
            DException.onTracking(TAG, "getPurchases", e);
        }
    }

    /**
     * Unbinds only while connected; after onServiceDisconnected the reference is null and no
     * unbind is attempted.
     */
    public void onDestroy() {
        if (inAppBillingService != null) {
            activity.unbindService(serviceConnection);
        }
    }


    /**
     * Returning true tells the host the back press was handled, which keeps the user on screen
     * while a purchase is marked as running.
     */
    public boolean onBackPressed() {
        if (isStartPurchase) {
            if (!isBackground) {
                showToast(
                        new ToastMsg(context.getString(R.string.str_wait), false));
            }
            return true;
        }
        return false;
    }

    /**
     * Any result other than code 1001 with RESULT_OK leads to the problem notice, and this
     * includes a user cancel and unrelated request codes.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG,
                    "onActivityResult requestCode= " + requestCode + ", resultCode= " + resultCode);
        }

        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            try {
                String resultJsonString =
                        data.getStringExtra("INAPP_PURCHASE_DATA");

                // Parsing first means that malformed purchase data is logged and shown as a
                // problem instead of being posted; the re-serialised JSON is what gets sent.
                JSONObject jsonObject = new JSONObject(resultJsonString);

                analyticsService.logBillingBuy();
                requestPostAuthIabReceipt(jsonObject.toString());

                if (DConfig.isDebugMode()) {
                    DLog.d(TAG, "result= " + jsonObject.toString());
                }

            } catch (JSONException e) {
                DException.onTracking(TAG, "onActivityResult", e);
                analyticsService.logBillingErrIabReceipt();
                showNoticeStoreServerProblem();
            }
        } else {
            showNoticeStoreServerProblem();
        }
    }

    /**
     * Does nothing in background mode. Otherwise it acts only while the activity is valid and a
     * listener exists: it hides loading, clears isStartPurchase, and fires the dialog callback
     * once per latch.
     */
    @WorkerThread
    private void showNoticeStoreServerProblem() {
        if (isBackground) {
            return;
        }

        if (!isActivityInvalid() &&
                onIabEvent != null) {
            hideLoading();
            isStartPurchase = false;

            if (!isShowProblemDialog) {
                isShowProblemDialog = true;
                onIabEvent.onProblemDialog();
            }
        }
    }


    public boolean isStartPurchase() {
        return isStartPurchase;
    }

    public void setStartPurchase(boolean startPurchase) {
        isStartPurchase = startPurchase;
    }

    public void setShowProblemDialog(boolean showProblemDialog) {
        isShowProblemDialog = showProblemDialog;
    }

    /**
     * This is the step every receipt goes through. For example, if the backend answers receipt R
     * with consume=true and R attached, consumePurchase(R) runs; after a successful consume R is
     * posted again, and if the backend now answers complete with 500 points, completePurchase(500)
     * updates the wallet. The loop repeats for as long as the backend keeps asking for a consume.
     */
    private void requestPostAuthIabReceipt(final String purchaseReceipt) {

        billingApiService.postConsumeReceipt(purchaseReceipt,
                new BillingApiService.OnBillingServiceEvent<IabReceipt>() {
                    @Override
                    public void onSuccess(IabReceipt result) {
                        // If the result is neither complete nor a consume carrying a receipt,
                        // nothing happens, and loading and isStartPurchase stay as they are.
                        if (result.isComplete()) {
                            completePurchase(result.getPoint());
                        } else {
                            if (result.isConsume() && ObjectUtil.checkNotNull(result.getReceipt())) {
                                consumePurchase(result.getReceipt());
                            }
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        // This state error consumes the purchase on the device without
                        // resubmitting it, so no points are credited. Any other error shows a
                        // toast and the notice.
                        if (NikeApiErrorMessage.compareErrorCode(
                                "11007:iab_purchase_state_error", msg)) {
                            consumeCancelPurchase(purchaseReceipt);
                        } else {
                            if (!isBackground) {
                                showToast(NikeApiErrorMessage.getErrorMessage(context, msg));
                            }
                            showNoticeStoreServerProblem();
                        }
                    }

                    @Override
                    public void onNetworkError(String code) {
                        showNoticeStoreServerProblem();
                    }

                    @Override
                    public void onFinished() {
                    }
                });
    }

    /**
     * The wallet is stored through UserService before the listener is told. hideLoading runs only
     * when a listener exists, and the success toast depends only on foreground mode.
     */
    private void completePurchase(int userPoint) {
        isStartPurchase = false;

        UserService.getInstance(context).upsertUserWallet(userPoint);

        if (onIabEvent != null) {
            hideLoading();
            onIabEvent.completePurchase(userPoint);
        }

        if (!isBackground) {
            showToast(new ToastMsg(
                    context.getString(R.string.str_success_msg_payment), false));
        }
    }


    /**
     * Consumes the purchase named by the receipt's purchaseToken without crediting anything.
     * Success returns quietly; a null binder, a non-zero response or an exception ends in the
     * problem notice.
     */
    private void consumeCancelPurchase(String purchaseReceipt) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "consumePurchase");
        }

        if (inAppBillingService == null) {
            showNoticeStoreServerProblem();
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(purchaseReceipt);
            String purchaseToken = jsonObject.getString("purchaseToken");

            int response = inAppBillingService.consumePurchase(
                    3, DConfig.getPackageName(), purchaseToken);

            if (response == 0) {
                return;
            }

        } catch (RemoteException e) {
            DException.onTracking(TAG, "consumePurchase", e);
        } catch (JSONException e) {
            DException.onTracking(TAG, "consumePurchase", e);
            analyticsService.logBillingErrIabReceipt();

            if (DConfig.isDebugMode()) {
                e.printStackTrace();
            }
        }

        showNoticeStoreServerProblem();
    }

    /**
     * Same consume as consumeCancelPurchase, but on success the original receipt is posted again
     * so the backend can report it complete.
     */
    private void consumePurchase(String purchaseReceipt) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "consumePurchase");
        }

        if (inAppBillingService == null) {
            showNoticeStoreServerProblem();
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(purchaseReceipt);
            // getString throws JSONException when purchaseToken is absent, which the catch below
            // logs as a receipt error.
            String purchaseToken = jsonObject.getString("purchaseToken");

            int response = inAppBillingService.consumePurchase(
                    3, DConfig.getPackageName(), purchaseToken);

            if (response == 0) {

                if (DConfig.isDebugMode()) {
                    DLog.d(TAG, "consume ok (token= " + purchaseToken + ")");
                }

                requestPostAuthIabReceipt(purchaseReceipt);
                return;
            }

        } catch (RemoteException e) {
            DException.onTracking(TAG, "consumePurchase", e);
        } catch (JSONException e) {
            DException.onTracking(TAG, "consumePurchase", e);
            analyticsService.logBillingErrIabReceipt();

            if (DConfig.isDebugMode()) {
                e.printStackTrace();
            }
        }

        showNoticeStoreServerProblem();
    }
}

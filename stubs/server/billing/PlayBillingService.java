/*
 * Stand-in for Google Play's in-app billing service (IInAppBillingService, API 3), the service that
 * GoogleIabService binds with the action com.android.vending.billing.InAppBillingService.BIND in the package
 * com.android.vending. install() registers it with Robolectric for that bind intent.
 *
 * It answers unpaid: billing is supported, getBuyIntent returns a buy intent for the Play purchase screen, but
 * no purchase exists until the user pays on that screen, which only a test's own call does: pay(buyIntent)
 * turns the buy intent the app started into a purchase and returns the screen's result data. A purchase is then
 * owned (returned by getPurchases) until consumePurchase consumes it. The store side, as Google's server API
 * would, answers verify() for a purchase token (null for a token this service never issued); the backend
 * stand-in asks it before it credits coins.
 *
 * Test hooks: setBillingSupported(false) (a device without billing), setConsumeResponse(code) (the store fails
 * to consume), cancel(token) (the store cancels a payment), owned() and isConsumed(token).
 */
package billing;

import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;
import com.google.gson.JsonObject;

import org.robolectric.Shadows;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class PlayBillingService extends IInAppBillingService.Stub {

    public static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    public static final String STORE_PACKAGE = "com.android.vending";
    /** action of the buy intent (the Play purchase screen) */
    public static final String PURCHASE_ACTION = "com.android.vending.billing.PURCHASE";

    // billing response codes (IAB API 3)
    public static final int RESULT_OK = 0;
    public static final int RESULT_USER_CANCELED = 1;
    public static final int RESULT_BILLING_UNAVAILABLE = 3;
    public static final int RESULT_DEVELOPER_ERROR = 5;
    public static final int RESULT_ERROR = 6;
    public static final int RESULT_ITEM_ALREADY_OWNED = 7;
    public static final int RESULT_ITEM_NOT_OWNED = 8;

    // purchase states
    public static final int PURCHASED = 0;
    public static final int CANCELED = 1;

    private static final String EXTRA_REQUEST = "BUY_REQUEST_ID";

    /** A purchase the store issued. */
    private static final class Purchase {
        String orderId;
        String packageName;
        String productId;
        long purchaseTime;
        int purchaseState;
        String developerPayload;
        String token;
        boolean consumed;

        String data() {
            JsonObject o = new JsonObject();
            o.addProperty("orderId", orderId);
            o.addProperty("packageName", packageName);
            o.addProperty("productId", productId);
            o.addProperty("purchaseTime", purchaseTime);
            o.addProperty("purchaseState", purchaseState);
            o.addProperty("developerPayload", developerPayload);
            o.addProperty("purchaseToken", token);
            return o.toString();
        }
    }

    /** A buy intent handed out and not yet paid. */
    private static final class BuyRequest {
        String packageName;
        String sku;
        String payload;
    }

    /** The store's record of a purchase, as its server API tells a backend. */
    public static final class Verification {
        public final String orderId;
        public final String productId;
        public final int purchaseState;
        public final boolean consumed;

        Verification(Purchase p) {
            this.orderId = p.orderId;
            this.productId = p.productId;
            this.purchaseState = p.purchaseState;
            this.consumed = p.consumed;
        }
    }

    private final Context context;
    private final SecureRandom random = new SecureRandom();
    private final byte[] signingKey = new byte[32];
    private final Map<String, Purchase> purchases = new LinkedHashMap<>();
    private final Map<String, BuyRequest> buyRequests = new LinkedHashMap<>();
    private int nextRequest = 1;
    private int nextOrder = 1;
    private boolean billingSupported = true;
    private Integer consumeResponse;

    public PlayBillingService(Context context) {
        this.context = context.getApplicationContext();
        random.nextBytes(signingKey);
    }

    /** Creates the service and makes it the one Robolectric binds for the app's bind intent. */
    public static PlayBillingService install(Application app) {
        PlayBillingService service = new PlayBillingService(app);
        Intent bind = new Intent(BIND_ACTION);
        bind.setPackage(STORE_PACKAGE);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(STORE_PACKAGE, "com.google.android.finsky.billing.iab.InAppBillingService"), service);
        return service;
    }

    // ---------------------------------------------------------------- IInAppBillingService

    @Override
    public synchronized int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException {
        if (apiVersion < 3 || !("inapp".equals(type) || "subs".equals(type))) return RESULT_DEVELOPER_ERROR;
        return billingSupported ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
    }

    @Override
    public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                                            String developerPayload) throws RemoteException {
        if (!billingSupported) return response(RESULT_BILLING_UNAVAILABLE);
        // Only "inapp" buy intents are issued, and the sku is never checked against a product
        // list. Play also sells "subs", and it answers an unknown sku with item unavailable (4).
        if (apiVersion < 3 || packageName == null || sku == null || !"inapp".equals(type)) {
            return response(RESULT_DEVELOPER_ERROR);
        }
        for (Purchase p : purchases.values()) {
            if (!p.consumed && p.packageName.equals(packageName) && p.productId.equals(sku)) {
                return response(RESULT_ITEM_ALREADY_OWNED);
            }
        }
        BuyRequest request = new BuyRequest();
        request.packageName = packageName;
        request.sku = sku;
        request.payload = developerPayload;
        String id = String.valueOf(nextRequest++);
        buyRequests.put(id, request);

        Intent screen = new Intent(PURCHASE_ACTION);
        screen.setPackage(STORE_PACKAGE);
        screen.putExtra(EXTRA_REQUEST, id);
        screen.putExtra("packageName", packageName);
        screen.putExtra("sku", sku);
        Bundle b = response(RESULT_OK);
        b.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, Integer.parseInt(id), screen,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_ONE_SHOT));
        return b;
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type,
                                            String continuationToken) throws RemoteException {
        if (!billingSupported) return response(RESULT_BILLING_UNAVAILABLE);
        ArrayList<String> skus = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        // Subscriptions are never listed here, and the continuation token is ignored. Every owned
        // purchase comes in one answer with no INAPP_CONTINUATION_TOKEN, whereas Play pages long
        // lists.
        if ("inapp".equals(type)) {
            for (Purchase p : purchases.values()) {
                if (p.consumed || !p.packageName.equals(packageName)) continue;
                skus.add(p.productId);
                data.add(p.data());
                signatures.add(sign(p.data()));
            }
        }
        Bundle b = response(RESULT_OK);
        b.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return b;
    }

    @Override
    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken)
            throws RemoteException {
        if (!billingSupported) return RESULT_BILLING_UNAVAILABLE;
        if (consumeResponse != null) return consumeResponse;
        Purchase p = purchaseToken == null ? null : purchases.get(purchaseToken);
        if (p == null || p.consumed || !p.packageName.equals(packageName)) return RESULT_ITEM_NOT_OWNED;
        p.consumed = true;
        return RESULT_OK;
    }

    /** Product details, subscriptions and purchase history are not offered by this stand-in. */
    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        // This always answers developer error. Play answers with a DETAILS_LIST of the requested
        // products.
        return response(RESULT_DEVELOPER_ERROR);
    }

    @Override
    public int stub(int apiVersion, String packageName, String type) {
        return RESULT_DEVELOPER_ERROR;
    }

    @Override
    public Bundle getBuyIntentToReplaceSkus(int apiVersion, String packageName, List<String> oldSkus, String newSku,
                                            String type, String developerPayload) {
        return response(RESULT_DEVELOPER_ERROR);
    }

    @Override
    public Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type,
                                          String developerPayload, Bundle extraParams) {
        return response(RESULT_DEVELOPER_ERROR);
    }

    @Override
    public Bundle getPurchaseHistory(int apiVersion, String packageName, String type, String continuationToken,
                                     Bundle extraParams) {
        return response(RESULT_DEVELOPER_ERROR);
    }

    @Override
    public int isBillingSupportedExtraParams(int apiVersion, String packageName, String type, Bundle extraParams) {
        return RESULT_DEVELOPER_ERROR;
    }

    // ---------------------------------------------------------------- the purchase screen (test's own calls)

    /**
     * The user pays on the purchase screen the buy intent opened: the store issues the purchase and the screen
     * returns this result data (with Activity.RESULT_OK). Each buy intent can be paid once.
     */
    public synchronized Intent pay(Intent buyIntent) {
        BuyRequest request = buyIntent == null || !PURCHASE_ACTION.equals(buyIntent.getAction()) ? null
                : buyRequests.remove(buyIntent.getStringExtra(EXTRA_REQUEST));
        if (request == null) throw new IllegalStateException("not a buy intent of this store, or already paid");
        Purchase p = new Purchase();
        p.orderId = String.format("GPA.3301-%04d-%04d-%05d", nextOrder++, random.nextInt(10000), random.nextInt(100000));
        p.packageName = request.packageName;
        p.productId = request.sku;
        p.purchaseTime = System.currentTimeMillis();
        p.purchaseState = PURCHASED;
        p.developerPayload = request.payload;
        byte[] t = new byte[24];
        random.nextBytes(t);
        p.token = Base64.getUrlEncoder().withoutPadding().encodeToString(t);
        purchases.put(p.token, p);

        Intent result = new Intent();
        result.putExtra("RESPONSE_CODE", RESULT_OK);
        result.putExtra("INAPP_PURCHASE_DATA", p.data());
        result.putExtra("INAPP_DATA_SIGNATURE", sign(p.data()));
        return result;
    }

    // ---------------------------------------------------------------- the store's side

    /** Google's server API for one purchase: null if this store never issued the token for this product. */
    public synchronized Verification verify(String packageName, String productId, String purchaseToken) {
        Purchase p = purchaseToken == null ? null : purchases.get(purchaseToken);
        if (p == null || !p.packageName.equals(packageName) || !p.productId.equals(productId)) return null;
        return new Verification(p);
    }

    /** The store cancels the payment of a purchase (declined card, refund). */
    public synchronized void cancel(String purchaseToken) {
        Purchase p = purchases.get(purchaseToken);
        if (p == null) throw new IllegalArgumentException("no purchase " + purchaseToken);
        p.purchaseState = CANCELED;
    }

    public synchronized void setBillingSupported(boolean supported) {
        billingSupported = supported;
    }

    /** consumePurchase answers this code without consuming (null: normal answers). */
    public synchronized void setConsumeResponse(Integer code) {
        consumeResponse = code;
    }

    /** Purchase data (JSON) of the purchases owned and not consumed. */
    public synchronized List<String> owned() {
        List<String> out = new ArrayList<>();
        for (Purchase p : purchases.values()) if (!p.consumed) out.add(p.data());
        return out;
    }

    public synchronized boolean isConsumed(String purchaseToken) {
        Purchase p = purchases.get(purchaseToken);
        return p != null && p.consumed;
    }

    // ---------------------------------------------------------------- helpers

    private static Bundle response(int code) {
        Bundle b = new Bundle();
        b.putInt("RESPONSE_CODE", code);
        return b;
    }

    /**
     * Signatures are Base64 HMAC-SHA256 under a key drawn at random per instance. Play instead
     * signs with the app's RSA key, so a check against the app's public key fails on these.
     */
    private String sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(signingKey, "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}

package com.dradelix.nike.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dradelix.nike.MoneyTestBase;
import com.dradelix.nike.R;
import com.dradelix.nike.ui.dialog.ConfirmDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The coin store: a paid purchase, purchases that are cancelled or never issued, and a device
 * without billing.
 */
public class BillingActivityTest extends MoneyTestBase {

    @Test
    public void buyingCoinsCreditsThemOnceAndConsumesThePurchase() {
        String tom = backend.gidOf(TOM);
        BillingActivity store = openStore();
        waitUntil("items", () -> texts(store).contains("US$8.99"));
        // Tom starts with 1,200 coins, so the US$8.99 item adds 500 to reach 1,700.
        assertTrue(texts(store).toString(), texts(store).containsAll(List.of("100 Coins", "US$1.99", "500 Coins",
                "1,200 Coins", "US$19.99")));

        buyInStore(store, "US$8.99");
        waitUntil("balance", () -> texts(store.findViewById(R.id.view_billing_activity__coin)).contains("1,700"));
        assertEquals(store.getString(R.string.str_success_msg_payment), ShadowToast.getTextOfLatestToast());
        assertEquals(1700, backend.coins(tom));
        assertEquals(1700, storedCoins(tom));
        // Nothing left owned means the purchase was consumed, so the same item can be bought
        // again.
        assertTrue(billing.owned().isEmpty());
        assertNull(dialog(store, ConfirmDialog.TAG));
    }

    @Test
    public void withoutAPaymentTheStoreIssuedNothingIsCredited() {
        String tom = backend.gidOf(TOM);
        BillingActivity store = openStore();
        waitUntil("items", () -> texts(store).contains("US$1.99"));
        clickText(store.findViewById(R.id.recycler_view_billing_activity__iab), "US$1.99");
        // A cancelled purchase screen leaves a ConfirmDialog open.
        purchaseScreenResult(store, Activity.RESULT_CANCELED, null);
        assertTrue(dialog(store, ConfirmDialog.TAG) != null);

        // a receipt the Play store never issued
        Intent madeUp = new Intent().putExtra("INAPP_PURCHASE_DATA", "{\"orderId\":\"GPA.1\",\"packageName\":\""
                + store.getPackageName() + "\",\"productId\":\"coin_1200\",\"purchaseState\":0,"
                + "\"purchaseToken\":\"made-up-token\"}");
        // The receipt still goes to the backend, which refuses it. The balance stays at 1,200 on
        // the server, in storage and on screen.
        purchaseScreenResult(store, Activity.RESULT_OK, madeUp);
        waitUntil("refusal", () -> store.getString(R.string.str_err_5303).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(backend.calls().contains("POST /v1/IAP/google/receipts"));
        assertEquals(1200, backend.coins(tom));
        assertEquals(1200, storedCoins(tom));
        assertTrue(texts(store.findViewById(R.id.view_billing_activity__coin)).contains("1,200"));
    }

    @Test
    public void withoutBillingOnTheDeviceTheAppSaysSo() {
        billing.setBillingSupported(false);
        BillingActivity store = openStore();
        waitUntil("items", () -> texts(store).contains("US$8.99"));
        ShadowToast.reset();
        clickText(store.findViewById(R.id.recycler_view_billing_activity__iab), "US$8.99");
        assertEquals(store.getString(R.string.str_billing_not_possible_iab_device), ShadowToast.getTextOfLatestToast());
        // No purchase screen is started when billing is unsupported.
        assertNull(shadowOf(store).getLastIntentSenderRequest());
        assertEquals(1200, backend.coins(backend.gidOf(TOM)));
    }
}

package com.dradelix.nike.service.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.dradelix.nike.MoneyTestBase;
import com.dradelix.nike.R;
import com.dradelix.nike.ui.activity.BillingActivity;
import com.dradelix.nike.ui.dialog.ConfirmDialog;

import org.json.JSONObject;
import org.junit.Test;

import billing.PlayBillingService;

public class GoogleIabServiceTest extends MoneyTestBase {

    @Test
    public void aCancelledPaymentIsConsumedWithoutCoins() throws Exception {
        String tom = backend.gidOf(TOM);
        BillingActivity store = openStore();
        waitUntil("items", () -> texts(store).contains("US$8.99"));
        clickText(store.findViewById(R.id.recycler_view_billing_activity__iab), "US$8.99");
        // pay returns the result intent that the purchase screen would send back.
        Intent paid = billing.pay(buyIntent(store));
        String token = new JSONObject(paid.getStringExtra("INAPP_PURCHASE_DATA")).getString("purchaseToken");
        // The payment is cancelled before the app hears of it.
        billing.cancel(token);

        purchaseScreenResult(store, Activity.RESULT_OK, paid);
        waitUntil("consumed", () -> billing.isConsumed(token));
        settle();
        // 1200 is Tom's balance without this purchase, so the cancelled payment is consumed and
        // adds no coins.
        assertEquals(1200, backend.coins(tom));
        assertEquals(1200, storedCoins(tom));
        // A cancelled payment shows no problem dialog.
        assertNull(dialog(store, ConfirmDialog.TAG));
    }

    @Test
    public void aPurchaseTheStoreFailedToConsumeIsCreditedOnceWhenTheAppStartsAgain() {
        String tom = backend.gidOf(TOM);
        billing.setConsumeResponse(PlayBillingService.RESULT_ERROR);
        BillingActivity store = openStore();
        buyInStore(store, "US$8.99");
        waitUntil("problem", () -> dialog(store, ConfirmDialog.TAG) != null);
        assertEquals(1200, backend.coins(tom));
        // The unconsumed purchase stays owned and is not credited yet.
        assertEquals(1, billing.owned().size());
        assertTrue(texts(store.findViewById(R.id.view_billing_activity__coin)).contains("1,200"));

        billing.setConsumeResponse(null);
        // Only calls made after this point count for the restart.
        int calls = backend.calls().size();
        startApp();
        // The three conditions are awaited together. Crediting gives 1200 + 500 = 1700 on the
        // backend and in storage, and consumption empties the owned list.
        waitUntil("credited", () -> backend.coins(tom) == 1700 && billing.owned().isEmpty() && storedCoins(tom) == 1700);
        settle();
        assertEquals(1700, backend.coins(tom));
        assertTrue(backend.calls().subList(calls, backend.calls().size()).contains("GET /v1/IAP/google/receipts"));
    }
}

package com.dradelix.nike.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.view.View;

import com.dradelix.nike.LiveTestBase;
import com.dradelix.nike.R;
import com.dradelix.nike.data.db.repository.UserRepository;
import com.dradelix.nike.ui.activity.BillingActivity;
import com.dradelix.nike.ui.activity.LiveStreamSubscribeActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import billing.PlayBillingService;
import chat.ChatClient;
import chat.ChatServer;

public class LiveStreamGiftDialogTest extends LiveTestBase {

    private PlayBillingService billing;

    @Before
    public void installBilling() {
        // The fake Play billing is installed before each test and handed to the backend for
        // checking purchases.
        billing = PlayBillingService.install(RuntimeEnvironment.getApplication());
        backend.setPlayStore(billing);
    }

    @Test
    public void aGiftCostsTheItemsPriceShowsInTheRoomAndFillsTheFanGauge() throws Exception {
        String tom = gid(TOM);
        LiveStreamSubscribeActivity live = watch(logIn(TOM, TOM_PASSWORD), "Evening acoustic set", "h3001");
        // Luna joins the room as a second listener to receive the gift and megaphone data; the try
        // closes her client.
        try (ChatClient luna = ChatClient.connect(ChatServer.PORT)) {
            luna.join("h3001", tokenOf("Luna"));
            View gift = openGifts(live);
            assertTrue(texts(gift).toString(), texts(gift).contains(live.getString(R.string.str_gifts_fanbadge_zero)));
            type(gift.findViewById(R.id.edit_live_stream_gift_gem_view__count), "5");
            // Five gems at 10 coins each leave 1,200 − 50 = 1,150.
            assertTrue(texts(gift).toString(), texts(gift).contains("1,150 Coins"));
            click(gift.findViewById(R.id.text_coin_ming_send_view__send));
            waitUntil("sent", () -> live.getString(R.string.str_sen_771).equals(ShadowToast.getTextOfLatestToast()));

            // the balance the backend computed is the one the app keeps
            assertEquals(1150, backend.coins(tom));
            // The app keeps the balance the backend computed.
            assertEquals(1150, storedCoins(tom));
            JSONObject sent = luna.awaitData("gift").getJSONObject("data");
            assertEquals(5, sent.getInt("quantity"));
            assertEquals("Tom", sent.getString("sender_name"));
            waitUntil("gift in chat", () -> texts(live.findViewById(R.id.recycler_view_chat_fragment__msg)).contains("5 GEM!"));

            // the gift gives the sender's next line in the room as a megaphone
            click(live, R.id.button_live_stream_options_view__chat);
            type(live.findViewById(R.id.edit_chat_edit_view__edit), "For you, Luna");
            click(live, R.id.text_chat_edit_view__send);
            assertEquals("For you, Luna", luna.awaitData("megaphone").getJSONObject("msg").getString("msg"));

            View again = openGifts(live);
            // The 50 coins spent on the gift show as 50 points on the fan gauge.
            waitUntil("fan gauge", () -> texts(again).contains("50 / 10,000"));
            click(again.findViewById(R.id.container_button_live_stream_fan_gauge_view__fan_gauge_detail));
            assertNotNull(dialog(live, HowToFanDialog.TAG));
        }
    }

    @Test
    public void withTooFewCoinsTheAppOffersTheStoreAndBoughtCoinsPayTheGift() {
        String tom = gid(TOM);
        LiveStreamSubscribeActivity live = watch(logIn(TOM, TOM_PASSWORD), "Evening acoustic set", "h3001");
        View gift = openGifts(live);
        type(gift.findViewById(R.id.edit_live_stream_gift_gem_view__count), "150");
        click(gift.findViewById(R.id.text_coin_ming_send_view__send));
        // 150 gems cost 1,500, more than the 1,200 held, so the store is offered and nothing is
        // charged.
        waitUntil("store offer", () -> dialog(live, YesOrNoDialog.TAG) != null);
        assertTrue(texts(dialog(live, YesOrNoDialog.TAG).getView()).contains(live.getString(R.string.str_sen_757)));
        assertEquals(1200, backend.coins(tom));
        click(dialog(live, YesOrNoDialog.TAG).getView().findViewById(R.id.text_yes_or_no_dialog__yes));

        // the user buys 500 coins on the Play purchase screen
        BillingActivity store = next(live, BillingActivity.class);
        waitUntil("items", () -> texts(store).contains("US$8.99"));
        click(clickableParent(findText(store.findViewById(R.id.recycler_view_billing_activity__iab), "US$8.99")));
        // The Play purchase screen is never shown. Its request is taken and answered with
        // RESULT_OK and the result the fake billing makes.
        ShadowActivity.IntentSenderRequest request = shadowOf(store).getLastIntentSenderRequest();
        Intent buy = shadowOf(((RoboIntentSender) request.intentSender).getPendingIntent()).getSavedIntent();
        shadowOf(store).callOnActivityResult(request.requestCode, Activity.RESULT_OK, billing.pay(buy));
        // 1,200 + 500 bought = 1,700.
        waitUntil("coins credited", () -> backend.coins(tom) == 1700);
        // Closing the store returns to the room.
        store.finish();

        View retry = openGifts(live);
        type(retry.findViewById(R.id.edit_live_stream_gift_gem_view__count), "150");
        click(retry.findViewById(R.id.text_coin_ming_send_view__send));
        // 1,700 − 1,500 for 150 gems leaves 200.
        waitUntil("sent", () -> backend.coins(tom) == 200);
        waitUntil("kept", () -> storedCoins(tom) == 200);
    }

    private static View openGifts(LiveStreamSubscribeActivity live) {
        // An open gift dialog is dismissed first, so the wait below sees a new one rather than the
        // earlier view.
        if (dialog(live, LiveStreamGiftDialog.TAG) != null) {
            dialog(live, LiveStreamGiftDialog.TAG).dismiss();
            settle();
        }
        click(live, R.id.button_live_stream_options_view__gift);
        // The "Gem" text shows that the item list has been bound, not just that the dialog exists.
        waitUntil("gift dialog", () -> dialog(live, LiveStreamGiftDialog.TAG) != null
                && dialog(live, LiveStreamGiftDialog.TAG).getView() != null
                && texts(dialog(live, LiveStreamGiftDialog.TAG).getView()).contains("Gem"));
        return dialog(live, LiveStreamGiftDialog.TAG).getView();
    }

    private static int storedCoins(String gid) {
        // Stays -1 if selectWallet has not called back by the time it returns.
        int[] coins = {-1};
        new UserRepository(RuntimeEnvironment.getApplication()).selectWallet(gid, user -> coins[0] = user.getCoin());
        return coins[0];
    }

    private static View clickableParent(View view) {
        assertNotNull(view);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }
}

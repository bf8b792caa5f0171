package com.dradelix.nike;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.view.View;

import com.dradelix.nike.data.db.entity.VipEntity;
import com.dradelix.nike.data.db.repository.UserRepository;
import com.dradelix.nike.data.db.repository.VipRepository;
import com.dradelix.nike.service.core.VipService;
import com.dradelix.nike.service.singleton.DBRefreshService;
import com.dradelix.nike.ui.activity.BillingActivity;
import com.dradelix.nike.ui.activity.MainActivity;
import com.dradelix.nike.ui.activity.SettingActivity;
import com.dradelix.nike.ui.activity.UserProfileActivity;
import com.dradelix.nike.ui.dialog.VipPaymentDialog;
import com.dradelix.nike.ui.dialog.YesOrNoDialog;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.TreeMap;

import billing.PlayBillingService;

/**
 * Money tests: the Play billing stand-in bound for the app and vouching for purchases to the backend, and the
 * screens a logged-in user goes through (login, My tab, settings, the Play purchase screen).
 */
public abstract class MoneyTestBase extends AppLoginTestBase {

    protected static final String TOM = "tom@example.com";
    protected static final String TOM_PASSWORD = "tom-pass-1";

    protected PlayBillingService billing;

    @Before
    public void installBilling() {
        billing = PlayBillingService.install(RuntimeEnvironment.getApplication());
        backend.setPlayStore(billing);
    }

    /** From the main screen (logged in): the My tab, then the settings button of its top bar. */
    protected SettingActivity openSettings(MainActivity main) {
        click(main, R.id.container_main_tab_view__my);
        click(main.findViewById(R.id.view_main_my_fragment__title).findViewById(R.id.container_main_top_view__setting));
        return next(main, SettingActivity.class);
    }

    /** From the home tab's streamer ranking, the profile of the streamer with this name. */
    protected UserProfileActivity openProfile(MainActivity main, String name) {
        click(main, R.id.container_main_tab_view__home);
        waitUntil("ranking", () -> main.findViewById(R.id.container_rank_streamers_prev_view__title) != null);
        // Only the name inside the ranking's own container is clicked, so the same name elsewhere
        // on the home tab is not picked.
        clickText((View) main.findViewById(R.id.container_rank_streamers_prev_view__title).getParent(), name);
        return next(main, UserProfileActivity.class);
    }

    /** Logs in, then opens the store from the settings' wallet (its buy-coins button). */
    protected BillingActivity openStore() {
        SettingActivity setting = openSettings(logIn(TOM, TOM_PASSWORD));
        click(setting, R.id.text_user_wallet_front_view__buy_coin);
        return next(setting, BillingActivity.class);
    }

    /** In the store screen: the item's price, then the user pays on the Play purchase screen it opens. */
    protected void buyInStore(BillingActivity store, String price) {
        // Store items arrive after the screen opens; clicking before the price shows would find
        // nothing.
        waitUntil("items", () -> texts(store).contains(price));
        clickText(store.findViewById(R.id.recycler_view_billing_activity__iab), price);
        // The order matters. The click opens the purchase screen, buyIntent reads that request,
        // and pay gives the result data handed back with RESULT_OK.
        purchaseScreenResult(store, Activity.RESULT_OK, billing.pay(buyIntent(store)));
    }

    /** In the profile of a streamer: the VIP button, the payment dialog's buy button and yes. */
    protected static View buyVip(UserProfileActivity profile) {
        // Clicks the VIP button when it is shown; whenever it is not, clicks the vip_complete
        // button instead.
        click(profile, profile.findViewById(R.id.container_user_profile_view__vip).isShown()
                ? R.id.container_user_profile_view__vip : R.id.container_user_profile_view__vip_complete);
        // Waits until the payment dialog is up and shows the price text 3,000.
        waitUntil("VIP price", () -> dialog(profile, VipPaymentDialog.TAG) != null
                && texts(dialog(profile, VipPaymentDialog.TAG).getView()).contains("3,000"));
        // The payment dialog's view is kept from before the yes and is what this returns.
        View payment = dialog(profile, VipPaymentDialog.TAG).getView();
        click(payment.findViewById(R.id.text_vip_payment_dialog__submit));
        waitUntil("question", () -> dialog(profile, YesOrNoDialog.TAG) != null);
        click(dialog(profile, YesOrNoDialog.TAG).getView().findViewById(R.id.text_yes_or_no_dialog__yes));
        return payment;
    }

    /**
     * The app's process starts again, as far as the device's tables go: the VIP and table-refresh services are
     * made anew, as NikeApplication.onCreate makes them (DBRefreshService.init).
     */
    protected static void startServicesAgain() {
        // Every static non-final field of the two classes is set to null, so their instances are
        // made anew. Static final fields are untouched. Every such field must hold an object,
        // since setting a primitive to null throws.
        for (Class<?> singleton : new Class<?>[]{VipService.class, DBRefreshService.class}) {
            for (Field field : singleton.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    try {
                        field.set(null, null);
                    } catch (IllegalAccessException e) {
                        throw new AssertionError(e);
                    }
                }
            }
        }
        // Runs after the reset, so init starts from the cleared fields.
        DBRefreshService.init(RuntimeEnvironment.getApplication());
        settle();
    }

    /** Coins of the user as the app keeps them on the device (tb_user_v2), or -1 if no row. */
    protected static int storedCoins(String gid) {
        // An array lets the callback write the result. It stays -1 unless selectWallet calls back
        // before it returns.
        int[] coins = {-1};
        new UserRepository(RuntimeEnvironment.getApplication()).selectWallet(gid, user -> coins[0] = user.getCoin());
        return coins[0];
    }

    /** The VIP memberships kept on the device (tb_vip_v1): streamer gid to its end (ISO time). */
    protected static Map<String, String> storedVips() {
        // A TreeMap keeps the gids in sorted order for stable comparisons. A repeated gid keeps
        // the last end time read.
        Map<String, String> vips = new TreeMap<>();
        new VipRepository(RuntimeEnvironment.getApplication()).selectAll(list -> {
            for (VipEntity vip : list) {
                vips.put(vip.getGid(), vip.getEndedAt());
            }
        });
        return vips;
    }

    /** The buy intent of the Play purchase screen the activity opened last. */
    protected static Intent buyIntent(Activity activity) {
        // Only the most recent purchase screen is read; the assert fails when none was opened.
        ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
        assertNotNull("no purchase screen opened", request);
        // Under Robolectric the intent sender is its RoboIntentSender; the saved intent is the one
        // the app put into the pending intent.
        PendingIntent pending = ((RoboIntentSender) request.intentSender).getPendingIntent();
        return shadowOf(pending).getSavedIntent();
    }

    /** The Play purchase screen closes with this result, as Android hands it back to the activity. */
    protected static void purchaseScreenResult(Activity activity, int resultCode, Intent data) {
        // The request code of the last opened screen is reused so the activity matches the result
        // to its request. A purchase screen must have been opened first.
        ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
        shadowOf(activity).callOnActivityResult(request.requestCode, resultCode, data);
        settle();
    }
}

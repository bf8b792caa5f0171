package com.dradelix.nike.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dradelix.nike.MoneyTestBase;
import com.dradelix.nike.R;
import com.dradelix.nike.ui.activity.BillingActivity;
import com.dradelix.nike.ui.activity.UserProfileActivity;
import com.dradelix.nike.utils.TimeUtil;

import org.junit.Test;

import java.util.List;

public class VipPaymentDialogTest extends MoneyTestBase {

    /**
     * One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    @Test
    public void buyingVipPaysWithCoinsShowsTheBadgeAndBuyingAgainExtendsIt() {
        String tom = backend.gidOf(TOM);
        String kai = backend.gidOf("Kai");
        backend.addCoins(tom, 5000);
        UserProfileActivity profile = openProfile(logIn(TOM, TOM_PASSWORD), "Kai");
        assertTrue(profile.findViewById(R.id.container_user_profile_view__vip).isShown());

        View payment = buyVip(profile);
        waitUntil("VIP badge", () -> profile.findViewById(R.id.container_user_profile_view__vip_complete).isShown());
        assertFalse(profile.findViewById(R.id.container_user_profile_view__vip).isShown());
        // The account also holds the 1200 coins seen in the other test, so 6200 - 3200 = 3000
        // coins for 30 days.
        assertEquals(3200, backend.coins(tom));
        waitUntil("coins on the device", () -> storedCoins(tom) == 3200);
        String end = storedVips().get(kai);
        // Rounded to whole days, the expiry is 30 days from now.
        assertEquals(30, Math.round((TimeUtil.convertIsoToTimestamp(end) - System.currentTimeMillis()) / (double) DAY));
        assertTrue(texts(payment).toString(), texts(payment).containsAll(List.of("+29 Days", "Extend VIP")));

        click(payment.findViewById(R.id.text_vip_payment_dialog__submit));
        click(dialog(profile, YesOrNoDialog.TAG).getView().findViewById(R.id.text_yes_or_no_dialog__yes));
        // After the extension the dialog offers "+59 Days".
        waitUntil("extension", () -> texts(payment).contains("+59 Days"));
        // 3200 - 200 = 3000: the extension costs as much as the first purchase.
        assertEquals(200, backend.coins(tom));
        // The extension adds exactly 30 days to the previous end, not 30 days from now.
        assertEquals(30 * DAY, TimeUtil.convertIsoToTimestamp(storedVips().get(kai)) - TimeUtil.convertIsoToTimestamp(end));
    }

    @Test
    public void withTooFewCoinsTheAppOffersTheStore() {
        UserProfileActivity profile = openProfile(logIn(TOM, TOM_PASSWORD), "Kai");
        View payment = buyVip(profile);
        assertTrue(texts(payment).toString(), texts(payment).containsAll(List.of(" 30 Days", "Buy VIP")));
        waitUntil("store offer", () -> dialog(profile, YesOrNoDialog.TAG) != null && texts(dialog(profile,
                YesOrNoDialog.TAG).getView()).contains(profile.getString(R.string.str_sen_757)));
        click(dialog(profile, YesOrNoDialog.TAG).getView().findViewById(R.id.text_yes_or_no_dialog__yes));
        next(profile, BillingActivity.class);
        // Nothing is charged and no VIP is stored when the store is offered instead.
        assertEquals(1200, backend.coins(backend.gidOf(TOM)));
        assertTrue(storedVips().isEmpty());
    }
}

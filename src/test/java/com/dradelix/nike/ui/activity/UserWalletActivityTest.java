package com.dradelix.nike.ui.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradelix.nike.MoneyTestBase;
import com.dradelix.nike.R;
import com.dradelix.nike.ui.dialog.ListDialog;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

public class UserWalletActivityTest extends MoneyTestBase {

    /**
     * The tall screen lets every history row be laid out at once, because rows() reads only the
     * list's attached children.
     */
    @Test
    @Config(qualifiers = "h1000dp")
    public void walletShowsTheBalanceAndTheCoinHistoryByTypePageByPage() {
        String tom = backend.gidOf(TOM);
        backend.addCoins(tom, 2000);
        MainActivity main = logIn(TOM, TOM_PASSWORD);
        buyVip(openProfile(main, "Kai"));
        // The 2,000 granted coins drop to 200 once the VIP is bought.
        waitUntil("VIP bought", () -> backend.coins(tom) == 200);
        SettingActivity setting = openSettings(main);
        click(setting, R.id.text_user_wallet_front_view__buy_coin);
        buyInStore(next(setting, BillingActivity.class), "US$8.99");
        // 200 left after the VIP, plus the 500 bought, makes 700.
        waitUntil("coins bought", () -> backend.coins(tom) == 700);

        click(setting, R.id.container_user_wallet_front_view__coin);
        UserWalletActivity wallet = next(setting, UserWalletActivity.class);
        TextView balance = wallet.findViewById(R.id.text_user_wallet_front_view__coin);
        // The first page holds three rows, newest first; the oldest charge comes only after
        // "more".
        waitUntil("history", () -> rows(wallet).size() == 3);
        assertEquals("700", balance.getText().toString());
        assertEquals(List.of("charge coin_500 +500", "vip Kai -3,000", "grant +2,000"), rows(wallet));

        click(wallet, R.id.container_user_wallet_activity__more);
        waitUntil("next page", () -> rows(wallet).size() == 4);
        assertEquals("charge +1,200", rows(wallet).get(3));

        // The option menu narrows the history to spending, so only the VIP row is left.
        click(wallet, R.id.container_activity_title_toolbar__option);
        clickText(dialog(wallet, ListDialog.TAG).getView(), wallet.getString(R.string.str_used_history));
        waitUntil("spending", () -> rows(wallet).size() == 1);
        assertEquals(List.of("vip Kai -3,000"), rows(wallet));
    }

    /** The history rows shown: title and amount. */
    private static List<String> rows(UserWalletActivity wallet) {
        RecyclerView list = wallet.findViewById(R.id.recycler_view_user_wallet_activity__history);
        List<String> rows = new ArrayList<>();
        // Counts laid-out child views, not adapter items, so rows scrolled off screen are not
        // returned.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.text_user_wallet_history_item_view__title)).getText() + " "
                    + ((TextView) row.findViewById(R.id.text_user_wallet_history_item_view__price)).getText());
        }
        return rows;
    }
}

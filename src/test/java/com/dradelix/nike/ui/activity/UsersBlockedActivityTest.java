package com.dradelix.nike.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.dradelix.nike.R;
import com.dradelix.nike.SocialTestBase;
import com.dradelix.nike.service.singleton.UserRelationService;
import com.dradelix.nike.ui.dialog.ListDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Block from a profile's menu, the blocked list in the settings, unblock there. */
public class UsersBlockedActivityTest extends SocialTestBase {

    @Test
    public void blockFromTheProfileThenUnblockFromTheBlockedList() {
        MainActivity main = logInAsTom();
        UserProfileActivity jun = profileFromRanking(main, "Jun");
        // The option button is looked up inside the profile's title view, so it is that toolbar's
        // menu.
        click(jun.findViewById(R.id.view_user_profile_activity__title).findViewById(R.id.container_activity_title_toolbar__option));
        choose(jun, jun.getString(R.string.str_block));
        waitUntil("blocked", () -> backend.blocked(TOM).contains(JUN));
        assertEquals(jun.getString(R.string.str_success), ShadowToast.getTextOfLatestToast());
        UserRelationService relations = UserRelationService.getInstance(jun);
        assertTrue(relations.findUserBlocked(JUN));
        // The second value goes to 1 on block and back to 0 on unblock.
        assertArrayEquals(new int[]{0, 1}, relationRow(JUN));
        // the profile's menu now offers to unblock
        click(jun.findViewById(R.id.view_user_profile_activity__title).findViewById(R.id.container_activity_title_toolbar__option));
        assertTrue(texts(dialog(jun, ListDialog.TAG).getDialog().getWindow().getDecorView())
                .contains(jun.getString(R.string.str_unblock)));

        UsersBlockedActivity blocked = openBlockedList(main);
        waitUntil("blocked list", () -> texts(blocked).contains("Jun"));
        // The row stays in the open list after unblocking; only its button label flips back to
        // block.
        TextView unblock = blocked.findViewById(R.id.text_user_block_item_view__block);
        assertEquals(blocked.getString(R.string.str_unblock), unblock.getText().toString());
        click(unblock);
        waitUntil("unblocked", () -> !backend.blocked(TOM).contains(JUN));
        assertEquals(blocked.getString(R.string.str_block), unblock.getText().toString());
        assertFalse(relations.findUserBlocked(JUN));
        assertArrayEquals(new int[]{0, 0}, relationRow(JUN));

        // Counting the reads first makes the wait below pass only on a fresh GET. Without it, the
        // absence check could pass on a list not yet loaded.
        long reads = blockListReads();
        UsersBlockedActivity again = openBlockedList(main);
        waitUntil("list read", () -> blockListReads() > reads);
        settle();
        assertFalse(texts(again).contains("Jun"));
    }

    private long blockListReads() {
        // Counts every GET of the block list made so far in this test.
        return backend.calls().stream().filter(c -> c.equals("GET /v1/user/block")).count();
    }

    private static UsersBlockedActivity openBlockedList(MainActivity main) {
        click(main, R.id.container_main_tab_view__my);
        click(main.findViewById(R.id.view_main_my_fragment__title).findViewById(R.id.container_main_top_view__setting));
        SettingActivity setting = next(main, SettingActivity.class);
        click(setting, R.id.view_setting_activity__blocked_users);
        return next(setting, UsersBlockedActivity.class);
    }
}

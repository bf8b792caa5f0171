package com.dradelix.nike.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.dradelix.nike.MoneyTestBase;
import com.dradelix.nike.R;
import com.dradelix.nike.data.db.entity.VipEntity;
import com.dradelix.nike.data.db.repository.VipRepository;
import com.dradelix.nike.service.core.VipService;
import com.dradelix.nike.utils.TimeUtil;

import org.junit.Test;

import java.util.List;
import java.util.Map;

public class VipMyActivityTest extends MoneyTestBase {

    /**
     * Milliseconds in one day.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    @Test
    public void listsCurrentAndPastVipsAndDropsEndedOnesFromTheDevice() {
        String tom = backend.gidOf(TOM);
        String luna = backend.gidOf("Luna");
        String kai = backend.gidOf("Kai");
        long now = System.currentTimeMillis();
        String lunaEnd = iso(now + 20 * DAY);
        // Luna's VIP is 10 days in with 20 to go; Kai's ended 10 days ago.
        backend.addVip(tom, luna, now - 10 * DAY, now + 20 * DAY);
        backend.addVip(tom, kai, now - 40 * DAY, now - 10 * DAY);
        MainActivity main = logIn(TOM, TOM_PASSWORD);
        // kept on the device by an earlier run, while both were running
        VipRepository repository = new VipRepository(main);
        repository.upsertVip(new VipEntity(kai, iso(now - 40 * DAY), iso(now - 10 * DAY)));
        repository.upsertVip(new VipEntity(luna, iso(now - 10 * DAY), lunaEnd));

        // Restarting the services must drop Kai's ended VIP from the device and keep Luna's.
        startServicesAgain();
        VipService vips = VipService.getInstance(main);
        assertEquals(Map.of(luna, lunaEnd), storedVips());
        // An end 20 days past the setup time reads as D-19 here.
        assertEquals(19, vips.findVipDDay(luna));
        // -1 for a VIP that has ended.
        assertEquals(-1, vips.findVipDDay(kai));

        SettingActivity setting = openSettings(main);
        click(setting, R.id.view_setting_activity__vip);
        VipMyActivity my = next(setting, VipMyActivity.class);
        waitUntil("cards", () -> texts(my).contains("Kai"));
        List<String> current = texts(my.findViewById(R.id.recycler_view_vip_my_activity__vip_cards));
        List<String> history = texts(my.findViewById(R.id.recycler_view_vip_my_activity__vip_cards_history));
        assertTrue(current.toString(), current.containsAll(List.of("Luna", "D-19")));
        assertFalse(current.toString(), current.contains("Kai"));
        assertTrue(history.toString(), history.containsAll(List.of("Kai", my.getString(R.string.str_expired))));
        // Only Luna's VIP counts as current.
        assertEquals("1", ((TextView) my.findViewById(R.id.text_vip_my_profile_view__count)).getText().toString());
        // Opening the screen does not write Kai's ended VIP back to the device.
        assertEquals(Map.of(luna, lunaEnd), storedVips());
    }

    private static String iso(long millis) {
        return TimeUtil.convertTimestampToIso(millis, TimeUtil.ISO_FORMAT_MILLIS);
    }
}

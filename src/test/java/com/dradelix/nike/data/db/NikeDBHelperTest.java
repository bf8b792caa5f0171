package com.dradelix.nike.data.db;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dradelix.nike.data.db.entity.VipEntity;
import com.dradelix.nike.data.db.repository.VipRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NikeDBHelperTest {

    @Test
    public void createsAllTablesAndVipRowsRoundTrip() {
        Application app = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = new NikeDBHelper(app).getReadableDB();
        // Only tables with the tb_ prefix are listed, so Android's own android_metadata table is
        // left out. They are sorted by name so the list compares as one string.
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name LIKE 'tb_%' ORDER BY name", null);
        List<String> tables = new ArrayList<>();
        while (cursor.moveToNext()) {
            tables.add(cursor.getString(0));
        }
        cursor.close();
        assertEquals("[tb_db_refresh_v1, tb_user_relation_v2, tb_user_v2, tb_vip_v1]", tables.toString());

        VipRepository repository = new VipRepository(app);
        // Two upserts with the same gid give one row, and the later end date replaces the earlier
        // one.
        repository.upsertVip(new VipEntity("g1", "2020-01-01T00:00:00Z", "2020-02-01T00:00:00Z"));
        repository.upsertVip(new VipEntity("g1", "2020-01-01T00:00:00Z", "2020-03-01T00:00:00Z"));
        List<VipEntity> rows = new ArrayList<>();
        // selectAll hands its rows to a callback rather than returning them.
        repository.selectAll(rows::addAll);
        assertEquals(1, rows.size());
        assertEquals("2020-03-01T00:00:00Z", rows.get(0).getEndedAt());
    }
}

/*
 * Stores VIP records (gid, start and end values) in one SQLite table. upsertVip inserts or updates
 * a record by gid, delete removes one, and deleteAll clears the table. selectAll reads every row
 * into VipEntity objects for a callback invoked on the calling thread. Each call fetches its
 * database handle from NikeDBHelper.
 */
package com.dradelix.nike.data.db.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dradelix.nike.data.db.NikeDBHelper;
import com.dradelix.nike.data.db.entity.VipEntity;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;

import java.util.ArrayList;
import java.util.List;

public class VipRepository {
    private static String TAG = VipRepository.class.getCanonicalName();

    private Context context;
    private String tbName = "tb_vip_v1";

    public interface OnVipRepositoryEvent {
        void onSelectAll(List<VipEntity> vips);
    }

    public VipRepository(Context context) {
        this.context = context;
    }

    public void delete(String vipId) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "deleteAll");
        }

        ContentValues values = new ContentValues();
        values.put("gid", vipId);

        SQLiteDatabase database = NikeDBHelper.getInstance(context).getWritableDB();
        // Removes every row whose gid equals vipId; an id with no matching row deletes nothing.
        database.delete(tbName, "gid =?",
                new String[]{vipId});
    }

    public void deleteAll() {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "deleteAll");
        }

        SQLiteDatabase database = NikeDBHelper.getInstance(context).getWritableDB();
        // A raw DELETE without a where clause empties the table in one statement.
        database.execSQL("DELETE FROM " + tbName);
    }

    public void selectAll(final OnVipRepositoryEvent event) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "selectAll");
        }

        SQLiteDatabase database = NikeDBHelper.getInstance(context).getReadableDB();

        Cursor cursor = database.rawQuery("SELECT * from " + tbName, null);
        if (cursor == null) {
            return;
        }

        List<VipEntity> vips = new ArrayList<>();

        database.beginTransaction();
        try {
            if (cursor.moveToFirst()) {
                do {
                    // started_at and ended_at are read as strings and passed to VipEntity
                    // unchanged.
                    VipEntity entity = new VipEntity(
                            cursor.getString(cursor.getColumnIndex("gid")),
                            cursor.getString(cursor.getColumnIndex("started_at")),
                            cursor.getString(cursor.getColumnIndex("ended_at"))
                    );

                    vips.add(entity);
                } while (cursor.moveToNext());
            }

            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }

        cursor.close();

        // Called after the cursor is closed, with an empty list when the table has no rows; a null
        // cursor earlier returns without calling it.
        if (event != null) {
            event.onSelectAll(vips);
        }

        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "selectAll: size=" + vips.size());
        }
    }

    public void upsertVip(VipEntity vip) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "upsertVip " + vip);
        }

        if (vip == null) {
            return;
        }

        SQLiteDatabase database = NikeDBHelper.getInstance(context).getWritableDB();
        ContentValues values = new ContentValues();

        values.put("gid", vip.getGid());
        values.put("started_at", vip.getStartedAt());
        values.put("ended_at", vip.getEndedAt());

        // A -1 result means the insert was ignored, so all three columns are written as an update
        // to the rows with the same gid instead.
        long result = database.insertWithOnConflict(tbName, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        if (result == -1) {
            database.update(tbName, values, "gid =?",
                    new String[]{vip.getGid()});
        }
    }
}

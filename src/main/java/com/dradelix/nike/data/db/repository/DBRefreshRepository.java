/*
 * Stores per-table refresh records (refresh option, table name, owner gid, refresh period and last
 * update time) in one SQLite table reached through NikeDBHelper. insertAll writes a batch inside
 * one transaction. selectAll reads every row back into DBRefreshEntity objects and hands them to a
 * callback on the calling thread. updateToUpdatedAt stamps a new update time on the rows matching
 * a refresh option.
 */
package com.dradelix.nike.data.db.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dradelix.nike.data.db.NikeDBHelper;
import com.dradelix.nike.data.db.entity.DBRefreshEntity;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.utils.ObjectUtil;

import java.util.ArrayList;
import java.util.List;

public class DBRefreshRepository {
    public static final String TAG = DBRefreshRepository.class.getSimpleName();

    private Context context;
    /**
     * Concatenated directly into the DELETE and SELECT statements as well as passed to insert and
     * update, so it must stay a plain table identifier.
     */
    private String tbName = "tb_db_refresh_v1";

    public interface OnDBRefreshRepositoryEvent {
        void onSelectAll(List<DBRefreshEntity> tbs);
    }

    public DBRefreshRepository(Context context) {
        this.context = context;
    }

    public void deleteAll() {
        SQLiteDatabase database = NikeDBHelper.getInstance(context).getWritableDB();
        database.execSQL("DELETE FROM " + tbName);
    }

    public void insertAll(List<DBRefreshEntity> tbs) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "insertAll " + tbs);
        }

        // A rejected list returns before any database handle is taken, so nothing is written.
        if (!ObjectUtil.checkNotNull(tbs)) {
            return;
        }

        SQLiteDatabase database = NikeDBHelper.getInstance(context).getWritableDB();
        ContentValues values = new ContentValues();

        // All rows commit together: if any insert throws, setTransactionSuccessful is skipped and
        // endTransaction in the finally block rolls the whole batch back.
        database.beginTransaction();
        try {
            for (DBRefreshEntity tb : tbs) {
                values.put("tb_refresh_option", tb.getTbRefreshOption());
                values.put("tb_name", tb.getTbName());
                values.put("owner_gid", tb.getOwnerId());
                values.put("refresh_period", tb.getRefreshPeriod());
                values.put("updatedAt", tb.getUpdatedAt());

                // CONFLICT_REPLACE makes a conflicting existing row be deleted and replaced by
                // this one instead of failing the batch.
                database.insertWithOnConflict(tbName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                // One ContentValues object is reused across rows, so it is emptied before the next
                // entity fills it.
                values.clear();
            }

            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public void selectAll(final OnDBRefreshRepositoryEvent event) {
        SQLiteDatabase database = NikeDBHelper.getInstance(context).getReadableDB();

        Cursor cursor = database.rawQuery("SELECT * from " + tbName, null);
        if (cursor == null) {
            return;
        }

        List<DBRefreshEntity> items = new ArrayList<>();
        // moveToFirst is false for an empty table, so the callback then receives an empty list; a
        // null cursor above returns without calling it at all.
        if (cursor.moveToFirst()) {
            do {
                items.add(new DBRefreshEntity(
                        cursor.getString(cursor.getColumnIndex("tb_refresh_option")),
                        cursor.getString(cursor.getColumnIndex("tb_name")),
                        cursor.getString(cursor.getColumnIndex("owner_gid")),

                        cursor.getLong(cursor.getColumnIndex("refresh_period")),
                        cursor.getLong(cursor.getColumnIndex("updatedAt"))
                ));
            } while (cursor.moveToNext());
        }
        cursor.close();

        if (event != null) {
            event.onSelectAll(items);
        }

        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "selectAll: size=" + items.size());
        }
    }

    public void updateToUpdatedAt(String tbRefreshOption, String ownerGid, long updatedAt) {
        SQLiteDatabase database = NikeDBHelper.getInstance(context).getWritableDB();
        ContentValues values = new ContentValues();

        values.put("owner_gid", ownerGid);
        values.put("updatedAt", updatedAt);
        // Only tb_refresh_option selects the rows: owner_gid is overwritten together with
        // updatedAt on every matching row, and no row is created when none matches.
        database.update(tbName, values, "tb_refresh_option =?",
                new String[]{tbRefreshOption});
    }
}

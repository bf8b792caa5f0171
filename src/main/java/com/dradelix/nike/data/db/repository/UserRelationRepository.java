/*
 * Keeps following and blocked flags for other users in one SQLite table, matched by gid.
 * upsertFollowing and upsertBlocked each write the user's gid, name and thumb plus only their own
 * flag, so setting one flag leaves the other as stored. selectAll rebuilds every row as a
 * UserRelationEntity for a callback. selectUserFollowingCnt counts rows with the following flag
 * set. Each call fetches its database handle from NikeDBHelper.
 */
package com.dradelix.nike.data.db.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.dradelix.nike.data.db.NikeDBHelper;
import com.dradelix.nike.data.db.entity.UserRelationEntity;
import com.dradelix.nike.data.model.user.BaseUser;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 사용자들의 팔로잉/차단 정보를 하나의 테이블에 저장합니다.
 */
public class UserRelationRepository {
    private static String TAG = UserRelationRepository.class.getCanonicalName();

    private Context context;
    /**
     * Concatenated into the raw DELETE and SELECT statements, so it must stay a plain table
     * identifier.
     */
    private String tbName = "tb_user_relation_v2";

    public interface OnUserRelationRepositoryEvent {
        void onSelectAll(List<UserRelationEntity> users);
    }

    public UserRelationRepository(Context context) {
        this.context = context;
    }

    public void deleteAll() {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "deleteAll");
        }

        SQLiteDatabase database = NikeDBHelper.getInstance(context).getWritableDB();
        database.execSQL("DELETE FROM " + tbName);
    }

    public void selectAll(final OnUserRelationRepositoryEvent event) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "selectAll");
        }

        SQLiteDatabase database = NikeDBHelper.getInstance(context).getReadableDB();

        // A null cursor returns here without calling the callback.
        Cursor cursor = database.rawQuery("SELECT * from " + tbName, null);
        if (cursor == null) {
            return;
        }

        List<UserRelationEntity> users = new ArrayList<>();

        database.beginTransaction();
        try {
            // moveToFirst is false for an empty table, so the callback then receives an empty
            // list.
            if (cursor.moveToFirst()) {
                do {
                    // Each row becomes a BaseUser built from gid, name and thumb, with
                    // is_following and is_blocked read as ints.
                    UserRelationEntity entity = new UserRelationEntity(
                            new BaseUser(
                                    cursor.getString(cursor.getColumnIndex("gid")),
                                    cursor.getString(cursor.getColumnIndex("name")),
                                    cursor.getString(cursor.getColumnIndex("thumb"))
                            ),
                            cursor.getInt(cursor.getColumnIndex("is_following")),
                            cursor.getInt(cursor.getColumnIndex("is_blocked"))
                    );

                    users.add(entity);
                } while (cursor.moveToNext());
            }

            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }

        cursor.close();

        if (event != null) {
            // Runs synchronously on the calling thread, after the cursor has been closed.
            event.onSelectAll(users);
        }

        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "selectAll: size=" + users.size());
        }
    }

    public long selectUserFollowingCnt() {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "selectUserFollowingCnt");
        }

        SQLiteDatabase database = NikeDBHelper.getInstance(context).getReadableDB();
        // queryNumEntries counts the rows whose is_following equals the bound argument built from
        // 1 and returns that count as a long, 0 when none match.
        return DatabaseUtils.queryNumEntries(database,
                tbName,
                "is_following=?",
                new String[]{StringUtils.convertToString(1)});
    }

    public void upsertBlocked(UserRelationEntity relation) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "upsertBlocked " + relation);
        }

        if (relation == null) {
            return;
        }

        SQLiteDatabase database = NikeDBHelper.getInstance(context).getWritableDB();
        ContentValues values = new ContentValues();

        values.put("gid", relation.getGid());
        values.put("name", relation.getName());
        values.put("thumb", relation.getThumb());
        // is_following is not put, so on the update path an existing row keeps its following flag,
        // and a newly inserted row takes the column's default.
        values.put("is_blocked", relation.isBlocked());

        // With CONFLICT_IGNORE a conflicting insert is dropped and returns -1, which sends the
        // same values through an update of the rows with this gid.
        long result = database.insertWithOnConflict(tbName, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        if (result == -1) {
            database.update(tbName, values, "gid =?",
                    new String[]{relation.getGid()});
        }
    }

    public void upsertFollowing(UserRelationEntity relation) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "upsertFollowing " + relation);
        }

        if (relation == null) {
            return;
        }

        SQLiteDatabase database = NikeDBHelper.getInstance(context).getWritableDB();
        ContentValues values = new ContentValues();

        values.put("gid", relation.getGid());
        values.put("name", relation.getName());
        values.put("thumb", relation.getThumb());
        // Mirrors upsertBlocked: only is_following is put, so is_blocked is left untouched when an
        // existing row is updated.
        values.put("is_following", relation.isFollowing());

        long result = database.insertWithOnConflict(tbName, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        if (result == -1) {
            database.update(tbName, values, "gid =?",
                    new String[]{relation.getGid()});
        }
    }

    public interface OnUserRelationRepositoryStateEvent {
        void onFinished();
    }
}

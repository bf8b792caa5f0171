/*
 * Caches a user's profile, private details and coin balance as columns of one SQLite table row per
 * gid. Three select methods each read a different column subset of that row into a fresh
 * UserEntity and pass it to OnUserRepositoryEvent. They call nothing when the id is rejected or no
 * row matches. Four upsert methods each write their own subset with an insert-or-ignore followed
 * by an update, so columns a method does not put keep their stored values when the row already
 * exists. Every call fetches its database handle from NikeDBHelper.
 */
package com.dradelix.nike.data.db.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dradelix.nike.data.db.NikeDBHelper;
import com.dradelix.nike.data.db.entity.UserEntity;
import com.dradelix.nike.data.model.user.UserEmail;
import com.dradelix.nike.data.model.user.UserPrivate;
import com.dradelix.nike.data.model.user.UserProfile;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.utils.GsonUtil;
import com.dradelix.nike.utils.ObjectUtil;

public class UserRepository {
    public static final String TAG = UserRepository.class.getSimpleName();

    private Context context;
    /**
     * Used by deleteAll and the upserts; the select statements spell the table name out
     * themselves, so renaming the table means changing both.
     */
    private String tbName = "tb_user_v2";

    public UserRepository(Context context) {
        this.context = context;
    }

    public void deleteAll() {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "deleteAll");
        }

        SQLiteDatabase database = NikeDBHelper.getInstance(context).getWritableDB();
        database.execSQL("DELETE FROM " + tbName);
    }

    public void selectBase(String userId, final OnUserRepositoryEvent event) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "selectBase");
        }

        // Rejected ids return before any query, without invoking the callback.
        if (!ObjectUtil.checkNotNull(userId)) {
            return;
        }

        // Only the profile columns are selected, so the private and wallet fields of the returned
        // UserEntity are not set here.
        String sql = "SELECT gid,name,intro,gender,birth,thumb,country_code,pr_notice FROM tb_user_v2 WHERE gid=?";

        SQLiteDatabase database = NikeDBHelper.getInstance(context).getReadableDB();
        Cursor cursor = database.rawQuery(sql, new String[]{userId});
        if (cursor == null) {
            return;
        }

        UserEntity user = new UserEntity();
        // Only the first matching row is read; with no match the cursor is closed and the method
        // returns without calling the callback.
        if (cursor.moveToFirst()) {
            user.setGid(cursor.getString(cursor.getColumnIndex("gid")));
            user.setName(cursor.getString(cursor.getColumnIndex("name")));
            user.setIntro(cursor.getString(cursor.getColumnIndex("intro")));
            user.setGender(cursor.getString(cursor.getColumnIndex("gender")));
            user.setBirth(cursor.getString(cursor.getColumnIndex("birth")));
            user.setThumb(cursor.getString(cursor.getColumnIndex("thumb")));
            user.setCountryCode(cursor.getString(cursor.getColumnIndex("country_code")));
            user.setPrNotice(cursor.getString(cursor.getColumnIndex("pr_notice")));
        } else {
            cursor.close();
            return;
        }

        cursor.close();

        if (event != null) {
            event.onSelect(user);
        }

        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "selectBase: " + user);
        }
    }

    public void selectPrivate(String userId, final OnUserRepositoryEvent event) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "selectPrivate");
        }

        if (!ObjectUtil.checkNotNull(userId)) {
            return;
        }

        // address and email are passed on as the stored strings, which the upserts write as JSON.
        String sql = "SELECT gid,full_name,address,phone,email FROM tb_user_v2 WHERE gid=?";

        SQLiteDatabase database = NikeDBHelper.getInstance(context).getReadableDB();
        Cursor cursor = database.rawQuery(sql, new String[]{userId});
        if (cursor == null) {
            return;
        }

        UserEntity user = new UserEntity();
        if (cursor.moveToFirst()) {
            user.setGid(cursor.getString(cursor.getColumnIndex("gid")));
            user.setFullName(cursor.getString(cursor.getColumnIndex("full_name")));
            user.setAddress(cursor.getString(cursor.getColumnIndex("address")));
            user.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
            user.setEmail(cursor.getString(cursor.getColumnIndex("email")));
        } else {
            cursor.close();
            return;
        }

        cursor.close();

        if (event != null) {
            event.onSelect(user);
        }

        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "selectPrivate: " + user);
        }
    }

    public void selectWallet(String userId, final OnUserRepositoryEvent event) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "selectWallet");
        }

        if (!ObjectUtil.checkNotNull(userId)) {
            return;
        }

        String sql = "SELECT gid,coin FROM tb_user_v2 WHERE gid=?";

        SQLiteDatabase database = NikeDBHelper.getInstance(context).getReadableDB();
        Cursor cursor = database.rawQuery(sql, new String[]{userId});
        if (cursor == null) {
            return;
        }

        UserEntity user = new UserEntity();
        if (cursor.moveToFirst()) {
            user.setGid(cursor.getString(cursor.getColumnIndex("gid")));
            // coin is read with getInt, unlike the string columns read by the other selects.
            user.setCoin(cursor.getInt(cursor.getColumnIndex("coin")));
        } else {
            cursor.close();
            return;
        }

        cursor.close();

        if (event != null) {
            event.onSelect(user);
        }

        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "selectWallet: " + user);
        }
    }

    public void upsertUserBase(UserProfile user) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "upsertUserBase " + user);
        }

        if (user == null) {
            return;
        }

        SQLiteDatabase database = NikeDBHelper.getInstance(context).getWritableDB();
        ContentValues values = new ContentValues();

        values.put("gid", user.gid);
        // name, gender and birth are put only when ObjectUtil.checkNotNull accepts them, so a
        // missing value leaves the stored one in place on update; intro and thumb are always put,
        // even when null.
        if (ObjectUtil.checkNotNull(user.name)) {
            values.put("name", user.name);
        }
        values.put("intro", user.getIntro());
        if (ObjectUtil.checkNotNull(user.getGender())) {
            values.put("gender", user.getGender());
        }
        if (ObjectUtil.checkNotNull(user.getBirth())) {
            values.put("birth", user.getBirth());
        }
        values.put("thumb", user.thumb);

        // A -1 result means the insert was ignored, so the same values are applied as an update to
        // the rows with this gid. For example, a call with name omitted rewrites intro and thumb
        // but keeps the stored name.
        long result = database.insertWithOnConflict(tbName, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        if (result == -1) {
            database.update(tbName, values, "gid =?",
                    new String[]{user.gid});
        }
    }

    public void upsertUserEmail(String userId, UserEmail email) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "upsertUserPrivate " + email);
        }

        if (email == null) {
            return;
        }

        SQLiteDatabase database = NikeDBHelper.getInstance(context).getWritableDB();
        ContentValues values = new ContentValues();

        values.put("gid", userId);
        // The email object is stored as a JSON string produced by GsonUtil, and selectPrivate
        // hands that string back unchanged.
        values.put("email", GsonUtil.objectToJsonString(email));

        long result = database.insertWithOnConflict(tbName, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        if (result == -1) {
            database.update(tbName, values, "gid =?",
                    new String[]{userId});
        }
    }

    public void upsertUserPrivate(String userId, UserPrivate user) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "upsertUserPrivate " + user);
        }

        if (user == null) {
            return;
        }

        SQLiteDatabase database = NikeDBHelper.getInstance(context).getWritableDB();
        ContentValues values = new ContentValues();

        values.put("gid", userId);
        values.put("full_name", user.name);
        // address is always serialized, even when userAddress is null. email is put only when
        // emailRoot is present, so an update without one keeps the stored email.
        values.put("address", GsonUtil.objectToJsonString(user.userAddress));
        values.put("phone", user.phoneNumber);
        if (user.emailRoot != null) {
            values.put("email", GsonUtil.objectToJsonString(user.emailRoot));
        }

        long result = database.insertWithOnConflict(tbName, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        if (result == -1) {
            database.update(tbName, values, "gid =?",
                    new String[]{userId});
        }
    }

    public void upsertUserWallet(String userId, int coin) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "upsertUserWallet");
        }

        SQLiteDatabase database = NikeDBHelper.getInstance(context).getWritableDB();
        ContentValues values = new ContentValues();

        values.put("gid", userId);
        // A negative coin is not put. With coin = -1 a new row is created holding only its gid, or
        // an existing row keeps its balance because the update only rewrites gid to the same
        // value.
        if (coin >= 0) {
            values.put("coin", coin);
        }

        long result = database.insertWithOnConflict(tbName, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        if (result == -1) {
            database.update(tbName, values, "gid =?",
                    new String[]{userId});
        }
    }

    /**
     * Receives the UserEntity built by a select method, synchronously and only when a row was
     * found.
     */
    public interface OnUserRepositoryEvent {
        void onSelect(UserEntity user);
    }
}

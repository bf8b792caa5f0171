/*
 * Opens the app's SQLite database through SQLiteOpenHelper. On first open it creates all four
 * tables, and on an upgrade from an older schema version it adds the tables introduced since then.
 * Callers get one shared helper from getInstance and then a database handle from getReadableDB or
 * getWritableDB.
 */
package com.dradelix.nike.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dradelix.nike.data.db.query.DBRefreshQuery;
import com.dradelix.nike.data.db.query.UserQuery;
import com.dradelix.nike.data.db.query.UserRelationQuery;
import com.dradelix.nike.data.db.query.VipQuery;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;

public class NikeDBHelper extends SQLiteOpenHelper {
    public static final String TAG = NikeDBHelper.class.getSimpleName();

    private static NikeDBHelper dbInstance = null;
    private static Context context;

    public NikeDBHelper(Context context) {
        super(context, DBConstant.DB_NAME, null, DBConstant.DB_VERSION);
        NikeDBHelper.context = context;
    }

    /**
     * Only the context passed on the first call is used; later arguments are ignored because the
     * cached helper is returned.
     */
    public static synchronized NikeDBHelper getInstance(Context context) {
        if(dbInstance == null)
            dbInstance = new NikeDBHelper(context);
        return dbInstance;
    }

    public synchronized SQLiteDatabase getReadableDB() {
        return this.getReadableDatabase();
    }

    public synchronized SQLiteDatabase getWritableDB() {
        return this.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // All four statements share one try block, so if one CREATE fails the statements after it
        // are skipped, and the error is logged only in debug mode.
        try {
            // App tb last update time table
            db.execSQL(DBRefreshQuery.CREATE_TABLE);
            // User
            db.execSQL(UserQuery.CREATE_TABLE);
            // User Relation
            db.execSQL(UserRelationQuery.CREATE_TABLE);
            // VIP
            db.execSQL(VipQuery.CREATE_TABLE);
        } catch (Exception err) {
            if(DConfig.isDebugMode()) DLog.d(TAG, "onCreate err= "+err.getMessage());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVer, int newVer) {
        // Falls through so that older versions get every later table too
        switch (oldVer) {
            // From version 1, control runs through both cases in order: it creates the relation
            // and VIP tables and then the user table. From version 2, only the user table is
            // created.
            case 1:
                // User Relation
                db.execSQL(UserRelationQuery.CREATE_TABLE);
                // VIP
                db.execSQL(VipQuery.CREATE_TABLE);

            case 2:
                db.execSQL(UserQuery.CREATE_TABLE);
            default:
                break;
        }
    }
}

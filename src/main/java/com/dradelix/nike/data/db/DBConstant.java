/*
 * Holds the names shared by the SQLite schema: the database file name and version, and the table
 * and column names that the query classes join into SQL and that the entities repeat as their
 * serialized keys.
 */
package com.dradelix.nike.data.db;

public class DBConstant {
    public static final String TAG = "DBConstant";

    public static final String DB_GM = "sming";
    public static final String DB_NAME = "nike_sqlite_db";
    /**
     * Raising this number makes SQLiteOpenHelper call NikeDBHelper.onUpgrade on existing installs,
     * and that method's switch creates the tables each older version lacks.
     */
    public static final int DB_VERSION = 3;

    public static final String TABLE_DB_REFRESH      = "tb_db_refresh_v1";
    public static final String FIELD_TB_REFRESH_OPTION = "tb_refresh_option";
    public static final String FIELD_TB_NAME           = "tb_name";
    public static final String FIELD_OWNER_GID         = "owner_gid";
    public static final String FIELD_REFRESH_PERIOD    = "refresh_period"; // ms
    public static final String FIELD_UPDATEDAT         = "updatedAt";


    // 单一用户
    public static final String TABLE_USER = "tb_user_v2";
    /**
     * gid is the primary key column of the user, relation and VIP tables, and name and thumb
     * appear in both the user and relation tables, so renaming one of these constants changes
     * every table that uses it.
     */
    public static final String FIELD_GID = "gid";
    public static final String FIELD_NAME = "name";
    public static final String FIELD_INTRO = "intro";
    public static final String FIELD_GENDER = "gender";
    public static final String FIELD_BIRTH = "birth";
    public static final String FIELD_THUMB = "thumb";
    public static final String FIELD_COUNTRY_CODE = "country_code";
    public static final String FIELD_PR_NOTICE = "pr_notice";
    public static final String FIELD_FULL_NAME = "full_name";
    public static final String FIELD_ADDRESS = "address";
    public static final String FIELD_PHONE = "phone";
    public static final String FIELD_EMAIL = "email";
    public static final String FIELD_COIN = "coin";

    // 单一用户间关系
    public static final String TABLE_USER_RELATION = "tb_user_relation_v2";
    public static final String FIELD_IS_FOLLOWING = "is_following";
    public static final String FIELD_IS_BLOCKED = "is_blocked";

    // VIP
    public static final String TABLE_VIP = "tb_vip_v1";
    public static final String FIELD_STARTED_AT = "started_at";
    public static final String FIELD_ENDED_AT = "ended_at";

}

/*
 * Supplies the SQL for the relation table, which holds one row per other user's gid, with the
 * following and blocked flags side by side.
 */
package com.dradelix.nike.data.db.query;

import com.dradelix.nike.data.db.DBConstant;

public class UserRelationQuery {
    public static final String TAG = "UserRelationQuery";

    /**
     * Runs from onCreate and, on an upgrade from version 1, from onUpgrade; the flag columns hold
     * the integers that UserRelationEntity reads as booleans.
     */
    public static final String CREATE_TABLE =
            "CREATE TABLE "+DBConstant.TABLE_USER_RELATION+"("
                    +DBConstant.FIELD_GID+" TEXT PRIMARY KEY"
                    +", "+DBConstant.FIELD_NAME+" TEXT"
                    +", "+DBConstant.FIELD_THUMB+" TEXT"
                    +", "+DBConstant.FIELD_IS_FOLLOWING+" INTEGER"
                    +", "+DBConstant.FIELD_IS_BLOCKED+" INTEGER)";

    public static final String SELECT_ALL =
            "SELECT * FROM "+DBConstant.TABLE_USER_RELATION;

    public static final String DELETE_ALL =
            "DELETE FROM "+DBConstant.TABLE_USER_RELATION;
}

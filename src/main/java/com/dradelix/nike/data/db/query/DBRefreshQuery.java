/*
 * Supplies the SQL for the refresh table: creating it, reading every row and deleting every row.
 */
package com.dradelix.nike.data.db.query;

import com.dradelix.nike.data.db.DBConstant;

public class DBRefreshQuery {
    public static final String TAG = "DBRefreshQuery";

    /**
     * The option column is the primary key, so each option has at most one row.
     */
    public static final String CREATE_TABLE =
            "CREATE TABLE "+DBConstant.TABLE_DB_REFRESH+"("
            +DBConstant.FIELD_TB_REFRESH_OPTION+" TEXT PRIMARY KEY"
            +", "+DBConstant.FIELD_TB_NAME+" TEXT"
            +", "+DBConstant.FIELD_OWNER_GID+" TEXT"
            +", "+DBConstant.FIELD_REFRESH_PERIOD+" INTEGER"
            +", "+DBConstant.FIELD_UPDATEDAT+" INTEGER)";

    /**
     * Neither SELECT_ALL nor DELETE_ALL filters on owner_gid, so both cover the rows of every
     * owner.
     */
    public static final String SELECT_ALL =
            "SELECT * FROM "+DBConstant.TABLE_DB_REFRESH;

    public static final String DELETE_ALL =
            "DELETE FROM "+DBConstant.TABLE_DB_REFRESH;
}

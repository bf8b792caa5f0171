/*
 * Supplies the SQL for the VIP table: one row per gid, with the start and end of the period stored
 * as text.
 */
package com.dradelix.nike.data.db.query;

import com.dradelix.nike.data.db.DBConstant;

public class VipQuery {
    public static final String TAG = "VipQuery";

    public static final String CREATE_TABLE =
            "CREATE TABLE "+DBConstant.TABLE_VIP+"("
                    +DBConstant.FIELD_GID+" TEXT PRIMARY KEY"
                    +", "+DBConstant.FIELD_STARTED_AT+" TEXT"
                    +", "+DBConstant.FIELD_ENDED_AT+" TEXT)";

    /**
     * Both the read and the delete cover every row, not just one gid.
     */
    public static final String SELECT_ALL =
            "SELECT * FROM "+DBConstant.TABLE_VIP;

    public static final String DELETE_ALL =
            "DELETE FROM "+DBConstant.TABLE_VIP;
}

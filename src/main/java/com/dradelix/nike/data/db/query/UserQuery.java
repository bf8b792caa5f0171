/*
 * Supplies the SQL for the user table, which keeps a user's cached profile, wallet and private
 * fields together in one row keyed by gid. Besides create, read-all and delete-all, it has three
 * parameterised selects, and each reads a subset of columns for the single gid bound to the
 * placeholder.
 */
package com.dradelix.nike.data.db.query;

import com.dradelix.nike.data.db.DBConstant;

public class UserQuery {
    public static final String TAG = "UserQuery";

    /**
     * The column order here fixes the order that SELECT * returns; for example, coin is the
     * thirteenth column, at index 12.
     */
    public static final String CREATE_TABLE =
            "CREATE TABLE "+DBConstant.TABLE_USER+"("
                    +DBConstant.FIELD_GID+" TEXT PRIMARY KEY"
                    +", "+DBConstant.FIELD_NAME+" TEXT"
                    +", "+DBConstant.FIELD_INTRO+" TEXT"
                    +", "+DBConstant.FIELD_GENDER+" TEXT"
                    +", "+DBConstant.FIELD_BIRTH+" TEXT"
                    +", "+DBConstant.FIELD_THUMB+" TEXT"
                    +", "+DBConstant.FIELD_COUNTRY_CODE+" TEXT"
                    +", "+DBConstant.FIELD_PR_NOTICE +" TEXT"
                    +", "+DBConstant.FIELD_FULL_NAME+" TEXT"
                    +", "+DBConstant.FIELD_ADDRESS+" TEXT"
                    +", "+DBConstant.FIELD_PHONE+" TEXT"
                    +", "+DBConstant.FIELD_EMAIL+" TEXT"
                    +", "+DBConstant.FIELD_COIN+" INTEGER)";

    public static final String SELECT_ALL =
            "SELECT * FROM "+DBConstant.TABLE_USER;

    public static final String DELETE_ALL =
            "DELETE FROM "+DBConstant.TABLE_USER;
    
    /**
     * Returns eight columns, with gid at index 0 and pr_notice at index 7; any code that reads the
     * cursor by fixed index must follow this order.
     */
    public static final String SELECT_BASE =
            "SELECT "+DBConstant.FIELD_GID
                    +","+DBConstant.FIELD_NAME
                    +","+DBConstant.FIELD_INTRO
                    +","+DBConstant.FIELD_GENDER
                    +","+DBConstant.FIELD_BIRTH
                    +","+DBConstant.FIELD_THUMB
                    +","+DBConstant.FIELD_COUNTRY_CODE
                    +","+DBConstant.FIELD_PR_NOTICE
                    +" FROM "+DBConstant.TABLE_USER
                    +" WHERE "+DBConstant.FIELD_GID+"=?";

    /**
     * Returns two columns: gid at index 0 and coin at index 1.
     */
    public static final String SELECT_WALLET =
            "SELECT "+DBConstant.FIELD_GID
                    +","+DBConstant.FIELD_COIN
                    +" FROM "+DBConstant.TABLE_USER
                    +" WHERE "+DBConstant.FIELD_GID+"=?";

    /**
     * Returns five columns: gid at index 0, then full_name, address, phone and email at indexes 1
     * to 4.
     */
    public static final String SELECT_PRIVATE =
            "SELECT "+DBConstant.FIELD_GID
                    +","+DBConstant.FIELD_FULL_NAME
                    +","+DBConstant.FIELD_ADDRESS
                    +","+DBConstant.FIELD_PHONE
                    +","+DBConstant.FIELD_EMAIL
                    +" FROM "+DBConstant.TABLE_USER
                    +" WHERE "+DBConstant.FIELD_GID+"=?";
}

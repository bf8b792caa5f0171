/*
 * Models one row of the refresh table: the refresh option it tracks, the table name and owning
 * user it covers, how long cached data stays valid, and when it was last refreshed. The option
 * constants serve as row keys, and the period constants give lifetimes in milliseconds, for
 * example 5*60*1000 = 300,000 for app config and 24*60*60*1000 = 86,400,000 for the others. Both
 * products fit in int before they widen to long. The @SerializedName keys equal the column names
 * in DBConstant.
 */
package com.dradelix.nike.data.db.entity;

import androidx.annotation.NonNull;

import com.dradelix.nike.utils.GsonUtil;
import com.google.gson.annotations.SerializedName;

public class DBRefreshEntity {
    public static final String TAG = "DBRefreshEntity";

    /**
     * Each option is stored as the primary key of the refresh table, so there is at most one row
     * per option, while several options may still carry the same table name.
     */
    public static final String OPTION_APP_CONFIG = "app_config";
    public static final String OPTION_USER_BASE = "user_base";
    public static final String OPTION_USER_WALLET = "user_wallet";
    public static final String OPTION_USER_PRIVACY = "user_privacy";
    public static final String OPTION_USER_RELATION_FOLLOWING = "user_relation_following";
    public static final String OPTION_USER_RELATION_BLOCKED = "user_relation_blocked";
    public static final String OPTION_VIP = "vip";

    /**
     * These are plain values for the tb_name column, not the SQLite table names in DBConstant; for
     * example, this class uses user where the table itself is tb_user_v2.
     */
    public static final String TB_NAME_APP_CONFIG = "app_config";
    public static final String TB_NAME_USER = "user";
    public static final String TB_NAME_USER_RELATION = "user_relation";
    public static final String TB_NAME_VIP = "vip";

    /**
     * 앱환경설정목록관련 Database정보들의 갱신주기
     */
    public static final long TB_PERIOD_APP_CONFIG = 5*60*1000; // 5분

    /**
     * User 관련 Database정보들의 갱신주기
     */
    public static final long TB_PERIOD_USER = 24*60*60*1000; // 24시간

    /**
     * UserRelation에 해당한 Database정보들의 갱신주기
     */
    public static final long TB_PERIOD_USER_RELATION = 24*60*60*1000; // 24시간

    /**
     * VIP 관련 Database정보들의 갱신주기
     */
    public static final long TB_PERIOD_VIP = 24*60*60*1000; // 24시간

    //--- PROPERTIES -----------------------------------------------------------------------------

    /**
     * 갱신주기설정옵션
     */
    @SerializedName("tb_refresh_option")
    private String tbRefreshOption;

    /**
     * Table이름
     */
    @SerializedName("tb_name")
    private String tbName;

    /**
     * Database를 소유한 사용자 gid
     */
    @SerializedName("owner_gid")
    private String ownerId;

    /**
     * 정보갱신주기, ms단위
     */
    @SerializedName("refresh_period")
    private long refreshPeriod;

    /**
     * 최근 갱신시간, ms단위
     */
    @SerializedName("updatedAt")
    private long updatedAt;

    //--- GETTER/SETTER --------------------------------------------------------------------------
    public String getOwnerId() {
        return ownerId;
    }

    public long getRefreshPeriod() {
        return refreshPeriod;
    }

    public String getTbName() {
        return tbName;
    }

    /**
     * Returns the primary key value; with the no-argument constructor it stays unset until
     * setTbRefreshOption is called.
     */
    @NonNull
    public String getTbRefreshOption() {
        return tbRefreshOption;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setRefreshPeriod(long refreshPeriod) {
        this.refreshPeriod = refreshPeriod;
    }

    public void setTbName(String tbName) {
        this.tbName = tbName;
    }

    public void setTbRefreshOption(@NonNull String tbRefreshOption) {
        this.tbRefreshOption = tbRefreshOption;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    //--- CONSTRUCTOR ---------------------------------------------------------------------------

    public DBRefreshEntity() {}

    /**
     * Takes the five column values in the same order the refresh table declares them: option,
     * table name, owner, period, then last update time.
     */
    public DBRefreshEntity(@NonNull String tbRefreshOption, String tbName, String ownerId, long refreshPeriod, long updatedAt) {
        this.tbRefreshOption = tbRefreshOption;
        this.tbName = tbName;
        this.ownerId = ownerId;
        this.refreshPeriod = refreshPeriod;
        this.updatedAt = updatedAt;
    }

    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }
}

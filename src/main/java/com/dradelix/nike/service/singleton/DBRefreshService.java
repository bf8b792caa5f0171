/*
 * Keeps one refresh record per refresh option (table name, option, owner id, period, last update
 * time) and uses these records at construction to decide which user, user-relation and VIP data to
 * reload. When the repository returns all stored records, any missing defaults are merged in and
 * saved. Next, sessions tied to records owned by someone other than the logged-in user are ended.
 * Then each record is refreshed either because of its owner or because its period has elapsed.
 * refreshData routes a record by table name and option to UserService, UserRelationService or
 * VipService, which act only while a user is logged in.
 */
package com.dradelix.nike.service.singleton;

import android.content.Context;

import com.dradelix.nike.data.db.entity.DBRefreshEntity;
import com.dradelix.nike.data.db.repository.DBRefreshRepository;
import com.dradelix.nike.data.preference.UserPreference;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.service.BaseService;
import com.dradelix.nike.service.core.VipService;
import com.dradelix.nike.utils.ObjectUtil;
import com.dradelix.nike.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class DBRefreshService extends BaseService {
    public static final String TAG = "DBRefreshService";

    /**
     * Shared instance, created lazily by getInstance or replaced outright by init.
     */
    private static DBRefreshService instance = null;

    /**
     * Records loaded from the repository; after loading it is the same list object that was passed
     * to insertDefaultDBRefresh, so it holds the stored rows plus the added defaults.
     */
    private List<DBRefreshEntity> dbRefreshEntityList = new ArrayList<>();

    private DBRefreshRepository dbRefreshRepository;
    private UserService userService;
    private UserRelationService userRelationService;
    private VipService vipService;

    /**
     * Private so that instances come only from getInstance or init. The three service singletons
     * are fetched before initDBRefreshList runs, because the load callback can use them to end
     * sessions and refresh data.
     */
    private DBRefreshService(Context c) {
        super(c);

        if (DConfig.isDebugMode()) DLog.d(TAG, "constructor: init values");
        this.dbRefreshRepository = new DBRefreshRepository(c);
        userService = UserService.getInstance(c);
        userRelationService = UserRelationService.getInstance(c);
        vipService = VipService.getInstance(c);

        this.initDBRefreshList();
    }

    /**
     * Synchronized lazy creation; it stores the application context, so the singleton never holds
     * an Activity.
     */
    public synchronized static DBRefreshService getInstance(Context c) {
        if (instance == null) {
            instance = new DBRefreshService(c.getApplicationContext());
        }
        return instance;
    }

    /**
     * Replaces any existing instance without synchronization and keeps the given context as is;
     * each call rebuilds the service, so it reloads the records and runs the refresh pass again.
     */
    public static void init(Context c) {
        if (DConfig.isDebugMode()) DLog.d(TAG, "init");
        instance = new DBRefreshService(c);
    }

    private void initDBRefreshList() {
        if (DConfig.isDebugMode()) DLog.d(TAG, "initDBRefreshList");

        dbRefreshRepository.selectAll(new DBRefreshRepository.OnDBRefreshRepositoryEvent() {
            @Override
            public void onSelectAll(List<DBRefreshEntity> dbRefreshEntityList) {
                // insertDefaultDBRefresh adds to and returns the list it is given, so this field
                // and the callback argument point to the same list, and removeDB below also sees
                // the defaults.
                DBRefreshService.this.dbRefreshEntityList = insertDefaultDBRefresh(dbRefreshEntityList);
                // Sessions of records not owned by the current user are ended before the refresh
                // loop, so data refreshed below is not wiped straight afterwards.
                removeDB(dbRefreshEntityList);

                if (ObjectUtil.checkNotNull(DBRefreshService.this.dbRefreshEntityList)) {
                    for(DBRefreshEntity dbRefreshEntity : DBRefreshService.this.dbRefreshEntityList) {
                        // The owner check wins: a record refreshed by owner is not checked against
                        // its period, and only records that refreshByOwner skips fall through to
                        // refreshByPeriod.
                        if (!refreshByOwner(dbRefreshEntity)) {
                            refreshByPeriod(dbRefreshEntity);
                        }
                    }
                }
            }
        });
    }

    // 모든 갱신 데이터들이 기록되어있지 않다면 생성해준다.
    private List<DBRefreshEntity> insertDefaultDBRefresh(List<DBRefreshEntity> dbRefreshEntityList) {
        if (DConfig.isDebugMode()) DLog.d(TAG, "insertDefaultDBRefresh dbRefreshEntityList= " + dbRefreshEntityList);

        // Defaults for every known option, each starting with updatedAt 0, so an added default is
        // due in refreshByPeriod as soon as the current time reaches its period. Only app_config
        // carries an owner id, the admin id "sming".
        List<DBRefreshEntity> newList = new ArrayList<>();

        // APP_CONFIG
        newList.add(new DBRefreshEntity("app_config", "app_config", "sming", DBRefreshEntity.TB_PERIOD_APP_CONFIG, 0L));
        // USER
        newList.add(new DBRefreshEntity("user_base", "user", null, DBRefreshEntity.TB_PERIOD_USER, 0L));
        newList.add(new DBRefreshEntity("user_wallet", "user", null, DBRefreshEntity.TB_PERIOD_USER, 0L));
        newList.add(new DBRefreshEntity("user_privacy", "user", null, DBRefreshEntity.TB_PERIOD_USER, 0L));
        // USER_RELATION
        newList.add(new DBRefreshEntity("user_relation_following", "user_relation", null, DBRefreshEntity.TB_PERIOD_USER_RELATION, 0L));
        newList.add(new DBRefreshEntity("user_relation_blocked", "user_relation", null, DBRefreshEntity.TB_PERIOD_USER_RELATION, 0L));
        // VIP
        newList.add(new DBRefreshEntity("vip", "vip", null, DBRefreshEntity.TB_PERIOD_VIP, 0L));

        if (!ObjectUtil.checkNotNull(dbRefreshEntityList)) {
            dbRefreshEntityList.addAll(newList);

        } else {
            // A default is matched to a stored record by refresh option alone; a stored record
            // keeps its own owner, period and updatedAt, and only options with no stored record
            // are appended.
            for (DBRefreshEntity newEntity : newList) {
                boolean isFound = false;

                for (DBRefreshEntity oldEntity : dbRefreshEntityList) {
                    if (ObjectUtil.equals(newEntity.getTbRefreshOption(), oldEntity.getTbRefreshOption())) {
                        isFound = true;
                        break;
                    }
                }

                if (!isFound) {
                    dbRefreshEntityList .add(newEntity);
                }
            }
        }

        // The whole list is written back, stored rows included, not just the added defaults.
        dbRefreshRepository.insertAll(dbRefreshEntityList);
        return dbRefreshEntityList;
    }

    private void refreshAppConfig(String tbRefreshOption) {
        if (!ObjectUtil.checkNotNull(tbRefreshOption)) return;

        switch(tbRefreshOption) {
            case "app_config":
            default:
                break;
        }
    }

    /**
     * Returns true when it hands the record to refreshData. It returns false for a null record or
     * an empty table name, when the owner id equals the current user's gid, or when the owner is
     * the admin id "sming". Every other owner triggers a refresh without any look at the period.
     */
    private boolean refreshByOwner(DBRefreshEntity dbRefreshEntity) {
        if (DConfig.isDebugMode()) DLog.d(TAG, "refreshByOwner dbRefreshEntity= " + dbRefreshEntity);

        if (dbRefreshEntity == null || !ObjectUtil.checkNotNull(dbRefreshEntity.getTbName())) {
            return false;
        }

        // 접속한 유저와 소유자가 본인이면 갱신 안함
        if (ObjectUtil.equals(dbRefreshEntity.getOwnerId(), UserService.getInstance(context).getGid())) {
            return false;
        }

        // 소유자가 ADMIN이면 갱신 안함
        if (ObjectUtil.equals(dbRefreshEntity.getOwnerId(), "sming")) {
            return false;
        }

        refreshData(dbRefreshEntity.getTbName(), dbRefreshEntity.getTbRefreshOption());
        return true;
    }

    /**
     * Example: updatedAt 1,000 and period 500 give a due time of 1,500. At a current UTC time of
     * 1,400 the record is skipped and false is returned; at 1,500 or later it is refreshed and
     * true is returned. The period is added to updatedAt, so both must be in the unit of
     * getUtcTimeMillis.
     */
    private boolean refreshByPeriod(DBRefreshEntity dbRefreshEntity) {
        if (DConfig.isDebugMode()) DLog.d(TAG, "refreshByPeriod dbRefreshEntity= " + dbRefreshEntity);

        if (dbRefreshEntity == null || !ObjectUtil.checkNotNull(dbRefreshEntity.getTbName())) {
            return false;
        }

        // 마지막 업데이트 시점에서 갱신 주기가 지났으면 갱신
        if (TimeUtil.getUtcTimeMillis(false) < dbRefreshEntity.getUpdatedAt() + dbRefreshEntity.getRefreshPeriod()) {
            return false;
        }

        refreshData(dbRefreshEntity.getTbName(), dbRefreshEntity.getTbRefreshOption());
        return true;
    }

    /**
     * Dispatches on table name first and then, inside each handler, on refresh option; an unknown
     * table name is ignored.
     */
    private void refreshData(String tbName, String tbRefreshOption) {
        if (DConfig.isDebugMode()) DLog.d(TAG, "refreshData tbName= " + tbName);

        if (!ObjectUtil.checkNotNull(tbName)) return;

        switch (tbName) {
            case "app_config":
                refreshAppConfig(tbRefreshOption);
                break;

            case "user":
                refreshUser(tbRefreshOption);
                break;

            case "user_relation":
                refreshUserRelation(tbRefreshOption);
                break;

            case "vip":
                refreshVip(tbRefreshOption);
                break;

            default:
                break;
        }
    }

    /**
     * Like the relation and VIP handlers, it does nothing when the option is empty or no user is
     * logged in.
     */
    private void refreshUser(String tbRefreshOption) {
        if (!ObjectUtil.checkNotNull(tbRefreshOption)) return;
        if (!UserPreference.isLogin(context)) return;

        switch(tbRefreshOption) {
            case "user_base":
                userService.refreshBase();
                break;

            case "user_wallet":
                userService.refreshWallet();
                break;

            case "user_privacy":
                userService.refreshPrivate();
                break;

            default:
                break;
        }
    }

    private void refreshUserRelation(String tbRefreshOption) {
        if (!ObjectUtil.checkNotNull(tbRefreshOption)) return;
        if (!UserPreference.isLogin(context)) return;

        switch(tbRefreshOption) {
            case "user_relation_following":
                userRelationService.refreshFollowing();
                break;

            case "user_relation_blocked":
                userRelationService.refreshBlocked();
                break;

            default:
                break;
        }
    }

    private void refreshVip(String tbRefreshOption) {
        if (!ObjectUtil.checkNotNull(tbRefreshOption)) return;
        if (!UserPreference.isLogin(context)) return;

        switch(tbRefreshOption) {
            case "vip":
                vipService.refreshVip();
                break;

            default:
                break;
        }
    }

    /**
     * For each record whose owner id is not the current user's gid, ends the session of one
     * service, keyed by one option per service: user_base for UserService, user_relation_following
     * for UserRelationService, vip for VipService. Any other option ends nothing.
     */
    private void removeDB(List<DBRefreshEntity> dbRefreshEntityList) {
        if (!ObjectUtil.checkNotNull(dbRefreshEntityList)) return;

        for (DBRefreshEntity dbRefreshEntity : dbRefreshEntityList) {
            // 자신의 gid면 데이터 건드리지 않음
            if (ObjectUtil.equals(dbRefreshEntity.getOwnerId(), UserService.getInstance(context).getGid())) continue;

            // A switch on a String throws NullPointerException for a null value, so every record
            // reaching this line needs a refresh option.
            switch(dbRefreshEntity.getTbRefreshOption()) {
                case "user_base":
                    userService.terminateSession();
                    break;

                case "user_relation_following":
                    userRelationService.terminateSession();
                    break;

                case "vip":
                    vipService.terminateSession();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Clears the stored and in-memory records before ending the three services' sessions; a later
     * init then reads an empty table and re-creates the defaults.
     */
    public void terminateSession() {
        if (DConfig.isDebugMode()) DLog.d(TAG, "terminateSession");

        dbRefreshRepository.deleteAll();
        dbRefreshEntityList.clear();

        userService.terminateSession();
        userRelationService.terminateSession();
        vipService.terminateSession();
    }

    /**
     * Writes the new time to the repository only; the in-memory list keeps the value it read at
     * load time.
     */
    public void updateToUpdateAt(String tbRefreshOption, String ownerId, long updatedAt) {
        if (DConfig.isDebugMode()) DLog.d(TAG, "updateToUpdateAt " + tbRefreshOption + ", gid= " + ownerId + ", updatedAt= " + updatedAt);
        dbRefreshRepository.updateToUpdatedAt(tbRefreshOption, ownerId, updatedAt);
    }
}

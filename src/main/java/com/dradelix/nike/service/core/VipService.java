/*
 * Keeps the current user's VIP periods in a map keyed by VIP user gid, mirrored in a VipRepository
 * table. The single instance is built on the application context, and its constructor loads the
 * table through readDBAll, deleting expired rows. refreshVip pages through the inventory API, and
 * each page passes through updateVipList and upsertVip into both the map and the table.
 * findVipDDay reads only the map, and terminateSession empties both.
 */
package com.dradelix.nike.service.core;

import android.content.Context;

import com.dradelix.nike.data.db.entity.VipEntity;
import com.dradelix.nike.data.db.repository.VipRepository;
import com.dradelix.nike.data.model.BaseList;
import com.dradelix.nike.data.model.vip.Vip;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.service.BaseService;
import com.dradelix.nike.service.api.InventoryApiService;
import com.dradelix.nike.service.singleton.DBRefreshService;
import com.dradelix.nike.service.singleton.UserService;
import com.dradelix.nike.utils.ObjectUtil;
import com.dradelix.nike.utils.TimeUtil;

import java.util.HashMap;
import java.util.List;

public class VipService extends BaseService {
    public final static String TAG = "VipService";

    private static VipService instance;
    /**
     * Application context set by the constructor; being static, it is what the anonymous API
     * callbacks use to reach DBRefreshService and UserService.
     */
    private static Context context;

    private VipRepository vipRepository;
    private InventoryApiService inventoryApiService;

    /**
     * Cache read by findVipDDay, filled by readDBAll and upsertVip and keyed by VIP user gid.
     */
    private HashMap<String, VipEntity> vipEntityHashMap;

    private VipService(Context _context) {
        super(_context);
        if (DConfig.isDebugMode()) DLog.d(TAG, "constructor: init values");

        vipEntityHashMap = new HashMap<>();
        context = _context;
        inventoryApiService = new InventoryApiService(_context, null);
        vipRepository = new VipRepository(_context);

        readDBAll();
    }

    public static synchronized VipService getInstance (Context _context)
    {
        if (DConfig.isDebugMode()) DLog.d(TAG, "getInstance");
        if(instance == null) {
            // Passing the application context keeps the long-lived singleton from holding on to an
            // Activity.
            instance = new VipService(_context.getApplicationContext());
        }
        return instance;
    }

    // fetches pages until an empty page is returned
    private void requestGetVips(int page) {
        // Pages hold 20 items. Network errors and failures stop the paging silently, so whatever
        // earlier pages already saved remains.
        inventoryApiService.getVipsByMy(page, 20, new InventoryApiService.OnInventoryServiceEvent<BaseList<Vip>>() {
            @Override
            public void onNetworkError(String message) {
                // do nothing
            }

            @Override
            public void onFailed(String message) {
                // do nothing
            }

            @Override
            public void onSuccess(BaseList<Vip> result) {
                updateVipList(result.list);

                // Every successful page, including the last one that ends the chain, stamps the
                // "vip" refresh time for the current user's gid with the current UTC millis.
                DBRefreshService.getInstance(context).updateToUpdateAt(
                        "vip",
                        UserService.getInstance(context).getGid(),
                        TimeUtil.getUtcTimeMillis(false));

                // Paging continues only while ObjectUtil.checkNotNull accepts this page's list.
                // For example, page 1 with items requests page 2, and a rejected page 2 ends the
                // chain.
                if (ObjectUtil.checkNotNull(result.list)) {
                    requestGetVips(page + 1);
                }
            }

            @Override
            public void onFinished() {
                // do nothing
            }
        });
    }

    /**
     * Returns -1 when the gid is not cached. This also covers VIPs skipped by readDBAll or
     * upsertVip for a non-positive day count. Otherwise it returns the cached entity's own getDDay
     * value.
     */
    public int findVipDDay(String vipGid) {
        if (!ObjectUtil.isHashMap(vipEntityHashMap, vipGid)) {
            return -1;
        }
        else {
            return vipEntityHashMap.get(vipGid).getDDay();
        }
    }

    public void readDBAll() {
        if (DConfig.isDebugMode()) DLog.d(TAG, "readDBAll");

        vipRepository.selectAll(new VipRepository.OnVipRepositoryEvent() {
            @Override
            public void onSelectAll(List<VipEntity> vipEntityList) {
                if (DConfig.isDebugMode()) DLog.d(TAG, "initVip selectAllVips= " + vipEntityList);

                if (!ObjectUtil.checkNotNull(vipEntityList)) {
                    return;
                }
                for (VipEntity item: vipEntityList) {
                    // Rows with a day count of zero or less are deleted from the table and never
                    // cached. Rows without a gid stay in the table but are not cached.
                    if (item.getDDay() <= 0) {
                        vipRepository.delete(item.getGid());
                    }
                    else if (ObjectUtil.checkNotNull(item.getGid())) {
                        vipEntityHashMap.put(item.getGid(), item);
                    }
                }
            }
        });
    }

    public void refreshVip() {
        if (DConfig.isDebugMode()) DLog.d(TAG, "refreshVip");

        requestGetVips(1);
    }

    public void terminateSession() {
        if (DConfig.isDebugMode()) DLog.d(TAG, "terminateSession");

        // Table and cache are cleared together, so findVipDDay returns -1 for every gid
        // afterwards.
        vipRepository.deleteAll();
        vipEntityHashMap.clear();
    }

    public void updateVipList(List<Vip> vipList) {
        if (!ObjectUtil.checkNotNull(vipList)) {
            return;
        }
        for (Vip vip: vipList) {
            // Entries without a user have no gid to key on and are skipped.
            if (vip.user == null) {
                continue;
            }
            upsertVip(vip.user.gid, vip.start, vip.end);
        }
    }

    public void upsertVip(String vipUserGid, String started, String ended) {
        // Day count is measured from the current UTC time to the ISO end timestamp.
        long dDay = TimeUtil.getDDay(
                TimeUtil.getUtcTimeMillis(false),
                TimeUtil.convertIsoToTimestamp(ended));
        // Non-positive counts return before any write, so an entry already cached for this gid is
        // left as it was rather than removed.
        if (dDay <= 0) {
            return;
        }

        // An existing cached entity is updated in place, while the table upsert below always
        // receives a newly built entity with the same values.
        if (ObjectUtil.isHashMap(vipEntityHashMap, vipUserGid)) {
            vipEntityHashMap.get(vipUserGid).setStartedAt(started);
            vipEntityHashMap.get(vipUserGid).setEndedAt(ended);
        }
        else {
            vipEntityHashMap.put(vipUserGid, new VipEntity(vipUserGid, started, ended));
        }
        vipRepository.upsertVip(new VipEntity(vipUserGid, started, ended));
    }
}

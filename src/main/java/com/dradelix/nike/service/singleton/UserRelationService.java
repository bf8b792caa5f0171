/*
 * Keeps an in-memory map of this user's relations to other users, keyed by gid, where each entry
 * holds both a blocked and a following flag. The map is backed by UserRelationRepository and
 * refreshed from UserRelationApiService. The constructor fills the map from the database through
 * readDBAll. refreshBlocked and refreshFollowing fetch from the server and pass each user through
 * upsertUserBlock or upsertUserFollowing, which change the map and the database together. Lookups
 * read only the map, except the following count, which asks the repository. terminateSession
 * empties both the database and the map.
 */
package com.dradelix.nike.service.singleton;

import android.content.Context;

import com.dradelix.nike.data.db.entity.UserRelationEntity;
import com.dradelix.nike.data.db.repository.UserRelationRepository;
import com.dradelix.nike.data.model.BaseList;
import com.dradelix.nike.data.model.user.BaseUser;
import com.dradelix.nike.data.model.user.UserBlocked;
import com.dradelix.nike.data.model.user.UserFollow;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.service.BaseService;
import com.dradelix.nike.service.api.UserRelationApiService;
import com.dradelix.nike.utils.ObjectUtil;
import com.dradelix.nike.utils.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserRelationService extends BaseService {
    /**
     * 서비스 TAG
     */
    public static final String TAG = "UserRelationService";

    /**
     * 인스턴스
     */
    private static UserRelationService instance;

    /**
     * Api service
     */
    private UserRelationApiService userRelationApiService;
    /**
     * Repository
     */
    private UserRelationRepository userRelationRepository;

    /**
     * 유저 관계 캐시값
     */
    private HashMap<String, UserRelationEntity> userRelationMap = new HashMap<>();

    /**
     * Consturctor
     * 초기값을 정의합니다
     *
     * @param context Context
     */
    private UserRelationService(Context context) {
        super(context);

        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "constructor: init values");
        }

        userRelationApiService = new UserRelationApiService(context, null);
        userRelationRepository = new UserRelationRepository(context);

        // read db
        readDBAll();
    }

    /**
     * Service instance를 생성합니다
     *
     * @param context Context
     * @return instance
     */
    public static synchronized UserRelationService getInstance(Context context) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "getInstance");
        }

        if (instance == null) {
            instance = new UserRelationService(context.getApplicationContext());
        }

        return instance;
    }

    /**
     * 유저가 블락한 모든 관계를 내려받아 서비스를 업데이트합니다
     */
    private void requestGetBlocked() {
        // The request needs the gid from UserService. Without one it returns without contacting
        // the server.
        if (!ObjectUtil.checkNotNull(UserService.getInstance(context).getGid())) {
            if (DConfig.isDebugMode()) {
                DLog.e(TAG, "userAccount is null.");
            }
            return;
        }

        final UserRelationApiService.OnUserRelationServiceEvent callback = new UserRelationApiService.OnUserRelationServiceEvent<BaseList<UserBlocked>>() {
            @Override
            public void onSuccess(BaseList<UserBlocked> list) {
                // The result is merged, not swapped in: every listed user is marked blocked, and
                // users absent from the list keep whatever flag they already had.
                updateUserBlockList(list.list);
                // The refresh time is recorded in DBRefreshService under "user_relation_blocked"
                // and the current gid.
                DBRefreshService.getInstance(context).updateToUpdateAt("user_relation_blocked", UserService.getInstance(context).getGid(), TimeUtil.getUtcTimeMillis(false));
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onFailed(String code) {
            }

            @Override
            public void onNetworkError(String msg) {
            }
        };

        userRelationApiService.getBlocks(callback);
    }

    /**
     * 유저가 following한 모든 관계를 내려받아 서비스를 업데이트합니다
     *
     * @param page 페이지
     */
    private void requestGetFollowingAll(final int page) {
        final UserRelationApiService.OnUserRelationServiceEvent callback = new UserRelationApiService.OnUserRelationServiceEvent<BaseList<UserFollow>>() {
            @Override
            public void onSuccess(BaseList<UserFollow> list) {
                // Each page is merged as soon as it arrives, and the refresh time is rewritten
                // once per page.
                updateUserFollowingList(list.list);
                DBRefreshService.getInstance(context).updateToUpdateAt("user_relation_following", UserService.getInstance(context).getGid(), TimeUtil.getUtcTimeMillis(false));
                // Pages chain by recursion from the success callback. refreshFollowing starts at
                // page 1 and requests pages 2, 3 and so on, 20 users each, until a page's list
                // fails the checkNotNull test. A failure or network error ends the chain, because
                // those callbacks do nothing.
                if (ObjectUtil.checkNotNull(list.list)) {
                    requestGetFollowingAll(page + 1);
                }
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onFailed(String code) {
            }

            @Override
            public void onNetworkError(String msg) {
            }
        };

        // The page size is fixed at 20 per request.
        userRelationApiService.getFollowingAll(page, 20, callback);
    }

    /**
     * 유저 블락 관계의 리스트를 업데이트합니다
     *
     * @param list 리스트
     */
    private void updateUserBlockList(List<UserBlocked> list) {
        if (!ObjectUtil.checkNotNull(list)) {
            return;
        }

        // Each UserBlocked is handled through its BaseUser type, so only the fields
        // upsertUserBlock reads from BaseUser matter.
        for (BaseUser userOther : list) {
            upsertUserBlock(userOther, true);
        }
    }

    /**
     * 유저 following 관계의 리스트를 업데이트합니다
     *
     * @param list 리스트
     */
    private void updateUserFollowingList(List<UserFollow> list) {
        if (!ObjectUtil.checkNotNull(list)) {
            return;
        }

        for (UserFollow userFollow : list) {
            upsertUserFollowing(userFollow, true);
        }
    }

    /**
     * 유저가 블락되었는지 확인합니다
     *
     * @param gid 유저 gid
     * @return 유저가 블락되었는지 여부
     */
    public boolean findUserBlocked(String gid) {
        // An unknown gid yields false, not an error, so an uncached user counts as not blocked.
        if (!ObjectUtil.isHashMap(userRelationMap, gid)) {
            return false;
        }

        return userRelationMap.get(gid).isBlocked();
    }

    /**
     * 유저가 following에 있는지 확인합니다
     *
     * @param gid 유저 gid
     * @return 유저가 following되었는지 여부
     */
    public boolean findUserFollowing(String gid) {
        // As with blocks, a user absent from the map counts as not followed.
        if (!ObjectUtil.isHashMap(userRelationMap, gid)) {
            return false;
        }

        return userRelationMap.get(gid).isFollowing();
    }

    /**
     * 유저가 팔로윙하는 gid 리스틀 반환합니다
     *
     * @return 팔로윙하는 gid 리스트
     */
    public String getGidOfFollowing() {
        // Builds a comma-joined string of followed gids. The first key is appended bare while gids
        // still fails checkNotNull, and each later key gets a leading comma, giving for example
        // "a,b,c". The order follows HashMap iteration, not any sort order.
        String gids = "";
        for (Map.Entry<String, UserRelationEntity> entry : userRelationMap.entrySet()) {
            // Entries whose value is null or whose following flag is false are skipped, so
            // blocked-only users are left out.
            if (entry == null || entry.getValue() == null || !entry.getValue().isFollowing()) {
                continue;
            }

            if (!ObjectUtil.checkNotNull(gids)) {
                gids += entry.getKey();
            } else {
                gids += "," + entry.getKey();
            }
        }
        return gids;
    }

    /**
     * 유저가 팔로윙하는 리스틀 반환합니다
     *
     * @return 팔로윙하는 리스트
     */
    public List<UserFollow> getUserFollowList() {
        if (userRelationMap == null) {
            return null;
        }

        List<UserFollow> userFollowList = new ArrayList<>();
        UserRelationEntity userRelation;
        for (String key : userRelationMap.keySet()) {
            userRelation = userRelationMap.get(key);
            if (userRelation == null) {
                continue;
            }

            if (userRelation.isFollowing()) {
                // Each result is a new UserFollow built from the stored gid, name and thumb, so
                // changing the list does not change the cache.
                userFollowList.add(new UserFollow(userRelation.getGid(), userRelation.getName(), userRelation.getThumb()));
            }
        }
        return userFollowList;
    }

    /**
     * 유저 팔로윙 수를 반환합니다
     *
     * @return 유저 팔로윙 수
     */
    public long getUserFollowingCnt() {
        // The count comes from the database, not from the map.
        return userRelationRepository.selectUserFollowingCnt();
    }

    /**
     * 유저 relation entity를 반환 합니다
     *
     * @param gid 유저 gid
     * @return 유저 relation entity
     */
    public UserRelationEntity getUserRelationEntity(String gid) {
        if (!ObjectUtil.isHashMap(userRelationMap, gid)) {
            return null;
        }

        // Returns the cached entity itself, so changes made by the caller show up in every later
        // lookup.
        return userRelationMap.get(gid);
    }

    /**
     * 유저 관계 캐시 값을 반환합니다
     *
     * @return 유저 관계 캐시 값
     */
    public HashMap<String, UserRelationEntity> getUserRelationMap() {
        // The live map is returned, not a copy, so callers share the same instance as the lookup
        // methods.
        return userRelationMap;
    }

    /**
     * 데이터베이스에서 유저 관계를 읽어 캐시를 업데이트합니다
     */
    public void readDBAll() {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "readDBAll");
        }

        final UserRelationRepository.OnUserRelationRepositoryEvent callback = new UserRelationRepository.OnUserRelationRepositoryEvent() {
            @Override
            public void onSelectAll(List<UserRelationEntity> list) {
                if (DConfig.isDebugMode()) {
                    DLog.d(TAG, "initUserRelationFollowing selectAllFollowing= " + list);
                }

                // The map is not cleared first. Database rows overwrite entries with the same gid,
                // and entries missing from the database stay.
                if (!ObjectUtil.checkNotNull(list)) {
                    return;
                }

                for (UserRelationEntity userFollowingEntity : list) {
                    // Rows without a usable gid are skipped, because gid is the map key.
                    if (ObjectUtil.checkNotNull(userFollowingEntity.getGid())) {
                        userRelationMap.put(userFollowingEntity.getGid(), userFollowingEntity);
                    }
                }
            }
        };

        userRelationRepository.selectAll(callback);
    }

    /**
     * 블락 정보를 다시 내려 받습니다
     */
    public void refreshBlocked() {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "refreshFollowing");
        }

        requestGetBlocked();
    }

    /**
     * 모든 following을 다시 내려 받습니다
     */
    public void refreshFollowing() {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "refreshFollowing");
        }

        requestGetFollowingAll(1);
    }

    /**
     * 세션을 종료합니다
     */
    public void terminateSession() {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "terminateSession");
        }

        // Both the database and the cache are cleared, but the instance stays, so later calls
        // reuse it with an empty map.
        userRelationRepository.deleteAll();
        userRelationMap.clear();
    }

    /**
     * 유저 관계 db를 업데이트합니다
     *
     * @param user    유저
     * @param blocked 유저가 블락되었는지
     */
    public void upsertUserBlock(BaseUser user, boolean blocked) {
        // A null user is ignored without any database write.
        if (user == null) {
            return;
        }

        // An existing entry only has its blocked flag changed and keeps its following flag. A new
        // entry is created with the "type_is_blocked" type. In both cases the database receives a
        // fresh entity built from the user and the flag, not the cached one.
        if (ObjectUtil.isHashMap(userRelationMap, user.gid)) {
            userRelationMap.get(user.gid).setBlocked(blocked);
        } else {
            userRelationMap.put(user.gid, new UserRelationEntity("type_is_blocked", user, blocked));
        }

        userRelationRepository.upsertBlocked(new UserRelationEntity("type_is_blocked", user, blocked));
    }

    /**
     * 유저 관계 db를 업데이트합니다
     *
     * @param user      유저
     * @param following 유저가 following되었는지
     */
    public void upsertUserFollowing(BaseUser user, boolean following) {
        if (user == null) {
            return;
        }

        // This mirrors upsertUserBlock for following. An existing entry keeps its blocked flag,
        // and a new one uses the "type_is_following" type.
        if (ObjectUtil.isHashMap(userRelationMap, user.gid)) {
            userRelationMap.get(user.gid).setFollowing(following);
        } else {
            userRelationMap.put(user.gid, new UserRelationEntity("type_is_following", user, following));
        }

        userRelationRepository.upsertFollowing(new UserRelationEntity("type_is_following", user, following));
    }
}

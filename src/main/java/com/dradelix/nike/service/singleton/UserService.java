/*
 * Holds the signed-in user's profile, private info and wallet as a lazily created shared instance.
 * Each part is cached in a field, backed by UserRepository and refreshed through UserApiService.
 * The constructor loads all three from the database by getGid, which falls back to the gid stored
 * in UserPreference while no profile is loaded. The three request methods either hand back the
 * cached value or fetch it; a fetch stores the field, writes the database, records the refresh
 * time in DBRefreshService and calls the listener from onFinished. Setters and upsert methods
 * change the field and write through the repository, and terminateSession clears both.
 */
package com.dradelix.nike.service.singleton;

import android.app.Activity;
import android.content.Context;

import com.dradelix.nike.data.db.entity.UserEntity;
import com.dradelix.nike.data.db.repository.UserRepository;
import com.dradelix.nike.data.model.jwt.JwtBody;
import com.dradelix.nike.data.model.user.BaseUser;
import com.dradelix.nike.data.model.user.UserAddress;
import com.dradelix.nike.data.model.user.UserEmail;
import com.dradelix.nike.data.model.user.UserPrivate;
import com.dradelix.nike.data.model.user.UserProfile;
import com.dradelix.nike.data.model.user.UserWallet;
import com.dradelix.nike.data.model.user.UserWalletRoot;
import com.dradelix.nike.data.preference.UserPreference;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.network.NikeApiErrorMessage;
import com.dradelix.nike.service.BaseService;
import com.dradelix.nike.service.api.UserApiService;
import com.dradelix.nike.ui.activity.BaseActivity;
import com.dradelix.nike.utils.JwtUtil;
import com.dradelix.nike.utils.ObjectUtil;
import com.dradelix.nike.utils.TimeUtil;

public class UserService extends BaseService {
    /**
     * 서비스 tag
     */
    public static final String TAG = "UserService";

    /**
     * 인스턴스
     */
    private static UserService instance;

    /**
     * user remote api service
     */
    private UserApiService userApiService;
    /**
     * user repository
     */
    private UserRepository userRepository;
    /**
     * 유저 base data
     */
    private UserProfile userProfile;
    /**
     * 유저 private data
     */
    private UserPrivate userPrivate;
    /**
     * 유저 wallet data
     */
    private UserWallet userWallet;

    /**
     * 유저 base 수신 리스너
     */
    public interface UserBaseListener {

        /**
         * base 수신
         *
         * @param data UserProfile
         */
        void onRefreshUserBase(UserProfile data);
    }

    /**
     * 유저 private 수신 리스너
     */
    public interface UserPrivateListener {

        /**
         * private 수신
         *
         * @param data UserPrivate
         */
        void onRefreshUserPrivateInfo(UserPrivate data);
    }

    /**
     * 유저 wallet 수신 리스너
     */
    public interface UserWalletListener {

        /**
         * wallet 수신
         *
         * @param data UserWallet
         */
        void onRefreshUserWallet(UserWallet data);
    }

    /**
     * consturctor
     * 초기값을 정의합니다
     *
     * @param context Context
     */
    private UserService(Context context) {
        super(context);

        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "constructor: init values");
        }

        userApiService = new UserApiService(context, null);
        userRepository = new UserRepository(context);

        // At this point userProfile is still null, so all three reads use the gid from
        // UserPreference. Each field stays null until its repository callback runs.
        readDBBase();
        readDBPrivate();
        readDBWallet();
    }

    /**
     * Service instance를 생성합니다
     *
     * @param context Context
     * @return instance
     */
    public static UserService getInstance(Context context) {
        if (instance == null) {
            // Created lazily from the application context, so later callers with other contexts
            // share the same instance.
            instance = new UserService(context.getApplicationContext());
        }

        return instance;
    }

    /**
     * base를 데이터베이스에서 읽어 업데이트합니다
     */
    private void readDBBase() {
        final UserRepository.OnUserRepositoryEvent callback = new UserRepository.OnUserRepositoryEvent() {
            @Override
            public void onSelect(UserEntity userEntity) {
                // The whole cached profile is replaced by one built from the stored entity.
                userProfile = new UserProfile(userEntity);
            }
        };
        userRepository.selectBase(getGid(), callback);
    }

    /**
     * private를 데이터베이스에서 읽어 업데이트합니다
     */
    private void readDBPrivate() {
        final UserRepository.OnUserRepositoryEvent callback = new UserRepository.OnUserRepositoryEvent() {
            @Override
            public void onSelect(UserEntity userEntity) {
                userPrivate = new UserPrivate(userEntity);
            }
        };
        userRepository.selectPrivate(getGid(), callback);
    }

    /**
     * wallet를 데이터베이스에서 읽어 업데이트합니다
     */
    private void readDBWallet() {
        final UserRepository.OnUserRepositoryEvent callback = new UserRepository.OnUserRepositoryEvent() {
            @Override
            public void onSelect(UserEntity userWalletEntity) {
                // Only the coin count is taken from the stored entity to build the wallet.
                userWallet = new UserWallet(userWalletEntity.getCoin());
            }
        };
        userRepository.selectWallet(getGid(), callback);
    }

    /**
     * 유저 birth를 반환합니다
     *
     * @return 유저 birth year
     */
    public String getBirthYear() {
        // Null is returned both when no profile is loaded and when the value fails checkNotNull,
        // so callers test only for null.
        if (userProfile == null || !ObjectUtil.checkNotNull(userProfile.getBirthYear())) {
            return null;
        }

        return userProfile.getBirthYear();
    }

    /**
     * 유저 특정 계정 email을 반환합니다
     *
     * @return 유저 email
     */
    public String getEmailAuth() {
        // The email comes from the private info, which is loaded separately from the profile.
        if (userPrivate == null || userPrivate.emailRoot == null) {
            return null;
        }

        return userPrivate.emailRoot.address;
    }

    /**
     * 유저 gender를 반환합니다
     *
     * @return 유저 gender
     */
    public String getGender() {
        if (userProfile == null || !ObjectUtil.checkNotNull(userProfile.getGender())) {
            return null;
        }

        return userProfile.getGender();
    }

    /**
     * 유저 gid를 반환합니다
     *
     * @return 유저 gid
     */
    public String getGid() {
        if (userProfile == null || !ObjectUtil.checkNotNull(userProfile.gid)) {
            // Falls back to the gid saved in UserPreference. Every database read and write and
            // every API call in this class goes through this method.
            return UserPreference.getUserGid(context);
        }
        return userProfile.gid;
    }

    /**
     * 유저 introduction을 반환합니다
     *
     * @return 유저 introduction
     */
    public String getIntro() {
        if (userProfile == null || !ObjectUtil.checkNotNull(userProfile.getIntro())) {
            return null;
        }

        return userProfile.getIntro();
    }

    /**
     * 유저 이름을 반환합니다
     *
     * @return 유저 이름
     */
    public String getName() {
        if (userProfile == null || !ObjectUtil.checkNotNull(userProfile.name)) {
            return null;
        }

        return userProfile.name;
    }

    /**
     * 유저 live server에서 사용하는 stream key를 반환합니다
     *
     * @return 유저 stream key
     */
    public String getStreamKey() {
        // The stream key comes from the decoded body of the token in UserPreference, not from the
        // cached profile. It is null when decoding returns nothing.
        JwtBody jwtBody = JwtUtil.getDecodedBody(UserPreference.getUserToken(context));
        if (jwtBody == null) {
            return null;
        }

        return jwtBody.streamKey;
    }

    /**
     * 유저 썸네일을 반환합니다
     *
     * @return 유저 썸네일
     */
    public String getThumb() {
        if (userProfile == null || !ObjectUtil.checkNotNull(userProfile.thumb)) {
            return null;
        }

        return userProfile.thumb;
    }

    /**
     * 유저 프로파일을 반환합니다
     *
     * @return 유저 프로파일
     */
    public UserProfile getUser() {
        if (userProfile == null) {
            return null;
        }

        // The resolved gid is written into the cached profile before it is returned, so the
        // returned object carries the preference gid when the profile had none.
        String gid = getGid();
        if (ObjectUtil.checkNotNull(gid)) {
            userProfile.gid = gid;
        }
        return userProfile;
    }

    /**
     * 유저 coin을 반환합니다
     *
     * @return 유저 코인
     */
    public int getUserCoin() {
        if (userWallet == null) {
            // Zero is returned when no wallet is loaded, which looks the same as an empty wallet.
            return 0;
        }

        return userWallet.coin;
    }

    /**
     * 유저 private 정보를 반환합니다
     *
     * @return UserPrivate
     */
    public UserPrivate getUserPrivate() {
        return userPrivate;
    }

    /**
     * 유저 wallet 정보를 반환합니다
     *
     * @return UserWallet
     */
    public UserWallet getUserWallet() {
        return userWallet;
    }

    /**
     * base 정보 강제로 내려받습니다
     */
    public void refreshBase() {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "refreshBase");
        }

        // This forced refresh passes no activity and no listener, so a user-not-found error causes
        // no logout and the result only updates the caches.
        requestGetProfile(null, true, null);
    }

    /**
     * private 정보 강제로 내려받습니다
     */
    public void refreshPrivate() {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "refreshPrivate");
        }

        requestGetUserPrivate(true, null);
    }

    /**
     * wallet 정보 강제로 내려받습니다
     */
    public void refreshWallet() {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "refreshWallet");
        }

        requestGetUserWallet(true, null);
    }

    /**
     * user base 정보를 내려 받습니다
     *
     * @param fromActivity   유저를 찾지 못하면 로그아웃 시킬 activity
     * @param isForceRequest 서비스에 데이터가 있어도 강제로 불러올지 여부
     * @param callback       callback listener
     */
    public void requestGetProfile(final Activity fromActivity,
                                  final boolean isForceRequest,
                                  final UserBaseListener callback) {
        // The cache shortcut needs a listener. With a null callback and no force, a request is
        // still sent, and only the fields and database change.
        if (callback != null && !isForceRequest && userProfile != null) {
            callback.onRefreshUserBase(userProfile);
            return;
        }

        final UserApiService.OnUserServiceEvent callbackApi = new UserApiService.OnUserServiceEvent<UserProfile>() {
            @Override
            public void onSuccess(UserProfile data) {
                // Saving the gid to UserPreference first lets getGid fall back to it later.
                // upsertUserBase then receives the same object as this.userProfile, so the merge
                // writes the fetched profile to the database.
                userProfile = data;
                UserPreference.setUserGid(context, userProfile.gid);
                upsertUserBase(userProfile);
                DBRefreshService.getInstance(context).updateToUpdateAt("user_base", getGid(), TimeUtil.getUtcTimeMillis(false));
            }

            @Override
            public void onFinished() {
                // The listener is called from onFinished with whatever userProfile holds then,
                // which is the earlier value if onSuccess did not replace it.
                if (callback == null) {
                    return;
                }

                callback.onRefreshUserBase(userProfile);
            }

            @Override
            public void onFailed(String code) {
                // Only the user-not-found code forces a logout, and only when the activity is a
                // BaseActivity that is not finishing.
                if (NikeApiErrorMessage.compareErrorCode("1910:user_not_found", code)) {
                    if (fromActivity instanceof BaseActivity && !fromActivity.isFinishing()) {
                        ((BaseActivity) fromActivity).forceToLogout();
                    }
                }
            }

            @Override
            public void onNetworkError(String msg) {
            }
        };

        userApiService.getProfile(getGid(), callbackApi);
    }

    /**
     * private info 내려 받습니다
     *
     * @param isForceRequest 서비스에 데이터가 있어도 강제로 불러올지 여부
     * @param callback       callback listener
     */
    public void requestGetUserPrivate(final boolean isForceRequest, final UserPrivateListener callback) {
        // This is the same shortcut as for the profile: the cached value is returned only when a
        // listener is given and the request is not forced.
        if (!isForceRequest && userPrivate != null && callback != null) {
            callback.onRefreshUserPrivateInfo(userPrivate);
            return;
        }

        // The requested private fields are passed as one comma-separated string.
        userApiService.getProfilePrivacy("address,email,phone_number",
                new UserApiService.OnUserServiceEvent<UserPrivate>() {
                    @Override
                    public void onSuccess(UserPrivate data) {
                        userPrivate = data;
                        // The fetched object becomes the field first, so upsertUserPrivate copies
                        // its values onto itself and then writes them to the database.
                        upsertUserPrivate(userPrivate.name, userPrivate.userAddress, userPrivate.phoneNumber, userPrivate.emailRoot);
                        DBRefreshService.getInstance(context).updateToUpdateAt("user_privacy", getGid(), TimeUtil.getUtcTimeMillis(false));
                    }

                    @Override
                    public void onFinished() {
                        if (callback == null) {
                            return;
                        }

                        callback.onRefreshUserPrivateInfo(userPrivate);
                    }

                    @Override
                    public void onFailed(String code) {
                    }

                    @Override
                    public void onNetworkError(String msg) {
                    }
                });
    }

    /**
     * user wallet 정보를 내려 받습니다
     *
     * @param isForceRequest 서비스에 데이터가 있어도 강제로 불러올지 여부
     * @param callback       callback listener
     */
    public void requestGetUserWallet(final boolean isForceRequest, final UserWalletListener callback) {
        // The token check and the cache shortcut apply only when a listener is given. With a null
        // listener the request is sent even without a token.
        if (callback != null) {
            if (!ObjectUtil.checkNotNull(UserPreference.getUserToken(context))) {
                if (DConfig.isDebugMode()) {
                    DLog.e(TAG, "token is null.");
                }
                return;
            }

            if (!isForceRequest && userWallet != null) {
                callback.onRefreshUserWallet(userWallet);
                return;
            }
        }

        final UserApiService.OnUserServiceEvent callbackApi = new UserApiService.OnUserServiceEvent<UserWalletRoot>() {
            @Override
            public void onSuccess(UserWalletRoot userWalletRoot) {
                // Only the nested wallet is kept. upsertUserWallet then finds userWallet set,
                // updates its coin when it is not negative, and writes it.
                userWallet = userWalletRoot.userWallet;
                upsertUserWallet(userWallet.coin);
                DBRefreshService.getInstance(context).updateToUpdateAt("user_wallet", getGid(), TimeUtil.getUtcTimeMillis(false));
            }

            @Override
            public void onFinished() {
                if (callback == null) {
                    return;
                }

                callback.onRefreshUserWallet(userWallet);
            }

            @Override
            public void onFailed(String code) {
            }

            @Override
            public void onNetworkError(String msg) {
            }
        };

        userApiService.getWallet(callbackApi);
    }

    /**
     * birth 정보를 업데이트합니다
     *
     * @param birthYear birth year
     */
    public void setBirthYear(int birthYear) {
        // Setters do nothing before a profile is loaded. Otherwise they write the whole cached
        // profile back, not just the changed field.
        if (userProfile == null) {
            return;
        }

        userProfile.setBirthYear(birthYear);
        userRepository.upsertUserBase(userProfile);
    }

    /**
     * gender 정보를 업데이트합니다
     *
     * @param gender gender
     */
    public void setGender(String gender) {
        if (userProfile == null) {
            return;
        }

        userProfile.setGender(gender);
        userRepository.upsertUserBase(userProfile);
    }

    /**
     * 세션을 종료합니다
     */
    public void terminateSession() {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "terminateSession");
        }

        // The gid in UserPreference is not touched here, so getGid can still return it after the
        // session ends.
        userRepository.deleteAll();
        userProfile = null;
        userPrivate = null;
        userWallet = null;
    }

    /**
     * 유저 base db를 생성합니다
     *
     * @param userProfile 유저 프로파일
     */
    public void upsertUserBase(UserProfile userProfile) {
        // A null argument is ignored. Otherwise, if nothing is cached yet, an empty profile is
        // created so that the merge below has a target.
        if (userProfile == null) {
            return;
        }

        if (this.userProfile == null) {
            this.userProfile = new UserProfile();
        }

        // The gid from getGid wins over the argument's gid whenever it passes checkNotNull.
        String gid = getGid();
        if (ObjectUtil.checkNotNull(gid)) {
            this.userProfile.gid = gid;
        }
        // Name, gender and birth are overwritten only by values that pass checkNotNull. Intro and
        // thumb are always copied, so a null intro in the argument clears the cached intro.
        if (ObjectUtil.checkNotNull(userProfile.name)) {
            this.userProfile.name = userProfile.name;
        }
        this.userProfile.setIntro(userProfile.getIntro());
        if (ObjectUtil.checkNotNull(userProfile.getGender())) {
            this.userProfile.setGender(userProfile.getGender());
        }
        if (ObjectUtil.checkNotNull(userProfile.getBirth())) {
            this.userProfile.setBirth(userProfile.getBirth());
        }
        this.userProfile.thumb = userProfile.thumb;
        userRepository.upsertUserBase(this.userProfile);
    }

    /**
     * 유저 특정 계정의 이메일을 업데이트 합니다
     *
     * @param address      이메일 주소
     * @param isVerified   인증 여부
     */
    public void upsertUserEmail(String address, boolean isVerified) {
        // An address that fails checkNotNull is ignored. Otherwise any missing private or email
        // object is created before the address and verification flag are set.
        if (!ObjectUtil.checkNotNull(address)) {
            return;
        }

        if (userPrivate == null) {
            userPrivate = new UserPrivate();
        }
        if (userPrivate.emailRoot == null) {
            userPrivate.emailRoot = new UserEmail();
        }
        userPrivate.emailRoot.address = address;
        userPrivate.emailRoot.isVerified = isVerified;

        userRepository.upsertUserEmail(getGid(), userPrivate.emailRoot);
    }

    /**
     * 유저 private db를 생성합니다
     *
     * @param name         유저 이름
     * @param userAddress  유저 주소
     * @param phoneNumber  유저 전화번호
     * @param emailRoot 유저 이메일(root)
     */
    public void upsertUserPrivate(String name,
                                  UserAddress userAddress,
                                  String phoneNumber,
                                  UserEmail emailRoot) {
        // Name, address and phone are overwritten even with null. The email is kept when null is
        // passed, so callers can update the other fields without losing it.
        if (userPrivate == null) {
            userPrivate = new UserPrivate();
        }

        userPrivate.name = name;
        userPrivate.userAddress = userAddress;
        userPrivate.phoneNumber = phoneNumber;
        if (emailRoot != null) {
            userPrivate.emailRoot = emailRoot;
        }
        userRepository.upsertUserPrivate(getGid(), userPrivate);
    }

    /**
     * 유저 wallet을 데이터베이스에 업데이트합니다
     *
     * @param coin 유저 소지 코인
     */
    public void upsertUserWallet(int coin) {
        if (userWallet == null) {
            userWallet = new UserWallet(coin);
        }

        // A negative coin leaves a cached wallet's coin unchanged; a new wallet keeps whatever its
        // constructor set from that argument. The repository call always receives the argument as
        // given.
        if (coin >= 0) {
            userWallet.coin = coin;
        }
        userRepository.upsertUserWallet(getGid(), coin);
    }
}

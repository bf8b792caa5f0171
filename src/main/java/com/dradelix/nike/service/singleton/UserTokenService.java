/*
 * Keeps the stored user token fresh by checking it on a timer. Each TimerService tick decodes the
 * JWT saved in UserPreference, and if less than five minutes remain before its expiry it posts a
 * refresh through AppApiService. The one shared instance is built from the first context and
 * activity passed to getInstance. Checks run only between onStartTimer and onStopTimer.
 */
package com.dradelix.nike.service.singleton;

import android.app.Activity;
import android.content.Context;

import com.dradelix.nike.data.model.jwt.JwtBody;
import com.dradelix.nike.data.model.user.UserToken;
import com.dradelix.nike.data.preference.UserPreference;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.service.BaseService;
import com.dradelix.nike.service.api.AppApiService;
import com.dradelix.nike.service.core.TimerService;
import com.dradelix.nike.utils.JwtUtil;
import com.dradelix.nike.utils.TimeUtil;

/**
 * 주기적으로 토큰 만료를 확인하고, 만료가 임박하면 갱신을 요청한다.
 */
public class UserTokenService extends BaseService {
    public static final String TAG = UserTokenService.class.getSimpleName();

    /**
     * Two minutes in milliseconds (2*60*1000 = 120000), passed to the timer by onStartTimer.
     */
    private static final int DELAY_TIME = 2*60*1000;
    /**
     * Refresh threshold of 5*60*1000 = 300000 ms before the token's expiry.
     */
    private static final int EXP_TIME = 5*60*1000;

    private static UserTokenService instance;
    /**
     * Only the first call builds the instance, so its activity is the one handed to BaseService,
     * AppApiService and TimerService. Arguments on later calls are ignored.
     */
    public static UserTokenService getInstance(Context context, Activity activity) {
        if (instance == null) {
            instance = new UserTokenService(context.getApplicationContext(), activity);
        }
        return instance;
    }

    private AppApiService appApiService;
    private UserTokenService(Context context, Activity activity) {
        super(context, activity);

        this.appApiService = new AppApiService(context, activity);

        // The listener is attached right after this, in initListener, so it is in place before any
        // onStartTimer call.
        this.timerService = new TimerService(context, activity, TAG);

        initListener();
    }

    private TimerService timerService;
    private void initListener() {
        this.timerService.setOnEventListener(new TimerService.OnEventListener() {
            @Override
            public void OnResultTimerTask() {
                if (DConfig.isDebugMode())
                    DLog.d(TAG, "OnResultTimerTask");

                // 만료를 체크한다.
                String tokenData = UserPreference.getUserToken(context);
                // If decoding gives null, this tick ends without a refresh and the next tick tries
                // again.
                JwtBody jwtBody = JwtUtil.getDecodedBody(tokenData);
                if (jwtBody == null) {
                    return;
                }

                if (DConfig.isDebugMode())
                    DLog.d(TAG, "OnResultTimerTask jwtBody= "+jwtBody);

                long currentTime = TimeUtil.getUtcTimeMillis(true);
                // The JWT expiry is in seconds, so it is scaled to milliseconds to match
                // currentTime.
                long expiredAt = jwtBody.expiredAt * TimeUtil.SECOND_TO_MILLISECONDS;

                // Example: an expiry 240000 ms away gives 240000 < 300000, so a refresh is sent. A
                // token that has already expired gives a negative gap and is refreshed as well.
                if ((expiredAt - currentTime) < EXP_TIME) {
                    // Timer-driven refreshes pass no listener, so nothing is told when they
                    // finish.
                    requestPostUserTokenRefresh(null);
                }
            }
        });
    }

    public void onStartTimer() {
        this.timerService.startTimer(0, DELAY_TIME);
    }
    public void onStopTimer() {
        this.timerService.stopTimer();
    }

    /**
     * The returned UserToken is not read here. The only callback acted on is onFinished, which
     * notifies userTokenListener when it is not null.
     */
    public void requestPostUserTokenRefresh(OnEventUserTokenListener userTokenListener) {
        this.appApiService.postUserTokenRefresh(new AppApiService.OnAppServiceEvent<UserToken>() {
            @Override
            public void onSuccess(UserToken result) {

            }

            @Override
            public void onFinished() {
                if (userTokenListener != null) {
                    userTokenListener.onFinishRefreshToken();
                }
            }

            @Override
            public void onNetworkError(String message) {
            }

            @Override
            public void onFailed(String message) {
            }
        });
    }

    public interface OnEventUserTokenListener {
        void onFinishRefreshToken();
    }
}

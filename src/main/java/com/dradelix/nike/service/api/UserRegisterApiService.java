/*
 * Wraps the account endpoints (password reset, email verification, email and SNS login and
 * sign-up, account drop, logout and password change) in methods that send one asynchronous request
 * each and pass the outcome to a caller-supplied listener. Each method writes a debug log line,
 * then builds a UserRegisterApi through NikeRetrofit.createUserApiService with the common headers
 * from NikeApiHeader. It builds the request data with NikeApiBody or NikeApiFormData and enqueues
 * the call with a BaseCallback bound to the activity. The only shared state is the context,
 * activity and analyticsService inherited from BaseService. On success, eleven of the fourteen
 * methods log an analytics event before the listener is told. On every outcome the listener gets
 * one specific callback followed by onFinished.
 */
package com.dradelix.nike.service.api;

import android.app.Activity;
import android.content.Context;

import com.dradelix.nike.data.model.NullData;
import com.dradelix.nike.data.model.login.LoginAfter;
import com.dradelix.nike.data.model.login.SignUpAfter;
import com.dradelix.nike.data.model.login.SnsToken;
import com.dradelix.nike.data.model.user.UserEmailVerify;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.network.NikeRetrofit;
import com.dradelix.nike.network.api.UserRegisterApi;
import com.dradelix.nike.network.base.BaseCallback;
import com.dradelix.nike.network.util.NikeApiBody;
import com.dradelix.nike.network.util.NikeApiFormData;
import com.dradelix.nike.network.util.NikeApiHeader;
import com.dradelix.nike.service.BaseService;
import com.twitter.sdk.android.core.TwitterSession;

/**
 * Holds no fields of its own beyond the tag. No method calls another or checks for an earlier
 * call, so any order between them is left to the caller, such as requesting an email code before
 * approving it.
 */
public class UserRegisterApiService extends BaseService {
    /**
     * Log tag passed to DLog.d by every method; each debug line is written only when
     * DConfig.isDebugMode() returns true.
     */
    public static final String TAG = "UserRegisterApiService";

    /**
     * Context and activity go straight to BaseService. Each method later reads context to build
     * the API and its headers, and hands activity to BaseCallback, which holds it until the
     * response arrives after the method has returned.
     */
    public UserRegisterApiService(Context context, Activity activity) {
        super(context, activity);
    }

    /**
     * Sends the email to the postUserPw endpoint in a body from NikeApiBody.getPostFindPw. The
     * reply is typed NullData, and unlike most methods here no analytics event is logged.
     */
    public void getUserPw(final String email, final OnUserRegisterServiceEvent<NullData> listener) {
        if (DConfig.isDebugMode()) DLog.d(TAG, "postUserPw");

        // The API object and the common headers are fetched on every call rather than kept in a
        // field. Each method repeats these lines, so nothing built here carries over from one
        // request to the next.
        UserRegisterApi api = NikeRetrofit.createUserApiService(context,
                NikeApiHeader.getCommon(context), UserRegisterApi.class);

        // enqueue makes the call asynchronous, so the method returns at once and the listener
        // hears the outcome later through BaseCallback. NullData.class is passed explicitly, as in
        // every method here whose result type is NullData, while the typed endpoints use the
        // constructor without a class.
        api.postUserPw(NikeApiBody.getPostFindPw(email)).enqueue(
                new BaseCallback<>(NullData.class, activity, new BaseCallback.OnResponseEvent<NullData>() {
                    @Override
                    public void onSuccess(NullData response) {
                        // A null listener is accepted: the request is still sent and the result is
                        // dropped. When a listener is present, the specific callback runs first
                        // and onFinished second, so cleanup placed in onFinished sees any state
                        // already updated by onSuccess.
                        if (listener != null) {
                            listener.onSuccess(response);
                            listener.onFinished();
                        }
                    }

                    @Override
                    public void onFailed(String errorMessage) {
                        // Failures keep the same two-step order: the message goes to onFailed,
                        // then onFinished closes the request. BaseCallback separates failures from
                        // network errors, so a caller can react differently to a failure reported
                        // by the server and to a connection problem.
                        if (listener != null) {
                            listener.onFailed(errorMessage);
                            listener.onFinished();
                        }
                    }

                    @Override
                    public void onNetworkError(String errorMessage) {
                        // Network errors also end with onFinished. A listener that only implements
                        // cleanup there still runs on every outcome, including when no response
                        // was received.
                        if (listener != null) {
                            listener.onNetworkError(errorMessage);
                            listener.onFinished();
                        }
                    }
                }));
    }

    /**
     * Confirms an email verification by sending requestId and code together in one body from
     * getPostUserEmailVerifyApprovals. On success the parsed UserEmailVerify reaches the listener.
     * Nothing here checks that either value is non-empty or that a code was requested first.
     */
    public void postEmailVerifyApprovals(final String requestId, final String code,
                                         final OnUserRegisterServiceEvent<UserEmailVerify> listener) {
        if (DConfig.isDebugMode()) DLog.d(TAG, "postUserEmailVerifyApprovals");

        UserRegisterApi api = NikeRetrofit.createUserApiService(context,
                NikeApiHeader.getCommon(context), UserRegisterApi.class);

        api.postEmailVerifyApprovals(
                NikeApiBody.getPostUserEmailVerifyApprovals(requestId, code)).enqueue(
                new BaseCallback<>(activity, new BaseCallback.OnResponseEvent<UserEmailVerify>() {
                    @Override
                    public void onSuccess(UserEmailVerify response) {
                        if (listener != null) {
                            listener.onSuccess(response);
                            listener.onFinished();
                        }
                    }

                    @Override
                    public void onFailed(String errorMessage) {
                        if (listener != null) {
                            listener.onFailed(errorMessage);
                            listener.onFinished();
                        }
                    }

                    @Override
                    public void onNetworkError(String errorMessage) {
                        if (listener != null) {
                            listener.onNetworkError(errorMessage);
                            listener.onFinished();
                        }
                    }
                }));
    }

    /**
     * Asks the server to send a verification code to the given email, with the body from
     * getPostUserEmailVerifyRequest. The reply is typed NullData and is handed to the listener as
     * is, with no analytics event.
     */
    public void postEmailVerifyRequest(final String email, final OnUserRegisterServiceEvent<NullData> listener) {
        if (DConfig.isDebugMode()) DLog.d(TAG, "postEmailVerifyRequest");

        UserRegisterApi api = NikeRetrofit.createUserApiService(context,
                NikeApiHeader.getCommon(context), UserRegisterApi.class);

        api.postEmailVerifyRequest(
                NikeApiBody.getPostUserEmailVerifyRequest(email)).enqueue(
                new BaseCallback<>(NullData.class, activity, new BaseCallback.OnResponseEvent<NullData>() {
                    @Override
                    public void onSuccess(NullData response) {
                        if (listener != null) {
                            listener.onSuccess(response);
                            listener.onFinished();
                        }
                    }

                    @Override
                    public void onFailed(String errorMessage) {
                        if (listener != null) {
                            listener.onFailed(errorMessage);
                            listener.onFinished();
                        }
                    }

                    @Override
                    public void onNetworkError(String errorMessage) {
                        if (listener != null) {
                            listener.onNetworkError(errorMessage);
                            listener.onFinished();
                        }
                    }
                }));
    }

    /**
     * Logs in with email and password, both placed in the body by getPostLoginEmail. On success
     * the listener receives the LoginAfter parsed by BaseCallback. The four login methods differ
     * only in endpoint and body builder, and all share one sign-in analytics event.
     */
    public void postLoginEmail(final String email, final String password,
                               final OnUserRegisterServiceEvent<LoginAfter> listener) {
        if (DConfig.isDebugMode()) DLog.d(TAG, "postLoginEmail");

        UserRegisterApi api = NikeRetrofit.createUserApiService(context,
                NikeApiHeader.getCommon(context), UserRegisterApi.class);

        api.postLoginEmail(
                NikeApiBody.getPostLoginEmail(email, password)).enqueue(
                new BaseCallback<>(activity, new BaseCallback.OnResponseEvent<LoginAfter>() {
                    @Override
                    public void onSuccess(LoginAfter response) {
                        // The event is recorded before the null check, so a successful login is
                        // counted even with no listener. It is also recorded before the listener
                        // runs, so it is already logged if the listener throws.
                        analyticsService.logUserRegisterSignInApi();
                        if (listener != null) {
                            listener.onSuccess(response);
                            listener.onFinished();
                        }
                    }

                    @Override
                    public void onFailed(String errorMessage) {
                        if (listener != null) {
                            listener.onFailed(errorMessage);
                            listener.onFinished();
                        }
                    }

                    @Override
                    public void onNetworkError(String errorMessage) {
                        if (listener != null) {
                            listener.onNetworkError(errorMessage);
                            listener.onFinished();
                        }
                    }
                }));
    }

    /**
     * Logs in with a Facebook access token, which travels only inside the body built by
     * getPostLoginFacebook. The result type matches the email login, so one LoginAfter handler can
     * serve every login path.
     */
    public void postLoginFacebook(final String accessToken,
                                  final OnUserRegisterServiceEvent<LoginAfter> listener) {
        if (DConfig.isDebugMode()) DLog.d(TAG, "postLoginFacebook");

        UserRegisterApi api = NikeRetrofit.createUserApiService(context,
                NikeApiHeader.getCommon(context), UserRegisterApi.class);

        api.postLoginFacebook(
                NikeApiBody.getPostLoginFacebook(accessToken)).enqueue(
                new BaseCallback<>(activity, new BaseCallback.OnResponseEvent<LoginAfter>() {
                    @Override
                    public void onSuccess(LoginAfter response) {
                        analyticsService.logUserRegisterSignInApi();
                        if (listener != null) {
                            listener.onSuccess(response);
                            listener.onFinished();
                        }
                    }

                    @Override
                    public void onFailed(String errorMessage) {
                        if (listener != null) {
                            listener.onFailed(errorMessage);
                            listener.onFinished();
                        }
                    }

                    @Override
                    public void onNetworkError(String errorMessage) {
                        if (listener != null) {
                            listener.onNetworkError(errorMessage);
                            listener.onFinished();
                        }
                    }
                }));
    }

    /**
     * Google variant, keyed by an ID token. Apart from the endpoint and body builder it matches
     * postLoginFacebook, including the shared sign-in analytics event.
     */
    public void postLoginGoogle(final String idToken,
                                final OnUserRegisterServiceEvent<LoginAfter> listener) {
        if (DConfig.isDebugMode()) DLog.d(TAG, "postLoginGoogle");

        UserRegisterApi api = NikeRetrofit.createUserApiService(context,
                NikeApiHeader.getCommon(context), UserRegisterApi.class);

        api.postLoginGoogle(
                NikeApiBody.getPostLoginGoogle(idToken)).enqueue(
                new BaseCallback<>(activity, new BaseCallback.OnResponseEvent<LoginAfter>() {
                    @Override
                    public void onSuccess(LoginAfter response) {
                        analyticsService.logUserRegisterSignInApi();
                        if (listener != null) {
                            listener.onSuccess(response);
                            listener.onFinished();
                        }
                    }

                    @Override
                    public void onFailed(String errorMessage) {
                        if (listener != null) {
                            listener.onFailed(errorMessage);
                            listener.onFinished();
                        }
                    }

                    @Override
                    public void onNetworkError(String errorMessage) {
                        if (listener != null) {
                            listener.onNetworkError(errorMessage);
                            listener.onFinished();
                        }
                    }
                }));
    }

    /**
     * Takes the whole TwitterSession from the Twitter SDK and leaves it to getPostLoginTwitter to
     * build the body from it. The other logins each receive a single token string.
     */
    public void postLoginTwitter(final TwitterSession twitterSession,
                                 final OnUserRegisterServiceEvent<LoginAfter> listener) {
        if (DConfig.isDebugMode()) DLog.d(TAG, "postLoginTwitter");

        UserRegisterApi api = NikeRetrofit.createUserApiService(context,
                NikeApiHeader.getCommon(context), UserRegisterApi.class);

        api.postLoginTwitter(
                NikeApiBody.getPostLoginTwitter(twitterSession)).enqueue(
                new BaseCallback<>(activity, new BaseCallback.OnResponseEvent<LoginAfter>() {
                    @Override
                    public void onSuccess(LoginAfter response) {
                        analyticsService.logUserRegisterSignInApi();
                        if (listener != null) {
                            listener.onSuccess(response);
                            listener.onFinished();
                        }
                    }

                    @Override
                    public void onFailed(String errorMessage) {
                        if (listener != null) {
                            listener.onFailed(errorMessage);
                            listener.onFinished();
                        }
                    }

                    @Override
                    public void onNetworkError(String errorMessage) {
                        if (listener != null) {
                            listener.onNetworkError(errorMessage);
                            listener.onFinished();
                        }
                    }
                }));
    }

    /**
     * Creates an account from email, password, name, gender and birth, all passed through to
     * getPostSignUpEmail with no checks here. It is the only sign-up that yields SignUpAfter; the
     * three SNS sign-ups yield LoginAfter.
     */
    public void postSignUpEmail(final String email, final String password,
                                final String name, final String gender, final String birth,
                                final OnUserRegisterServiceEvent<SignUpAfter> listener) {
        if (DConfig.isDebugMode()) DLog.d(TAG, "postSignUpEmail");

        UserRegisterApi api = NikeRetrofit.createUserApiService(context,
                NikeApiHeader.getCommon(context), UserRegisterApi.class);

        api.postSignUpEmail(
                NikeApiBody.getPostSignUpEmail(email, password, name, gender, birth)).enqueue(
                new BaseCallback<>(activity, new BaseCallback.OnResponseEvent<SignUpAfter>() {
                    @Override
                    public void onSuccess(SignUpAfter response) {
                        // Each sign-up path logs its own analytics event, unlike the logins, which
                        // share one. This lets email, Facebook, Google and Twitter sign-ups be
                        // counted separately.
                        analyticsService.logUserRegisterSignUpEmailApi();
                        if (listener != null) {
                            listener.onSuccess(response);
                            listener.onFinished();
                        }
                    }

                    @Override
                    public void onFailed(String errorMessage) {
                        if (listener != null) {
                            listener.onFailed(errorMessage);
                            listener.onFinished();
                        }
                    }

                    @Override
                    public void onNetworkError(String errorMessage) {
                        if (listener != null) {
                            listener.onNetworkError(errorMessage);
                            listener.onFinished();
                        }
                    }
                }));
    }

    /**
     * Registers a user through Facebook with an SnsToken plus profile fields. The body comes from
     * getPostSignUpSns, which the Google and Twitter sign-ups also use, so a change to that
     * builder affects all three. Only the endpoint method and the analytics event tell them apart.
     */
    public void postSignUpFacebook(final SnsToken token,
                                   final String name, final String gender, final String birth,
                                   final OnUserRegisterServiceEvent<LoginAfter> listener) {
        if (DConfig.isDebugMode()) DLog.d(TAG, "postSignUpFacebook");

        UserRegisterApi api = NikeRetrofit.createUserApiService(context,
                NikeApiHeader.getCommon(context), UserRegisterApi.class);

        api.postSignUpFacebook(
                NikeApiBody.getPostSignUpSns(token, name, gender, birth)).enqueue(
                new BaseCallback<>(activity, new BaseCallback.OnResponseEvent<LoginAfter>() {
                    @Override
                    public void onSuccess(LoginAfter response) {
                        analyticsService.logUserRegisterSignUpFacebookApi();
                        if (listener != null) {
                            listener.onSuccess(response);
                            listener.onFinished();
                        }
                    }

                    @Override
                    public void onFailed(String errorMessage) {
                        if (listener != null) {
                            listener.onFailed(errorMessage);
                            listener.onFinished();
                        }
                    }

                    @Override
                    public void onNetworkError(String errorMessage) {
                        if (listener != null) {
                            listener.onNetworkError(errorMessage);
                            listener.onFinished();
                        }
                    }
                }));
    }

    /**
     * Google sign-up. It uses the same body builder and result type as postSignUpFacebook, is sent
     * to postSignUpGoogle and is logged with the Google sign-up event.
     */
    public void postSignUpGoogle(final SnsToken token,
                                 final String name, final String gender, final String birth,
                                 final OnUserRegisterServiceEvent<LoginAfter> listener) {
        if (DConfig.isDebugMode()) DLog.d(TAG, "postSignUpGoogle");

        UserRegisterApi api = NikeRetrofit.createUserApiService(context,
                NikeApiHeader.getCommon(context), UserRegisterApi.class);

        api.postSignUpGoogle(
                NikeApiBody.getPostSignUpSns(token, name, gender, birth)).enqueue(
                new BaseCallback<>(activity, new BaseCallback.OnResponseEvent<LoginAfter>() {
                    @Override
                    public void onSuccess(LoginAfter response) {
                        analyticsService.logUserRegisterSignUpGoogleApi();
                        if (listener != null) {
                            listener.onSuccess(response);
                            listener.onFinished();
                        }
                    }

                    @Override
                    public void onFailed(String errorMessage) {
                        if (listener != null) {
                            listener.onFailed(errorMessage);
                            listener.onFinished();
                        }
                    }

                    @Override
                    public void onNetworkError(String errorMessage) {
                        if (listener != null) {
                            listener.onNetworkError(errorMessage);
                            listener.onFinished();
                        }
                    }
                }));
    }

    /**
     * Takes an SnsToken like the other SNS sign-ups, not the TwitterSession used by
     * postLoginTwitter. The caller therefore supplies the token in SnsToken form rather than
     * passing the session.
     */
    public void postSignUpTwitter(final SnsToken token,
                                  final String name, final String gender, final String birth,
                                  final OnUserRegisterServiceEvent<LoginAfter> listener) {
        if (DConfig.isDebugMode()) DLog.d(TAG, "postSignUpTwitter");

        UserRegisterApi api = NikeRetrofit.createUserApiService(context,
                NikeApiHeader.getCommon(context), UserRegisterApi.class);

        api.postSignUpTwitter(
                NikeApiBody.getPostSignUpSns(token, name, gender, birth)).enqueue(
                new BaseCallback<>(activity, new BaseCallback.OnResponseEvent<LoginAfter>() {
                    @Override
                    public void onSuccess(LoginAfter response) {
                        analyticsService.logUserRegisterSignUpTwitterApi();
                        if (listener != null) {
                            listener.onSuccess(response);
                            listener.onFinished();
                        }
                    }

                    @Override
                    public void onFailed(String errorMessage) {
                        if (listener != null) {
                            listener.onFailed(errorMessage);
                            listener.onFinished();
                        }
                    }

                    @Override
                    public void onNetworkError(String errorMessage) {
                        if (listener != null) {
                            listener.onNetworkError(errorMessage);
                            listener.onFinished();
                        }
                    }
                }));
    }

    /**
     * Sends an account-drop request carrying the reason and detail text through getPostUserDrop.
     * On success the drop analytics event is logged before the listener is told.
     */
    public void postUserDrop(final String reason, final String detail,
                             final OnUserRegisterServiceEvent<NullData> listener) {
        if (DConfig.isDebugMode()) DLog.d(TAG, "postUserDrop");

        UserRegisterApi api = NikeRetrofit.createUserApiService(context,
                NikeApiHeader.getCommon(context), UserRegisterApi.class);

        api.postUserDrop(
                NikeApiBody.getPostUserDrop(reason, detail)).enqueue(
                new BaseCallback<>(NullData.class, activity, new BaseCallback.OnResponseEvent<NullData>() {
                    @Override
                    public void onSuccess(NullData response) {
                        analyticsService.logUserRegisterDropApi();
                        if (listener != null) {
                            listener.onSuccess(response);
                            listener.onFinished();
                        }
                    }

                    @Override
                    public void onFailed(String errorMessage) {
                        if (listener != null) {
                            listener.onFailed(errorMessage);
                            listener.onFinished();
                        }
                    }

                    @Override
                    public void onNetworkError(String errorMessage) {
                        if (listener != null) {
                            listener.onNetworkError(errorMessage);
                            listener.onFinished();
                        }
                    }
                }));
    }

    /**
     * Logs the user out on the server. The body builder always receives false here, so callers of
     * this method cannot set that flag. Nothing in this class touches local state afterwards, so
     * any follow-up belongs in the listener.
     */
    public void postUserLogout(final OnUserRegisterServiceEvent<NullData> listener) {
        if (DConfig.isDebugMode()) DLog.d(TAG, "postUserLogout");

        UserRegisterApi api = NikeRetrofit.createUserApiService(context,
                NikeApiHeader.getCommon(context), UserRegisterApi.class);

        api.postUserLogout(NikeApiBody.getPostUserLogout(false)).enqueue(
                new BaseCallback<>(NullData.class, activity, new BaseCallback.OnResponseEvent<NullData>() {
                    @Override
                    public void onSuccess(NullData response) {
                        analyticsService.logUserRegisterLogoutApi();
                        if (listener != null) {
                            listener.onSuccess(response);
                            listener.onFinished();
                        }
                    }

                    @Override
                    public void onFailed(String errorMessage) {
                        if (listener != null) {
                            listener.onFailed(errorMessage);
                            listener.onFinished();
                        }
                    }

                    @Override
                    public void onNetworkError(String errorMessage) {
                        if (listener != null) {
                            listener.onNetworkError(errorMessage);
                            listener.onFinished();
                        }
                    }
                }));
    }

    /**
     * Changes the password from the old and new values. Its request data comes from
     * NikeApiFormData rather than NikeApiBody, the only method here to use it, so changes to the
     * NikeApiBody helpers do not reach this call.
     */
    public void putUserPw(final String oldPassword, final String newPassword,
                          final OnUserRegisterServiceEvent<NullData> listener) {
        if (DConfig.isDebugMode()) DLog.d(TAG, "putUserPw");

        UserRegisterApi api = NikeRetrofit.createUserApiService(context,
                NikeApiHeader.getCommon(context), UserRegisterApi.class);

        api.putUserPw(
                NikeApiFormData.getPutUserPw(oldPassword, newPassword)).enqueue(
                new BaseCallback<>(NullData.class, activity, new BaseCallback.OnResponseEvent<NullData>() {
                    @Override
                    public void onSuccess(NullData response) {
                        // The password-change event is logged only on success, and before the null
                        // check, like the other analytics calls here.
                        analyticsService.logUserRegisterPwApi();
                        if (listener != null) {
                            listener.onSuccess(response);
                            listener.onFinished();
                        }
                    }

                    @Override
                    public void onFailed(String errorMessage) {
                        if (listener != null) {
                            listener.onFailed(errorMessage);
                            listener.onFinished();
                        }
                    }

                    @Override
                    public void onNetworkError(String errorMessage) {
                        if (listener != null) {
                            listener.onNetworkError(errorMessage);
                            listener.onFinished();
                        }
                    }
                }));
    }

    /**
     * Result contract for every method in this class. On each outcome the matching method among
     * onSuccess, onFailed and onNetworkError is called, then onFinished. T is the parsed response
     * type, NullData for endpoints built with NullData.class.
     */
    public interface OnUserRegisterServiceEvent<T> {
        /**
         * Receives the response parsed by BaseCallback, after any analytics event for that
         * endpoint has been logged.
         */
        void onSuccess(T t);

        /**
         * Receives the message BaseCallback reports for a failed request, as distinct from a
         * network error.
         */
        void onFailed(String errorMsg);

        /**
         * Receives the message for a network-level error reported by BaseCallback. In this class
         * it is never paired with onSuccess or onFailed from the same handler.
         */
        void onNetworkError(String errorMsg);

        /**
         * Called last on every outcome, after the matching callback, so it suits work that must
         * happen whether the request succeeded or not.
         */
        void onFinished();
    }
}

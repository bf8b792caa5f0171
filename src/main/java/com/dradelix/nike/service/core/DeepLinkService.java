/*
 * Routes incoming deep links to screens in two stages. introDeepLink(Intent) first asks Firebase
 * Dynamic Links to resolve the intent, and falls back to introDeepLink(Uri) on the intent's own
 * data when no dynamic link comes back or the lookup fails. Both entry points hand scheme, path
 * and encoded query to the OnDeepLinkEventListener instead of opening screens, except that http(s)
 * links to a host other than the configured one open in a web view. startDeepLink is the second
 * stage: it checks the activity and FragmentManager, decodes the query's JSON payload and
 * dispatches on the path to a view, a web page, email verification or a screen looked up by path.
 * After dispatch, a nested link field in the payload is fed back into introDeepLink(Uri), so links
 * can chain.
 */
package com.dradelix.nike.service.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.deeplink.DeepLinkEmailAuth;
import com.dradelix.nike.data.model.deeplink.DeepLinkNextLink;
import com.dradelix.nike.data.model.deeplink.DeepLinkOpenView;
import com.dradelix.nike.data.model.deeplink.DeepLinkPage;
import com.dradelix.nike.data.model.firebase.bigquery.BigQueryDev;
import com.dradelix.nike.data.model.screen.ScreenStructure;
import com.dradelix.nike.data.model.webview.WebViewUrl;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DException;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.service.BaseService;
import com.dradelix.nike.utils.GsonUtil;
import com.dradelix.nike.utils.ObjectUtil;
import com.dradelix.nike.utils.UrlUtil;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

public class DeepLinkService extends BaseService {

    public static final String TAG = "DeepLinkService";

    /**
     * Matched exactly by the string switch in onSplitPath; any other path falls through to the
     * screen lookup in pathActivity.
     */
    private static final String PATH_OPEN_VIEW = "/open-view";
    private static final String PATH_OPEN_PAGE = "/open-page";
    private static final String PATH_AUTH_EMAIL = "/email/verification";

    private Context context;
    /**
     * Also the lifecycle owner of the Firebase task listeners in introDeepLink(Intent), so those
     * callbacks are dropped once the activity stops.
     */
    private Activity activity;
    private OnDeepLinkEventListener onDeepLinkEventListener;

    private StartActivityService startActivityService;

    public DeepLinkService(Context context, Activity activity,
                           OnDeepLinkEventListener onDeepLinkEventListener) {
        super(context, activity);
        this.context = context;
        this.activity = activity;
        this.startActivityService = new StartActivityService(context, activity);
        this.onDeepLinkEventListener = onDeepLinkEventListener;
    }

    /**
     * Used for email verification: the raw, still-encoded query is turned into a map by
     * UrlUtil.parserQuery and serialized with Gson, so the map's entries become JSON fields; a
     * null map gives null.
     */
    private String convertQueryToJsonString(String queryData) {
        HashMap<String, String> map = UrlUtil.parserQuery(queryData);
        if (map != null) {
            return GsonUtil.objectToJsonString(map);
        }

        return null;
    }

    /**
     * Takes everything after the first '=' and URL-decodes it as UTF-8, so the key name is
     * ignored, e.g. data=%7B%22view%22%3A%22x%22%7D gives {"view":"x"}. Without any '=', indexOf
     * returns -1 and the whole string is decoded. A malformed escape is tracked and yields an
     * empty string, while input rejected by checkNotNull yields null.
     */
    private String getData(String queryData) {
        if (!ObjectUtil.checkNotNull(queryData)) return null;

        int pos = queryData.indexOf("=");
        String data = "";
        try {
            String decode = queryData.substring(pos + 1);
            data = URLDecoder.decode(decode, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            DException.onTracking(TAG, "getData", e);
        }
        return data;
    }

    private void onSplitPath(FragmentManager fragmentManager, String path, String queryData) {
        if (!ObjectUtil.checkNotNull(path)) {
            return;
        }

        // Decoded once and reused for logging, dispatch and the chained-link check below; email
        // verification alone works on the raw query.
        String jsonString = getData(queryData);
        // firebase 이벤트를 위한 데이터 전송
        getFirebaseAnalyticsService().logBigDev(new BigQueryDev("deep_link", path, jsonString));

        switch (path) {
            case PATH_OPEN_VIEW:
                openView(jsonString, fragmentManager);
                break;

            case PATH_OPEN_PAGE:
                openPage(jsonString);
                break;

            case PATH_AUTH_EMAIL:
                // Gets the raw query, not the decoded payload, because DeepLinkEmailAuth is read
                // from the JSON built out of the query's own parameters.
                startAuthEmailActivity(convertQueryToJsonString(queryData));
                break;

            default:
                // Any other path, known or not, goes to pathActivity, which opens nothing when the
                // path has no screen mode.
                pathActivity(path, jsonString, fragmentManager);
                break;
        }

        /**
         * Deep link 의 data를 분석하여 다음 할 이벤트를 정해준다.
         */
        DeepLinkNextLink link = GsonUtil.jsonStringToObject(jsonString, DeepLinkNextLink.class);
        // Runs after this path's screen has been started; a payload with a non-empty link field
        // chains into another deep link through introDeepLink(Uri), which again only reaches the
        // listener or the web view. Without such a field the chain ends here.
        if (link != null && ObjectUtil.checkNotNull(link.link)) {
            introDeepLink(Uri.parse(link.link));
        }
    }

    private void openPage(String queryData) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "openPage queryData= " + queryData);
        }

        // The payload's url, title and params go straight to the web view activity; when no
        // DeepLinkPage is produced nothing opens and nothing is logged.
        DeepLinkPage deepLinkPage = GsonUtil.jsonStringToObject(queryData, DeepLinkPage.class);
        if (deepLinkPage == null) {
            return;
        }

        analyticsService.logDeepLinkPageView(deepLinkPage.url);

        String url = deepLinkPage.url;
        String title = deepLinkPage.title;
        String params = deepLinkPage.params;
        startActivityService.wnActivity(title, new WebViewUrl(url, null), params);
    }

    private void pathActivity(String path, String queryData, FragmentManager fragmentManager) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "pathActivity path= " + path + ", queryData= " + queryData);
        }

        if (!ObjectUtil.checkNotNull(path)) {
            return;
        }

        // Screen arguments may be wrapped in an extras field; a non-empty extras string is passed
        // on, otherwise the whole decoded payload becomes the screen's extras.
        DeepLinkOpenView deepLinkOpenView = GsonUtil.jsonStringToObject(queryData, DeepLinkOpenView.class);
        String extrasStr = queryData;
        if (deepLinkOpenView != null && ObjectUtil.checkNotNull(deepLinkOpenView.getExtrasStr())) {
            extrasStr = deepLinkOpenView.getExtrasStr();
        }

        // The path is mapped to a screen mode through ScreenStructure; a path with no mode is
        // ignored.
        String mode = ScreenStructure.getDefineByDeepLinkPath(path);
        if (ObjectUtil.checkNotNull(mode)) {
            ScreenStructure.startActivityByScreenStructure(context, fragmentManager, startActivityService,
                    mode, extrasStr);
        }
    }

    /**
     * Opens nothing itself: scheme, path and still-encoded query go to the listener, and without a
     * listener the link is silently dropped.
     */
    private void startActivityDeepLink(String scheme, String path, String query) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "liveDeepLink scheme= " + scheme + ", path= " + path + ", query= " + query);
        }
        if (onDeepLinkEventListener != null) {
            onDeepLinkEventListener.deepLinkStartActivity(scheme, path, query);
        }
    }

    private void startAuthEmailActivity(String param) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "startAuthEmailActivity param= " + param);
        }
        DeepLinkEmailAuth emailAuth = GsonUtil.jsonStringToObject(param, DeepLinkEmailAuth.class);
        if (emailAuth != null) {
            // requestId and code come from the JSON built from the query; when no
            // DeepLinkEmailAuth is produced the verification screen is not opened.
            startActivityService.emailAuthActivity(null, emailAuth.requestId, emailAuth.code, false);
        }
    }

    /**
     * Returns before any Firebase call when there is no intent or the activity is no longer
     * usable.
     */
    public void introDeepLink(Intent intent) {
        if (intent == null || isActivityInvalid()) return;
        FirebaseDynamicLinks.getInstance().getDynamicLink(intent)
                .addOnSuccessListener(activity, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        // No dynamic link in the intent, so the intent's own data URI is treated
                        // as a plain deep link.
                        if (pendingDynamicLinkData == null) {
                            if (DConfig.isDebugMode()) {
                                DLog.d(TAG, "deep link success null " + intent.getData());
                            }
                            introDeepLink(intent.getData());
                            return;
                        }

                        if (DConfig.isDebugMode()) {
                            DLog.d(TAG, "deep link success= " + pendingDynamicLinkData.getLink());
                        }
                        Uri deepLink = pendingDynamicLinkData.getLink();
                        if (deepLink == null) {
                            return;
                        }

                        String scheme = deepLink.getScheme();

                        // http/https dynamic links reach the listener without the host check that
                        // introDeepLink(Uri) applies; links of any other scheme are ignored.
                        if (ObjectUtil.equals(scheme, context.getString(R.string.deep_link_scheme_http)) ||
                                ObjectUtil.equals(scheme, context.getString(R.string.deep_link_scheme_https))) {
                            String path = deepLink.getPath();
                            String query = deepLink.getEncodedQuery();
                            startActivityDeepLink(deepLink.getScheme(), path, query);
                        } else if (ObjectUtil.equals(scheme, context.getString(R.string.deep_link_scheme_sming))) {
                            // For the custom scheme the host acts as the first path segment: a
                            // link whose host is open-view and whose path is empty becomes
                            // /open-view, matching the path constants.
                            String path = "/" + deepLink.getHost() + deepLink.getPath();
                            String query = deepLink.getEncodedQuery();
                            startActivityDeepLink(deepLink.getScheme(), path, query);
                        }
                    }
                })
                .addOnFailureListener(activity, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        if (DConfig.isDebugMode()) {
                            DLog.d(TAG, "deep link onFailure= " + e.getMessage());
                        }
                        // no dynamic link service: the link of the intent is a plain deep link
                        introDeepLink(intent.getData());
                    }
                });
    }

    /**
     * Expects decoded JSON with a view field and optional extras; logs the view to analytics, then
     * starts that screen. Nothing happens when no DeepLinkOpenView is produced.
     */
    public void openView(String queryData, FragmentManager fragmentManager) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "openView queryData= " + queryData);
        }

        DeepLinkOpenView deepLinkOpenView = GsonUtil.jsonStringToObject(queryData, DeepLinkOpenView.class);
        if (deepLinkOpenView != null) {
            analyticsService.logDeepLinkOpenView(deepLinkOpenView.view);

            ScreenStructure.startActivityByScreenStructure(context, fragmentManager, startActivityService,
                    deepLinkOpenView.view, deepLinkOpenView.getExtrasStr());
        }
    }

    /**
     * Same host split as the http branch of introDeepLink(Uri): other hosts open in the web view,
     * the configured host goes to the listener, tagged with the http scheme string even when the
     * URI is https.
     */
    public void parserHttpData(Uri uri) {
        if (uri == null) return;

        if (!ObjectUtil.equals(uri.getHost(), context.getString(R.string.deep_link_http_host))) {
            startActivityService.wnActivity(null, new WebViewUrl(uri.toString(), null), null);
        } else {
            String path = uri.getPath();
            String query = uri.getEncodedQuery();
            startActivityDeepLink(context.getString(R.string.deep_link_scheme_http), path, query);
        }
    }

    /**
     * Takes scheme, path and query in the form the listener receives them; does nothing if the
     * activity is invalid, no FragmentManager is given, or the scheme is not one of the three
     * deep-link schemes.
     */
    public void startDeepLink(FragmentManager fragmentManager, String scheme, String fromPath, String queryData) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "startDeepLink scheme= " + scheme + ", path= " + fromPath + ", data= " + queryData);
        }

        if (isActivityInvalid() || fragmentManager == null) {
            return;
        }

        if (ObjectUtil.equals(scheme, context.getString(R.string.deep_link_scheme_http)) ||
                ObjectUtil.equals(scheme, context.getString(R.string.deep_link_scheme_https)) ||
                ObjectUtil.equals(scheme, context.getString(R.string.deep_link_scheme_sming))) {
            onSplitPath(fragmentManager, fromPath, queryData);
        }
    }

    /**
     * Handles plain links and chained links; it needs context to read the scheme and host strings,
     * and links of unknown schemes are ignored.
     */
    public void introDeepLink(Uri uri) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "introDeepLink uri= " + uri);
        }

        if (uri == null || context == null) {
            return;
        }

        String scheme = uri.getScheme();
        String host = uri.getHost();
        String path = uri.getPath();
        String query = uri.getEncodedQuery();

        if (ObjectUtil.equals(context.getString(R.string.deep_link_scheme_http), scheme) ||
                ObjectUtil.equals(context.getString(R.string.deep_link_scheme_https), scheme)) {
            // Only the configured host counts as app routing; any other http(s) host opens as a
            // page in the web view.
            if (!ObjectUtil.equals(uri.getHost(), context.getString(R.string.deep_link_http_host))) {
                startActivityService.wnActivity(null, new WebViewUrl(uri.toString(), null), null);
            } else {
                startActivityDeepLink(scheme, path, query);
            }
        } else if (ObjectUtil.equals(context.getString(R.string.deep_link_scheme_sming), scheme)) {
            String deepLinkPath = "/" + host + path;
            startActivityDeepLink(scheme, deepLinkPath, query);
        }
    }

    /**
     * Receives the scheme, path and still-encoded query of a recognized link; for the custom
     * scheme the path is prefixed with "/" and the host.
     */
    public interface OnDeepLinkEventListener {
        void deepLinkStartActivity(String scheme, String path, String query);
    }
}

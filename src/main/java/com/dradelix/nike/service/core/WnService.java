/*
 * Bridges an Android WebView and a web page that speaks a small JSON command protocol. The
 * constructor configures the WebView, exposes this object to the page as the JavaScript global
 * NativeAndroid, and loads either a URL or inline HTML. The page calls postMessage with a JSON
 * envelope, and handleEvent routes its command to a handler that opens screens, shares content,
 * closes the host view, or calls an API. Replies go back through callScriptFunction, which runs a
 * named JavaScript function on the UI thread. Host lifecycle calls onPause and onResume notify the
 * page through fixed responder functions.
 */
package com.dradelix.nike.service.core;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.dradelix.nike.data.model.screen.ScreenStructure;
import com.dradelix.nike.data.model.user.UserToken;
import com.dradelix.nike.data.model.webview.WebViewUrl;
import com.dradelix.nike.data.model.webview.WnCallApi;
import com.dradelix.nike.data.model.webview.WnCallBack;
import com.dradelix.nike.data.model.webview.WnOpenPage;
import com.dradelix.nike.data.model.webview.WnOpenUrl;
import com.dradelix.nike.data.model.webview.WnOpenView;
import com.dradelix.nike.data.model.webview.WnPayload;
import com.dradelix.nike.data.model.webview.WnRoot;
import com.dradelix.nike.data.model.webview.WnShare;
import com.dradelix.nike.data.preference.UserPreference;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DException;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.service.BaseService;
import com.dradelix.nike.service.api.AppApiService;
import com.dradelix.nike.utils.GsonUtil;
import com.dradelix.nike.utils.HttpUtil;
import com.dradelix.nike.utils.ObjectUtil;
import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the context, activity, WebView and helper services for the lifetime of one web screen; one
 * instance serves exactly one WebView passed to the constructor.
 */
public class WnService extends BaseService {

    //Debug
    public static final String TAG = "WnService";

    // webView
    public static final String JAVASCRIPT = "javascript";
    private static final String HTML_ENCODING = "UTF-8";
    private static final String HTML_TYPE = "text/html; charset=utf-8";
    public static final String TYPE_CALL_SCRIPT_READY = "WNInterface.responder.onInitPage";
    private static final String TYPE_CALL_SCRIPT_APPEAR = "WNInterface.responder.onAppearPage";
    private static final String TYPE_CALL_SCRIPT_DISAPPEAR = "WNInterface.responder.onDisappearPage";
    /**
     * Global name under which this object is visible to page scripts, so the page calls
     * NativeAndroid.postMessage(json).
     */
    private static final String JAVASCRIPT_NAME = "NativeAndroid";

    // AppInterface
    private static final String TYPE_WN_OPEN_VIEW = "wnOpenView";
    private static final String TYPE_WN_OPEN_PAGE = "wnOpenPage";
    private static final String TYPE_WN_CLOSE_VIEW = "wnCloseView";
    private static final String TYPE_WN_CLOSE_PAGE = "wnClosePage";
    private static final String TYPE_WN_BACK = "wnBackPage";
    private static final String TYPE_WN_OPEN_URL = "wnOpenURL";
    private static final String TYPE_WN_CAN_OPEN_VIEW = "wnCanOpenView";
    private static final String TYPE_WN_CALL_API = "wnCallApi";

    // webViewNative json
    // WnRoot
    public static final String WN_KEY_TITLE = "title";
    public static final String WN_KEY_PAYLOAD = "payload";
    public static final String WN_KEY_VERSION = "version";
    private static final String WN_KEY_TOKEN = "token";
    public static final String WN_KEY_DATA = "data";
    public static final String WN_KEY_COMMAND = "command";
    private static final String WN_KEY_INTERFACE_VERSION = "interfaceVersion";
    public static final String WN_KEY_PARAMS = "params";
    public static final String WN_KEY_VIEW = "view";
    public static final String WN_KEY_URL = "url";
    public static final String WN_KEY_API = "api";
    public static final String WN_CALLBACK = "callback";
    public static final String WN_VIEW_SHARE_CONTENT = "share-content";

    /**
     * Wrapped around every reply in callScriptFunction, so the page callback receives a JSON
     * string, not the raw object literal.
     */
    public static final String WN_SEND_FORMAT = "JSON.stringify";
    private static final String WN_VERSION_1 = "v1";
    /**
     * Protocol version; postMessage only handles envelopes whose version field equals it, and it
     * never changes here.
     */
    private String currentVersion = WN_VERSION_1;

    /**
     * Callbacks to the screen that hosts the WebView: page load start and end, the initial URL, a
     * load error (always passed null here), and a request to close the screen.
     */
    public interface AddListener {
        void onPageStarted();

        void onPageFinished();

        void onCheckUrl(String urlStr);

        void onError(String msg);

        void onHideView();
    }

    /**
     * Shows a web page's custom view, such as a fullscreen video, over the whole activity window
     * and removes it again. While one is shown, customView is non-null, the window has
     * FLAG_FULLSCREEN, and the activity is forced to sensor landscape; onHideCustomView undoes all
     * three and restores the orientation saved in onShowCustomView.
     */
    public static class FullScreenAbleChromeClient extends WebChromeClient {

        private Context context = null;
        private Activity activity = null;
        /**
         * Non-null exactly while a custom view is on screen; onShowCustomView uses it to reject a
         * second view and onHideCustomView to ignore a hide with nothing shown.
         */
        private View customView;
        private FrameLayout fullScreenContainer;
        private WebChromeClient.CustomViewCallback customViewCallback;
        private int originalOrientation;
        /**
         * Makes both the holder inside the decor view and the custom view inside the holder fill
         * their parent.
         */
        private FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        public FullScreenAbleChromeClient(Context context, Activity activity) {
            this.context = context;
            this.activity = activity;
        }

        /**
         * Black backing frame placed over the decor view so the custom view covers the app behind
         * it.
         */
        private class FullscreenHolder extends FrameLayout {
            public FullscreenHolder(Context ctx) {
                super(ctx);
                setBackgroundColor(ContextCompat.getColor(ctx, android.R.color.black));
            }

            /**
             * Consumes every touch so taps on empty black areas never reach the views underneath.
             */
            @Override
            public boolean onTouchEvent(MotionEvent evt) {
                return true;
            }
        }

        /**
         * Sets or clears only the FLAG_FULLSCREEN bit and keeps the other window flags; for
         * example, flags 0x480 with the bit 0x400 cleared become 0x080. Does nothing when the
         * activity is gone or finishing.
         */
        private void setFullscreen(boolean enabled) {
            if(activity == null || activity.isFinishing()) {
                return;
            }
            Window win = activity.getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            int bits = WindowManager.LayoutParams.FLAG_FULLSCREEN;
            if (enabled) {
                winParams.flags |= bits;
            } else {
                winParams.flags &= ~bits;
                if (customView != null) {
                    customView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                }
            }
            win.setAttributes(winParams);
        }

        /**
         * Removes the fullscreen holder and clears the state before telling WebView the view is
         * hidden, then restores the orientation saved when it was shown.
         */
        @Override
        public void onHideCustomView() {
            if(customView == null) {
                return;
            }
            setFullscreen(false);
            FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
            decor.removeView(fullScreenContainer);
            fullScreenContainer = null;
            customView = null;
            customViewCallback.onCustomViewHidden();
            activity.setRequestedOrientation(originalOrientation);
        }

        /**
         * The requested orientation from the page is ignored; showing always goes through the
         * two-argument form, which forces landscape.
         */
        @Override
        public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
            onShowCustomView(view, callback);
        }

        /**
         * On API levels that pass the check, and when an activity is available, wraps the view in
         * a new holder, adds it to the decor view, saves the current orientation, and stores the
         * callback for onHideCustomView.
         */
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // if a view already exists then immediately terminate the new one
                if (customView != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                if (context == null) return;
                if(activity == null || activity.isFinishing()) {
                    return;
                }
                FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
                // Saved before forcing landscape so onHideCustomView can put the original
                // orientation back.
                originalOrientation = activity.getRequestedOrientation();
                fullScreenContainer = new FullscreenHolder(activity);
                fullScreenContainer.addView(view, COVER_SCREEN_PARAMS);
                decor.addView(fullScreenContainer, COVER_SCREEN_PARAMS);
                customView = view;
                setFullscreen(true);
                customViewCallback = callback;
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
            super.onShowCustomView(view, callback);
        }
    }

    // instance
    private Context context;
    private Activity activity;
    private FragmentManager childFragmentManager;
    /**
     * The WebView being driven; every script call and load goes through it, and a null WebView
     * turns those calls into no-ops.
     */
    private WebView webView;
    private AddListener addListener;
    /**
     * Helpers built in initService: deep-link navigation, activity launching, sharing, and app API
     * calls.
     */
    private DeepLinkService deepLinkService;
    private StartActivityService startActivityService;
    private ShareSnsService shareSnsService;
    private AppApiService appApiService;

    /**
     * Fields are assigned before initWebView runs because the initial load can already report to
     * addListener and navigate through startActivityService.
     */
    public WnService(Context context, Activity activity, FragmentManager childFragmentManager,
                     WebView webView, WebViewUrl url, AddListener addListener) {
        super(context, activity);
        this.context = context;
        this.activity = activity;
        this.childFragmentManager = childFragmentManager;
        this.webView = webView;
        this.addListener = addListener;
        // Services must exist before initWebView starts the first load, since link handling uses
        // startActivityService.
        initService();
        initWebView(url);
    }

    private void initService() {
        deepLinkService = new DeepLinkService(context, activity, null);
        startActivityService = new StartActivityService(context, activity);
        shareSnsService = new ShareSnsService(context, activity);
        appApiService = new AppApiService(context, activity);
    }

    /**
     * @param webViewUrl
     */
    private void initWebView(WebViewUrl webViewUrl) {
        // Without a WebView nothing is configured or loaded, and no listener callback fires.
        if (webView == null) {
            return;
        }
        // Page start and finish go to the listener; errors are only logged in debug mode, and
        // navigation is decided by openInBrowser.
        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (addListener != null) {
                    addListener.onPageFinished();
                }
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (addListener != null) {
                    addListener.onPageStarted();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (DConfig.isDebugMode()) {
                    DLog.d(TAG, "onReceivedError " + error);
                }
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                if (DConfig.isDebugMode()) {
                    DLog.d(TAG, "onReceivedHttpError " + errorResponse);
                }
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // When a handler is present the load is cancelled, so a page with an SSL error is
                // not shown; the default handling only runs when no handler is given.
                if (DConfig.isDebugMode()) {
                    DLog.d(TAG, "onReceivedSslError " + error);
                }
                if(handler != null) {
                    handler.cancel();
                } else {
                    super.onReceivedSslError(view, handler, error);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlStr) {
                if (DConfig.isDebugMode()) {
                    DLog.d(TAG, "shouldOverrideUrlLoading " + urlStr);
                }
                // Returns true after handling the link itself, either in the browser or by loading
                // it into this WebView; returns false only for an empty URL or when an exception
                // is thrown, and then WebView loads it normally.
                if (ObjectUtil.checkNotNull(urlStr)) {
                    try {
                        if (openInBrowser(webViewUrl, urlStr)) {
                            return true;
                        }
                        webView.loadUrl(urlStr);
                        return true;
                    } catch (Exception e) {
                        DException.onTracking(TAG, "shouldOverrideUrlLoading", e);
                    }
                }
                return false;
            }

            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (DConfig.isDebugMode()) {
                    DLog.d(TAG, "shouldOverrideUrlLoading " + request);
                }
                // The same decision as the string form, for the request-based callback on API
                // level N and later.
                if (request != null) {
                    try {
                        if (openInBrowser(webViewUrl, request.getUrl().toString())) {
                            return true;
                        }
                        webView.loadUrl(request.getUrl().toString());
                        return true;
                    } catch (Exception e) {
                        DException.onTracking(TAG, "shouldOverrideUrlLoading", e);
                    }
                }
                return false;
            }
        });
        // Passes console messages to the debug log only; alerts keep the default WebChromeClient
        // behaviour.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                if (DConfig.isDebugMode() && DConfig.isDebugMode()) {
                    DLog.d(TAG, "onConsoleMessage= " + consoleMessage.message());
                }
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public boolean onJsAlert(WebView view, String urlStr, String message, JsResult result) {
                return super.onJsAlert(view, urlStr, message, result);
            }
        });
        if (DConfig.isDebugMode()) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // Scripts and DOM storage must be on for the bridge and the page logic; media may start
        // without a user gesture.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // The interface is added before any page loads so the first page can already call
        // NativeAndroid.postMessage.
        webView.addJavascriptInterface(this, JAVASCRIPT_NAME);

        // A missing WebViewUrl reports an error after setup, so the WebView is configured but
        // stays empty.
        if(webViewUrl == null) {
            if (addListener != null) {
                addListener.onError(null);
            }
            return;
        }

        // A URL takes precedence over inline HTML; onError(null) fires only when neither is set.
        if (ObjectUtil.checkNotNull(webViewUrl.url)) {
            if (addListener != null) {
                // The listener gets the starting URL only on Lollipop and later, but the URL loads
                // on every version.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    addListener.onCheckUrl(webViewUrl.url);
                }
            }

            webView.loadUrl(webViewUrl.url);
        } else if (ObjectUtil.checkNotNull(webViewUrl.html)) {
            // Inline HTML is loaded as UTF-8 text/html; it has no host, which matters for
            // openInBrowser.
            webView.loadData(webViewUrl.html, HTML_TYPE, HTML_ENCODING);
        } else {
            if (addListener != null) {
                addListener.onError(null);
            }
        }
    }

    /**
     * A link to another host than the page's own opens in the browser, where it gets no native bridge.
     */
    private boolean openInBrowser(WebViewUrl webViewUrl, String urlStr) {
        // Compares the host of the page this service was opened with to the host of the link. For
        // example, a page on host a that links to another path on a returns false and stays in the
        // WebView, while a link to host b opens the browser and returns true. String.valueOf turns
        // a null page URL into the text "null", which parses with no host.
        String host = Uri.parse(String.valueOf(webViewUrl.url)).getHost();
        if (ObjectUtil.equals(host, Uri.parse(urlStr).getHost())) {
            return false;
        }
        startActivityService.webBrowserActivity(urlStr);
        return true;
    }

    /**
     * @param params
     */
    public String makeSendData(String params) {
        // Builds a flat JSON object with the stored user token, the interface version and the
        // caller's params string; all three values are strings.
        Map<String, String> sendDataMap = new HashMap<>();
        sendDataMap.put(WN_KEY_TOKEN, UserPreference.getUserToken(context));
        sendDataMap.put(WN_KEY_INTERFACE_VERSION, currentVersion);
        sendDataMap.put(WN_KEY_PARAMS, params);
        String jsonString = GsonUtil.objectToJsonString(sendDataMap);
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "makeSendData= " + jsonString);
        }
        return jsonString;
    }

    /**
     * Runs the page's disappear responder; like onResume it calls loadUrl directly, so it must be
     * called on the UI thread, for example from a lifecycle method.
     */
    public void onPause() {
        if (webView != null) {
            String script = JAVASCRIPT + ":" + TYPE_CALL_SCRIPT_DISAPPEAR + "()";
            webView.loadUrl(script);
        }
    }

    /**
     * Runs the page's appear responder so the page can refresh when the screen returns to the
     * foreground.
     */
    public void onResume() {
        if (webView != null) {
            String script = JAVASCRIPT + ":" + TYPE_CALL_SCRIPT_APPEAR + "()";
            webView.loadUrl(script);
        }
    }

    /**
     * @param method
     * @param param
     */
    private void callScriptFunction(final String method, final String param) {
        // Skips the reply when the WebView is missing or isActivityInvalid reports the activity
        // unusable, so a callback that comes late is dropped.
        if (webView == null || isActivityInvalid()) {
            return;
        }
        // The param text is pasted into the script as a JavaScript expression and must be valid
        // JS. For example, method "cb" and param {"a":1} give cb(JSON.stringify({"a":1})), run as
        // javascript:cb(...).
        final String JS = method + "(" + WN_SEND_FORMAT + "(" + param + "))";
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "callScriptFunction script= " + JS);
        }
        // Replies can come from API callbacks or the JavaScript bridge thread, so loadUrl is
        // posted to the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(JAVASCRIPT + ":" + JS);
            }
        });
    }

    /**
     * @param dataObj
     */
    @JavascriptInterface
    public void postMessage(String dataObj) {
        // Entry point for the page; the payload is parsed into WnRoot and processed only when it
        // parses and its version matches currentVersion, so any other message is dropped with no
        // reply.
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "postMessage= " + dataObj);
        }
        WnRoot wnRoot = GsonUtil.jsonStringToObject(dataObj, WnRoot.class);
        if (wnRoot == null) {
            return;
        }
        if (ObjectUtil.equals(currentVersion, wnRoot.version)) {
            handleEvent(wnRoot.payload);
        }
    }

    // ******************************************************************************************
    // AppInterface

    /**
     * @param payload
     */
    public void handleEvent(WnPayload payload) {
        // Null payloads, an unusable activity, or a payload with no command are ignored with no
        // reply to the page.
        if (payload == null || isActivityInvalid()) {
            return;
        }
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "handleEvent= " + payload);
        }
        if (!ObjectUtil.checkNotNull(payload.command)) {
            return;
        }
        switch (payload.command) {
            case TYPE_WN_OPEN_VIEW:
                openView(payload.data);
                break;
            case TYPE_WN_OPEN_PAGE:
                openPage(payload.data);
                break;
            // All three close commands do the same thing: they ask the host screen to hide itself.
            case TYPE_WN_CLOSE_PAGE:
            case TYPE_WN_CLOSE_VIEW:
            case TYPE_WN_BACK:
                hideView();
                break;

            case TYPE_WN_OPEN_URL:
                openUrl(payload.data);
                break;
            case TYPE_WN_CAN_OPEN_VIEW:
                canOpenView(payload.data);
                break;
            case TYPE_WN_CALL_API:
                callApi(payload.data);
                break;
            default:
                break;
        }
    }

    /**
     * hide self view
     */
    private void hideView() {
        // The host decides how to close; without a listener the command has no effect.
        if (addListener != null) {
            addListener.onHideView();
        }
    }

    /**
     * openView
     *
     * @param dataJsonObj
     */
    private void openView(JsonElement dataJsonObj) {
        // Rejects a missing data element before parsing; a parse result of null also stops the
        // call.
        if (dataJsonObj == null || isActivityInvalid()) {
            // if invalid
            return;
        }
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "openView dataObj= " + dataJsonObj.toString());
        }

        WnOpenView wnOpenView = GsonUtil.jsonStringToObject(dataJsonObj.toString(), WnOpenView.class);
        if (wnOpenView == null) {
            return;
        }

        // The share-content view is handled here; every other view name goes to the deep-link
        // service with the full data JSON.
        if (ObjectUtil.equals(WN_VIEW_SHARE_CONTENT, wnOpenView.view)) {
            // share
            WnShare wnShare = GsonUtil.jsonStringToObject(wnOpenView.getParamObjString(), WnShare.class);
            // With no parsable share params or an empty link, the generic landing page is shared
            // instead of the page's text and link.
            if (wnShare == null || !ObjectUtil.checkNotNull(wnShare.link)) {
                shareSnsService.shareLandingPage();
            } else {
                shareSnsService.shareActionSendTextActivity(wnShare.text, wnShare.link);
            }
        } else {
            deepLinkService.openView(dataJsonObj.toString(), childFragmentManager);
        }
    }

    /**
     * openPage
     *
     * @param dataJsonObj
     */
    private void openPage(JsonElement dataJsonObj) {
        if (dataJsonObj == null || isActivityInvalid()) {
            // if invalid
            return;
        }
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "openPage dataJsonObj= " + dataJsonObj.toString());
        }

        // Opens a new web screen titled from the payload, passing the page URL and the params
        // object as a string to the new activity.
        WnOpenPage wnOpenPage = GsonUtil.jsonStringToObject(dataJsonObj.toString(), WnOpenPage.class);
        if (wnOpenPage == null) {
            return;
        }
        String title = wnOpenPage.title;
        WebViewUrl webViewUrl = new WebViewUrl(wnOpenPage.url, null);
        String obj = wnOpenPage.getParamObjString();
        startActivityService.wnActivity(title, webViewUrl, obj);
    }

    /**
     * openUrl
     *
     * @param dataObj
     */
    private void openUrl(JsonElement dataObj) {
        if (dataObj == null || isActivityInvalid()) {
            // if invalid
            return;
        }
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "openUrl dataObj= " + dataObj.toString());
        }

        WnOpenUrl wnOpenUrl = GsonUtil.jsonStringToObject(dataObj.toString(), WnOpenUrl.class);
        if (wnOpenUrl == null) {
            return;
        }
        // Like openPage but with no title and no params, and it takes only the URL from the
        // payload.
        startActivityService.wnActivity(null, new WebViewUrl(wnOpenUrl.url, null), null);
    }

    /**
     * canOpenView
     *
     * @param dataInfoParamJsonObj
     */
    private void canOpenView(JsonElement dataInfoParamJsonObj) {
        if (dataInfoParamJsonObj == null || isActivityInvalid()) {
            // if invalid
            return;
        }
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "canOpenView= " + dataInfoParamJsonObj.toString());
        }

        // Replies only when the page gave a callback name; without one the question is dropped.
        WnOpenView wnOpenView = GsonUtil.jsonStringToObject(dataInfoParamJsonObj.toString(), WnOpenView.class);
        if (wnOpenView == null) {
            return;
        }
        // checkSupportView sends success or NOT_SUPPORTED to the callback, so the page always gets
        // an answer once a callback is present.
        if (ObjectUtil.checkNotNull(wnOpenView.callback)) {
            checkSupportView(wnOpenView.view, wnOpenView.callback);
        }
    }

    /**
     * @param view
     * @param callback
     * @return
     */
    private boolean checkSupportView(String view, String callback) {
        // An empty view name fails at once; otherwise a view counts as supported when
        // ScreenStructure.getDefine returns a value that passes checkNotNull.
        WnCallBack wnCallBack = new WnCallBack();
        if (!ObjectUtil.checkNotNull(view)) {
            callScriptFunction(callback, wnCallBack.callError("NOT_SUPPORTED"));
            return false;
        }
        if (ObjectUtil.checkNotNull(ScreenStructure.getDefine(view))) {
            callScriptFunction(callback, wnCallBack.callSuccess(null));
            return true;
        }
        callScriptFunction(callback, wnCallBack.callError("NOT_SUPPORTED"));
        return false;
    }

    /**
     * callApi
     *
     * @param dataObj
     */
    private void callApi(JsonElement dataObj) {
        if (dataObj == null || isActivityInvalid()) {
            // if invalid
            return;
        }
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "callApi= " + dataObj.toString());
        }

        // Only the api name "post_refresh_token" is handled; any other name, or a missing one,
        // returns with no reply.
        final WnCallApi wnCallApi = GsonUtil.jsonStringToObject(dataObj.toString(), WnCallApi.class);
        if (wnCallApi == null) {
            return;
        }
        if (!ObjectUtil.checkNotNull(wnCallApi.api)) {
            return;
        }
        switch (wnCallApi.api) {
            case "post_refresh_token":
                onPostRefreshToken(wnCallApi);
                break;
        }
    }

    /**
     * @param wnCallApi
     */
    private void onPostRefreshToken(final WnCallApi wnCallApi) {
        // Shows loading before the request; onFinished hides it again.
        if (wnCallApi == null) {
            return;
        }
        // show loading
        showLoading();
        final WnCallBack wnCallBack = new WnCallBack();
        appApiService.postUserTokenRefresh(new AppApiService.OnAppServiceEvent<UserToken>() {
            @Override
            public void onSuccess(UserToken data) {
                // On success the token text is stored in resData and the whole WnCallApi,
                // including its fields, is returned as the success payload.
                wnCallApi.resData = data.toString();
                callScriptFunction(wnCallApi.callback, wnCallBack.callSuccess(wnCallApi.toString()));
            }

            @Override
            public void onFailed(String errorMsg) {
                // Server failures pass the message through unchanged, while network errors are
                // first mapped by HttpUtil from the status code to a message.
                callScriptFunction(wnCallApi.callback, wnCallBack.callError(errorMsg));
            }

            @Override
            public void onNetworkError(String errorMsg) {
                callScriptFunction(wnCallApi.callback, wnCallBack.callError(HttpUtil.getMsgByHttpStatusCode(errorMsg)));
            }

            @Override
            public void onFinished() {
                // hide loading
                hideLoading();
            }
        });
    }
}

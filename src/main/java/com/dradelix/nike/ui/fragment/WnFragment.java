/*
 * Hosts a web page in a WebView and drives it through a WnService, which calls back into this
 * fragment when a page starts or finishes, when an error occurs, when a URL needs checking and
 * when the page asks to close. A caller first hands in the page address and a JSON string with
 * setInfo. initServices then builds the service from the web view and that address. onPageFinished
 * swaps the loading view for the web view and passes the JSON to the page's script. An error view
 * appears when the service reports an error or when a checked URL answers with an error code.
 * Pause and resume are forwarded to the service.
 */
package com.dradelix.nike.ui.fragment;

import android.content.res.Configuration;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.webview.WebViewUrl;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.service.core.WnService;
import com.dradelix.nike.utils.NetworkUtil;
import com.dradelix.nike.utils.ObjectUtil;
import com.dradelix.nike.utils.WebpUtil;
import com.facebook.drawee.view.SimpleDraweeView;

public class WnFragment extends BaseFragment implements WnService.AddListener {
    /**
     * 클레스 로그용 태그 <br><br>
     */
    public static final String TAG = WnFragment.class.getSimpleName();

    /**
     * Loading view, set to GONE once a page finishes.
     */
    private View preView;

    private WebView webView;

    /**
     * Shown by showErrView; nothing in this class hides it again.
     */
    private View errView;

    private TextView errText;

    private WnService wnService;

    /**
     * Read only when initServices builds the service, so setInfo must be called before that.
     */
    private WebViewUrl webViewUrl;

    /**
     * JSON handed to the page each time a page finishes loading.
     */
    private String jsonStr;

    // ################ override methods ################
    @Override
    protected String getScreenTag() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wn;
    }

    @Override
    protected void findViews(View targetView) {
        preView = targetView.findViewById(R.id.container_wn_fragment__pre);
        webView = targetView.findViewById(R.id.web_view_wn_fragment__web_view);
        errView = targetView.findViewById(R.id.container_wn_fragment__err);
        errText = targetView.findViewById(R.id.text_wn_fragment__err);
        // The chrome client comes from WnService and gets both the context and the activity.
        webView.setWebChromeClient(new WnService.FullScreenAbleChromeClient(getContext(), getActivity()));
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setBackgroundResource(R.color.color_default_bg);
        // init pre image
        final SimpleDraweeView webpImage = targetView.findViewById(R.id.webp_fragment_wn__pre);
        WebpUtil.showWebpImage(getContext(), webpImage, R.drawable.webp_loading);
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected void initServices() {
        // Needs webView from findViews and webViewUrl from setInfo already set, because the
        // service receives these references now; assigning webViewUrl afterwards does not reach
        // the service.
        wnService = new WnService(getContext(), getActivity(), getChildFragmentManager(), webView, webViewUrl, this);
    }

    @Override
    protected void initData() {

    }

    /**
     * Empty hook; loadData delegates here, so a subclass that overrides it decides what loading
     * does.
     */
    protected void onRefresh() {

    }

    @Override
    protected void loadData() {
        onRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        wnService.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        wnService.onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onHideView() {
        if (isActivityUnavailable()) {
            return;
        }
        // the page asked to close: close the dialog or the screen that shows it
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getParentFragment() instanceof DialogFragment) {
                    ((DialogFragment) getParentFragment()).dismissAllowingStateLoss();
                } else if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }

    @Override
    public void onPageStarted() {
    }

    @Override
    public void onPageFinished() {
        if (isActivityUnavailable()) {
            return;
        }
        webView.setVisibility(View.VISIBLE);
        preView.setVisibility(View.GONE);
        // History and cache are cleared on every finished page. The page's onInitPage is then
        // called through a javascript: URL, with the text from makeSendData pasted into the script
        // and passed through JSON.stringify in the page.
        webView.clearHistory();
        webView.clearCache(true);
        webView.loadUrl("javascript:WNInterface" +
                ".responder.onInitPage(JSON.stringify(" + wnService.makeSendData(jsonStr) + "))");
    }

    @Override
    public void onError(String message) {
        if (isActivityUnavailable()) {
            return;
        }
        // When ObjectUtil rejects the message, the generic network error string is shown instead.
        if (ObjectUtil.checkNotNull(message)) {
            showErrView(message);
        } else {
            showErrView(getString(R.string.str_network_err_content));
        }
    }

    @Override
    public void onCheckUrl(String url) {
        if (isActivityUnavailable()) {
            return;
        }
        checkUrl(url);
    }
    // ################ methods ################

    /**
     * Network 환경을 체크 하는 method <br>
     * 에러 응답이면 에러 화면을 보여줌 <br><br>
     *
     * @param url : 웹페이지 주소 <br>
     */
    private void checkUrl(String url) {

        NetworkUtil.isURLReachable(getContext(), url, new NetworkUtil.OnEvent() {
            @Override
            public void finishEvent(int responseCode, String message) {
                if (DConfig.isDebugMode()) {
                    DLog.d(TAG, "isURLReachable= " + message);
                }

                // Only error response codes bring up the error view; other results are only logged
                // in debug mode.
                if (NetworkUtil.isError(responseCode)) {
                    showErrView(message);
                }
            }
        });
    }

    /**
     * 네트워크 에러 화면을 show 시키는 method <br><br>
     *
     * @param message : 표시할 에러 메세지 <br>
     */
    private void showErrView(final String message) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "showErrView " + message);
        }
        if (isActivityUnavailable()) {
            return;
        }
        // The views are changed through runOnUiThread, so this method works whichever thread calls
        // it.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                errView.setVisibility(View.VISIBLE);
                // A rejected message leaves the error text as it was.
                if (ObjectUtil.checkNotNull(message)) {
                    errText.setText(message);
                }
            }
        });
    }

    /**
     * 웹뷰 주소와 페이지에 전달할 json 데이터를 설정하는 method <br><br>
     *
     * @param viewUrl : 웹뷰 주소
     * @param info    : 페이지에 전달할 json 문자열
     */
    public void setInfo(WebViewUrl viewUrl, String info) {
        this.webViewUrl = viewUrl;
        this.jsonStr = info;
    }
}

/*
 * Hosts WnFragment, which receives a WebViewUrl and an optional JSON string that isValidLaunch
 * reads from the intent extras. The launch is rejected when no URL can be parsed. A share icon
 * appears in the title toolbar only when the title equals the showroom string, and tapping it
 * shares through ShareSnsService.
 */
package com.dradelix.nike.ui.activity;

import android.content.Intent;
import android.view.View;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.webview.WebViewUrl;
import com.dradelix.nike.service.core.ShareSnsService;
import com.dradelix.nike.ui.fragment.WnFragment;
import com.dradelix.nike.ui.toolbar.ActivityTitleToolbar;
import com.dradelix.nike.utils.GsonUtil;
import com.dradelix.nike.utils.ObjectUtil;

public class WnActivity extends BaseActivity {

    public static final String TAG = WnActivity.class.getSimpleName(); // Activity Screen Tag

    /** Fragment **/
    private WnFragment wnFragment;

    /** Service **/
    private ShareSnsService shareSnsService;

    /** View **/
    private ActivityTitleToolbar titleView;

    private View wnView;

    /** Data **/
    private String title;
    private String jsonStr;

    /**
     * Parsed from the "web_view_url" extra; non-null whenever the launch is accepted.
     */
    private WebViewUrl webViewUrl;

    /**
     * 공유 버튼 이미지 설정
     */
    private void initShareBtn() {

        // The option image is reset first, so the share icon appears only for the showroom title.
        // That icon is the flag onClickOption checks.
        titleView.setOptionImage(0);

        if (ObjectUtil.equals(title, getString(R.string.str_showroom)))
            titleView.setOptionImage(R.drawable.ic_sharing_24_w);
    }

    /**
     * On Share SNS
     *
     */
    private void onShareSns() {

        // Showroom 메시지 관련 설정
        if (ObjectUtil.equals(title, getString(R.string.str_showroom))) {
            // The showroom path shares the whole webViewUrl.toString(), while other titles share
            // only its url field.
            shareSnsService.shareShowroom("showroom", webViewUrl.toString(), getString(R.string.str_showroom));

        } else {
            shareSnsService.shareWebView(title, webViewUrl.url);
        }
    }

    /**
     * Fragment Show
     *
     */
    private void showWnFragment() {

        // If the replace fails, the fragment gets no data and stays hidden.
        if (!replaceFragment(wnFragment, wnView.getId()))
            return;

        // setInfo runs only after the fragment has been placed in the container.
        wnFragment.setInfo(webViewUrl, jsonStr);

        wnView.setVisibility(View.VISIBLE);
    }

    /*
        Override Method
     */
    // Screen Tag
    @Override
    protected String getScreenTag() {
        return TAG;
    }

    // Layout ID 값
    @Override
    protected int getLayoutId() {
        return R.layout.activity_wn;
    }

    @Override
    protected boolean isValidLaunch() {

        // The title and JSON extras are optional; only the URL decides whether the launch is
        // valid.
        Intent intent = getIntent();
        this.title = intent.getStringExtra("title");

        String webViewUrlStr = intent.getStringExtra("web_view_url");
        if (ObjectUtil.checkNotNull(webViewUrlStr))
            this.webViewUrl = GsonUtil.jsonStringToObject(webViewUrlStr, WebViewUrl.class);

        this.jsonStr = intent.getStringExtra("web_view_json_data");

        // False when the extra is missing or parses to null.
        return (this.webViewUrl != null);
    }

    @Override
    protected void initData() {
        wnFragment = new WnFragment();
        // This uses wnView, so findViews must have run before initData.
        showWnFragment();
    }

    @Override
    protected void initServices() {
        shareSnsService = new ShareSnsService(getApplicationContext(), WnActivity.this);
    }

    @Override
    protected void findViews() {

        titleView = (ActivityTitleToolbar) findViewById(R.id.view_wn_activity__title);
        wnView = findViewById(R.id.fragment_wn_activity__web_view);

        // This relies on the title that isValidLaunch already read.
        initShareBtn();
    }

    @Override
    protected void bindViewData() {
        if (ObjectUtil.checkNotNull(title))
            titleView.setTitleText(title);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void bindListeners() {

        titleView.setClickListener(new ActivityTitleToolbar.OnClickActivityTitleViewListener() {

            @Override
            public void onClickBack() {
                finish();
            }

            @Override
            public void onClickOption() {

                // The option button does something only while the share icon set by initShareBtn
                // is shown.
                if (titleView.getOption() == R.drawable.ic_sharing_24_w)
                    onShareSns();
            }
        });
    }
}

/*
 * Lists three support entries (terms, privacy policy and open-source licenses) and opens each one
 * in a web view screen. The activity is its own listener for both the toolbar and the rows.
 * Toolbar clicks go to onClickBack and onClickOption, and row taps go to onClick. onClick looks up
 * the page URL from remote config under a fixed key for that row at the moment of the tap.
 */
package com.dradelix.nike.ui.activity;

import android.view.View;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.webview.WebViewUrl;
import com.dradelix.nike.service.singleton.FirebaseRemoteConfigService;
import com.dradelix.nike.ui.toolbar.ActivityTitleToolbar;
import com.dradelix.nike.ui.view.IntroTextView;

/**
 * Implementing both listener interfaces lets one instance serve every click source, with a
 * separate entry point for each kind of source.
 */
public class SystemSupportActivity extends BaseActivity implements ActivityTitleToolbar.OnClickActivityTitleViewListener, View.OnClickListener {

    public static final String TAG = SystemSupportActivity.class.getSimpleName();

    private ActivityTitleToolbar titleToolbar;
    private IntroTextView termsView;
    private IntroTextView policyView;
    private IntroTextView openSourceView;

    @Override
    protected boolean isValidLaunch() { return true; }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_system_support;
    }

    @Override
    protected String getScreenTag() {
        return TAG;
    }

    @Override
    protected void initServices() {

    }

    @Override
    protected void findViews() {
        titleToolbar = findViewById(R.id.toolbar_system_support_activity__title);
        termsView = findViewById(R.id.view_system_support_activity__terms);
        policyView = findViewById(R.id.view_system_support_activity__policy);
        openSourceView = findViewById(R.id.view_system_support_activity__open_source);
    }

    @Override
    protected void bindViewData() {
        titleToolbar.setTitleText(getString(R.string.str_support));
        // Each row's label is the same string that is later passed as the web view screen's title.
        termsView.initInfo(getString(R.string.str_terms));
        policyView.initInfo(getString(R.string.str_policy));
        openSourceView.initInfo(getString(R.string.str_open_source_license));
    }

    @Override
    protected void bindListeners() {
        // The toolbar is registered through its own listener interface, so its clicks never arrive
        // in onClick.
        titleToolbar.setClickListener(this);
        termsView.setOnClickListener(this);
        policyView.setOnClickListener(this);
        openSourceView.setOnClickListener(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClickBack() {
        finish();
    }

    /**
     * No option text is set on this toolbar, so there is nothing to handle here.
     */
    @Override
    public void onClickOption() {

    }

    @Override
    public void onClick(View v) {
        // A null view is ignored so that getId is not called on it.
        if (v == null) {
            return;
        }
        // Each row id maps to one remote-config key: terms maps to "webview_terms", policy to
        // "webview_privacy_policy" and open source to "webview_license_android". Any other id
        // matches no case and does nothing.
        switch (v.getId()) {
            case R.id.view_system_support_activity__terms:
                startActivityService.wnActivity(
                        getString(R.string.str_terms),
                        new WebViewUrl(FirebaseRemoteConfigService.getInstance(getApplicationContext()).getWebview("webview_terms"), null),
                        null);
                break;
            case R.id.view_system_support_activity__policy:
                startActivityService.wnActivity(
                        getString(R.string.str_policy),
                        new WebViewUrl(FirebaseRemoteConfigService.getInstance(getApplicationContext()).getWebview("webview_privacy_policy"), null),
                        null);
                break;
            case R.id.view_system_support_activity__open_source:
                startActivityService.wnActivity(
                        getString(R.string.str_open_source_license),
                        new WebViewUrl(FirebaseRemoteConfigService.getInstance(getApplicationContext()).getWebview("webview_license_android"), null),
                        null);
                break;
        }
    }
}

/*
 * Event page screen that hosts a WnFragment. The launch intent must carry a WebViewUrl as JSON
 * plus optional JSON data, and both are handed to the fragment once it is placed. The launch is
 * rejected when parsing the URL extra yields null.
 */
package com.dradelix.nike.ui.activity;

import android.view.View;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.webview.WebViewUrl;
import com.dradelix.nike.ui.fragment.WnFragment;
import com.dradelix.nike.ui.toolbar.ActivityTitleToolbar;
import com.dradelix.nike.utils.GsonUtil;

public class EventDetailActivity extends BaseActivity {

	public static final String TAG = EventDetailActivity.class.getSimpleName();

	@Override
	protected String getScreenTag() {
		return TAG;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_event_detail;
	}

	@Override
	protected boolean isValidLaunch() {

		webViewUrl = GsonUtil.jsonStringToObject(
						getIntent().getStringExtra(
								"web_view_url"),
						WebViewUrl.class);
		
		webViewJsonData = getIntent().getStringExtra(
				"web_view_json_data");
		
		return webViewUrl != null;
	}

	@Override
	protected void initData() {
		// showWnFragment uses wnView, so findViews must already have run.
		wnFragment = new WnFragment();
		
		showWnFragment();
	}

	@Override
	protected void initServices() {

	}

	@Override
	protected void loadData() {

	}

	@Override
	protected void bindViewData() {
		titleView.setTitleText("Event");
	}
	
	


	@Override
	protected void bindListeners() {
		titleView.setClickListener(new ActivityTitleToolbar.OnClickActivityTitleViewListener(){
		@Override
		public void onClickBack() {
			finish();
		}
		@Override
		public void onClickOption() {
			
		}
		});
	}


	@Override
	protected void findViews() {
		titleView = (ActivityTitleToolbar) findViewById(R.id.view_event_detail_activity__title);
		wnView = findViewById(R.id.fragment_event_detail_activity__event);
		titleView.setCancelBtn();
	}
	
	private void showWnFragment() {
		// If the fragment cannot be placed in the container, it gets no data and the container's
		// visibility is left unchanged.
		if(!replaceFragment(wnFragment, wnView.getId())) {
			return;
		}
		
		wnFragment.setInfo(webViewUrl, webViewJsonData);
		wnView.setVisibility(View.VISIBLE);
	}

	private ActivityTitleToolbar titleView;

	private View wnView;
	private WnFragment wnFragment;

	
	private WebViewUrl webViewUrl;
	/**
	 * Passed as-is to WnFragment.setInfo, and null when the extra is absent.
	 */
	private String webViewJsonData;

}

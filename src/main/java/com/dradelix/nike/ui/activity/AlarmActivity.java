/*
 * Shows the user's alarm history as a paged list. Views found in findViews feed the
 * RecyclerViewService built in initServices, which bindListeners then hooks to pull-to-refresh and
 * to scroll paging. Those two paths and the first load in loadData all call requestGetAlarm with a
 * page number. Each response is handed to the list service with its page, and the empty-list label
 * is recomputed from the adapter's item count. Tapping an item opens the screen its view field
 * describes, and destroying the screen stores the current UTC time as the alarm update time.
 */
package com.dradelix.nike.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.BaseList;
import com.dradelix.nike.data.model.contents.alarm.Alarm;
import com.dradelix.nike.data.model.screen.ScreenStructure;
import com.dradelix.nike.data.model.toast.ToastMsg;
import com.dradelix.nike.data.preference.SystemNewTimePreference;
import com.dradelix.nike.network.NikeApiErrorMessage;
import com.dradelix.nike.service.api.ContentAlarmApiService;
import com.dradelix.nike.service.core.ShortcutBadgerService;
import com.dradelix.nike.service.view.RecyclerViewService;
import com.dradelix.nike.ui.adapter.recyclerview.AlarmListAdapter;
import com.dradelix.nike.ui.custom.CustomSwipeToRefreshView;
import com.dradelix.nike.ui.toolbar.ActivityTitleToolbar;
import com.dradelix.nike.utils.HttpUtil;
import com.dradelix.nike.utils.ObjectUtil;
import com.dradelix.nike.utils.TimeUtil;

public class AlarmActivity extends BaseActivity
        implements AlarmListAdapter.OnClickAlarmListener,
        ActivityTitleToolbar.OnClickActivityTitleViewListener {

	public static final String TAG = AlarmActivity.class.getSimpleName();

	private ContentAlarmApiService contentAlarmApiService;
	private ShortcutBadgerService shortcutBadgerService;

	private RecyclerViewService<Alarm>      alarmRecyclerViewService;
	private RecyclerView                    alarmRecyclerView;
	private TextView                        emptyListText;
	private CustomSwipeToRefreshView        swipeRefreshLayout;
	private ActivityTitleToolbar titleView;

	/**
	 * Fetches one page of alarms, 20 per request, the same count given to addOnScrollListener.
	 * Page 1 is used for the first load and for refresh. A loading dialog is shown here and hidden
	 * again in onFinished.
	 */
	private void requestGetAlarm(int _targetMorePage) {
		showLoadingDialog();
		contentAlarmApiService.getAlarms(_targetMorePage,
				20,
				new ContentAlarmApiService.OnContentAlarmServiceEvent<BaseList<Alarm>>() {
					@Override
					public void onSuccess(BaseList<Alarm> _result) {
						// Passes the requested page along with the items, so the list service
						// decides what is kept or replaced.
						alarmRecyclerViewService.addList(_targetMorePage, _result.list);
					}

					@Override
					public void onFailed(String _message) {
						showToastMessageOnThread(
								NikeApiErrorMessage.getErrorMessage(getApplicationContext(), _message));
					}

					@Override
					public void onNetworkError(String _message) {
						// Here the message is turned into text by HttpUtil as a status code, while
						// onFailed maps it through NikeApiErrorMessage instead.
						showToastMessageOnThread(
								new ToastMsg(HttpUtil.getMsgByHttpStatusCode(_message), false));
					}

					@Override
					public void onFinished() {
						// The empty label is visible only when the adapter holds zero items once
						// the request ends.
						emptyListText.setVisibility(
								alarmRecyclerViewService.getAdapter().getItemCount() > 0 ? View.GONE : View.VISIBLE);
						hideLoadingDialog();
					}
				});

	}

	@Override
	protected String getScreenTag() {
		return TAG;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_alarm;
	}

	@Override
	protected void bindViewData() {
		titleView.setTitleText(getString(R.string.str_alram_history));
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initServices() {
		contentAlarmApiService = new ContentAlarmApiService(getApplicationContext(), this);
		shortcutBadgerService = new ShortcutBadgerService(getApplicationContext(), this);

		// Reads alarmRecyclerView, so findViews must have run first. This activity is the
		// adapter's click listener, which routes taps to onClickAlarm.
		alarmRecyclerViewService = new RecyclerViewService<>(getApplicationContext(), this, alarmRecyclerView,
				new AlarmListAdapter(getApplicationContext(), this));
	}

	@Override
	protected void bindListeners() {
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The swipe spinner is stopped at once because requestGetAlarm shows its own
				// loading dialog.
				requestGetAlarm(1);
				swipeRefreshLayout.setRefreshing(false);
			}
		});
		titleView.setClickListener(this);
		// Must run after initServices, which creates alarmRecyclerViewService.
		alarmRecyclerViewService.addOnScrollListener(20, new RecyclerViewService.RecyclerViewModuleListener() {
			@Override
			public void onRequestNextPage(int _targetNextPage) {
				requestGetAlarm(_targetNextPage);
			}
		});
	}

	@Override
	protected boolean isValidLaunch() {
		return true;
	}

	@Override
	protected void findViews() {
		swipeRefreshLayout = findViewById(R.id.view_alarm_activity__swipe_refresh);
		titleView = findViewById(R.id.view_alarm_activity__title);
		alarmRecyclerView = findViewById(R.id.recycler_alarm_activity__alarm);
		emptyListText = findViewById(R.id.text_alarm_activity__content_empty);
	}

	@Override
	protected void loadData() {
		// Clears the shortcut badge flag before the first page is requested.
		shortcutBadgerService.setAlarFcm(false);
		requestGetAlarm(1);
	}

	@Override
	public void onClickOption() {

	}

	@Override
	public void onClickBack() {finish();}

	@Override
	public void onClickAlarm(Alarm _alarm) {
		// Navigates only for a non-null alarm whose view passes ObjectUtil.checkNotNull; any other
		// tap does nothing.
		if (_alarm != null && ObjectUtil.checkNotNull(_alarm.view))
			ScreenStructure.startActivityByScreenStructure(getApplicationContext(),
					getSupportFragmentManager(), startActivityService, _alarm.view, _alarm.getExtrasStr());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs on every destroy, so the stored time marks when the screen was last closed, not
		// when the list last loaded.
		SystemNewTimePreference.setAlarmUpdatedAt(getApplicationContext(), TimeUtil.getUtcTimeMillis(false));
	}
}

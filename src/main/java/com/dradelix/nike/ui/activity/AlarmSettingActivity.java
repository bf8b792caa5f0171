/*
 * Lets the user switch notification types and alert modes, with each switch bound to one
 * NotificationPreference flag. Every listener writes the preference store first and then calls
 * resetChecked, which reads all eight flags back into the switches. The stored flags, not the
 * switch states, decide what is shown. The all switch writes the five type flags plus sound and
 * vibrate together. Silent is kept apart from sound and vibrate: turning silent on clears both,
 * and turning either one on clears silent.
 */
package com.dradelix.nike.ui.activity;

import android.widget.CompoundButton;

import com.dradelix.nike.R;
import com.dradelix.nike.data.preference.NotificationPreference;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.ui.toolbar.ActivityTitleToolbar;
import com.dradelix.nike.ui.view.TextSwitchView;

public class AlarmSettingActivity extends BaseActivity implements
		ActivityTitleToolbar.OnClickActivityTitleViewListener {

	public static final String TAG = AlarmSettingActivity.class.getSimpleName();

	private ActivityTitleToolbar titleToolbar;
	private TextSwitchView allSwitch;
	private TextSwitchView likeSwitch;
	private TextSwitchView replySwitch;
	private TextSwitchView followSwitch;
	private TextSwitchView liveSwitch;
	private TextSwitchView soundSwitch;
	private TextSwitchView vibrateSwitch;
	private TextSwitchView silentSwitch;

	/**
	 * Writes the same value to the all flag, the four type flags, sound and vibrate; the silent
	 * flag is not written here.
	 */
	private void clickedNoticeAll(boolean _checked) {
		NotificationPreference.setAllEnable(getApplicationContext(), _checked);
		NotificationPreference.setLikeEnable(getApplicationContext(), _checked);
		NotificationPreference.setReplyEnable(getApplicationContext(), _checked);
		NotificationPreference.setFollowEnable(getApplicationContext(), _checked);
		NotificationPreference.setLiveStreamEnable(getApplicationContext(), _checked);

		NotificationPreference.setSoundEnable(getApplicationContext(), _checked);
		NotificationPreference.setVibrateEnable(getApplicationContext(), _checked);

		resetChecked();
	}

	private void clickedSilent(boolean _checked) {
		NotificationPreference.setSilentEnable(getApplicationContext(), _checked);
		// Tests the stored value just written. Turning silent off leaves sound and vibrate
		// untouched, while turning it on clears both.
		if (NotificationPreference.isSilentEnabled(getApplicationContext())) {
			NotificationPreference.setSoundEnable(getApplicationContext(), false);
			NotificationPreference.setVibrateEnable(getApplicationContext(), false);
		}

		resetChecked();
	}

	private void clickedSound(boolean _checked) {
		NotificationPreference.setSoundEnable(getApplicationContext(), _checked);
		// Enabling sound clears silent, and disabling sound changes nothing else. For example,
		// with silent on and sound turned on, the result is sound true, silent false and vibrate
		// unchanged.
		if (NotificationPreference.isSoundEnabled(getApplicationContext())) {
			NotificationPreference.setSilentEnable(getApplicationContext(), false);
		}

		resetChecked();
	}

	private void clickedVibrate(boolean _checked) {
		NotificationPreference.setVibrateEnable(getApplicationContext(), _checked);
		// Follows the same rule as sound: turning vibrate on forces silent off, and turning it off
		// leaves silent as stored.
		if (NotificationPreference.isVibrateEnabled(getApplicationContext())) {
			NotificationPreference.setSilentEnable(getApplicationContext(), false);
		}

		resetChecked();
	}

	/**
	 * Reloads every switch from stored preferences so that side effects of one click show on the
	 * other switches, for example silent clearing sound and vibrate. It is called after each write
	 * and once from bindViewData to set the initial state.
	 */
	private void resetChecked() {
		if(DConfig.isDebugMode())  DLog.d(TAG, "resetChecked");
		allSwitch.setChecked(NotificationPreference.isAllEnabled(this));
		likeSwitch.setChecked(NotificationPreference.isLikeEnabled(this));
		replySwitch.setChecked(NotificationPreference.isReplyEnabled(this));
		followSwitch.setChecked(NotificationPreference.isFollowEnabled(this));
		liveSwitch.setChecked(NotificationPreference.isLiveStreamEnabled(this));

		soundSwitch.setChecked(NotificationPreference.isSoundEnabled(this));
		vibrateSwitch.setChecked(NotificationPreference.isVibrateEnabled(this));
		silentSwitch.setChecked(NotificationPreference.isSilentEnabled(this));
	}

	@Override
	protected String getScreenTag() {
		return TAG;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_alram_setting;
	}

	@Override
	protected void bindViewData() {
		titleToolbar.setTitleText(getString(R.string.str_alarm));

		allSwitch.setTitle(getString(R.string.str_notifications_all));
		likeSwitch.setTitle(getString(R.string.str_notification_heart));
		replySwitch.setTitle(getString(R.string.str_notification_comment));
		followSwitch.setTitle(getString(R.string.str_notification_add_follower));
		liveSwitch.setTitle(getString(R.string.str_notification_live));

		soundSwitch.setTitle(getString(R.string.str_notification_ring));
		vibrateSwitch.setTitle(getString(R.string.str_notification_vibrate));
		silentSwitch.setTitle(getString(R.string.str_notification_led));

		// Initial switch states come from stored preferences rather than layout defaults.
		resetChecked();
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initServices() {

	}

	@Override
	protected void bindListeners() {
		titleToolbar.setClickListener(this);

		// The all switch fans out to the other flags through clickedNoticeAll.
		allSwitch.setOnCheckedChanged(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				clickedNoticeAll(isChecked);
			}
		});

		likeSwitch.setOnCheckedChanged(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// A single type switch writes only its own flag. The all flag keeps its stored
				// value, so turning like off still leaves the all switch on after resetChecked.
				NotificationPreference.setLikeEnable(getApplicationContext(), isChecked);
				resetChecked();
			}
		});

		replySwitch.setOnCheckedChanged(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				NotificationPreference.setReplyEnable(getApplicationContext(), isChecked);
				resetChecked();
			}
		});

		followSwitch.setOnCheckedChanged(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				NotificationPreference.setFollowEnable(getApplicationContext(), isChecked);
				resetChecked();
			}
		});
		liveSwitch.setOnCheckedChanged(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				NotificationPreference.setLiveStreamEnable(getApplicationContext(), isChecked);
				resetChecked();
			}
		});

		// The three alert-mode switches go through helper methods, because each one may also
		// change the silent, sound or vibrate flags.
		soundSwitch.setOnCheckedChanged(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				clickedSound(isChecked);
			}
		});
		vibrateSwitch.setOnCheckedChanged(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				clickedVibrate(isChecked);
			}
		});
		silentSwitch.setOnCheckedChanged(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				clickedSilent(isChecked);
			}
		});
	}

	@Override
	protected boolean isValidLaunch() {
		return true;
	}

	@Override
	protected void findViews() {
		// These fields are read by bindViewData, bindListeners and resetChecked, so this must run
		// before any of them.
		titleToolbar = findViewById(R.id.toolbar_alarm_setting_activity__title);

		allSwitch = findViewById(R.id.view_alarm_setting_activity__notification_all);
		likeSwitch = findViewById(R.id.view_alarm_setting_activity__notification_like);
		replySwitch = findViewById(R.id.view_alarm_setting_activity__notification_reply);
		followSwitch = findViewById(R.id.view_alarm_setting_activity__notification_follow);
		liveSwitch = findViewById(R.id.view_alarm_setting_activity__notification_live);

		soundSwitch = findViewById(R.id.view_alarm_setting_activity__notification_ring);
		vibrateSwitch = findViewById(R.id.view_alarm_setting_activity__notification_vibrate);
		silentSwitch = findViewById(R.id.view_alarm_setting_activity__notification_silent);
	}

	@Override
	protected void loadData() {

	}

	@Override
	public void onClickOption() {}

	@Override
	public void onClickBack() {
		finish();
	}
}

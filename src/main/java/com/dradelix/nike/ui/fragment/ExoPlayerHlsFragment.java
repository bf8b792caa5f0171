/*
 * Shows an HLS stream in the view found by findViews and drives an ExoPlayerHlsStreamingService
 * from the fragment's lifecycle. Callers store the url, mute flag and audio mode through initInfo
 * and setAudioMode. initServices passes exoPlayerHlsView to the service, so it relies on findViews
 * having run first. loadData starts the stored url. onPause and onResume stop and restart the
 * player. When the service reports that the stream has finished, a dialog closes the host
 * activity.
 */
package com.dradelix.nike.ui.fragment;

import android.view.View;

import com.dradelix.nike.R;
import com.dradelix.nike.service.core.exoplayer.ExoPlayerHlsStreamingService;
import com.dradelix.nike.ui.activity.LiveStreamSubscribeActivity;
import com.dradelix.nike.ui.dialog.ConfirmDialog;
import com.dradelix.nike.ui.view.ExoPlayerHlsView;
import com.dradelix.nike.utils.ObjectUtil;

public class ExoPlayerHlsFragment extends BaseFragment implements ExoPlayerHlsStreamingService.OnExoPlayerHlsListener {

	public static final String TAG = ExoPlayerHlsFragment.class.getSimpleName();

	/**
	 * Zoom is the default, and bindViewData acts only on zoom, so setExoPlayerZoom matters only if
	 * it is called before bindViewData runs.
	 */
	private int resizeMode = ExoPlayerHlsView.PLAYER_RESIZE_ZOOM;
	private ExoPlayerHlsView exoPlayerHlsView;
	private ExoPlayerHlsStreamingService exoPlayerHlsStreamingService;
	private String url;
	private boolean isMute = false;
	private boolean isAudioMode = false;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_exo_player_hls;
	}

	@Override
	protected String getScreenTag() {
		return TAG;
	}

	@Override
	protected void bindViewData() {
		if (resizeMode == ExoPlayerHlsView.PLAYER_RESIZE_ZOOM) {
			exoPlayerHlsView.setModeZoom();
		}
	}

	@Override
	protected void initServices() {
		// The fragment hands itself to the service as the listener, so onFirstFrame and
		// onFinishedStream below are driven by the service.
		exoPlayerHlsStreamingService = new ExoPlayerHlsStreamingService(getContext(), getActivity(), exoPlayerHlsView, this);
	}

	@Override
	protected void bindListeners() {

	}

	@Override
	protected void onDestroyed() {

	}

	@Override
	protected void loadData() {
		// Playback starts here only when initInfo or onRestart has already stored a url that
		// passes the null check; otherwise the player stays idle.
		if (ObjectUtil.checkNotNull(url)) {
			exoPlayerHlsStreamingService.startPlayer(url, isMute);
		}
	}

	@Override
	protected void findViews(View viewRoot) {
		exoPlayerHlsView = (ExoPlayerHlsView) viewRoot.findViewById(R.id.view_exo_player_hls_fragment__player);

		if (isAudioMode) {
			exoPlayerHlsView.showAudioMode();
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		// Playback is stopped whenever the fragment leaves the foreground, and the no-argument
		// startPlayer in onResume brings it back.
		exoPlayerHlsStreamingService.stopPlayer();
	}

	@Override
	public void onResume() {
		super.onResume();

		exoPlayerHlsStreamingService.startPlayer();
	}

	@Override
	public void onFirstFrame() {
		// Only a LiveStreamSubscribeActivity host is asked to refresh the stream status once video
		// frames arrive; any other host ignores the event.
		if (getActivity() instanceof LiveStreamSubscribeActivity) {
			((LiveStreamSubscribeActivity) getActivity()).requestGetLiveStreamStatus();
		}
	}

	@Override
	public void onFinishedStream() {
		showDialogService.confirmDialog(getString(R.string.str_err_msg_not_exist_room), false, new ConfirmDialog.OnClickListener() {
			@Override
			public void onClickConfirm() {
				// The dialog can be confirmed after the activity is gone, so this check keeps
				// finish from being called on a missing activity.
				if (isActivityUnavailable()) {
					return;
				}

				getActivity().finish();
			}
		});
	}

	public void onRestart(String url) {
		if (!ObjectUtil.checkNotNull(url)) {
			return;
		}

		// The new url is stored so later lifecycle calls use it, and the current mute setting is
		// carried into the restart.
		this.url = url;
		exoPlayerHlsStreamingService.restartPlayer(url, isMute);
	}

	public void initInfo(String url, boolean isMute) {
		if (!ObjectUtil.checkNotNull(url)) {
			return;
		}

		// Values are only stored here and playback begins in loadData; a url that fails the null
		// check leaves both the old url and the old mute flag in place.
		this.url = url;
		this.isMute = isMute;
	}

	public void setExoPlayerZoom() {
		resizeMode = ExoPlayerHlsView.PLAYER_RESIZE_ZOOM;
	}

	public void setStreamingBlocked(String block, long timer) {
		exoPlayerHlsStreamingService.setStreamingBlocked(block, timer);
	}

	public void setAudioMode(boolean isAudioMode) {
		this.isAudioMode = isAudioMode;

		// This may run before findViews, in which case findViews applies the stored flag. Passing
		// false does not undo audio mode on a view that already shows it.
		if (exoPlayerHlsView != null && isAudioMode) {
			exoPlayerHlsView.showAudioMode();
		}
	}

}

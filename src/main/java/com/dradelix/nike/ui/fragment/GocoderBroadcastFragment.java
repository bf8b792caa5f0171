/*
 * Hosts a camera preview and a streaming service for a live broadcast screen. It forwards
 * lifecycle, permission, touch, focus and configuration events to the service, and turns the
 * service's error strings and state codes into toasts and listener callbacks. onConstruct must set
 * the stream key before initServices builds the service, because the key is read only at that
 * moment. A connection reaches the listener on the UI thread. A disconnect or finish first asks
 * the service to end the broadcast, then notifies the listener. Audio mode shows an animated
 * thumbnail over the preview.
 */
package com.dradelix.nike.ui.fragment;

import android.content.res.Configuration;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.toast.ToastMsg;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.service.opensource.gocoder.data.GocoderError;
import com.dradelix.nike.service.opensource.gocoder.gocoder.GocoderSDKService;
import com.dradelix.nike.utils.GraphicUtil;
import com.dradelix.nike.utils.ObjectUtil;
import com.lanteza.gocoder.sdk.api.devices.WOWZCameraView;
import com.lanteza.gocoder.sdk.api.status.WOWZState;

public class GocoderBroadcastFragment extends BaseFragment implements GocoderSDKService.OnEventListener {

    public static final String TAG = GocoderBroadcastFragment.class.getSimpleName();

    /**
     * Looked up in findViews and handed to the service in initServices, so the layout must be
     * inflated before services start.
     */
    private WOWZCameraView mWZCameraView;
    private ImageView audioThumbImage;

    /**
     * Stays null until initServices runs, which is why most forwarding methods check it first.
     * onAudioMode, onMicMute and onConfigurationChanged assume it already exists.
     */
    private GocoderSDKService gocoderSDKService;
    private OnBroadcastListener onBroadcastListener;
    /**
     * Written by onConstruct and read only when the service is constructed; a later change does
     * not reach an existing service.
     */
    private String streamKey;

    /**
     * Posts onConnected through the activity onto the UI thread so the listener can touch views.
     * When the activity is unavailable, the callback is logged in debug mode and then dropped.
     */
    private void onConnectedBroadcast() {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "onConnectedBroadcast");
        }
        if (isActivityUnavailable()) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (onBroadcastListener != null) {
                    onBroadcastListener.onConnected();
                }
            }
        });
    }

    /**
     * Ends the stream before notifying, so the listener always sees a stopped service. Reached
     * from error handling, the ERROR status and onResume.
     */
    private void onDisconnectedBroadcast() {
        onEndBroadcast();
        if (onBroadcastListener != null) {
            onBroadcastListener.onDisconnected();
        }
    }

    /**
     * Same order as onDisconnectedBroadcast but reports onFinished; only onDestroy calls it.
     */
    private void onFinishBroadcast() {
        onEndBroadcast();
        if (onBroadcastListener != null) {
            onBroadcastListener.onFinished();
        }
    }

    @Override
    protected String getScreenTag() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gocoder_broadcast;
    }

    @Override
    protected void findViews(View view) {
        mWZCameraView = view.findViewById(R.id.camera_gocoder_broadcast_fragment__gocoder);
        audioThumbImage = view.findViewById(R.id.image_gocoder_broadcast_fragment__audio_thumb);
    }

    @Override
    protected void initData() {
        initDefaultMode();
    }

    @Override
    protected void bindViewData() {
        GraphicUtil.setDefaultGif(getContext(), audioThumbImage, R.raw.live_audio_bg);
    }

    @Override
    protected void initServices() {
        gocoderSDKService = new GocoderSDKService(getContext(), getActivity(), streamKey, mWZCameraView, this);
        gocoderSDKService.onCreateView();
    }

    @Override
    protected void bindListeners() {

    }

    protected void initDefaultMode() {

    }

    /**
     * Returns null before initServices has run, otherwise the service's own state text.
     */
    public String getStreamingState() {
        String state = null;
        if (gocoderSDKService != null) {
            state = gocoderSDKService.getStreamingState();
        }
        return state;
    }

    /**
     * Reports false while no service exists, so onResume before initServices does not trigger a
     * disconnect.
     */
    public boolean isStreaming() {
        boolean streaming = false;
        if (gocoderSDKService != null) {
            streaming = gocoderSDKService.isStreaming();
        }
        return streaming;
    }

    /**
     * Needs the service to exist. The animated thumbnail is shown in audio mode and set to GONE
     * otherwise, so it takes no layout space over the camera.
     */
    public void onAudioMode(boolean audio) {
        gocoderSDKService.onAudioMode(audio);
        audioThumbImage.setVisibility(audio ? View.VISIBLE : View.GONE);
    }

    /**
     * Each error is checked in a fixed order and the first match wins. Construction and permission
     * errors close the activity. A missing camera only shows a toast. Already-started, starting
     * and any unknown error show a toast and disconnect. Already-stopped and pausing are ignored.
     */
    @Override
    public void onBroadcastCommonError(final String error) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "onBroadcastError= " + error);
        }
        if (isActivityUnavailable()) return;
        if (GocoderError.isConstructsError(error)) {
            showToast(new ToastMsg(getString(R.string.str_try_again_later), false));
            getActivity().finish();
            return;
        }

        if (GocoderError.isPermissionError(error)) {
            showToast(new ToastMsg(getString(R.string.str_permission_dial_live_content), false));
            getActivity().finish();
            return;
        }

        // The screen stays open here, so the user can still see the toast and leave on their own.
        if (ObjectUtil.equals("err_camera_preview", error)) {
            showToast(new ToastMsg(getString(R.string.str_not_found_camera), false));
            return;
        }

        // Callback for attempting to start a Broadcast when another Broadcast is already active
        if (ObjectUtil.equals("err_broadcast_already_started", error)) {
            showToast(new ToastMsg(getString(R.string.str_try_again_later), false));

            onDisconnectedBroadcast();
            return;
        }

        // Callback for attempting to stop a Broadcast when a Broadcast is not active
        if (ObjectUtil.equals("err_broadcast_already_stopped", error)) {
            return;
        }

        if (ObjectUtil.equals("err_broadcast_starting", error)) {
            showToast(new ToastMsg(getString(R.string.str_try_again_later), false));

            onDisconnectedBroadcast();
            return;
        }

        if (ObjectUtil.equals("err_broadcast_pausing", error)) {
            return;
        }

        // Fallback for any string not matched above: it is treated like a failed start.
        showToast(new ToastMsg(getString(R.string.str_try_again_later), false));
        onDisconnectedBroadcast();
    }

    /**
     * Drops the status when the fragment is detached. Every status first shows its own label as a
     * toast; STARTING and STOPPING add a second toast. RUNNING reports a connection, and ERROR
     * shows a toast and disconnects.
     */
    @Override
    public void onBroadcastStatus(final int status) {
        if (!isAdded()) return;

        showToast(new ToastMsg(WOWZState.toLabel(status), true));
        switch (status) {
            case WOWZState.STARTING:
                showToast(new ToastMsg("Connecting", true));
                break;
            case WOWZState.RUNNING:
                onConnectedBroadcast();
                break;
            case WOWZState.STOPPING:
                showToast(new ToastMsg("Disconnecting", true));
                break;
            case WOWZState.ERROR:
                showToast(new ToastMsg(getString(R.string.str_try_again_later), false));
                onDisconnectedBroadcast();
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Requires initServices to have run, since the service is not null-checked here.
        gocoderSDKService.onConfigurationChanged(newConfig);
    }

    /**
     * Must be called before initServices for the key to reach the service.
     */
    public void onConstruct(String streamKey) {
        this.streamKey = streamKey;
    }

    /**
     * Ends the broadcast and reports onFinished even if no stream ever connected.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        onFinishBroadcast();
    }

    /**
     * Does nothing while the service is not yet created.
     */
    public void onEndBroadcast() {
        if (gocoderSDKService != null) {
            gocoderSDKService.onEndBroadcast();
        }
    }

    public void onMicMute(boolean mute) {
        gocoderSDKService.onMicMute(mute);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (gocoderSDKService != null) {
            gocoderSDKService.onPause();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (gocoderSDKService != null) {
            gocoderSDKService.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A stream still live when the screen returns is ended, and the listener is told it
        // disconnected, before the service resumes.
        if (isStreaming()) {
            onDisconnectedBroadcast();
        }
        if (gocoderSDKService != null) {
            gocoderSDKService.onResume();
        }
    }

    /**
     * Starts after 300 ms on a Handler tied to the calling thread's looper. The null check runs
     * when the delay ends, not when this method is called.
     */
    public void onStartBroadcast() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (gocoderSDKService != null) {
                    gocoderSDKService.onStartBroadcast();
                }
            }
        }, 300);

    }

    public void onSwitchCameraToggle() {
        if (gocoderSDKService != null) {
            gocoderSDKService.onSwitchCamera();
        }
    }

    public void onTouchEvent(MotionEvent motionEvent) {
        if (gocoderSDKService != null) {
            gocoderSDKService.onTouchEvent(motionEvent);
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        if (gocoderSDKService != null) {
            gocoderSDKService.onWindowFocusChanged(hasFocus);
        }
    }

    public void setOnBroadcastListener(OnBroadcastListener onBroadcastListener) {
        this.onBroadcastListener = onBroadcastListener;
    }

    /**
     * Implemented by the host. onConnected runs on the UI thread; the other two run on whatever
     * thread triggered them.
     */
    public interface OnBroadcastListener {
        void onConnected();
        void onDisconnected();
        void onFinished();
    }
}

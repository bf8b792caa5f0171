/*
 * Wraps a live-streaming SDK for one screen. The constructor checks device permissions and, if
 * they are granted, initializes the SDK, builds a broadcast config from the stream and media
 * config objects and creates the broadcast object. onResume attaches the camera view and a new
 * audio device to that config and starts the camera preview after a short delay; onStartBroadcast
 * validates the config and starts publishing, and onPause or onEndBroadcast stop it. The SDK
 * reports progress through the callbacks on this class, which forward state codes and short error
 * keys to the OnEventListener. A static flag and lock let an end with appPausing set wait until
 * the SDK confirms the broadcast has stopped.
 */
package com.dradelix.nike.service.opensource.gocoder.gocoder;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import androidx.core.view.GestureDetectorCompat;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.toast.ToastMsg;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DException;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.service.BaseService;
import com.dradelix.nike.service.opensource.gocoder.data.config.GocoderMediaConfig;
import com.dradelix.nike.service.opensource.gocoder.data.config.GocoderStreamConfig;
import com.dradelix.nike.service.singleton.FirebaseRemoteConfigService;
import com.dradelix.nike.utils.ObjectUtil;
import com.lanteza.gocoder.sdk.api.WowzaGoCoder;
import com.lanteza.gocoder.sdk.api.broadcast.WOWZBroadcast;
import com.lanteza.gocoder.sdk.api.broadcast.WOWZBroadcastAPI;
import com.lanteza.gocoder.sdk.api.broadcast.WOWZBroadcastConfig;
import com.lanteza.gocoder.sdk.api.configuration.WOWZMediaConfig;
import com.lanteza.gocoder.sdk.api.data.WOWZDataMap;
import com.lanteza.gocoder.sdk.api.data.WOWZDataScope;
import com.lanteza.gocoder.sdk.api.devices.WOWZAudioDevice;
import com.lanteza.gocoder.sdk.api.devices.WOWZCamera;
import com.lanteza.gocoder.sdk.api.devices.WOWZCameraView;
import com.lanteza.gocoder.sdk.api.errors.WOWZError;
import com.lanteza.gocoder.sdk.api.geometry.WOWZSize;
import com.lanteza.gocoder.sdk.api.graphics.WOWZColor;
import com.lanteza.gocoder.sdk.api.logging.WOWZLog;
import com.lanteza.gocoder.sdk.api.monitor.WOWZStreamingStat;
import com.lanteza.gocoder.sdk.api.status.WOWZState;
import com.lanteza.gocoder.sdk.api.status.WOWZStatus;
import com.lanteza.gocoder.sdk.api.status.WOWZStatusCallback;

/**
 * Serves as its own status callback for starting and ending broadcasts and as the preview listener
 * for the camera view, so SDK events arrive through the overridden methods below.
 */
public class GocoderSDKService extends BaseService implements WOWZStatusCallback, WOWZCameraView.PreviewStatusListener {
    public static final String TAG = "GocoderSDKService";
    /**
     * True when no waiting end is in flight; cleared before an end that waits and set back by that
     * end's callbacks. Being static, it is shared by every instance of the service.
     */
    private static boolean sBroadcastEnded = true;
    /**
     * Monitor that guards sBroadcastEnded: the end callbacks notify on it and the loop in
     * onEndBroadcastCore waits on it.
     */
    private static Object sBroadcastLock = new Object();
    private GocoderPermissionService gocoderPermissionService;
    /**
     * Created once in onResume and fed by onTouchEvent; it stays null until then, so touches
     * before the first resume are ignored.
     */
    private GestureDetectorCompat mAutoFocusDetector;
    /**
     * May be null; every call on it in this class is behind a null check.
     */
    private OnEventListener listener;
    private WOWZCameraView mWZCameraView;
    private WOWZAudioDevice mWZAudioDevice;
    /**
     * Per-instance handle despite its prefix; null until initGocoderSdk succeeds, and a null value
     * makes device setup and onResume skip their work.
     */
    private WowzaGoCoder sGoCoderSDK;
    private WOWZBroadcast mWZBroadcast;
    /**
     * Single config shared by the preview, the camera view and the broadcast; created in
     * initGocoderSdk and later changed by mic mute, onStartBroadcastCore and device setup.
     */
    private WOWZBroadcastConfig mWZBroadcastConfig;
    private GocoderStreamConfig gocoderStreamConfig;
    private GocoderMediaConfig gocoderMediaConfig;

    /**
     * Callers receive failures as short string keys such as err_permission, and broadcast progress
     * as the SDK's integer state codes.
     */
    public interface OnEventListener {
        void onBroadcastCommonError(String error);

        void onBroadcastStatus(int state);
    }

    /**
     * Keeps the camera view and listener before checking permissions, so a missing permission can
     * already be reported; in that case the SDK stays uninitialized and onStartBroadcast retries
     * initialization later.
     */
    public GocoderSDKService(
            Context context,
            Activity activity,
            String streamId,
            WOWZCameraView wowzCameraView,
            OnEventListener listener) {
        super(context, activity);
        this.gocoderPermissionService = new GocoderPermissionService(context, activity);
        this.mWZCameraView = wowzCameraView;
        this.listener = listener;
        this.gocoderStreamConfig = new GocoderStreamConfig(context, streamId);
        this.gocoderMediaConfig = new GocoderMediaConfig();
        if (!this.checkPermission()) {
            return;
        }
        this.initGocoderSdk();
    }

    /**
     * Reports err_permission to the listener on failure, so each caller that returns early on
     * false has already told the listener why.
     */
    private boolean checkPermission() {
        if (!this.gocoderPermissionService.hasDevicePermissionToAccess()) {
            if (this.listener != null) {
                this.listener.onBroadcastCommonError("err_permission");
            }
            return false;
        }
        return true;
    }

    /**
     * Does nothing if the activity is invalid; otherwise applies the immersive flags to the
     * content view, only if the decor view contains one.
     */
    private void hideSystemUI() {
        if (this.isActivityInvalid()) {
            return;
        }
        View decorView = this.activity.getWindow().getDecorView();
        View contentView = decorView.findViewById(android.R.id.content);
        if (contentView != null) {
            // Immersive sticky full screen with hidden navigation
            contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * Copies server, credential and media values from the two config objects onto the broadcast
     * config; a no-op while that config is null. Playback is forced off so the config describes
     * publishing.
     */
    private void initBroadcastConfig() {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "initBroadcastConfig");
        }
        if (this.mWZBroadcastConfig != null) {
            this.mWZBroadcastConfig.setHostAddress(this.gocoderStreamConfig.hostAddress);
            this.mWZBroadcastConfig.setPortNumber(this.gocoderStreamConfig.port);
            this.mWZBroadcastConfig.setApplicationName(this.gocoderStreamConfig.appName);
            this.mWZBroadcastConfig.setStreamName(this.gocoderStreamConfig.streamName);
            this.mWZBroadcastConfig.setUsername(this.gocoderStreamConfig.userName);
            this.mWZBroadcastConfig.setPassword(this.gocoderStreamConfig.pw);
            this.mWZBroadcastConfig.setIsPlayback(false);
            this.mWZBroadcastConfig.setVideoEnabled(this.gocoderMediaConfig.isVideoEnabled);
            this.mWZBroadcastConfig.setVideoFrameWidth(this.gocoderMediaConfig.videoWidth);
            this.mWZBroadcastConfig.setVideoFrameHeight(this.gocoderMediaConfig.videoHeight);
            this.mWZBroadcastConfig.setVideoFramerate(this.gocoderMediaConfig.getVideoFps());
            this.mWZBroadcastConfig.setVideoKeyFrameInterval(this.gocoderMediaConfig.videoKeyFrameInterval);
            this.mWZBroadcastConfig.setVideoBitRate(this.gocoderMediaConfig.videoBitRate);
            this.mWZBroadcastConfig.setABREnabled(this.gocoderMediaConfig.isVideoABR);
            this.mWZBroadcastConfig.setHLSEnabled(this.gocoderMediaConfig.isHls);
            this.mWZBroadcastConfig.setHLSBackupURL(this.gocoderMediaConfig.hlsBackupUrl);
            // Profile and level selection is left to the media config, which writes its choice
            // straight into the broadcast config.
            this.gocoderMediaConfig.initVideoProfileLevel(this.mWZBroadcastConfig);
            this.mWZBroadcastConfig.setAudioEnabled(this.gocoderMediaConfig.isAudioEnabled);
            this.mWZBroadcastConfig.setAudioSampleRate(this.gocoderMediaConfig.audioSampleRate);
            this.mWZBroadcastConfig.setAudioChannels(this.gocoderMediaConfig.audioChannels);
            this.mWZBroadcastConfig.setAudioBitRate(this.gocoderMediaConfig.audioBitRate);
        }
    }

    /**
     * Runs on every resume. The video source is attached only when the camera view reports at
     * least one camera; otherwise video is switched off on the config. A fresh audio device
     * replaces any earlier one each time.
     */
    private void initGoCoderDevices() {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "initGoCoderDevices");
        }
        if (this.sGoCoderSDK != null) {
            if (!this.checkPermission()) {
                return;
            }

            if (this.mWZCameraView != null) {
                if (this.mWZCameraView.getCameras().length > 0) {
                    this.mWZBroadcastConfig.setVideoBroadcaster(this.mWZCameraView);
                } else {
                    this.showToast(new ToastMsg("Could not detect or gain access to any cameras on this device", false));
                    // With video off, onStartPreview returns false, while onStartBroadcast still
                    // allows an audio-only publish.
                    this.mWZBroadcastConfig.setVideoEnabled(false);
                }
            }

            // Replaced on each call, so onMicMute pauses whichever device the latest resume
            // attached.
            this.mWZAudioDevice = new WOWZAudioDevice();
            this.mWZBroadcastConfig.setAudioBroadcaster(this.mWZAudioDevice);
        }
    }

    /**
     * Initializes the SDK at most once per successful instance, then, whenever the handle exists,
     * rebuilds the broadcast config and broadcast; settings carry over only through the stream and
     * media config objects.
     */
    private void initGocoderSdk() {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "initGocoderSdk");
        }
        if (this.sGoCoderSDK == null) {
            if (DConfig.isDebugMode()) {
                WOWZLog.LOGGING_ENABLED = true;
            }
            // Uses the license from remote config when ObjectUtil.checkNotNull accepts it, and
            // otherwise falls back to the string resource.
            String goCoderLicense = FirebaseRemoteConfigService.getInstance(this.context).getLicense("license_gocoder");
            if (!ObjectUtil.checkNotNull(goCoderLicense)) {
                goCoderLicense = this.context.getString(R.string.gocoder_license);
            }
            // A null handle means initialization failed: the listener gets err_gocoder_sdk_null
            // and the broadcast config stays null, which later calls treat as not ready.
            this.sGoCoderSDK = WowzaGoCoder.init(this.context, goCoderLicense);
            if (this.sGoCoderSDK == null && this.listener != null) {
                this.listener.onBroadcastCommonError("err_gocoder_sdk_null");
            }
        }
        if (this.sGoCoderSDK != null) {
            // The starting frame size is 960x540, but initBroadcastConfig then overwrites width
            // and height with the media config's values.
            this.mWZBroadcastConfig = new WOWZBroadcastConfig(WOWZMediaConfig.FRAME_SIZE_960x540);
            this.initWowzaBroadcast();
        }
    }

    private void initWowzaBroadcast() {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "initWowzaBroadcast");
        }
        // A new broadcast object each time; onStartBroadcast calls this while the current one is
        // idle, so an idle instance is replaced before every start.
        this.mWZBroadcast = new WOWZBroadcast();
        if (DConfig.isDebugMode()) {
            // Debug builds raise the SDK log level and turn on stat summary and sample logging,
            // which are static and so apply to every broadcast.
            this.mWZBroadcast.setLogLevel(2);
            WOWZBroadcast.LOG_STAT_SUMMARY = true;
            WOWZBroadcast.LOG_STAT_SAMPLES = true;
        }
        this.initBroadcastConfig();
    }

    /**
     * Synchronized on this instance so starts and ends do not interleave. With appPausing true it
     * blocks the caller until an end callback sets sBroadcastEnded; with false it ends
     * asynchronously and the result arrives in onWZStatus or onWZError. An idle broadcast yields
     * err_broadcast_already_stopped instead.
     */
    private synchronized void onEndBroadcastCore(boolean appPausing) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "onEndBroadcastCore appPausing= " + appPausing);
        }
        if (this.mWZBroadcast == null) {
            return;
        }
        if (!this.mWZBroadcast.getStatus().isIdle()) {
            if (DConfig.isDebugMode()) {
                DLog.d(TAG, "onEndBroadcastCore not idle");
            }
            if (appPausing) {
                // Cleared before endBroadcast so the loop below blocks even if the callback
                // arrives immediately; the callbacks set it back under the lock.
                GocoderSDKService.sBroadcastEnded = false;
                this.mWZBroadcast.endBroadcast(new WOWZStatusCallback() {
                    @Override
                    public void onWZStatus(WOWZStatus wzStatus) {
                        if (DConfig.isDebugMode()) {
                            DLog.d(GocoderSDKService.TAG, "onEndBroadcastCore onWZStatus" + wzStatus.toString());
                        }
                        synchronized (GocoderSDKService.sBroadcastLock) {
                            // Both the success and the error callback release the waiter; without
                            // that, a failed end would leave the loop below waiting forever.
                            GocoderSDKService.sBroadcastEnded = true;
                            GocoderSDKService.sBroadcastLock.notifyAll();
                        }
                    }

                    @Override
                    public void onWZError(WOWZStatus wzStatus) {
                        if (DConfig.isDebugMode()) {
                            DLog.d(GocoderSDKService.TAG, "onEndBroadcastCore onWZStatus" + wzStatus.getLastError());
                        }
                        synchronized (GocoderSDKService.sBroadcastLock) {
                            GocoderSDKService.sBroadcastEnded = true;
                            GocoderSDKService.sBroadcastLock.notifyAll();
                        }
                        if (GocoderSDKService.this.listener != null) {
                            GocoderSDKService.this.listener.onBroadcastCommonError("err_broadcast_pausing");
                        }
                    }
                });
                // The loop guards against spurious wakeups. An interrupt is tracked and reported
                // as err_broadcast_pausing but does not leave the loop, so the method keeps
                // waiting for the flag.
                while (!GocoderSDKService.sBroadcastEnded) {
                    try {
                        GocoderSDKService.sBroadcastLock.wait();
                    } catch (InterruptedException e) {
                        DException.onTracking(GocoderSDKService.TAG, "onEndBroadcastCore", e);
                        if (this.listener != null) {
                            this.listener.onBroadcastCommonError("err_broadcast_pausing");
                        }
                    }
                }
            } else {
                // Passing this routes end-of-broadcast status to onWZStatus and onWZError, which
                // forward state to the listener.
                this.mWZBroadcast.endBroadcast(this);
            }
        } else {
            if (DConfig.isDebugMode()) {
                DLog.d(TAG, "onEndBroadcastCore() called without an active broadcast");
            }
            if (this.listener != null) {
                this.listener.onBroadcastCommonError("err_broadcast_already_stopped");
            }
        }
    }

    /**
     * Refuses to start unless the broadcast is idle; otherwise refreshes metadata and connection
     * parameters, copies frame rate and size into the video source config, validates and starts.
     */
    private synchronized void onStartBroadcastCore() {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "onStartBroadcastCore");
        }

        if (this.mWZBroadcast == null) {
            return;
        }
        if (!this.mWZBroadcast.getStatus().isIdle()) {
            if (DConfig.isDebugMode()) {
                DLog.d(TAG, "onStartBroadcastCore() called while another broadcast is active");
            }
            if (this.listener != null) {
                this.listener.onBroadcastCommonError("err_broadcast_already_started");
            }
        } else {
            this.mWZBroadcastConfig.setStreamMetadata(this.gocoderMediaConfig.initStreamMetadata());
            this.mWZBroadcastConfig.setConnectionParameters(this.gocoderMediaConfig.initConnectionParams());
            // The source config is read, changed and written back so the camera source is asked
            // for the same frame rate, width and height as the outgoing stream.
            WOWZMediaConfig mediaConfig = this.mWZBroadcastConfig.getVideoSourceConfig();
            mediaConfig.setVideoFramerate(this.mWZBroadcastConfig.getVideoFramerate());
            mediaConfig.setVideoFrameWidth(this.mWZBroadcastConfig.getVideoFrameWidth());
            mediaConfig.setVideoFrameHeight(this.mWZBroadcastConfig.getVideoFrameHeight());
            this.mWZBroadcastConfig.setVideoSourceConfig(mediaConfig);
            if (DConfig.isDebugMode()) {
                DLog.d(TAG, "onStartBroadcastCore Broadcast Configuration= " + this.mWZBroadcastConfig.toString());
            }
            // A null error means the config passed the SDK's checks; any error becomes
            // err_broadcast_starting, with its description only in debug logs.
            WOWZError startError = this.mWZBroadcastConfig.validateForBroadcast();
            if (startError == null) {
                if (DConfig.isDebugMode()) {
                    DLog.d(TAG, "onStartBroadcastCore FPS " + this.mWZBroadcastConfig.getVideoFramerate());
                }
                // Passing this makes every start status and error arrive in onWZStatus and
                // onWZError.
                this.mWZBroadcast.startBroadcast(this.mWZBroadcastConfig, this);
            } else {
                if (DConfig.isDebugMode()) {
                    DLog.d(TAG, "onStartBroadcastCore err= " + startError.getErrorDescription());
                }
                if (this.listener != null) {
                    this.listener.onBroadcastCommonError("err_broadcast_starting");
                }
            }
        }
    }

    /**
     * Starts the preview only if the config and view exist, video is enabled and no preview is
     * running; returns false in every other case, including when a preview is already on.
     */
    private boolean onStartPreview() {
        if (this.mWZBroadcastConfig != null && this.mWZCameraView != null && this.mWZBroadcastConfig.isVideoEnabled() && !this.mWZCameraView.isPreviewing()) {
            this.mWZCameraView.startPreview(this.mWZBroadcastConfig, this);
            return true;
        }
        return false;
    }

    private void onStopPreview() {
        if (this.mWZCameraView != null && this.mWZCameraView.isPreviewing()) {
            this.mWZCameraView.stopPreview();
        }
    }

    public String getName() {
        return GocoderSDKService.TAG;
    }

    /**
     * Null before any broadcast object exists; otherwise the SDK status as text.
     */
    public String getStreamingState() {
        if (this.mWZBroadcast == null) {
            return null;
        }
        return this.mWZBroadcast.getStatus().toString();
    }

    /**
     * True only when camera permission is granted, video is enabled on the config and at least one
     * camera is found; the permission is checked again on each call.
     */
    public boolean isDisplayingVideo() {
        if (this.mWZCameraView == null || this.mWZBroadcastConfig == null) {
            return false;
        }
        return this.gocoderPermissionService.hasDevicePermissionToAccess(Manifest.permission.CAMERA) && this.mWZBroadcastConfig.isVideoEnabled() && this.mWZCameraView.getCameras().length > 0;
    }

    public boolean isStreaming() {
        return this.mWZBroadcast != null && this.mWZBroadcast.getStatus().isRunning();
    }

    /**
     * Stores the choice in the media config, which initBroadcastConfig copies into the broadcast
     * config on the next rebuild; the preview itself is stopped or started right away.
     */
    public void onAudioMode(boolean isAudioMode) {
        this.gocoderMediaConfig.isVideoEnabled = !isAudioMode;
        if (isAudioMode) {
            this.onStopPreview();
        } else {
            this.onStartPreview();
        }
    }

    /**
     * Acts only during a running broadcast: sends an onDeviceOrientation data event at stream
     * scope carrying the orientation name and display rotation in degrees, e.g. ROTATION_90 is
     * sent as 90.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (this.context == null) {
            return;
        }

        if (this.mWZBroadcast != null && this.mWZBroadcast.getStatus().isRunning()) {
            WOWZDataMap data = new WOWZDataMap();

            String deviceOrientation = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? "landscape" : "portrait";
            data.put("deviceOrientation", deviceOrientation);

            // If the window manager is unavailable, no event is sent at all, even though the
            // orientation was already put in the map.
            WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
            if (wm == null) {
                return;
            }
            int rotation = wm.getDefaultDisplay().getRotation();
            // A rotation outside the four constants leaves deviceRotation out of the map, and the
            // event is still sent with only the orientation.
            switch (rotation) {
                case Surface.ROTATION_0:
                    data.put("deviceRotation", 0);
                    break;
                case Surface.ROTATION_90:
                    data.put("deviceRotation", 90);
                    break;
                case Surface.ROTATION_180:
                    data.put("deviceRotation", 180);
                    break;
                case Surface.ROTATION_270:
                    data.put("deviceRotation", 270);
                    break;
            }
            this.mWZBroadcast.sendDataEvent(WOWZDataScope.STREAM, "onDeviceOrientation", data);
        }
    }

    public void onCreateView() {
        if (this.isActivityInvalid()) {
            return;
        }
        this.hideSystemUI();
    }

    /**
     * Ends without waiting; the outcome reaches the listener through the status callbacks.
     */
    public synchronized void onEndBroadcast() {
        this.onEndBroadcastCore(false);
    }

    /**
     * While streaming, muting pauses the current audio device and leaves both configs alone;
     * before streaming, it disables audio in both configs so the next publish has no audio track.
     * With no broadcast object, nothing changes.
     */
    public void onMicMute(boolean isMute) {
        if (this.mWZBroadcast == null) {
            return;
        }
        if (this.mWZBroadcast.getStatus().isRunning()) {
            this.mWZAudioDevice.setAudioPaused(isMute);
        } else if (this.mWZBroadcastConfig != null) {
            this.gocoderMediaConfig.isAudioEnabled = !isMute;
            this.mWZBroadcastConfig.setAudioEnabled(!isMute);
        }
    }

    /**
     * Ends a running broadcast without blocking and then stops the preview whether or not
     * streaming was on.
     */
    public void onPause() {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "onPause");
        }
        if (this.mWZBroadcast != null && this.mWZBroadcast.getStatus().isRunning()) {
            this.onEndBroadcastCore(false);
        }
        this.onStopPreview();
    }

    /**
     * Permission results go to the permission service; this class reads them later through
     * checkPermission.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        this.gocoderPermissionService.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Needs permissions, attaches camera and audio to the config, then configures the camera view
     * and schedules the preview 300 ms later. Without an SDK handle or camera view it reports
     * err_initialize instead.
     */
    public void onResume() {
        if (!this.checkPermission()) {
            return;
        }

        this.initGoCoderDevices();
        if (this.sGoCoderSDK != null && this.mWZCameraView != null) {
            if (this.mAutoFocusDetector == null) {
                // Built once and reused across resumes, bound to the camera view given at
                // construction.
                this.mAutoFocusDetector = new GestureDetectorCompat(this.context, new GocoderAutoFocusListener(this.context, this.mWZCameraView));
            }
            WOWZCamera activeCamera = this.mWZCameraView.getCamera();
            // Continuous focus is set only when the camera supports it; a failure is tracked and
            // the rest of the setup continues.
            if (activeCamera != null && activeCamera.hasCapability(WOWZCamera.FOCUS_MODE_CONTINUOUS)) {
                try {
                    activeCamera.setFocusMode(WOWZCamera.FOCUS_MODE_CONTINUOUS);
                } catch (Exception e) {
                    DException.onTracking(GocoderSDKService.TAG, "onResume", e);
                }
            }

            this.mWZCameraView.setCameraConfig(this.mWZBroadcastConfig);
            this.mWZCameraView.setScaleMode(this.gocoderMediaConfig.getVideoScaleMode());
            this.mWZCameraView.setVideoBackgroundColor(WOWZColor.DARKGREY);

            // The Handler uses the looper of the calling thread, so onResume has to run on a
            // thread with a looper, such as the main thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If the preview cannot start, for example because no camera was found and
                    // video was turned off, stopPreview runs so no preview stays active.
                    if (!GocoderSDKService.this.onStartPreview()) {
                        if (DConfig.isDebugMode()) {
                            DLog.d(GocoderSDKService.TAG, "The video stream is currently turned off");
                        }
                        GocoderSDKService.this.onStopPreview();
                    }
                }
            }, 300);

        } else if (this.listener != null) {
            this.listener.onBroadcastCommonError("err_initialize");
        }
    }

    /**
     * Rechecks permission, retries SDK setup if the constructor skipped it, and replaces an idle
     * broadcast object. It then refuses when a broadcast is already active or when both audio and
     * video are disabled, and otherwise hands off to onStartBroadcastCore.
     */
    public void onStartBroadcast() {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "onStartBroadcast");
        }
        if (!this.checkPermission()) {
            return;
        }
        if (this.mWZBroadcastConfig == null) {
            this.initGocoderSdk();
        }
        if (this.mWZBroadcastConfig == null) {
            return;
        }
        // A broadcast that is not idle is kept so the check below can report
        // err_broadcast_already_started.
        if (this.mWZBroadcast == null || this.mWZBroadcast.getStatus().isIdle()) {
            this.initWowzaBroadcast();
        }

        if (this.mWZBroadcast == null) {
            return;
        }

        if (!this.mWZBroadcast.getStatus().isIdle()) {
            if (this.listener != null) {
                this.listener.onBroadcastCommonError("err_broadcast_already_started");
            }
        } else if ((!this.mWZBroadcastConfig.isVideoEnabled()) && (!this.mWZBroadcastConfig.isAudioEnabled())) {
            if (DConfig.isDebugMode()) {
                DLog.d(TAG, "onStartBroadcast Unable to publish if both audio and video are disabled");
            }
            if (this.listener != null) {
                this.listener.onBroadcastCommonError("err_initialize");
            }
        } else {
            if (DConfig.isDebugMode()) {
                DLog.d(TAG, "onStartBroadcast Scale Mode: -> " + this.mWZCameraView.getScaleMode());
            }
            if ((!this.mWZBroadcastConfig.isAudioEnabled()) &&
                    DConfig.isDebugMode()) {
                DLog.d(TAG, "onStartBroadcast The audio stream is currently turned off");
            }
            if (!this.mWZBroadcastConfig.isVideoEnabled() &&
                    DConfig.isDebugMode()) {
                DLog.d(TAG, "onStartBroadcast The video stream is currently turned off");
            }
            this.onStartBroadcastCore();
        }
    }

    /**
     * Switches to the next camera reported by the view and reapplies continuous focus when the new
     * camera supports it.
     */
    public void onSwitchCamera() {
        if (this.mWZCameraView == null) {
            return;
        }

        WOWZCamera newCamera = this.mWZCameraView.switchCamera();
        if (newCamera != null && newCamera.hasCapability(WOWZCamera.FOCUS_MODE_CONTINUOUS)) {
            newCamera.setFocusMode(WOWZCamera.FOCUS_MODE_CONTINUOUS);
        }
    }

    /**
     * Flips the torch on the active camera; a view without an active camera leaves it unchanged.
     */
    public void onToggleTorch() {
        if (this.mWZCameraView == null) {
            return;
        }
        WOWZCamera activeCamera = this.mWZCameraView.getCamera();
        if (activeCamera != null) {
            activeCamera.setTorchOn(!activeCamera.isTorchOn());
        }
    }

    /**
     * Touches are forwarded only after onResume has created the detector, which drives autofocus
     * on the camera view.
     */
    public void onTouchEvent(MotionEvent event) {
        if (this.mAutoFocusDetector != null) {
            this.mAutoFocusDetector.onTouchEvent(event);
        }
    }

    /**
     * Preview failures become err_camera_preview; the SDK error detail appears only in debug logs.
     */
    @Override
    public void onWZCameraPreviewError(WOWZCamera wzCamera, WOWZError error) {
        if (DConfig.isDebugMode()) {
            DLog.d(GocoderSDKService.TAG, "onWZCameraPreviewError" + "= " + error.getErrorDescription());
        }
        if (this.listener != null) {
            this.listener.onBroadcastCommonError("err_camera_preview");
        }
    }

    @Override
    public void onWZCameraPreviewStarted(WOWZCamera wzCamera, WOWZSize frameSize, int frameRate) {
        if (DConfig.isDebugMode()) {
            DLog.d(GocoderSDKService.TAG, "onWZCameraPreviewStarted" + this.mWZBroadcastConfig.getLabel(true, true, false, true));
        }
    }

    @Override
    public void onWZCameraPreviewStopped(int cameraId) {
        if (DConfig.isDebugMode()) {
            DLog.d(GocoderSDKService.TAG, "onWZCameraPreviewStopped cameraId= " + cameraId);
        }
    }

    /**
     * Reports the fixed ERROR state rather than a state read from the status, so listeners see one
     * code for every SDK error.
     */
    @Override
    public void onWZError(WOWZStatus wzStatus) {
        if (DConfig.isDebugMode()) {
            DLog.d(GocoderSDKService.TAG, "onWZError" + " " + wzStatus);
        }
        if (this.listener != null) {
            this.listener.onBroadcastStatus(WOWZState.ERROR);
        }
    }

    /**
     * Forwards each status change of starting or ending a broadcast as the SDK state code.
     */
    @Override
    public void onWZStatus(WOWZStatus wzStatus) {
        if (DConfig.isDebugMode()) {
            DLog.d(GocoderSDKService.TAG, "onWZStatus" + " " + wzStatus);
        }
        if (this.listener != null) {
            this.listener.onBroadcastStatus(wzStatus.getState());
        }
    }

    /**
     * Reapplies immersive mode each time the window regains focus; losing focus does nothing.
     */
    public void onWindowFocusChanged(boolean isFocus) {
        if (isFocus) {
            this.hideSystemUI();
        }
    }

    /**
     * Adaptive stream listener: bitrate suggestions are accepted unchanged, while every frame rate
     * suggestion is answered with 20, e.g. a suggested 15 returns 20.
     */
    class ListenToABRChanges implements WOWZBroadcastAPI.AdaptiveChangeListener {
        @Override
        public int adaptiveBitRateChange(WOWZStreamingStat wzStreamingStat, int newBitrate) {
            if (DConfig.isDebugMode()) {
                DLog.d(GocoderSDKService.TAG, "adaptiveBitRateChange[" + newBitrate + "]");
            }
            return newBitrate;
        }

        @Override
        public int adaptiveFrameRateChange(WOWZStreamingStat wzStreamingStat, int newFramerate) {
            if (DConfig.isDebugMode()) {
                DLog.d(GocoderSDKService.TAG, "adaptiveFrameRateChange[" + newFramerate + "]");
            }
            return 20;
        }
    }
}

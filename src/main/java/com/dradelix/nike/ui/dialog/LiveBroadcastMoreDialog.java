/*
 * Presents four actions for a live broadcast, share, switch camera, user list and sponsor, and
 * forwards each tap to one method of OnClickListener. The camera option is hidden in audio mode;
 * initAudioMode reads isAudioMode only while initViews runs, so setAudioMode has to be called
 * before the views are built, and later calls change nothing on screen. No branch in onClick
 * dismisses the dialog.
 */
package com.dradelix.nike.ui.dialog;

import android.view.View;

import com.dradelix.nike.R;

public class LiveBroadcastMoreDialog extends BaseDialogFragment implements View.OnClickListener {
    public final static String TAG = LiveBroadcastMoreDialog.class.getSimpleName();

    /******************** View ***********************/
    private View shareView;
    private View switchingCameraView;
    private View userListView;
    private View sponsorView;

    /******************** Value ***********************/
    private boolean isAudioMode;

    /******************** Listener ***********************/
    private OnClickListener listener;

    @Override
    protected boolean hasValidArguments() {
        return true;
    }

    @Override
    protected void prepareData() {

    }

    @Override
    protected void bindData() {

    }

    @Override
    protected void initService() {

    }

    @Override
    protected void initListeners() {
        // All four containers share this dialog as click handler, and onClick tells them apart by
        // view id.
        shareView.setOnClickListener(this);
        switchingCameraView.setOnClickListener(this);
        userListView.setOnClickListener(this);
        sponsorView.setOnClickListener(this);
    }

    @Override
    protected void initViews(View rootView) {
        shareView = rootView.findViewById(R.id.container_live_broadcast_more_dialog__share);
        switchingCameraView = rootView.findViewById(R.id.container_live_broadcast_more_dialog__switching_camera);
        userListView = rootView.findViewById(R.id.container_live_broadcast_more_dialog__user_list);
        sponsorView = rootView.findViewById(R.id.container_live_broadcast_more_dialog__sponsor);

        // Runs after every view is found, since it changes switchingCameraView's visibility.
        initAudioMode();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_live_broadcast_more;
    }

    @Override
    protected String getScreenName() {
        return TAG;
    }

    @Override
    protected void loadData() {

    }

    /******************** Logic ***********************/
    private void initAudioMode() {
        // Both branches set visibility explicitly, so the camera row shows whenever isAudioMode is
        // false, whatever the layout's default is.
        if (isAudioMode) {
            switchingCameraView.setVisibility(View.GONE);
        } else {
            switchingCameraView.setVisibility(View.VISIBLE);
        }
    }

    /******************** Event ***********************/
    @Override
    public void onClick(View view) {
        // Each case checks the listener first, so taps made before setClickListener are dropped
        // silently.
        switch (view.getId()) {
            case R.id.container_live_broadcast_more_dialog__share:
                if (listener != null) {
                    listener.onClickShare();
                }
                break;

            case R.id.container_live_broadcast_more_dialog__switching_camera:
                if (listener != null) {
                    listener.onClickSwitchingCamera();
                }
                break;

            case R.id.container_live_broadcast_more_dialog__user_list:
                if (listener != null) {
                    listener.onClickUserList();
                }
                break;

            case R.id.container_live_broadcast_more_dialog__sponsor:
                if (listener != null) {
                    listener.onClickSponsor();
                }
                break;
        }
    }

    /**
     * Takes effect only if set before initViews runs.
     */
    public void setAudioMode(boolean audioMode) {
        isAudioMode = audioMode;
    }

    /******************** Set ***********************/
    public void setClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    /******************** Inner Class ***********************/
    public interface OnClickListener {
        void onClickShare();
        void onClickSwitchingCamera();
        void onClickUserList();
        void onClickSponsor();
    }
}

/*
 * Shows a menu of content actions (video upload, feed upload, live broadcast and cancel), where
 * each action has an image button and a text label that share one click handler. Views are found
 * in initViews and listeners are attached in initListeners. onClick opens the chosen screen
 * through the inherited startActivityService and then closes the dialog. The menu needs no
 * arguments, so hasValidArguments always passes.
 */
package com.dradelix.nike.ui.dialog;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dradelix.nike.R;

public class UserContentIntroDialog extends BaseDialogFragment implements View.OnClickListener
{
    public static final String TAG = UserContentIntroDialog.class.getSimpleName();

    private ImageButton videoUploadBtn;
    private TextView videoUploadText;

    private ImageButton feedUploadBtn;
    private TextView feedUploadText;

    private ImageButton liveStreamBroadcastBtn;
    private TextView liveStreamBroadcastText;

    private ImageButton cancelBtn;
    private TextView cancelText;

    @Override
    protected void initService()
    {
    }

    /**
     * Relies on initViews having assigned all eight views.
     */
    @Override
    protected void initListeners()
    {
        videoUploadBtn.setOnClickListener(this);
        videoUploadText.setOnClickListener(this);

        feedUploadBtn.setOnClickListener(this);
        feedUploadText.setOnClickListener(this);

        liveStreamBroadcastBtn.setOnClickListener(this);
        liveStreamBroadcastText.setOnClickListener(this);

        cancelBtn.setOnClickListener(this);
        cancelText.setOnClickListener(this);
    }

    @Override
    protected boolean hasValidArguments() {
        // The menu needs no data, so the dialog is always treated as valid.
        return true;
    }

    @Override
    public void onClick(View v)
    {
        if(v == null)
            return;

        // Each button id and its label id fall through to the same case, so tapping either one has
        // the same effect.
        switch(v.getId())
        {
            case R.id.button_user_content_intro_dialog__video:
            case R.id.text_user_content_intro_dialog__video:
                startActivityService.videoUploadActivity(null);
                // Each action closes the menu right after starting the next screen;
                // dismissAllowingStateLoss closes it even if instance state has already been
                // saved.
                dismissAllowingStateLoss();
                break;

            case R.id.button_user_content_intro_dialog__feed:
            case R.id.text_user_content_intro_dialog__feed:
                startActivityService.feedUploadActivity(null);
                dismissAllowingStateLoss();
                break;

            case R.id.button_user_content_intro_dialog__live_stream_broadcast:
            case R.id.text_user_content_intro_dialog__live_stream_broadcast:
                // The upload actions pass null, but the live broadcast call receives this dialog's
                // child FragmentManager.
                startActivityService.liveBroadcastActivity(getChildFragmentManager());
                dismissAllowingStateLoss();
                break;

            case R.id.button_user_content_intro_dialog__cancel:
            case R.id.text_user_content_intro_dialog__cancel:
                dismissAllowingStateLoss();
                break;
        }
    }

    @Override
    protected int getLayoutResId()
    {
        return R.layout.dialog_user_content_intro;
    }

    /**
     * Each action's button and label are looked up in pairs; the casts assume the layout declares
     * these view types.
     */
    @Override
    protected void initViews(View rootView)
    {
        videoUploadBtn = (ImageButton) rootView.findViewById(R.id.button_user_content_intro_dialog__video);
        videoUploadText = (TextView) rootView.findViewById(R.id.text_user_content_intro_dialog__video);

        feedUploadBtn = (ImageButton) rootView.findViewById(R.id.button_user_content_intro_dialog__feed);
        feedUploadText = (TextView) rootView.findViewById(R.id.text_user_content_intro_dialog__feed);

        liveStreamBroadcastBtn = (ImageButton) rootView.findViewById(R.id.button_user_content_intro_dialog__live_stream_broadcast);
        liveStreamBroadcastText = (TextView) rootView.findViewById(R.id.text_user_content_intro_dialog__live_stream_broadcast);

        cancelBtn = (ImageButton) rootView.findViewById(R.id.button_user_content_intro_dialog__cancel);
        cancelText = (TextView) rootView.findViewById(R.id.text_user_content_intro_dialog__cancel);
    }

    @Override
    protected void prepareData()
    {

    }

    @Override
    protected void bindData()
    {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected String getScreenName()
    {
        return TAG;
    }
}

/*
 * A dialog whose only action is a text view that opens a fixed store page in a web browser. It
 * takes no arguments and loads nothing, so its other BaseDialogFragment hooks are empty.
 */
package com.dradelix.nike.ui.dialog;

import android.view.View;
import android.widget.TextView;

import com.dradelix.nike.R;
import com.dradelix.nike.ui.presenter.OnSingleClickListener;

public class AppUpdateDialog extends BaseDialogFragment {

  //region Constants
  public static final String TAG = AppUpdateDialog.class.getSimpleName();
  //endregion

  //region Views
  private TextView playStoreText;
  //endregion

  @Override
  protected int getLayoutResId() {
    return R.layout.dialog_app_update;
  }

  @Override
  protected String getScreenName() {
    return TAG;
  }

  @Override
  protected void prepareData() {

  }

  @Override
  protected void initViews(View rootView) {
    playStoreText = rootView.findViewById(R.id.text_app_update_dialog__play_store);
  }

  @Override
  protected void initService() {

  }

  @Override
  protected void bindData() {

  }

  @Override
  protected void initListeners() {
    playStoreText.setOnClickListener(new OnSingleClickListener() {
      @Override
      public void onSingleClick(View view) {
        String url = "https://play.google.com/store/apps/details?id=com.dradelix.sming";
        // startActivityService is assigned in BaseDialogFragment's onCreateDialog, which the
        // dialog framework calls before onCreateView runs initListeners.
        startActivityService.webBrowserActivity(url);
      }
    });
  }

  @Override
  protected void loadData() {

  }

  @Override
  protected boolean hasValidArguments() {
    return true;
  }

}

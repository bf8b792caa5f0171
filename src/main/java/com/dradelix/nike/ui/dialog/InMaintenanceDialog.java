/*
 * Tells the user the service is under maintenance and offers one button that ends the app process.
 * The message comes from a string resource filled with period, with info appended after a blank
 * line when present. initInfo must be called before the view is created, because bindData reads
 * both values once.
 */
package com.dradelix.nike.ui.dialog;

import android.view.View;
import android.widget.TextView;

import com.dradelix.nike.R;
import com.dradelix.nike.ui.presenter.OnSingleClickListener;
import com.dradelix.nike.utils.ObjectUtil;

public class InMaintenanceDialog extends BaseDialogFragment {

  //region Constants
  public static final String TAG = InMaintenanceDialog.class.getSimpleName();
  //endregion

  //region Variables
  private String info;
  private String period;
  //endregion

  //region Views
  private TextView contentText;
  private TextView yesText;
  //endregion

  //region Methods

  @Override
  protected String getScreenName() {
    return TAG;
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.dialog_in_maintenance;
  }

  @Override
  protected void prepareData() {

  }

  @Override
  protected void initViews(View rootView) {
    contentText = rootView.findViewById(R.id.text_in_maintenance_dialog__content);
    yesText = rootView.findViewById(R.id.text_in_maintenance_dialog__yes);
  }

  @Override
  protected void initService() {

  }

  @Override
  protected void bindData() {
    String baseContent = getString(R.string.str_system_inspection_content, period);
    // With info set, the text is the formatted base message, two newlines, then info. When info
    // fails ObjectUtil.checkNotNull, only the base message shows.
    String content = ObjectUtil.checkNotNull(info) ? baseContent + "\n\n" + info : baseContent;

    contentText.setText(content);

    yesText.setOnClickListener(new OnSingleClickListener() {
      @Override
      public void onSingleClick(View view) {
        // System.exit stops the whole process with status 1 rather than just closing the dialog,
        // so no activity or fragment teardown callbacks run.
        System.exit(1);
      }
    });
  }

  @Override
  protected void initListeners() {

  }

  @Override
  protected void loadData() {

  }

  @Override
  protected boolean hasValidArguments() {
    return true;
  }

  //endregion

  //region Getter&Setter

  public void initInfo(String info, String period) {
    this.info = info;
    this.period = period;
  }

  //endregion

}

package com.dradelix.nike.ui.dialog;

import android.view.View;
import android.widget.TextView;

import com.dradelix.nike.R;
import com.dradelix.nike.utils.ObjectUtil;

/**
 * Two-choice dialog. The listener and the info text are set on the instance before it is shown
 * rather than passed as arguments, so hasValidArguments has nothing to check.
 */
public class YesOrNoDialog extends BaseDialogFragment implements View.OnClickListener {

  //region Constants
  public static final String TAG = YesOrNoDialog.class.getSimpleName();
  //endregion

  //region Variables
  private OnClickYesOrNoListener onClickYesOrNoListener;

  private String info;

  //endregion

  //region Views
  private TextView infoText;
  private TextView yesText;
  private TextView noText;
  //endregion

  /**
   * Without a listener the dialog asks before leaving the screen, so yes closes the activity
   */
  private void clickedYes() {
    if (onClickYesOrNoListener != null) {
      onClickYesOrNoListener.onClickYes();
    } else if (!isActivityUnavailable()) {
      getActivity().finish();
    }

    // Dismisses on every path, after the callback. Allowing state loss keeps a click that lands
    // after the state is saved from throwing.
    dismissAllowingStateLoss();
  }

  private void clickedNo() {
    if (onClickYesOrNoListener != null) {
      onClickYesOrNoListener.onClickNo();
    }

    dismissAllowingStateLoss();
  }

  //region Methods

  @Override
  protected String getScreenName() {
    return TAG;
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.dialog_yes_or_no;
  }

  @Override
  protected void prepareData() {

  }

  @Override
  protected void initViews(View rootView) {
    infoText = rootView.findViewById(R.id.text_yes_or_no_dialog__info);
    yesText = rootView.findViewById(R.id.text_yes_or_no_dialog__yes);
    noText = rootView.findViewById(R.id.text_yes_or_no_dialog__no);
  }

  @Override
  protected void initService() {

  }

  @Override
  protected void bindData() {
    // Without info, the text from the layout is kept.
    if (ObjectUtil.checkNotNull(info)) {
      infoText.setText(info);
    }

  }

  @Override
  protected void initListeners() {
    yesText.setOnClickListener(this);
    noText.setOnClickListener(this);
  }

  @Override
  protected void loadData() {

  }

  @Override
  protected boolean hasValidArguments() {
    return true;
  }

  //endregion

  //region Listener

  @Override
  public void onClick(View view) {
    if (view == null) {
      return;
    }

    // Clicks from any other view id are ignored.
    if (view.getId() == R.id.text_yes_or_no_dialog__yes) {
      clickedYes();
    } else if (view.getId() == R.id.text_yes_or_no_dialog__no) {
      clickedNo();
    }

  }

  //endregion

  //region Getter&Setter

  public void setClickListener(OnClickYesOrNoListener listener) {
    // May be null. Then yes finishes the activity and no only dismisses.
    this.onClickYesOrNoListener = listener;
  }

  public void initInfo(String info) {
    this.info = info;
  }

  //endregion

  //region Interface

  public interface OnClickYesOrNoListener {

    void onClickYes();

    void onClickNo();
  }
  //endregion

}

/*
 * Shows an optional message with a single confirm button. Tapping it calls the registered
 * listener, if any, and then closes the dialog. setContent must be called before the view is
 * created, since bindData reads it once; the listener is read at click time.
 */
package com.dradelix.nike.ui.dialog;

import android.view.View;
import android.widget.TextView;

import com.dradelix.nike.R;
import com.dradelix.nike.utils.ObjectUtil;

public class ConfirmDialog extends BaseDialogFragment implements View.OnClickListener {

  //region Constants
  public static final String TAG = ConfirmDialog.class.getSimpleName();
  //endregion

  //region Variables
  private OnClickListener onClickListener;

  private String content;

  //endregion

  //region Views
  private TextView contentText;
  private TextView confirmText;
  //endregion

  private void clickedConfirm() {
    // The listener runs before dismissal, while the dialog is still attached.
    if (onClickListener != null) {
      onClickListener.onClickConfirm();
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
    return R.layout.dialog_confirm;
  }

  @Override
  protected void prepareData() {

  }

  @Override
  protected void initViews(View rootView) {
    contentText = rootView.findViewById(R.id.text_confirm_dialog__content);
    confirmText = rootView.findViewById(R.id.text_confirm_dialog__confirm);
  }

  @Override
  protected void initService() {

  }

  @Override
  protected void bindData() {
    // When content fails ObjectUtil.checkNotNull, the layout's own text is left as is.
    if (ObjectUtil.checkNotNull(content)) {
      contentText.setText(content);
    }

  }

  @Override
  protected void initListeners() {
    confirmText.setOnClickListener(this);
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

    // Only the confirm view's id leads to a confirm; any other view passed in is ignored.
    if (view.getId() == R.id.text_confirm_dialog__confirm) {
      clickedConfirm();
    }

  }

  //endregion

  //region Getter&Setter

  public void setClickListener(OnClickListener listener) {
    this.onClickListener = listener;
  }

  public void setContent(String content) {
    this.content = content;
  }

  //endregion

  //region Interface

  public interface OnClickListener {

    void onClickConfirm();
  }
  //endregion

}

package com.dradelix.nike.ui.dialog;

import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dradelix.nike.R;

import java.util.Calendar;

/**
 * Lets the user pick one year between the minimum and maximum and reports it through
 * OnClickListener.
 */
public class YearDialog extends BaseDialogFragment implements View.OnClickListener {

  //region Constants
  public static final String TAG = YearDialog.class.getSimpleName();

  private static final int DEFAULT_MIN_YEAR = 1900;
  //endregion

  //region Variables
  private OnClickListener onClickListener;

  // -1 means the default: the current year for the year and the maximum, DEFAULT_MIN_YEAR for the minimum
  private int year = -1;
  private int maxYear = -1;
  private int minYear = -1;

  //endregion

  //region Views
  private NumberPicker yearPicker;
  private TextView yesText;
  private TextView noText;
  //endregion

  private int getMaxYear() {
    // Read at each call, so the default maximum is the current year when the dialog binds.
    return (maxYear > 0) ? maxYear : Calendar.getInstance().get(Calendar.YEAR);
  }

  private int getMinYear() {
    return (minYear > 0) ? minYear : DEFAULT_MIN_YEAR;
  }

  /**
   * The year shown first, kept within the bounds
   */
  private int getPickYear() {
    if (year <= 0) {
      return getMaxYear();
    }

    // Clamps into the bounds, e.g. 1850 with the defaults shows 1900 and a future year shows the
    // current year.
    return Math.max(getMinYear(), Math.min(getMaxYear(), year));
  }

  private void clickedYes() {
    if (onClickListener != null) {
      // The reported year is clamped the same way as the shown year.
      final int pickedYear = Math.max(getMinYear(), Math.min(getMaxYear(), yearPicker.getValue()));
      onClickListener.onClickYes(pickedYear);
    }

    // dismissAllowingStateLoss avoids an exception when the click comes after the state was saved.
    dismissAllowingStateLoss();
  }

  private void clickedNo() {
    if (onClickListener != null) {
      onClickListener.onClickNo();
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
    return R.layout.dialog_year;
  }

  @Override
  protected void prepareData() {

  }

  @Override
  protected void initViews(View rootView) {
    yearPicker = rootView.findViewById(R.id.number_picker_year_dialog__year);
    yesText = rootView.findViewById(R.id.text_year_dialog__yes);
    noText = rootView.findViewById(R.id.text_year_dialog__no);
  }

  @Override
  protected void initService() {

  }

  @Override
  protected void bindData() {
    // Min and max are set before the value, so setValue is clamped to the final range.
    yearPicker.setMinValue(getMinYear());
    yearPicker.setMaxValue(getMaxYear());
    // No wrap, so scrolling past the newest year does not jump to the oldest.
    yearPicker.setWrapSelectorWheel(false);
    yearPicker.setValue(getPickYear());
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

    if (view.getId() == R.id.text_year_dialog__yes) {
      clickedYes();
    } else if (view.getId() == R.id.text_year_dialog__no) {
      clickedNo();
    }

  }

  //endregion

  //region Getter&Setter

  public void setClickListener(OnClickListener listener) {
    this.onClickListener = listener;
  }

  public void setYear(int year) {
    this.year = year;
  }

  /**
   * @param maxYear the latest year to pick, -1 for the current year
   * @param minYear the earliest year to pick, -1 for DEFAULT_MIN_YEAR
   */
  public void setMaxMinYear(int maxYear, int minYear) {
    // Any value of 0 or below falls back to the default, not only -1.
    this.maxYear = maxYear;
    this.minYear = minYear;
  }

  //endregion

  //region Interface

  public interface OnClickListener {

    void onClickYes(int year);

    void onClickNo();
  }
  //endregion

}

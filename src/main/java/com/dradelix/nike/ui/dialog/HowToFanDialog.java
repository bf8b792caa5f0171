/*
 * Shows a stream's coin usage against a maximum as a percent gauge. bindData first fills
 * placeholder values: 0 used out of 1000, plus the user's name or a generic label. loadData then
 * requests usage for streamId, and on success initInfo redraws the title, gauge width, background
 * and counts from the response. Failures and network errors leave the placeholders, and onFinished
 * hides the loading indicator. setStreamId must be called before the view is created, and the
 * content width follows orientation changes.
 */
package com.dradelix.nike.ui.dialog;

import android.content.res.Configuration;
import android.view.View;
import android.widget.TextView;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.user.UsedCoin;
import com.dradelix.nike.service.api.LiveStreamContentApiService;
import com.dradelix.nike.service.singleton.UserService;
import com.dradelix.nike.utils.GraphicUtil;
import com.dradelix.nike.utils.ObjectUtil;
import com.dradelix.nike.utils.StringUtils;

public class HowToFanDialog extends BaseDialogFragment implements View.OnClickListener {

  //region Constants
  public static final String TAG = HowToFanDialog.class.getSimpleName();

  /**
   * Placeholder maximum shown until the response arrives.
   */
  private static final int DEFAULT_MAX_COIN = 1000;
  private static final int DEFAULT_USED_COIN = 0;
  //endregion

  //region Variables


  private String streamId;
  //endregion

  //region Services
  private LiveStreamContentApiService liveStreamContentApiService;
  //endregion

  //region Views
  private View percentRootView;
  private View percentView;
  private View contentView;

  private TextView titleText;
  private TextView exNameText;
  private TextView percentText;
  private TextView percentBarText;
  private TextView percentBarTitleText;
  private TextView closeText;
  //endregion

  private void initInfo(UsedCoin usedCoin) {
    // The response can arrive after the dialog is detached. Without a context, getString and
    // getResources would throw, so the update is dropped.
    if (getContext() == null) {
      return;
    }

    final String maxCount = getString(R.string.str_sen_761, StringUtils.convertNumToStringOfThousand(usedCoin.max));

    titleText.setText(maxCount);

    // Below 100 percent the gauge bar is shown with its counts. At 100 or more, the bar is hidden
    // and its title switches to another string.
    if (usedCoin.getPercent() < 100) {
      percentRootView.setVisibility(View.VISIBLE);

      percentBarTitleText.setText(getString(R.string.str_fan_color));

      // At 10 percent or less the bar gets an oval background; above that, a rectangle drawable.
      if (usedCoin.getPercent() <= 10) {
        percentView.setBackgroundResource(R.drawable.oval_color_sea02);
      } else {
        percentView.setBackgroundResource(R.drawable.rect15_color_sea02_0dp_trans);
      }

      // The full gauge dimension is scaled by the percent: a 300 px gauge at 40 percent gives 300
      // * 0.4 = 120 px. Dividing by 100.0 forces floating-point division, so the fraction is not
      // truncated.
      int percentViewWidth = (int) (getResources().getDimension(R.dimen.dialog_how_to_fan__gauge_width) * (usedCoin.getPercent() / 100.0));

      // The width is written into the existing LayoutParams and takes effect on the view's next
      // layout pass.
      percentView.getLayoutParams().width = percentViewWidth;

      String percentBarContent =
        StringUtils.convertNumToStringOfThousand(usedCoin.getUsedCoin()) +
          " / " +
          StringUtils.convertNumToStringOfThousand(usedCoin.max);

      percentBarText.setText(percentBarContent);

    } else {
      percentRootView.setVisibility(View.GONE);

      percentBarTitleText.setText(getString(R.string.str_sen_744));
    }

    percentText.setText(usedCoin.getPercent() + "%");
  }

  private void initPercent() {
    percentView.setBackgroundResource(R.drawable.rect15_color_sea02_0dp_trans);

    // DEFAULT_USED_COIN is 0, so the bar starts 0 px wide and the texts show 0 over the formatted
    // 1000 and 0%.
    int percentViewWidth = (int) (getResources().getDimension(R.dimen.dialog_how_to_fan__gauge_width) * (DEFAULT_USED_COIN / 100.0));

    percentView.getLayoutParams().width = percentViewWidth;

    String percentBarContent =
      StringUtils.convertNumToStringOfThousand(DEFAULT_USED_COIN) +
        " / " +
        StringUtils.convertNumToStringOfThousand(DEFAULT_MAX_COIN);

    percentBarText.setText(percentBarContent);
    percentText.setText(DEFAULT_USED_COIN + "%");
  }

  private void requestGetCoinUsed() {
    showLoadingDialog();

    // The callback may run after dismissal. initInfo guards on the context, and hideLoadingDialog
    // only touches the stored loading dialog.
    liveStreamContentApiService.getCoinUsed(streamId, new LiveStreamContentApiService.OnLiveStreamContentServiceEvent<UsedCoin>() {
      @Override
      public void onFinished() {
        hideLoadingDialog();
      }

      @Override
      public void onSuccess(UsedCoin usedCoin) {
        initInfo(usedCoin);
      }

      // Failures and network errors leave the placeholder values on screen.
      @Override
      public void onFailed(String content) {

      }

      @Override
      public void onNetworkError(String message) {

      }
    });
  }

  //region Methods

  @Override
  protected String getScreenName() {
    return TAG;
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.dialog_how_to_fan;
  }

  @Override
  protected void prepareData() {

  }

  @Override
  protected void initViews(View rootView) {
    contentView = rootView.findViewById(R.id.container_how_to_fan_dialog__content);
    titleText = rootView.findViewById(R.id.text_how_to_fan_dialog__title);
    percentRootView = rootView.findViewById(R.id.container_how_to_fan_dialog__fan_gauge_bar);
    percentView = rootView.findViewById(R.id.view_how_to_fan_dialog__fan_gauge_bar);
    percentBarTitleText = rootView.findViewById(R.id.text_how_to_fan_dialog__fan_gauge_title);
    percentBarText = rootView.findViewById(R.id.text_live_stream_fan_gauge_view__fan_gauge);
    percentText = rootView.findViewById(R.id.text_how_to_fan_dialog__fan_gauge_percent);
    exNameText = rootView.findViewById(R.id.text_how_to_fan_dialog__ex_name);
    closeText = rootView.findViewById(R.id.text_how_to_fan_dialog__close);
  }

  @Override
  protected void initService() {
    liveStreamContentApiService = new LiveStreamContentApiService(getContext(), getActivity());
  }

  @Override
  protected void bindData() {
    final String maxCount = getString(R.string.str_sen_761, StringUtils.convertNumToStringOfThousand(DEFAULT_MAX_COIN));

    titleText.setText(maxCount);

    // Falls back to a generic user label when the stored name fails ObjectUtil.checkNotNull.
    String name = UserService.getInstance(getContext()).getName();

    if (ObjectUtil.checkNotNull(name)) {
      exNameText.setText(name);
    } else {
      exNameText.setText(getString(R.string.str_user));
    }

    initPercent();
  }

  @Override
  protected void initListeners() {
    closeText.setOnClickListener(this);
  }

  @Override
  protected void loadData() {
    requestGetCoinUsed();
  }

  @Override
  protected boolean hasValidArguments() {
    return true;
  }

  //endregion

  //region System-inherit

  @Override
  public void onClick(View view) {
    if (view == null) {
      return;
    }

    if (view.getId() == R.id.text_how_to_fan_dialog__close) {
      dismissAllowingStateLoss();
    }

  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);


    // Picks the portrait or landscape width for the content container; any orientation other than
    // portrait gets the landscape width.
    if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
      contentView.getLayoutParams().width = GraphicUtil.getDimenPx(getContext(), R.dimen.dialog_how_to_fan__width_portrait);
    } else {
      contentView.getLayoutParams().width = GraphicUtil.getDimenPx(getContext(), R.dimen.dialog_how_to_fan__width_landscape);
    }

  }

  //endregion

  //region Getter&Setter

  public void setStreamId(String streamId) {
    // Must be set before the dialog is shown, since loadData sends it with the request during
    // onCreateView.
    this.streamId = streamId;
  }

  //endregion

}

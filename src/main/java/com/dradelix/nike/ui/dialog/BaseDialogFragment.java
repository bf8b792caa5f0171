/*
 * Base for full-screen, title-less dialogs that follow a fixed setup order. onCreateDialog first
 * wires the activity-starting service, the dialog service and a loading indicator. onCreateView
 * then inflates the subclass layout and, if hasValidArguments passes, runs initViews, prepareData,
 * initService, bindData, initListeners, the tap-to-close hook and finally loadData. onResume
 * stretches the window, onActivityCreated reports the screen name to a BaseActivity host, and
 * onDestroyView turns the loading indicator off.
 */
package com.dradelix.nike.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.screen.ScreenStructure;
import com.dradelix.nike.data.model.toast.ToastMsg;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DException;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.service.core.ShowDialogService;
import com.dradelix.nike.service.core.StartActivityService;
import com.dradelix.nike.ui.activity.BaseActivity;
import com.dradelix.nike.ui.presenter.OnSingleClickListener;
import com.dradelix.nike.utils.ObjectUtil;

public abstract class BaseDialogFragment extends DialogFragment {

  //region Variables
  private LoadingDialog loadingDialog;

  /**
   * Created in onCreateDialog around this fragment's child FragmentManager; it is null before
   * then.
   */
  public ShowDialogService showDialogService;
  //endregion

  public StartActivityService startActivityService;

  private void onActivityCreatedEvent() {
    // When the mapped name fails ObjectUtil.checkNotNull, nothing is sent.
    final String selectScreenName = ScreenStructure.getDefine(getScreenName());

    if (!ObjectUtil.checkNotNull(selectScreenName)) {
      return;
    }

    if (getActivity() instanceof BaseActivity) {
      BaseActivity activity = ((BaseActivity) getActivity());
      activity.sendScreenName(selectScreenName);
    }

  }

  private void onCreateDialogEvent() {

    // With no context, no activity or a finishing activity, the fragment is told not to show as a
    // dialog. The services below are still created.
    if (isActivityUnavailable()) {
      setShowsDialog(false);
    }

    if (getActivity() instanceof BaseActivity) {
      // A BaseActivity host shares its own instance; any other host gets a new one built from this
      // fragment's context and activity.
      startActivityService = ((BaseActivity) getActivity()).startActivityService;
    } else {
      startActivityService = new StartActivityService(getContext(), getActivity());
    }

    showDialogService = new ShowDialogService(getContext(), getChildFragmentManager());
    loadingDialog = new LoadingDialog();
  }

  private void onDestroyViewEvent() {
    hideLoadingDialog();
  }

  private void onResumeEvent() {
    final Window window = getDialog().getWindow();

    if (window != null) {
      // MATCH_PARENT on both axes makes the window fill its parent. Together with the transparent
      // background set in onCreateDialog, the inflated layout alone decides what is visible.
      window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

  }

  private void setClickRoot(View rootView) {
    if (rootView == null) {
      return;
    }

    // Only cancelable dialogs close on a tap of the root view. Child views that consume their own
    // clicks do not pass them up to the root.
    if (isCancelable()) {
      rootView.setOnClickListener(new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
          dismissAllowingStateLoss();
        }
      });
    }

  }

  //region Methods-inherit
  @Override
  public void dismiss() {
    if (DConfig.isDebugMode()) {
      DLog.d(getScreenName(), "dismiss");
    }

    super.dismiss();
  }

  @Override
  public void dismissAllowingStateLoss() {
    if (DConfig.isDebugMode()) {
      DLog.d(getScreenName(), "dismissAllowingStateLoss");
    }

    // Skipping when the fragment is not added makes repeated or late dismiss calls do nothing.
    if (isAdded()) {
      super.dismissAllowingStateLoss();
    }

  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    onActivityCreatedEvent();
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    if (DConfig.isDebugMode()) {
      DLog.d(getScreenName(), "onCreateDialog");
    }

    onCreateDialogEvent();

    final Dialog dialog = new Dialog(getContext());
    // The title feature has to be requested before any content is set, so it comes right after the
    // Dialog is built.
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

    if (dialog.getWindow() != null) {
      // A transparent window background leaves only the inflated layout's own drawing visible.
      dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    return dialog;
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

    final View view = inflater.inflate(getLayoutResId(), container, false);

    // On failed validation, a toast is shown and the dialog dismissed. The inflated view is still
    // returned because onCreateView must yield one, but none of the init hooks run.
    if (!hasValidArguments()) {
      showToastFromResource(R.string.str_no_info, false);
      dismiss();

      return view;
    }

    // initViews runs first so every later hook can use the found views. loadData runs last, after
    // data and listeners are in place.
    initViews(view);
    prepareData();
    initService();
    bindData();
    initListeners();

    setClickRoot(view);
    loadData();

    return view;
  }

  @Override
  public void onDestroyView() {
    if (DConfig.isDebugMode()) {
      DLog.d(getScreenName(), "onDestroyView");
    }

    super.onDestroyView();
    // Turning the loading indicator off here keeps it from outliving this dialog's view.
    onDestroyViewEvent();
  }

  @Override
  public void onDismiss(DialogInterface dialogInterface) {
    if (DConfig.isDebugMode()) {
      DLog.d(getScreenName(), "onDismiss= " + dialogInterface);
    }

    super.onDismiss(dialogInterface);
  }

  @Override
  public void onResume() {
    if (DConfig.isDebugMode()) {
      DLog.d(getScreenName(), "onResume");
    }

    super.onResume();
    onResumeEvent();
  }

  @Override
  public void show(FragmentManager manager, String tag) {
    if (DConfig.isDebugMode()) {
      DLog.d(getScreenName(), "show");
    }

    if (manager == null) {
      return;
    }

    // super.show commits a fragment transaction, which can throw, for example after the host has
    // saved its state. The exception is reported to DException instead of crashing.
    try {
      super.show(manager, tag);
    } catch (Exception exception) {
      DException.onTracking(getScreenName(), "show", exception);
    }

  }
  //endregion

  //region Methods-abstract

  protected abstract String getScreenName();

  protected abstract int getLayoutResId();

  protected abstract void prepareData();

  protected abstract void initViews(View rootView);

  protected abstract void initService();

  protected abstract void bindData();

  protected abstract void initListeners();

  protected abstract void loadData();

  protected abstract boolean hasValidArguments();

  //endregion

  //region Methods-public

  protected void hideLoadingDialog() {
    if (DConfig.isDebugMode()) {
      DLog.d(getScreenName(), "hideLoadingDialog");
    }

    if (loadingDialog != null) {
      loadingDialog.progressOff();
    }

  }

  protected boolean isActivityUnavailable() {

    final boolean noContext = getContext() == null;
    final boolean noActivity = getActivity() == null;
    // getActivity() is only dereferenced when an activity exists.
    final boolean isFinishingActivity = !noActivity && getActivity().isFinishing();

    return noContext || noActivity || isFinishingActivity;
  }

  protected void showLoadingDialog() {
    if (DConfig.isDebugMode()) {
      DLog.d(getScreenName(), "showLoadingDialog");
    }

    if (isActivityUnavailable()) {
      return;
    }

    // loadingDialog is null until onCreateDialog runs, so earlier calls do nothing.
    if (loadingDialog != null) {
      loadingDialog.progressOn(getActivity());
    }

  }

  protected void showToast(final ToastMsg toastMsg) {
    if (getActivity() instanceof BaseActivity) {
      ((BaseActivity) getActivity()).showToastMessageOnThread(toastMsg);
    }

  }

  protected void showToastFromResource(int strResId, boolean isBottom) {
    // The fragment must be attached, with a context and a BaseActivity host, because getString
    // throws when detached and the toast is routed through that activity.
    if (isAdded() &&
      getContext() != null &&
      getActivity() instanceof BaseActivity) {

      ((BaseActivity) getActivity()).showToastMessageOnThread(
        new ToastMsg(getString(strResId), isBottom));
    }

  }

  protected boolean initFragment(Fragment fragment, int containerId) {
    if (DConfig.isDebugMode()) {
      DLog.d(getScreenName(), "initFragment");
    }

    // Returns false without committing when this fragment is detached, the fragment is null, or it
    // is already added. True means a replace into containerId was committed.
    if (!isAdded()) {
      return false;
    }

    if (fragment == null) {
      return false;
    }

    if (fragment.isAdded()) {
      return false;
    }

    // commitAllowingStateLoss lets the replace go through even after state is saved, at the cost
    // of losing it if that state is later restored.
    getChildFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();

    return true;
  }

  //endregion

}

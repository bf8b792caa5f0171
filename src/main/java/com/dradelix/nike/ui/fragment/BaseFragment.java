package com.dradelix.nike.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dradelix.nike.data.model.screen.ScreenStructure;
import com.dradelix.nike.data.model.toast.ToastMsg;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.service.core.DeepLinkService;
import com.dradelix.nike.service.core.ShowDialogService;
import com.dradelix.nike.service.core.StartActivityService;
import com.dradelix.nike.service.firebase.analytics.FirebaseAnalyticsService;
import com.dradelix.nike.service.singleton.UserService;
import com.dradelix.nike.ui.activity.BaseActivity;
import com.dradelix.nike.ui.dialog.LoadingDialog;
import com.dradelix.nike.utils.ObjectUtil;

/**
 * Base for fragments. It builds the shared services in onCreate and runs the view stage hooks in a
 * fixed order inside onCreateView.
 */
public abstract class BaseFragment extends Fragment implements DeepLinkService.OnDeepLinkEventListener {

    /**
     * The service fields are null until onCreate has run onCreateEvent.
     */
    public StartActivityService startActivityService;

    public ShowDialogService showDialogService;

    public FirebaseAnalyticsService firebaseAnalyticsService;

    public DeepLinkService deepLinkService;

    private LoadingDialog loadingDialog;

    protected abstract int getLayoutId();

    protected abstract String getScreenTag();

    protected abstract void findViews(View rootView);

    /*
     * The stages below are called in this order when the view is created:
     * findViews, initData, initServices, bindViewData, bindListeners, loadData.
     * onDestroyed is called when the view is destroyed.
     */

    protected void initData() {
    }

    protected void initServices() {
    }

    protected void bindViewData() {
    }

    protected void bindListeners() {
    }

    protected void loadData() {
    }

    protected void onDestroyed() {
    }

    /**
     * Shows the loading dialog
     */
    protected void showLoadingDialog() {
        if (DConfig.isDebugMode()) {
            DLog.d(getScreenTag(), "showLoadingDialog");
        }
        // The progress needs a live activity. loadingDialog is null only before onCreate.
        if (isActivityUnavailable()) {
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.progressOn(getActivity());
        }
    }

    /**
     * Hides the loading dialog
     */
    protected void hideLoadingDialog() {
        if (DConfig.isDebugMode()) {
            DLog.d(getScreenTag(), "hideLoadingDialog");
        }
        // Unlike show, this has no activity check, so it still runs from onDestroyView while the
        // activity is finishing.
        if (loadingDialog != null) {
            loadingDialog.progressOff();
        }
    }

    /**
     * Hides the system keyboard
     */
    protected void hideSoftKeyboard() {
        if (DConfig.isDebugMode()) {
            DLog.d(getScreenTag(), "hideSoftKeyboard");
        }
        if (isActivityUnavailable()) {
            return;
        }
        // Falls back to the fragment root when nothing has focus; only a window token is needed to
        // hide.
        final View view = (getActivity().getCurrentFocus() != null) ? getActivity().getCurrentFocus() : getView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Shows the system keyboard for the focused view
     */
    protected void showSoftKeyboard() {
        if (DConfig.isDebugMode()) {
            DLog.d(getScreenTag(), "showSoftKeyboard");
        }
        if (isActivityUnavailable()) {
            return;
        }
        // Showing needs a focused view. With no focus, nothing happens.
        final View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
            }
        }
    }

    /**
     * Shows a toast message through the activity
     * @param toastMsg toast message model
     */
    protected void showToast(final ToastMsg toastMsg) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showToastMessageOnThread(toastMsg);
        }
    }

    /**
     * Shows a toast message from a string resource
     * @param strResId string resource id
     * @param isDebug true for a message shown in debug builds only
     */
    protected void showToastFromResource(int strResId, boolean isDebug) {
        // getString needs an attached fragment; otherwise the message is dropped.
        if (isAdded() && getContext() != null && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showToastMessageOnThread(new ToastMsg(getString(strResId), isDebug));
        }
    }

    /**
     * Checks whether the activity can no longer be touched
     * @return true when there is no context or activity, or the activity is finishing
     */
    protected boolean isActivityUnavailable() {
        final boolean noContext = getContext() == null;
        final boolean noActivity = getActivity() == null;
        // getActivity is only dereferenced when it is not null.
        final boolean isFinishingActivity = !noActivity && getActivity().isFinishing();

        return noContext || noActivity || isFinishingActivity;
    }

    /**
     * Checks whether the gid is the logged-in user's
     * @param gid user id
     * @return true for the logged-in user
     */
    protected boolean isMaster(String gid) {
        // Without a context this returns false, even for the user's own gid.
        if (getContext() == null) {
            return false;
        }
        return ObjectUtil.equals(gid, UserService.getInstance(getContext().getApplicationContext()).getGid());
    }

    /**
     * Puts a child fragment into a container of this fragment's view
     * @param fragment child fragment
     * @param containerId container view id
     * @return true when the transaction was committed
     */
    protected boolean initFragment(Fragment fragment, int containerId) {
        if (DConfig.isDebugMode()) {
            DLog.d(getScreenTag(), "initFragment");
        }

        if (!isAdded()) {
            return false;
        }

        if (fragment == null) {
            return false;
        }

        // An added fragment is not added again, and false is returned, the same as for a failure.
        if (fragment.isAdded()) {
            return false;
        }

        // A commit after the state is saved may be lost instead of throwing.
        getChildFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();

        return true;
    }

    /**
     * Checks whether a child fragment is added and can be used
     * @param fragment child fragment
     */
    protected boolean isFragmentReady(Fragment fragment) {
        return isAdded() && (fragment != null) && fragment.isAdded();
    }

    /**
     * Makes sure a child fragment is shown in its container: one that is not added yet is put into it
     * and shows the data it holds once its view is created
     * @param fragment child fragment
     * @param containerId container view id
     * @return false when the fragment cannot be shown
     */
    protected boolean isFragmentVisible(Fragment fragment, int containerId) {
        if ((fragment == null) || !isAdded()) {
            return false;
        }

        if (fragment.isAdded()) {
            // Added but hidden counts as not visible, and it is not added again.
            return !fragment.isHidden();
        }

        // Here true means the transaction was committed, not that the view is already on screen.
        return initFragment(fragment, containerId);
    }

    @Override
    public void deepLinkStartActivity(String deepLinkType, String deepLinkTarget, String deepLinkTitle) {
        // The child fragment manager can only be used while this fragment is added.
        if (!isAdded()) {
            return;
        }
        deepLinkService.startDeepLink(getChildFragmentManager(), deepLinkType, deepLinkTarget, deepLinkTitle);
    }

    /**
     * Fragment creation event
     */
    private void onCreateEvent() {
        // Reuses the activity's start service when there is one. Otherwise the fragment builds its
        // own.
        if (getActivity() instanceof BaseActivity) {
            startActivityService = ((BaseActivity) getActivity()).startActivityService;
        } else {
            startActivityService = new StartActivityService(getContext(), getActivity());
        }

        // Dialogs go through the child fragment manager, so they belong to this fragment.
        showDialogService = new ShowDialogService(getContext(), getChildFragmentManager());
        firebaseAnalyticsService = FirebaseAnalyticsService.getInstance(getContext());
        deepLinkService = new DeepLinkService(getContext(), getActivity(), this);
        loadingDialog = new LoadingDialog();
    }

    /**
     * Sends the screen name when this fragment is a defined screen
     */
    private void onActivityCreatedEvent() {
        // Screens with no definition send no screen name.
        final String selectScreenName = ScreenStructure.getDefine(getScreenTag());

        if (!ObjectUtil.checkNotNull(selectScreenName)) {
            return;
        }

        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).sendScreenName(selectScreenName);
        }
    }

    /**
     * View destruction event
     */
    private void onDestroyViewEvent() {
        // The loading dialog is hidden before onDestroyed, so it does not outlive the view that
        // showed it.
        hideLoadingDialog();
        onDestroyed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (DConfig.isDebugMode()) {
            DLog.d(getScreenTag(), "onCreate");
        }
        super.onCreate(savedInstanceState);
        // The services exist before onCreateView, so every stage hook can use them.
        onCreateEvent();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (DConfig.isDebugMode()) {
            DLog.d(getScreenTag(), "onCreateView");
        }

        final View view = inflater.inflate(getLayoutId(), container, false);

        // The views are found first so later stages can bind to them. loadData runs last, after
        // the listeners are bound.
        findViews(view);
        initData();
        initServices();
        bindViewData();
        bindListeners();
        loadData();

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onActivityCreatedEvent();
    }

    @Override
    public void onResume() {
        if (DConfig.isDebugMode()) {
            DLog.d(getScreenTag(), "onResume");
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (DConfig.isDebugMode()) {
            DLog.d(getScreenTag(), "onPause");
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (DConfig.isDebugMode()) {
            DLog.d(getScreenTag(), "onDestroyView");
        }
        super.onDestroyView();
        // onDestroyed runs after the framework has torn the view down.
        onDestroyViewEvent();
    }

    @Override
    public void onDestroy() {
        if (DConfig.isDebugMode()) {
            DLog.d(getScreenTag(), "onDestroy");
        }
        super.onDestroy();
    }
}

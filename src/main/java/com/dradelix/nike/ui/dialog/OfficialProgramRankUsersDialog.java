/*
 * Shows a paged ranking of users for one official program, together with the signed-in user's own
 * row. setOfficialProgramId has to supply the id before the dialog starts, because
 * hasValidArguments checks it and the request sends it. initViews binds the views that initService
 * then wraps: the recycler view goes into a RecyclerViewService whose adapter opens a user profile
 * on click. bindData fills the user's thumbnail and name, and loadData asks for page 1. The
 * success callback appends that page to the list and fills rank and points in the same header row
 * that initMyInfo shows or hides.
 */
package com.dradelix.nike.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.official.OfficialProgramRankUser;
import com.dradelix.nike.data.model.official.OfficialProgramRankUserRoot;
import com.dradelix.nike.data.model.toast.ToastMsg;
import com.dradelix.nike.data.model.user.BaseUser;
import com.dradelix.nike.data.preference.UserPreference;
import com.dradelix.nike.network.NikeApiErrorMessage;
import com.dradelix.nike.service.api.OfficialProgramApiService;
import com.dradelix.nike.service.singleton.UserService;
import com.dradelix.nike.service.view.RecyclerViewService;
import com.dradelix.nike.ui.adapter.recyclerview.OfficialProgramRankUserListAdapter;
import com.dradelix.nike.ui.view.OfficialProgramRankUserView;
import com.dradelix.nike.utils.GraphicUtil;
import com.dradelix.nike.utils.HttpUtil;
import com.dradelix.nike.utils.ObjectUtil;

/**
 * OfficialProgramRankUsersDialog
 * 오피셜 프로그램 Users 랭크 정보 Dialog
 */
public class OfficialProgramRankUsersDialog extends BaseDialogFragment implements View.OnClickListener {
    public static final String TAG = OfficialProgramRankUsersDialog.class.getSimpleName();

    /** Context, View, Manager ... */
    private TextView cancelText;

    /**
     * Header row for the current user. It is hidden when logged out and made visible again once a
     * response carries the user's own entry.
     */
    private View myRankView;
    private TextView myRankText;
    private ImageView myThumbImage;
    private TextView myNameText;
    private TextView mySpText;

    private RecyclerView officialProgramRankUserRecyclerView;

    /** Direct value */
    private String officialProgramId;

    /** Service */
    private OfficialProgramApiService officialProgramApiService;
    /**
     * Holds the ranked users; each successful response goes to addList together with the page
     * number it was requested for.
     */
    private RecyclerViewService<OfficialProgramRankUser> officialProgramRankUserRecyclerViewService;

    /**---------------------------------------------------------------------------------------------
     *  Lifecycle
     *---------------------------------------------------------------------------------------------*/
    @Override
    protected boolean hasValidArguments() {
        // The dialog counts as valid only once an id has been set through setOfficialProgramId;
        // ObjectUtil.checkNotNull decides what counts as present.
        return ObjectUtil.checkNotNull(officialProgramId);
    }

    @Override
    protected void initViews(View view) {
        myRankView = view.findViewById(R.id.container_official_program_rank_users_dialog__my_rank);
        myRankText = view.findViewById(R.id.text_official_program_rank_users_dialog__my_rank);
        myThumbImage = view.findViewById(R.id.image_official_program_rank_users_dialog__my_thumb);
        myNameText = view.findViewById(R.id.text_official_program_rank_users_dialog__my_name);
        mySpText = view.findViewById(R.id.text_official_program_rank_users_dialog__my_sming_point);
        officialProgramRankUserRecyclerView = view.findViewById(R.id.recycler_official_program_rank_users_dialog__users);

        cancelText = view.findViewById(R.id.text_official_program_rank_users_dialog__cancel);
    }

    @Override
    protected void initListeners() {
        cancelText.setOnClickListener(this);
    }

    @Override
    protected void prepareData() {
    }

    @Override
    protected void initService() {
        officialProgramApiService = new OfficialProgramApiService(getContext(), getActivity());
        // Must run after initViews, because it passes officialProgramRankUserRecyclerView, which
        // is still null before that. A click on a row opens that user's profile through
        // startActivityService.
        officialProgramRankUserRecyclerViewService = new RecyclerViewService<>(getContext(), getActivity(),
                officialProgramRankUserRecyclerView, new OfficialProgramRankUserListAdapter(getContext(), new OfficialProgramRankUserView.OnClickListener() { @Override
            public void onClickUser(OfficialProgramRankUser officialProgramRankUser) {
                startActivityService.userProfileActivity(officialProgramRankUser);
            }
        }));
    }

    @Override
    protected void bindData() {
        // Only the name and thumbnail are known at this point; rank and points arrive later with
        // the response.
        initMyInfo();
    }

    @Override
    protected void loadData() {
        // Only page 1 is requested here, but requestGetOfficialProgramRankUsers passes whatever
        // page it gets to both the API call and addList.
        requestGetOfficialProgramRankUsers(1);
    }

    /**---------------------------------------------------------------------------------------------
     *  Bind view
     *---------------------------------------------------------------------------------------------*/
    private void initMyInfo() {
        // Logged-out users get no header row at all, and the method returns before the user
        // service is touched.
        if (!UserPreference.isLogin(getContext())) {
            myRankView.setVisibility(View.GONE);
            return;
        }
        myRankView.setVisibility(View.VISIBLE);
        BaseUser user = UserService.getInstance(getContext()).getUser();
        // If no user object is available, the row stays visible but its name and thumbnail are not
        // filled.
        if (user == null) {
            return;
        }

        GraphicUtil.setUserThumbImage(getContext(), myThumbImage, user.thumb);
        myNameText.setText(user.name);
    }

    private void initMyRankInfo(OfficialProgramRankUser officialProgramRankUser) {
        // A response without the current user's entry leaves the header as initMyInfo set it.
        if (officialProgramRankUser == null) {
            return;
        }
        // Visibility is set again here, so the row shows whenever the response includes an entry,
        // whatever initMyInfo decided.
        myRankView.setVisibility(View.VISIBLE);
        myRankText.setText(officialProgramRankUser.getRank());
        mySpText.setText(officialProgramRankUser.getSp());
    }

    /**---------------------------------------------------------------------------------------------
     *  Request
     *---------------------------------------------------------------------------------------------*/
    private void requestGetOfficialProgramRankUsers(final int page) {
        // The loading dialog is hidden in onFinished, not in the individual outcome callbacks.
        showLoadingDialog();
        officialProgramApiService.getOfficialProgramRankUsers(officialProgramId, page, 20,
                new OfficialProgramApiService.OnOfficeProgramsApiServiceEvent<OfficialProgramRankUserRoot>() {
                    @Override
                    public void onFailed(String msgErrorCode) {
                        // API failures carry an error code that NikeApiErrorMessage turns into a
                        // message. Network errors instead carry an HTTP status code, which
                        // HttpUtil maps to a message.
                        showToast(NikeApiErrorMessage.getErrorMessage(getContext(), msgErrorCode));
                    }

                    @Override
                    public void onFinished() {
                        hideLoadingDialog();
                    }

                    @Override
                    public void onNetworkError(String httpStatusCode) {
                        showToast(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(httpStatusCode), false));
                    }

                    @Override
                    public void onSuccess(OfficialProgramRankUserRoot officialProgramRankUserRoot) {
                        // The page number captured by this request is reused so that the recycler
                        // service receives each batch with the page it belongs to. The header is
                        // updated after the list.
                        officialProgramRankUserRecyclerViewService.addList(page, officialProgramRankUserRoot.officialProgramRankUserBaseList);

                        initMyRankInfo(officialProgramRankUserRoot.officialProgramRankUser);
                    }
                });
    }

    /**---------------------------------------------------------------------------------------------
     *  OnClick
     *---------------------------------------------------------------------------------------------*/
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_official_program_rank_users_dialog__cancel: {
                // dismissAllowingStateLoss lets the dialog close even after the host's state has
                // been saved, where a plain dismiss would throw.
                dismissAllowingStateLoss();
                break;
            }
        }
    }

    /**---------------------------------------------------------------------------------------------
     *  Tag, Layout R.id
     *---------------------------------------------------------------------------------------------*/
    @Override
    protected String getScreenName() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_official_program_rank_users;
    }

    /**---------------------------------------------------------------------------------------------
     *  Direct value
     *---------------------------------------------------------------------------------------------*/
    public void setOfficialProgramId(String officialProgramId) {
        // Nothing else sets the id, so this has to be called before the dialog is shown.
        this.officialProgramId = officialProgramId;
    }
}

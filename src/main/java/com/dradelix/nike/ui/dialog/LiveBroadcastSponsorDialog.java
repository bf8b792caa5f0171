/*
 * Lists the sponsors of a live broadcast and lets the viewer follow or unfollow each one from its
 * row. The list comes from a LiveBroadcastSponsorService that must be set before showing, since
 * hasValidArguments fails without it and bindData reads its list. A follow tap in
 * LiveBroadcastSponsorListAdapter reaches requestPostFollow, which calls UserRelationApiService
 * with the stream id, stores the returned state on the tapped item and redraws the list, with a
 * loading dialog shown for the length of the request.
 */
package com.dradelix.nike.ui.dialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.relation.IsFollow;
import com.dradelix.nike.data.model.toast.ToastMsg;
import com.dradelix.nike.data.model.user.UserLiveSponsor;
import com.dradelix.nike.network.NikeApiErrorMessage;
import com.dradelix.nike.service.api.UserRelationApiService;
import com.dradelix.nike.service.core.LiveBroadcastSponsorService;
import com.dradelix.nike.service.view.RecyclerViewService;
import com.dradelix.nike.ui.adapter.recyclerview.LiveBroadcastSponsorListAdapter;
import com.dradelix.nike.utils.HttpUtil;

public class LiveBroadcastSponsorDialog extends BaseDialogFragment {
    public final static String TAG = LiveBroadcastSponsorDialog.class.getSimpleName();

    /******************** View ***********************/
    private RecyclerView usersRecyclerView;

    /******************** Service ***********************/
    private RecyclerViewService<UserLiveSponsor> userLiveSponsorRecyclerViewService;
    private LiveBroadcastSponsorService liveBroadcastSponsorService;
    private UserRelationApiService userRelationApiService;

    /******************** Data ***********************/
    private String streamId;

    @Override
    protected boolean hasValidArguments() {
        // Only the sponsor service is required; streamId is passed as it stands, even if it was
        // never set.
        return liveBroadcastSponsorService != null;
    }

    @Override
    protected void prepareData() {

    }

    @Override
    protected void bindData() {
        // Needs initService first, as the RecyclerViewService is created there.
        userLiveSponsorRecyclerViewService.addList(1, liveBroadcastSponsorService.getLiveSponsorList());
    }

    @Override
    protected void initService() {
        // Created here alongside the adapter, whose follow callback uses it.
        userRelationApiService = new UserRelationApiService(getContext(), getActivity());

        userLiveSponsorRecyclerViewService = new RecyclerViewService<>(getContext(), getActivity(), usersRecyclerView, new LiveBroadcastSponsorListAdapter(getContext(), new LiveBroadcastSponsorListAdapter.OnClickListener() {
            @Override
            public void onClickFollow(UserLiveSponsor userLiveSponsor) {
                requestPostFollow(userLiveSponsor);
            }
        }));
    }

    @Override
    protected void initViews(View rootView) {
        usersRecyclerView = rootView.findViewById(R.id.recycler_live_broadcast_sponsor_dialog__users);
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_live_broadcasst_sponsor;
    }

    @Override
    protected String getScreenName() {
        return TAG;
    }

    @Override
    protected void loadData() {

    }

    /******************** Request ***********************/
    private void requestPostFollow(final UserLiveSponsor userLiveSponsor) {
        // A null item does nothing and shows no loading dialog.
        if (userLiveSponsor == null) {
            return;
        }

        showLoadingDialog();
        // Sends the opposite of the current flag, so a followed sponsor is unfollowed and an
        // unfollowed one followed; the local flag stays unchanged until the server answers.
        userRelationApiService.postFollow(userLiveSponsor, streamId, !userLiveSponsor.isFollowing, new UserRelationApiService.OnUserRelationServiceEvent<IsFollow>() {
            @Override
            public void onSuccess(IsFollow isFollow) {
                // The flag is taken from the server's reply rather than toggled locally, and the
                // whole list is redrawn to show it.
                userLiveSponsor.isFollowing = isFollow.isFollowing;

                userLiveSponsorRecyclerViewService.notifyDataSetChanged();
            }

            @Override
            public void onFailed(String errorMessageType) {
                // Server-side failures show a localized message from NikeApiErrorMessage; network
                // errors get a message mapped from the HTTP status by HttpUtil.
                showToast(NikeApiErrorMessage.getErrorMessage(getContext(), errorMessageType));
            }

            @Override
            public void onNetworkError(String errorMessage) {
                showToast(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(errorMessage), false));
            }

            @Override
            public void onFinished() {
                // The loading dialog is hidden here on every outcome that reaches onFinished.
                hideLoadingDialog();
            }
        });
    }

    /******************** Set ***********************/
    public void setLiveBroadcastSponsorService(LiveBroadcastSponsorService liveBroadcastSponsorService) {
        this.liveBroadcastSponsorService = liveBroadcastSponsorService;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }
}

/*
 * Shows a paged list of the viewers of one stream together with total, VIP and unregistered
 * counts, and lets a streamer ban a viewer. loadData asks for page 1, and the RecyclerViewService
 * scroll listener asks for later pages of 20. Each response refreshes the counts and appends its
 * users, while any failure shows a toast and closes the dialog. A ban is confirmed in a yes/no
 * dialog and removes the row only after the server accepts it. The setters must run before the
 * views and services are built, since initViews reads baseUser and initService reads isStreamer.
 */
package com.dradelix.nike.ui.dialog;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.NullData;
import com.dradelix.nike.data.model.live.livestream.LiveStreamSubscribeInfo;
import com.dradelix.nike.data.model.toast.ToastMsg;
import com.dradelix.nike.data.model.user.BaseUser;
import com.dradelix.nike.data.model.user.UserLiveStream;
import com.dradelix.nike.data.preference.UserPreference;
import com.dradelix.nike.network.NikeApiErrorMessage;
import com.dradelix.nike.service.api.LiveBroadcastContentApiService;
import com.dradelix.nike.service.api.LiveStreamContentApiService;
import com.dradelix.nike.service.view.RecyclerViewService;
import com.dradelix.nike.ui.adapter.recyclerview.LiveStreamUserListAdapter;
import com.dradelix.nike.ui.view.LiveStreamUserListView;
import com.dradelix.nike.utils.ContextResUtil;
import com.dradelix.nike.utils.GraphicUtil;
import com.dradelix.nike.utils.HttpUtil;
import com.dradelix.nike.utils.ObjectUtil;
import com.dradelix.nike.utils.StringUtils;

public class LiveStreamUsersDialog extends BaseDialogFragment implements View.OnClickListener {

    public static final String TAG = LiveStreamUsersDialog.class.getSimpleName();

    private RecyclerViewService<UserLiveStream> userLiveStreamRecyclerViewService;
    private LiveStreamContentApiService liveStreamContentApiService;
    private LiveBroadcastContentApiService liveBroadcastContentApiService;

    private View rootView;

    private TextView totalText;
    private TextView vipText;
    private TextView unregisterText;

    private View vipInfoView;
    private RecyclerView userLiveStreamRecyclerView;

    private String streamId;
    private boolean isStreamer;

    private BaseUser baseUser;

    /**
     * Needs a usable activity and a logged-in user; when UserPreference.isLogin returns false, the
     * VIP payment dialog is not opened.
     */
    private void clickedVipInfo() {
        if(isActivityUnavailable()) return;

        if(!UserPreference.isLogin(getContext(), getChildFragmentManager(), null)) return;

        showDialogService.vipPaymentDialog(baseUser, streamId);
    }

    private void initFrame() {
        // Portrait fills the width and takes a fixed height from dimens; landscape takes a fixed
        // width and fills the height. The layout params are changed in place, so a caller that
        // runs after the first layout must also call requestLayout, as onConfigurationChanged
        // does.
        if(ContextResUtil.getOrientation(getContext()) == Configuration.ORIENTATION_PORTRAIT) {
            rootView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            rootView.getLayoutParams().height = GraphicUtil.getDimenPx(getContext(), R.dimen.dialog_live_stream_users__height_portrait);
        } else {
            rootView.getLayoutParams().width = GraphicUtil.getDimenPx(getContext(), R.dimen.dialog_live_stream_users__width_landscape);
            rootView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }

    /**
     * Runs on every successful page, so the counts always show the newest response; the root is
     * made visible here. For example, a total of 42 is shown as "(42)".
     */
    private void intiSubscribeCount(int totalSubscribeCount, int totalVipSubscribeCount, int totalUnregisterSubscribeCount) {
        if(getContext() == null) return;

        rootView.setVisibility(View.VISIBLE);

        totalText.setText("(" + StringUtils.convertToString(totalSubscribeCount) + ")");
        vipText.setText(getString(R.string.str_live_user_list_vip, StringUtils.convertToString(totalVipSubscribeCount)));
        unregisterText.setText(getString(R.string.str_live_user_list_title_unregister, StringUtils.convertToString(totalUnregisterSubscribeCount)));
    }

    /**
     * The synchronized modifier guards only the call that starts the request, because the response
     * arrives later in the callback. The page size of 20 matches the threshold given to
     * addOnScrollListener.
     */
    private synchronized void requestGetLiveStreamUsers(final int nextPage) {
        showLoadingDialog();

        liveStreamContentApiService.getViewers(streamId, nextPage, 20, new LiveStreamContentApiService.OnLiveStreamContentServiceEvent<LiveStreamSubscribeInfo>() {
            @Override
            public void onSuccess(LiveStreamSubscribeInfo liveStreamSubscribeInfo) {
                intiSubscribeCount(liveStreamSubscribeInfo.getTotalViewer(), liveStreamSubscribeInfo.getVipViewers(), liveStreamSubscribeInfo.getUnregister());
                // The page number goes to RecyclerViewService together with the list, so it can
                // tell the first load from an appended page.
                userLiveStreamRecyclerViewService.addList(nextPage, liveStreamSubscribeInfo.getUserLiveStreamList());
            }

            @Override
            public void onFailed(String errorMessage) {
                showToast(NikeApiErrorMessage.getErrorMessage(getContext(), errorMessage));
                // Any failure closes the whole dialog, including one on a later page after earlier
                // pages loaded.
                dismissAllowingStateLoss();
            }

            @Override
            public void onNetworkError(String networkErrorMessage) {
                showToast(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(networkErrorMessage), false));
                dismissAllowingStateLoss();
            }

            @Override
            public void onFinished() {
                hideLoadingDialog();
            }
        });
    }

    /**
     * Failures and network errors are ignored without a message, and the row stays in the list.
     */
    private void requestPostLiveBroadcastUserBan(final UserLiveStream userLiveStream) {
        if(userLiveStream == null) return;

        liveBroadcastContentApiService.postLiveBroadcastUserBan(streamId, userLiveStream.gid, new LiveBroadcastContentApiService.OnLiveBroadcastContentServiceEvent<NullData>() {
            @Override
            public void onSuccess(final NullData nullData) {
                showToast(new ToastMsg(getString(R.string.str_success_msg_block_user), false));
                // The row is removed only after the server confirms the ban, so the list does not
                // drift from the server.
                userLiveStreamRecyclerViewService.remove(userLiveStream);
            }

            @Override
            public void onFailed(String errorMessage) {

            }

            @Override
            public void onNetworkError(String networkErrorMessage) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_live_stream_users;
    }

    @Override
    protected String getScreenName() {
        return TAG;
    }

    @Override
    protected void initViews(View view) {
        rootView = view.findViewById(R.id.container_dialog_live_stream_users__root);
        totalText = view.findViewById(R.id.text_dialog_live_stream_users__total);
        vipText = view.findViewById(R.id.text_dialog_live_stream_users__vip);
        unregisterText = view.findViewById(R.id.text_dialog_live_stream_users__unregister);
        vipInfoView = view.findViewById(R.id.container_dialog_live_stream_users__vip_info);
        userLiveStreamRecyclerView = view.findViewById(R.id.recycler_dialog_live_stream_users__viewer_list);

        // The VIP info row exists only when setBaseUser gave a non-null user before the views were
        // built; setting it later has no effect on the row.
        if(baseUser != null) {
            vipInfoView.setVisibility(View.VISIBLE);
            vipInfoView.setOnClickListener(this);
        } else {
            vipInfoView.setVisibility(View.GONE);
        }

        initFrame();
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void prepareData() {

    }

    @Override
    protected void initService() {
        liveStreamContentApiService = new LiveStreamContentApiService(getContext(), getActivity());
        liveBroadcastContentApiService = new LiveBroadcastContentApiService(getContext(), getActivity());

        // The adapter takes isStreamer at construction, and the recycler view must already be
        // assigned by initViews; a later setStreamer call does not change the adapter.
        userLiveStreamRecyclerViewService = new RecyclerViewService<>(getContext(), getActivity(), userLiveStreamRecyclerView, new LiveStreamUserListAdapter(getContext(), isStreamer, new LiveStreamUserListView.OnClickLiveStreamUserListListener() {
            @Override
            public void onClickBan(final UserLiveStream userLiveStream) {
                if(userLiveStream == null) return;

                // The confirmation keeps one tap from banning a viewer; only yes sends the
                // request.
                showDialogService.yesOrNoDialog(getString(R.string.str_ban), new YesOrNoDialog.OnClickYesOrNoListener() {
                    @Override
                    public void onClickYes() {
                        requestPostLiveBroadcastUserBan(userLiveStream);
                    }

                    @Override
                    public void onClickNo() {

                    }
                });
            }

            @Override
            public void onClickLiveStreamUser(UserLiveStream userLiveStream) {
                if(userLiveStream == null) return;
                startActivityService.userProfileActivity(userLiveStream);
            }
        }));

        // The value 20 matches the page size used in requestGetLiveStreamUsers, so the next page
        // is asked for at the same step.
        userLiveStreamRecyclerViewService.addOnScrollListener(20, new RecyclerViewService.RecyclerViewModuleListener() {
            @Override
            public void onRequestNextPage(int nextPage) {
                requestGetLiveStreamUsers(nextPage);
            }
        });
    }

    @Override
    protected void bindData() {

    }

    @Override
    protected void loadData() {
        // Paging starts at 1, not 0.
        requestGetLiveStreamUsers(1);
    }

    @Override
    protected boolean hasValidArguments() {
        // Only streamId is required; baseUser and isStreamer are optional.
        return ObjectUtil.checkNotNull(streamId);
    }

    @Override
    public void onClick(View view) {
        if(view == null) return;

        if(view.getId() == R.id.container_dialog_live_stream_users__vip_info) {
            clickedVipInfo();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Rotation recomputes the size, and requestLayout is needed because changing the params in
        // place does not trigger a new layout.
        super.onConfigurationChanged(newConfig);
        initFrame();
        rootView.requestLayout();
    }

    public void setBaseUser(BaseUser baseUser) {
        this.baseUser = baseUser;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public void setStreamer(boolean isStreamer) {
        this.isStreamer = isStreamer;
    }
}

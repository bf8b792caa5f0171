/*
 * Shows a gift picker for one live stream with the user's coin balance and a fan gauge, and posts
 * the chosen gift and count to the server. Callers must call setInfo before showing, because
 * hasValidArguments needs both streamId and streamerGid. setLiveStreamGift supplies the gift data
 * that bindData passes to the gem view. loadData fills the fan gauge and refreshes the wallet, and
 * the gem view's count decides whether the send button is selectable. onClickSend runs
 * requestPostGift; on success it stores the returned balance, asks a hosting
 * LiveStreamSubscribeActivity for its gift megaphone, and closes the dialog.
 */
package com.dradelix.nike.ui.dialog;

import android.content.res.Configuration;
import android.view.View;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.billing.ConsumePointResult;
import com.dradelix.nike.data.model.live.livestream.LiveStreamGift;
import com.dradelix.nike.data.model.toast.ToastMsg;
import com.dradelix.nike.data.model.user.UsedCoin;
import com.dradelix.nike.data.model.user.UserWallet;
import com.dradelix.nike.network.NikeApiErrorMessage;
import com.dradelix.nike.service.api.LiveStreamContentApiService;
import com.dradelix.nike.service.singleton.UserService;
import com.dradelix.nike.ui.activity.LiveStreamSubscribeActivity;
import com.dradelix.nike.ui.view.CoinMingSendView;
import com.dradelix.nike.ui.view.LiveStreamFanGaugeView;
import com.dradelix.nike.ui.view.LiveStreamGiftGemView;
import com.dradelix.nike.utils.ContextResUtil;
import com.dradelix.nike.utils.HttpUtil;
import com.dradelix.nike.utils.ObjectUtil;

public class LiveStreamGiftDialog extends BaseDialogFragment implements LiveStreamFanGaugeView.onClickLiveStreamFanGaugeListener, CoinMingSendView.OnClickCoinMingSendListener {

    public static final String TAG = LiveStreamGiftDialog.class.getSimpleName();

    private LiveStreamContentApiService liveStreamContentApiService;

    private LiveStreamFanGaugeView liveStreamFanGaugeView;
    private LiveStreamGiftGemView liveStreamGiftGemView;
    private CoinMingSendView coinMingSendView;

    private LiveStreamGift liveStreamGift;
    private String streamId;
    private String streamerGid;

    private UserService userService;

    /**
     * Gives the gem view the device's current orientation; it does nothing when the fragment has
     * no context, such as when it is detached.
     */
    private void initConfiguration() {
        if(getContext() == null) return;
        liveStreamGiftGemView.setOrientationType(ContextResUtil.getOrientation(getContext()));
    }

    /**
     * The loading overlay shown here is hidden only in onFinished. Failures and network errors are
     * ignored without a message, so the fan gauge keeps whatever it showed before.
     */
    private void requestGetCoinUsed() {
        showLoadingDialog();

        liveStreamContentApiService.getCoinUsed(streamId, new LiveStreamContentApiService.OnLiveStreamContentServiceEvent<UsedCoin>() {
            @Override
            public void onSuccess(UsedCoin usedCoin) {
                liveStreamFanGaugeView.initInfo(usedCoin);
            }

            @Override
            public void onFailed(String errorMessage) {

            }

            @Override
            public void onNetworkError(String networkErrorMessage) {

            }

            @Override
            public void onFinished() {
                hideLoadingDialog();
            }
        });
    }

    /**
     * A null wallet leaves the coin amount that bindData took from the cached value in
     * UserService.
     */
    private void requestGetUserWallet() {
        userService.requestGetUserWallet(true, new UserService.UserWalletListener() {
            @Override
            public void onRefreshUserWallet(UserWallet userWallet) {
                if(userWallet != null) {
                    liveStreamGiftGemView.initMyCoin(userWallet.coin);
                }
            }
        });
    }

    private void requestPostGift() {
        // Stops self-gifting: when the logged-in user's gid equals streamerGid, it shows a toast
        // and sends no request.
        if(ObjectUtil.equals(UserService.getInstance(getContext()).getGid(), streamerGid)) {
            showToast(new ToastMsg(getString(R.string.str_sen_858), false));
            return;
        }

        // A zero or negative count returns with no feedback; onChangeGemCount also leaves the send
        // button unselected in that case.
        if(liveStreamGiftGemView.getCount() <= 0) return;

        showLoadingDialog();

        liveStreamContentApiService.postGift(streamId, liveStreamGiftGemView.getGiftId(), liveStreamGiftGemView.getCount(), new LiveStreamContentApiService.OnLiveStreamContentServiceEvent<ConsumePointResult>() {
            @Override
            public void onSuccess(ConsumePointResult items) {
                showToastFromResource(R.string.str_sen_771, false);
                // Stores the balance returned by the server in UserService so that other screens
                // read the new amount.
                userService.upsertUserWallet(items.getCoin());

                // Any other host activity gets no megaphone and only sees the dialog close.
                if(getActivity() instanceof LiveStreamSubscribeActivity) {
                    ((LiveStreamSubscribeActivity)getActivity()).addGiftMegaPhone();
                }

                // Uses the state-loss variant because this callback can arrive after the host's
                // state has been saved, when a plain dismiss would throw.
                dismissAllowingStateLoss();
            }

            @Override
            public void onFailed(String errorMessage) {
                // getString and the dialog services below need an attached fragment, so a late
                // response after detach is dropped.
                if(!isAdded()) return;

                // Not enough money leads to a yes/no prompt whose yes opens billing; every other
                // server error is shown as a toast.
                if(NikeApiErrorMessage.isNotEnoughMoney(errorMessage)) {
                    showDialogService.yesOrNoDialog(getString(R.string.str_sen_757), new YesOrNoDialog.OnClickYesOrNoListener() {
                        @Override
                        public void onClickYes() {
                            startActivityService.billingActivity();
                        }

                        @Override
                        public void onClickNo() {

                        }
                    });
                } else {
                    showToast(NikeApiErrorMessage.getErrorMessage(getContext(), errorMessage));
                }
            }

            @Override
            public void onNetworkError(String networkErrorMessage) {
                showToast(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(networkErrorMessage), false));
            }

            @Override
            public void onFinished() {
                hideLoadingDialog();
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_live_stream_gift;
    }

    @Override
    protected String getScreenName() {
        return TAG;
    }

    @Override
    protected void initViews(View view) {
        liveStreamFanGaugeView = view.findViewById(R.id.view_live_stream_gift_dialog__fan_gauge);
        liveStreamGiftGemView = view.findViewById(R.id.view_live_stream_gift_dialog__gem);
        coinMingSendView = view.findViewById(R.id.view_live_stream_gift_dialog__coin_ming_send);

        initConfiguration();
    }

    @Override
    protected void initListeners() {
        liveStreamFanGaugeView.setClickListener(this);
        coinMingSendView.setClickListener(this);
        liveStreamGiftGemView.setOnEventListener(new LiveStreamGiftGemView.OnEventListener() {
            @Override
            public void onChangeGemCount(int count) {
                // Send is selectable only while at least one gem is chosen, so a count of 0
                // disables it.
                coinMingSendView.setSelectSend(count > 0);
            }
        });
    }

    @Override
    protected void prepareData() {

    }

    @Override
    protected void initService() {
        userService = UserService.getInstance(getContext());
        liveStreamContentApiService = new LiveStreamContentApiService(getContext(), getActivity());
    }

    @Override
    protected void bindData() {
        liveStreamGiftGemView.initInfo(liveStreamGift);
        liveStreamGiftGemView.initMyCoin(userService.getUserCoin());
    }

    @Override
    protected void loadData() {
        requestGetCoinUsed();
        requestGetUserWallet();
    }

    @Override
    protected boolean hasValidArguments() {
        // Both ids are required: streamId addresses every request, and streamerGid is needed for
        // the self-gifting check.
        return (ObjectUtil.checkNotNull(streamId) && ObjectUtil.checkNotNull(streamerGid));
    }

    @Override
    public void onClickFanGaugeDetail() {
        showDialogService.howToFanDialog(streamId);
    }

    @Override
    public void onClickCharge() {
        startActivityService.billingActivity();
    }

    @Override
    public void onClickSend() {
        requestPostGift();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Passes the new orientation straight through, rather than reading the context again as
        // initConfiguration does.
        liveStreamGiftGemView.setOrientationType(newConfig.orientation);
    }

    /**
     * Must be called before the dialog is shown, or hasValidArguments fails.
     */
    public void setInfo(String streamId, String streamerGid) {
        this.streamId = streamId;
        this.streamerGid = streamerGid;
    }

    public void setLiveStreamGift(LiveStreamGift liveStreamGift) {
        this.liveStreamGift = liveStreamGift;
    }
}

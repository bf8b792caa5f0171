/*
 * Shows a VIP purchase offer for a given user and buys it on confirmation, using
 * InventoryApiService for both steps. The caller supplies the user and stream id through
 * initVipPayment(BaseUser, String). hasValidArguments requires a user with a gid and also forces
 * portrait orientation. loadData fetches the offer, and initVipPayment(VipPayment) fills in the
 * name, thumbnail, period, price and benefit list and reveals the content. The submit text asks
 * for confirmation; requestPostVip then buys VIP, refreshes the host activity and wallet, and
 * updates the period display without closing the dialog.
 */
package com.dradelix.nike.ui.dialog;

import android.content.pm.ActivityInfo;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.toast.ToastMsg;
import com.dradelix.nike.data.model.user.BaseUser;
import com.dradelix.nike.data.model.vip.VipBought;
import com.dradelix.nike.data.model.vip.VipPayment;
import com.dradelix.nike.data.preference.LiveStreamTooltipPreference;
import com.dradelix.nike.network.NikeApiErrorMessage;
import com.dradelix.nike.service.api.InventoryApiService;
import com.dradelix.nike.service.singleton.UserService;
import com.dradelix.nike.ui.activity.LiveStreamSubscribeActivity;
import com.dradelix.nike.ui.activity.UserProfileActivity;
import com.dradelix.nike.utils.DeviceUtil;
import com.dradelix.nike.utils.GraphicUtil;
import com.dradelix.nike.utils.HttpUtil;
import com.dradelix.nike.utils.ObjectUtil;
import com.dradelix.nike.utils.ResourceUtil;
import com.dradelix.nike.utils.StringUtils;

public class VipPaymentDialog extends BaseDialogFragment implements View.OnClickListener
{
    public static final String TAG = VipPaymentDialog.class.getSimpleName();

    private BaseUser baseUser;
    /**
     * Passed unchanged to postVipPay together with the user's gid.
     */
    private String streamId;

    private View contentRootView;
    private TextView nameText;
    private View thumbView;
    private ImageView thumbImage;
    private ImageView checkImage;
    private TextView periodText;
    private TextView priceText;
    private TextView contentText;
    private TextView submitText;

    private InventoryApiService inventoryApiService;

    @Override
    protected void initService()
    {
        inventoryApiService = new InventoryApiService(getContext(), getActivity());
    }

    @Override
    protected void initListeners() {}

    @Override
    protected void loadData()
    {
        // A failed fetch closes the dialog, since there is then no offer to show.
        requestGetVipPayment();
    }

    @Override
    protected boolean hasValidArguments()
    {
        // Both requests send baseUser.gid, so a missing user or gid stops the dialog before any
        // call is made.
        if(baseUser == null || !ObjectUtil.checkNotNull(baseUser.gid))
            return false;

        // A side effect of validation: the host activity, when one is attached, is locked to
        // portrait.
        if(getActivity() != null)
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        return true;
    }

    @Override
    public void onClick(View v)
    {
        if(v == null)
            return;

        switch(v.getId())
        {
            case R.id.text_vip_payment_dialog__submit:
                // The purchase runs only after the user confirms in the yes/no dialog; choosing no
                // does nothing.
                showDialogService.yesOrNoDialog(getString(R.string.str_buy_vip_yes_or_no_title), new YesOrNoDialog.OnClickYesOrNoListener()
                {
                    @Override
                    public void onClickYes()
                    {
                        requestPostVip();
                    }

                    @Override
                    public void onClickNo()
                    {
                    }
                });
                break;
        }
    }

    @Override
    protected int getLayoutResId()
    {
        return R.layout.dialog_vip_payment;
    }

    @Override
    protected void initViews(View rootView)
    {
        contentRootView = rootView.findViewById(R.id.container_vip_payment_dialog__content_root);
        nameText = (TextView) rootView.findViewById(R.id.text_vip_payment_dialog__name);
        thumbView = rootView.findViewById(R.id.container_vip_payment_dialog__thumb);
        thumbImage = (ImageView) rootView.findViewById(R.id.image_vip_payment_dialog__thumb);
        checkImage = (ImageView) rootView.findViewById(R.id.image_vip_payment_dialog__check);
        periodText = (TextView) rootView.findViewById(R.id.text_vip_payment_dialog__period);
        priceText = (TextView) rootView.findViewById(R.id.text_vip_payment_dialog__price);
        contentText = (TextView) rootView.findViewById(R.id.text_vip_payment_dialog__content);
        submitText = (TextView) rootView.findViewById(R.id.text_vip_payment_dialog__submit);
        // Submit's listener is attached here, which is why initListeners has nothing to add.
        submitText.setOnClickListener(this);

        // The thumbnail height is set from the screen width before any data arrives.
        initHeight();
    }

    //--------------------------------------------------------------------------------
    // Setter
    //--------------------------------------------------------------------------------
    public void initVipPayment(BaseUser baseUser, String streamId)
    {
        this.baseUser = baseUser;
        this.streamId = streamId;
    }

    //--------------------------------------------------------------------------------
    // Get VIP payment information
    //--------------------------------------------------------------------------------
    private void requestGetVipPayment()
    {
        showLoadingDialog();

        inventoryApiService.getVipPayment(baseUser.gid,
                new InventoryApiService.OnInventoryServiceEvent<VipPayment>() {
                    @Override
                    public void onSuccess(VipPayment vipPayment) {
                        // The result goes to the private overload initVipPayment(VipPayment), not
                        // to the public setter of the same name.
                        initVipPayment(vipPayment);
                    }

                    @Override
                    public void onFailed(String errorCode) {
                        // Unlike purchase errors, fetch errors close the dialog after showing the
                        // toast.
                        showToast(NikeApiErrorMessage.getErrorMessage(getContext(), errorCode));
                        dismissAllowingStateLoss();
                    }

                    @Override
                    public void onNetworkError(String errorCode) {
                        showToast(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(errorCode), false));
                        dismissAllowingStateLoss();
                    }

                    @Override
                    public void onFinished() {
                        hideLoadingDialog();
                    }
                });
    }

    //--------------------------------------------------------------------------------
    // Update UI
    //--------------------------------------------------------------------------------
    private void initVipPayment(VipPayment vipPayment)
    {
        // Skips the update when the fragment is detached or no offer came back; the content root
        // then stays as it was.
        if(getContext() == null || vipPayment == null)
            return;

        contentRootView.setVisibility(View.VISIBLE);

        if(vipPayment.user != null)
        {
            nameText.setText(vipPayment.user.name);

            // user thumb
            GraphicUtil.setSquareCenterCropImage(getContext(),
                    thumbImage,
                    vipPayment.user.thumb,
                    R.dimen.dialog_vip_payment__thumb_corner);
        }

        // Remaining VIP days; stays 0 when vipInfo is missing.
        int vipDay = 0;

        if(vipPayment.vipInfo != null)
            vipDay = vipPayment.vipInfo.getDDay();

        checkImage.setSelected(vipDay > 0);
        periodText.setSelected(vipDay > 0);

        // An active VIP with 12 days left shows " +12 Days". With no days left but a 7-day offer,
        // it shows " 7 Days". If both values are 0 or less, it falls back to " 30 Days". The check
        // image and period text are selected only in the first case.
        if(vipDay > 0)
            periodText.setText(" +" + vipDay + " Days");
        else if(vipPayment.day > 0)
            periodText.setText(" " + vipPayment.day + " Days");
        else
            periodText.setText(" 30 Days");

        priceText.setText(StringUtils.convertNumToStringOfThousand(vipPayment.price));

        // Builds one "- item" line per benefit, so ["A", "B"] becomes "- A\n- B\n"; when
        // ObjectUtil.checkNotNull rejects the list, the text is empty.
        String benefit = "";

        if(ObjectUtil.checkNotNull(vipPayment.benefitList))
        {
            for(String b : vipPayment.benefitList)
                benefit += "- " + b + "\n";
        }

        contentText.setText(benefit);

        // Must run after setText so that the line-count check sees the new benefit text.
        autoScrollContentText();

        // The button label reads "extension" when isVip reports an existing VIP, and "purchase"
        // otherwise.
        submitText.setText(getString(vipPayment.isVip() ? R.string.str_vip_extension : R.string.str_vip_purchase));
    }

    //--------------------------------------------------------------------------------
    // Update Thumb Height
    //--------------------------------------------------------------------------------
    private void initHeight()
    {
        // Subtracts the padding on both sides from the screen width, then passes the remaining
        // width and the reference sizes 328 and 204 to GraphicUtil.getFrameHeightRatio to get the
        // thumbnail height.
        final int PADDING_HORIZONTAL = GraphicUtil.getDimenPx(getContext(), R.dimen.dialog_vip_payment__frame_padding_horizontal) * 2;
        final int THUMB_HEIGHT = GraphicUtil.getFrameHeightRatio(DeviceUtil.getScreenWidth(getContext()) - PADDING_HORIZONTAL, 328f, 204f);

        thumbView.getLayoutParams().height = THUMB_HEIGHT;
    }

    //--------------------------------------------------------------------------------
    // Auto Vertical Scroll
    //--------------------------------------------------------------------------------
    private void autoScrollContentText()
    {
        // Set max lines of contentText
        int maxLimitLinesOfVipInfo = ResourceUtil.getResInteger(getContext(), R.integer.integer_lines_max_vip_payment_info);
        // Scrolling is switched on first, so long text can scroll within the line limit.
        contentText.setMaxLines(maxLimitLinesOfVipInfo);
        contentText.setScrollbarFadingEnabled(false);
        contentText.setMovementMethod(new ScrollingMovementMethod());

        // getLayout is null until the TextView has been laid out; in that case scrolling stays
        // switched on.
        if(contentText.getLayout() != null)
        {
            // Check vertical scroll mode
            if(contentText.getLayout().getLineCount() <= maxLimitLinesOfVipInfo)
            {
                // Text that fits within the limit gets a fading scrollbar and no movement method,
                // so it does not scroll.
                contentText.setScrollbarFadingEnabled(true);
                contentText.setMovementMethod(null);
            }
        }
    }

    //--------------------------------------------------------------------------------
    // Reset Vip Period
    //--------------------------------------------------------------------------------
    private void resetVipPeriod(int vipDay)
    {
        // Refreshes the period after a purchase from the new day count. A count of 30 shows "+30
        // Days" with the extension label; 0 or less hides the period text and shows the purchase
        // label.
        if(getContext() == null)
            return;

        // reset day
        checkImage.setSelected(vipDay > 0);
        periodText.setSelected(vipDay > 0);
        periodText.setVisibility(vipDay > 0 ? View.VISIBLE : View.GONE);
        periodText.setText("+" + vipDay + " Days");
        submitText.setText(getString(vipDay > 0 ? R.string.str_vip_extension : R.string.str_vip_purchase));
    }

    //--------------------------------------------------------------------------------
    // Buy VIP
    //--------------------------------------------------------------------------------
    public void requestPostVip()
    {
        showLoadingDialog();

        inventoryApiService.postVipPay(baseUser.gid, streamId, new InventoryApiService.OnInventoryServiceEvent<VipBought>()
        {
            @Override
            public void onSuccess(VipBought vipBought)
            {
                // The dialog stays open on success; only its period and label change, through
                // resetVipPeriod.
                showToastFromResource(R.string.str_vip_registered_ok, false);

                // The megaphone count goes only to a LiveStreamSubscribeActivity host, and the VIP
                // flag only to a UserProfileActivity host; other hosts are skipped.
                setMegaphone(vipBought.megaphoneCount);
                setUserProfileVipFlag();

                LiveStreamTooltipPreference.addCallVip(getContext());

                // Refreshes the wallet through the UserService singleton, with no callback.
                UserService.getInstance(getContext()).requestGetUserWallet(true, null);

                resetVipPeriod(vipBought.getDDay());
            }

            @Override
            public void onFailed(String errorCode)
            {
                // An insufficient-funds error offers the billing screen through a yes/no dialog;
                // any other error only shows a toast. In both cases the dialog stays open.
                if(NikeApiErrorMessage.isNotEnoughMoney(errorCode))
                {
                    showDialogService.yesOrNoDialog(getString(R.string.str_sen_757), new YesOrNoDialog.OnClickYesOrNoListener()
                    {
                        @Override
                        public void onClickYes()
                        {
                            startActivityService.billingActivity();
                        }

                        @Override
                        public void onClickNo()
                        {
                        }
                    });
                }
                else
                {
                    showToast(NikeApiErrorMessage.getErrorMessage(getContext(), errorCode));
                }
            }

            @Override
            public void onNetworkError(String errorCode)
            {
                showToast(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(errorCode), false));
            }

            @Override
            public void onFinished()
            {
            // Hides the loading dialog shown at the start, after either success or failure.
            hideLoadingDialog();
            }
        });
    }

    //--------------------------------------------------------------------------------
    // VIP Logic
    //--------------------------------------------------------------------------------
    private void setMegaphone(int megaphone)
    {
        if(getActivity() instanceof LiveStreamSubscribeActivity)
            ((LiveStreamSubscribeActivity) getActivity()).setMegaphone(megaphone);
    }

    private void setUserProfileVipFlag()
    {
        if(getActivity() instanceof UserProfileActivity)
            ((UserProfileActivity) getActivity()).initVip();
    }

    //--------------------------------------------------------------------------------
    // Super
    //--------------------------------------------------------------------------------
    @Override
    protected void prepareData()
    {
    }

    @Override
    protected void bindData()
    {
    }

    @Override
    protected String getScreenName()
    {
        return null;
    }
}

/*
 * Shows the user's VIP membership card: background picture, name, remaining days and expiry date.
 * initInfo fills the card and stores the Vip, which the name and extension taps then pass to
 * OnClickVipMyCardListener. The selected state of several child views is switched by whether the
 * remaining day count is positive, so the layout's state drawables can style active and expired
 * cards differently.
 */
package com.dradelix.nike.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.vip.Vip;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.utils.GraphicUtil;
import com.dradelix.nike.utils.TimeUtil;

public class VipMyCardView extends BaseView
        implements View.OnClickListener {
    public final static String TAG = VipMyCardView.class.getSimpleName();

    private View rootView;
    private ImageView bgImage;
    private ImageView flagImage;
    private TextView nameText;

    private TextView dDayText;
    private TextView expireText;
    private TextView extensionText;

    private OnClickVipMyCardListener listener;
    /**
     * Kept from the last non-null initInfo call; it is null before that, and taps then pass null
     * to the listener.
     */
    private Vip vip;

    public VipMyCardView(Context context) {
        super(context);
    }

    public VipMyCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VipMyCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_vip_my_card;
    }

    @Override
    protected void findViews() {
        rootView = findViewById(R.id.container_vip_my_card_view__root);
        bgImage = (ImageView) findViewById(R.id.image_vip_my_card_view__bg);
        flagImage = (ImageView) findViewById(R.id.image_vip_my_card_view__flag);
        nameText = (TextView) findViewById(R.id.text_vip_my_card_view__name);
        dDayText = (TextView) findViewById(R.id.text_vip_my_card_view__d_day);
        expireText = (TextView) findViewById(R.id.text_vip_my_card_view__expire);
        extensionText = (TextView) findViewById(R.id.text_vip_my_card_view__extension);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListeners() {
        nameText.setOnClickListener(this);
        extensionText.setOnClickListener(this);
    }

    @Override
    protected String getName() {
        return TAG;
    }

    /**
     * A null vip returns at once and leaves the previous card content and stored vip unchanged.
     */
    public void initInfo(Vip vip) {
        if(vip == null) {
            return;
        }

        this.vip = vip;

        // Without a user, the background is still loaded with a null address so a previous picture
        // is replaced, while the name text keeps whatever it held.
        if(vip.user != null) {
            GraphicUtil.setSquareCenterCropImage(getContext(), bgImage, vip.user.thumb, R.dimen.view_vip_my_card__frame_corner);

            nameText.setText(vip.user.name);
        }else {
            GraphicUtil.setSquareCenterCropImage(getContext(), bgImage, null, R.dimen.view_vip_my_card__frame_corner);
        }

        int dDay = vip.getDDay();

        if(DConfig.isDebugMode()) {
            DLog.d(TAG, "alex= " + dDay);
        }

        // A positive dDay marks the card as active; zero or below marks it as expired, and only
        // then is the extension text selected.
        flagImage.setSelected(dDay > 0);
        nameText.setSelected(dDay > 0);

        dDayText.setSelected(dDay > 0);
        extensionText.setSelected(dDay <= 0);

        // For example, dDay 3 shows "D-3", while dDay 0 or negative shows the expired string.
        if(dDay > 0) {
            dDayText.setText("D-" + dDay);
        }else {
            dDayText.setText(getContext().getString(R.string.str_expired));
        }

        // The expiry label and the end date are joined by one space, and the date is formatted for
        // the device locale.
        expireText.setText(getContext().getString(R.string.str_expire_date) + " " + TimeUtil.dateToStringLocaleFormat(vip.getEndedAt(), true));
    }

    /**
     * Only changes the layout parameters of the root container; it needs findViews to have run.
     */
    public void initRootHeight(int height) {
        rootView.getLayoutParams().height = height;
    }

    public void setClickListener(OnClickVipMyCardListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if(v == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.text_vip_my_card_view__name:
                if(listener != null) {
                    listener.onClickName(vip);
                }
                break;

            case R.id.text_vip_my_card_view__extension:
                if(listener != null) {
                    listener.onClickVipExtension(vip);
                }
                break;

            default:
                break;
        }
    }

    public interface OnClickVipMyCardListener {
        void onClickName(Vip vip);
        void onClickVipExtension(Vip vip);
    }
}

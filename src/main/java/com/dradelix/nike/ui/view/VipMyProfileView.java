/*
 * Shows the current user's thumbnail and name with a VIP count summary. setVipCount switches the
 * flag, count and caption between the has and has-not states. Taps on either the thumbnail or the
 * name are reported as a single onClickedMy event.
 */
package com.dradelix.nike.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dradelix.nike.R;
import com.dradelix.nike.utils.GraphicUtil;
import com.dradelix.nike.utils.StringUtils;

public class VipMyProfileView extends BaseView
        implements View.OnClickListener {
    public final static String TAG = VipMyProfileView.class.getSimpleName();

    private ImageView thumbImage;
    private TextView nameText;

    private ImageView vipFlagImage;
    private TextView vipCountText;
    private TextView vipContentText;

    private OnClickVipMyProfileListener listener;

    public VipMyProfileView(Context context) {
        super(context);
    }

    public VipMyProfileView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VipMyProfileView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_vip_my_profile;
    }

    @Override
    protected void findViews() {
        thumbImage = (ImageView) findViewById(R.id.image_vip_my_profile_view__thumb);
        nameText = (TextView) findViewById(R.id.text_vip_my_profile_view__name);

        vipFlagImage = (ImageView) findViewById(R.id.image_vip_my_profile_view__flag);
        vipCountText = (TextView) findViewById(R.id.text_vip_my_profile_view__count);
        vipContentText = (TextView) findViewById(R.id.text_vip_my_profile_view__content);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListeners() {
        thumbImage.setOnClickListener(this);
        nameText.setOnClickListener(this);
    }

    @Override
    protected String getName() {
        return TAG;
    }

    public void initUserInfo(String thumbUrl, String name) {
        // Image loading and its placeholder handling are left to GraphicUtil.setUserThumbImage;
        // the name is set as given.
        GraphicUtil.setUserThumbImage(getContext(), thumbImage, thumbUrl);

        nameText.setText(name);
    }

    /**
     * Any count above zero selects the flag, shows the formatted count and the has caption; zero
     * or a negative count hides the count text and shows the has-not caption. For example, 0 hides
     * the number, while 1200 is shown after StringUtils.convertNumToStringOfThousand formats it.
     */
    public void setVipCount(int count) {
        vipFlagImage.setSelected((count > 0));

        vipCountText.setVisibility((count > 0) ? View.VISIBLE : View.GONE);

        if(count > 0) {
            vipCountText.setText(StringUtils.convertNumToStringOfThousand(count));
            vipContentText.setText(getContext().getString(R.string.str_vip_has));
        }else {
            vipContentText.setText(getContext().getString(R.string.str_vip_not_has));
        }
    }

    public void setClickListener(OnClickVipMyProfileListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if(v == null) {
            return;
        }

        switch (v.getId()) {
            // Both the name and the thumbnail fall through to the same event.
            case R.id.text_vip_my_profile_view__name:
            case R.id.image_vip_my_profile_view__thumb:
                if(listener != null) {
                    listener.onClickedMy();
                }
                break;

            default:
                break;
        }
    }

    public interface OnClickVipMyProfileListener {
        void onClickedMy();
    }
}

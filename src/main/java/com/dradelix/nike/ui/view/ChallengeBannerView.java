/*
 * Shows a challenge banner made of an image and a title. The image height is fixed from the screen
 * width in initData. initHeight reads mainImage, so findViews must have filled the fields before
 * initData runs. initInfo then loads the image URL and sets the title text.
 */
package com.dradelix.nike.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dradelix.nike.R;
import com.dradelix.nike.utils.DeviceUtil;
import com.dradelix.nike.utils.GraphicUtil;

public class ChallengeBannerView extends BaseView {

    public static final String TAG = ChallengeBannerView.class.getSimpleName();

    @Override
    protected int getLayoutId() {
        return R.layout.view_challenge_banner;
    }

    private ImageView mainImage;
    private TextView titleText;

    @Override
    protected void findViews() {
        mainImage = (ImageView) findViewById(R.id.image_challenge_banner_view__main);
        titleText = (TextView) findViewById(R.id.text_challenge_banner_view__title);
    }

    /**
     * Width is the screen width minus the horizontal frame margin on both sides, so a 1080 px
     * screen with a 16 px margin gives 1048. The image height is then derived from that width,
     * with 16 and 9 as the ratio terms.
     */
    private void initHeight() {
        int w = DeviceUtil.getScreenWidth(getContext()) - GraphicUtil.getDimenPx(getContext(), R.dimen.view_challenge_banner__frame_margin_horizontal) * 2;
        mainImage.getLayoutParams().height = GraphicUtil.getFrameHeightRatio(w, 16f, 9f);
    }

    @Override
    protected void initData() {
        initHeight();
    }

    @Override
    protected void setListeners() {
    }

    @Override
    protected String getName() {
        return TAG;
    }

    public void initInfo(String imageUrl, String title) {
        // The image is loaded with center crop through GraphicUtil, and the title is set as given.
        GraphicUtil.setSquareCenterCropImage(getContext(), mainImage, imageUrl);
        titleText.setText(title);
    }

    public ChallengeBannerView(Context context) {
        super(context);
    }

    public ChallengeBannerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChallengeBannerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

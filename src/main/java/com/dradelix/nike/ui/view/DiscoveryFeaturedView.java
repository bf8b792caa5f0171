/*
 * A featured hashtag card showing a square thumbnail, a "#"-prefixed tag title, and a description
 * whose expansion is handled by a MoreBtnView. initData sizes the thumbnail to the screen width
 * and hands the description TextView to the more-button view. As a result, initInfo later only
 * fills in content and asks the more-button view to set itself up.
 */
package com.dradelix.nike.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.contents.hashtag.popular.HashTagPop;
import com.dradelix.nike.utils.DeviceUtil;
import com.dradelix.nike.utils.GraphicUtil;

public class DiscoveryFeaturedView extends BaseView {
    public static final String TAG = DiscoveryFeaturedView.class.getSimpleName();

    private ImageView thumbImage;
    private TextView titleText;
    private TextView contentText;
    private MoreBtnView moreBtnView;

    public DiscoveryFeaturedView(Context context) {
        super(context);
    }

    public DiscoveryFeaturedView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DiscoveryFeaturedView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Scales the thumbnail in proportion to the screen: size = screenWidth * frame / standard
     * width, applied to both sides to keep it square. For example, a 1000 px screen with a 100 px
     * frame and a 360 px standard width gives 1000 * 100 / 360 = 277.7, truncated to 277. The
     * guard skips resizing when the standard width resolves to zero or less.
     */
    private void intiHeight() {
        int targetWidth = GraphicUtil.getDimenPx(getContext(), R.dimen.view_discovery_featured__thumb_width_standard);
        int targetFrame = GraphicUtil.getDimenPx(getContext(), R.dimen.view_discovery_featured__thumb_frame_min);

        int screenWidth = DeviceUtil.getScreenWidth(getContext());
        if (targetWidth > 0) {
            int size = (int)((float)(screenWidth * targetFrame) / targetWidth);
            thumbImage.getLayoutParams().width = size;
            thumbImage.getLayoutParams().height = size;
        }
    }

    @Override
    protected void initData() {
        intiHeight();
        moreBtnView.setContentText(contentText);
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_discovery_featured;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void findViews() {
        thumbImage = findViewById(R.id.image_discovery_featured_view__thumb);
        titleText = findViewById(R.id.text_discovery_featured_view__title);
        contentText = findViewById(R.id.text_discovery_featured_view__content);
        moreBtnView = findViewById(R.id.view_discovery_featured_view__more);
    }

    @Override
    protected String getName() {
        return TAG;
    }

    public void initInfo(HashTagPop hashTagPop) {
        // A null item returns early and leaves the previous content in place.
        if (hashTagPop == null) {
            return;
        }

        GraphicUtil.setSquareCenterCropImage(getContext(), thumbImage, hashTagPop.thumb, R.dimen.view_discovery_featured__thumb_corner);
        titleText.setText("#" + hashTagPop.tag);
        contentText.setText(hashTagPop.desc);
        moreBtnView.onEnableMoreBtn(R.integer.integer_lines_min_text_scroll);
    }
}

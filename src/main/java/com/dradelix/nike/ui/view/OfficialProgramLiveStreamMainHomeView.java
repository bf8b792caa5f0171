/*
 * Home-screen card for a program live stream that shows a fixed image, the live title and the
 * start time. initData sizes the root to a frame derived from the screen width minus the side
 * margins, and initInfo fills the texts. There are no listeners, and nothing from the data is
 * stored.
 */
package com.dradelix.nike.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.official.OfficialProgramLive;
import com.dradelix.nike.utils.DeviceUtil;
import com.dradelix.nike.utils.GraphicUtil;

/**
 * 主媒體的節目直播點播。
 */
public class OfficialProgramLiveStreamMainHomeView extends BaseView {

    public static final String TAG = OfficialProgramLiveStreamMainHomeView.class.getSimpleName();

    private View rootView;
    private ImageView thumbImage;
    private TextView titleText;
    private TextView timeText;

    public OfficialProgramLiveStreamMainHomeView(Context context) {
        super(context);
    }

    public OfficialProgramLiveStreamMainHomeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OfficialProgramLiveStreamMainHomeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_official_program_live_stream_main_home;
    }

    @Override
    protected void initData() {
        initHeight();
    }

    private void initHeight() {
        //裝置目前寬度扣除左右邊距
        int containerWidth = DeviceUtil.getScreenWidth(getContext()) -
                        (GraphicUtil.getDimenPx(getContext(), R.dimen.view_official_prgram_main_home__frame_margin_horizontal) * 2);
        int frameHeight = GraphicUtil.getFrameHeightRatio(containerWidth, 16.0F, 9.0F);
        // Relies on findViews having set rootView before initData runs.
        rootView.getLayoutParams().height = frameHeight;
    }

    @Override
    protected void findViews() {
        rootView = findViewById(R.id.container_official_program_live_stream_main_home_view__root);
        thumbImage = (ImageView) findViewById(R.id.image_official_program_live_stream_main_home_view__thumb);
        titleText = (TextView) findViewById(R.id.text_official_program_live_stream_main_home_view__title);
        timeText = (TextView) findViewById(R.id.text_official_program_live_stream_main_home_view__time);
    }

    @Override
    protected void setListeners() {

    }

    public void initInfo(OfficialProgramLive officialProgramLive){
        // A null item leaves the previous content in place.
        if(officialProgramLive == null){
            return;
        }

        //背景圖與圓角。
        GraphicUtil.setSquareCenterCropImage(getContext(), thumbImage,R.drawable.img_quiz_stream, R.dimen.view_official_prgram_main_home__corner);
        titleText.setText(officialProgramLive.getTitle());
        timeText.setText(officialProgramLive.getStartTime(getContext()));
    }

    @Override
    protected String getName() {
        return TAG;
    }
}

/*
 * Shows a program's detail header: a horizontal thumbnail in a container sized from the screen
 * width, a vertical thumbnail with rounded corners, the title, an optional detail text and a
 * tappable rank area. initData sizes the horizontal container, and initInfo fills the content from
 * an OfficialProgram. A tap on the rank container goes to the listener set through setListener.
 * The program is not kept, so the rank callback carries no data.
 */
package com.dradelix.nike.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.official.OfficialProgram;
import com.dradelix.nike.utils.DeviceUtil;
import com.dradelix.nike.utils.GraphicUtil;
import com.dradelix.nike.utils.ObjectUtil;

/**
 * 節目類型詳細-資訊。
 */
public class OfficialProgramDetailInfoView extends BaseView implements View.OnClickListener{

    public static final String TAG = OfficialProgramDetailInfoView.class.getSimpleName();

    public interface OnClickOfficialProgramDetailInfoListener{
        void onClickedRank();
    }

    private OnClickOfficialProgramDetailInfoListener listener;

    //水平的圖。
    private View horizontalImageView;
    private ImageView horizontalImage;

    //垂的圖。
    private ImageView verticalImage;
    //標題。
    private TextView titleText;
    //排名。
    private View rankView;
    //詳細資訊。
    private View detailView;
    private TextView detailText;

    public OfficialProgramDetailInfoView(Context context) {
        super(context);
    }

    public OfficialProgramDetailInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OfficialProgramDetailInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_official_program_detail_info;
    }

    @Override
    protected void initData() {
        initHeight();
    }

    /**
     * Passes the full screen width and the ratio values 16 and 9 to getFrameHeightRatio. It relies
     * on findViews having already set horizontalImageView; before that the field is null.
     */
    private void initHeight() {

        //裝置目前寬度
        int deviceWidth = DeviceUtil.getScreenWidth(getContext());
        int frameHeight = GraphicUtil.getFrameHeightRatio(deviceWidth, 16.0F, 9.0F);
        horizontalImageView.getLayoutParams().height = frameHeight;
    }


    @Override
    protected void findViews() {
        horizontalImageView = findViewById(R.id.container_official_program_detail_info_view__horizontal);
        horizontalImage = (ImageView) findViewById(R.id.image_official_program_detail_info_view__horizontal);
        verticalImage = (ImageView) findViewById(R.id.image_official_program_detail_info_view__vertical);
        titleText = (TextView) findViewById(R.id.text_official_program_detail_info_view__title);
        rankView = findViewById(R.id.container_official_program_detail_info_view__rank);
        detailView = findViewById(R.id.container_official_program_detail_info_view__detail);
        detailText = (TextView) findViewById(R.id.text_official_program_detail_info_view__detail);
    }

    @Override
    protected void setListeners() {
        rankView.setOnClickListener(this);
    }

    /**
     * A null program leaves the previous content in place. The horizontal image is loaded without
     * a corner resource, while the vertical one gets the vertical corner dimension.
     */
    public void initInfo(OfficialProgram program){
        if(program == null){
            return;
        }

        GraphicUtil.setSquareCenterCropImage(getContext(),horizontalImage,program.horizontalThumb);
        GraphicUtil.setSquareCenterCropImage(getContext(),verticalImage,program.verticalThumb, R.dimen.view_official_program_detail_info__image_vertical_corner);

        titleText.setText(program.title);

        // The detail container is shown only when ObjectUtil.checkNotNull accepts the detail. The
        // text is set in both cases, so a hidden block still holds the latest value.
        detailView.setVisibility(ObjectUtil.checkNotNull(program.detail) ? View.VISIBLE : View.GONE);
        detailText.setText(program.detail);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.container_official_program_detail_info_view__rank:
                onClickRank();
                break;
        }
    }

    /**
     * 更多列表按鈕。
     */
    private void onClickRank() {

        // With no listener set, the tap does nothing.
        if(listener != null){
            listener.onClickedRank();
        }
    }

    public void setListener(OnClickOfficialProgramDetailInfoListener listener) {
        this.listener = listener;
    }


    @Override
    protected String getName() {
        return TAG;
    }
}

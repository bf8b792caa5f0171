/*
 * Small program tile that shows a rounded background thumbnail and the title of an
 * OfficialProgram. It has no listeners and keeps no state besides its two views.
 */
package com.dradelix.nike.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.official.OfficialProgram;
import com.dradelix.nike.utils.GraphicUtil;

/**
 * 節目類型列表-小版本。
 */
public class OfficialProgramFrontSView extends BaseView {

    public static final String TAG = OfficialProgramFrontSView.class.getSimpleName();

    private ImageView bgImage;
    private TextView titleText;

    public OfficialProgramFrontSView(Context context) {
        super(context);
    }

    public OfficialProgramFrontSView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OfficialProgramFrontSView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_official_program_front_s;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void findViews() {
        bgImage = (ImageView) findViewById(R.id.image_official_program_front_s_view__bg);
        titleText = (TextView) findViewById(R.id.text_official_program_front_s_view__title);
    }

    @Override
    protected void setListeners() {

    }

    /**
     * A null program is ignored, leaving the previous image and title. The image comes from
     * program.getThumb() rather than from a fixed horizontal or vertical thumbnail field.
     */
    public void initInfo(OfficialProgram program){
        if(program == null){
            return;
        }

        //背景圖與圓角。
        GraphicUtil.setSquareCenterCropImage(getContext(),bgImage,program.getThumb(), R.dimen.view_official_program_front_s__corner);
        titleText.setText(program.title);
    }

    @Override
    protected String getName() {
        return TAG;
    }
}

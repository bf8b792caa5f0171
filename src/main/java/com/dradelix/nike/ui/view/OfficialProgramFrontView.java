/*
 * Vertical program tile that shows the vertical thumbnail, a rank badge, the title and the
 * language name. initInfo stores the program and fills the views. A tap anywhere on the root
 * container is passed, together with that stored program, to the listener set by setListener.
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
import com.dradelix.nike.utils.GraphicUtil;
import com.dradelix.nike.utils.StringUtils;

/**
 * 節目類型列表(垂直)。
 */
public class OfficialProgramFrontView extends BaseView implements View.OnClickListener{

    public static final String TAG = OfficialProgramFrontView.class.getSimpleName();

    public interface OnClickOfficialProgramFrontListener{

        /**
         * 點擊根目錄。
         */
        void onClickedRoot(OfficialProgram officialProgram);
    }

    /**
     * Set by initInfo and handed to onClickedRoot; it is null if the tile is tapped before
     * initInfo runs.
     */
    private OfficialProgram officialProgram;

    private View rootView;
    private ImageView bgImage;
    private TextView rankText;
    private TextView titleText;
    private TextView languageText;
    private OnClickOfficialProgramFrontListener listener;

    public OfficialProgramFrontView(Context context) {
        super(context);
    }

    public OfficialProgramFrontView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OfficialProgramFrontView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_official_program_front;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void findViews() {
        rootView = findViewById(R.id.container_official_program_front_view__root);
        bgImage = (ImageView) findViewById(R.id.image_official_program_front_view__bg);
        rankText = (TextView) findViewById(R.id.text_official_program_front_view__rank);
        titleText = (TextView) findViewById(R.id.text_official_program_front_view__title);
        languageText = (TextView) findViewById(R.id.text_official_program_front_view__language);
    }

    @Override
    protected void setListeners() {
        rootView.setOnClickListener(this);
    }

    public void initInfo(OfficialProgram officialProgram){
        // A null program is ignored, so both the shown content and the program passed on click
        // stay from the previous call.
        if(officialProgram == null){
            return;
        }
        this.officialProgram = officialProgram;

        //背景圖與圓角。
        GraphicUtil.setSquareCenterCropImage(getContext(),bgImage,officialProgram.verticalThumb, R.dimen.view_official_program_front__corner);
        // The numeric rank is turned into text, and the badge background comes from getRankBg as a
        // resource id, so both follow the same rank value.
        rankText.setText(StringUtils.convertToString(officialProgram.rank));
        rankText.setBackgroundResource(officialProgram.getRankBg());
        titleText.setText(officialProgram.title);
        // getLanguageName needs the view's Context to produce the displayed name.
        languageText.setText(officialProgram.getLanguageName(getContext()));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.container_official_program_front_view__root:
                onClickedRoot();
                break;
        }
    }

    private void onClickedRoot() {
        if(listener != null){
            listener.onClickedRoot(this.officialProgram);
        }
    }

    public void setListener(OnClickOfficialProgramFrontListener listener) {
        this.listener = listener;
    }

    @Override
    protected String getName() {
        return TAG;
    }
}

/*
 * Live program card that shows a thumbnail, the live title, the program title, a start time and a
 * language name from an OfficialProgramLive. Four of the views forward taps to four separate
 * listener methods, each carrying the stored live item; the language text has no handler. The
 * handlers use OnSingleClickListener and read both the listener and the item at tap time, so
 * setListener and initInfo can come in either order once the views are set up.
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
import com.dradelix.nike.ui.presenter.OnSingleClickListener;
import com.dradelix.nike.utils.GraphicUtil;

public class OfficialProgramLiveFrontView extends BaseView {

    public static final String TAG = OfficialProgramLiveFrontView.class.getSimpleName();

    public interface OnClickOfficialProgramLiveFrontListener{


        //點擊背圖景
        void onClickBg(OfficialProgramLive officialProgramLive);

        //點擊直播標題
        void onClickLiveTitle(OfficialProgramLive officialProgramLive);

        //點擊節目標題
        void onClickProgramTitle(OfficialProgramLive officialProgramLive);

        //點擊時間
        void onClickTime(OfficialProgramLive officialProgramLive);
    }

    /**
     * Null until initInfo runs; any callback fired before then passes null.
     */
    private OfficialProgramLive officialProgramLive;

    private OnClickOfficialProgramLiveFrontListener listener;

    //背景圖
    private ImageView bgImage;

    //直播標題
    private TextView liveTitleText;

    //節目名稱
    private TextView programTitleText;

    //顯示時間
    private TextView timeText;

    //語言
    private TextView languageText;

    public OfficialProgramLiveFrontView(Context context) {
        super(context);
    }

    public OfficialProgramLiveFrontView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OfficialProgramLiveFrontView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void findViews() {

        bgImage = (ImageView) findViewById(R.id.image_official_program_live_front_view__bg);
        liveTitleText = (TextView) findViewById(R.id.text_official_program_live_front_view__live_title);
        programTitleText = (TextView) findViewById(R.id.text_official_program_live_front_view__program_title);
        timeText = (TextView) findViewById(R.id.text_official_program_live_front_view__time);
        languageText = (TextView) findViewById(R.id.text_official_program_live_front_view__language);
    }

    @Override
    protected void setListeners() {


        // Each handler checks the listener on every tap, so taps made while no listener is set are
        // dropped.
        bgImage.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if(listener != null){
                    listener.onClickBg(officialProgramLive);
                }
            }
        });

        liveTitleText.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if(listener != null){
                    listener.onClickLiveTitle(officialProgramLive);
                }
            }
        });

        programTitleText.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {

                if(listener != null){
                    listener.onClickProgramTitle(officialProgramLive);
                }
            }
        });

        timeText.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {

                if(listener != null){
                    listener.onClickTime(officialProgramLive);
                }
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_official_program_live_front;
    }

    public void initInfo(OfficialProgramLive officialProgramLive){

        // A null item is ignored, keeping both the shown content and the item passed to callbacks.
        if(officialProgramLive == null){
            return;
        }

        // Stored before the views are filled, so the click handlers pass this same item.
        this.officialProgramLive = officialProgramLive;

        // getThumb(true) picks the thumbnail, and the corner radius reuses a dimension named for
        // the lives list adapter.
        GraphicUtil.setSquareCenterCropImage(getContext(), bgImage, officialProgramLive.getThumb(true),
                R.dimen.adapter_official_program_lives_list_h__thumb_corner);

        // The live title comes from getTitle(), while the program title is read straight from the
        // programTitle field.
        liveTitleText.setText(officialProgramLive.getTitle());
        programTitleText.setText(officialProgramLive.programTitle);
        // Start time and language name are both produced with the view's Context.
        timeText.setText(officialProgramLive.getStartTime(getContext()));
        languageText.setText(officialProgramLive.getLanguageName(getContext()));
    }

    public void setListener(OnClickOfficialProgramLiveFrontListener listener) {
        this.listener = listener;
    }

    @Override
    protected String getName() {
        return TAG;
    }
}

/*
 * Toolbar with a back button, a title, an image option, a second image option and a text option.
 * BaseToolBar's inflateView inflates getLayoutId and then calls findViews, which looks up the
 * views and attaches the click handlers. Back clicks go through onClick without debouncing. The
 * three option containers use OnSingleClickListener, so a repeat tap within 600 ms is dropped. The
 * image option and the text option both report to onClickOption of the same listener, while the
 * second image option has its own listener, supplied together with its icon.
 */
package com.dradelix.nike.ui.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;

import com.dradelix.nike.R;
import com.dradelix.nike.ui.presenter.OnSingleClickListener;
import com.dradelix.nike.utils.ResourceUtil;

/**
 * Activity 상단 타이틀 toolbar <br><br>
 */
public class ActivityTitleToolbar extends BaseToolBar implements View.OnClickListener {

    /**
     * 클레스 로그용 태그 <br><br>
     */
    public final static String TAG = ActivityTitleToolbar.class.getSimpleName();

    /**
     * 언어 설정 옵션 <br><br>
     */
    public final static int RES_OPTION_LANGUAGE = R.drawable.ic_language_24_w;
    /**
     * 소팅 설정 옵션 <br><br>
     */
    public final static int RES_OPTION_SORTING = R.drawable.ic_sorting_24_w;

    /**
     * 공유 옵션 <br><br>
     */
    public final static int RES_OPTION_SHARE = R.drawable.ic_sharing_24_w;
    /**
     * 케머라 스위치 설정 옵션 <br><br>
     */
    public final static int RES_OPTION_CAMERA_SWITCH = R.drawable.ic_camera_swich_24_w;
    /**
     * mod 옵션 <br><br>
     */
    public final static int RES_OPTION_MOD = R.drawable.ic_mod_24_w;

    private View backView;
    private View optionView;
    private View option2View;
    private ImageView backImage;
    private ImageView optionImage;
    private ImageView option2Image;
    private TextView titleText;
    private View optionTextView;
    private TextView optionText;
    /**
     * Drawable id last passed to setOptionImage, or 0 before the first call; removeOptionImage
     * hides the option but keeps this value.
     */
    private int option;

    /**
     * Receives back, image option and text option taps; while it is null those taps do nothing.
     */
    private OnClickActivityTitleViewListener listener;
    /**
     * Set only through setOption2Image.
     */
    private OnClickActivityTitleOption2Listener option2Listener;

    /**
     * 생성자 <br><br>
     */
    public ActivityTitleToolbar(Context context) {
        super(context);
        inflateView(context);
    }

    /**
     * 생성자 <br>
     * [xmL 생성시 사용] <br><br>
     */
    public ActivityTitleToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflateView(context);
    }

    /**
     * 생성자 <br>
     * [xml 생성시 사용] <br><br>
     */
    public ActivityTitleToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateView(context);
    }


    // ################ override methods ################

    @Override
    protected String getName() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.toolbar_activity_title;
    }

    @Override
    protected void findViews() {
        backView = findViewById(R.id.container_activity_title_toolbar__back);
        optionView = findViewById(R.id.container_activity_title_toolbar__option);
        option2View = findViewById(R.id.container_activity_title_toolbar__option2);
        optionTextView = findViewById(R.id.container_activity_title_toolbar__option_text);

        backImage = findViewById(R.id.image_activity_title_toolbar__back);
        titleText = findViewById(R.id.text_activity_title_toolbar__title);
        optionImage = findViewById(R.id.image_activity_title_toolbar__option);
        option2Image = findViewById(R.id.image_activity_title_toolbar__option2);
        optionText = findViewById(R.id.text_activity_title_toolbar__option);

        // The back container uses this class as its plain listener, so unlike the options it has
        // no 600 ms filter.
        backView.setOnClickListener(this);
        optionView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                clickedOption();
            }
        });
        option2View.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                clickedOption2();
            }
        });
        optionTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                clickedTextOption();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        // Only the back container is routed through this method; any other id is ignored.
        switch (v.getId()) {
            case R.id.container_activity_title_toolbar__back: {
                clickedBack();
                break;
            }

            default: {
                break;
            }
        }
    }

    // ################ methods ################

    /**
     * 백 버튼 누름 <br><br>
     */
    private void clickedBack() {
        if (listener != null) {
            listener.onClickBack();
        }
    }

    /**
     * 옵션 버튼 누름 <br><br>
     */
    private void clickedOption() {
        if (listener != null) {
            listener.onClickOption();
        }
    }

    private void clickedOption2() {
        if (option2Listener != null) {
            option2Listener.onClickOption2();
        }
    }

    /**
     * Reports through the same onClickOption as the image option, so the listener cannot tell the
     * two apart from the callback alone.
     */
    private void clickedTextOption() {
        if (listener != null) {
            listener.onClickOption();
        }
    }

    /**
     * 백 버튼 이미지 설정 <br><br>
     */
    public void setBackBtn() {
        // The icon is set as the ImageView background; setCancelBtn and setDownBtn swap it for the
        // close and down-arrow icons in the same way.
        backImage.setBackgroundResource(R.drawable.ic_back_24_w);
    }

    public void setCancelBtn() {
        backImage.setBackgroundResource(R.drawable.ic_close_24_w);
    }

    public void setDownBtn() {
        backImage.setBackgroundResource(R.drawable.ic_down_arrow_24_w);
    }

    public void removeOptionImage() {
        optionView.setVisibility(View.GONE);
    }

    /**
     * 옵션 이미지 설정 <br><br>
     */
    public void setOptionImage(int optionId) {
        // Showing the option and recording its id happen together, so getOption reflects the icon
        // that is on screen.
        optionView.setVisibility(View.VISIBLE);
        this.option = optionId;
        optionImage.setBackgroundResource(optionId);
    }

    public void setOption2Image(int optionId, OnClickActivityTitleOption2Listener listener) {
        option2View.setVisibility(View.VISIBLE);
        option2Image.setBackgroundResource(optionId);
        // Replaces any earlier option2 listener; passing null makes option2 taps do nothing.
        option2Listener = listener;
    }

    public void setOptionText(String text) {
        optionTextView.setVisibility(View.VISIBLE);
        optionText.setText(text);
    }

    public void setOptionText(String text, @ColorRes int colorId) {
        optionTextView.setVisibility(View.VISIBLE);
        optionText.setText(text);
        // Color is resolved from a color resource id through ResourceUtil.
        optionText.setTextColor(ResourceUtil.getResColor(getContext(), colorId));
    }

    public void setOptionTextSelect(boolean selected) {
        // Only flips the selected state of the text; unlike the other option-text setters it does
        // not make the text option visible.
        optionText.setSelected(selected);
    }

    public void setOptionTextSelect(String text, @ColorRes int colorId) {
        optionTextView.setVisibility(View.VISIBLE);
        optionText.setText(text);
        // Same as setOptionText with a color, except the color is resolved through
        // ResourceUtil.getResColorSelect.
        optionText.setTextColor(ResourceUtil.getResColorSelect(getContext(), colorId));
    }

    public int getOption() {
        return option;
    }

    public void setTitleText(String msg) {
        titleText.setText(msg);
    }

    public void setClickListener(OnClickActivityTitleViewListener listener) {
        this.listener = listener;
    }

    public interface OnClickActivityTitleViewListener {
        void onClickBack();

        void onClickOption();
    }

    public interface OnClickActivityTitleOption2Listener {
        void onClickOption2();
    }
}

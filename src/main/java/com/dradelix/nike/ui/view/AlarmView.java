/*
 * One row of the alarm list. The caller sets the content and date texts and then calls one init
 * method for the alarm's kind. Each init method sets the flag icon and, except initSystem, parses
 * the alarm's message extras JSON into FcmDefaultExtras with GsonUtil. It then shows the user
 * thumbnail, the second-thumbnail marker or the feed image according to those extras. The init
 * methods only ever make these views visible, so a row set up for one alarm and then another needs
 * resetView in between.
 */
package com.dradelix.nike.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.contents.alarm.Alarm;
import com.dradelix.nike.data.model.firebase.fcm.FcmDefaultExtras;
import com.dradelix.nike.utils.GraphicUtil;
import com.dradelix.nike.utils.GsonUtil;
import com.dradelix.nike.utils.ObjectUtil;

/**
 * 알림 목록 item 항목 <br><br>
 */
public class AlarmView extends BaseView {

    /**
     * 클래스 로그용 태그 <br><br>
     */
    public final static String TAG = AlarmView.class.getSimpleName();

    private View rootView;

    private ImageView flagImage;

    private ImageView thumb1Image;

    private View thumb2View;

    private TextView contentText;

    private TextView dateText;

    private ImageView feedImage;


    // ################ constructor ################

    /**
     * 생성자 <br><br>
     */
    public AlarmView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 생성자 <br><br>
     */
    @SuppressWarnings("unused")
    public AlarmView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * xml 없이 사용하는 객체 생성자 <br><br>
     */
    @SuppressWarnings("unused")
    public AlarmView(Context context) {
        super(context);
    }


    // ################ override abstract methods ################

    @Override
    protected int getLayoutId() {
        return R.layout.view_alram;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void findViews() {
        rootView = findViewById(R.id.container_alarm_view__root);
        flagImage = findViewById(R.id.image_alarm_view__flag);
        thumb1Image = findViewById(R.id.image_alarm_view__thumb_1);
        thumb2View = findViewById(R.id.view_alarm_view__thumb_2);
        contentText = findViewById(R.id.text_alarm_view__content);
        dateText = findViewById(R.id.text_alarm_view__date);
        feedImage = findViewById(R.id.image_alarm_view__feed);
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected String getName() {
        return TAG;
    }

    // ################ methods ################

    public void setSelectedRootView(boolean isSelect) {
        // Selected state of the root, for a selector drawable to show a highlighted row.
        rootView.setSelected(isSelect);
    }

    public void setContentText(String text) {
        contentText.setText(text);
    }

    public void setDateText(String text) {
        dateText.setText(text);
    }

    public void resetView() {
        // Hides every optional view; flagImage is left alone because each init method replaces it.
        thumb1Image.setVisibility(View.GONE);
        thumb2View.setVisibility(View.GONE);
        feedImage.setVisibility(View.GONE);
    }

    public void initFollow(Alarm alarm) {
        flagImage.setBackgroundResource(R.drawable.ic_alarm_follow_24_c);
        FcmDefaultExtras extras = GsonUtil.jsonStringToObject(alarm.getMsgExtras(), FcmDefaultExtras.class);
        // When the extras cannot be parsed into an object, the row shows only the flag icon.
        if (extras == null) {
            return;
        }
        thumb1Image.setVisibility(View.VISIBLE);
        GraphicUtil.setUserThumbImage(getContext(), thumb1Image, extras.thumb);
    }

    public void initComment(Alarm alarm) {
        flagImage.setBackgroundResource(R.drawable.ic_alarm_reply_24_c);
        FcmDefaultExtras extras = GsonUtil.jsonStringToObject(alarm.getMsgExtras(), FcmDefaultExtras.class);
        if (extras == null) {
            return;
        }
        thumb1Image.setVisibility(View.VISIBLE);
        GraphicUtil.setUserThumbImage(getContext(), thumb1Image, extras.thumb);
        // A total above 1 adds the second-thumbnail marker; for example, total 3 shows it, while 0
        // or 1 shows the first thumbnail only.
        if (1 < extras.total) {
            thumb2View.setVisibility(View.VISIBLE);
        }
        // The feed image appears only when the extras carry an image that passes
        // ObjectUtil.checkNotNull.
        if (ObjectUtil.checkNotNull(extras.image)) {
            feedImage.setVisibility(View.VISIBLE);
            GraphicUtil.setSquareCenterCropImage(getContext(), feedImage, extras.image);
        }
    }

    /**
     * Like alarms show no user thumbnail, only the feed image.
     */
    public void initLike(Alarm alarm) {
        flagImage.setBackgroundResource(R.drawable.ic_alarm_like_24_c);
        FcmDefaultExtras extras = GsonUtil.jsonStringToObject(alarm.getMsgExtras(), FcmDefaultExtras.class);
        if (extras == null) {
            return;
        }
        if (ObjectUtil.checkNotNull(extras.image)) {
            feedImage.setVisibility(View.VISIBLE);
            GraphicUtil.setSquareCenterCropImage(getContext(), feedImage, extras.image);
        }
    }

    /**
     * System alarms read no extras and show only the flag icon.
     */
    public void initSystem(Alarm alarm) {
        flagImage.setBackgroundResource(R.drawable.ic_alarm_noti_24_c);
    }

    public void initContent(Alarm alarm) {
        // Uses the same flag icon as initFollow, and adds the feed image but never the
        // second-thumbnail marker.
        flagImage.setBackgroundResource(R.drawable.ic_alarm_follow_24_c);
        FcmDefaultExtras extras = GsonUtil.jsonStringToObject(alarm.getMsgExtras(), FcmDefaultExtras.class);
        if (extras == null) {
            return;
        }
        thumb1Image.setVisibility(View.VISIBLE);
        GraphicUtil.setUserThumbImage(getContext(), thumb1Image, extras.thumb);
        if (ObjectUtil.checkNotNull(extras.image)) {
            feedImage.setVisibility(View.VISIBLE);
            GraphicUtil.setSquareCenterCropImage(getContext(), feedImage, extras.image);
        }
    }

}

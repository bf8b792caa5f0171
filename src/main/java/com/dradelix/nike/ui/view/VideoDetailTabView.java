/*
 * A two-tab selector for comments and videos, built from two TextTabItemView items whose clicked
 * flags are the only selection state. initData labels both tabs and selects comments through the
 * same path a tap takes. A tap calls initComment or initVideo to swap the highlight, then notifies
 * the listener. Callers can use those two public methods to change the highlight without any
 * callback.
 */
package com.dradelix.nike.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.dradelix.nike.R;

public class VideoDetailTabView extends BaseView implements View.OnClickListener {
    public final static String TAG = VideoDetailTabView.class.getSimpleName();

    public final static String TYPE_COMMENT = "comment";
    public final static String TYPE_VIDEO = "video";

    private TextTabItemView commentView;
    private TextTabItemView videoView;

    private OnClickVideoDetailTabListener listener;

    public interface OnClickVideoDetailTabListener {
        void onClickCommentTab();
        void onClickVideoTab();
    }



    public VideoDetailTabView(Context context) {
        super(context);
    }

    public VideoDetailTabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoDetailTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    @Override
    protected void setListeners() {
        commentView.setOnClickListener(this);
        videoView.setOnClickListener(this);
    }

    @Override
    protected void findViews() {
        commentView = findViewById(R.id.view_video_detail_tab_view__comment);
        videoView = findViewById(R.id.view_video_detail_tab_view__video);
    }

    @Override
    protected void initData() {
        // findViews must already have run, since both tab fields are used here.
        commentView.initInfo(getContext().getString(R.string.str_comment));
        videoView.initInfo(getContext().getString(R.string.str_video));

        // Starts on the comment tab. The listener is notified only if one is already set at this
        // point.
        clickedComment();
    }

    @Override
    protected String getName() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_video_detail_tab;
    }



    public void initComment() {
        // Selects one tab and clears the other, so exactly one reads as clicked. No listener is
        // called.
        commentView.onClicked(true);
        videoView.onClicked(false);
    }

    public void initVideo() {
        videoView.onClicked(true);
        commentView.onClicked(false);
    }

    @Override
    public void onClick(View v) {
        if(v == null) return;

        switch (v.getId()) {
            case R.id.view_video_detail_tab_view__comment:
                clickedComment();
                break;

            case R.id.view_video_detail_tab_view__video:
                clickedVideo();
                break;
        }
    }

    private void clickedComment() {
        // The highlight changes before the callback, so a listener reading isComment inside
        // onClickCommentTab gets true.
        initComment();
        if(listener != null) {
            listener.onClickCommentTab();
        }
    }

    private void clickedVideo() {
        initVideo();
        if(listener != null) {
            listener.onClickVideoTab();
        }
    }

    public boolean isComment() {
        // Answers from the tab item's own state rather than from a stored field.
        return commentView.isClicked();
    }

    public boolean isVideo() {
        return videoView.isClicked();
    }

    public void setClickListener(OnClickVideoDetailTabListener listener) {
        this.listener = listener;
    }



}

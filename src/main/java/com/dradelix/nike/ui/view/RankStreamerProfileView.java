/*
 * Shows a ranked streamer's profile header: a large image whose container height is set from the
 * screen width, a small user thumbnail, a name and an intro. initInfo keeps the RankStreamer and
 * fills the views. A tap on the thumbnail, name or intro reports that streamer to the single
 * OnClickRankStreamerProfileListener.
 */
package com.dradelix.nike.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.user.RankStreamer;
import com.dradelix.nike.utils.DeviceUtil;
import com.dradelix.nike.utils.GraphicUtil;

public class RankStreamerProfileView extends BaseView implements View.OnClickListener {
    public static final String TAG = RankStreamerProfileView.class.getSimpleName();

    private View mainImageView;
    private ImageView mainImage, userImage;
    private TextView nameText, introText;
    private RankStreamer rankStreamer;

    private OnClickRankStreamerProfileListener listener;

    public RankStreamerProfileView(@NonNull Context context) {
        super(context);
    }

    public RankStreamerProfileView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RankStreamerProfileView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_rank_streamer_profile;
    }

    @Override
    protected String getName() {
        return TAG;
    }

    @Override
    protected void findViews() {
        mainImageView = findViewById(R.id.container_rank_streamer_profile_view__main);
        mainImage = findViewById(R.id.image_rank_streamer_profile_view__main);
        userImage = findViewById(R.id.image_rank_streamer_profile_view__user);
        nameText = findViewById(R.id.text_rank_streamer_profile_view__name);
        introText = findViewById(R.id.text_rank_streamer_profile_view__intro);
    }

    @Override
    protected void setListeners() {
        userImage.setOnClickListener(this);
        nameText.setOnClickListener(this);
        introText.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Sizing is done in initData, not during a layout pass, so it follows the device screen
        // width rather than the width this view is given.
        initHeight();
    }

    private void initHeight() {
        int width = DeviceUtil.getScreenWidth(getContext());
        // GraphicUtil computes the height from the full screen width and the 4 and 3 ratio values.
        // The result is written into the container's existing layout params.
        int height = GraphicUtil.getFrameHeightRatio(width, 4.0f, 3.0f);
        mainImageView.getLayoutParams().height = height;
    }

    public void initInfo(RankStreamer rankStreamer) {
        if(rankStreamer == null) {
            return;
        }

        this.rankStreamer = rankStreamer;
        // The same thumb value feeds both the large center-cropped image and the small user
        // thumbnail.
        GraphicUtil.setSquareCenterCropImage(getContext(), mainImage, rankStreamer.thumb);
        GraphicUtil.setUserThumbImage(getContext(), userImage, rankStreamer.thumb);
        nameText.setText(rankStreamer.name);
        introText.setText(rankStreamer.intro);
    }

    @Override
    public void onClick(View v) {
        if(v == null) return;

        switch (v.getId()) {
            // All three ids fall through to one case, so the intro, thumbnail and name share the
            // same action. The streamer is null before initInfo, and nothing is sent without a
            // listener.
            case R.id.text_rank_streamer_profile_view__intro:
            case R.id.image_rank_streamer_profile_view__user:
            case R.id.text_rank_streamer_profile_view__name:
                if(listener != null) listener.onClickUser(rankStreamer);
                break;
        }
    }

    public void setClickListener(OnClickRankStreamerProfileListener l) {
        listener = l;
    }

    public interface OnClickRankStreamerProfileListener {
        void onClickUser(RankStreamer rankStreamer);
    }
}

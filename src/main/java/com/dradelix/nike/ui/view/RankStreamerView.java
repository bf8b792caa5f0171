/*
 * Shows one ranked streamer with a thumbnail, rank number, name and a grade indicator. initInfo
 * fills these views and picks one of four grade states from the streamer's new flag and the sign
 * of its score. It writes to the fields that findViews assigns, so findViews must have run before
 * initInfo is called.
 */
package com.dradelix.nike.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.user.RankStreamer;
import com.dradelix.nike.utils.GraphicUtil;
import com.dradelix.nike.utils.ResourceUtil;
import com.dradelix.nike.utils.StringUtils;

public class RankStreamerView extends BaseView {

    public static final String TAG = RankStreamerView.class.getSimpleName();

    private ImageView thumbImage;

    private TextView rankText;

    private TextView nameText;

    private ImageView gradeImage;
    private ImageView gradeNoneImage;
    private TextView gradeText;

    public RankStreamerView(Context context) {
        super(context);
    }

    public RankStreamerView(Context context, @Nullable AttributeSet set) {
        super(context, set);
    }

    public RankStreamerView(Context context, @Nullable AttributeSet set, int i) {
        super(context, set, i);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void findViews() {
        thumbImage = findViewById(R.id.image_rank_streamer_view__thumb);
        rankText = findViewById(R.id.text_rank_streamer_view__rank);
        nameText = findViewById(R.id.text_rank_streamer_view__name);
        gradeImage = findViewById(R.id.image_rank_streamer_view__grade);
        gradeNoneImage = findViewById(R.id.text_rank_streamer_view__grade_none);
        gradeText = findViewById(R.id.text_rank_streamer_view__grade);
    }

    @Override
    protected void setListeners() {
    }

    @Override
    protected String getName() {
        return TAG;
    }

    /**
     * A null streamer returns at once and leaves whatever the view showed before.
     */
    public void initInfo(RankStreamer rankStreamer) {
        if (rankStreamer == null) {
            return;
        }

        GraphicUtil.setUserThumbImage(getContext(), thumbImage, rankStreamer.thumb);

        rankText.setText(StringUtils.convertToString(rankStreamer.rank));
        nameText.setText(rankStreamer.name);
        // Both grade images are reset first so a reused view never keeps the previous streamer's
        // indicator. Only the branches below make one of them visible again.
        gradeImage.setVisibility(View.INVISIBLE);
        gradeNoneImage.setVisibility(View.GONE);
        // The new flag is tested before the score, so a new streamer shows "NEW" whatever its
        // score is.
        if (rankStreamer.isNew()) {
            gradeText.setText("NEW");
            gradeText.setTextColor(ResourceUtil.getResColor(getContext(), R.color.color_secondary_default));
        } else if (rankStreamer.getScore() > 0) {
            // The selected state is the only thing that tells the grade image apart between a
            // positive score (selected) and a negative one (not selected).
            gradeImage.setSelected(true);
            gradeImage.setVisibility(View.VISIBLE);
            gradeText.setText(StringUtils.convertToString(rankStreamer.getScore()));
            gradeText.setTextColor(ResourceUtil.getResColor(getContext(), R.color.color_secondary_default));
        } else if (rankStreamer.getScore() < 0) {
            gradeImage.setSelected(false);
            gradeImage.setVisibility(View.VISIBLE);
            // A negative score is shown as its magnitude. For example, a score of -3 displays "3",
            // and the downward case is marked by the unselected image and the disable colour.
            gradeText.setText(StringUtils.convertToString(rankStreamer.getScore() * -1));
            gradeText.setTextColor(ResourceUtil.getResColor(getContext(), R.color.color_t_disable));
        } else {
            // For a zero score, gradeImage stays INVISIBLE, so it keeps its space while
            // gradeNoneImage takes its place.
            gradeText.setText("");
            gradeNoneImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_rank_streamer;
    }
}

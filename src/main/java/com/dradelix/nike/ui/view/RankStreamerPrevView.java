/*
 * Displays a streamer preview with a rank number, name and thumbnail. It has no listeners or data
 * setup and is filled entirely by initInfo.
 */
package com.dradelix.nike.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradelix.nike.R;
import com.dradelix.nike.utils.GraphicUtil;
import com.dradelix.nike.utils.StringUtils;

public class RankStreamerPrevView extends BaseView {
    public static final String TAG = RankStreamerPrevView.class.getSimpleName();

    private ImageView thumbImage;
    private TextView rankText, nameText;

    public RankStreamerPrevView(@NonNull Context context) {
        super(context);
    }

    public RankStreamerPrevView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RankStreamerPrevView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_rank_streamer_prev;
    }

    @Override
    protected String getName() {
        return TAG;
    }

    @Override
    protected void findViews() {
        thumbImage = findViewById(R.id.image_rank_streamer_prev_view__thumb);
        rankText = findViewById(R.id.text_rank_streamer_prev_view__rank);
        nameText = findViewById(R.id.text_rank_streamer_prev_view__name);
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void initData() {

    }

    /**
     * The int rank is converted to text first, because TextView.setText with an int would look it
     * up as a string resource id. name and thumb are passed on as given, so handling of null is
     * left to TextView and GraphicUtil.
     */
    public void initInfo(int rank, String name, String thumb) {
        rankText.setText(StringUtils.convertToString(rank));
        nameText.setText(name);
        GraphicUtil.setUserThumbImage(getContext(), thumbImage, thumb);

    }


}

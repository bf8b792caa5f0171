/*
 * Displays Video items as rows of VideoFrontView that share one OnClickVideoFrontListener. Each
 * holder's constructor attaches the listener and fixes the thumbnail height from the screen width
 * and the horizontal margin dimension. Each bind fills the view and then sets the row's top and
 * bottom margins for its position, with outer margins on the first and last rows.
 */
package com.dradelix.nike.ui.adapter.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.contents.video.Video;
import com.dradelix.nike.ui.view.VideoFrontView;
import com.dradelix.nike.utils.DeviceUtil;
import com.dradelix.nike.utils.GraphicUtil;

public class VideoListAdapter extends BaseRecyclerViewAdapter<Video, BaseViewHolder<Video>> {

    public static final String TAG = "VideoListAdapter";

    private Context context;
    /**
     * Passed to every row's view; the adapter itself never checks it for null.
     */
    private VideoFrontView.OnClickVideoFrontListener listener;

    public VideoListAdapter(
            Context context,
            VideoFrontView.OnClickVideoFrontListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public BaseViewHolder<Video> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateView(R.layout.adapter_video_list, parent));
    }

    private class ViewHolder extends BaseViewHolder<Video> {

        private VideoFrontView videoFrontView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            videoFrontView = itemView.findViewById(R.id.view_video_list_adapter__video_front);
            videoFrontView.setClickListener(listener);
            // Computed once per holder from the screen width minus twice the horizontal margin,
            // with 16 and 9 as the ratio arguments; a 720 px screen with 16 px margins passes 688.
            videoFrontView.setThumbHeight(GraphicUtil.getFrameHeightRatio(
                    DeviceUtil.getScreenWidth(context) - GraphicUtil.getDimenPx(context, R.dimen.adapter_video_list__margin_horizontal) * 2, 16, 9));
        }

        /**
         * Outer top margin on position 0, outer bottom margin on the last position, and
         * marginVertical elsewhere. Both fields are set every time so reused holders don't keep
         * stale margins.
         */
        private void setMarginTopBottom() {
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            int marginVertical = GraphicUtil.getDimenPx(context, R.dimen.adapter_video_list__margin_vertical);
            int marginTopBottom = GraphicUtil.getDimenPx(context, R.dimen.adapter_video_list__margin_top_bottom);

            if (getAdapterPosition() == 0) {
                layoutParams.topMargin = marginTopBottom;
                layoutParams.bottomMargin = marginVertical;
            } else if (getAdapterPosition() == getItemCount() - 1) {
                layoutParams.topMargin = marginVertical;
                layoutParams.bottomMargin = marginTopBottom;
            } else {
                layoutParams.topMargin = marginVertical;
                layoutParams.bottomMargin = marginVertical;
            }

            itemView.setLayoutParams(layoutParams);
        }

        @Override
        public void onBind(Video data) {
            videoFrontView.initInfo(data);
            // Called on every bind because a reused holder can move between first, middle and last
            // positions.
            setMarginTopBottom();
        }
    }

}

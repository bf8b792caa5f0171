/*
 * Shows Video items as VideoFrontSubView rows whose top and bottom margins depend on their
 * position. The click listener passed to the adapter is attached once per holder. Each bind fills
 * the view and then sets the margins, so the first item gets extra space above and the last item
 * gets extra space below.
 */
package com.dradelix.nike.ui.adapter.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.contents.video.Video;
import com.dradelix.nike.ui.view.VideoFrontSubView;
import com.dradelix.nike.utils.GraphicUtil;

/**
 * 디스커버리 동영상
 */
public class DiscoveryVideoListAdapter extends BaseRecyclerViewAdapter<Video, BaseViewHolder<Video>> {
    public static final String TAG = "DiscoveryVideoListAdapter";

    /**
     * Kept so the inner ViewHolder can resolve the margin dimensions.
     */
    private Context context;

    private VideoFrontSubView.OnClickVideoFrontSubListener listener;

    public DiscoveryVideoListAdapter(Context context, VideoFrontSubView.OnClickVideoFrontSubListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateView(R.layout.adapter_discovery_video_list, parent));
    }

    private class ViewHolder extends BaseViewHolder<Video> {
        private VideoFrontSubView videoFrontSubView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            videoFrontSubView = (VideoFrontSubView) itemView.findViewById(R.id.view_discovery_video_list_adapter__video);
            // Attached once at creation; rebinding a recycled holder does not replace it.
            videoFrontSubView.setClickListener(listener);
        }

        /**
         * For positions strictly between the first and the last, both margins are the vertical
         * margin. Position 0 puts the top/bottom margin on top, and the last position puts it at
         * the bottom. A list of one item takes the position 0 branch.
         */
        private void setMarginTopBottom() {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            int marginVertical = GraphicUtil.getDimenPx(context, R.dimen.adapter_discovery_video_list__frame_margin_vertical);
            int marginTopBottom = GraphicUtil.getDimenPx(context, R.dimen.adapter_discovery_video_list__frame_margin_top_bottom);
            if (getAdapterPosition() == 0) {
                layoutParams.topMargin = marginTopBottom;
                layoutParams.bottomMargin = marginVertical;
            } else if (getAdapterPosition() == (getItemCount() - 1)) {
                layoutParams.topMargin = marginVertical;
                layoutParams.bottomMargin = marginTopBottom;
            } else {
                layoutParams.topMargin = marginVertical;
                layoutParams.bottomMargin = marginVertical;
            }

            // Setting the params back applies the new margins.
            itemView.setLayoutParams(layoutParams);
        }

        @Override
        public void onBind(Video item) {
            // The margins are recalculated on every bind, because a recycled holder may move
            // between an edge position and a middle one.
            videoFrontSubView.initInfo(item);
            setMarginTopBottom();
        }
    }
}

/*
 * Shows Video items as rows of VideoFrontSubView, with a shared OnClickVideoFrontSubListener set
 * once per holder. Only one margin dimension is used. Each bind fills the view, then spaces rows
 * apart with marginVertical while leaving no margin above the first row or below the last.
 */
package com.dradelix.nike.ui.adapter.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.contents.video.Video;
import com.dradelix.nike.ui.view.VideoFrontSubView;
import com.dradelix.nike.utils.GraphicUtil;

public class VideoSubListAdapter extends BaseRecyclerViewAdapter<Video, BaseViewHolder<Video>> {

    public static final String TAG = "VideoSubListAdapter";

    private Context context;
    private VideoFrontSubView.OnClickVideoFrontSubListener listener;

    public VideoSubListAdapter(
            Context context,
            VideoFrontSubView.OnClickVideoFrontSubListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same layout.
        return new ViewHolder(inflateView(R.layout.adapter_video_sub_list, parent));
    }

    private class ViewHolder extends BaseViewHolder<Video> {

        private VideoFrontSubView videoFrontSubView;

        public ViewHolder(View itemView) {
            super(itemView);

            videoFrontSubView = itemView.findViewById(R.id.view_video_sub_list_adapter__video_front_sub);
            videoFrontSubView.setClickListener(listener);
        }

        /**
         * Row 0 gets top 0 and marginVertical below; the last row gets marginVertical above and
         * bottom 0; other rows get marginVertical on both sides. Adjacent rows therefore sit twice
         * marginVertical apart, so 8 px per side gives 16 px between rows. A one-item list takes
         * the first branch.
         */
        private void setMarginTopBottom() {
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            int marginVertical = GraphicUtil.getDimenPx(context, R.dimen.adapter_video_sub_list__margin_vertical);

            if (getAdapterPosition() == 0) {
                layoutParams.topMargin = 0;
                layoutParams.bottomMargin = marginVertical;
            } else if (getAdapterPosition() == getItemCount() - 1) {
                layoutParams.topMargin = marginVertical;
                layoutParams.bottomMargin = 0;
            } else {
                layoutParams.topMargin = marginVertical;
                layoutParams.bottomMargin = marginVertical;
            }

            itemView.setLayoutParams(layoutParams);
        }

        @Override
        public void onBind(Video video) {
            videoFrontSubView.initInfo(video);
            // Runs on each bind because a reused holder's position may have changed.
            setMarginTopBottom();
        }
    }

}

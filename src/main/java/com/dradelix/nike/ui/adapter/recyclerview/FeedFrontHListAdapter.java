/*
 * Shows Feed items as FeedFrontSubView cards whose left and right margins depend on their
 * position. Each holder gets the adapter's click listener and a thumbnail height derived from the
 * sub-view frame width with a 16 and 9 ratio, both set once at creation. Each bind fills the card
 * with initSampleInfo and then recalculates the margins.
 */
package com.dradelix.nike.ui.adapter.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.contents.feed.Feed;
import com.dradelix.nike.ui.view.FeedFrontSubView;
import com.dradelix.nike.utils.GraphicUtil;

/**
 * feed horizontal List Adapter
 *
 */
public class FeedFrontHListAdapter extends BaseRecyclerViewAdapter<Feed, BaseViewHolder<Feed>> {
    public static final String TAG = "FeedFrontHListAdapter";

    /**
     * Kept so the inner ViewHolder can resolve dimension resources.
     */
    private Context context;

    private FeedFrontSubView.OnClickFeedFrontListener listener;

    public FeedFrontHListAdapter(Context context, FeedFrontSubView.OnClickFeedFrontListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateView(R.layout.adapter_feed_h_list, parent));
    }

    private class ViewHolder extends BaseViewHolder<Feed> {
        private FeedFrontSubView feedFrontSubView;

        public ViewHolder(View itemView) {
            super(itemView);
            feedFrontSubView = (FeedFrontSubView) itemView.findViewById(R.id.view_feed_front_h_list_adapter__feed_front);
            // The frame width comes from a fixed dimension, so the height is the same for every
            // item and is set only once per holder.
            feedFrontSubView.setThumbHeight(GraphicUtil.getFrameHeightRatio(GraphicUtil.getDimenPx(context, R.dimen.view_feed_front_sub__frame_width), 16.0F, 9.0F));
            feedFrontSubView.setClickListener(listener);
        }

        /**
         * Example with five items: position 0 gets the start/end margin on the left and the inner
         * margin on the right; position 4 gets the reverse; positions 1 to 3 get the inner margin
         * on both sides. Both sides are always assigned, so a recycled holder keeps no margin from
         * an earlier position.
         */
        private void setMarginStartEnd() {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            int margin = GraphicUtil.getDimenPx(context, R.dimen.adapter_feeds_h_list__item_frame_margin_horizontal);
            int marginStartEnd = GraphicUtil.getDimenPx(context, R.dimen.adapter_feeds_h_list__item_frame_margin_start_end);
            if (getAdapterPosition() == 0) {
                layoutParams.leftMargin = marginStartEnd;
                layoutParams.rightMargin = margin;
            } else if (getAdapterPosition() == (getItemCount() - 1)) {
                layoutParams.leftMargin = margin;
                layoutParams.rightMargin = marginStartEnd;
            } else {
                layoutParams.leftMargin = margin;
                layoutParams.rightMargin = margin;
            }

            // Setting the params back applies the new margins.
            itemView.setLayoutParams(layoutParams);
        }

        @Override
        public void onBind(Feed item) {
            // Binding uses initSampleInfo, not an initInfo call.
            feedFrontSubView.initSampleInfo(item);
            setMarginStartEnd();
        }
    }
}

/*
 * Shows RankStreamer items as rows of RankStreamerView and reports a tapped row's item to an
 * optional OnClickRankStreamerListListener. The click handler is attached once per holder in its
 * constructor. When tapped, it looks the item up by the holder's current adapter position. Each
 * bind fills the view and resets the row's top and bottom margins for its position.
 */
package com.dradelix.nike.ui.adapter.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.user.RankStreamer;
import com.dradelix.nike.ui.presenter.OnSingleClickListener;
import com.dradelix.nike.ui.view.RankStreamerView;
import com.dradelix.nike.utils.GraphicUtil;

public class RankStreamerListAdapter extends BaseRecyclerViewAdapter<RankStreamer, BaseViewHolder<RankStreamer>> {

    public static final String TAG = "RankStreamerListAdapter";

    private Context context;

    /**
     * May be null, in which case taps are ignored.
     */
    private OnClickRankStreamerListListener listener;

    /**
     * Callback for a row tap; it receives the item found at the row's position at the moment of
     * the click, and it is never called with null.
     */
    public interface OnClickRankStreamerListListener {
        void onClickRankStreamer(RankStreamer rankStreamer);
    }

    public RankStreamerListAdapter(Context context, OnClickRankStreamerListListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is unused, so all rows share one layout.
        return new ViewHolder(inflateView(R.layout.adapter_rank_streamer_list, parent));
    }

    private class ViewHolder extends BaseViewHolder<RankStreamer> {

        private RankStreamerView rankStreamerView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            rankStreamerView = itemView.findViewById(R.id.view_rank_streamer_list_adapter__rank_streamer);
            rankStreamerView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // The item is resolved at click time rather than captured at bind, so it
                    // matches the row's current position after inserts or removals.
                    RankStreamer item = getItem(getAdapterPosition());
                    // A null item ends the click without calling the listener.
                    if (item == null) return;

                    if (listener != null) {
                        listener.onClickRankStreamer(item);
                    }
                }
            });
        }

        /**
         * Position 0 gets the outer top margin and marginVertical below it. The last row gets
         * marginVertical above and the outer bottom margin below. Middle rows get marginVertical
         * on both sides. Setting both fields in every branch clears margins left over from a row's
         * previous position.
         */
        private void setMarginTopBottom() {
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            int marginVertical = GraphicUtil.getDimenPx(context, R.dimen.adapter_rank_streamer_list__margin_vertical);
            int marginTopBottom = GraphicUtil.getDimenPx(context, R.dimen.adapter_rank_streamer_list__margin_top_bottom);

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
        public void onBind(RankStreamer data) {
            rankStreamerView.initInfo(data);
            // Margins are recomputed on each bind because a reused holder may now be the first or
            // the last row.
            setMarginTopBottom();
        }

    }

}

/*
 * Lays out Feed items as a two-column grid of FeedFrontSubView cells. Each holder computes its
 * cell width once from the screen width minus margins and derives a 16:9 thumbnail height from it.
 * On bind, it shows the item and then sets the cell's side margins according to its column. Taps
 * go to the feed-front listener set on the view.
 */
package com.dradelix.nike.ui.adapter.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.contents.feed.Feed;
import com.dradelix.nike.ui.view.FeedFrontSubView;
import com.dradelix.nike.utils.DeviceUtil;
import com.dradelix.nike.utils.GraphicUtil;

public class ChallengeEventFeedListAdapter extends BaseRecyclerViewAdapter<Feed, BaseViewHolder<Feed>> {
    public static final String TAG = ChallengeEventFeedListAdapter.class.getSimpleName();

    /**
     * Used both to split the width and to decide which column a position falls in.
     */
    public static final int ITEM_COLS = 2;

    private Context context;
    private FeedFrontSubView.OnClickFeedFrontListener listener;

    public ChallengeEventFeedListAdapter(Context context, FeedFrontSubView.OnClickFeedFrontListener listener) {
        super(context);

        this.context = context;
        this.listener = listener;
    }

    @Override
    public BaseViewHolder<Feed> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateView(R.layout.adapter_challenge_event_feed_list, parent));
    }

    private class ViewHolder extends BaseViewHolder<Feed> {
        private FeedFrontSubView feedFrontSubView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            feedFrontSubView = itemView.findViewById(R.id.view_challenge_event_feed_list_adapter__feed_front);

            int _screenWidth = DeviceUtil.getScreenWidth(context);
            int _marginHorizontal = GraphicUtil.getDimenPx(context, R.dimen.adapter_challenge_event_feed_list__margin_horizontal);
            int _marginAcross = GraphicUtil.getDimenPx(context, R.dimen.adapter_challenge_event_feed_list__margin_across);
            // Each row has two outer margins and two across margins. For example, a screen width
            // of 1080 with margins of 16 and 8 gives (1080 - 32 - 16) / 2 = 516, using integer
            // division.
            int _itemFrameWidth = (_screenWidth - (_marginHorizontal * 2) - (_marginAcross * 2)) / ITEM_COLS;

            // Derived once per holder, because the width depends only on the screen and
            // dimensions, not on the item.
            int _thumbHeight = GraphicUtil.getFrameHeightRatio(_itemFrameWidth, 16, 9);
            feedFrontSubView.setThumbHeight(_thumbHeight);
            feedFrontSubView.setClickListener(listener);
        }

        private void setMarginAcross() {
            // Cast to RecyclerView.LayoutParams, the params type RecyclerView assigns to its item
            // views.
            ViewGroup.MarginLayoutParams _layoutParams = (RecyclerView.LayoutParams)itemView.getLayoutParams();
            int _marginHorizontal = GraphicUtil.getDimenPx(context, R.dimen.adapter_challenge_event_feed_list__margin_horizontal);
            int _marginAcross = GraphicUtil.getDimenPx(context, R.dimen.adapter_challenge_event_feed_list__margin_across);

            // Even positions form the left column, with the outer margin on the left and the
            // across margin on the right. Odd positions mirror this, so position 3 gets the across
            // margin on its left. The two across margins meet in the middle, matching the width
            // formula.
            if (getAdapterPosition() % ITEM_COLS == 0) {
                _layoutParams.leftMargin = _marginHorizontal;
                _layoutParams.rightMargin = _marginAcross;
            } else {
                _layoutParams.leftMargin = _marginAcross;
                _layoutParams.rightMargin = _marginHorizontal;
            }

            itemView.setLayoutParams(_layoutParams);
        }

        @Override
        public void onBind(Feed item) {
            feedFrontSubView.initInfo(item);
            // Runs after every bind, because a reused holder can land in the other column.
            setMarginAcross();
        }
    }
}

/*
 * Binds Feed items to a list of winner cards, each a ChallengeEventWinnerContentView given a rank
 * and a click listener. The thumbnail height is fixed per holder, at 7:4 of a dimension-defined
 * card width. On every bind, the card gets its item and rank, and then margins chosen by whether
 * it is first, last or in between. Items and positions come from BaseRecyclerViewAdapter.
 */
package com.dradelix.nike.ui.adapter.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.contents.feed.Feed;
import com.dradelix.nike.ui.view.ChallengeEventWinnerContentView;
import com.dradelix.nike.utils.GraphicUtil;

public class ChallengeEventWinnersListAdapter extends BaseRecyclerViewAdapter<Feed, BaseViewHolder<Feed>> {
    public static final String TAG = ChallengeEventWinnersListAdapter.class.getSimpleName();

    private Context context;
    private ChallengeEventWinnerContentView.OnClickChallengeEventWinnerContentListener listener;

    public ChallengeEventWinnersListAdapter(Context context, ChallengeEventWinnerContentView.OnClickChallengeEventWinnerContentListener listener) {
        super(context);

        this.context = context;
        this.listener = listener;
    }

    @Override
    public BaseViewHolder<Feed> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateView(R.layout.adapter_challenge_event_winners_list, parent));
    }

    private class ViewHolder extends BaseViewHolder<Feed> {
        private ChallengeEventWinnerContentView challengeEventWinnerContentView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            challengeEventWinnerContentView = itemView.findViewById(R.id.view_challenge_event_winners_list_adapter__content);

            int _itemWidth = GraphicUtil.getDimenPx(context, R.dimen.view_challenge_event_winner_content__frame_width);
            // The card width comes from a dimension rather than the screen, so every card shares
            // the same 7:4 thumbnail height.
            int _thumbHeight = GraphicUtil.getFrameHeightRatio(_itemWidth, 7, 4);

            challengeEventWinnerContentView.setThumbHeight(_thumbHeight);
            challengeEventWinnerContentView.setClickListener(listener);
        }

        private void setMarginStartEnd() {
            ViewGroup.MarginLayoutParams _layoutParams = (RecyclerView.LayoutParams)itemView.getLayoutParams();
            int _marginHorizontal = GraphicUtil.getDimenPx(context, R.dimen.adapter_challenge_event_winners_list__item_frame_margin_horizontal);
            int _marginStartEnd = GraphicUtil.getDimenPx(context, R.dimen.adapter_challenge_event_winners_list__item_frame_margin_start_end);

            // The first card gets the start-end margin on the left and the last card gets it on
            // the right. Cards in between use the horizontal margin on both sides. A lone card is
            // treated as the first, so its right margin is the horizontal one.
            if (getAdapterPosition() == 0) {
                _layoutParams.leftMargin = _marginStartEnd;
                _layoutParams.rightMargin = _marginHorizontal;
            } else {
                // getItemCount is the outer adapter's, so the last index moves as items are added
                // or removed.
                if (getAdapterPosition() == (getItemCount() - 1)) {
                    _layoutParams.leftMargin = _marginHorizontal;
                    _layoutParams.rightMargin = _marginStartEnd;
                } else {
                    _layoutParams.leftMargin = _marginHorizontal;
                    _layoutParams.rightMargin = _marginHorizontal;
                }
            }

            itemView.setLayoutParams(_layoutParams);
        }

        @Override
        public void onBind(Feed item) {
            // The rank is one-based: position 0 is shown as 1 and position 2 as 3.
            challengeEventWinnerContentView.initInfo(item, (getAdapterPosition() + 1));
            // Margins are recomputed on each bind, because a reused holder can move between first,
            // middle and last.
            setMarginStartEnd();
        }
    }
}

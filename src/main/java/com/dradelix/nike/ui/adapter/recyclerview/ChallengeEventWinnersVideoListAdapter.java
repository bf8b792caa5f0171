/*
 * Shows a list of Video items as challenge-winner cards, each labelled with a 1-based rank taken
 * from its adapter position. The click listener passed to the adapter is given to every card once,
 * when its holder is created, along with a thumbnail height derived from a fixed frame-width
 * dimension. Each bind fills the card and then recomputes the item's left and right margins, so
 * the first and last cards get the wider outer spacing.
 */
package com.dradelix.nike.ui.adapter.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.contents.video.Video;
import com.dradelix.nike.ui.view.ChallengeEventWinnerContentView;
import com.dradelix.nike.utils.GraphicUtil;

/**
 * 우승 동영상
 *
 */
public class ChallengeEventWinnersVideoListAdapter extends BaseRecyclerViewAdapter<Video, BaseViewHolder<Video>> {
    public static final String TAG = "ChallengeEventWinnersVideoListAdapter";

    /**
     * Kept so the inner ViewHolder can resolve dimension resources for the thumbnail height and
     * the margins.
     */
    private Context context;

    private ChallengeEventWinnerContentView.OnClickChallengeEventWinnerContentVideoListener listener;

    public ChallengeEventWinnersVideoListAdapter(Context context, ChallengeEventWinnerContentView.OnClickChallengeEventWinnerContentVideoListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public BaseViewHolder<Video> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateView(R.layout.adapter_challenge_event_winners_list, parent));
    }

    private class ViewHolder extends BaseViewHolder<Video> {
        private ChallengeEventWinnerContentView challengeEventWinnerContentView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            challengeEventWinnerContentView = (ChallengeEventWinnerContentView) itemView.findViewById(R.id.view_challenge_event_winners_list_adapter__content);
            // The thumbnail height comes from the frame-width dimension and the 7 and 4 ratio
            // arguments. It depends on no item data, so it is set once per holder rather than on
            // every bind.
            challengeEventWinnerContentView.setThumbHeight(GraphicUtil.getFrameHeightRatio(GraphicUtil.getDimenPx(context, R.dimen.view_challenge_event_winner_content__frame_width), 7.0F, 4.0F));
            challengeEventWinnerContentView.setClickVideoListener(listener);
        }

        /**
         * Example with three items: position 0 gets the start/end margin on the left and the inner
         * margin on the right; position 1 gets the inner margin on both sides; position 2 gets the
         * inner margin on the left and the start/end margin on the right. With a single item, the
         * position 0 branch wins.
         */
        private void setMarginStartEnd() {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            int margin = GraphicUtil.getDimenPx(context, R.dimen.adapter_challenge_event_winners_list__item_frame_margin_horizontal);
            int marginStartEnd = GraphicUtil.getDimenPx(context, R.dimen.adapter_challenge_event_winners_list__item_frame_margin_start_end);
            // Every branch assigns both sides because holders are recycled across positions;
            // otherwise a margin set for an earlier position would stay.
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

            // Setting the params back applies the changed margins to the item view.
            itemView.setLayoutParams(layoutParams);

        }

        @Override
        public void onBind(Video item) {
            // The rank shown is the adapter position plus one, so position 0 is displayed as 1.
            challengeEventWinnerContentView.initInfo(item, getAdapterPosition() + 1);
            setMarginStartEnd();
        }
    }
}

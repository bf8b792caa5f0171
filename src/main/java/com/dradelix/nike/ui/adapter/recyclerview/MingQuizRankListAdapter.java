/*
 * Binds a list of users into quiz-rank rows that each show the user's thumbnail, name and a reward
 * string. The reward string comes from a single OfficialQuizRankResult held by the adapter and
 * supplied through setOfficialQuizRankResult. Because every row reads that same object, each row
 * shows the same reward text, taken at bind time. Each bind also recomputes the row's horizontal
 * margins from its position, so the first and last rows get a separate outer margin.
 */
package com.dradelix.nike.ui.adapter.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.live.livestream.quiz.official.OfficialQuizRankResult;
import com.dradelix.nike.data.model.user.BaseUser;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.utils.GraphicUtil;

public class MingQuizRankListAdapter extends BaseRecyclerViewAdapter<BaseUser, BaseViewHolder<BaseUser>> {
    public static final String TAG = "MingQuizRankListAdapter";

    /**
     * Shared by all rows. It is null until setOfficialQuizRankResult is called, and any row bound
     * while it is null keeps whatever reward text its recycled view already held.
     */
    private OfficialQuizRankResult officialQuizRankResult;
    private Context context;

    public MingQuizRankListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Only stores the value. Rows already on screen pick it up the next time they are bound.
     */
    public void setOfficialQuizRankResult(OfficialQuizRankResult officialQuizRankResult) {
        if (DConfig.isDebugMode())
            DLog.d(TAG, "setOfficialQuizRankResult " + officialQuizRankResult);

        this.officialQuizRankResult = officialQuizRankResult;
    }

    @Override
    public BaseViewHolder<BaseUser> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MingQuizRankListAdapter.ViewHolder(inflateView(R.layout.adapter_ming_quiz_rank_list, parent));
    }

    private class ViewHolder extends BaseViewHolder<BaseUser> {
        private ImageView thumbImage;
        private TextView nameText;
        private TextView rewardText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbImage = itemView.findViewById(R.id.image_ming_quiz_rank_list_adapter__thumb);
            nameText = itemView.findViewById(R.id.text_ming_quiz_rank_list_adapter__name);
            rewardText = itemView.findViewById(R.id.text_ming_quiz_rank_list_adapter__reward);
        }

        /**
         * Chooses margins by position. With three items, row 0 gets the start/end margin on the
         * left and the inner margin on the right, row 1 gets the inner margin on both sides, and
         * row 2 gets the inner margin on the left and the start/end margin on the right. With a
         * single item only the first branch runs, so its right side gets the inner margin.
         */
        private void setMarginStartEnd() {
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams)itemView.getLayoutParams();
            int margin = GraphicUtil.getDimenPx(MingQuizRankListAdapter.this.context, R.dimen.adapter_ming_quiz_rank_list__frame_margin_horizontal);
            int startEndMargin = GraphicUtil.getDimenPx(MingQuizRankListAdapter.this.context, R.dimen.adapter_ming_quiz_rank_list__frame_margin_start_end);
            if (getAdapterPosition() == 0)

            {
                layoutParams.leftMargin = startEndMargin;
                layoutParams.rightMargin = margin;
            } else if (getAdapterPosition() == getItemCount() - 1)

            {
                layoutParams.leftMargin = margin;
                layoutParams.rightMargin = startEndMargin;
            } else

            {
                layoutParams.leftMargin = margin;
                layoutParams.rightMargin = margin;
            }
            // Setting the params again requests a new layout, so the changed margins take effect
            // on a recycled view.
            itemView.setLayoutParams(layoutParams);
        }

        @Override
        public void onBind(BaseUser user) {
            // A null item leaves the row's views as they were, including the margins from its
            // previous bind.
            if (user == null) {
                return;
            }

            GraphicUtil.setUserThumbImage(context, thumbImage, user.thumb);
            nameText.setText(user.name);

            if (officialQuizRankResult != null) {
                rewardText.setText(officialQuizRankResult.getPriceStr(context));
            }

            setMarginStartEnd();
        }
    }
}

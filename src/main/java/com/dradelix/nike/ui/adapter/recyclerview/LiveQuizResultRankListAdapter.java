/*
 * Lists live quiz result entries, one row type per entry, with each row filled with the entry's
 * rank, user thumbnail and name; there is no click handling.
 */
package com.dradelix.nike.ui.adapter.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.live.livestream.quiz.LiveQuizResultItem;
import com.dradelix.nike.utils.GraphicUtil;
import com.dradelix.nike.utils.StringUtils;

public class LiveQuizResultRankListAdapter extends BaseRecyclerViewAdapter<LiveQuizResultItem, BaseViewHolder<LiveQuizResultItem>> {

    public static final String TAG = "LiveQuizResultRankListAdapter";

    /**
     * Kept for GraphicUtil.setUserThumbImage, which receives it on every bind.
     */
    private Context context;


    public LiveQuizResultRankListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public BaseViewHolder<LiveQuizResultItem> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflateView(R.layout.adapter_live_quiz_result_rank_list, parent));
    }

    private class ViewHolder extends BaseViewHolder<LiveQuizResultItem> {

        private TextView rankText;
        private ImageView thumbImage;
        private TextView nameText;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            rankText = itemView.findViewById(R.id.text_live_quiz_result_rank_list_adapter__rank);
            thumbImage = itemView.findViewById(R.id.image_live_quiz_result_rank_list_adapter__thumb);
            nameText = itemView.findViewById(R.id.text_live_quiz_result_rank_list_adapter__name);
        }

        @Override
        public void onBind(LiveQuizResultItem item) {
            // A null item leaves the recycled row showing the values from its previous entry.
            if (item == null) return;

            rankText.setText(StringUtils.convertToString(item.rank));
            // The thumbnail view and the item's thumb value go to GraphicUtil together with the
            // stored context.
            GraphicUtil.setUserThumbImage(context, thumbImage, item.thumb);
            nameText.setText(item.name);
        }
    }
}

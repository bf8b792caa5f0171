/*
 * Lists ranked users vertically, binding each OfficialProgramRankUser into an
 * OfficialProgramRankUserView. That view receives the adapter's click listener once per holder.
 * Top and bottom margins are recomputed on each bind from the row's position, so the first and
 * last rows use a separate outer margin.
 */
package com.dradelix.nike.ui.adapter.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.official.OfficialProgramRankUser;
import com.dradelix.nike.ui.view.OfficialProgramRankUserView;
import com.dradelix.nike.utils.GraphicUtil;

public class OfficialProgramRankUserListAdapter extends BaseRecyclerViewAdapter<OfficialProgramRankUser, BaseViewHolder<OfficialProgramRankUser>> {
    public static final String TAG = "OfficialProgramRankUserListAdapter";

    private Context context;
    private OfficialProgramRankUserView.OnClickListener listener;

    public OfficialProgramRankUserListAdapter(Context context, OfficialProgramRankUserView.OnClickListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public OfficialProgramRankUserListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OfficialProgramRankUserListAdapter.ViewHolder(inflateView(R.layout.adapter_official_program_rank_user_list, parent));
    }

    private class ViewHolder extends BaseViewHolder<OfficialProgramRankUser> {
        private OfficialProgramRankUserView officialProgramRankUserView;

        public ViewHolder(View view) {
            super(view);
            officialProgramRankUserView = itemView.findViewById(R.id.view_official_program_rank_user_list_adapter__user);
            // Passed through as given. This adapter adds no click handling of its own.
            officialProgramRankUserView.setClickListener(listener);
        }

        /**
         * Row 0 gets the outer margin on top and the inner margin below, and the last row gets the
         * inner margin above and the outer margin below. All other rows get the inner margin on
         * both sides. A one-item list takes only the first case.
         */
        private void setMarginTopBottom() {
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams)itemView.getLayoutParams();
            int margin = GraphicUtil.getDimenPx(context, R.dimen.adapter_official_program_rank_user_list__margin_vertical);
            int topBottomMargin = GraphicUtil.getDimenPx(context, R.dimen.adapter_official_program_rank_user_list__margin_top_bottom);
            if (getAdapterPosition() == 0)
            {
                layoutParams.topMargin = topBottomMargin;
                layoutParams.bottomMargin = margin;
            }
            else if (getAdapterPosition() == getItemCount() - 1)
            {
                layoutParams.topMargin = margin;
                layoutParams.bottomMargin = topBottomMargin;
            }
            else
            {
                layoutParams.topMargin = margin;
                layoutParams.bottomMargin = margin;
            }
            itemView.setLayoutParams(layoutParams);
        }

        @Override
        public void onBind(OfficialProgramRankUser item) {
            // A null item skips both the view update and the margin update, so the recycled row
            // stays as it was.
            if (item == null) {
                return;
            }

            officialProgramRankUserView.initInfo(item);
            setMarginTopBottom();
        }
    }
}

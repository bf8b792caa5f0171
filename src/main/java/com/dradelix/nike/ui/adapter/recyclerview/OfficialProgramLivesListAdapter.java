/*
 * Shows official program lives either stacked vertically or in a horizontal strip, chosen by the
 * isVertical flag passed to the constructor. Each holder sizes its item view when it is created:
 * the width is the screen width minus fixed margins, and the height is derived from that width, so
 * all items share one size. On bind, the live goes into an OfficialProgramLiveFrontView and then
 * only the margins along the scroll direction are set from the position. The click listener is
 * handed to each front view rather than handled here.
 */
package com.dradelix.nike.ui.adapter.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.official.OfficialProgramLive;
import com.dradelix.nike.ui.view.OfficialProgramLiveFrontView;
import com.dradelix.nike.utils.DeviceUtil;
import com.dradelix.nike.utils.GraphicUtil;

public class OfficialProgramLivesListAdapter extends BaseRecyclerViewAdapter<OfficialProgramLive, BaseViewHolder<OfficialProgramLive>> {
    public static final String TAG = "OfficialProgramLivesListAdapter";

    private Context context;
    /**
     * Has no setter, so the orientation stays fixed for the adapter's lifetime. Both holder
     * creation and binding read it.
     */
    private boolean isVertical = true;
    private OfficialProgramLiveFrontView.OnClickOfficialProgramLiveFrontListener listener;

    public OfficialProgramLivesListAdapter(Context context, boolean isVertical, OfficialProgramLiveFrontView.OnClickOfficialProgramLiveFrontListener listener) {
        super(context);
        this.context = context;
        this.isVertical = isVertical;
        this.listener = listener;
    }

    @Override
    public OfficialProgramLivesListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OfficialProgramLivesListAdapter.ViewHolder(inflateView(R.layout.adapter_official_program_lives_list, parent));
    }

    private class ViewHolder extends BaseViewHolder<OfficialProgramLive> {
        private OfficialProgramLiveFrontView officialProgramLiveFrontView;
        /**
         * Relies on the inflated view already carrying RecyclerView layout params. The width, the
         * height and, for vertical lists, the side margins are written into them here.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            officialProgramLiveFrontView = itemView.findViewById(R.id.view_official_program_lives_live_adapter__front);
            officialProgramLiveFrontView.setListener(listener);

            int itemWidth;
            // In a vertical list the item fills the screen width minus an equal margin on each
            // side; a 1080 px screen with a 24 px margin gives 1032 px. These side margins are set
            // only here, because setMarginTopBottom never changes them.
            if (isVertical) {
                int margin = GraphicUtil.getDimenPx(context, R.dimen.adapter_official_program_lives_list_v__margin_horizontal);
                itemWidth = DeviceUtil.getScreenWidth(context) - margin * 2;
                ((RecyclerView.LayoutParams)itemView.getLayoutParams()).leftMargin = margin;
                ((RecyclerView.LayoutParams)itemView.getLayoutParams()).rightMargin = margin;
            } else {
                // In a horizontal list the width is the screen width less twice the start/end
                // margin. The left and right margins are assigned later, on each bind.
                itemWidth = DeviceUtil.getScreenWidth(context) - GraphicUtil.getDimenPx(context, R.dimen.adapter_official_program_lives_list_h__start_end_margin_horizontal) * 2;
            }

            itemView.getLayoutParams().width = itemWidth;
            // GraphicUtil.getFrameHeightRatio computes the height from the final width and the 312
            // and 360 pair, so the height follows the screen width.
            itemView.getLayoutParams().height = GraphicUtil.getFrameHeightRatio(itemWidth, 312.f, 360.f);
        }

        /**
         * In a horizontal list the first row gets the start/end margin on the left, the last row
         * gets it on the right, and all other rows get the inner margin on both sides. A single
         * item takes only the first-row case.
         */
        private void setMarginStartEnd() {
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams)itemView.getLayoutParams();
            int margin = GraphicUtil.getDimenPx(context, R.dimen.adapter_official_program_lives_list_h__margin_horizontal);
            int startEndMargin = GraphicUtil.getDimenPx(context, R.dimen.adapter_official_program_lives_list_h__start_end_margin_horizontal);
            if (getAdapterPosition() == 0) {
                layoutParams.leftMargin = startEndMargin;
                layoutParams.rightMargin = margin;
            } else if (getAdapterPosition() == getItemCount() - 1) {
                layoutParams.leftMargin = margin;
                layoutParams.rightMargin = startEndMargin;
            } else {
                layoutParams.leftMargin = margin;
                layoutParams.rightMargin = margin;
            }
            itemView.setLayoutParams(layoutParams);
        }

        /**
         * The vertical counterpart. With three rows, row 0 has the outer margin on top, row 2 has
         * it at the bottom, and row 1 has the inner margin above and below.
         */
        private void setMarginTopBottom() {
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams)itemView.getLayoutParams();
            int margin = GraphicUtil.getDimenPx(context, R.dimen.adapter_official_program_lives_list_v__margin_vertical);
            int topBottomMargin = GraphicUtil.getDimenPx(context, R.dimen.adapter_official_program_lives_list_v__top_bottom_margin_vertical);
            if (getAdapterPosition() == 0)

            {
                layoutParams.topMargin = topBottomMargin;
                layoutParams.bottomMargin = margin;
            } else if (getAdapterPosition() == getItemCount() - 1)

            {
                layoutParams.topMargin = margin;
                layoutParams.bottomMargin = topBottomMargin;
            } else

            {
                layoutParams.topMargin = margin;
                layoutParams.bottomMargin = margin;
            }
            itemView.setLayoutParams(layoutParams);
        }

        @Override
        public void onBind(OfficialProgramLive item) {
            officialProgramLiveFrontView.initInfo(item);
            // Only the margins along the scroll direction are recomputed per bind, since a
            // recycled holder can land at a new position.
            if (isVertical) {
                setMarginTopBottom();
            } else {
                setMarginStartEnd();
            }
        }
    }
}

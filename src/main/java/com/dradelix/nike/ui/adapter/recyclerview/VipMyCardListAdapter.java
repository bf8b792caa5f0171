/*
 * Displays Vip entries as card rows of VipMyCardView, with one click listener shared by all rows.
 * Each holder's constructor fixes the card's root height from the screen width less the horizontal
 * card margins. Each bind fills the card and then sets only its bottom margin, adding extra space
 * below the last card.
 */
package com.dradelix.nike.ui.adapter.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.vip.Vip;
import com.dradelix.nike.ui.view.VipMyCardView;
import com.dradelix.nike.utils.DeviceUtil;
import com.dradelix.nike.utils.GraphicUtil;

public class VipMyCardListAdapter extends BaseRecyclerViewAdapter<Vip, BaseViewHolder<Vip>> {

    public static final String TAG = "VipMyCardListAdapter";

    private Context context;

    private VipMyCardView.OnClickVipMyCardListener listener;

    public VipMyCardListAdapter(Context context, VipMyCardView.OnClickVipMyCardListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public BaseViewHolder<Vip> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateView(R.layout.adapter_vip_my_card_list, parent));
    }

    private class ViewHolder extends BaseViewHolder<Vip> {

        private VipMyCardView vipMyCardView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            vipMyCardView = itemView.findViewById(R.id.view_vip_my_card_list_adapter__vip_card);
            // The width passed is the screen width minus both horizontal margins, with 328 and 204
            // as the ratio arguments; for example, 1080 px with 16 px margins passes 1048. This is
            // set once per holder, not on each bind.
            vipMyCardView.initRootHeight(GraphicUtil.getFrameHeightRatio(
                    DeviceUtil.getScreenWidth(context) - GraphicUtil.getDimenPx(context, R.dimen.adapter_vip_my_card_list__card_margin_horizontal) * 2,
                    328f, 204f));
            vipMyCardView.setClickListener(listener);
        }

        /**
         * Only bottomMargin is managed, and topMargin keeps whatever the layout gave it. Rows that
         * are not last are reset to 0, so a recycled holder that used to be last loses its extra
         * space.
         */
        private void setMarginBottom() {
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            int marginTopBottom = GraphicUtil.getDimenPx(context, R.dimen.adapter_rank_streamer_list__margin_top_bottom);
            if (getAdapterPosition() == getItemCount() - 1) {
                layoutParams.bottomMargin = marginTopBottom;
            } else {
                layoutParams.bottomMargin = 0;
            }
            itemView.setLayoutParams(layoutParams);
        }

        @Override
        public void onBind(Vip data) {
            vipMyCardView.initInfo(data);
            // Called after initInfo on every bind because a reused holder may now be, or no longer
            // be, the last row.
            setMarginBottom();
        }
    }

}

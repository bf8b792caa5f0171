/*
 * Shows UserDiscovery items as DiscoveryUserView rows. Each bind fills the row, sets its follow
 * state, and recomputes its top and bottom margins. The follow state is read on every bind from
 * the UserRelationService singleton using the item's gid, so a rebind picks up any follow change
 * recorded there. The adapter's listener is attached once per holder.
 */
package com.dradelix.nike.ui.adapter.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.user.UserDiscovery;
import com.dradelix.nike.service.singleton.UserRelationService;
import com.dradelix.nike.ui.view.DiscoveryUserView;
import com.dradelix.nike.utils.GraphicUtil;

/**
 * 유저 구독 리스트
 */
public class DiscoveryUserListAdapter extends BaseRecyclerViewAdapter<UserDiscovery, BaseViewHolder<UserDiscovery>> {
    public static final String TAG = "DiscoveryUserListAdapter";

    /**
     * Used both for dimension lookups and for getting the UserRelationService instance.
     */
    private Context context;

    private DiscoveryUserView.OnClickDiscoveryUserListener listener;

    public DiscoveryUserListAdapter(Context context, DiscoveryUserView.OnClickDiscoveryUserListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public BaseViewHolder<UserDiscovery> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateView(R.layout.adapter_discovery_user_list, parent));
    }

    private class ViewHolder extends BaseViewHolder<UserDiscovery> {
        private DiscoveryUserView discoveryUserView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            discoveryUserView = (DiscoveryUserView) itemView.findViewById(R.id.view_discovery_user_list_adapter__user);
            discoveryUserView.setClickListener(listener);
        }

        /**
         * Example with four items: position 0 gets the top/bottom margin above and the vertical
         * margin below; positions 1 and 2 get the vertical margin on both sides; position 3 gets
         * the vertical margin above and the top/bottom margin below. Both margins are assigned in
         * every branch because holders are recycled.
         */
        private void setMarginTopBottom() {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            int marginVertical = GraphicUtil.getDimenPx(context, R.dimen.adapter_discovery_user_list__item_frame_margin_vertical);
            int marginTopBottom = GraphicUtil.getDimenPx(context, R.dimen.adapter_discovery_user_list__item_frame_margin_top_bottom);
            if (getAdapterPosition() == 0) {
                layoutParams.topMargin = marginTopBottom;
                layoutParams.bottomMargin = marginVertical;
            } else if (getAdapterPosition() == (getItemCount() - 1)) {
                layoutParams.topMargin = marginVertical;
                layoutParams.bottomMargin = marginTopBottom;
            } else {
                layoutParams.topMargin = marginVertical;
                layoutParams.bottomMargin = marginVertical;
            }

            // Setting the params back applies the new margins.
            itemView.setLayoutParams(layoutParams);
        }

        @Override
        public void onBind(UserDiscovery item) {
            // A null item returns before the view is filled, the follow state is set, or the
            // margins are updated.
            if (item == null) {
                return;
            }

            discoveryUserView.initInfo(item);
            // The follow flag comes from the service by the user's gid rather than from the item
            // itself.
            discoveryUserView.setFollow(UserRelationService.getInstance(context).findUserFollowing(item.gid));
            setMarginTopBottom();
        }
    }
}

/*
 * Lists UserFollow entries as rows of UserFollowItemView, all sharing a single click listener set
 * when each holder is created. On each bind the row is filled from the entry and its follow
 * selection is looked up by gid in the UserRelationService singleton. Its top and bottom margins
 * are then set from its adapter position, giving the first and last rows the larger outer margins.
 */
package com.dradelix.nike.ui.adapter.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.user.UserFollow;
import com.dradelix.nike.service.singleton.UserRelationService;
import com.dradelix.nike.ui.view.UserFollowItemView;
import com.dradelix.nike.utils.GraphicUtil;

public class UserFollowListAdapter extends BaseRecyclerViewAdapter<UserFollow, BaseViewHolder<UserFollow>> {

    public static final String TAG = "UserFollowListAdapter";

    private Context context;
    /**
     * Set on each row's view in the holder constructor and not reattached on bind.
     */
    private UserFollowItemView.OnClickUserFollowItemListener listener;

    public UserFollowListAdapter(
            Context context,
            UserFollowItemView.OnClickUserFollowItemListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public BaseViewHolder<UserFollow> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateView(R.layout.adapter_user_follow_list, parent));
    }

    private class ViewHolder extends BaseViewHolder<UserFollow> {

        private UserFollowItemView userFollowItemView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            userFollowItemView = (UserFollowItemView) itemView.findViewById(R.id.view_user_follow_list_adapter__user_follow);
            userFollowItemView.setClickListener(listener);
        }

        /**
         * Both margins are written in every branch, so a recycled holder drops margins from its
         * old position. A single-item list takes the first branch: outer margin on top and
         * marginVertical at the bottom.
         */
        private void setMarginTopBottom() {
            // The cast throws ClassCastException if the row's params are not
            // RecyclerView.LayoutParams.
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            int marginVertical = GraphicUtil.getDimenPx(context, R.dimen.adapter_user_follow_list__user_margin_vertical);
            int marginTopBottom = GraphicUtil.getDimenPx(context, R.dimen.adapter_user_follow_list__user_margin_top_bottom);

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
        public void onBind(UserFollow userFollow) {
            // Returns before updating anything, leaving the row's earlier content and margins in
            // place.
            if (userFollow == null) return;

            userFollowItemView.initInfo(userFollow);
            // Following state is read from the service on every bind rather than stored in the
            // entry, so rows reflect the service only when they are rebound.
            userFollowItemView.setSelectFollow(UserRelationService.getInstance(context).findUserFollowing(userFollow.gid));
            setMarginTopBottom();
        }

    }

}

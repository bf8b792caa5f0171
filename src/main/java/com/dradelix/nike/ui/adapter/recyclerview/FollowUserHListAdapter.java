/*
 * Shows at most ten UserFollow items as FollowUserHItemView entries by capping the count the
 * adapter reports. Each holder gets the click listener once at creation. Each bind fills the entry
 * and sets its margins: the first entry gets a start margin on the left, and every entry gets the
 * same end margin on the right.
 */
package com.dradelix.nike.ui.adapter.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.user.UserFollow;
import com.dradelix.nike.ui.view.FollowUserHItemView;
import com.dradelix.nike.utils.GraphicUtil;
import com.dradelix.nike.utils.ObjectUtil;

/**
 * 구독 유저 ( 상위 10개 )
 *
 */
public class FollowUserHListAdapter extends BaseRecyclerViewAdapter<UserFollow, BaseViewHolder<UserFollow>> {
    public static final String TAG = "FollowUserHListAdapter";

    private Context context;

    /**
     * Upper limit on the number of entries the adapter reports, whatever the size of the backing
     * list.
     */
    private static final int MAX_ITEM = 10;

    private FollowUserHItemView.OnClickFollowUserHItemListener listener;

    public FollowUserHListAdapter(Context context, FollowUserHItemView.OnClickFollowUserHItemListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // If ObjectUtil.checkNotNull rejects the list, the count is 0 and size() is never called
        // on it.
        if (!ObjectUtil.checkNotNull(getItemList())) {
            return 0;
        }

        // This works out to the smaller of ten and the list size: with 15 items, 9 < 15 gives 10;
        // with 10 items, 9 < 10 gives 10; with 7 items, 9 < 7 is false and gives 7.
        return MAX_ITEM - 1 < getItemList().size() ? MAX_ITEM : getItemList().size();
    }

    @Override
    public BaseViewHolder<UserFollow> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateView(R.layout.adapter_follow_user_h_list, parent));
    }

    private class ViewHolder extends BaseViewHolder<UserFollow> {
        private FollowUserHItemView followUserHItemView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            followUserHItemView = (FollowUserHItemView) itemView.findViewById(R.id.view_follow_user_h_list_adapter__follow_user);
            followUserHItemView.setClickListener(listener);
        }

        /**
         * Unlike the symmetric adapters, the last entry gets no special case. Position 0 has the
         * start margin on the left, and every other entry has 0 on the left. Every entry,
         * including the last, has the end margin on the right.
         */
        private void setMarginStartEnd() {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            int startMargin = GraphicUtil.getDimenPx(context, R.dimen.adapter_follow_user_h_list__margin_fire_start);
            int endMargin = GraphicUtil.getDimenPx(context, R.dimen.adapter_follow_user_h_list__margin_end);

            if (getAdapterPosition() == 0) {
                layoutParams.leftMargin = startMargin;
                layoutParams.rightMargin = endMargin;
            }
            else {
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = endMargin;
            }

            // Setting the params back applies the new margins.
            itemView.setLayoutParams(layoutParams);
        }

        @Override
        public void onBind(UserFollow item) {
            // A null item returns before the view is filled or the margins are set.
            if (item == null) {
                return;
            }

            followUserHItemView.initInfo(item);
            setMarginStartEnd();
        }
    }
}

/*
 * Lists UserBlocked entries as rows of UserBlockItemView, passing one shared click listener to
 * every row. Each bind fills the row from the entry. It then marks the row's block selection from
 * the UserRelationService singleton using the entry's gid, and resets the row's vertical margins
 * by position. The block state is therefore read again from the service whenever a row is rebound.
 */
package com.dradelix.nike.ui.adapter.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.user.UserBlocked;
import com.dradelix.nike.service.singleton.UserRelationService;
import com.dradelix.nike.ui.view.UserBlockItemView;
import com.dradelix.nike.utils.GraphicUtil;

public class UserBlockListAdapter extends BaseRecyclerViewAdapter<UserBlocked, BaseViewHolder<UserBlocked>> {

    public static final String TAG = "UserBlockListAdapter";

    private Context context;
    /**
     * Handed to each row's view once, when its holder is created.
     */
    private UserBlockItemView.OnClickUserBlockItemListener listener;

    public UserBlockListAdapter(
            Context context,
            UserBlockItemView.OnClickUserBlockItemListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public BaseViewHolder<UserBlocked> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateView(R.layout.adapter_user_block_list, parent));
    }

    private class ViewHolder extends BaseViewHolder<UserBlocked> {

        private UserBlockItemView userBlockItemView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            userBlockItemView = (UserBlockItemView) itemView.findViewById(R.id.view_user_block_list_adapter__user);
            userBlockItemView.setClickListener(listener);
        }

        /**
         * Outer top margin on row 0, outer bottom margin on the last row, and marginVertical
         * elsewhere; both fields are written every time. With one row, only its top gets the outer
         * margin.
         */
        private void setMarginTopBottom() {
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            int marginVertical = GraphicUtil.getDimenPx(context, R.dimen.adapter_user_block_list__user_margin_vertical);
            int marginTopBottom = GraphicUtil.getDimenPx(context, R.dimen.adapter_user_block_list__user_margin_top_bottom);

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
        public void onBind(UserBlocked userBlocked) {
            // A null entry returns before any view update, so the row keeps the content and
            // margins it showed before.
            if (userBlocked == null) return;

            userBlockItemView.initInfo(userBlocked);
            // Block state comes from the service at bind time rather than from the entry, so a
            // change in the service shows only once the row is rebound.
            userBlockItemView.setSelectBlock(UserRelationService.getInstance(context).findUserBlocked(userBlocked.gid));
            setMarginTopBottom();
        }

    }

}

/*
 * Shows UserWalletHistory entries as rows of UserWalletHistoryItemView, with no click handling and
 * no position-based margins, so each bind only passes the entry to the row's view.
 */
package com.dradelix.nike.ui.adapter.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.user.UserWalletHistory;
import com.dradelix.nike.ui.view.UserWalletHistoryItemView;

public class UserWalletHistoryListAdapter extends BaseRecyclerViewAdapter<UserWalletHistory, BaseViewHolder<UserWalletHistory>> {

    public static final String TAG = "UserWalletHistoryListAdapter";

    /**
     * Stores no context or listener because its holder uses neither.
     */
    public UserWalletHistoryListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder<UserWalletHistory> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateView(R.layout.adapter_user_wallet_history_list, parent));
    }

    private class ViewHolder extends BaseViewHolder<UserWalletHistory> {

        private UserWalletHistoryItemView userWalletHistoryItemView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            // Looked up once per holder and reused for every item later bound to it.
            userWalletHistoryItemView = (UserWalletHistoryItemView) itemView.findViewById(R.id.view_user_wallet_history_list_adapter__item);
        }

        @Override
        public void onBind(UserWalletHistory data) {
            userWalletHistoryItemView.initInfo(data);
        }
    }

}

/*
 * Lists the users of a live stream, with each row handing its item and the adapter-wide isStreamer
 * flag to a LiveStreamUserListView. Clicks go from that view straight to the listener passed into
 * the constructor, so the adapter itself handles no taps. Beyond that, the adapter sets only
 * vertical margins that depend on position.
 */
package com.dradelix.nike.ui.adapter.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.user.UserLiveStream;
import com.dradelix.nike.ui.view.LiveStreamUserListView;
import com.dradelix.nike.utils.GraphicUtil;

public class LiveStreamUserListAdapter extends BaseRecyclerViewAdapter<UserLiveStream, BaseViewHolder<UserLiveStream>> {

    public static final String TAG = "LiveStreamUserListAdapter";

    private Context context;
    /**
     * Fixed at construction and passed unchanged to every row's initInfo.
     */
    private boolean isStreamer = false;

    private LiveStreamUserListView.OnClickLiveStreamUserListListener listener;


    public LiveStreamUserListAdapter(Context context, boolean isStreamer, LiveStreamUserListView.OnClickLiveStreamUserListListener listener) {
        super(context);
        this.context = context;
        this.isStreamer = isStreamer;
        this.listener = listener;
    }

    @Override
    public BaseViewHolder<UserLiveStream> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflateView(R.layout.adapter_live_stream_user_list, parent));
    }

    private class ViewHolder extends BaseViewHolder<UserLiveStream> {

        private LiveStreamUserListView liveStreamUserListView;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            liveStreamUserListView = itemView.findViewById(R.id.view_live_stream_user_list__user);
            // The listener is attached once per holder when it is created, not on each bind.
            liveStreamUserListView.setClickListener(listener);
        }

        /**
         * The outer edges use the one-side dimension and gaps between rows use the regular one.
         * For three rows: row 0 gets one-side top and regular bottom, row 1 gets regular on both
         * sides, and row 2 gets regular top and one-side bottom.
         */
        private void setMarginTopBottom() {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams)itemView.getLayoutParams();
            int topBottomMarginPx = GraphicUtil.getDimenPx(context, R.dimen.adapter_live_stream_user_list__margin_vertical);
            int topBottomOneSideMarginPx = GraphicUtil.getDimenPx(context, R.dimen.adapter_live_stream_user_list__top_bottom_margin_vertical);

            if (getAdapterPosition() == 0) {
                layoutParams.topMargin = topBottomOneSideMarginPx;
                layoutParams.bottomMargin = topBottomMarginPx;

            } else if (getAdapterPosition() == getItemCount() - 1) {
                layoutParams.topMargin = topBottomMarginPx;
                layoutParams.bottomMargin = topBottomOneSideMarginPx;

            } else {
                layoutParams.topMargin = topBottomMarginPx;
                layoutParams.bottomMargin = topBottomMarginPx;
            }

            itemView.setLayoutParams(layoutParams);
        }

        @Override
        public void onBind(UserLiveStream item) {
            // There is no null check here; the item goes to the view as it is.
            liveStreamUserListView.initInfo(item, isStreamer);

            // Recomputed on every bind because a recycled holder can move to a different position.
            setMarginTopBottom();
        }
    }
}

/*
 * Shows Feed items as FeedFrontView rows. The adapter's listener is attached when each holder is
 * created. Every bind only passes the current feed to the view.
 */
package com.dradelix.nike.ui.adapter.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.contents.feed.Feed;
import com.dradelix.nike.ui.view.FeedFrontView;

/**
 * The rows use the same Feed model as the card-based adapter but are shown in FeedFrontView, with
 * no position-based margins.
 */
public class FeedFrontVListAdapter extends BaseRecyclerViewAdapter<Feed, BaseViewHolder<Feed>> {
    public static final String TAG = "FeedFrontVListAdapter";

    private FeedFrontView.OnClickFeedFrontVListener listener;

    public FeedFrontVListAdapter(Context context, FeedFrontView.OnClickFeedFrontVListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public BaseViewHolder<Feed> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateView(R.layout.adapter_feed_v_list, parent));
    }

    private class ViewHolder extends BaseViewHolder<Feed> {
        private FeedFrontView feedFrontView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            feedFrontView = (FeedFrontView) itemView.findViewById(R.id.view_feed_v_list_adapter__feed_front);
            // Attached once; recycled holders keep it.
            feedFrontView.setClickListener(listener);
        }

        @Override
        public void onBind(Feed item) {
            feedFrontView.initInfo(item);
        }
    }
}

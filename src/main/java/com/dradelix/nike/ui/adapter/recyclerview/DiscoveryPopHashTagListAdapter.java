/*
 * Shows popular hashtags as DiscoveryPopHashTagView rows and reports taps through the adapter's
 * own callback interface. The click handler is installed once per holder. At tap time it looks up
 * the item for the holder's current adapter position, so a recycled holder reports whatever it
 * currently shows. Binding hands only the item's hashTagPop field to the view, while a click
 * passes the whole HashTagPopRoot.
 */
package com.dradelix.nike.ui.adapter.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.contents.hashtag.popular.HashTagPopRoot;
import com.dradelix.nike.ui.presenter.OnSingleClickListener;
import com.dradelix.nike.ui.view.DiscoveryPopHashTagView;

/**
 *  인기 해쉬태그
 *
 */
public class DiscoveryPopHashTagListAdapter extends BaseRecyclerViewAdapter<HashTagPopRoot, BaseViewHolder<HashTagPopRoot>> {
    public static final String TAG = "DiscoveryPopHashTagListAdapter";

    private OnClickDiscoveryPopHashTagListener listener;

    /**
     * Callback the screen implements to receive the tapped HashTagPopRoot.
     */
    public interface OnClickDiscoveryPopHashTagListener {
        void onClickHashTAG(HashTagPopRoot item);
    }

    public DiscoveryPopHashTagListAdapter(Context context, OnClickDiscoveryPopHashTagListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateView(R.layout.adapter_discovery_pop_hash_tag_list, parent));
    }

    private class ViewHolder extends BaseViewHolder<HashTagPopRoot> {
        private DiscoveryPopHashTagView discoveryPopHashTagView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            discoveryPopHashTagView = (DiscoveryPopHashTagView) itemView.findViewById(R.id.view_discovery_pop_hash_tag_list_adapter__hash_tag);
            discoveryPopHashTagView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    // The item is fetched at click time rather than captured at bind, so it
                    // matches the holder's current position.
                    HashTagPopRoot item = getItem(getAdapterPosition());
                    // A null item ends the click without notifying the listener.
                    if (item == null) {
                        return;
                    }

                    // The constructor accepts any listener value, so a null one is tolerated here.
                    if (listener != null) {
                        listener.onClickHashTAG(item);
                    }
                }
            });
        }

        @Override
        public void onBind(HashTagPopRoot item) {
            // A null item skips the bind and leaves the view's contents as they were.
            if (item == null) {
                return;
            }

            discoveryPopHashTagView.initInfo(item.hashTagPop);
        }
    }
}

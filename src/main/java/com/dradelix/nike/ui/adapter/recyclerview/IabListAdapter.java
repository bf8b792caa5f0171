/*
 * Shows IabItem entries, each in an IabItemView. The adapter's click listener is attached once per
 * holder at creation. Every bind passes the current item to the view, which does the rendering.
 */
package com.dradelix.nike.ui.adapter.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.billing.IabItem;
import com.dradelix.nike.ui.view.IabItemView;

/**
 *  재화 List Adapter
 *
 */
public class IabListAdapter extends BaseRecyclerViewAdapter<IabItem, BaseViewHolder<IabItem>> {
    public static final String TAG = "IabListAdapter";

    private IabItemView.OnClickIabItemListener listener;

    public IabListAdapter(Context context, IabItemView.OnClickIabItemListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public BaseViewHolder<IabItem> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateView(R.layout.adapter_iab_list, parent));
    }

    private class ViewHolder extends BaseViewHolder<IabItem> {
        private IabItemView iabItemView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iabItemView = (IabItemView) itemView.findViewById(R.id.view_iab_list_adapter);
            // Attached once; a recycled holder keeps it and only gets a new item.
            iabItemView.setClickListener(listener);
        }

        @Override
        public void onBind(IabItem item) {
            // The item is handed to the view unchanged, with no null check here.
            iabItemView.initInfo(item);
        }
    }
}

package com.dradelix.nike.ui.adapter.recyclerview;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * View holder of BaseRecyclerViewAdapter: the adapter binds each item through onBind
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * Holders are recycled, so onBind must set every view, not only those that changed.
     */
    public abstract void onBind(T item);
}

/*
 * Keeps a RecyclerView adapter's items in its own list and pairs each change with the matching
 * notify call. Subclasses supply only onCreateViewHolder and a BaseViewHolder whose onBind
 * receives the item. Items enter through add, addAll, addAllToFirst or setItemList and leave
 * through remove or clear. getItem reads by position and returns null out of range. A null item
 * passed to add, or a null list, is logged in debug mode and ignored.
 */
package com.dradelix.nike.ui.adapter.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.utils.ObjectUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerViewAdapter<T, VH extends BaseViewHolder<T>> extends RecyclerView.Adapter<VH> {
    public static final String TAG = BaseRecyclerViewAdapter.class.getSimpleName();

    private LayoutInflater layoutInflater;
    /**
     * Created once and never replaced. setItemList copies into it, but getItemList exposes this
     * live list, so outside changes to it skip the notify calls.
     */
    private List<T> itemList;

    public BaseRecyclerViewAdapter(Context context) {
        layoutInflater = LayoutInflater.from(context);
        itemList = new ArrayList<>();
    }

    @NonNull
    protected View inflateView(@LayoutRes int layoutRes, @Nullable ViewGroup parent) {
        return inflateView(layoutRes, parent, false);
    }

    @NonNull
    protected View inflateView(@LayoutRes int layoutRes, @Nullable ViewGroup parent,
                               boolean attachToRoot) {
        return layoutInflater.inflate(layoutRes, parent, attachToRoot);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // For a position outside the list, the holder is left showing what it last bound.
        if (!ObjectUtil.isListRange(itemList, position))
            return;

        holder.onBind(itemList.get(position));
    }

    @Override
    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

    public void add(T item) {
        if (item == null) {
            if (DConfig.isDebugMode()) DLog.d(TAG, "add null");
            return;
        }

        itemList.add(item);
        // The new item is last, so its index is size minus one; with 3 items already present, the
        // insert is reported at 3.
        notifyItemInserted(itemList.size() - 1);
    }

    public void add(int position, T item) {
        // When the position is not in range, the item is appended only if the list is empty;
        // otherwise nothing is added.
        if (!ObjectUtil.isListRange(itemList, position)) {
            if (DConfig.isDebugMode()) DLog.d(TAG, "not list range " + position);
            if (itemList.size() == 0)
                add(item);
            return;
        }

        if (item == null) {
            if (DConfig.isDebugMode()) DLog.d(TAG, "add null");
            return;
        }

        itemList.add(position, item);
        notifyItemInserted(position);
    }

    public void addAll(List<T> items) {
        if (DConfig.isDebugMode()) DLog.d(TAG, "addAll");

        if (!ObjectUtil.checkNotNull(items)) {
            if (DConfig.isDebugMode()) DLog.d(TAG, "addAll null");
            return;
        }

        itemList.addAll(items);
        // The inserted range starts at the new size minus the count: 5 existing items plus 3 new
        // ones report 3 insertions starting at 5.
        notifyItemRangeInserted(itemList.size() - items.size(), items.size());
    }

    public void addAllToFirst(List<T> items) {
        if (DConfig.isDebugMode()) DLog.d(TAG, "addAllToFirst");

        if (!ObjectUtil.checkNotNull(items)) {
            if (DConfig.isDebugMode()) DLog.d(TAG, "addAllToFirst null");
            return;
        }

        itemList.addAll(0, items);
        // Every existing item shifts down by the count, so the whole list is refreshed rather than
        // a range.
        notifyDataSetChanged();
    }

    public void clear() {
        itemList.clear();
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        if (!ObjectUtil.isListRange(itemList, position)) {
            return null;
        }

        return itemList.get(position);
    }

    @Override
    public int getItemCount() {
        return ObjectUtil.checkNotNull(itemList) ? itemList.size() : 0;
    }

    /**
     * Uses equals and returns -1 when the item is absent.
     */
    public int getItemIdx(T item) { return itemList.indexOf(item); }

    public List<T> getItemList() {
        return itemList;
    }

    public boolean isEmpty() {
        return (getItemCount() == 0);
    }

    public void onNotifyItemChanged(int position) {
        if (ObjectUtil.isListRange(itemList, position)) {
            notifyItemChanged(position);
        }
    }

    public void remove(T item) {
        // Only the first equal item is removed. An absent item gives -1, which fails the range
        // check, so nothing changes.
        int _itemIdx = itemList.indexOf(item);

        if (ObjectUtil.isListRange(itemList, _itemIdx)) {
            itemList.remove(_itemIdx);
            notifyItemRemoved(_itemIdx);
        }
    }

    public void setItemList(List<T> itemList) {
        if (!ObjectUtil.checkNotNull(itemList)) {
            if (DConfig.isDebugMode()) DLog.d(TAG, "setItemList null");
            return;
        }

        // Clears and then copies the contents, so the passed list is not kept.
        this.itemList.clear();
        this.itemList.addAll(itemList);
        notifyDataSetChanged();
    }
}

/*
 * Turns a list of items into ViewPager pages. Each page is inflated from the subclass's layout,
 * filled by initItemView for its position, and added to the container. The inflated view itself is
 * returned as the page key, so isViewFromObject compares by identity and destroyItem removes that
 * same view. The page count follows the size of the list passed to the constructor, which is kept
 * by reference.
 */
package com.dradelix.nike.ui.adapter.pager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePagerAdapter<T> extends PagerAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<T> itemList = new ArrayList<>();

    public BasePagerAdapter(Context context, List<T> itemList) {
        this.context = context;
        this.itemList = itemList;

        inflater =  (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    protected abstract int getLayoutId();

    protected abstract void initItemView(View view, int position);

    protected abstract String getLogTag();

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page key is the view that instantiateItem added, so identity is the whole test.
        return view == object;
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        if (DConfig.isDebugMode()) DLog.d(getLogTag(), "instantiateItem");

        // Without an inflater no view is added, and the container itself is returned as the key.
        if (inflater == null) {
            return container;
        }
        View view = inflater.inflate(getLayoutId(), container, false);
        initItemView(view, position);
        container.addView(view);
        return view;

    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (DConfig.isDebugMode()) DLog.d(getLogTag(), "destroyItem");
        // The cast holds because instantiateItem returned the page's View as its key.
        container.removeView((View)object);
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

}

/*
 * Binds a BaseRecyclerViewAdapter to a RecyclerView with either a grid or a vertical linear layout
 * manager, and drives page-by-page loading. Scroll listeners on the RecyclerView, or on an
 * enclosing NestedScrollView, pass listPage to the caller once the user nears the end. The caller
 * fetches that page and hands it back through addList(page, list), which starts over on page 1 and
 * advances listPage. The two paging checks share listPage and isLoadedAll, and only addList with a
 * page number changes them.
 */
package com.dradelix.nike.service.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradelix.nike.NikeConstants;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.service.BaseService;
import com.dradelix.nike.ui.adapter.recyclerview.BaseRecyclerViewAdapter;
import com.dradelix.nike.utils.ObjectUtil;

import java.util.List;

/**
 * 리사이클러뷰 기능을 포함한 서비스
 * 포함하고 있는 기능: 초기화, add, addList, addOnScrollListener 등
 */
public class RecyclerViewService<T> extends BaseService {
    public static final String TAG = RecyclerViewService.class.getSimpleName();

    private BaseRecyclerViewAdapter adapter;
    private RecyclerView recyclerView;

    private GridLayoutManager gridLayoutManager;
    private LinearLayoutManager linearLayoutManager;

    // page
    private int listPage = 1;
    /**
     * listPage above is the next page to request. isLoadedAll is set by addList when
     * ObjectUtil.checkNotNull rejects a page's list. While it is true, neither paging check asks
     * for more until page 1 is added again.
     */
    private boolean isLoadedAll = false;
    /**
     * Running sum of dy from the three-argument scroll listener. initFlag does not reset it, so it
     * counts from when the listener was added, not from the last reload.
     */
    private long scrollY;

    /**
     * GridLayoutManager
     * @param columnCount (0 이하일 때 1로 적용)
     */
    public RecyclerViewService(Context context, Activity activity, RecyclerView recyclerView, int columnCount, BaseRecyclerViewAdapter adapter) {
        super(context, activity);

        if (DConfig.isDebugMode())
            DLog.d(TAG,"construct");

        this.recyclerView = recyclerView;
        this.adapter = adapter;
        this.recyclerView.setAdapter(adapter);

        initGridLayoutManager(columnCount);
    }

    /**
     * LinearLayoutManager
     */
    public RecyclerViewService(Context context, Activity activity, RecyclerView recyclerView, BaseRecyclerViewAdapter adapter) {
        super(context, activity);

        if (DConfig.isDebugMode())
            DLog.d(TAG,"construct");

        this.recyclerView = recyclerView;
        this.adapter = adapter;
        this.recyclerView.setAdapter(adapter);

        // Each constructor sets only one of the two managers. onPagingLastVisibleItem reads
        // whichever is non-null, checking the linear one first.
        initLinearLayoutManager(RecyclerView.VERTICAL);
    }

    /**
     * Prepares for a fresh first page. It drops recycled views, empties the adapter, and restarts
     * paging at page 1 with isLoadedAll cleared.
     */
    private void initFlag() {
        if (DConfig.isDebugMode())
            DLog.d(TAG,"initFlag");

        if (this.recyclerView != null && this.recyclerView.getRecycledViewPool() != null) {
            this.recyclerView.getRecycledViewPool().clear();
        }

        this.adapter.clear();

        this.listPage = 1;
        this.isLoadedAll = false;
    }

    /**
     * True when page is the expected page or later. For example, listPage 3 accepts page 3 or 4
     * but rejects a late page 2, so a repeated response is not appended twice.
     */
    private boolean isNextListPage(int page) {
        return (listPage <= page);
    }

    private void setFlag(int page, boolean isLoadedAll) {
        this.listPage = page;
        this.isLoadedAll = isLoadedAll;
    }


    public void initGridLayoutManager(int columnCount) {
        if (columnCount <= 0)
            columnCount = 1;

        gridLayoutManager = new GridLayoutManager(context, columnCount);
        recyclerView.setLayoutManager(gridLayoutManager);
    }
    /**
     * orientation is a RecyclerView constant; the linear constructor passes RecyclerView.VERTICAL.
     */
    public void initLinearLayoutManager(int orientation) {
        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(orientation);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    /**
     * 모듈 동작 함수
     */
    public interface RecyclerViewModuleListener {
        void onRequestNextPage(int page);
    }
    public interface RecyclerViewModuleNestedListener {
        void onRequestNextPage(int page);
    }
    /**
     * Each call adds another listener rather than replacing one. Every scroll event then runs the
     * paging check once for each listener added.
     */
    public void addOnScrollListener(int pageSize, RecyclerViewModuleListener listener) {
        if (DConfig.isDebugMode())
            DLog.d(TAG,"addOnScrollListener");

        if (recyclerView == null)
            return;

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                onPagingLastVisibleItem(pageSize, listener);
            }
        });
    }

    /**
     * Only has an effect on a linear instance. On a grid instance linearLayoutManager is null and
     * the call is ignored.
     */
    public void setReverseLayout(boolean isReverse) {
        if (linearLayoutManager == null) {
            return;
        }
        linearLayoutManager.setReverseLayout(isReverse);
    }

    public interface OnEventRecyclerViewScrollListener {
        void onScrolled(long scrollY);
    }
    /**
     * Uses the same paging as the two-argument version. It also reports the running vertical
     * offset to scrollListener on each scroll event, before paging is checked.
     */
    public void addOnScrollListener(int pageSize, RecyclerViewModuleListener listener, OnEventRecyclerViewScrollListener scrollListener) {
        if (DConfig.isDebugMode())
            DLog.d(TAG,"addOnScrollListener");

        if (recyclerView == null)
            return;

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                scrollY += dy; // 위로 올라갈때 -, 밑으로 내려갈때 양수

                if (scrollListener != null) {
                    scrollListener.onScrolled(scrollY);
                }

                onPagingLastVisibleItem(pageSize, listener);
            }
        });
    }


    /**
     * Paging follows the NestedScrollView's scroll position instead of the RecyclerView's visible
     * items. The setter replaces any earlier scroll-change listener on that view.
     */
    public void setOnScrollChangeListener(NestedScrollView nestedScrollView, int pageSize, RecyclerViewModuleNestedListener listener) {
        if (nestedScrollView == null) {
            return;
        }

        // 반드시리사이클러뷰에 추가해야함
        recyclerView.setNestedScrollingEnabled(false);

        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener(){
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                onPagingBottomY(nestedScrollView, scrollY, pageSize, listener);
            }
        });
    }


    /**
     * Requests the next page once the last visible position passes 80% of the item count. Example:
     * 20 items give 0.8*20 = 16, so positions 17 to 19 trigger it. A last position of -1, reported
     * when nothing is visible, never does.
     */
    private void onPagingLastVisibleItem(int pageSize, RecyclerViewModuleListener listener) {
        int itemTotalCount = 0;
        int lastItemCount = 0;
        float pagingRate = 0.8f;

        if (linearLayoutManager != null) {
            itemTotalCount = linearLayoutManager.getItemCount();
            lastItemCount = linearLayoutManager.findLastVisibleItemPosition();
        } else if (gridLayoutManager != null) {
            itemTotalCount = gridLayoutManager.getItemCount();
            lastItemCount = gridLayoutManager.findLastVisibleItemPosition();
        } else {
            // Without a layout manager there is no position data, so nothing is requested.
            return;
        }

        // 페이지 중계는 80% 이후
        if (pagingRate * itemTotalCount < lastItemCount ) {
            // 더 이상 가져올 데이터가 없으면, 네트워크는 멈춘다.
            if (adapter.getItemCount() < pageSize * (listPage - 1)) {
                // Example: pageSize 20 and listPage 3 mean two pages were accepted, so at least 40
                // items are expected. With 35 items the last page was short, so no more are
                // requested. On listPage 1 the bound is 0 and never blocks.
                return;
            }

            if (isLoadedAll)
                return;

            // Fires on every qualifying scroll event, so the listener receives the same page
            // number repeatedly until addList advances listPage.
            if (listener != null)
                listener.onRequestNextPage(listPage);
        }
    }
    /**
     * Measures the gap between the bottom of the scroll view's last child and the bottom of the
     * visible area. Example: child bottom 3000, view height 1000 and scrollY 1800 give diff 200. A
     * request fires once diff drops below NikeConstants.PAGING_DIFF_HEIGHT.
     */
    public void onPagingBottomY(NestedScrollView nestedScrollView, int scrollY, int pageSize, RecyclerViewModuleNestedListener listener) {
        // With no children, getChildAt(-1) returns null and the method logs and returns.
        View view = nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1);

        if (view == null) {
            if (DConfig.isDebugMode())
                DLog.d(TAG, "childView= null");
            return;
        }

        int diff = (view.getBottom() - (nestedScrollView.getHeight() + scrollY));

        // 페이징 범위를 지정한다. (300px 남았을 때를 기준점으로 잡음)
        if (diff < NikeConstants.PAGING_DIFF_HEIGHT) {
            // 더 이상 가져올 데이터가 없으면, 네트워크는 멈춘다.
            if (adapter.getItemCount() < pageSize * (listPage - 1)) {
                // Applies the same short-last-page and isLoadedAll stops as
                // onPagingLastVisibleItem.
                return;
            }
            if (isLoadedAll)
                return;
            if (listener != null)
                listener.onRequestNextPage(listPage);
        }

    }

    /**
     * 마지막 리스트를 받았는지 세팅한다.
     */
    public void addList(int page, List<T> itemList) {
        // initFlag also resets listPage to 1, so page 1 always passes the check below.
        if (page == 1) {
            initFlag();
        }

        // A page behind listPage is dropped entirely and never reaches the adapter.
        if (isNextListPage(page)) {
            boolean isLoadedAll = true;
            // listPage advances and addAll runs either way. Example: addList(1, 20 items) moves
            // listPage to 2. A rejected list on page 2 moves it to 3 and sets isLoadedAll.
            if (ObjectUtil.checkNotNull(itemList)) {
                isLoadedAll = false;
            }
            setFlag(page+1, isLoadedAll);

            adapter.addAll(itemList);
        }
    }
    /**
     * Appends without touching listPage or isLoadedAll. The page-size check still counts these
     * items, since it reads the adapter's total.
     */
    public void addList(List<T> itemList) {
        adapter.addAll(itemList);
    }

    /**
     * Prepends, also outside the paging state.
     */
    public void addListToFirst(List<T> itemList) {
        adapter.addAllToFirst(itemList);
    }

    public void add(T item) {
        adapter.add(item);
    }

    /**
     * Scrolls to pos right after inserting, so the new row is brought on screen.
     */
    public void add(int pos, T item) {
        adapter.add(pos, item);
        recyclerView.scrollToPosition(pos);
    }

    public void remove(T item) {
        adapter.remove(item);
    }

    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    public void notifyItemChanged(int pos) {
        adapter.onNotifyItemChanged(pos);
    }

    /**
     * Whatever index getItemIdx returns is passed to notifyItemChanged unchecked.
     */
    public void notifyInemChanged(T item) {
        int objIdx = adapter.getItemIdx(item);

        if (DConfig.isDebugMode())
            DLog.d(TAG, "notifyInemChanged item= "+item);

        notifyItemChanged(objIdx);
    }

    /**
     * Next page the caller should request. It starts at 1 and changes only through addList(page,
     * list).
     */
    public int getListPage() {
        return this.listPage;
    }

    public BaseRecyclerViewAdapter getAdapter() {
        return adapter;
    }
}

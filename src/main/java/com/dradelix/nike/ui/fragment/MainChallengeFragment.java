/*
 * Shows a paged, vertically loaded list of challenge events under a collapsing app bar and opens
 * an event's detail screen when it is tapped. Every load goes through requestGetChallengeEvents
 * with pages of 20: page 1 from loadData and from pull-to-refresh, and later pages from the scroll
 * listener. Each request shows a loading dialog that its onFinished callback hides. onFinished
 * also sets the toolbar's scroll behaviour from whether the adapter holds any items.
 * Pull-to-refresh is allowed only while the app bar is fully expanded.
 */
package com.dradelix.nike.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.BaseList;
import com.dradelix.nike.data.model.contents.challenge.ChallengeEvent;
import com.dradelix.nike.data.model.toast.ToastMsg;
import com.dradelix.nike.network.NikeApiErrorMessage;
import com.dradelix.nike.service.api.ContentChallengeEventApiService;
import com.dradelix.nike.service.view.RecyclerViewService;
import com.dradelix.nike.ui.adapter.recyclerview.ChallengeEventListAdapter;
import com.dradelix.nike.ui.custom.CustomSwipeToRefreshView;
import com.dradelix.nike.ui.view.ChallengeEventFrontView;
import com.dradelix.nike.ui.view.MainTopView;
import com.dradelix.nike.utils.CoordinatorUtil;
import com.dradelix.nike.utils.HttpUtil;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public class MainChallengeFragment extends BaseFragment implements ChallengeEventFrontView.OnClickChallengeEventListener {
    public static final String TAG = MainChallengeFragment.class.getSimpleName();

    /* Views */
    private CustomSwipeToRefreshView swipeRefreshLayout;
    private AppBarLayout appBarLayout;
    /**
     * Its scroll flag is switched after each load, depending on whether any events are shown.
     */
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private MainTopView mainTopView;
    private RecyclerView challengeEventRecyclerView;

    /* Services */
    private ContentChallengeEventApiService contentChallengeEventApiService;

    /* Vars */
    private RecyclerViewService<ChallengeEvent> challengeEventRecyclerViewService;

    @Override
    protected void findViews(View contentView) {
        swipeRefreshLayout = contentView.findViewById(R.id.view_main_challenge_fragment__swipe_refresh);
        appBarLayout = contentView.findViewById(R.id.app_bar_main_challenge_fragment__root);
        collapsingToolbarLayout = contentView.findViewById(R.id.collapsing_main_challenge_fragment__root);
        mainTopView = contentView.findViewById(R.id.view_main_challenge_fragment__title);
        challengeEventRecyclerView = contentView.findViewById(R.id.recycler_view_main_challenge_fragment__events);
    }

    @Override
    protected String getScreenTag() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_challenge;
    }

    protected void onViewReady() { }

    @Override
    protected void bindViewData() {
        mainTopView.setMainChallengeOption();
    }

    @Override
    protected void initServices() {
        // Must run after findViews, since the RecyclerViewService below takes
        // challengeEventRecyclerView.
        contentChallengeEventApiService = new ContentChallengeEventApiService(getContext(), getActivity());

        challengeEventRecyclerViewService = new RecyclerViewService<>(
                getContext(), getActivity(),
                challengeEventRecyclerView,
                new ChallengeEventListAdapter(getContext(), this));
        // The 20 passed here matches the page size of 20 used in requestGetChallengeEvents.
        challengeEventRecyclerViewService.addOnScrollListener(20, new RecyclerViewService.RecyclerViewModuleListener() {
            @Override
            public void onRequestNextPage(int pageNo) {
                requestGetChallengeEvents(pageNo);
            }
        });
    }

    @Override
    protected void bindListeners() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reloads from page 1, the same request loadData makes.
                requestGetChallengeEvents(1);
                // The swipe spinner is cleared as soon as the request is issued, leaving the
                // loading dialog shown by requestGetChallengeEvents as the visible progress
                // indicator.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // AppBarLayout reports an offset of 0 when fully expanded and a negative value
                // while collapsing, so refresh is enabled only at full expansion; for example, an
                // offset of -40 disables it.
                swipeRefreshLayout.setEnabled( verticalOffset >= 0);
            }
        });
    }

    @Override
    protected void loadData() {
        onViewReady();
        requestGetChallengeEvents(1);
    }

    /**
     * Private methods start
     */
    private void requestGetChallengeEvents(int pageNo) {
        // Paired with hideLoadingDialog in onFinished.
        showLoadingDialog();
        // Requests page pageNo with 20 items and a null first argument.
        contentChallengeEventApiService.getChallengeEvents(
                null, pageNo, 20, new ContentChallengeEventApiService.OnContentChallengeEventServiceEvent<BaseList<ChallengeEvent>>() { @Override
                    public void onFailed(String errorCode) {
                        // Maps the API error code to a readable message.
                        MainChallengeFragment.this.showToast(NikeApiErrorMessage.getErrorMessage(getContext(), errorCode));
                    }

                    @Override
                    public void onFinished() {
                        // Example: if no events have loaded, getItemCount() is 0, so false is
                        // passed and the flag is set for an empty list.
                        CoordinatorUtil.setCollapsingToolBarScrollFlag(collapsingToolbarLayout,
                                (challengeEventRecyclerViewService.getAdapter().getItemCount() > 0));
                        hideLoadingDialog();
                    }

                    @Override
                    public void onNetworkError(String errorCode) {
                        // Network errors get a message derived from the HTTP status code instead
                        // of the API error text.
                        showToast(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(errorCode), false));
                    }

                    @Override
                    public void onSuccess(BaseList<ChallengeEvent> challengeEventBaseList) {
                        // The page number the request was made with is passed along, so a refresh
                        // arrives as page 1 and scrolled pages arrive with their own numbers.
                        challengeEventRecyclerViewService.addList(pageNo, challengeEventBaseList.list);
                    }
                });
    }

    /**
     * override methods start
     */

    @Override
    public void onClickChallengeEventRoot(ChallengeEvent challengeEvent) {
        // A null event is ignored, so no detail screen opens.
        if (challengeEvent == null) return;

        startActivityService.challengeEventDetailActivity(challengeEvent.id);
    }

    /**
     * override methods end
     */
}

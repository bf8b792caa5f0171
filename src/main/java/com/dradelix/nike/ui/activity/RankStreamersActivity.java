/*
 * Shows the top-ranked streamers. It fetches up to MAX_RANK_STREAMERS in one request, sorts them,
 * shows the rank-1 streamer in a separate profile header and the rest in a recycler list. There is
 * no paging, because the scroll listener ignores next-page requests. When a request ends, the
 * collapsing toolbar is allowed to scroll only if the list holds items. The app bar's offset
 * switches the title background and turns swipe-to-refresh on or off. Taps on the header or a row
 * open the user profile screen.
 */
package com.dradelix.nike.ui.activity;

import android.graphics.Color;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.BaseList;
import com.dradelix.nike.data.model.toast.ToastMsg;
import com.dradelix.nike.data.model.user.BaseUser;
import com.dradelix.nike.data.model.user.RankStreamer;
import com.dradelix.nike.network.NikeApiErrorMessage;
import com.dradelix.nike.service.api.MainHomeApiService;
import com.dradelix.nike.service.view.RecyclerViewService;
import com.dradelix.nike.ui.adapter.recyclerview.RankStreamerListAdapter;
import com.dradelix.nike.ui.custom.CustomSwipeToRefreshView;
import com.dradelix.nike.ui.toolbar.ActivityTitleToolbar;
import com.dradelix.nike.ui.view.RankStreamerProfileView;
import com.dradelix.nike.utils.CoordinatorUtil;
import com.dradelix.nike.utils.HttpUtil;
import com.dradelix.nike.utils.ObjectUtil;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.util.List;

public class RankStreamersActivity extends BaseActivity implements RankStreamerListAdapter.OnClickRankStreamerListListener {
    public static final String TAG = RankStreamersActivity.class.getSimpleName();
    /**
     * The only size sent to the API; the whole ranking comes back in one response.
     */
    private static final int MAX_RANK_STREAMERS = 100;

    private CustomSwipeToRefreshView swipeRefreshLayout;
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbarLayout; // this is root layout of a collapsing toolbar
    private ActivityTitleToolbar titleView;
    private RankStreamerProfileView rankStreamerProfileView;
    private RecyclerView rankStreamerRecyclerView;
    private RecyclerViewService<RankStreamer> rankStreamerRecyclerViewService;
    private MainHomeApiService mainHomeApiService;

    private void requestGetRankStreamers() {
        showLoadingDialog();
        this.mainHomeApiService.getRankStreamers(MAX_RANK_STREAMERS, new MainHomeApiService.OnMainHomeServiceEvent<BaseList<RankStreamer>>() {
            @Override
            public void onSuccess(BaseList<RankStreamer> baseList) {
                // sort data
                RankStreamer.sortMainHomeGroup(baseList.list);
                // Always page 1, since the full ranking arrives in a single response.
                addAllRankStreamers(1, baseList.list);
            }

            @Override
            public void onFailed(String response) {
                showToastMessageOnThread(NikeApiErrorMessage.getErrorMessage(getApplicationContext(), response));
            }

            @Override
            public void onNetworkError(String errorMsg) {
                showToastMessageOnThread(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(errorMsg), false));
            }

            @Override
            public void onFinished() {
                // Runs after success and failure alike. After a failure the item count is whatever
                // the list already held, so an empty list keeps the toolbar from scrolling.
                CoordinatorUtil.setCollapsingToolBarScrollFlag(collapsingToolbarLayout, rankStreamerRecyclerViewService.getAdapter().getItemCount() > 0);
                hideLoadingDialog();
            }
        });
    }

    /**
     * Moves the first rank-1 streamer into the header and sends the rest to the list. For example,
     * ranks [1,2,3] put 1 in the header and [2,3] in the list. If no item has rank 1, the header
     * is not updated and all items go to the list. The method returns without change when
     * ObjectUtil.checkNotNull rejects the list.
     */
    private void addAllRankStreamers(int nextPageIdx, List<RankStreamer> userList) {
        if (!ObjectUtil.checkNotNull(userList)) {
            return;
        }

        for (RankStreamer rankedStreamer: userList) {
            // check the top rank user
            if (rankedStreamer.rank == 1) {
                this.rankStreamerProfileView.initInfo(rankedStreamer);
                // This removes the item from the response list itself. The break right after is
                // needed, because going on with the for-each after a removal would throw
                // ConcurrentModificationException.
                userList.remove(rankedStreamer);
                break;
            }
        }

        this.rankStreamerRecyclerViewService.addList(nextPageIdx, userList);
    }

    /**
     * true makes the title transparent over the expanded header; false gives it the default
     * background colour.
     */
    private void setTitleBg(boolean enabled) {
        if (enabled) {
            this.titleView.setBackgroundColor(Color.TRANSPARENT);
        }
        else {
            this.titleView.setBackgroundResource(R.color.color_default_bg);
        }
    }

    @Override
    protected void bindViewData() {
        this.titleView.setTitleText(getString(R.string.str_top_streamer_title));
    }

    @Override
    protected void initServices() {
        this.mainHomeApiService = new MainHomeApiService(getApplicationContext(), this);
        this.rankStreamerRecyclerViewService = new RecyclerViewService<>(getApplicationContext(), this,
                this.rankStreamerRecyclerView,
                new RankStreamerListAdapter(getApplicationContext(), this)
        );
        // The callback is empty, so scrolling never starts another request; the whole ranking
        // comes from requestGetRankStreamers.
        this.rankStreamerRecyclerViewService.addOnScrollListener(19,
                new RecyclerViewService.RecyclerViewModuleListener() {
                    @Override
                    public void onRequestNextPage(int nextPage) {
                        // do nothing
                    }
                }, null
        );
    }

    @Override
    protected void bindListeners() {
        this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh refetches the whole ranking and rebuilds the header and list.
                requestGetRankStreamers();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        this.appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // AppBarLayout reports an offset of 0 when fully expanded and negative values
                // while collapsing. The title is transparent only when expanded and gets a solid
                // background as soon as it scrolls.
                setTitleBg(verticalOffset >= 0);
                // if the title is collapsed, disable swipe to refresh view
                swipeRefreshLayout.setEnabled(verticalOffset >= 0);
            }
        });
        this.titleView.setClickListener(new ActivityTitleToolbar.OnClickActivityTitleViewListener() {
            @Override
            public void onClickBack() {
                finish();
            }

            @Override
            public void onClickOption() {}
        });
        // The header passes the RankStreamer itself to userProfileActivity. List rows instead
        // build a BaseUser from gid, name and thumb.
        this.rankStreamerProfileView.setClickListener(new RankStreamerProfileView.OnClickRankStreamerProfileListener() {
            @Override
            public void onClickUser(RankStreamer rankStreamer) {
                if (rankStreamer == null) {
                    return;
                }
                startActivityService.userProfileActivity(rankStreamer);
            }
        });
    }

    @Override
    protected void findViews() {
        this.swipeRefreshLayout = findViewById(R.id.view_rank_streamer_activity__swipe_refresh);
        this.appBarLayout = findViewById(R.id.app_bar_rank_streamers_activity__root);
        this.collapsingToolbarLayout = findViewById(R.id.collapsing_rank_streamers_activity__root);
        this.titleView = findViewById(R.id.view_rank_top_streamers_activity__title);
        this.rankStreamerProfileView = findViewById(R.id.view_rank_top_streamers_activity__top_profile);
        this.rankStreamerRecyclerView = findViewById(R.id.recycler_view_rank_top_streamers_activity__streamers);

        // sets a toolbar to act as the ActionBar for this Activity window
        // make sure the toolbar exists in the activity and is not null
        setSupportActionBar(this.titleView);
    }

    @Override
    protected void initData() {}

    @Override
    protected void loadData() {
        // Everything the screen shows comes from this one request.
        requestGetRankStreamers();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rank_streamers;
    }

    @Override
    protected boolean isValidLaunch() {
        // No launch check; any launch is accepted.
        return true;
    }

    @Override
    public void onClickRankStreamer(RankStreamer rankStreamer) {
        if (rankStreamer == null) {
            return;
        }
        // Only gid, name and thumb are carried to the profile screen from a list row.
        startActivityService.userProfileActivity(new BaseUser(rankStreamer.gid, rankStreamer.name, rankStreamer.thumb));
    }

    @Override
    protected String getScreenTag() {
        return TAG;
    }
}

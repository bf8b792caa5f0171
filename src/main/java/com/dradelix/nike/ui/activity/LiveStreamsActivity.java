/*
 * Shows a paged, sortable list of live streams. Pages are fetched through LiveStreamApiService
 * with the current sort key and handed to a RecyclerViewService, which also asks for further pages
 * while the list scrolls. Pull-to-refresh, the first load and a new sort choice all restart at
 * page 1. Taps on a stream, user or hashtag open other screens through startActivityService, and
 * every call to finish reports REQUEST_REFRESH_LIVE as the result code.
 */
package com.dradelix.nike.ui.activity;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.BaseList;
import com.dradelix.nike.data.model.live.livestream.LiveStream;
import com.dradelix.nike.data.model.option.SortingOptions;
import com.dradelix.nike.data.model.toast.ToastMsg;
import com.dradelix.nike.data.model.user.BaseUser;
import com.dradelix.nike.network.NikeApiErrorMessage;
import com.dradelix.nike.service.api.LiveStreamApiService;
import com.dradelix.nike.service.core.StartActivityService;
import com.dradelix.nike.service.view.RecyclerViewService;
import com.dradelix.nike.ui.adapter.recyclerview.LiveStreamsListAdapter;
import com.dradelix.nike.ui.custom.CustomSwipeToRefreshView;
import com.dradelix.nike.ui.dialog.ListDialog;
import com.dradelix.nike.ui.toolbar.ActivityTitleToolbar;
import com.dradelix.nike.ui.view.LiveStreamFrontView;
import com.dradelix.nike.utils.HttpUtil;
import com.dradelix.nike.utils.ObjectUtil;

public class LiveStreamsActivity extends BaseActivity implements ActivityTitleToolbar.OnClickActivityTitleViewListener,
        LiveStreamFrontView.OnClickLiveStreamFrontListener {

    public static final String TAG = LiveStreamsActivity.class.getSimpleName();

    private ActivityTitleToolbar titleToolbar;
    private RecyclerView liveStreamsRecyclerView;
    private CustomSwipeToRefreshView swipeRefreshLayout;

    private LiveStreamApiService liveStreamApiService;
    private RecyclerViewService<LiveStream> liveStreamRecyclerViewService;

    /**
     * Holds the sort key sent with each request. It starts as "popular"; onSortLiveStreams
     * overwrites its selected field, and the sort dialog shows that field as the current choice.
     */
    private SortingOptions sortingOptions = new SortingOptions("popular");

    @Override
    protected String getScreenTag() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_streams;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initServices() {
        // Reads liveStreamsRecyclerView, so findViews must already have run; otherwise the list
        // service is built around a null view.
        liveStreamApiService = new LiveStreamApiService(this.getApplicationContext(), this);
        liveStreamRecyclerViewService =
                new RecyclerViewService<>(this.getApplicationContext(), this,
                liveStreamsRecyclerView, new LiveStreamsListAdapter(
                        this.getApplicationContext(), this, null, this,
                        true));
    }

    @Override
    protected boolean isValidLaunch() {
        return true;
    }

    @Override
    protected void bindViewData() {
        this.titleToolbar.setTitleText(this.getString(R.string.str_live_list));
    }

    @Override
    public void finish() {
        // The result is set on every finish, including the one from the toolbar back button, so
        // the caller always receives REQUEST_REFRESH_LIVE whatever happened on this screen.
        this.setResult(StartActivityService.REQUEST_REFRESH_LIVE, new Intent());
        super.finish();
    }

    @Override
    protected void bindListeners() {
        this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is cleared right after the request is issued. From here on,
                // progress is shown by the loading dialog that requestGetLiveStreams opens.
                requestGetLiveStreams(1);
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        this.titleToolbar.setClickListener(this);

        // Relies on initServices having already created liveStreamRecyclerViewService. The page
        // number to fetch comes from that service.
        this.liveStreamRecyclerViewService.addOnScrollListener(20, new RecyclerViewService.RecyclerViewModuleListener() {
            @Override
            public void onRequestNextPage(int page) {
                requestGetLiveStreams(page);
            }
        });
    }

    @Override
    protected void findViews() {
        this.swipeRefreshLayout = this.findViewById(R.id.view_live_streams_activity__swipe_refresh);
        this.titleToolbar = this.findViewById(R.id.view_live_streams_activity__title);
        this.liveStreamsRecyclerView = this.findViewById(R.id.recycler_view_live_streams__live_streams);

        // The toolbar's option button opens the sort dialog through onClickOption.
        this.titleToolbar.setOptionImage(R.drawable.ic_sorting_24_w);
    }

    @Override
    protected void loadData() {
        this.requestGetLiveStreams(1);
    }

    @Override
    public void onClickBack() {
        this.finish();
    }

    @Override
    public void onClickHashTag(String hashTag) {
        this.startActivityService.discoveryActivity(hashTag, "live");
    }

    @Override
    public void onClickLiveStream(LiveStream liveStream) {
        this.firebaseAnalyticsService.logLiveStreamSubscribeByLives();
        this.startActivityService.liveStreamSubscribeActivity(this.getSupportFragmentManager(), liveStream);
    }

    @Override
    public void onClickOption() {
        // Lists the live-stream sort choices with the current selection marked. A pick goes
        // through onSortLiveStreams.
        this.showDialogService.listDialog("sort", this.sortingOptions.getLiveStreamSubscribe(), this.sortingOptions.selected, new ListDialog.OnEventListDialogListener() {
            @Override
            public void clickListDialog(String selected) {
                onSortLiveStreams(selected);
            }
        });
    }

    @Override
    public void onClickUser(BaseUser user) {
        this.startActivityService.userProfileActivity(user);
    }

    /**
     * Opens the loading dialog, then requests one page for the current sort key; only onFinished
     * hides the dialog again. Server and network failures only toast a message and leave the list
     * as it is.
     */
    private void requestGetLiveStreams(final int page) {
        this.showLoadingDialog();

        this.liveStreamApiService.getLiveStreams(this.sortingOptions.selected, page, new LiveStreamApiService.OnLiveStreamServiceEvent<BaseList<LiveStream>>() {
            @Override
            public void onSuccess(BaseList<LiveStream> liveStreamBaseList) {
                // page is the value captured when the request was made, so the list service
                // receives the page this response was asked for. For example, it is 1 after a
                // refresh or a sort change.
                liveStreamRecyclerViewService.addList(page, liveStreamBaseList.list);
            }

            @Override
            public void onFailed(String errorMsg) {
                // Server-side failures are turned into a user message by NikeApiErrorMessage.
                showToastMessageOnThread(NikeApiErrorMessage.getErrorMessage(getApplicationContext(), errorMsg));
            }

            @Override
            public void onNetworkError(String errorMsg) {
                // Network failures are shown with the text that HttpUtil maps from the status
                // code.
                showToastMessageOnThread(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(errorMsg), false));
            }

            @Override
            public void onFinished() {
                hideLoadingDialog();
            }
        });
    }

    private void onSortLiveStreams(String sortBy) {
        // A choice that fails ObjectUtil.checkNotNull is ignored, and the current sort stays in
        // effect.
        if (!ObjectUtil.checkNotNull(sortBy)) return;

        // Stored before the reload because requestGetLiveStreams reads sortingOptions.selected.
        this.sortingOptions.selected = sortBy;

        this.requestGetLiveStreams(1);
    }
}

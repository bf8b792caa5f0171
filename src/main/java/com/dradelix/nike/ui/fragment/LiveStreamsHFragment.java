/*
 * Shows a titled, horizontally scrolling list of live streams and plays the stream under focus
 * through one shared HLS player service. Streams arrive through addAllLiveStreams and are cached
 * in liveStreamList, so they survive until loadData hands them to the RecyclerViewService.
 * Playback moves to a new item from three places: the first item after page 1 loads, the item the
 * snap helper settles on, and the first item in loadData. onPause and onResume stop and restart
 * the same player, and taps on the title, a hashtag, a stream or a user open other screens.
 */
package com.dradelix.nike.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.live.livestream.LiveStream;
import com.dradelix.nike.data.model.user.BaseUser;
import com.dradelix.nike.service.core.exoplayer.ExoPlayerHlsStreamingService;
import com.dradelix.nike.service.view.RecyclerViewService;
import com.dradelix.nike.ui.adapter.recyclerview.LiveStreamsListAdapter;
import com.dradelix.nike.ui.custom.CustomLinearSnapHelper;
import com.dradelix.nike.ui.view.ComponentTitleView;
import com.dradelix.nike.ui.view.LiveStreamFrontView;
import com.dradelix.nike.utils.ObjectUtil;

import java.util.ArrayList;
import java.util.List;

public class LiveStreamsHFragment extends BaseFragment implements ComponentTitleView.OnComponentTitleListener,
        LiveStreamFrontView.OnClickLiveStreamFrontListener {
    public static final String TAG = LiveStreamsHFragment.class.getSimpleName();

    /**
     * Optional header text; while it is null, bindViewData shows the R.string.str_live string
     * instead.
     */
    private String title;

    /* Views */
    private ComponentTitleView titleView;
    private RecyclerView liveStreamsRecyclerView;

    /* Services */
    private ExoPlayerHlsStreamingService exoPlayerHlsStreamingService;
    private RecyclerViewService<LiveStream> liveStreamRecyclerViewService;

    /* Vars */
    private List<LiveStream> liveStreamList = new ArrayList<>();

    @Override
    protected void findViews(View contentView) {
        titleView = contentView.findViewById(R.id.view_live_streams_h_fragment__title);
        liveStreamsRecyclerView = contentView.findViewById(R.id.recycler_view_live_streams_h_fragment__lives);
    }

    @Override
    protected String getScreenTag() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_streams_h;
    }

    /**
     * Empty hook, called first in loadData.
     */
    protected void onViewReady() { }

    @Override
    protected void bindViewData() {
        if (ObjectUtil.checkNotNull(title)) {
            titleView.setTitleText(title);
        } else {
            titleView.setTitleText(getString(R.string.str_live));
        }
    }

    @Override
    protected void initServices() {
        // A single player service is built here and passed to the adapter, so the rows play
        // through it and this fragment's onPause and onResume control that playback.
        this.exoPlayerHlsStreamingService = new ExoPlayerHlsStreamingService(
                getContext(), getActivity(), null, null);
        // Needs liveStreamsRecyclerView to be set already by findViews, otherwise the service is
        // bound to a null view.
        this.liveStreamRecyclerViewService = new RecyclerViewService<>(
                getContext(), getActivity(), liveStreamsRecyclerView,
                new LiveStreamsListAdapter(getContext(), getActivity(), this.exoPlayerHlsStreamingService,
                        LiveStreamsHFragment.this, false));
        liveStreamRecyclerViewService.initLinearLayoutManager(LinearLayoutManager.HORIZONTAL);
    }

    @Override
    protected void bindListeners() {
        titleView.setClickListener(this);
        // Each time snapping settles on an item, playback switches to that item's position.
        new CustomLinearSnapHelper(liveStreamsRecyclerView,
                new CustomLinearSnapHelper.OnCustomLinearSnapHelperListener() {
                    @Override
                    public void onFindSnapView(int position) {
                        onStartLive(position);
                    }
                });
    }

    @Override
    protected void loadData() {
        onViewReady();
        // The cached streams go in as page 1, and playback then starts on the first item.
        if (ObjectUtil.checkNotNull(liveStreamList)) {
            liveStreamRecyclerViewService.addList(1, liveStreamList);
            onStartLive(0);
        }
    }

    /**
     * Example: a call with page 1 and [a, b] leaves the cache as [a, b]; a later call with page 2
     * and [c] makes it [a, b, c], hands only [c] to the service and does not restart playback.
     */
    public void addAllLiveStreams(int page, List<LiveStream> liveStreams) {
        if (page == 1) {
            liveStreamList.clear();
        }
        this.liveStreamList.addAll(liveStreams);

        // Before initServices the service is null, so data is only cached here and reaches the
        // list later through loadData.
        if (liveStreamRecyclerViewService != null) {
            liveStreamRecyclerViewService.addList(page, liveStreams);

            if (page == 1) {
                onStartLive(0);
            }
        }
    }

    /**
     * Private methods start
     */
    private void onStartLive(int position) {
        // Playback is started only when the adapter is a LiveStreamsListAdapter, and this
        // dereferences liveStreamRecyclerViewService, so it must already exist.
        if (liveStreamRecyclerViewService.getAdapter() instanceof LiveStreamsListAdapter) {
            LiveStreamsListAdapter liveStreamsListAdapter =
                    ((LiveStreamsListAdapter) liveStreamRecyclerViewService.getAdapter());
            liveStreamsListAdapter.onStartPlayer(position);
        }
    }

    /**
     * override methods start
     */

    @Override
    public void onClickComponentTitle() {
        startActivityService.liveStreamsActivityForResult();
    }

    @Override
    public void onClickHashTag(String search_word) {
        startActivityService.discoveryActivity(search_word, "live");
    }

    @Override
    public void onClickLiveStream(LiveStream liveStream) {
        // Analytics are logged only when this list sits inside MainHomeFragment, and the enter
        // event also needs a non-null stream.
        if (getParentFragment() instanceof MainHomeFragment) {
            firebaseAnalyticsService.logLiveStreamSubscribeByMainHome();

            if (liveStream != null) {
                firebaseAnalyticsService.logOrderedV2LiveEnter(
                        "SCENE_HOME",
                        liveStream.title,
                        liveStream.gid,
                        liveStream.language);
            }
        }
        // Navigation runs whatever the parent is, and the stream is passed on as received, null
        // included.
        startActivityService.liveStreamSubscribeActivityForResult(getChildFragmentManager(), liveStream);
    }

    @Override
    public void onClickUser(BaseUser user) {
        startActivityService.userProfileActivity(user);
    }

    @Override
    public void onPause() {
        super.onPause();

        // The service is null until initServices runs, so a pause before that point is skipped.
        if (exoPlayerHlsStreamingService != null) {
            exoPlayerHlsStreamingService.stopPlayer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (exoPlayerHlsStreamingService != null) {
            exoPlayerHlsStreamingService.startPlayer();
        }
    }

    /**
     * override methods end
     */

    public void setTitle(String title) {
        // Stored for bindViewData and pushed at once if the view already exists; unlike
        // bindViewData, a null here gets no default text.
        this.title = title;

        if (titleView != null) {
            titleView.setTitleText(title);
        }
    }
}

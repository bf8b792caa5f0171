/*
 * Shows official program live entries in a horizontal list. Data can arrive through
 * addAllOfficialProgramLives before this fragment's views and service exist, so it is buffered in
 * officialProgramLiveList and replayed to the RecyclerViewService in loadData. Taps on the
 * background, live title or time all go to onEnterLiveStream, which opens the stream screen for an
 * entry that is live and the program detail for one that is not. A tap on the program title always
 * opens the program detail.
 */
package com.dradelix.nike.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.official.OfficialLiveStream;
import com.dradelix.nike.data.model.official.OfficialProgramLive;
import com.dradelix.nike.service.view.RecyclerViewService;
import com.dradelix.nike.ui.adapter.recyclerview.OfficialProgramLivesListAdapter;
import com.dradelix.nike.ui.custom.CustomLinearSnapHelper;
import com.dradelix.nike.ui.view.OfficialProgramLiveFrontView;

import java.util.ArrayList;
import java.util.List;

public class OfficialProgramLivesHFragment extends BaseFragment {

    public final static String TAG = OfficialProgramLivesHFragment.class.getSimpleName();

    /**
     * The Official program lives recycler view.
     */
    private RecyclerView officialProgramLivesRecyclerView;

    /**
     * Buffer for every entry received so far; page 1 replaces it and other pages append to it, so
     * loadData can rebuild the list at any time.
     */
    private List<OfficialProgramLive> officialProgramLiveList = new ArrayList<>();

    private RecyclerViewService<OfficialProgramLive> officialProgramLiveRecyclerViewService;

    @Override
    protected String getScreenTag() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_official_program_lives_h;
    }

    @Override
    protected void findViews(View view) {
        this.officialProgramLivesRecyclerView = view.findViewById(R.id.recycler_view_official_program_lives_h_fragment__lives);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindViewData() {

    }

    @Override
    protected void initServices() {
        // The false flag and the listener go to the adapter. Three of the four callbacks share
        // onEnterLiveStream, so they always behave the same.
        this.officialProgramLiveRecyclerViewService = new RecyclerViewService<>(this.getContext(), this.getActivity(), this.officialProgramLivesRecyclerView, new OfficialProgramLivesListAdapter(this.getContext(), false, new OfficialProgramLiveFrontView.OnClickOfficialProgramLiveFrontListener() {
            @Override
            public void onClickBg(OfficialProgramLive live) {
                OfficialProgramLivesHFragment.this.onEnterLiveStream(live);
            }

            @Override
            public void onClickLiveTitle(OfficialProgramLive live) {
                OfficialProgramLivesHFragment.this.onEnterLiveStream(live);
            }

            @Override
            public void onClickProgramTitle(OfficialProgramLive live) {
                if (live == null) {
                    return;
                }
                OfficialProgramLivesHFragment.this.startActivityService.officialProgramDetailActivity(live.programId);
            }

            @Override
            public void onClickTime(OfficialProgramLive live) {
                OfficialProgramLivesHFragment.this.onEnterLiveStream(live);
            }
        }));
        // Makes the list scroll sideways; it must come after the service is created on the line
        // above.
        this.officialProgramLiveRecyclerViewService.initLinearLayoutManager(LinearLayoutManager.HORIZONTAL);
    }

    @Override
    protected void bindListeners() {
        CustomLinearSnapHelper snapHelper = new CustomLinearSnapHelper(this.officialProgramLivesRecyclerView, null);
    }

    @Override
    protected void loadData() {
        // Replays the buffered entries as page 1, covering data that arrived before the service
        // existed.
        this.officialProgramLiveRecyclerViewService.addList(1, this.officialProgramLiveList);
    }

    /**
     * Example: page 1 with 5 entries clears the buffer and stores 5, then page 2 with 3 entries
     * appends to make 8. While the service is still null, only the buffer is updated and loadData
     * shows it later.
     */
    public void addAllOfficialProgramLives(int page, List<OfficialProgramLive> liveList) {
        if (1 == page) {
            this.officialProgramLiveList.clear();
        }
        this.officialProgramLiveList.addAll(liveList);
        if (this.officialProgramLiveRecyclerViewService != null) {
            this.officialProgramLiveRecyclerViewService.addList(page, liveList);
        }
    }

    private void onEnterLiveStream(OfficialProgramLive live) {
        if (live == null) {
            return;
        }

        // isLive decides the destination, so the same tap can open the player or the detail screen
        // depending on the entry's state.
        if (live.isLive()) {
            OfficialLiveStream officialLiveStream = new OfficialLiveStream(live);
            // The entry is wrapped in an OfficialLiveStream and opened with this fragment's child
            // fragment manager and dialog service.
            this.startActivityService.officialLiveStreamActivity(this.getChildFragmentManager(), this.showDialogService, officialLiveStream, true);
        } else {
            this.startActivityService.officialProgramDetailActivity(live.programId);
        }
    }
}

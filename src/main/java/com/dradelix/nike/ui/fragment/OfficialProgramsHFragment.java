/*
 * Shows official programs in a horizontal list under a titled header, and a tap on the title opens
 * the full programs screen. Data pushed through addAllOfficialProgramLives is buffered in
 * officialProgramList so it survives arriving before the view is built. The buffer is replayed to
 * the RecyclerViewService in bindListeners, so this class has no loadData work. A program card
 * opens that program's detail screen by id.
 */
package com.dradelix.nike.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.official.OfficialProgram;
import com.dradelix.nike.service.view.RecyclerViewService;
import com.dradelix.nike.ui.adapter.recyclerview.OfficialProgramHListAdapter;
import com.dradelix.nike.ui.view.ComponentTitleView;

import java.util.ArrayList;
import java.util.List;

public class OfficialProgramsHFragment extends BaseFragment {
    public final static String TAG = OfficialProgramsHFragment.class.getSimpleName();

    private ComponentTitleView titleView;
    /**
     * The Official program recycler view.
     */
    private RecyclerView officialProgramRecyclerView;

    /**
     * Holds every program received so far; page 1 replaces the contents and later pages append.
     */
    private List<OfficialProgram> officialProgramList = new ArrayList<>();

    private RecyclerViewService<OfficialProgram> officialProgramRecyclerViewService;

    @Override
    protected String getScreenTag() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_official_programs_h;
    }

    @Override
    protected void findViews(View view) {
        this.titleView = view.findViewById(R.id.view_official_programs_h_fragment__title);
        this.officialProgramRecyclerView = view.findViewById(R.id.recycler_view_official_programs_h_fragment__programs);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindViewData() {
        // The header text is fixed to a string resource and is not configurable from outside.
        this.titleView.setTitleText(this.getString(R.string.str_program_list));
    }

    @Override
    protected void initServices() {
        this.titleView.setClickListener(new ComponentTitleView.OnComponentTitleListener() {
            @Override
            public void onClickComponentTitle() {
                OfficialProgramsHFragment.this.startActivityService.officialProgramsActivity();
            }
        });
        // The recycler view is assigned in findViews, so findViews must run first; a null program
        // tap is ignored.
        this.officialProgramRecyclerViewService = new RecyclerViewService<>(this.getContext(), this.getActivity(), this.officialProgramRecyclerView, new OfficialProgramHListAdapter(this.getContext(), new OfficialProgramHListAdapter.OnClickOfficialProgramHListListener() {
            @Override
            public void clickedRoot(OfficialProgram program) {
                if (program == null) {
                    return;
                }
                OfficialProgramsHFragment.this.startActivityService.officialProgramDetailActivity(program.id);
            }
        }));
        // Lays the cards out sideways, after the service is built on the line above.
        this.officialProgramRecyclerViewService.initLinearLayoutManager(LinearLayoutManager.HORIZONTAL);
    }

    @Override
    protected void bindListeners() {
        // Replays the buffered programs as page 1. If data arrived before the service existed,
        // this is the only place it reaches the list.
        this.officialProgramRecyclerViewService.addList(1, this.officialProgramList);
    }

    @Override
    protected void loadData() {
    }

    /**
     * Example: page 1 with 4 programs leaves exactly 4 in the buffer, and page 2 with 2 more
     * leaves 6. The service call is skipped while the service is still null.
     */
    public void addAllOfficialProgramLives(int page, List<OfficialProgram> programList) {
        if (1 == page) {
            this.officialProgramList.clear();
        }
        this.officialProgramList.addAll(programList);
        if (this.officialProgramRecyclerViewService != null) {
            this.officialProgramRecyclerViewService.addList(page, programList);
        }
    }
}

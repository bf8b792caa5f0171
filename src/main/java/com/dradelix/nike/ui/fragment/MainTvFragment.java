/*
 * Builds the main TV screen: a header, two horizontal child sections for upcoming lives and
 * official programs, and a paged list of popular videos inside a nested scroll view. Loading
 * starts from loadData, from pull-to-refresh, or from an activity result equal to
 * REQUEST_REFRESH_OFFICIAL_LIVE, and each of these calls requestGetOfficialProgramInfo, which
 * sends three independent API requests. Schedule and program results are handed to the two child
 * fragments created in initData. Popular-video pages go to a RecyclerViewService, which asks for
 * later pages through onRequestNextPage. Failures show toasts, and only the schedule request shows
 * and hides the loading dialog.
 */
package com.dradelix.nike.ui.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dradelix.nike.NikeConstants;
import com.dradelix.nike.R;
import com.dradelix.nike.data.model.BaseList;
import com.dradelix.nike.data.model.official.OfficialProgram;
import com.dradelix.nike.data.model.official.OfficialProgramLive;
import com.dradelix.nike.data.model.official.OfficialProgramVideo;
import com.dradelix.nike.data.model.toast.ToastMsg;
import com.dradelix.nike.network.NikeApiErrorMessage;
import com.dradelix.nike.service.api.OfficialProgramApiService;
import com.dradelix.nike.service.core.StartActivityService;
import com.dradelix.nike.service.view.RecyclerViewService;
import com.dradelix.nike.ui.adapter.recyclerview.OfficialProgramVideoListAdapter;
import com.dradelix.nike.ui.custom.CustomNestedScrollView;
import com.dradelix.nike.ui.view.MainTopView;
import com.dradelix.nike.ui.view.OfficialProgramVideoFrontView;
import com.dradelix.nike.utils.HttpUtil;

import java.util.List;

public class MainTvFragment extends BaseFragment {
    public final static String TAG = MainTvFragment.class.getSimpleName();

    /**
     * The Swipe refresh layout.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The Root nested scroll view.
     */
    private CustomNestedScrollView rootNestedScrollView;
    /**
     * The Main top view.
     */
    private MainTopView mainTopView;
    /**
     * The Official program videos recycler view.
     */
    private RecyclerView officialProgramVideosRecyclerView;

    /**
     * The Official program video recycler view service.
     */
    private RecyclerViewService<OfficialProgramVideo> officialProgramVideoRecyclerViewService;

    /**
     * Created in initServices and shared by all three request methods, so those requests can only
     * run after initServices.
     */
    private OfficialProgramApiService officialProgramApiService;

    /**
     * Created once in initData and reused on every refresh, so each schedule response goes into
     * the same instance.
     */
    private OfficialProgramLivesHFragment officialProgramLivesHFragment;

    private OfficialProgramsHFragment officialProgramsHFragment;
    /**
     * Container for the lives child fragment; its id is used in the visibility check and the
     * container is shown only when that check passes.
     */
    private View officialProgramLivesHView;
    private View officialProgramsHView;

    @Override
    protected String getScreenTag() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_tv;
    }

    @Override
    protected void findViews(View view) {
        this.swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_main_tv_fragment__refresh);

        // 根目錄
        this.rootNestedScrollView = view.findViewById(R.id.nested_scroll_view_main_tv_fragment__root);

        // 主標題
        this.mainTopView = view.findViewById(R.id.view_main_tv_fragment__title);

        // 精彩直播推薦節目
        this.officialProgramLivesHView = view.findViewById(R.id.fragment_main_tv_fragment__official_program_lives);
        this.officialProgramsHView = view.findViewById(R.id.fragment_main_tv_fragment__official_programs);

        // 節目清單
        this.officialProgramVideosRecyclerView = view.findViewById(R.id.recycler_view_main_tv_fragment__videos);
    }

    @Override
    protected void initData() {
        this.officialProgramLivesHFragment = new OfficialProgramLivesHFragment();
        this.officialProgramsHFragment = new OfficialProgramsHFragment();
    }

    @Override
    protected void bindViewData() {
        this.mainTopView.setMainTvOption();
    }

    @Override
    protected void initServices() {
        this.officialProgramApiService = new OfficialProgramApiService(getContext(), getActivity());
        // The recycler view comes from findViews, so findViews must have run before this line. The
        // hashtag and card callbacks both open the video detail with vid and program id, and the
        // program title opens the program detail; a null video is ignored in each case.
        this.officialProgramVideoRecyclerViewService = new RecyclerViewService<>(getContext(), getActivity(), this.officialProgramVideosRecyclerView, new OfficialProgramVideoListAdapter(getContext(), new OfficialProgramVideoFrontView.OnClickOfficialProgramVideoFrontListener() {
            @Override
            public void onClickHashTag(OfficialProgramVideo video) {
                if (video == null) {
                    return;
                }
                MainTvFragment.this.startActivityService.officialProgramVideoDetailActivity(video.vid, video.getProgramId());
            }

            @Override
            public void onClickProgramTitle(OfficialProgramVideo video) {
                if (video == null) {
                    return;
                }

                MainTvFragment.this.startActivityService.officialProgramDetailActivity(video.getProgramId());
            }

            @Override
            public void onClickView(OfficialProgramVideo video) {
                if (video == null) {
                    return;
                }
                MainTvFragment.this.startActivityService.officialProgramVideoDetailActivity(video.vid, video.getProgramId());
            }
        }));
        // The page size given here is the same constant used as the request size in
        // requestGetOfficialProgramPopVideos, so the pages counted by the service match the pages
        // the API returns.
        this.officialProgramVideoRecyclerViewService.setOnScrollChangeListener(rootNestedScrollView, NikeConstants.MAIN_TV_POP_VIDEO_PAGE_SIZE, new RecyclerViewService.RecyclerViewModuleNestedListener() {
            @Override
            public void onRequestNextPage(int page) {
                requestGetOfficialProgramPopVideos(page);
            }
        });
    }

    @Override
    protected void bindListeners() {
        this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // All three sections are reloaded, not just the one in view.
                MainTvFragment.this.requestGetOfficialProgramInfo();
                // The spinner is cleared right after the request calls return, without waiting for
                // responses; only the schedule request's loading dialog stays up until its
                // onFinished.
                MainTvFragment.this.swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    protected void loadData() {
        this.requestGetOfficialProgramInfo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The constant is compared with resultCode, not requestCode, so any child activity that
        // finishes with that result reloads all three sections.
        if (resultCode == StartActivityService.REQUEST_REFRESH_OFFICIAL_LIVE) {
            this.requestGetOfficialProgramInfo();
        }
    }

    /**
     * The three requests do not depend on each other and may complete in any order; popular videos
     * start again from page 1.
     */
    private void requestGetOfficialProgramInfo() {
        this.requestGetOfficialProgramSchedules();
        this.requestGetOfficialPrograms();
        this.requestGetOfficialProgramPopVideos(1);
    }

    /**
     * 近期直播
     */
    private void requestGetOfficialProgramSchedules() {
        // Paired with hideLoadingDialog in onFinished, which runs after success, failure or
        // network error alike.
        this.showLoadingDialog();
        this.officialProgramApiService.getOfficialProgramMainSchedules(new OfficialProgramApiService.OnOfficeProgramsApiServiceEvent<BaseList<OfficialProgramLive>>() {
            @Override
            public void onNetworkError(String errorCode) {
                MainTvFragment.this.showToast(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(errorCode), false));
            }

            @Override
            public void onSuccess(BaseList<OfficialProgramLive> liveBaseList) {
                // The raw list is forwarded; the child fragment keeps it even if its own view has
                // not been built yet.
                MainTvFragment.this.showOfficialProgramLivesHFragment(liveBaseList.list);
            }

            @Override
            public void onFailed(String errorCode) {
                MainTvFragment.this.showToast(NikeApiErrorMessage.getErrorMessage(MainTvFragment.this.getContext(), errorCode));
            }

            @Override
            public void onFinished() {
                MainTvFragment.this.hideLoadingDialog();

            }
        });
    }

    /**
     * 官方節目列表
     */
    private void requestGetOfficialPrograms() {
        // Always asks for page 1, so this section shows only the first page; onFinished is empty
        // because no dialog was opened.
        this.officialProgramApiService.getOfficialPrograms(1, 0, null, new OfficialProgramApiService.OnOfficeProgramsApiServiceEvent<BaseList<OfficialProgram>>() {
            @Override
            public void onNetworkError(String errorCode) {
                MainTvFragment.this.showToast(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(errorCode), false));
            }

            @Override
            public void onSuccess(BaseList<OfficialProgram> liveBaseList) {
                MainTvFragment.this.showOfficialProgramsHFragment(liveBaseList.list);
            }

            @Override
            public void onFailed(String errorCode) {
                MainTvFragment.this.showToast(NikeApiErrorMessage.getErrorMessage(MainTvFragment.this.getContext(), errorCode));
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 取得熱門影片
     *
     * @param page the page
     */
    private void requestGetOfficialProgramPopVideos(int page) {
        this.officialProgramApiService.getOfficialProgramPopVideos(page, NikeConstants.MAIN_TV_POP_VIDEO_PAGE_SIZE, new OfficialProgramApiService.OnOfficeProgramsApiServiceEvent<BaseList<OfficialProgramVideo>>() {
            @Override
            public void onNetworkError(String errorCode) {
                MainTvFragment.this.showToast(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(errorCode), false));
            }

            @Override
            public void onSuccess(BaseList<OfficialProgramVideo> videoBaseList) {
                // The requested page number travels with the items, so page 1 from a refresh and
                // page N from scrolling both reach the same service call.
                MainTvFragment.this.officialProgramVideoRecyclerViewService.addList(page, videoBaseList.list);
            }

            @Override
            public void onFailed(String errorCode) {
                MainTvFragment.this.showToast(NikeApiErrorMessage.getErrorMessage(MainTvFragment.this.getContext(), errorCode));
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * The live list is handed to the child fragment on both branches. Only when isFragmentVisible
     * returns true is the container also set to VISIBLE; otherwise the data is stored and the
     * container keeps its current visibility.
     */
    private void showOfficialProgramLivesHFragment(List<OfficialProgramLive> liveList) {
        if (!this.isFragmentVisible(this.officialProgramLivesHFragment, this.officialProgramLivesHView.getId())) {
            this.officialProgramLivesHFragment.addAllOfficialProgramLives(1, liveList);
            return;
        }

        this.officialProgramLivesHFragment.addAllOfficialProgramLives(1, liveList);
        this.officialProgramLivesHView.setVisibility(View.VISIBLE);
    }

    /**
     * Same pattern as the lives section: the data always reaches the child fragment, and the
     * programs container is set to VISIBLE only on the branch where isFragmentVisible is true.
     */
    private void showOfficialProgramsHFragment(List<OfficialProgram> programList) {
        if (!this.isFragmentVisible(this.officialProgramsHFragment, this.officialProgramsHView.getId())) {
            this.officialProgramsHFragment.addAllOfficialProgramLives(1, programList);
            return;
        }

        this.officialProgramsHFragment.addAllOfficialProgramLives(1, programList);
        this.officialProgramsHView.setVisibility(View.VISIBLE);
    }
}

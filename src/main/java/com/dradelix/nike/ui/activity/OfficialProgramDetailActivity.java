/*
 * Shows an official program's detail page, built from an id passed in the launch intent.
 * isValidLaunch creates an id-only OfficialProgram, and loadData requests the full program plus
 * the first page of 20 videos. A successful program response replaces the field, so later toolbar
 * titles, the rank dialog and the showroom link read the loaded data. While scrolling, the toolbar
 * turns transparent and untitled near the top and opaque with the program title further down.
 * Video taps open the video detail screen, the rank entry needs a logged-in user, and the showroom
 * button opens a web page.
 */
package com.dradelix.nike.ui.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.BaseList;
import com.dradelix.nike.data.model.official.OfficialProgram;
import com.dradelix.nike.data.model.official.OfficialProgramVideo;
import com.dradelix.nike.data.model.toast.ToastMsg;
import com.dradelix.nike.data.model.webview.WebViewUrl;
import com.dradelix.nike.data.preference.UserPreference;
import com.dradelix.nike.network.NikeApiErrorMessage;
import com.dradelix.nike.service.api.OfficialProgramApiService;
import com.dradelix.nike.service.view.RecyclerViewService;
import com.dradelix.nike.ui.adapter.recyclerview.OfficialProgramVideoListAdapter;
import com.dradelix.nike.ui.custom.CustomNestedScrollView;
import com.dradelix.nike.ui.toolbar.ActivityTitleToolbar;
import com.dradelix.nike.ui.view.OfficialProgramDetailInfoView;
import com.dradelix.nike.ui.view.OfficialProgramVideoFrontView;
import com.dradelix.nike.utils.HttpUtil;
import com.dradelix.nike.utils.ObjectUtil;

public class OfficialProgramDetailActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = OfficialProgramDetailActivity.class.getSimpleName();

    /**
     * Starts as an id-only object built from the intent, and is replaced by the server's program
     * when the request succeeds.
     */
    private OfficialProgram officialProgram;

    private ActivityTitleToolbar titleToolbar;
    private CustomNestedScrollView nestedScrollView;
    private OfficialProgramDetailInfoView officialProgramDetailInfoView;
    private RecyclerView videosRecyclerView;
    private RecyclerViewService<OfficialProgramVideo> officialProgramVideoRecyclerViewService;
    private ImageButton showroomBtn;

    private OfficialProgramApiService officialProgramApiService;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_official_program_detail;
    }

    @Override
    protected boolean isValidLaunch() {
        String id = getIntent().getStringExtra("id");
        // The object is created even when the id is missing; the returned check alone decides
        // whether the launch is valid.
        officialProgram = new OfficialProgram(id);
        return ObjectUtil.checkNotNull(id);
    }

    @Override
    protected void findViews() {
        titleToolbar = findViewById(R.id.toolbar_official_program_detail_activity__title);
        nestedScrollView = findViewById(R.id.nested_official_program_detail_activity__root);
        officialProgramDetailInfoView = findViewById(R.id.view_official_program_detail_activity__info);
        showroomBtn = findViewById(R.id.button_official_program_detail_activity__showroom);
        videosRecyclerView = findViewById(R.id.recycler_view_official_program_detail_activity__videos);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initServices() {
        officialProgramApiService = new OfficialProgramApiService(getApplicationContext(), this);
        officialProgramVideoRecyclerViewService = new RecyclerViewService<>(getApplicationContext(), this, videosRecyclerView,
                new OfficialProgramVideoListAdapter(getApplicationContext(), new OfficialProgramVideoFrontView.OnClickOfficialProgramVideoFrontListener() {
                    @Override
                    public void onClickView(OfficialProgramVideo video) {
                        if (video == null) {
                            return;
                        }
                        startActivityService.officialProgramVideoDetailActivity(video.vid, video.getProgramId());
                    }

                    @Override
                    public void onClickProgramTitle(OfficialProgramVideo video) {
                    }

                    @Override
                    public void onClickHashTag(OfficialProgramVideo video) {
                        if (video == null) {
                            return;
                        }
                        startActivityService.officialProgramVideoDetailActivity(video.vid, video.getProgramId());
                    }
                }));
        // With nested scrolling off, the outer scroll view does all the scrolling, so its listener
        // sees every movement.
        videosRecyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    protected void bindListeners() {
        titleToolbar.setClickListener(new ActivityTitleToolbar.OnClickActivityTitleViewListener() {
            @Override
            public void onClickBack() {
                finish();
            }

            @Override
            public void onClickOption() {
            }
        });

        nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // Runs on every scroll event. For example, scrollY from 0 to 5 gives the transparent,
            // untitled bar, and 6 or more gives the opaque bar with the title.
            setTitleBg(scrollY <= 5);
        });

        officialProgramDetailInfoView.setListener(new OfficialProgramDetailInfoView.OnClickOfficialProgramDetailInfoListener() {
            @Override
            public void onClickedRank() {
                // When the login check fails, the rank dialog is not opened; the check is given
                // the fragment manager and the "null_data" tag.
                if (!UserPreference.isLogin(getApplicationContext(), getSupportFragmentManager(), "null_data")) {
                    return;
                }
                showDialogService.officialProgramRankUsersDialog(officialProgram.id);
            }
        });

        showroomBtn.setOnClickListener(this);
    }

    @Override
    protected void bindViewData() {
    }

    @Override
    protected void loadData() {
        requestGetOfficialProgram();
        // Only page 1 with 20 items is requested; nothing here loads further pages.
        requestGetVideos(1, 20);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        if (viewId == R.id.button_official_program_detail_activity__showroom) {
            onClickShowroom();
        }
    }

    /**
     * 顯示 Showroom
     */
    private void onClickShowroom() {
        if (officialProgram == null) {
            showToastMessageOnThread(new ToastMsg(getString(R.string.str_no_info), false));
            return;
        }

        // The showroom URL is wrapped in a WebViewUrl with a null second field, and the activity
        // call also passes null.
        startActivityService.showRoomActivity(new WebViewUrl(officialProgram.getShowroomUrl(), null), null);
    }

    /**
     * 拿取官方節目資訊
     */
    private void requestGetOfficialProgram() {
        // The loading dialog covers only the program request; onFinished hides it. The video
        // request shows no dialog.
        showLoadingDialog();
        officialProgramApiService.getOfficialProgram(officialProgram.id,
                new OfficialProgramApiService.OnOfficeProgramsApiServiceEvent<OfficialProgram>() {
                    @Override
                    public void onSuccess(OfficialProgram result) {
                        // Replacing the field means setTitleBg, the rank dialog and
                        // onClickShowroom use the loaded program from here on.
                        officialProgram = result;
                        officialProgramDetailInfoView.initInfo(result);
                    }

                    @Override
                    public void onFailed(String error) {
                        showToastMessageOnThread(NikeApiErrorMessage.getErrorMessage(getApplicationContext(), error));
                    }

                    @Override
                    public void onNetworkError(String msg) {
                        showToastMessageOnThread(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(msg), false));
                    }

                    @Override
                    public void onFinished() {
                        hideLoadingDialog();
                    }
                });
        // Fills the view from officialProgram as it stands once the request is issued, which is
        // the id-only object unless onSuccess has already replaced it.
        officialProgramDetailInfoView.initInfo(officialProgram);
    }

    /**
     * 拿取官方節目影片資訊
     */
    private void requestGetVideos(int page, int pageSize) {
        officialProgramApiService.getOfficialProgramVideos(officialProgram.id, page, pageSize,
                new OfficialProgramApiService.OnOfficeProgramsApiServiceEvent<BaseList<OfficialProgramVideo>>() {
                    @Override
                    public void onSuccess(BaseList<OfficialProgramVideo> result) {
                        // The page number is passed with result.list so the list service can place
                        // the items for that page.
                        officialProgramVideoRecyclerViewService.addList(page, result.list);
                    }

                    @Override
                    public void onFailed(String error) {
                        showToastMessageOnThread(NikeApiErrorMessage.getErrorMessage(getApplicationContext(), error));
                    }

                    @Override
                    public void onNetworkError(String msg) {
                        showToastMessageOnThread(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(msg), false));
                    }

                    @Override
                    public void onFinished() {
                    }
                });
    }

    /**
     * 依據現在滾動位置設置 Title 底色
     *
     * @param isTop 是否位於頂部
     */
    private void setTitleBg(boolean isTop) {
        if (isTop) {
            titleToolbar.setBackgroundColor(Color.TRANSPARENT);
            titleToolbar.setTitleText("");
        } else {
            titleToolbar.setBackgroundResource(R.color.color_default_bg);
            // Before the program request succeeds, the title comes from the id-only object built
            // at launch.
            titleToolbar.setTitleText(officialProgram.title);
        }
    }

    @Override
    protected String getScreenTag() {
        return TAG;
    }
}

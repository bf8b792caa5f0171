/*
 * Shows a paged list of official programs, filtered by the languages picked in a dialog. Each
 * fetch turns the selected languages into codes, asks the API service for one page of up to
 * MAX_PROGRAMS items, and hands the returned items with their page index to the
 * RecyclerViewService. Page 1 is requested on load, on pull-to-refresh and after a new language
 * choice. Later pages are requested when the scroll listener reports one. Tapping a row opens the
 * detail screen for that program's id.
 */
package com.dradelix.nike.ui.activity;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.BaseList;
import com.dradelix.nike.data.model.iso.IsoLanguage;
import com.dradelix.nike.data.model.official.OfficialProgram;
import com.dradelix.nike.data.model.toast.ToastMsg;
import com.dradelix.nike.network.NikeApiErrorMessage;
import com.dradelix.nike.service.api.OfficialProgramApiService;
import com.dradelix.nike.service.view.RecyclerViewService;
import com.dradelix.nike.ui.adapter.recyclerview.OfficialProgramVListAdapter;
import com.dradelix.nike.ui.custom.CustomSwipeToRefreshView;
import com.dradelix.nike.ui.dialog.LanguagesDialog;
import com.dradelix.nike.ui.toolbar.ActivityTitleToolbar;
import com.dradelix.nike.ui.view.OfficialProgramFrontView;
import com.dradelix.nike.utils.HttpUtil;

import java.util.ArrayList;
import java.util.List;

public class OfficialProgramsActivity extends BaseActivity {
    public static final String TAG = OfficialProgramsActivity.class.getSimpleName();
    /**
     * Used both as the page size for each request and as the count given to the scroll listener.
     */
    private static final int MAX_PROGRAMS = 20;

    private CustomSwipeToRefreshView swipeRefreshLayout;
    private ActivityTitleToolbar titleToolbar;
    private RecyclerView officialProgramsRecyclerView;
    private RecyclerViewService<OfficialProgram> officialProgramsRecyclerViewService;
    private OfficialProgramApiService officialProgramApiService;
    /**
     * Starts empty, so the first load sends an empty code list; it is only changed in place, so
     * every request and the dialog share this one list object.
     */
    private List<IsoLanguage> selectedIsoLanguageList = new ArrayList<>();

    /**
     * The parameter shadows the field of the same name; all callers pass that field.
     */
    private void requestGetOfficePrograms(int nextPageIdx, int pageSize, List<IsoLanguage> selectedIsoLanguageList) {
        List<String> languageCodeList = new ArrayList<>();
        for (IsoLanguage lang: selectedIsoLanguageList) {
            languageCodeList.add(lang.getCode());
        }

        // Paired with hideLoadingDialog in onFinished, so the dialog is hidden whatever the
        // outcome.
        showLoadingDialog();
        officialProgramApiService.getOfficialPrograms(
                nextPageIdx,
                pageSize,
                languageCodeList,
                new OfficialProgramApiService.OnOfficeProgramsApiServiceEvent<BaseList<OfficialProgram>>() {
                    @Override
                    public void onSuccess(BaseList<OfficialProgram> baseList) {
                        // The requested page index goes with the items, so the list service knows
                        // which page they belong to.
                        officialProgramsRecyclerViewService.addList(nextPageIdx, baseList.list);
                    }

                    @Override
                    public void onFailed(String response) {
                        // Error responses from the server and network errors both end up as toasts
                        // through showToastMessageOnThread.
                        showToastMessageOnThread(NikeApiErrorMessage.getErrorMessage(getApplicationContext(), response));
                    }

                    @Override
                    public void onNetworkError(String errorMsg) {
                        showToastMessageOnThread(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(errorMsg), false));
                    }

                    @Override
                    public void onFinished() {
                        hideLoadingDialog();
                    }
                }
        );
    }

    @Override
    protected void bindViewData() {
        titleToolbar.setTitleText(getString(R.string.str_program_list));
    }

    @Override
    protected void initServices() {
        this.officialProgramApiService = new OfficialProgramApiService(getApplicationContext(), this);
        // Reads officialProgramsRecyclerView, so findViews must already have assigned it or the
        // service gets null.
        this.officialProgramsRecyclerViewService = new RecyclerViewService<>(getApplicationContext(), this,
                this.officialProgramsRecyclerView,
                new OfficialProgramVListAdapter(getApplicationContext(), new OfficialProgramFrontView.OnClickOfficialProgramFrontListener() {
                    @Override
                    public void onClickedRoot(OfficialProgram officialProgram) {
                        // Rows may report a null program; ignore those taps instead of
                        // dereferencing id.
                        if (officialProgram == null) {
                            return;
                        }
                        startActivityService.officialProgramDetailActivity(officialProgram.id);
                    }
                })
        );
    }

    @Override
    protected void bindListeners() {
        this.titleToolbar.setClickListener(new ActivityTitleToolbar.OnClickActivityTitleViewListener() {
            @Override
            public void onClickBack() {
                finish();
            }

            @Override
            public void onClickOption() {
                // The dialog opens with the current selection.
                showDialogService.languagesDialog(selectedIsoLanguageList, true, new LanguagesDialog.OnClickLanguagesListener() {
                    @Override
                    public void onClickLanguages(List<IsoLanguage> isoLanguageList) {
                        // Cleared and refilled rather than reassigned, so the field keeps the same
                        // list; the reload then starts again from page 1.
                        selectedIsoLanguageList.clear();
                        selectedIsoLanguageList.addAll(isoLanguageList);
                        requestGetOfficePrograms(1, MAX_PROGRAMS, selectedIsoLanguageList);
                    }
                });
            }
        });
        this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestGetOfficePrograms(1, MAX_PROGRAMS, selectedIsoLanguageList);
                // The refresh spinner is stopped at once, and the loading dialog shows progress
                // instead.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        // Uses officialProgramsRecyclerViewService, so initServices must have run before this.
        this.officialProgramsRecyclerViewService.addOnScrollListener(MAX_PROGRAMS,
                new RecyclerViewService.RecyclerViewModuleListener() {
                    @Override
                    public void onRequestNextPage(int nextPage) {
                        requestGetOfficePrograms(nextPage, MAX_PROGRAMS, selectedIsoLanguageList);
                    }
                }
        );
    }

    @Override
    protected void findViews() {
        this.swipeRefreshLayout = findViewById(R.id.view_official_programs_activity__swipe_refresh);
        this.titleToolbar = findViewById(R.id.view_official_programs_activity__title);
        this.officialProgramsRecyclerView = findViewById(R.id.recycler_view_official_programs__programs);
        // The option button of the toolbar opens the language dialog, so it gets the language icon
        // here.
        this.titleToolbar.setOptionImage(R.drawable.ic_language_24_w);
    }

    @Override
    protected void initData() {}

    @Override
    protected void loadData() {
        requestGetOfficePrograms(1, MAX_PROGRAMS, this.selectedIsoLanguageList);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_official_live_streams;
    }

    @Override
    protected String getScreenTag() {
        return TAG;
    }

    @Override
    protected boolean isValidLaunch() {
        // No launch check; any launch is accepted.
        return true;
    }
}

/*
 * Shows one editable row per backend API path and lets the user overwrite the static path fields
 * on NikeRetrofit. The views looked up in findViews are later filled by bindViewData with the
 * current static values, so findViews has to run first. Tapping the toolbar's save option runs
 * onSaveOption, which copies every row's text back into the matching static field. The back action
 * finishes the screen without storing any edits.
 */
package com.dradelix.nike.ui.activity;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.toast.ToastMsg;
import com.dradelix.nike.network.NikeRetrofit;
import com.dradelix.nike.ui.toolbar.ActivityTitleToolbar;
import com.dradelix.nike.ui.view.TitleContentEditView;

public class SettingDevActivity extends BaseActivity {

    public static final String TAG = SettingDevActivity.class.getSimpleName();

    private ActivityTitleToolbar titleToolbar;
    /**
     * Each edit view pairs with one NikeRetrofit path field, and the pairing is kept the same in
     * bindViewData and onSaveOption.
     */
    private TitleContentEditView mainApiEdit;
    private TitleContentEditView commonApiEdit;
    private TitleContentEditView searchApiEdit;
    private TitleContentEditView streamApiEdit;
    private TitleContentEditView officeBroadcastApiEdit;
    private TitleContentEditView userApiEdit;
    private TitleContentEditView contentApiEdit;
    private TitleContentEditView reportApiEdit;

    @Override
    protected boolean isValidLaunch() {
        return true;
    }

    @Override
    protected int getLayoutId() { return R.layout.activity_setting_dev; }

    @Override
    protected String getScreenTag() { return TAG; }

    @Override
    protected void initServices() {

    }

    @Override
    protected void findViews() {
        titleToolbar = findViewById(R.id.toolbar_setting_dev_activity__title);
        mainApiEdit = findViewById(R.id.view_setting_dev_activity__main_api);
        commonApiEdit = findViewById(R.id.view_setting_dev_activity__common_api);
        searchApiEdit = findViewById(R.id.view_setting_dev_activity__search_api);
        streamApiEdit = findViewById(R.id.view_setting_dev_activity__stream_api);
        officeBroadcastApiEdit = findViewById(R.id.view_setting_dev_activity__office_broadcast_api);
        userApiEdit = findViewById(R.id.view_setting_dev_activity__user_api);
        contentApiEdit = findViewById(R.id.view_setting_dev_activity__content_api);
        reportApiEdit = findViewById(R.id.view_setting_dev_activity__report_api);

        // The toolbar's option label is the save text, and its click is routed to onSaveOption in
        // bindListeners.
        titleToolbar.setOptionText(getString(R.string.str_save));
    }

    @Override
    protected void bindViewData() {
        mainApiEdit.setTitle("main api");
        commonApiEdit.setTitle("common api");
        searchApiEdit.setTitle("search api");
        streamApiEdit.setTitle("stream api");
        officeBroadcastApiEdit.setTitle("officeBroadcast api");
        userApiEdit.setTitle("user api");
        contentApiEdit.setTitle("content api");
        reportApiEdit.setTitle("report api");

        // The rows start with the current static values, so values saved earlier in the same
        // process show up again when the screen is reopened.
        mainApiEdit.setContentEditText(NikeRetrofit.pathMainApi);
        commonApiEdit.setContentEditText(NikeRetrofit.pathCommonApi);
        searchApiEdit.setContentEditText(NikeRetrofit.pathSearchApi);
        streamApiEdit.setContentEditText(NikeRetrofit.pathStreamApi);
        officeBroadcastApiEdit.setContentEditText(NikeRetrofit.pathOfficeBroadcastApi);
        userApiEdit.setContentEditText(NikeRetrofit.pathUserApi);
        contentApiEdit.setContentEditText(NikeRetrofit.pathContentApi);
        reportApiEdit.setContentEditText(NikeRetrofit.pathReportApi);
    }

    @Override
    protected void bindListeners() {
        titleToolbar.setClickListener(new ActivityTitleToolbar.OnClickActivityTitleViewListener() {
            @Override
            public void onClickBack() {
                // Leaves without writing anything, so edits that were not saved are discarded.
                finish();
            }

            @Override
            public void onClickOption() {
                onSaveOption();
            }
        });
    }

    /**
     * Shows the success toast first and without conditions, then assigns each row's text to its
     * static field. Whatever text getEditText returns, empty text included, is stored without
     * checks.
     */
    private void onSaveOption() {
        showToastMessageOnThread(new ToastMsg(getString(R.string.str_success), false));
        NikeRetrofit.pathMainApi = mainApiEdit.getEditText();
        NikeRetrofit.pathCommonApi = commonApiEdit.getEditText();
        NikeRetrofit.pathSearchApi = searchApiEdit.getEditText();
        NikeRetrofit.pathStreamApi = streamApiEdit.getEditText();
        NikeRetrofit.pathOfficeBroadcastApi = officeBroadcastApiEdit.getEditText();
        NikeRetrofit.pathUserApi = userApiEdit.getEditText();
        NikeRetrofit.pathContentApi = contentApiEdit.getEditText();
        NikeRetrofit.pathReportApi = reportApiEdit.getEditText();

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initData() {

    }
}

/*
 * Lets the user pick one of four fixed report reasons, optionally add a note, and send a report to
 * the server through ContentApiService. initViews collects the four reason rows and their toggle
 * buttons into parallel arrays indexed 0 to 3. initReport then wires each row so that at most one
 * button is selected at a time; the choice is kept in selectedReasonIndex and mirrored in the
 * submit text's enabled state. On submit, the selected index becomes a reason string, and the
 * report's dataType decides between the user-report call and the content-report call. The Report
 * must be set through setReport before showing, since hasValidArguments rejects a null one.
 */
package com.dradelix.nike.ui.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.NullData;
import com.dradelix.nike.data.model.report.Report;
import com.dradelix.nike.data.model.toast.ToastMsg;
import com.dradelix.nike.network.NikeApiErrorMessage;
import com.dradelix.nike.service.api.ContentApiService;
import com.dradelix.nike.ui.presenter.OnSingleClickListener;
import com.dradelix.nike.utils.EditTextUtil;
import com.dradelix.nike.utils.HttpUtil;
import com.dradelix.nike.utils.ObjectUtil;

public class ReportContentDialog extends BaseDialogFragment implements View.OnClickListener
{
    public static final String TAG = ReportContentDialog.class.getSimpleName();

    /**
     * Reason strings are sent to the server as they are; their order matches reason rows 0 to 3
     * through getReasonStr.
     */
    private static final String TYPE_REPORT_REASON_1 = "Obscene language";
    private static final String TYPE_REPORT_REASON_2 = "Verbal violence";
    private static final String TYPE_REPORT_REASON_3 = "Spamming";
    private static final String TYPE_REPORT_REASON_4 = "Other malicious acts";

    /**
     * Size of reasonsView and reasonsBtn; the loop in initReport and the cases in getReasonStr
     * both assume it is 4.
     */
    private static final int WARNING_DETAIL_REASON_COUNT = 4;

    private View[] reasonsView;
    private ImageButton[] reasonsBtn;
    private EditText etcEdit;
    private TextView submitText;
    private ImageButton cancelBtn;

    private ContentApiService contentApiService;

    private Report report;

    /**
     * Index of the selected reason button, or -1 when none is selected; the row listeners and
     * clickedSubmit both read and share it.
     */
    int selectedReasonIndex = -1;

    @Override
    protected void initService()
    {
        contentApiService = new ContentApiService(getContext(), getActivity());
    }

    @Override
    protected void initListeners()
    {
        // Relies on initViews having assigned etcEdit, submitText and cancelBtn; a call before
        // that would throw a NullPointerException.
        EditTextUtil.filterCRLF(etcEdit, null);
        submitText.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    private void clickedSubmit()
    {
        // An index of -1 (nothing chosen) maps to null in getReasonStr, and the check below then
        // returns without making any request.
        String reason = getReasonStr(selectedReasonIndex);

        if(!ObjectUtil.checkNotNull(reason))
            return;

        // A dataType of "user" reports the account by gid alone; any other value reports the item
        // using dataId, dataType and gid. The note is sent as typed, which may be empty.
        if(ObjectUtil.equals("user", report.dataType))
            requestPostReportUser(reason, etcEdit.getText().toString());
        else
            requestPostReport(reason, etcEdit.getText().toString());
    }

    @Override
    protected boolean hasValidArguments() {
        return report != null;
    }

    @Override
    public void onClick(View v)
    {
        if(v == null)
            return;

        // Submit starts the request and cancel closes the dialog; clicks from any other view are
        // ignored.
        switch(v.getId())
        {
            case R.id.text_report_content_dialog__submit:
                clickedSubmit();
                break;

            case R.id.button_report_content_dialog__cancel:
                dismissAllowingStateLoss();
                break;
        }
    }

    /**
     * Gives each reason row a toggle listener. Example: with row 1 selected, tapping row 3
     * deselects button 1, sets selectedReasonIndex to 3 and enables submit. Tapping row 3 again
     * sets the index to -1, deselects the button and disables submit.
     */
    private void initReport()
    {
        for(int i = 0; i < WARNING_DETAIL_REASON_COUNT; i++)
        {
            final ImageButton reasonBtn = reasonsBtn[i];

            // Copied into a final local so the anonymous listener captures this row's index rather
            // than the changing loop variable.
            final int reasonIndex = i;

            reasonsView[i].setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if(reasonBtn.isSelected()) {
                        selectedReasonIndex = -1;

                        // Submit 비활성화
                        submitText.setEnabled(false);

                        reasonBtn.setSelected(false);
                    } else {
                        if(selectedReasonIndex != -1) {
                            // 이전 선택 해제
                            reasonsBtn[selectedReasonIndex].setSelected(false);
                        }

                        selectedReasonIndex = reasonIndex;

                        // Submit 활성화
                        submitText.setEnabled(true);

                        reasonBtn.setSelected(true);
                    }
                }
            });
        }
    }

    public void setReport(Report report)
    {
        this.report = report;
    }

    //--------------------------------------------------------------------------------
    // Report
    //--------------------------------------------------------------------------------
    private void requestPostReport(String reason, String message)
    {
        // The loading dialog shown here is hidden again in onFinished.
        showLoadingDialog();

        // On success a toast confirms the report and the dialog closes. On a server or network
        // failure only a toast appears and the dialog stays open, so the user can submit again.
        contentApiService.postGetReportContent(report.dataId, report.dataType, report.gid, reason, message,
                new ContentApiService.OnContentServiceEvent<NullData>()
                {
                    @Override
                    public void onSuccess(NullData nullData)
                    {
                        showToastFromResource(R.string.str_success_msg_report, false);
                        dismissAllowingStateLoss();
                    }

                    @Override
                    public void onFailed(String errorCode)
                    {
                        showToast(NikeApiErrorMessage.getErrorMessage(getContext(), errorCode));
                    }

                    @Override
                    public void onNetworkError(String errorCode)
                    {
                        showToast(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(errorCode), false));
                    }

                    @Override
                    public void onFinished()
                    {
                    hideLoadingDialog();
                    }
                });
    }

    /**
     * Same flow as requestPostReport, but calls postReportUser with only the gid, reason and note.
     */
    private void requestPostReportUser(String reason, String message)
    {
        showLoadingDialog();

        contentApiService.postReportUser(report.gid, reason, message,
                new ContentApiService.OnContentServiceEvent<NullData>()
                {
                    @Override
                    public void onSuccess(NullData nullData)
                    {
                        showToastFromResource(R.string.str_success_msg_report, false);
                        dismissAllowingStateLoss();
                    }

                    @Override
                    public void onFailed(String errorCode)
                    {
                        showToast(NikeApiErrorMessage.getErrorMessage(getContext(), errorCode));
                    }

                    @Override
                    public void onNetworkError(String errorCode)
                    {
                        showToast(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(errorCode), false));
                    }

                    @Override
                    public void onFinished()
                    {
                        hideLoadingDialog();
                    }
                });
    }

    //--------------------------------------------------------------------------------
    // UI
    //--------------------------------------------------------------------------------
    @Override
    protected int getLayoutResId()
    {
        return R.layout.dialog_report_content;
    }

    @Override
    protected void initViews(View rootView)
    {
        // Both arrays are filled in row order, so index i in reasonsView, reasonsBtn and
        // getReasonStr refers to the same reason.
        reasonsView = new View[WARNING_DETAIL_REASON_COUNT];
        reasonsView[0] = rootView.findViewById(R.id.container_report_content_dialog__reason_1);
        reasonsView[1] = rootView.findViewById(R.id.container_report_content_dialog__reason_2);
        reasonsView[2] = rootView.findViewById(R.id.container_report_content_dialog__reason_3);
        reasonsView[3] = rootView.findViewById(R.id.container_report_content_dialog__reason_4);

        reasonsBtn = new ImageButton[WARNING_DETAIL_REASON_COUNT];
        reasonsBtn[0] = (ImageButton) rootView.findViewById(R.id.button_report_content_dialog__reason_1);
        reasonsBtn[1] = (ImageButton) rootView.findViewById(R.id.button_report_content_dialog__reason_2);
        reasonsBtn[2] = (ImageButton) rootView.findViewById(R.id.button_report_content_dialog__reason_3);
        reasonsBtn[3] = (ImageButton) rootView.findViewById(R.id.button_report_content_dialog__reason_4);

        etcEdit = (EditText) rootView.findViewById(R.id.edit_report_content_dialog__input_ect);

        submitText = (TextView) rootView.findViewById(R.id.text_report_content_dialog__submit);

        cancelBtn = (ImageButton) rootView.findViewById(R.id.button_report_content_dialog__cancel);

        // Row listeners are attached only after the arrays are filled, because each listener reads
        // reasonsBtn.
        initReport();
    }

    @Override
    protected void prepareData()
    {
    }

    @Override
    protected void bindData()
    {
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected String getScreenName()
    {
        return TAG;
    }

    /**
     * Maps 0 to 3 onto the reason constants; any other index, such as -1, gives null.
     */
    private String getReasonStr(int reasonIndex)
    {
        switch(reasonIndex)
        {
            case 0:
                return TYPE_REPORT_REASON_1;
            case 1:
                return TYPE_REPORT_REASON_2;
            case 2:
                return TYPE_REPORT_REASON_3;
            case 3:
                return TYPE_REPORT_REASON_4;
        }

        return null;
    }
}

/*
 * Lets the user pick languages from the full ISO list, pre-ticking those passed in, and hands the
 * ticked entries back on save. Callers set the selected list, the select-all flag and the listener
 * before the views are built, because initService reads isSelectAll and bindData reads
 * selectedIsoLanguageList. Views found in initViews feed initService, whose RecyclerViewService
 * bindData then fills; clickedSave later reads the isSelect flags on those same isoLanguageList
 * entries.
 */
package com.dradelix.nike.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.iso.IsoLanguage;
import com.dradelix.nike.service.view.RecyclerViewService;
import com.dradelix.nike.ui.adapter.recyclerview.LanguageListAdapter;
import com.dradelix.nike.utils.ObjectUtil;

import java.util.ArrayList;
import java.util.List;

public class LanguagesDialog extends BaseDialogFragment implements View.OnClickListener {
    public final static String TAG = LanguagesDialog.class.getSimpleName();

    /******************** View ***********************/
    private RecyclerView isoLanguageRecyclerView;
    private TextView saveText;

    /******************** Service ***********************/
    private RecyclerViewService<IsoLanguage> isoLanguageRecyclerViewService;

    /******************** Data ***********************/
    private List<IsoLanguage> isoLanguageList = new ArrayList<>();
    /**
     * Only the codes of these entries are used, to mark matching entries of the full list.
     */
    private List<IsoLanguage> selectedIsoLanguageList = new ArrayList<>();
    private boolean isSelectAll = false;

    /******************** Listener ***********************/
    private OnClickLanguagesListener listener;

    @Override
    protected boolean hasValidArguments() {
        return true;
    }

    @Override
    protected void prepareData() {

    }

    @Override
    protected void bindData() {
        // Replaces any earlier list; the flags below are set on the entries returned here, not on
        // the caller's selected entries.
        isoLanguageList = new IsoLanguage().getLanguageList();

        // For each selected entry, the first full-list entry whose code matches by
        // ObjectUtil.equalsByWords is ticked and the inner scan stops. A code with no match ticks
        // nothing, and a repeated code ticks the same entry again.
        for (IsoLanguage selectedIsoLanguage : selectedIsoLanguageList) {
            for (IsoLanguage isoLanguage : isoLanguageList) {
                if (ObjectUtil.equalsByWords(selectedIsoLanguage.getCode(), isoLanguage.getCode())) {
                    isoLanguage.isSelect = true;
                    break;
                }
            }
        }

        isoLanguageRecyclerViewService.addList(1, isoLanguageList);
    }

    @Override
    protected void initService() {
        isoLanguageRecyclerViewService = new RecyclerViewService<>(getContext(), getActivity(), isoLanguageRecyclerView, new LanguageListAdapter(getContext(), isSelectAll));
    }

    @Override
    protected void initViews(View rootView) {
        isoLanguageRecyclerView = rootView.findViewById(R.id.recycler_view_languages_dialog__languages);
        saveText = rootView.findViewById(R.id.text_languages_dialog__save);
    }

    @Override
    protected void initListeners() {
        saveText.setOnClickListener(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_languages;
    }

    @Override
    protected String getScreenName() {
        return TAG;
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_languages_dialog__save:
                clickedSave();
                break;
        }
    }

    /******************** Event ***********************/
    private void clickedSave() {
        // Without a listener nothing is collected, but the dialog still closes.
        if (listener != null) {
            List<IsoLanguage> isoLanguageSelectList = new ArrayList<>();
            // Collects ticked entries in the full list's order at save time, so entries ticked at
            // positions 2 and 7 come back as a two-item list in that order.
            for (IsoLanguage isoLanguage : isoLanguageList) {
                if (isoLanguage.isSelect) {
                    isoLanguageSelectList.add(isoLanguage);
                }
            }
            listener.onClickLanguages(isoLanguageSelectList);
        }

        // Dismisses even after the host's state is saved, where a plain dismiss would throw.
        this.dismissAllowingStateLoss();
    }

    /******************** Set ***********************/
    public void setClickListener(OnClickLanguagesListener listener) {
        this.listener = listener;
    }

    public void setSelectAll(boolean selectAll) {
        isSelectAll = selectAll;
    }

    /**
     * Stored by reference and read only in bindData, so it must be set before binding to pre-tick
     * anything.
     */
    public void setSelectedIsoLanguageList(List<IsoLanguage> selectedIsoLanguageList) {
        this.selectedIsoLanguageList = selectedIsoLanguageList;
    }

    /******************** Inner Class ***********************/
    public interface OnClickLanguagesListener {
        void onClickLanguages(List<IsoLanguage> isoLanguageList);
    }
}

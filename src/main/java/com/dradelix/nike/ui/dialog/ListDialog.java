/*
 * Shows a list of strings and reports the tapped one to a listener, then closes. The type and
 * selected value go to ListDialogListAdapter in initService, and the adapter calls back into
 * onClickListDialogItem. setStringList, setType and setSelected must be called before the views
 * are built, since initViews sizes the list from stringList and initService hands type and
 * selected to the adapter.
 */
package com.dradelix.nike.ui.dialog;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dradelix.nike.R;
import com.dradelix.nike.service.view.RecyclerViewService;
import com.dradelix.nike.ui.adapter.recyclerview.ListDialogListAdapter;
import com.dradelix.nike.utils.GraphicUtil;
import com.dradelix.nike.utils.ObjectUtil;

import java.util.ArrayList;
import java.util.List;

public class ListDialog extends BaseDialogFragment implements ListDialogListAdapter.OnClickListDialogListener {
    public final static String TAG = ListDialog.class.getSimpleName();

    /**
     * Values meant for setType; this class only passes the chosen one on to the adapter.
     */
    public final static String TYPE_IMAGE = "image";
    public final static String TYPE_RATING = "rating";
    public final static String TYPE_GENDER = "gender";
    public final static String TYPE_USER = "user";
    public final static String TYPE_CONTENT = "content";
    public final static String TYPE_SORT = "sort";

    /******************** View ***********************/
    private RecyclerView stringRecyclerView;

    /******************** Service ***********************/
    private RecyclerViewService<String> stringRecyclerViewService;

    /******************** Data ***********************/
    private List<String> stringList = new ArrayList<>();
    private String type;
    private String selected;

    /******************** Listener ***********************/
    private OnEventListDialogListener listener;

    @Override
    protected boolean hasValidArguments() {
        // The dialog is valid only when ObjectUtil.checkNotNull accepts the list given through
        // setStringList.
        return ObjectUtil.checkNotNull(stringList);
    }

    @Override
    protected void prepareData() {
    }

    @Override
    protected void bindData() {
        stringRecyclerViewService.addList(1, stringList);
    }

    @Override
    protected void initService() {
        stringRecyclerViewService = new RecyclerViewService<>(getContext(), getActivity(), stringRecyclerView, new ListDialogListAdapter(getContext(), type, selected, this));
    }

    @Override
    protected void initViews(View rootView) {
        stringRecyclerView = rootView.findViewById(R.id.recycler_view_list_dialog__strings);

        // Sizes the RecyclerView from stringList while views are being set up, before bindData
        // adds any rows.
        initListUi();
    }

    @Override
    protected void initListeners() {
    }

    private void initListUi() {
        if (!ObjectUtil.checkNotNull(stringList)) {
            return;
        }

        // Five rows or fewer let the list wrap its content; more cap it at the
        // dialog_common__frame_max_height dimension, so 3 strings give a short list and 8 strings
        // a fixed-height list that scrolls.
        if (stringList.size() <= 5) {
            stringRecyclerView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            stringRecyclerView.getLayoutParams().height = GraphicUtil.getDimenPx(getContext(), R.dimen.dialog_common__frame_max_height);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_list;
    }

    @Override
    protected String getScreenName() {
        return TAG;
    }

    @Override
    protected void loadData() {
    }

    /******************** Event ***********************/
    @Override
    public void onClickListDialogItem(String item) {
        // An item the check rejects closes the dialog without telling the listener.
        if (!ObjectUtil.checkNotNull(item)) {
            this.dismiss();
            return;
        }

        // The listener gets the value before the dismiss, so it still receives it even though the
        // dialog closes right after.
        if (listener != null) {
            listener.clickListDialog(item);
        }

        this.dismiss();
    }

    /******************** Set ***********************/
    public void setListener(OnEventListDialogListener listener) {
        this.listener = listener;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public void setStringList(List<String> stringList) {
        this.stringList = stringList;
    }

    public void setType(String type) {
        this.type = type;
    }

    /******************** Inner Class ***********************/
    public interface OnEventListDialogListener {
        void clickListDialog(String selectedType);
    }
}

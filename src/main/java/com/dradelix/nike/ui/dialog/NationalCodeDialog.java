/*
 * Lets the user pick a country from the full ISO list, with the device's country moved to the top.
 * The chosen country goes to the optional listener, and the dialog then closes. initService builds
 * the list service with the current nationalCode, and bindData fills it, so setNationalCode must
 * come before the services are built.
 */
package com.dradelix.nike.ui.dialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.iso.IsoCountry;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.service.view.RecyclerViewService;
import com.dradelix.nike.ui.view.NationalCodeListAdapter;
import com.dradelix.nike.utils.ObjectUtil;

import java.util.ArrayList;
import java.util.List;

public class NationalCodeDialog extends BaseDialogFragment implements NationalCodeListAdapter.OnClickNationalCodeListener {

    public static final String TAG = NationalCodeDialog.class.getSimpleName();

    private RecyclerViewService<IsoCountry> countryIsoRecyclerViewService;

    private RecyclerView countryIsoRecyclerView;

    private OnClickNationalCodeListener listener;

    private String nationalCode;

    /**
     * Reordering works on a new ArrayList filled from getAllCountries, so the list that call
     * returned is left in its own order.
     */
    private void initCountryIsoList() {
        List<IsoCountry> isoCountries = new ArrayList<>();
        isoCountries.addAll(IsoCountry.getAllCountries());

        String countryIso = DConfig.getAppInfo().getCountryIso();

        if(ObjectUtil.checkNotNull(countryIso)) {
            IsoCountry deviceCountry = null;

            // A linear scan that takes the first code equal to the device's country ISO.
            for(IsoCountry isoCountry : isoCountries) {
                if(ObjectUtil.equals(countryIso, isoCountry.getCode())) {
                    deviceCountry = isoCountry;
                    break;
                }
            }

            // A found country is moved to index 0; for example, one at index 120 is removed and
            // reinserted first, and entries 0 to 119 each shift down by one. With no match, the
            // default order stays.
            if(deviceCountry != null) {
                isoCountries.remove(deviceCountry);
                isoCountries.add(0, deviceCountry);
            }
        }

        // The whole list is given as page 1 in a single batch; nothing is paged.
        countryIsoRecyclerViewService.addList(1, isoCountries);
    }
    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_national_code;
    }

    @Override
    protected String getScreenName() {
        return TAG;
    }

    @Override
    protected void initViews(View view) {
        countryIsoRecyclerView = view.findViewById(R.id.recycler_view_national_code_dialog__national_code);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void prepareData() {

    }

    @Override
    protected void initService() {
        // nationalCode is read here once, so a later setNationalCode does not reach the adapter.
        countryIsoRecyclerViewService = new RecyclerViewService<>(getContext(), getActivity(), countryIsoRecyclerView, new NationalCodeListAdapter(getContext(), nationalCode, this));
    }

    @Override
    protected void bindData() {
        initCountryIsoList();
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected boolean hasValidArguments() {
        return true;
    }

    @Override
    public void onClickNational(IsoCountry isoCountry) {
        // The dialog closes even when no listener was set.
        if(listener != null) {
            listener.onClickNationalCode(isoCountry);
        }

        dismiss();
    }

    public void setClickListener(OnClickNationalCodeListener listener) {
        this.listener = listener;
    }

    public void setNationalCode(String nationalCode) {
        this.nationalCode = nationalCode;
    }

    public interface OnClickNationalCodeListener {
        void onClickNationalCode(IsoCountry isoCountry);
    }
}

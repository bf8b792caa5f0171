package com.dradelix.nike.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradelix.nike.AppTestBase;
import com.dradelix.nike.R;
import com.dradelix.nike.data.model.iso.IsoCountry;
import com.dradelix.nike.ui.activity.MainActivity;
import com.dradelix.nike.ui.adapter.recyclerview.BaseRecyclerViewAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class NationalCodeDialogTest extends AppTestBase {

    @Test
    public void devicesCountryComesFirstTheCurrentCodeIsMarkedAndAPickGivesTheCountry() {
        // a Korean SIM card (mobile country code 450)
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setSimOperator("45005");
        MainActivity main = startApp();
        List<IsoCountry> picked = new ArrayList<>();
        // The current code is given in lower case; each pick is collected.
        main.showDialogService.nationalCodeDialog("ca", picked::add);
        settle();

        RecyclerView list = dialog(main, NationalCodeDialog.TAG).getView()
                .findViewById(R.id.recycler_view_national_code_dialog__national_code);
        // The device's country is moved to the top, not added twice, so the count equals all
        // countries.
        assertEquals(IsoCountry.getAllCountries().size(), list.getAdapter().getItemCount());
        assertEquals("South Korea", nameOf(list, 0).getText().toString());
        // the current code (any case) marks its country
        assertTrue(isBold(nameOf(list, indexOf(list, "Canada"))));
        // Korea is first but not bold, because bolding follows the current code, not the SIM.
        assertFalse(isBold(nameOf(list, 0)));

        // Scrolls Japan into view so its view holder exists for the click.
        nameOf(list, indexOf(list, "Japan"));
        click(list.findViewHolderForAdapterPosition(indexOf(list, "Japan")).itemView);
        assertEquals(1, picked.size());
        assertEquals("JP", picked.get(0).getCode());
        // One pick gives one callback and closes the dialog.
        assertNull(dialog(main, NationalCodeDialog.TAG));
    }

    private static int indexOf(RecyclerView list, String country) {
        BaseRecyclerViewAdapter<?, ?> adapter = (BaseRecyclerViewAdapter<?, ?>) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (country.equals(((IsoCountry) adapter.getItem(i)).getName())) {
                return i;
            }
        }
        // Fails the test rather than returning an index that is not in the list.
        throw new AssertionError("no row for " + country);
    }

    /** The name text of the row, scrolled into view. */
    private static TextView nameOf(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for rows not laid out, so scroll and settle
        // first.
        list.scrollToPosition(position);
        settle();
        return list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.text_national_code_list_adapter__name);
    }

    private static boolean isBold(TextView text) {
        // A null typeface counts as not bold.
        return text.getTypeface() != null && (text.getTypeface().getStyle() & Typeface.BOLD) != 0;
    }
}

package com.dradelix.nike.ui.dialog;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.NumberPicker;

import com.dradelix.nike.AppLoginTestBase;
import com.dradelix.nike.R;
import com.dradelix.nike.ui.activity.MainActivity;
import com.dradelix.nike.ui.activity.RegisterActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class YearDialogTest extends AppLoginTestBase {

    // ShowDialogService shows the year dialog under this tag
    private static final String YEAR_DIALOG = ReportContentDialog.TAG;

    @Test
    public void signUpBirthYearIsPickedWithinTheBounds() {
        MainActivity main = startApp();
        click(main, R.id.container_main_tab_view__my);
        click(dialogView(main, LoginInduceDialog.TAG).findViewById(R.id.text_login_induce_dialog__yes));
        RegisterActivity register = next(main, RegisterActivity.class);
        click(register, R.id.button_login_icons_view__email);
        click(register, R.id.text_email_login_view__sign_up);
        View birth = register.findViewById(R.id.view_sign_up_view__birth_year);
        // Taken from the device clock, so the expected latest year follows the year the test runs
        // in.
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);

        // no year yet: the years run from 1900 to this year, this year shown first
        click(birth.findViewById(R.id.button_text_select_view__select));
        NumberPicker picker = picker(register);
        // The values are compared as minimum, maximum and shown value.
        assertEquals(List.of(1900, thisYear, thisYear), List.of(picker.getMinValue(), picker.getMaxValue(), picker.getValue()));
        picker.setValue(1995);
        click(dialogView(register, YEAR_DIALOG).findViewById(R.id.text_year_dialog__yes));
        assertEquals("1995", ((android.widget.TextView) birth.findViewById(R.id.text_text_select_view__text)).getText().toString());

        // the picked year is shown first the next time; "no" keeps it
        click(birth.findViewById(R.id.button_text_select_view__select));
        // The picker is looked up again, so this checks the reopened dialog.
        assertEquals(1995, picker(register).getValue());
        click(dialogView(register, YEAR_DIALOG).findViewById(R.id.text_year_dialog__no));
        assertEquals("1995", ((android.widget.TextView) birth.findViewById(R.id.text_text_select_view__text)).getText().toString());

        // given bounds: a start year past the latest is shown as the latest, no year earlier than the first is given
        List<Integer> picked = new ArrayList<>();
        // By the check below, the arguments are the start year 2030, the latest year 2010 and the
        // first year 1990.
        register.showDialogService.yearDialog(2030, 2010, 1990, new YearDialog.OnClickListener() {
            @Override
            public void onClickYes(int year) {
                picked.add(year);
            }

            @Override
            public void onClickNo() {
                // A "no" would add 0, so it would show up in the list.
                picked.add(0);
            }
        });
        // The dialog appears only after the pending work has run.
        settle();
        picker = picker(register);
        assertEquals(List.of(1990, 2010, 2010), List.of(picker.getMinValue(), picker.getMaxValue(), picker.getValue()));
        // 1950 lies below the first year 1990.
        picker.setValue(1950);
        click(dialogView(register, YEAR_DIALOG).findViewById(R.id.text_year_dialog__yes));
        // Exactly one answer, yes with 1990, is recorded.
        assertEquals(List.of(1990), picked);
    }

    /**
     * Looked up again on every call rather than kept between openings.
     */
    private static NumberPicker picker(RegisterActivity register) {
        return dialogView(register, YEAR_DIALOG).findViewById(R.id.number_picker_year_dialog__year);
    }
}

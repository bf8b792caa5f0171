package com.dradelix.nike.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.NumberPicker;

import com.dradelix.nike.AccountTestBase;
import com.dradelix.nike.R;
import com.dradelix.nike.data.preference.UserPreference;
import com.dradelix.nike.ui.dialog.ListDialog;
import com.dradelix.nike.ui.dialog.NationalCodeDialog;
import com.dradelix.nike.ui.dialog.ReportContentDialog;
import com.dradelix.nike.ui.dialog.YearDialog;
import com.dradelix.nike.ui.dialog.YesOrNoDialog;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.List;

/** Account info and private data. */
public class UserAccountActivityTest extends AccountTestBase {

    @Test
    public void privateDataIsReadChangedAndShownAgainOnReopening() {
        MainActivity main = logIn("tom@example.com", "tom-pass-1");
        UserAccountActivity account = openAccount(main);
        click(account, R.id.view_user_account_tab_view__option);
        View option = account.findViewById(R.id.view_user_account_activity__option);
        // The message prints all shown texts, so a failure shows what was on screen.
        assertTrue(texts(option).toString(), texts(option).containsAll(List.of("Tom Baker", "+1 555 0100", "Portland", "United States")));

        type(option.findViewById(R.id.view_user_account_option_view__cell_phone), "+15550199");
        type(option.findViewById(R.id.view_user_account_option_view__city), "Tirana");
        click(option.findViewById(R.id.container_user_account_option_view__national_code));
        // The country list opens asynchronously, and choosing Albania should store the code AL,
        // checked below.
        waitUntil("countries", () -> dialog(account, NationalCodeDialog.TAG) != null);
        clickText(dialog(account, NationalCodeDialog.TAG).getView(), "Albania");
        click(account, R.id.container_activity_title_toolbar__option_text);
        waitToast(account.getString(R.string.str_success));
        // One save sends a single private-profile request carrying phone, city and country
        // together.
        assertEquals(1, calls("PUT /v1/user/profiles/private"));

        // Finish and reopen so the screen reads the data again instead of showing what was typed.
        account.finish();
        UserAccountActivity again = openAccount(main);
        click(again, R.id.view_user_account_tab_view__option);
        View shown = again.findViewById(R.id.view_user_account_activity__option);
        assertTrue(texts(shown).toString(), texts(shown).containsAll(List.of("Tom Baker", "+15550199", "Tirana", "Albania")));
        assertEquals("+15550199", userRow("phone"));
        // The address is kept as JSON text in the user row, including the chosen country's code.
        assertTrue(userRow("address"), userRow("address").contains("\"national_code\":\"AL\""));

        // only the street changes: it is sent as well
        type(shown.findViewById(R.id.view_user_account_option_view__street_1), "3 Rruga Durresit");
        click(again, R.id.container_activity_title_toolbar__option_text);
        // Wait for the second request, since a lone street change must still be sent.
        waitUntil("address sent", () -> calls("PUT /v1/user/profiles/private") == 2);
        // Read back with the user's token, the kept private data must hold the new street.
        String kept = backendCall("GET", "v1/user/profiles/private", UserPreference.getUserToken(app()), null).toString();
        assertTrue(kept, kept.contains("3 Rruga Durresit"));
    }

    @Test
    public void genderAndBirthYearAreSetOnceAndKept() {
        // Gender and birth are cleared first so both can be set; once set they can no longer be
        // changed.
        backend.setGenderAndBirth("1101", null, null);
        MainActivity main = logIn("tom@example.com", "tom-pass-1");
        UserAccountActivity account = openAccount(main);

        click(account, R.id.text_user_account_necessary_view__gender);
        waitUntil("gender list", () -> dialog(account, ListDialog.TAG) != null);
        clickText(dialog(account, ListDialog.TAG).getView(), "Female");
        answer(account, YesOrNoDialog.TAG, R.id.text_yes_or_no_dialog__yes);
        waitUntil("gender saved", () -> texts(account).contains("Female"));

        click(account, R.id.text_user_account_necessary_view__birth);
        waitUntil("year picker", () -> dialog(account, ReportContentDialog.TAG) instanceof YearDialog);
        YearDialog years = (YearDialog) dialog(account, ReportContentDialog.TAG);
        ((NumberPicker) years.getView().findViewById(R.id.number_picker_year_dialog__year)).setValue(1990);
        click(years.getView().findViewById(R.id.text_year_dialog__yes));
        answer(account, YesOrNoDialog.TAG, R.id.text_yes_or_no_dialog__yes);
        waitUntil("birth saved", () -> texts(account).contains("1990"));

        JsonObject profile = backendCall("GET", "v1/user/profiles/1101", null, null).getAsJsonObject("data");
        assertEquals("female", profile.get("gender").getAsString());
        // Only a year is picked, and it is kept as January 1st of that year: 1990 gives
        // 1990-01-01.
        assertEquals("1990-01-01", profile.get("birth").getAsString());
        assertEquals("female", userRow("gender"));
        assertEquals("1990-01-01", userRow("birth"));

        account.finish();
        UserAccountActivity again = openAccount(main);
        assertTrue(texts(again).toString(), texts(again).containsAll(List.of("Female", "1990")));
        // once given, gender and birth year are no longer offered for change
        assertFalse(again.findViewById(R.id.text_user_account_necessary_view__gender).isSelected());
        assertFalse(again.findViewById(R.id.text_user_account_necessary_view__birth).isSelected());
        assertEquals("1101", UserPreference.getUserGid(app()));
    }
}

package com.dradelix.nike;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.NumberPicker;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.dradelix.nike.data.db.NikeDBHelper;
import com.dradelix.nike.data.preference.UserPreference;
import com.dradelix.nike.ui.activity.MainActivity;
import com.dradelix.nike.ui.activity.RegisterActivity;
import com.dradelix.nike.ui.activity.SettingActivity;
import com.dradelix.nike.ui.activity.UserAccountActivity;
import com.dradelix.nike.ui.dialog.ListDialog;
import com.dradelix.nike.ui.dialog.ReportContentDialog;
import com.dradelix.nike.ui.dialog.YearDialog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Account screens: the way in through the login invitation and the email login of RegisterActivity. */
public abstract class AccountTestBase extends AppLoginTestBase {

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Fills the sign-up form the way a user does: fields, gender list, year picker, both agreements. */
    protected static void fillSignUp(RegisterActivity register, String email, String password, String name, String gender, int year) {
        // With a null email only the profile part is filled, and the password is not used.
        if (email != null) {
            type(register.findViewById(R.id.view_sign_up_view__email), email);
            type(register.findViewById(R.id.view_sign_up_view__pw_1), password);
            type(register.findViewById(R.id.view_sign_up_view__pw_2), password);
        }
        type(register.findViewById(R.id.view_sign_up_view__nike_name), name);
        click(register.findViewById(R.id.view_sign_up_view__gender).findViewById(R.id.button_text_select_view__select));
        // The gender list is a dialog fragment; its rows are found by their text.
        waitUntil("gender list", () -> dialog(register, ListDialog.TAG) != null);
        clickText(dialog(register, ListDialog.TAG).getView(), gender);
        click(register.findViewById(R.id.view_sign_up_view__birth_year).findViewById(R.id.button_text_select_view__select));
        // The year picker is shown under ReportContentDialog's tag, so the type check makes sure
        // it is the YearDialog.
        waitUntil("year picker", () -> dialog(register, ReportContentDialog.TAG) instanceof YearDialog);
        YearDialog years = (YearDialog) dialog(register, ReportContentDialog.TAG);
        ((NumberPicker) years.getView().findViewById(R.id.number_picker_year_dialog__year)).setValue(year);
        // The dialog takes the picker's value only when yes is clicked.
        click(years.getView().findViewById(R.id.text_year_dialog__yes));
        // Terms and policy each have their own check view, and both are clicked.
        click(register.findViewById(R.id.view_sign_up_view__terms).findViewById(R.id.image_check_circle_view__check));
        click(register.findViewById(R.id.view_sign_up_view__policy).findViewById(R.id.image_check_circle_view__check));
    }

    /** The My tab of a logged-in app. */
    protected static View openMyTab(MainActivity main) {
        click(main, R.id.container_main_tab_view__my);
        return main.findViewById(R.id.fragment_main_activity__main_my);
    }

    /** My tab, then its settings button. */
    protected static SettingActivity openSetting(MainActivity main) {
        click(openMyTab(main).findViewById(R.id.container_main_top_view__setting));
        return next(main, SettingActivity.class);
    }

    /** Settings, then the account entry. */
    protected UserAccountActivity openAccount(MainActivity main) {
        SettingActivity setting = openSetting(main);
        // The count is taken before the click, so the wait looks for a new call and not one made
        // at login.
        int before = calls("GET /v1/user/profiles/private");
        click(setting, R.id.view_setting_activity__account);
        UserAccountActivity account = next(setting, UserAccountActivity.class);
        waitUntil("private data", () -> calls("GET /v1/user/profiles/private") > before);
        settle();
        return account;
    }

    /** How many calls the backend received that start with this text ("METHOD /path"). */
    protected int calls(String start) {
        // Matching is by prefix, so "GET /v1/user/profiles" also counts
        // "/v1/user/profiles/private".
        return (int) backend.calls().stream().filter(c -> c.startsWith(start)).count();
    }

    /** A value of the logged-in user's row in tb_user_v2 (null if there is no row). */
    protected static String userRow(String column) {
        // Only the first row is read.
        try (Cursor cursor = NikeDBHelper.getInstance(app()).getReadableDB()
                .rawQuery("SELECT " + column + " FROM tb_user_v2", null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /** Calls the backend stand-in directly (as another device would) and returns its envelope. */
    protected JsonObject backendCall(String method, String path, String token, String json) {
        try {
            // The path has no leading slash, so backend.url() must end with one.
            HttpURLConnection connection = (HttpURLConnection) new URL(backend.url() + path).openConnection();
            connection.setRequestMethod(method);
            if (token != null) {
                connection.setRequestProperty("x-access-token", token);
            }
            if (json != null) {
                // setDoOutput makes the connection send the body.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                connection.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
            }
            // HttpURLConnection throws on an error status, which ends in an AssertionError, so an
            // envelope is read only from a success answer.
            try (InputStream in = connection.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The error the backend answers to an email login with this password (null when it lets the user in). */
    protected String loginError(String account, String password) {
        JsonObject answer = backendCall("POST", "v1/user/login/email", null,
                "{\"account\":\"" + account + "\",\"password\":\"" + password + "\",\"client_type\":\"android\"}");
        // The envelope must carry an "error" key; a JSON null there means the login was accepted.
        return answer.get("error").isJsonNull() ? null : answer.get("error").getAsString();
    }

    protected static boolean loggedIn() {
        return UserPreference.isLogin(app());
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void waitToast(String text) {
        // Only the latest toast is compared, so an older toast with the same text does not count.
        waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Answers the dialog shown under the tag with its yes (or no) button. */
    protected static void answer(FragmentActivity activity, String tag, int buttonId) {
        // The dialog can be shown after a posted step, so the wait comes before the lookup.
        waitUntil(tag, () -> dialog(activity, tag) != null);
        DialogFragment shown = dialog(activity, tag);
        click(shown.getView().findViewById(buttonId));
    }

    protected static void assertShows(Activity activity, String text) {
        // The message lists every visible text, to show what the screen did show.
        assertTrue(text + " not in " + texts(activity), texts(activity).contains(text));
    }
}

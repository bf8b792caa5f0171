package com.dradelix.nike;

import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.dradelix.nike.data.preference.UserPreference;
import com.dradelix.nike.service.singleton.UserService;
import com.dradelix.nike.ui.activity.MainActivity;
import com.dradelix.nike.ui.activity.RegisterActivity;
import com.dradelix.nike.ui.dialog.LoginInduceDialog;

import org.robolectric.RuntimeEnvironment;

/**
 * Logs a user in through the app's own screens: the My tab asks to log in, the login screen takes the e-mail
 * account and password.
 */
public abstract class AppLoginTestBase extends AppTestBase {

    /** Starts the app and logs in; returns the main screen once the user's profile and wallet have been read. */
    protected MainActivity logIn(String account, String password) {
        return logIn(startApp(), account, password);
    }

    /** Logs in from the main screen: the My tab, the login invitation, then the e-mail login. */
    protected MainActivity logIn(MainActivity main, String account, String password) {
        RegisterActivity register = openRegister(main);
        submitEmailLogin(register, account, password);
        Context app = RuntimeEnvironment.getApplication();
        // Each of these comes from a different step of the login, so checking only one could
        // return before the others have happened.
        waitUntil("login of " + account, () -> register.isFinishing() && UserPreference.isLogin(app)
                && UserService.getInstance(app).getName() != null && backend.calls().contains("GET /v1/user/wallet"));
        settle();
        return main;
    }

    /** The My tab of a logged-out app invites to log in; yes opens the login screen. */
    protected RegisterActivity openRegister(MainActivity main) {
        click(main, R.id.container_main_tab_view__my);
        waitUntil("the My tab asking to log in", () -> dialog(main, LoginInduceDialog.TAG) != null);
        click(dialog(main, LoginInduceDialog.TAG).getView().findViewById(R.id.text_login_induce_dialog__yes));
        // open and not next, so a subclass can start the login screen its own way.
        return open(main, RegisterActivity.class);
    }

    /** Opens the e-mail form of the login screen and submits account and password. */
    protected static void submitEmailLogin(RegisterActivity register, String account, String password) {
        // The email form lies behind its icon on the login screen.
        click(register, R.id.button_login_icons_view__email);
        type(register.findViewById(R.id.view_email_login_view__email), account);
        type(register.findViewById(R.id.view_email_login_view__pw), password);
        click(register, R.id.text_email_login_view__submit);
    }

    /** The view of a dialog fragment shown under the tag, failing when it is not shown. */
    protected static View dialogView(FragmentActivity activity, String tag) {
        DialogFragment shown = dialog(activity, tag);
        // Fails with the tag in the message instead of a NullPointerException on getView.
        assertNotNull(tag + " shown", shown);
        return shown.getView();
    }
}

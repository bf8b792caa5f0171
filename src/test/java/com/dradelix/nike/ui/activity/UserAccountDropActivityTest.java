package com.dradelix.nike.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.dradelix.nike.AccountTestBase;
import com.dradelix.nike.R;
import com.dradelix.nike.ui.dialog.YesOrNoDialog;

import org.junit.Test;

/** Delete the account. */
public class UserAccountDropActivityTest extends AccountTestBase {

    private UserAccountDropActivity openDrop() {
        UserAccountActivity account = openAccount(logIn("tom@example.com", "tom-pass-1"));
        click(account, R.id.view_user_account_necessary_view__drop_account);
        return next(account, UserAccountDropActivity.class);
    }

    @Test
    public void deletingLogsOutAndTheStandInRefusesTheNextLogin() {
        UserAccountDropActivity drop = openDrop();
        assertTrue(texts(drop).toString(), texts(drop).contains("I rarely use the app."));
        // Reasons are found by their text; this one is shown by reason_2, checked below.
        clickText(drop.getWindow().getDecorView(), "I get too many notifications.");
        // the chosen reason shows as selected, the others do not
        assertEquals(drop.getColor(R.color.color_secondary_default), ((TextView) drop.findViewById(R.id.text_user_account_drop_activity__reason_2)).getCurrentTextColor());
        assertEquals(drop.getColor(R.color.color_t_disable), ((TextView) drop.findViewById(R.id.text_user_account_drop_activity__reason_1)).getCurrentTextColor());
        type(drop.findViewById(R.id.edit_user_account_drop_activity__etc), "Too many notifications");
        click(drop, R.id.container_activity_title_toolbar__option_text);
        answer(drop, YesOrNoDialog.TAG, R.id.text_yes_or_no_dialog__yes);
        waitUntil("deletion", drop::isFinishing);

        // Deletion deactivates the account on the backend, logs out and removes the local user
        // row.
        assertTrue(backend.isDeactivated("1101"));
        assertFalse(loggedIn());
        assertNull(userRow("gid"));
        // Deletion ends on a new main screen.
        next(drop, MainActivity.class);
        // Later logins with the same email and password fail with the dropped-user error.
        assertEquals("5004:dropped_user", loginError("tom@example.com", "tom-pass-1"));
    }

    @Test
    public void withoutAReasonNothingIsSent() {
        UserAccountDropActivity drop = openDrop();
        // Without a chosen reason the app stops at a guide toast: no confirmation, no request,
        // still logged in.
        click(drop, R.id.container_activity_title_toolbar__option_text);

        assertEquals(drop.getString(R.string.str_sen_713), toast());
        assertNull(dialog(drop, YesOrNoDialog.TAG));
        assertEquals(0, calls("POST /v1/user/deactivate"));
        assertTrue(loggedIn());
    }
}

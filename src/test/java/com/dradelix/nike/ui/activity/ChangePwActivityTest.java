package com.dradelix.nike.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dradelix.nike.AccountTestBase;
import com.dradelix.nike.R;
import com.dradelix.nike.ui.dialog.YesOrNoDialog;

import org.junit.Test;

/** Change password, from the account screen. */
public class ChangePwActivityTest extends AccountTestBase {

    private ChangePwActivity openChangePw() {
        UserAccountActivity account = openAccount(logIn("tom@example.com", "tom-pass-1"));
        click(account, R.id.view_user_account_necessary_view__change_pw);
        return next(account, ChangePwActivity.class);
    }

    static void submit(ChangePwActivity changePw, String current, String next) {
        type(changePw.findViewById(R.id.view_change_pw_activity__current), current);
        type(changePw.findViewById(R.id.view_change_pw_activity__new), next);
        type(changePw.findViewById(R.id.view_change_pw_activity__new_conform), next);
        click(changePw, R.id.container_activity_title_toolbar__option_text);
        answer(changePw, YesOrNoDialog.TAG, R.id.text_yes_or_no_dialog__yes);
    }

    @Test
    public void theNewPasswordReplacesTheOldOne() {
        ChangePwActivity changePw = openChangePw();
        submit(changePw, "tom-pass-1", "tom-pass-9");

        waitUntil("change", changePw::isFinishing);
        assertEquals(changePw.getString(R.string.str_modify_pw), toast());
        assertNull(loginError("tom@example.com", "tom-pass-9"));
        assertEquals("5011:invalid_pw_or_account", loginError("tom@example.com", "tom-pass-1"));
    }

    @Test
    public void aWrongCurrentPasswordIsRefused() {
        ChangePwActivity changePw = openChangePw();
        submit(changePw, "tom-pass-0", "tom-pass-9");

        waitToast(changePw.getString(R.string.str_err_5010));
        assertFalse(changePw.isFinishing());
        assertEquals(1, calls("PUT /v1/user/profiles/password"));
        assertNull(loginError("tom@example.com", "tom-pass-1"));
        assertTrue(loggedIn());
    }
}

package com.dradelix.nike.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dradelix.nike.AccountTestBase;
import com.dradelix.nike.R;

import org.junit.Test;

/** Forgot password. */
public class EmailFindPwActivityTest extends AccountTestBase {

    private EmailFindPwActivity openFindPw() {
        RegisterActivity register = openRegister(startApp());
        click(register, R.id.button_login_icons_view__email);
        click(register, R.id.text_email_login_view__find_pw);
        return next(register, EmailFindPwActivity.class);
    }

    @Test
    public void aKnownAccountGetsATemporaryPasswordByMail() {
        EmailFindPwActivity findPw = openFindPw();
        type(findPw.findViewById(R.id.view_email_find_pw_activity__email), "tom@example.com");
        click(findPw, R.id.text_email_find_pw_activity__submit);

        waitToast(findPw.getString(R.string.str_success));
        assertFalse(findPw.findViewById(R.id.edit_edit_guide_view__content).isEnabled());
        String temporary = backend.lastTemporaryPassword("tom@example.com");
        assertNotNull(temporary);
        assertNull(loginError("tom@example.com", temporary));
    }

    @Test
    public void anUnknownAccountShowsTheErrorText() {
        EmailFindPwActivity findPw = openFindPw();
        type(findPw.findViewById(R.id.view_email_find_pw_activity__email), "nobody@example.com");
        click(findPw, R.id.text_email_find_pw_activity__submit);

        waitToast(findPw.getString(R.string.str_err_5009));
        assertEquals(1, calls("POST /v1/user/profiles/findPassword"));
        assertTrue(findPw.findViewById(R.id.edit_edit_guide_view__content).isEnabled());
        assertNull(loginError("tom@example.com", "tom-pass-1"));
    }
}

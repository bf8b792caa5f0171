package com.dradelix.nike.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.dradelix.nike.AccountTestBase;
import com.dradelix.nike.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Verify the email, by a mailed code requested on the screen and the mail's deep link. */
public class EmailAuthActivityTest extends AccountTestBase {

    private static final String EMMA = "emma@example.com";

    /** Opens the mail's link as the system would: a VIEW intent for the app's link host. */
    private EmailAuthActivity openMailLink(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://sming.example" + link),
                RuntimeEnvironment.getApplication(), MainActivity.class);
        MainActivity main = startApp(view);
        EmailAuthActivity auth = next(main, EmailAuthActivity.class);
        waitUntil("approval", () -> calls("POST /v1/user/email/approvals") > 0);
        settle();
        return auth;
    }

    @Test
    public void unverifiedLoginLeadsToTheScreenWhoseMailedLinkApprovesTheEmail() {
        RegisterActivity register = openRegister(startApp());
        submitEmailLogin(register, EMMA, "emma-pass-1");
        // 5301: not yet verified
        waitToast(register.getString(R.string.str_err_5301));
        assertFalse(loggedIn());
        EmailAuthActivity ask = next(register, EmailAuthActivity.class);

        click(ask, R.id.text_email_auth_activity__submit);
        waitToast(ask.getString(R.string.str_success));
        assertEquals(1, calls("POST /v1/user/email/verification"));
        assertEquals(ask.getString(R.string.str_resend), ((TextView) ask.findViewById(R.id.text_email_auth_activity__submit)).getText().toString());

        EmailAuthActivity approve = openMailLink(backend.lastEmailLink(EMMA));
        waitToast(approve.getString(R.string.str_success));
        assertShows(approve, approve.getString(R.string.str_sen_727));
        assertNull(loginError(EMMA, "emma-pass-1"));
    }

    @Test
    public void aWrongCodeShowsTheErrorTextAndLeavesTheEmailUnverified() {
        backendCall("POST", "v1/user/email/verification", null, "{\"account\":\"" + EMMA + "\"}");
        String requestId = backend.lastEmailRequestId(EMMA);
        String wrong = "000000".equals(backend.lastEmailCode(EMMA)) ? "111111" : "000000";

        EmailAuthActivity auth = openMailLink("/email/verification?request_id=" + requestId + "&code=" + wrong);
        waitToast(auth.getString(R.string.str_err_5303));
        assertFalse(texts(auth).contains(auth.getString(R.string.str_sen_727)));
        assertEquals("5301:need_authenticated_email", loginError(EMMA, "emma-pass-1"));
        assertTrue(auth.findViewById(R.id.text_email_auth_activity__submit).isShown());
    }
}

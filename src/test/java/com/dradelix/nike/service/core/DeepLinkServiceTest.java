package com.dradelix.nike.service.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.DialogFragment;

import com.dradelix.nike.SettingsTestBase;
import com.dradelix.nike.data.model.webview.WebViewUrl;
import com.dradelix.nike.ui.activity.AlarmSettingActivity;
import com.dradelix.nike.ui.activity.BillingActivity;
import com.dradelix.nike.ui.activity.DiscoveryActivity;
import com.dradelix.nike.ui.activity.EmailAuthActivity;
import com.dradelix.nike.ui.activity.FeedDetailActivity;
import com.dradelix.nike.ui.activity.LiveStreamsActivity;
import com.dradelix.nike.ui.activity.MainActivity;
import com.dradelix.nike.ui.activity.OfficialProgramsActivity;
import com.dradelix.nike.ui.activity.RankStreamersActivity;
import com.dradelix.nike.ui.activity.RegisterActivity;
import com.dradelix.nike.ui.activity.SettingActivity;
import com.dradelix.nike.ui.activity.SystemSupportActivity;
import com.dradelix.nike.ui.activity.UserWalletActivity;
import com.dradelix.nike.ui.activity.WnActivity;
import com.dradelix.nike.ui.dialog.LoginInduceDialog;
import com.dradelix.nike.utils.GsonUtil;

import org.junit.Test;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** Links of the app's scheme and host open their screens (ScreenStructure); other hosts open a web page. */
public class DeepLinkServiceTest extends SettingsTestBase {

    @Test
    public void linksOpenTheirScreensOnceAndFollowAChainedLink() {
        // The JSON goes into the data query parameter URL-encoded. Its deeplink field opens a
        // second screen after the view.
        MainActivity main = launch(link("sming://open-view?data=" + encode("{\"view\":\"ScnSbUserPostDesc\","
                + "\"extras\":{\"pid\":\"p2001\"},\"deeplink\":\"sming://v2/scn/sb/streamer_rank\"}")));
        // most recent first: the chained link opened its screen after the post
        Intent chained = startedBy(main);
        Intent post = startedBy(main);
        // Only two screens were started: the post and the chained link.
        assertNull(startedBy(main));
        assertEquals(List.of(FeedDetailActivity.class.getName(), RankStreamersActivity.class.getName()),
                List.of(post.getComponent().getClassName(), chained.getComponent().getClassName()));
        assertEquals("p2001", post.getStringExtra("id"));

        // the app is running: each link reaches it again and opens its screen once
        Intent page = deliver(main, "https://sming.example/open-page?data=" + encode("{\"url\":\"" + backend.url()
                + "files/event_1.html\",\"title\":\"Summer dance challenge\",\"params\":\"{\\\"event\\\":\\\"e8001\\\"}\"}"),
                WnActivity.class);
        assertEquals("Summer dance challenge", page.getStringExtra("title"));
        assertEquals(backend.url() + "files/event_1.html", urlOf(page));
        assertEquals("{\"event\":\"e8001\"}", page.getStringExtra("web_view_json_data"));

        // Plain http is accepted for the app's host, and the query values become extras.
        Intent email = deliver(main, "http://sming.example/email/verification?request_id=req-7&code=493021",
                EmailAuthActivity.class);
        assertEquals("req-7", email.getStringExtra("extra_request_id"));
        assertEquals("493021", email.getStringExtra("code"));

        // A screen path on the https host maps like the app's own scheme.
        deliver(main, "https://sming.example/v2/scn/md/coin_charge", BillingActivity.class);
        // A host other than the app's opens the whole link unchanged in a web page.
        Intent other = deliver(main, "https://news.example/sming/today", WnActivity.class);
        assertEquals("https://news.example/sming/today", urlOf(other));
    }

    @Test
    public void screenPathsMapToTheirScreensAndGatedOnesAskForLogin() {
        MainActivity main = launch();
        // Each path is paired with the screen it must open while logged out.
        Object[][] screens = {
                {"sb/streamer_rank", RankStreamersActivity.class}, {"sb/live_list", LiveStreamsActivity.class},
                {"sb/support", SystemSupportActivity.class}, {"sb/alarm_setting", AlarmSettingActivity.class},
                {"sb/program_list", OfficialProgramsActivity.class}, {"sb/search_user", DiscoveryActivity.class},
                {"sb/wv/faq", WnActivity.class}, {"sb/login", RegisterActivity.class}};
        for (Object[] screen : screens) {
            deliver(main, "sming://v2/scn/" + screen[0], (Class<?>) screen[1]);
        }
        // While logged out, these paths start no screen and show LoginInduceDialog instead. The
        // dialog is dismissed and settled so the next path's check finds only its own dialog.
        for (String gated : new String[]{"sb/setting", "sb/coin_wallet", "md/create_post"}) {
            deliverNothing(main, "sming://v2/scn/" + gated);
            DialogFragment invitation = dialog(main, LoginInduceDialog.TAG);
            assertNotNull(gated + " did not ask for login", invitation);
            invitation.dismiss();
            settle();
        }
        // An unknown path opens nothing.
        deliverNothing(main, "sming://v2/scn/sb/no_such_screen");

        // After login the gated paths open their screens, on either scheme.
        logIn(main, "tom@example.com", "tom-pass-1");
        deliver(main, "sming://v2/scn/sb/setting", SettingActivity.class);
        deliver(main, "https://sming.example/v2/scn/sb/coin_wallet", UserWalletActivity.class);
    }

    @Test
    public void linkDataIsDecodedOnce() {
        // The url already holds %20. Since data is decoded only once, %20 must come back as it is,
        // not as a space.
        String url = backend.url() + "files/event_1.html?from=push%20banner";
        MainActivity main = launch(link("https://sming.example/open-page?data="
                + encode("{\"url\":\"" + url + "\",\"title\":\"Dance + Song 100%\"}")));
        Intent page = startedBy(main);
        assertEquals("Dance + Song 100%", page.getStringExtra("title"));
        assertEquals(url, urlOf(page));

        // %2B gives "+" and %20 gives a space. A plus sign is not read as a space in these
        // parameters.
        Intent email = deliver(main, "sming://email/verification?request_id=req%2B7&code=49%2030",
                EmailAuthActivity.class);
        assertEquals("req+7", email.getStringExtra("extra_request_id"));
        assertEquals("49 30", email.getStringExtra("code"));

        // a bare flag and a percent sign that encodes nothing are left out; the rest of the link still opens
        email = deliver(main, "sming://email/verification?request_id=req-8&resend&code=100%", EmailAuthActivity.class);
        assertEquals("req-8", email.getStringExtra("extra_request_id"));
        // "100%" cannot be decoded, so code is left out.
        assertNull(email.getStringExtra("code"));
    }

    private static Intent link(String uri) {
        // setClass sends the link straight to MainActivity instead of resolving it.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setClass(app(), MainActivity.class);
    }

    private static String encode(String data) {
        // URLEncoder uses form encoding: "Dance + Song 100%" becomes "Dance+%2B+Song+100%25". A
        // single decode turns "+" back into spaces and %2B back into "+".
        return URLEncoder.encode(data, StandardCharsets.UTF_8);
    }

    private static String urlOf(Intent page) {
        return GsonUtil.jsonStringToObject(page.getStringExtra("web_view_url"), WebViewUrl.class).url;
    }

    /** The link reaches the running app (MainActivity is single-task); it opens exactly one screen. */
    private Intent deliver(MainActivity main, String uri, Class<?> expected) {
        // The link arrives as a new intent to the running MainActivity.
        controllerOf(main).newIntent(link(uri));
        settle();
        Intent started = startedBy(main);
        assertNotNull(uri + " opened nothing", started);
        assertEquals(uri, expected.getName(), started.getComponent().getClassName());
        // startedBy returns each started screen once, so a null here means no second screen was
        // started.
        assertNull(uri + " opened a second screen", startedBy(main));
        return started;
    }

    private void deliverNothing(MainActivity main, String uri) {
        controllerOf(main).newIntent(link(uri));
        settle();
        assertNull(uri + " opened a screen", startedBy(main));
    }
}

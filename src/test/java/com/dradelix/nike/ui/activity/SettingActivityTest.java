package com.dradelix.nike.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dradelix.nike.R;
import com.dradelix.nike.SettingsTestBase;
import com.dradelix.nike.data.model.webview.WebViewUrl;
import com.dradelix.nike.service.api.DynamicApiService;
import com.dradelix.nike.service.singleton.FirebaseRemoteConfigService;
import com.dradelix.nike.utils.GsonUtil;

import org.junit.Test;

import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The settings hub, the support and legal pages, and the system notice badge. */
public class SettingActivityTest extends SettingsTestBase {

    @Test
    public void hubShowsVersionAndWalletAndItsLinksOpenTheConfiguredPages() {
        MainActivity main = logIn("tom@example.com", "tom-pass-1");
        SettingActivity settings = openSettings(main);
        TextView coins = settings.findViewById(R.id.text_user_wallet_front_view__coin);
        waitUntil("wallet", () -> "1,200".contentEquals(coins.getText()));
        assertEquals("v2.2.4(84)", ((TextView) settings.findViewById(R.id.text_setting_activity__version)).getText());

        click(settings, R.id.view_setting_activity__faq);
        WnActivity faq = open(settings, WnActivity.class);
        assertTrue(texts(faq).contains("FAQ"));
        assertEquals(backend.url() + "web/faq", shownUrl(faq));

        click(settings, R.id.view_setting_activity__system_support);
        SystemSupportActivity support = open(settings, SystemSupportActivity.class);
        assertPage(support, R.id.view_system_support_activity__terms, "Terms of service", "web/terms");
        assertPage(support, R.id.view_system_support_activity__policy, "Privacy policy", "web/privacy-policy");
        assertPage(support, R.id.view_system_support_activity__open_source, "Open source licenses",
                "web/license-android");
    }

    @Test
    public void noticeBadgeFollowsTheNewestNotice() {
        MainActivity main = launch();
        waitUntil("notice list", () -> backend.calls().contains("GET /v1/system/notice"));
        controllerOf(main).pause().resume();
        View badge = main.findViewById(R.id.image_main_top_view__system_notice_new);
        assertEquals(View.VISIBLE, badge.getVisibility());

        click(main, R.id.container_main_top_view__system_notice);
        WnActivity notices = open(main, WnActivity.class);
        assertEquals(backend.url() + "web/notice", shownUrl(notices));
        controllerOf(main).pause().resume();
        assertEquals(View.GONE, badge.getVisibility());

        // a newer notice: the next start of the app shows the badge again
        backend.postNotice("Cover song week winners");
        MainActivity next = launch();
        waitUntil("notice list", () -> backend.calls().stream().filter("GET /v1/system/notice"::equals).count() == 2);
        controllerOf(next).pause().resume();
        assertEquals(View.VISIBLE, next.findViewById(R.id.image_main_top_view__system_notice_new).getVisibility());
    }

    @Test
    public void theNoticeRequestTellsItsCallerHowItEnded() throws Exception {
        MainActivity main = launch();
        String notices = FirebaseRemoteConfigService.getInstance(main).getApiUrl("api_system_notice_new");
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        assertEquals(List.of("success", "finished"), endsOf(main, notices));
        assertEquals(List.of("failed", "finished"), endsOf(main, backend.url() + "v1/system/no-such-list"));
        assertEquals(List.of("network error", "finished"), endsOf(main, "http://127.0.0.1:" + closedPort + "/v1/system/notice"));
    }

    private static List<String> endsOf(MainActivity main, String url) {
        List<String> heard = new CopyOnWriteArrayList<>();
        new DynamicApiService(main, main).get(url, new DynamicApiService.OnDynamicServiceEvent<Object>() {
            @Override
            public void onSuccess(Object data) {
                heard.add("success");
            }

            @Override
            public void onFailed(String msg) {
                heard.add("failed");
            }

            @Override
            public void onNetworkError(String msg) {
                heard.add("network error");
            }

            @Override
            public void onFinished() {
                heard.add("finished");
            }
        });
        waitUntil("the request's end", () -> heard.contains("finished"));
        return heard;
    }

    private static String shownUrl(WnActivity page) {
        return GsonUtil.jsonStringToObject(page.getIntent().getStringExtra("web_view_url"), WebViewUrl.class).url;
    }

    private void assertPage(SystemSupportActivity support, int item, String title, String path) {
        click(support, item);
        Intent page = startedBy(support);
        assertEquals(WnActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(title, page.getStringExtra("title"));
        assertEquals(backend.url() + path, GsonUtil.jsonStringToObject(page.getStringExtra("web_view_url"),
                WebViewUrl.class).url);
    }
}

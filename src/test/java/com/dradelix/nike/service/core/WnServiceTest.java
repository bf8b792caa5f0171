package com.dradelix.nike.service.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dradelix.nike.R;
import com.dradelix.nike.SettingsTestBase;
import com.dradelix.nike.data.model.webview.WebViewUrl;
import com.dradelix.nike.data.preference.UserPreference;
import com.dradelix.nike.ui.activity.MainActivity;
import com.dradelix.nike.ui.activity.RankStreamersActivity;
import com.dradelix.nike.ui.activity.WnActivity;
import com.dradelix.nike.utils.GsonUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** A page in WnActivity talks to the app through NativeAndroid.postMessage, as WnService reads it. */
public class WnServiceTest extends SettingsTestBase {

    private WnActivity page;
    private WebView web;
    private WnService bridge;

    @Test
    public void thePageGetsTokenAndParamsAndItsCommandsOpenAndCloseScreens() {
        openEventPage(logIn("tom@example.com", "tom-pass-1"));
        // the page has loaded
        shadowOf(web).getWebViewClient().onPageFinished(web, backend.url() + "files/event_1.html");
        String init = shadowOf(web).getLastLoadedUrl();
        String prefix = "javascript:WNInterface.responder.onInitPage(JSON.stringify(";
        assertTrue(init, init.startsWith(prefix) && init.endsWith("))"));
        JsonObject sent = JsonParser.parseString(init.substring(prefix.length(), init.length() - 2)).getAsJsonObject();
        assertEquals(UserPreference.getUserToken(app()), sent.get("token").getAsString());
        assertEquals("v1", sent.get("interfaceVersion").getAsString());
        assertEquals("{\"event\":\"e8001\"}", sent.get("params").getAsString());

        bridge.postMessage(command("wnOpenView", "{\"view\":\"ScnSbStreamerRankList\"}"));
        assertEquals(RankStreamersActivity.class.getName(), startedBy(page).getComponent().getClassName());

        bridge.postMessage(command("wnOpenPage", "{\"url\":\"" + backend.url() + "files/event_2.html\","
                + "\"title\":\"Cover song week\",\"params\":{\"event\":\"e8002\"}}"));
        Intent next = startedBy(page);
        assertEquals("Cover song week", next.getStringExtra("title"));
        assertEquals(backend.url() + "files/event_2.html", urlOf(next));
        assertEquals("{\"event\":\"e8002\"}", next.getStringExtra("web_view_json_data"));

        bridge.postMessage(command("wnOpenURL", "{\"url\":\"https://www.youtube.com/watch?v=ScMzIvxBSi4\"}"));
        assertEquals("https://www.youtube.com/watch?v=ScMzIvxBSi4", urlOf(startedBy(page)));

        assertFalse(page.isFinishing());
        bridge.postMessage(command("wnBackPage", "{}"));
        settle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void askedByThePageTheAppAnswersItsCallbacks() {
        openEventPage(logIn("tom@example.com", "tom-pass-1"));

        bridge.postMessage(command("wnCanOpenView", "{\"view\":\"AlarmActivity\",\"callback\":\"onCanOpen\"}"));
        settle();
        assertEquals("javascript:onCanOpen(JSON.stringify({\"status\":\"success\"}))", shadowOf(web).getLastLoadedUrl());
        bridge.postMessage(command("wnCanOpenView", "{\"view\":\"ShopActivity\",\"callback\":\"onCanOpen\"}"));
        settle();
        assertEquals("javascript:onCanOpen(JSON.stringify({\"status\":\"error\",\"error\":\"NOT_SUPPORTED\"}))",
                shadowOf(web).getLastLoadedUrl());

        String before = UserPreference.getUserToken(app());
        backend.advanceClock(120);
        bridge.postMessage(command("wnCallApi", "{\"api\":\"post_refresh_token\",\"callback\":\"onToken\"}"));
        waitUntil("token answer", () -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:onToken("));
        String renewed = UserPreference.getUserToken(app());
        assertNotEquals(before, renewed);
        String answer = shadowOf(web).getLastLoadedUrl();
        assertTrue(answer, answer.contains("success") && answer.contains(renewed));
        assertTrue(backend.calls().contains("POST /v1/user/token/renew"));
    }

    @Test
    public void aLinkOnThePagesHostStaysInThePageAndOneToAnotherHostOpensInTheBrowser() {
        openEventPage(launch());
        WebViewClient client = shadowOf(web).getWebViewClient();
        String next = backend.url() + "files/event_2.html";
        assertTrue(client.shouldOverrideUrlLoading(web, next));
        assertEquals(next, shadowOf(web).getLastLoadedUrl());
        assertNull(startedBy(page));

        String foreign = "https://www.youtube.com/watch?v=ScMzIvxBSi4";
        assertTrue(client.shouldOverrideUrlLoading(web, foreign));
        Intent browser = startedBy(page);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(foreign, browser.getDataString());
        assertEquals(next, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void malformedMessagesAreIgnored() {
        openEventPage(launch());
        String[] messages = {"not json", "{}", "{\"version\":\"v2\",\"payload\":{\"command\":\"wnBackPage\"}}",
                "{\"version\":\"v1\"}", command("wnTeleport", "{}"), command("wnOpenView", "\"RankStreamersActivity\""),
                command("wnOpenPage", "42"), command("wnCanOpenView", "{\"view\":\"AlarmActivity\"}"),
                command("wnCallApi", "{\"api\":\"delete_everything\",\"callback\":\"onDone\"}")};
        String loaded = shadowOf(web).getLastLoadedUrl();
        for (String message : messages) {
            bridge.postMessage(message);
            settle();
        }
        assertNull(startedBy(page));
        assertFalse(page.isFinishing());
        assertEquals(loaded, shadowOf(web).getLastLoadedUrl());
    }

    /** A link to the event page with parameters for it, tapped while the app runs. */
    private void openEventPage(MainActivity main) {
        String data = "{\"url\":\"" + backend.url() + "files/event_1.html\",\"title\":\"Summer dance challenge\","
                + "\"params\":\"{\\\"event\\\":\\\"e8001\\\"}\"}";
        Uri link = Uri.parse("https://sming.example/open-page?data=" + URLEncoder.encode(data, StandardCharsets.UTF_8));
        controllerOf(main).newIntent(new Intent(Intent.ACTION_VIEW, link).setClass(app(), MainActivity.class));
        settle();
        page = open(main, WnActivity.class);
        web = page.findViewById(R.id.web_view_wn_fragment__web_view);
        bridge = (WnService) shadowOf(web).getJavascriptInterface("NativeAndroid");
    }

    private static String command(String command, String data) {
        return "{\"version\":\"v1\",\"payload\":{\"command\":\"" + command + "\",\"data\":" + data + "}}";
    }

    private static String urlOf(Intent page) {
        return GsonUtil.jsonStringToObject(page.getStringExtra("web_view_url"), WebViewUrl.class).url;
    }
}

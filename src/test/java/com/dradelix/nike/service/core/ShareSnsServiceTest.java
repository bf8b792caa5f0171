package com.dradelix.nike.service.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dradelix.nike.R;
import com.dradelix.nike.SocialTestBase;
import com.dradelix.nike.ui.activity.FeedDetailActivity;
import com.dradelix.nike.ui.activity.MainActivity;
import com.dradelix.nike.ui.activity.UserProfileActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Sharing a post out of the app: a short link the backend made for it, in an ACTION_SEND chooser. */
public class ShareSnsServiceTest extends SocialTestBase {

    /**
     * Opens Luna's profile from the ranking as Tom, then her post "New song coming this Friday!",
     * and shares it.
     */
    @Test
    public void postIsSharedWithTheBackendsShortLinkForIt() throws Exception {
        MainActivity main = logInAsTom();
        UserProfileActivity luna = profileFromRanking(main, "Luna");
        waitUntil("Luna's posts", () -> texts(luna).contains("New song coming this Friday!"));
        clickText(luna.findViewById(R.id.recycler_user_profile_activity__content), "New song coming this Friday!");
        FeedDetailActivity detail = next(luna, FeedDetailActivity.class);
        waitUntil("post", () -> texts(detail).contains("New song coming this Friday!"));

        // The share action sits behind the toolbar's option button, so that menu has to open
        // before "Share" can be chosen.
        click(detail.findViewById(R.id.view_feed_detail_activity__title).findViewById(R.id.container_activity_title_toolbar__option));
        choose(detail, detail.getString(R.string.str_share));
        waitUntil("chooser", () -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // ACTION_CHOOSER carries the actual ACTION_SEND intent in EXTRA_INTENT, and the checks
        // below are on that inner intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text opens with a newline, then the post's text and another newline; the link
        // comes after that.
        assertTrue(text, text.startsWith("\nNew song coming this Friday!\n"));

        // the link is the backend's, and it leads to this post
        Matcher link = Pattern.compile(Pattern.quote(backend.url()) + "s/\\S+").matcher(text);
        // Pattern.quote makes the backend URL match literally, dots included, and \S+ ends the
        // link at the first whitespace.
        assertTrue(text, link.find());
        JsonObject target = resolve(link.group());
        assertEquals("posts", target.get("type").getAsString());
        assertEquals("p2001", target.get("id").getAsString());
        // The link has to come from the sharing-link API; a link the app built itself would leave
        // no such call.
        assertTrue(backend.calls().toString().contains("GET /v1/apis/sharing-link?server_type="));
    }

    /**
     * Fetches the short link with a plain OkHttp client, which follows redirects by default, so
     * the JSON read is the final target's. Any code but 200 fails the test.
     */
    private static JsonObject resolve(String shortLink) throws Exception {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(shortLink).build()).execute()) {
            assertEquals(200, response.code());
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }
}

package com.dradelix.nike.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dradelix.nike.LiveTestBase;
import com.dradelix.nike.R;
import com.dradelix.nike.data.preference.UserPreference;
import com.dradelix.nike.ui.dialog.LanguagesDialog;
import com.dradelix.nike.ui.dialog.ListDialog;
import com.dradelix.nike.ui.dialog.LiveBroadcastMoreDialog;
import com.dradelix.nike.ui.dialog.LiveBroadcastSponsorDialog;
import com.dradelix.nike.ui.dialog.LiveStreamUsersDialog;
import com.dradelix.nike.ui.dialog.UserContentIntroDialog;
import com.dradelix.nike.ui.dialog.YesOrNoDialog;
import com.lanteza.gocoder.sdk.api.WowzaGoCoder;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import chat.ChatClient;
import chat.ChatServer;
import ingest.IngestServer;

/**
 * Broadcasting begins behind the GoCoder licence check (GocoderSDKServiceTest shows it refusing here): in this class
 * the SDK answers as it does for a licensed app, handing the app's code its SDK object; no key is involved.
 */
@Config(shadows = LiveBroadcastActivityTest.LicensedGoCoder.class)
public class LiveBroadcastActivityTest extends LiveTestBase {

    /** WowzaGoCoder.init as it answers a licensed app: the SDK object. */
    @Implements(WowzaGoCoder.class)
    public static class LicensedGoCoder {
        @Implementation
        protected static WowzaGoCoder init(Context context, String licenseKey) {
            return ReflectionHelpers.callConstructor(WowzaGoCoder.class);
        }
    }

    private IngestServer ingest;

    @Before
    public void startIngestAndGiveThePhoneACamera() {
        ingest = IngestServer.start(IngestServer.PORT);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
    }

    @After
    public void stopIngest() {
        ingest.stop();
    }

    @Test
    public void aTokenWithoutAStreamKeyLogsTheUserOut() {
        MainActivity main = logIn(TOM, TOM_PASSWORD);
        ActivityController<LiveBroadcastActivity> broadcast = Robolectric.buildActivity(LiveBroadcastActivity.class,
                broadcastIntent(main)).create();
        settle();
        assertEquals(main.getString(R.string.str_sen_769), ShadowToast.getTextOfLatestToast());
        assertTrue(broadcast.get().isFinishing());
        assertFalse(UserPreference.isLogin(main));
        assertEquals(0, ingest.connections());
    }

    @Test
    public void aBroadcastGoesLiveChatsTakesGiftsBansAViewerAndEndsForEveryone() throws Exception {
        MainActivity main = logIn("luna@sming.example", "luna-pass-1");
        backend.finishLive("h3001");
        ActivityController<LiveBroadcastActivity> controller = openBroadcast(main);
        LiveBroadcastActivity broadcast = controller.get();
        View intro = broadcast.findViewById(R.id.fragment_live_broadcast_activity__intro);

        type(intro.findViewById(R.id.edit_live_stream_broadcast_intro_fragment__live_title), "Late night piano");
        type(intro.findViewById(R.id.edit_live_stream_broadcast_intro_fragment__tags), "#piano #jazz");
        click(intro.findViewById(R.id.view_live_stream_broadcast_intro_fragment__language));
        clickFirstRow(broadcast, LanguagesDialog.TAG, R.id.recycler_view_languages_dialog__languages);
        click(dialog(broadcast, LanguagesDialog.TAG).getView().findViewById(R.id.text_languages_dialog__save));
        click(intro.findViewById(R.id.text_live_stream_broadcast_intro_fragment__rating));
        settle();
        click(((RecyclerView) dialog(broadcast, ListDialog.TAG).getView().findViewById(R.id.recycler_view_list_dialog__strings))
                .findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.text_list_dialog_list_adapter__string));
        pickCover(broadcast, intro);
        waitUntil("cover stored", () -> backend.calls().contains("PUT /v1/console/broadcastingSetting"));

        click(intro.findViewById(R.id.text_live_stream_broadcast_intro_fragment__broadcast));
        // the camera view starts the broadcast a moment after the tap
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        waitUntil("on air", () -> ingest.open() == 1);
        JSONObject status = new JSONObject(api("GET", "v1/live/status?stream_key=sk_luna_7f3a", tokenOf("Luna"), null));
        String hid = status.getJSONObject("data").getString("hid");
        assertEquals("live", status.getJSONObject("data").getString("status"));
        JSONObject stream = new JSONObject(api("GET", "v1/live/status?hid=" + hid, null, null)).getJSONObject("data");
        assertEquals("Late night piano", stream.getString("title"));
        assertEquals("[\"piano\",\"jazz\"]", stream.getJSONArray("tags").toString());
        assertTrue(stream.getString("language"), "en".equalsIgnoreCase(stream.getString("language")));
        assertTrue(stream.getString("thumbnail_url"), stream.getString("thumbnail_url").contains("bc_cover_image"));
        waitUntil("own room", () -> backend.liveRooms().memberGids(false, hid).containsValue(gid("Luna")));

        String tom = gid(TOM);
        String tomToken = tokenOf(TOM);
        try (ChatClient viewer = ChatClient.connect(ChatServer.PORT)) {
            assertEquals(null, viewer.join(hid, tomToken));
            viewer.say(hid, tomToken, "Hi Luna");
            View chatList = broadcast.findViewById(R.id.recycler_view_chat_fragment__msg);
            waitUntil("viewer's line", () -> texts(chatList).contains("Tom Hi Luna"));

            api("POST", "v1/live/" + hid + "/gifts", tomToken, "{\"item_id\":\"gem\",\"quantity\":3}");
            viewer.awaitData("gift");
            waitUntil("gift in chat", () -> texts(chatList).contains("3 GEM!"));
            click(broadcast, R.id.button_live_broadcast_title_view__more);
            click(dialog(broadcast, LiveBroadcastMoreDialog.TAG).getView().findViewById(R.id.container_live_broadcast_more_dialog__sponsor));
            waitUntil("sponsors", () -> dialog(broadcast, LiveBroadcastSponsorDialog.TAG) != null
                    && texts(dialog(broadcast, LiveBroadcastSponsorDialog.TAG).getView()).contains("Tom"));
            // following a sponsor follows the viewer who sent the gift
            click(dialog(broadcast, LiveBroadcastSponsorDialog.TAG).getView()
                    .findViewById(R.id.text_live_broadcast_sponsor_list_adapter__follow));
            waitUntil("sponsor followed", () -> backend.following(gid("Luna")).contains(tom));
            dialog(broadcast, LiveBroadcastSponsorDialog.TAG).dismiss();

            // the streamer bans the viewer from the viewer list; his chat is closed
            click(broadcast, R.id.button_live_broadcast_title_view__more);
            click(dialog(broadcast, LiveBroadcastMoreDialog.TAG).getView().findViewById(R.id.container_live_broadcast_more_dialog__user_list));
            waitUntil("viewers", () -> dialog(broadcast, LiveStreamUsersDialog.TAG) != null
                    && texts(dialog(broadcast, LiveStreamUsersDialog.TAG).getView()).contains("Tom"));
            click(dialog(broadcast, LiveStreamUsersDialog.TAG).getView().findViewById(R.id.text_live_stream_user_list_adapter__ban));
            click(dialog(broadcast, YesOrNoDialog.TAG).getView().findViewById(R.id.text_yes_or_no_dialog__yes));
            assertEquals(tom, viewer.awaitData("ban").getJSONObject("data").getString("user_gid"));
            assertEquals("5253:live_user_blocked", viewer.say(hid, tomToken, "still here?"));

            // the streamer ends the broadcast: the stream is finished and the viewers' screens close
            try (ChatClient other = ChatClient.connect(ChatServer.PORT)) {
                other.join(hid, tokenOf("Kai"));
                click(broadcast, R.id.button_live_broadcast_title_view__cancel);
                click(dialog(broadcast, YesOrNoDialog.TAG).getView().findViewById(R.id.text_yes_or_no_dialog__yes));
                assertTrue(broadcast.isFinishing());
                controller.pause().stop().destroy();
                other.awaitData("broadcast-finish");
            }
        }
        JSONObject after = new JSONObject(api("GET", "v1/live/status?hid=" + hid, null, null)).getJSONObject("data");
        assertEquals("finished", after.getString("status"));
        waitUntil("off air", () -> ingest.open() == 0);
    }

    /** My tab, its create button, then live broadcasting; the broadcast screen as Android starts it. */
    private ActivityController<LiveBroadcastActivity> openBroadcast(MainActivity main) {
        ActivityController<LiveBroadcastActivity> controller = Robolectric.buildActivity(LiveBroadcastActivity.class,
                broadcastIntent(main)).setup();
        settle();
        return controller;
    }

    private static Intent broadcastIntent(MainActivity main) {
        click(main, R.id.container_main_tab_view__my);
        click(main, R.id.image_main_my_fragment__create);
        click(dialog(main, UserContentIntroDialog.TAG).getView()
                .findViewById(R.id.text_user_content_intro_dialog__live_stream_broadcast));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertNotNull("no broadcast screen", intent);
        assertEquals(LiveBroadcastActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void clickFirstRow(LiveBroadcastActivity broadcast, String tag, int listId) {
        settle();
        RecyclerView list = dialog(broadcast, tag).getView().findViewById(listId);
        click(list.findViewHolderForAdapterPosition(0).itemView);
    }

    /** The cover image: from the gallery (an image the test made), cropped, then stored by the backend. */
    private static void pickCover(LiveBroadcastActivity broadcast, View intro) throws Exception {
        deviceWithGallery();
        click(intro.findViewById(R.id.image_live_stream_broadcast_intro_fragment__bg_intro));
        settle();
        clickText(dialog(broadcast, ListDialog.TAG).getDialog().getWindow().getDecorView(), broadcast.getString(R.string.str_gallery));
        pickFromGallery(broadcast, galleryImage());
        View crop = broadcast.findViewById(R.id.fragment_live_stream_broadcast_intro_fragment__crop);
        waitUntil("crop", () -> crop.isShown());
        click(crop.findViewById(R.id.container_activity_title_toolbar__option_text));
    }
}

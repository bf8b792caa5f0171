package com.dradelix.nike.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.dradelix.nike.LiveTestBase;
import com.dradelix.nike.R;
import com.dradelix.nike.ui.activity.LiveStreamSubscribeActivity;
import com.dradelix.nike.ui.activity.MainActivity;
import com.dradelix.nike.ui.dialog.ConfirmDialog;
import com.dradelix.nike.ui.dialog.LoginInduceDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import chat.ChatClient;
import chat.ChatServer;

public class ChatFragmentTest extends LiveTestBase {

    @Test
    public void viewersSeeEachOthersLinesAndAMegaphone() throws Exception {
        // Tom gets one megaphone for Luna's room.
        backend.grantMegaphones(gid(TOM), gid("Luna"), 1);
        LiveStreamSubscribeActivity live = watch(logIn(TOM, TOM_PASSWORD), "Evening acoustic set", "h3001");
        View chatList = live.findViewById(R.id.recycler_view_chat_fragment__msg);
        // The second chat client is closed when the block ends, even on failure.
        try (ChatClient luna = ChatClient.connect(ChatServer.PORT)) {
            String lunaToken = tokenOf("Luna");
            // Luna joins the room before speaking so that her line reaches it.
            luna.join("h3001", lunaToken);
            luna.say("h3001", lunaToken, "Thanks for coming");
            // A line is shown as the name, a space and the text.
            waitUntil("Luna's line", () -> texts(chatList).contains("Luna Thanks for coming"));

            sendChat(live, "Love this song");
            // Tom's line reaches another client under his name.
            JSONObject line = luna.awaitMessage("Love this song");
            assertEquals("Tom", line.getString("name"));
            waitUntil("own line", () -> texts(chatList).contains("Tom Love this song"));

            // the streamer's line: her name in the streamer's colour, the whole line bold; a viewer's line plain
            TextView streamer = textView(chatList, "Luna Thanks for coming");
            assertEquals(Typeface.BOLD, streamer.getTypeface().getStyle());
            // The colour is read from the single colour span at the start of the line.
            assertEquals(Color.parseColor("#FFD400"), nameColor(streamer));
            TextView viewer = textView(chatList, "Tom Love this song");
            // A line with no typeface counts as normal.
            assertEquals(Typeface.NORMAL, viewer.getTypeface() == null ? Typeface.NORMAL : viewer.getTypeface().getStyle());

            // the megaphone the user has for this streamer's room is shown to everyone as one
            View megaphoneCount = live.findViewById(R.id.text_chat_edit_view__megaphone);
            // The count shows the one granted megaphone before it is used.
            assertEquals("1", ((TextView) megaphoneCount).getText().toString());
            click(live, R.id.button_live_stream_options_view__chat);
            // Switches the chat field to megaphone mode before typing.
            click(live, R.id.container_chat_edit_view__megaphone);
            type(live.findViewById(R.id.edit_chat_edit_view__edit), "Hello everyone");
            click(live, R.id.text_chat_edit_view__send);
            // Other clients receive a megaphone as data with the text nested under "msg".
            JSONObject megaphone = luna.awaitData("megaphone");
            assertEquals("Hello everyone", megaphone.getJSONObject("msg").getString("msg"));
            TextView shown = live.findViewById(R.id.text_live_stream_display_view__content);
            waitUntil("megaphone shown", () -> "Hello everyone".contentEquals(shown.getText()));
            assertEquals("Tom", ((TextView) live.findViewById(R.id.text_live_stream_display_view__name)).getText().toString());
            waitUntil("megaphone line", () -> texts(chatList).contains("Tom Hello everyone"));
            TextView megaphoneLine = textView(chatList, "Tom Hello everyone");
            // A megaphone line sits on a drawn background, unlike a plain line.
            assertTrue(((View) megaphoneLine.getParent()).getBackground() instanceof GradientDrawable);
            // Converts pixels back to sp: the text is 17 sp, within 0.01.
            assertEquals(17, megaphoneLine.getTextSize() / live.getResources().getDisplayMetrics().scaledDensity, 0.01);
            // Sending uses up the megaphone, so the count drops to 0.
            waitUntil("megaphones left", () -> "0".contentEquals(((TextView) megaphoneCount).getText()));
        }
    }

    @Test
    public void notLoggedInAViewerReadsTheChatButTypingAsksToLogIn() {
        MainActivity main = startApp();
        LiveStreamSubscribeActivity live = watch(main, "Evening acoustic set", "h3001");
        // A viewer who is not logged in is still a room member, with a null gid.
        assertTrue(backend.liveRooms().memberGids(false, "h3001").containsValue(null));
        try (ChatClient kai = ChatClient.connect(ChatServer.PORT)) {
            String kaiToken = tokenOf("Kai");
            kai.join("h3001", kaiToken);
            kai.say("h3001", kaiToken, "Hi all");
            waitUntil("Kai's line", () -> texts(live.findViewById(R.id.recycler_view_chat_fragment__msg)).contains("Kai Hi all"));
        }
        click(live, R.id.button_live_stream_options_view__chat);
        assertNotNull(dialog(live, LoginInduceDialog.TAG));
        assertFalse(live.findViewById(R.id.edit_chat_edit_view__edit).isShown());
    }

    @Test
    public void anEmptyMessageIsNotSent() {
        LiveStreamSubscribeActivity live = watch(logIn(TOM, TOM_PASSWORD), "Evening acoustic set", "h3001");
        try (ChatClient kai = ChatClient.connect(ChatServer.PORT)) {
            kai.join("h3001", tokenOf("Kai"));
            // Whitespace only counts as empty: a toast shows and nothing is sent.
            sendChat(live, "   ");
            assertEquals(live.getString(R.string.str_empty_message), ShadowToast.getTextOfLatestToast());
            sendChat(live, "now a line");
            kai.awaitMessage("now a line");
            // Only one message arrived, so the blank one never left the device.
            assertEquals(1, kai.messages().size());
        }
    }

    @Test
    public void aViewerBannedByTheStreamerLeavesTheChat() {
        LiveStreamSubscribeActivity live = watch(logIn(TOM, TOM_PASSWORD), "Evening acoustic set", "h3001");
        String tom = gid(TOM);
        // The ban comes from the streamer's side, under Luna's token.
        api("POST", "v1/console/live/h3001/ban/" + tom, tokenOf("Luna"), "{\"action\":\"ban\"}");
        waitUntil("ban notice", () -> dialog(live, ConfirmDialog.TAG) != null && texts(dialog(live, ConfirmDialog.TAG)
                .getView()).contains(live.getString(R.string.str_sen_864)));
        // The banned viewer leaves the room on the backend as well.
        waitUntil("out of the room", () -> !backend.liveRooms().memberGids(false, "h3001").containsValue(tom));
        click(dialog(live, ConfirmDialog.TAG).getView().findViewById(R.id.text_confirm_dialog__confirm));
        // Confirming the notice closes the live screen.
        assertTrue(live.isFinishing());
    }

    private static void sendChat(LiveStreamSubscribeActivity live, String text) {
        click(live, R.id.button_live_stream_options_view__chat);
        type(live.findViewById(R.id.edit_chat_edit_view__edit), text);
        click(live, R.id.text_chat_edit_view__send);
    }

    /**
     * Fails with the text as the message when no view shows it.
     */
    private static TextView textView(View root, String text) {
        TextView found = findText(root, text);
        assertNotNull(text, found);
        return found;
    }

    private static int nameColor(TextView line) {
        // Only the first character is read, where the name starts; exactly one colour span is
        // expected there.
        ForegroundColorSpan[] spans = ((Spanned) line.getText()).getSpans(0, 1, ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        return spans[0].getForegroundColor();
    }
}

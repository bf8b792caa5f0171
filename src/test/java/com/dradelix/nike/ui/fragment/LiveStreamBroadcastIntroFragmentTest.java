package com.dradelix.nike.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dradelix.nike.AppTestBase;
import com.dradelix.nike.R;
import com.dradelix.nike.data.model.live.broadcast.LiveBroadcastInfo;
import com.dradelix.nike.ui.activity.MainActivity;
import com.dradelix.nike.ui.dialog.LanguagesDialog;
import com.dradelix.nike.ui.dialog.ListDialog;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * The broadcast setup screen turns the typed tags into the JSON array that LiveBroadcastActivity sends (the sending
 * is in LiveBroadcastActivityTest; here the screen is put on the main screen, as the broadcast screen itself stops
 * at the refused GoCoder licence, see GocoderSDKServiceTest).
 */
public class LiveStreamBroadcastIntroFragmentTest extends AppTestBase {

    @Test
    public void typedTagsBecomeAJsonArrayOfPlainTags() {
        MainActivity main = startApp();
        // Collects each broadcast click, so the number of clicks that got through can be counted.
        List<LiveBroadcastInfo> given = new ArrayList<>();
        LiveStreamBroadcastIntroFragment intro = new LiveStreamBroadcastIntroFragment();
        // Only the broadcast callback matters here; the others do nothing.
        intro.setOnClickEventListener(new LiveStreamBroadcastIntroFragment.OnClickEventListener() {
            @Override public void onClickAudioTab() { }
            @Override public void onClickBroadcast(LiveBroadcastInfo info) { given.add(info); }
            @Override public void onClickCameraToggle() { }
            @Override public void onClickVideoTab() { }
        });
        // A fresh container on the content view gives the fragment a place on the main screen.
        FrameLayout box = new FrameLayout(main);
        box.setId(View.generateViewId());
        ((ViewGroup) main.findViewById(android.R.id.content)).addView(box);
        main.getSupportFragmentManager().beginTransaction().add(box.getId(), intro).commitNow();
        settle();

        View root = intro.getView();
        type(root.findViewById(R.id.edit_live_stream_broadcast_intro_fragment__live_title), "Friday jam");
        click(root.findViewById(R.id.view_live_stream_broadcast_intro_fragment__language));
        // A language and a rating are picked first so that the broadcast goes ahead.
        clickFirstRow(intro, LanguagesDialog.TAG, R.id.recycler_view_languages_dialog__languages);
        click(((DialogFragment) intro.getChildFragmentManager().findFragmentByTag(LanguagesDialog.TAG)).getView()
                .findViewById(R.id.text_languages_dialog__save));
        click(root.findViewById(R.id.text_live_stream_broadcast_intro_fragment__rating));
        clickFirstRow(intro, ListDialog.TAG, R.id.recycler_view_list_dialog__strings);

        // Tags split on spaces and lose their '#', so "late night" gives two tags and the extra
        // spaces give none.
        type(root.findViewById(R.id.edit_live_stream_broadcast_intro_fragment__tags), " #jazz  #piano #late night ");
        click(root.findViewById(R.id.text_live_stream_broadcast_intro_fragment__broadcast));
        // One click gives exactly one callback.
        assertEquals(1, given.size());
        assertEquals("Friday jam", given.get(0).getTitle());
        assertEquals("[\"jazz\",\"piano\",\"late\",\"night\"]", given.get(0).getTagJsonArr().toString());

        // no tags: an empty array
        type(root.findViewById(R.id.edit_live_stream_broadcast_intro_fragment__tags), "");
        // Without the wait the second click falls inside the throttle and is dropped, so given
        // would stay at 1.
        try {
            Thread.sleep(700);  // the button takes one click per 0.6 s
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        click(root.findViewById(R.id.text_live_stream_broadcast_intro_fragment__broadcast));
        assertEquals(2, given.size());
        // No tags give an empty array, not one empty tag.
        assertEquals("[]", given.get(1).getTagJsonArr().toString());
    }

    /** Clicks the first row of the list of the dialog that the fragment shows under the tag. */
    private static void clickFirstRow(BaseFragment fragment, String tag, int listId) {
        // Lets the dialog appear before its list is read.
        settle();
        RecyclerView list = ((DialogFragment) fragment.getChildFragmentManager().findFragmentByTag(tag)).getView()
                .findViewById(listId);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // Clicks the row when it has the listener, or else its text.
        click(row.hasOnClickListeners() ? row : find(row, TextView.class));
    }
}

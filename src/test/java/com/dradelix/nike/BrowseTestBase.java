package com.dradelix.nike;

import static org.junit.Assert.assertNotNull;

import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dradelix.nike.data.preference.UserPreference;
import com.dradelix.nike.service.singleton.UserRelationService;
import com.dradelix.nike.ui.activity.MainActivity;
import com.dradelix.nike.ui.dialog.ListDialog;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Browsing tests: logged in through the app's own login screens, reading and scrolling lists. A tall screen lets the
 * lists lay out all the items of a page.
 */
@Config(qualifiers = "w400dp-h2400dp")
public abstract class BrowseTestBase extends AppLoginTestBase {

    /** Starts the app and logs in; returns once the users the account follows have been read again. */
    protected MainActivity startAppLoggedIn(String account, String password) {
        MainActivity main = logIn(account, password);
        String gid = UserPreference.getUserGid(main);
        // Waits until the app's count of followed users equals the backend's list for the
        // logged-in user's gid, so later reads of the follow state do not see a count taken before
        // the login.
        waitUntil("followings", () -> UserRelationService.getInstance(RuntimeEnvironment.getApplication())
                .getUserFollowingCnt() == backend.following(gid).size());
        return main;
    }

    protected static void click(View root, int id) {
        click(root.findViewById(id));
    }

    /** Picks an entry of the ListDialog the activity shows. */
    protected static void pickFromList(FragmentActivity activity, String text) {
        // The dialog is looked up by its tag; the assert gives a named failure instead of a null
        // pointer on the next line.
        DialogFragment list = dialog(activity, ListDialog.TAG);
        assertNotNull("list dialog", list);
        click(findText(list.getView(), text));
    }

    /** Scrolls the list to its last item, as a user's fling would, and lets the app answer. */
    protected static void scrollToEnd(RecyclerView list) {
        // An adapter must be set. With no items this asks for position -1. Measuring and laying
        // out at the list's own size lays out the items at the new position, and settle lets the
        // app react to it.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        settle();
    }
}

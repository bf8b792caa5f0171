package com.dradelix.nike;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.dradelix.nike.data.db.NikeDBHelper;
import com.dradelix.nike.ui.activity.MainActivity;
import com.dradelix.nike.ui.activity.SettingActivity;
import com.dradelix.nike.ui.activity.UserFollowsActivity;
import com.dradelix.nike.ui.activity.UserProfileActivity;
import com.dradelix.nike.ui.dialog.ListDialog;
import com.dradelix.nike.ui.dialog.YesOrNoDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * Create and social tests: a user logged in through the app's own screens (My tab, login dialog, email login),
 * the ways to the screens these tests start from, and reading what the app kept.
 */
public abstract class SocialTestBase extends AppLoginTestBase {

    protected static final String TOM = "1101";
    protected static final String LUNA = "1001";
    protected static final String KAI = "1002";
    protected static final String JUN = "1004";

    /** Logs out from the settings of the My tab; returns the main screen the app starts anew. */
    protected static MainActivity logOut(MainActivity main) {
        click(main, R.id.container_main_tab_view__my);
        click(main.findViewById(R.id.view_main_my_fragment__title).findViewById(R.id.container_main_top_view__setting));
        SettingActivity setting = next(main, SettingActivity.class);
        click(setting, R.id.view_setting_activity__logout);
        click(dialog(setting, YesOrNoDialog.TAG).getView().findViewById(R.id.text_yes_or_no_dialog__yes));
        // Waits until the settings screen is finishing, so the main screen it starts has been
        // asked for.
        waitUntil("logout", setting::isFinishing);
        return next(setting, MainActivity.class);
    }

    protected MainActivity logInAsTom() {
        return logIn("tom@example.com", "tom-pass-1");
    }

    /** Clicks the entry of the list dialog (camera/gallery, modify/delete/report, ...) that shows this text. */
    protected static void choose(FragmentActivity activity, String text) {
        DialogFragment list = dialog(activity, ListDialog.TAG);
        assertNotNull("no list dialog", list);
        // Lets the dialog lay out its entries before they are searched.
        settle();
        // The dialog's entries are in its own window, so the search starts from that window's
        // decor view. The dialog must be showing.
        clickText(list.getDialog().getWindow().getDecorView(), text);
    }

    /** Hands the activity that {@code from} started for a result the result it finished with. */
    protected static void deliverResult(Activity from, Activity finished) {
        // The finished activity's own start intent is passed back so the result matches the
        // request the first activity made.
        shadowOf(from).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        settle();
    }

    /** The last object of a JSON array given as text (the backend's newest entry). */
    protected static JsonObject last(String jsonArray) {
        JsonArray array = JsonParser.parseString(jsonArray).getAsJsonArray();
        // An empty array fails here with a named message instead of an index error.
        assertTrue("nothing kept", array.size() > 0);
        return array.get(array.size() - 1).getAsJsonObject();
    }

    /** Types into the text field and presses the keyboard's action key (search, done). */
    protected static void typeAndSubmit(View view, String text) {
        type(view, text);
        // Works whether the view is the field itself or contains one.
        EditText edit = view instanceof EditText ? (EditText) view : find(view, EditText.class);
        // The action code sent is always IME_ACTION_SEARCH, including for fields whose key reads
        // done.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
    }

    /** What Glide was asked to load into the image view (its model: a URL, file, resource), or null. */
    protected static Object glideModel(ImageView image) {
        // Glide keeps the request on the view; a new target for the same view reads it back.
        Object request = new DrawableImageViewTarget(image).getRequest();
        // A request with a model field gives its model. Any other request is taken to wrap one in
        // a field named full, and that one is read next.
        while (request != null) {
            try {
                Field model = fieldOf(request.getClass(), "model");
                if (model != null) {
                    model.setAccessible(true);
                    return model.get(request);
                }
                Field full = fieldOf(request.getClass(), "full");
                full.setAccessible(true);
                request = full.get(request);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        // Reached when the view holds no request.
        return null;
    }

    private static Field fieldOf(Class<?> type, String name) {
        // Superclasses are searched too, since the field may be declared there. The first match
        // from the class upward wins.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getName().equals(name)) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Opens the profile of a user the logged-in user follows: My tab, following list, the user's name. */
    protected static UserProfileActivity profileFromMyFollowing(MainActivity main, String name) {
        click(main, R.id.container_main_tab_view__my);
        click(main, R.id.text_user_profile_view__following);
        UserFollowsActivity following = next(main, UserFollowsActivity.class);
        waitUntil("following", () -> texts(following).contains(name));
        clickText(following.getWindow().getDecorView(), name);
        return next(following, UserProfileActivity.class);
    }

    /** The row the app keeps for a user in tb_user_relation_v2: {is_following, is_blocked}, or null. */
    protected static int[] relationRow(String gid) {
        SQLiteDatabase db = NikeDBHelper.getInstance(RuntimeEnvironment.getApplication()).getReadableDB();
        // Reads the app's table directly. The gid is bound as a parameter, and only the first row
        // is read.
        try (Cursor row = db.rawQuery("SELECT is_following, is_blocked FROM tb_user_relation_v2 WHERE gid=?",
                new String[]{gid})) {
            return row.moveToFirst() ? new int[]{row.getInt(0), row.getInt(1)} : null;
        }
    }

    /** Opens a streamer's profile from the ranking on the home tab. */
    protected static UserProfileActivity profileFromRanking(MainActivity main, String name) {
        click(main, R.id.container_main_tab_view__home);
        waitUntil("ranking", () -> texts(main).contains(name));
        // Clicks the first match anywhere in the home tab, not only inside the ranking.
        clickText(main.findViewById(R.id.fragment_main_activity__main_home), name);
        return next(main, UserProfileActivity.class);
    }
}

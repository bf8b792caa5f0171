package com.dradelix.nike.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import androidx.core.content.FileProvider;

import com.dradelix.nike.AccountTestBase;
import com.dradelix.nike.NikeConstants;
import com.dradelix.nike.R;
import com.dradelix.nike.ui.dialog.ListDialog;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/** Edit my profile (name, introduction, photo from a picked image). */
public class UserProfileEditActivityTest extends AccountTestBase {

    /**
     * Set by openEdit and used to check the My tab after editing.
     */
    private MainActivity main;

    /**
     * One shared storage as on a device (Robolectric keeps the public folders apart from the storage root), and
     * FileProvider forgets the root of the test that used it before.
     */
    @Before
    public void oneSharedStorage() throws Exception {
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // sCache is private and static, so it is cleared by reflection and outlives a single test
        // otherwise.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * The request main started for the edit screen, kept so the edit result can be handed back to
     * main.
     */
    private ShadowActivity.IntentForResult editRequest;

    private UserProfileEditActivity openEdit() {
        main = logIn("tom@example.com", "tom-pass-1");
        View my = openMyTab(main);
        waitUntil("my profile", () -> texts(my).contains("Just a fan."));
        click(my.findViewById(R.id.text_user_profile_view__edit));
        // Peek, not get, because next() below still needs this started activity.
        editRequest = shadowOf(main).peekNextStartedActivityForResult();
        return next(main, UserProfileEditActivity.class);
    }

    /** Picks an image file as a gallery app would return it. */
    private void pickImage(UserProfileEditActivity edit) throws Exception {
        // Storage permissions are granted up front so the gallery choice goes on without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The package manager has no gallery app, so one is registered with a filter for
        // GET_CONTENT on images for the chooser to find.
        ComponentName gallery = new ComponentName("com.example.gallery", "com.example.gallery.Pick");
        IntentFilter filter = new IntentFilter(Intent.ACTION_GET_CONTENT);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(gallery);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(gallery, filter);
        File image = new File(app().getCacheDir(), "picked.png");
        // A real 96×96 PNG, so decoding and cropping have pixels to work on.
        ImageIO.write(new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB), "png", image);

        click(edit, R.id.image_user_profile_edit_activity__thumb);
        waitUntil("image ways", () -> dialog(edit, ListDialog.TAG) != null);
        clickText(dialog(edit, ListDialog.TAG).getView(), edit.getString(R.string.str_gallery));
        // Get, not peek, so this intent is consumed; it must carry the image-select request code.
        ShadowActivity.IntentForResult chooser = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(NikeConstants.REQUEST_IMAGE_SELECT, chooser.requestCode);
        // Returns the file URI as the gallery result, the way a picker would.
        shadowOf(edit).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
    }

    @Test
    public void nameIntroAndPickedPhotoAreSavedAndShownOnMyTab() throws Exception {
        // The thumb before the edit, to show that the picked photo replaced it.
        String oldThumb = backendCall("GET", "v1/user/profiles/1101", null, null).getAsJsonObject("data").get("thumb").getAsString();
        UserProfileEditActivity edit = openEdit();
        type(edit.findViewById(R.id.edit_user_profile_edit_activity__user_nike_name), "Tommy");
        type(edit.findViewById(R.id.edit_user_profile_edit_activity__intro), "Hello from Tommy");
        pickImage(edit);

        View crop = edit.findViewById(R.id.fragment_user_profile_edit_activity__crop);
        waitUntil("crop screen", crop::isShown);
        click(crop.findViewById(R.id.container_activity_title_toolbar__option_text));
        // The crop screen closes once the crop is applied.
        waitUntil("cropped", () -> !crop.isShown());
        // This is the page toolbar's save, not the crop screen's button with the same id.
        click(edit.findViewById(R.id.toolbar_user_profile_edit_activity__title).findViewById(R.id.container_activity_title_toolbar__option_text));

        waitUntil("saved", edit::isFinishing);
        assertEquals(edit.getString(R.string.str_success), toast());
        JsonObject profile = backendCall("GET", "v1/user/profiles/1101", null, null).getAsJsonObject("data");
        assertEquals("Tommy", profile.get("name").getAsString());
        assertEquals("Hello from Tommy", profile.get("introduction").getAsString());
        assertNotEquals(oldThumb, profile.get("thumb").getAsString());
        assertEquals("Tommy", userRow("name"));

        // the edit screen's result refreshes the My tab
        shadowOf(main).receiveResult(editRequest.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        View my = main.findViewById(R.id.fragment_main_activity__main_my);
        waitUntil("my tab", () -> texts(my).containsAll(List.of("Tommy", "Hello from Tommy")));
    }

    @Test
    public void anEmptyNameShowsTheGuideAndSendsNothing() {
        UserProfileEditActivity edit = openEdit();
        // An emptied name gives a guide toast and no profile request; the screen stays open and My
        // still shows Tom.
        type(edit.findViewById(R.id.edit_user_profile_edit_activity__user_nike_name), "");
        click(edit.findViewById(R.id.toolbar_user_profile_edit_activity__title).findViewById(R.id.container_activity_title_toolbar__option_text));

        assertEquals(edit.getString(R.string.str_invalid_nickname), toast());
        assertEquals(0, calls("PUT /v1/user/profile"));
        assertFalse(edit.isFinishing());
        assertTrue(texts(main.findViewById(R.id.fragment_main_activity__main_my)).contains("Tom"));
    }
}

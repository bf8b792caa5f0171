package com.dradelix.nike.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dradelix.nike.R;
import com.dradelix.nike.SocialTestBase;
import com.dradelix.nike.ui.dialog.UserContentIntroDialog;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** A photo post from the gallery, cropped, posted, edited, and seen on the poster's profile. */
public class FeedUploadActivityTest extends SocialTestBase {

    @Test
    public void galleryPhotoIsCroppedPostedEditedAndShownOnTheProfile() throws Exception {
        MainActivity main = logInAsTom();
        click(main, R.id.container_main_tab_view__my);
        waitUntil("my posts", () -> texts(main).contains("Front row at Luna's concert"));
        FeedUploadActivity upload = openFeedUpload(main);

        deviceWithGallery();
        click(upload, R.id.button_feed_upload_activity__image);
        choose(upload, upload.getString(R.string.str_gallery));
        pickFromGallery(upload, galleryImage());
        // the picked image is shown for cropping; the crop is saved and becomes the post's photo
        waitUntil("crop", () -> texts(upload).contains(upload.getString(R.string.str_crop)));
        View crop = upload.findViewById(R.id.fragment_feed_upload_activity__crop);
        click(crop.findViewById(R.id.container_activity_title_toolbar__option_text));
        waitUntil("photo", () -> upload.findViewById(R.id.image_feed_upload_activity__image).isShown());

        type(upload.findViewById(R.id.edit_feed_upload_activity__content), "Sunset after the show");
        type(upload.findViewById(R.id.edit_feed_upload_activity__tags), "#music #sunset");
        click(upload, R.id.container_activity_title_toolbar__option_text);
        waitUntil("posted", upload::isFinishing);
        deliverResult(main, upload);
        View myList = main.findViewById(R.id.recycler_view_main_my_fragment__feed_video_fan);
        assertTrue(texts(myList).toString(), texts(myList).containsAll(java.util.List.of("Sunset after the show", "#music #sunset ")));
        assertTrue(myList.findViewById(R.id.image_feed_front_view__photo).isShown());
        JsonObject posted = last(backend.contentOf("post", TOM));
        assertEquals("Sunset after the show", posted.get("description").getAsString());
        assertEquals("music sunset", posted.get("tag").getAsString());
        byte[] photo = backend.file(posted.get("image_url").getAsString());
        assertTrue("cropped photo uploaded", photo != null && photo.length > 0);

        // edit: the post's "more" menu, modify, new text
        click(myList.findViewById(R.id.image_feed_front_view__more));
        choose(main, main.getString(R.string.str_modify));
        FeedUploadActivity edit = next(main, FeedUploadActivity.class);
        assertEquals("Sunset after the show", texts(edit.findViewById(R.id.edit_feed_upload_activity__content)).get(0));
        type(edit.findViewById(R.id.edit_feed_upload_activity__content), "Sunset after the encore");
        click(edit, R.id.container_activity_title_toolbar__option_text);
        waitUntil("edited", edit::isFinishing);
        deliverResult(main, edit);
        assertTrue(texts(myList).contains("Sunset after the encore"));
        assertEquals("Sunset after the encore", last(backend.contentOf("post", TOM)).get("description").getAsString());

        // another user finds it on Tom's profile (Luna's follower list → Tom)
        MainActivity again = logIn(logOut(main), "luna@sming.example", "luna-pass-1");
        click(again, R.id.container_main_tab_view__my);
        click(again, R.id.text_user_profile_view__follower);
        UserFollowsActivity followers = next(again, UserFollowsActivity.class);
        typeAndSubmit(followers.findViewById(R.id.edit_user_follows_activity__search), "Tom");
        waitUntil("followers", () -> texts(followers).contains("Tom"));
        clickText(followers.getWindow().getDecorView(), "Tom");
        UserProfileActivity profile = next(followers, UserProfileActivity.class);
        waitUntil("Tom's posts", () -> texts(profile).contains("Sunset after the encore"));
        assertFalse(texts(profile).contains("Sunset after the show"));
    }

    @Test
    public void emptyTextIsRefusedBeforeAnyUpload() throws Exception {
        MainActivity main = logInAsTom();
        click(main, R.id.container_main_tab_view__my);
        FeedUploadActivity upload = openFeedUpload(main);
        type(upload.findViewById(R.id.edit_feed_upload_activity__content), "   ");
        click(upload, R.id.container_activity_title_toolbar__option_text);
        assertEquals(upload.getString(R.string.str_sen_697), ShadowToast.getTextOfLatestToast());
        assertFalse(upload.isFinishing());
        assertFalse(backend.calls().toString(), backend.calls().toString().contains("create/post"));
    }

    private FeedUploadActivity openFeedUpload(MainActivity main) {
        click(main, R.id.image_main_my_fragment__create);
        click(dialog(main, UserContentIntroDialog.TAG).getView().findViewById(R.id.text_user_content_intro_dialog__feed));
        return next(main, FeedUploadActivity.class);
    }
}

package com.dradelix.nike.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import com.dradelix.nike.R;
import com.dradelix.nike.SocialTestBase;
import com.dradelix.nike.ui.dialog.LanguagesDialog;
import com.dradelix.nike.ui.dialog.UserContentIntroDialog;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** A video from a YouTube link, posted from the My tab and edited from its detail screen. */
public class VideoUploadActivityTest extends SocialTestBase {

    @Test
    public void youtubeLinkIsPostedWithItsInfoAndEdited() {
        MainActivity main = logInAsTom();
        click(main, R.id.container_main_tab_view__my);
        click(main, R.id.view_user_profile_tab_view__video);
        VideoUploadActivity upload = openVideoUpload(main);

        typeAndSubmit(upload.findViewById(R.id.edit_video_upload_youtube_view__youtube),
                "https://www.youtube.com/watch?v=dQw4w9WgXcQ&t=42");
        assertEquals("https://img.youtube.com/vi/dQw4w9WgXcQ/0.jpg",
                glideModel((ImageView) upload.findViewById(R.id.image_video_upload_youtube_view__thumb)));
        // The first option click leaves the intro for the info form.
        click(upload, R.id.container_activity_title_toolbar__option_text);
        assertFalse(upload.findViewById(R.id.view_video_upload_activity__intro).isShown());

        type(upload.findViewById(R.id.edit_video_upload_info_view__title), "Rainy day cover");
        type(upload.findViewById(R.id.edit_video_upload_info_view__desc), "Recorded at home");
        type(upload.findViewById(R.id.edit_video_upload_info_view__tags), "#cover #acoustic");
        click(upload, R.id.view_video_upload_info_view__language_input);
        View languages = dialog(upload, LanguagesDialog.TAG).getView();
        settle();
        // The first language row is clicked through its parent row. Which language it is depends
        // on list order, so the post is only checked for having one.
        click((View) languages.findViewById(R.id.text_language_list_adapter__name).getParent());
        click(languages.findViewById(R.id.text_languages_dialog__save));
        click(upload, R.id.text_video_upload_info_view__rating);
        // The "12+" rating is posted as age "12".
        choose(upload, "12+");
        click(upload, R.id.container_activity_title_toolbar__option_text);
        waitUntil("posted", upload::isFinishing);
        // Hands the upload's result back, so the My tab's list shows the new video.
        deliverResult(main, upload);

        JsonObject video = last(backend.contentOf("video", TOM));
        assertEquals("https://www.youtube.com/watch?v=dQw4w9WgXcQ&t=42", video.get("vod_url").getAsString());
        assertEquals("youtube", video.get("video_type").getAsString());
        assertEquals("12", video.get("age").getAsString());
        // The "#" marks are dropped and the tags are sent space-separated.
        assertEquals("cover acoustic", video.get("tag").getAsString());
        assertTrue(video.has("language"));
        View myList = main.findViewById(R.id.recycler_view_main_my_fragment__feed_video_fan);
        assertTrue(texts(myList).toString(), texts(myList).contains("Rainy day cover"));

        // edit from the video's own screen
        click(myList.findViewById(R.id.container_video_front_view__root));
        VideoDetailActivity detail = next(main, VideoDetailActivity.class);
        waitUntil("detail", () -> texts(detail).contains("Rainy day cover"));
        click(detail, R.id.container_activity_title_toolbar__option);
        choose(detail, detail.getString(R.string.str_modify));
        VideoUploadActivity edit = next(detail, VideoUploadActivity.class);
        // Editing opens straight at the info form, with no intro.
        assertFalse(edit.findViewById(R.id.view_video_upload_activity__intro).isShown());
        type(edit.findViewById(R.id.edit_video_upload_info_view__title), "Rainy day cover (live)");
        click(edit, R.id.container_activity_title_toolbar__option_text);
        waitUntil("edited", edit::isFinishing);
        deliverResult(detail, edit);
        assertTrue(texts(detail).contains("Rainy day cover (live)"));
        assertEquals("Rainy day cover (live)", last(backend.contentOf("video", TOM)).get("title").getAsString());
        // The age survives an edit that changed only the title.
        assertEquals("12", last(backend.contentOf("video", TOM)).get("age").getAsString());
    }

    @Test
    public void linkThatIsNotYoutubeIsRefused() {
        MainActivity main = logInAsTom();
        click(main, R.id.container_main_tab_view__my);
        VideoUploadActivity upload = openVideoUpload(main);
        // The link is refused on submit: a toast, the intro stays, and no create call is made.
        typeAndSubmit(upload.findViewById(R.id.edit_video_upload_youtube_view__youtube), "https://vimeo.com/76979871");
        click(upload, R.id.container_activity_title_toolbar__option_text);
        assertEquals(upload.getString(R.string.str_invalid_youtube_link), ShadowToast.getTextOfLatestToast());
        assertTrue(upload.findViewById(R.id.view_video_upload_activity__intro).isShown());
        assertFalse(backend.calls().toString().contains("create/video"));
    }

    private static VideoUploadActivity openVideoUpload(MainActivity main) {
        click(main, R.id.image_main_my_fragment__create);
        click(dialog(main, UserContentIntroDialog.TAG).getView().findViewById(R.id.text_user_content_intro_dialog__video));
        return next(main, VideoUploadActivity.class);
    }
}

package com.dradelix.nike.service.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.dradelix.nike.R;
import com.dradelix.nike.SocialTestBase;
import com.dradelix.nike.ui.activity.FeedUploadActivity;
import com.dradelix.nike.ui.activity.MainActivity;
import com.dradelix.nike.ui.activity.VideoUploadActivity;
import com.dradelix.nike.ui.dialog.LanguagesDialog;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A share from another app opens the upload screen for it (YouTube link: video, image: photo post). */
public class ExternalShareServiceTest extends SocialTestBase {

    @Test
    public void sharedYoutubeLinkOpensTheVideoUploadWithIt() {
        logInAsTom();
        // The whole shared text, not only the link, fills the field and is posted as vod_url.
        String shared = "Look at this https://youtu.be/dQw4w9WgXcQ";
        MainActivity main = startApp(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .setAction(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, shared));
        VideoUploadActivity upload = next(main, VideoUploadActivity.class);
        assertEquals(shared, texts(upload.findViewById(R.id.edit_video_upload_youtube_view__youtube)).get(0));
        assertTrue(upload.findViewById(R.id.view_video_upload_activity__intro).isShown());
        // The preview uses 0.jpg for the video id, while the posted thumbnail uses hqdefault.jpg.
        assertEquals("https://img.youtube.com/vi/dQw4w9WgXcQ/0.jpg",
                glideModel((ImageView) upload.findViewById(R.id.image_video_upload_youtube_view__thumb)));

        // The toolbar option first leaves the intro for the info form. The second click, after the
        // form is filled, posts.
        click(upload, R.id.container_activity_title_toolbar__option_text);
        type(upload.findViewById(R.id.edit_video_upload_info_view__title), "Shared clip");
        type(upload.findViewById(R.id.edit_video_upload_info_view__desc), "From a friend");
        click(upload, R.id.text_video_upload_info_view__rating);
        choose(upload, "ALL");
        click(upload, R.id.view_video_upload_info_view__language_input);
        View languages = dialog(upload, LanguagesDialog.TAG).getView();
        // Settling lets the dialog fill its language list before a row is clicked.
        settle();
        // The click goes to the row holding the first language name, not to the name itself.
        click((View) languages.findViewById(R.id.text_language_list_adapter__name).getParent());
        click(languages.findViewById(R.id.text_languages_dialog__save));
        click(upload, R.id.container_activity_title_toolbar__option_text);
        waitUntil("posted", upload::isFinishing);
        JsonObject video = last(backend.contentOf("video", TOM));
        assertEquals(shared, video.get("vod_url").getAsString());
        assertEquals("https://img.youtube.com/vi/dQw4w9WgXcQ/hqdefault.jpg", video.get("thumbnail_url").getAsString());
    }

    @Test
    public void sharedImageOpensThePhotoPostWithTheImageToCrop() throws Exception {
        logInAsTom();
        deviceWithGallery();
        Uri image = galleryImage();
        MainActivity main = startApp(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .setAction(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, image));
        FeedUploadActivity upload = next(main, FeedUploadActivity.class);
        // A shared image goes through the crop step before the post form.
        waitUntil("crop", () -> texts(upload).contains(upload.getString(R.string.str_crop)));
        View crop = upload.findViewById(R.id.fragment_feed_upload_activity__crop);
        click(crop.findViewById(R.id.container_activity_title_toolbar__option_text));
        waitUntil("photo", () -> upload.findViewById(R.id.image_feed_upload_activity__image).isShown());

        type(upload.findViewById(R.id.edit_feed_upload_activity__content), "Shared from my gallery");
        click(upload, R.id.container_activity_title_toolbar__option_text);
        waitUntil("posted", upload::isFinishing);
        JsonObject post = last(backend.contentOf("post", TOM));
        assertEquals("Shared from my gallery", post.get("description").getAsString());
        // The uploaded image reached the backend with content, not as an empty file.
        assertTrue(backend.file(post.get("image_url").getAsString()).length > 0);
    }
}

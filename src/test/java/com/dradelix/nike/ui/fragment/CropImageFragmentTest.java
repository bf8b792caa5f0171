package com.dradelix.nike.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dradelix.nike.AppTestBase;
import com.dradelix.nike.R;
import com.dradelix.nike.data.model.user.UserProfile;
import com.dradelix.nike.ui.activity.MainActivity;
import com.dradelix.nike.ui.activity.UserProfileEditActivity;
import com.dradelix.nike.ui.dialog.ListDialog;
import com.dradelix.nike.utils.GsonUtil;
import com.theartofdev.edmodo.cropper.CropImageView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Native graphics let the photo be decoded and cropped with real pixels, so the written file can
 * be checked pixel by pixel.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageFragmentTest extends AppTestBase {

    /**
     * Plain 24-bit RGB values, as the image type holds no alpha.
     */
    private static final int RED = 0xff0000;
    private static final int BLUE = 0x0000ff;

    @Test
    public void pickedPhotoIsCroppedToTheInnerWindowAndWrittenToItsOutputFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shareStorageAndGallery(app);
        // a 100 x 50 photo: a red frame (10 % of each side) around a blue middle
        File photo = new File(app.getCacheDir(), "photo.png");
        BufferedImage image = new BufferedImage(100, 50, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 100; x++) {
            for (int y = 0; y < 50; y++) {
                // The frame is 10 px on the left and right of 100 and 5 px at the top and bottom
                // of 50, which leaves an 80 x 40 blue window.
                image.setRGB(x, y, x < 10 || x >= 90 || y < 5 || y >= 45 ? RED : BLUE);
            }
        }
        ImageIO.write(image, "png", photo);

        MainActivity main = startApp();
        // A minimal profile with a gid and a name is enough to open the edit screen.
        main.startActivityService.userProfileEditActivity(
                GsonUtil.jsonStringToObject("{\"gid\":\"1101\",\"name\":\"Tom\"}", UserProfile.class));
        UserProfileEditActivity edit = next(main, UserProfileEditActivity.class);
        click(edit, R.id.image_user_profile_edit_activity__thumb);
        clickRow(edit, edit.getString(R.string.str_gallery));
        ShadowActivity.IntentForResult chooser = shadowOf(edit).getNextStartedActivityForResult();
        // Answers the started picker with the photo's file URI, as if the gallery had returned it.
        shadowOf(edit).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        View crop = edit.findViewById(R.id.fragment_user_profile_edit_activity__crop);
        waitUntil("crop screen", () -> crop.isShown() && crop.findViewById(R.id.crop_image_crop_image_fragment__thumb) != null);
        CropImageView cropImage = crop.findViewById(R.id.crop_image_crop_image_fragment__thumb);
        // The crop is pressed only once the photo is shown; otherwise there is nothing to crop.
        waitUntil("photo shown for cropping", () -> find(cropImage, ImageView.class).getDrawable() != null);
        click(crop.findViewById(R.id.container_activity_title_toolbar__option_text));
        waitUntil("crop done", () -> !crop.isShown());

        // The cropped image goes to DCIM/Camera, and only that one file is expected there.
        File[] written = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera")
                .listFiles();
        assertNotNull(written);
        assertEquals(1, written.length);
        BufferedImage cropped = ImageIO.read(written[0]);
        // 100 - 2 * 10 = 80 and 50 - 2 * 5 = 40: only the blue window is kept.
        assertEquals(80, cropped.getWidth());
        assertEquals(40, cropped.getHeight());
        // The four corners and the centre of the result are checked.
        for (int[] at : new int[][]{{0, 0}, {79, 0}, {0, 39}, {79, 39}, {40, 20}}) {
            int rgb = cropped.getRGB(at[0], at[1]);
            // Blue above 200 and red below 60 at each point mean that none of the red frame was
            // kept.
            assertTrue(Integer.toHexString(rgb), (rgb & 0xff) > 200 && ((rgb >> 16) & 0xff) < 60);
        }
    }

    /** One shared storage as on a device, a fresh FileProvider root, read/write allowed and a gallery app. */
    private static void shareStorageAndGallery(Application app) throws Exception {
        // The public directory is made the external storage itself, so both paths name one
        // storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // FileProvider keeps its path roots in a static cache; clearing it stops a root from an
        // earlier test being reused.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ComponentName gallery = new ComponentName("com.example.gallery", "com.example.gallery.Pick");
        IntentFilter filter = new IntentFilter(Intent.ACTION_GET_CONTENT);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.addActivityIfNotPresent(gallery);
        packages.addIntentFilterForActivity(gallery, filter);
    }

    private static void clickRow(UserProfileEditActivity edit, String text) {
        RecyclerView list = dialog(edit, ListDialog.TAG).getView().findViewById(R.id.recycler_view_list_dialog__strings);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView row = find(list.findViewHolderForAdapterPosition(i).itemView, TextView.class);
            if (text.contentEquals(row.getText())) {
                click(row);
                return;
            }
        }
        // Fails rather than passing silently when the dialog has no such row.
        throw new AssertionError("no row " + text);
    }
}

package com.dradelix.nike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.dradelix.nike.service.singleton.UserTokenService;
import com.dradelix.nike.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Runs the app as Android starts it (NikeApplication, then MainActivity) against the backend stand-in on this
 * machine, and drives it through its own screens: clicks on views, typed text, the activities each screen starts,
 * images picked from a gallery app.
 * Each test gets a new Application (TestNikeApplication), which starts with the app's singletons anew.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        // A new server for each test, so the calls it records belong to this test only.
        backend = new BackendServer();
        backend.start();
    }

    /** The token renewal timer runs on its own thread: it must not outlive the test and renew in the next one. */
    @After
    public void stopBackend() {
        // Stopped before the server goes down, so no renewal is sent to a closed port.
        UserTokenService.getInstance(RuntimeEnvironment.getApplication(), null).onStopTimer();
        backend.shutdown();
    }

    /** Lets the main thread run what the app's background calls posted, until the condition holds. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        // 15 s in all; the condition is checked after each idle, so a condition already true
        // returns after one pass.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Background threads post their results to the main looper, and Robolectric runs those
            // only when the looper is idled.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The sleep gives the backend and the app's worker threads time to answer.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Lets the app settle: main-thread work and the answers of the calls that are in flight. */
    protected static void settle() {
        // 15 rounds of idle plus a 20 ms sleep, about 300 ms, then a last idle for what was posted
        // during the last sleep.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected MainActivity startApp() {
        return startApp(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    protected MainActivity startApp(Intent intent) {
        // setup() runs create, start, resume and makes the views visible, as a launch does.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        settle();
        return main;
    }

    /** Starts the activity that {@code from} asked for, as Android would, and returns it. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        // An activity started through the application context is recorded on the application, not
        // on the activity.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("no activity started", intent);
        // The class names are compared, so a wrong screen fails with both names in the message.
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName() + " instead of " + expected.getName());
        }
        // The intent is passed on, so the new screen sees its extras.
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        settle();
        return activity;
    }

    /** Starts the activity that {@code from} asked for; a base that keeps the screens it shows opens it its own way. */
    protected <T extends Activity> T open(Activity from, Class<T> expected) {
        return next(from, expected);
    }

    protected static void click(View view) {
        assertNotNull("nothing to click", view);
        // performClick runs the listener at once; settle then runs what the listener posted.
        view.performClick();
        settle();
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** Types into the view if it is an EditText, else into the first EditText inside it. */
    protected static void type(View view, String text) {
        EditText edit = view instanceof EditText ? (EditText) view : find(view, EditText.class);
        assertNotNull("no text field", edit);
        edit.setText(text);
        // Idles so that work posted by text watchers runs before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <V extends View> V find(View root, Class<V> type) {
        // Depth-first over children in order, and the root itself counts, so the first match in
        // layout order wins.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                V found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the (visible) text view under root that shows exactly this text, or the nearest parent that takes clicks. */
    protected static void clickText(View root, String text) {
        View found = findText(root, text);
        assertNotNull("no '" + text + "' in " + texts(root), found);
        // the row or button that listens, as a finger on the text would reach it
        while (!found.hasOnClickListeners() && found.getParent() instanceof View) {
            found = (View) found.getParent();
        }
        // Clicks the view that listens, which may be a parent of the text.
        click(found);
    }

    /** The first visible text view (not a text field) under root that shows exactly this text, or null. */
    protected static TextView findText(View root, String text) {
        // A hidden view hides its whole subtree, so the search does not go into it.
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Text fields are skipped so that typed values are not taken for labels; contentEquals
        // matches the whole text, not a part.
        if (root instanceof TextView && !(root instanceof EditText) && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The device has a gallery app that answers ACTION_GET_CONTENT for images, and the storage permissions. */
    protected static void deviceWithGallery() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // one shared storage, as on a device (Robolectric keeps the public folders apart from it)
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // FileProvider keeps the folders it resolved once per process; each test has folders of its own
        try {
            // The field is private; if it is renamed, the test fails here with an AssertionError.
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        ComponentName gallery = new ComponentName("com.example.gallery", "com.example.gallery.PickActivity");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // A second call in one test adds no second activity.
        packages.addActivityIfNotPresent(gallery);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_GET_CONTENT);
        // Implicit intents carry CATEGORY_DEFAULT, so the filter needs it to match
        // ACTION_GET_CONTENT.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType("image/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        packages.addIntentFilterForActivity(gallery, filter);
    }

    /** Picks the image in the gallery the screen opened: the chooser's result carries the image's Uri. */
    protected static void pickFromGallery(Activity screen, Uri image) {
        // The screen wraps its GET_CONTENT intent in a chooser, and the result must go to that
        // chooser intent, the one recorded as started for a result.
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(image));
        settle();
    }

    /** A small PNG the test made, in the app's cache folder, as a gallery app would hand it over. */
    protected static Uri galleryImage() throws IOException {
        Context app = RuntimeEnvironment.getApplication();
        // The picture is made here, so the test needs no image file; 40 by 30 pixels in one
        // colour.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(30, 120, 200));
        File file = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A file Uri of the cache folder, which the app can read without any permission.
        return Uri.fromFile(file);
    }

    /** Every text shown (visible) under the view, in order. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collectTexts(root, out);
        return out;
    }

    private static void collectTexts(View view, List<String> out) {
        // Invisible and gone views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, so the list holds only what a user can read.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }

    protected static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The dialog fragment shown by the activity or any of its fragments under the tag, or null. */
    protected static DialogFragment dialog(FragmentActivity activity, String tag) {
        return findDialog(activity.getSupportFragmentManager(), tag);
    }

    private static DialogFragment findDialog(FragmentManager manager, String tag) {
        // The activity's own manager is searched first, then the child managers of each fragment,
        // depth-first.
        Fragment byTag = manager.findFragmentByTag(tag);
        // A fragment under the tag that is not a dialog does not count, and the search goes on
        // into the children.
        if (byTag instanceof DialogFragment) {
            return (DialogFragment) byTag;
        }
        for (Fragment fragment : manager.getFragments()) {
            DialogFragment found = findDialog(fragment.getChildFragmentManager(), tag);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}

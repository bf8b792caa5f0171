package com.dradelix.nike.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradelix.nike.AppLoginTestBase;
import com.dradelix.nike.R;
import com.dradelix.nike.ui.activity.MainActivity;
import com.dradelix.nike.ui.fragment.BaseFragment;
import com.dradelix.nike.ui.view.BaseView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Every layout, inflated by the classes that use it: each activity of the manifest (with the extras its callers
 * give), each BaseView, each dialog and each fragment. A missing id or a view of another class than the code
 * expects shows up as the failure of the class that inflates it.
 */
public class LayoutInflationTest extends AppLoginTestBase {

    /**
     * Failures keyed by class or layout name. The TreeMap keeps the report sorted, and a later
     * failure under the same name replaces the earlier one.
     */
    private final Map<String, String> failures = new TreeMap<>();
    /**
     * Fragment classes some activity already attached. The second pass skips them, so each
     * fragment is inflated once, inside a real screen where one hosts it.
     */
    private final Set<Class<?>> fragmentsSeen = new HashSet<>();

    @Test
    public void everyScreenViewDialogAndFragmentInflates() throws Exception {
        MainActivity main = logIn("jun@sming.example", "jun-pass-1");
        String server = backend.url();
        // Extras per activity simple name, as key/value pairs in one flat array: {"vid", "v2501",
        // "pid", "op6001"} gives two string extras. Activities not listed get none. An odd length
        // throws outside the try and stops the whole test.
        Map<String, String[]> extras = Map.ofEntries(
                Map.entry("ChallengeEventDetailActivity", new String[]{"id", "e8001"}),
                Map.entry("EventDetailActivity", new String[]{"web_view_url", "{\"url\":\"" + server + "files/event_1.html\"}"}),
                Map.entry("FanBoardDetailActivity", new String[]{"id", "f2201"}),
                Map.entry("FeedDetailActivity", new String[]{"id", "p2001"}),
                Map.entry("ImageExtensionActivity", new String[]{"extra_uri", server + "files/post/p2001.png"}),
                Map.entry("LiveStreamSubscribeActivity", new String[]{"extra_live_stream", "{\"hid\":\"h3002\",\"gid\":\"1002\","
                        + "\"title\":\"Dance practice live\",\"stream_url\":\"" + server + "hls/h3002/playlist.m3u8\"}"}),
                Map.entry("OfficialLiveStreamActivity", new String[]{"extra_live_stream", "{\"program_id\":\"op6001\","
                        + "\"schedule_id\":\"s7001\",\"stream_key\":\"ok_quiz_s7001\",\"title\":\"Quiz Show live\","
                        + "\"view_mode\":\"horizontal\",\"stream_url\":\"" + server + "hls/ok_quiz_s7001/playlist.m3u8\"}"}),
                Map.entry("OfficialProgramDetailActivity", new String[]{"id", "op6001"}),
                Map.entry("OfficialProgramVideoDetailActivity", new String[]{"vid", "v2501", "pid", "op6001"}),
                Map.entry("UserFollowsActivity", new String[]{"gid", "1001", "type", "follower"}),
                Map.entry("UserProfileActivity", new String[]{"extra_base_user", "{\"gid\":\"1001\",\"name\":\"Luna\"}"}),
                Map.entry("UserProfileEditActivity", new String[]{"extra_user_profile", "{\"gid\":\"1004\",\"name\":\"Jun\"}"}),
                Map.entry("VideoDetailActivity", new String[]{"id", "v2101"}),
                Map.entry("WnActivity", new String[]{"title", "FAQ", "web_view_url", "{\"url\":\"" + server + "web/faq\"}"}));

        PackageManager packages = main.getPackageManager();
        List<String> created = new ArrayList<>();
        for (ActivityInfo info : packages.getPackageInfo(main.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            // Only the app's own activities; those merged in from libraries are skipped.
            if (!info.name.startsWith("com.dradelix.nike.")) {
                continue;
            }
            String name = info.name.substring(info.name.lastIndexOf('.') + 1);
            Intent intent = new Intent(main, Class.forName(info.name));
            String[] given = extras.getOrDefault(name, new String[0]);
            for (int i = 0; i < given.length; i += 2) {
                intent.putExtra(given[i], given[i + 1]);
            }
            // Stays null when setup throws, so only an activity that was built is closed.
            ActivityController<? extends Activity> controller = null;
            try {
                controller = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).setup();
                settle();
                Activity activity = controller.get();
                // An empty content frame means no layout was set. isFinishing tells a screen that
                // closed itself apart from one that never set a layout.
                if (((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount() == 0) {
                    failures.put(name, "no layout set (finished: " + activity.isFinishing() + ")");
                }
                // Assumes every app activity is a FragmentActivity. Any other fails with
                // ClassCastException under its own name.
                noteFragments(((FragmentActivity) activity).getSupportFragmentManager());
                created.add(name);
            } catch (Throwable e) {
                failures.put(name, describe(e));
            }
            if (controller != null) {
                try {
                    controller.pause().stop().destroy();
                } catch (Throwable ignored) {
                    // a screen that fails to close is not a layout matter
                }
            }
        }

        // the views, dialogs and fragments, on a screen of the app
        FragmentActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        List<Class<?>> types = ownClasses("com/dradelix/nike/ui/");
        types.addAll(ownClasses("com/dradelix/nike/service/core/"));
        Map<String, Integer> counts = new TreeMap<>();
        for (Class<?> type : types) {
            String name = type.getSimpleName();
            // Used only for the summary counts. The checks below run in the same order, so a class
            // matching several kinds is treated as the first.
            String kind = BaseView.class.isAssignableFrom(type) ? "views" : DialogFragment.class.isAssignableFrom(type)
                    ? "dialogs" : RecyclerView.Adapter.class.isAssignableFrom(type) ? "adapters"
                    : BaseFragment.class.isAssignableFrom(type) ? "fragments" : null;
            if (kind != null) {
                counts.merge(kind, 1, Integer::sum);
            }
            try {
                if (BaseView.class.isAssignableFrom(type)) {
                    construct(type, host);
                } else if (DialogFragment.class.isAssignableFrom(type)) {
                    // Needs a public no-argument constructor. Without one, NoSuchMethodException
                    // is reported under the dialog's name.
                    DialogFragment dialog = (DialogFragment) type.getConstructor().newInstance();
                    dialog.show(host.getSupportFragmentManager(), name);
                    // show() commits asynchronously, so the looper must run before the dialog's
                    // view exists.
                    idle();
                    // The state-loss variant does not throw if the host's state has already been
                    // saved.
                    dialog.dismissAllowingStateLoss();
                    idle();
                } else if (RecyclerView.Adapter.class.isAssignableFrom(type)) {
                    createHolders(type, host);
                } else if (BaseFragment.class.isAssignableFrom(type) && !fragmentsSeen.contains(type)) {
                    // A fragment that finished the host would leave every later one on a dying
                    // activity, so a fresh MainActivity replaces it.
                    if (host.isFinishing()) {
                        host = Robolectric.buildActivity(MainActivity.class).setup().get();
                    }
                    FrameLayout box = new FrameLayout(host);
                    // Each fragment gets its own container with a fresh id, because add() needs a
                    // container id present in the host's views.
                    box.setId(View.generateViewId());
                    ((ViewGroup) host.findViewById(android.R.id.content)).addView(box);
                    Fragment fragment = (Fragment) type.getConstructor().newInstance();
                    // commitNow runs onCreateView synchronously, so a failure lands inside this
                    // try.
                    host.getSupportFragmentManager().beginTransaction().add(box.getId(), fragment).commitNow();
                    idle();
                }
            } catch (Throwable e) {
                failures.put(name, describe(e));
            }
        }

        // and every layout file on its own (the item layouts of lists that are empty here, among others)
        for (Field layout : R.layout.class.getFields()) {
            try {
                // Static field, so null is the receiver. attachToRoot into a throwaway FrameLayout
                // applies the root's layout params.
                LayoutInflater.from(host).inflate(layout.getInt(null), new FrameLayout(host), true);
            } catch (Throwable e) {
                failures.put("layout " + layout.getName(), describe(e));
            }
        }

        System.out.println("Inflated screens: " + created + "; " + counts + "; fragments attached by the screens: "
                + fragmentsSeen.size() + "; layouts: " + R.layout.class.getFields().length);
        StringBuilder report = new StringBuilder();
        failures.forEach((name, why) -> report.append('\n').append(name).append(": ").append(why));
        assertTrue(report.toString(), failures.isEmpty());
    }

    private static void idle() {
        // Runs everything queued on Robolectric's main looper, such as fragment transactions and
        // posted messages, before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Recurses into child managers, so nested fragments also count as seen.
     */
    private void noteFragments(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            fragmentsSeen.add(fragment.getClass());
            noteFragments(fragment.getChildFragmentManager());
        }
    }

    /**
     * Tries the (Context, AttributeSet) constructor first, with null attributes, then (Context). A
     * view with neither fails with NoSuchMethodException.
     */
    private static void construct(Class<?> type, FragmentActivity host) throws Exception {
        try {
            Constructor<?> constructor = type.getConstructor(android.content.Context.class, AttributeSet.class);
            constructor.newInstance(host, null);
        } catch (NoSuchMethodException e) {
            type.getConstructor(android.content.Context.class).newInstance(host);
        }
    }

    /** Makes a list adapter with what its callers give it and creates a row of each kind it declares. */
    private static void createHolders(Class<?> type, FragmentActivity host) throws Exception {
        // Only one public constructor is tried. getConstructors returns them in no particular
        // order.
        Constructor<?> constructor = type.getConstructors()[0];
        Object[] args = new Object[constructor.getParameterCount()];
        Class<?>[] params = constructor.getParameterTypes();
        // Arguments are filled by type: the host, its fragment manager, false and 0. Every other
        // parameter stays null, and any other primitive makes newInstance throw
        // IllegalArgumentException.
        for (int i = 0; i < args.length; i++) {
            if (params[i].isInstance(host)) {
                args[i] = host;
            } else if (params[i] == FragmentManager.class) {
                args[i] = host.getSupportFragmentManager();
            } else if (params[i] == boolean.class) {
                args[i] = false;
            } else if (params[i] == int.class) {
                args[i] = 0;
            }
        }
        RecyclerView.Adapter<?> adapter = (RecyclerView.Adapter<?>) constructor.newInstance(args);
        RecyclerView parent = new RecyclerView(host);
        parent.setLayoutManager(new LinearLayoutManager(host));
        Set<Integer> viewTypes = new TreeSet<>();
        // View types come from the adapter's own static final int fields whose names contain
        // "TYPE". For example, TYPE_HEADER = 0 and TYPE_ITEM = 1 give two calls, for 0 and 1.
        // Inherited fields are not read, and equal values collapse.
        for (Field field : type.getDeclaredFields()) {
            if (field.getType() == int.class && Modifier.isStatic(field.getModifiers())
                    && Modifier.isFinal(field.getModifiers()) && field.getName().contains("TYPE")) {
                field.setAccessible(true);
                viewTypes.add(field.getInt(null));
            }
        }
        if (viewTypes.isEmpty()) {
            // With no such constants, one row of view type 0 is created.
            viewTypes.add(0);
        }
        for (int viewType : viewTypes) {
            // Rows are created but never bound.
            adapter.onCreateViewHolder(parent, viewType);
        }
    }

    /** The app's own public concrete classes (not nested ones) of a package and its subpackages. */
    private static List<Class<?>> ownClasses(String folder) throws Exception {
        File root = null;
        // The classpath entry holding NikeApplication.class is the app's class folder; if several
        // hold it, the last wins.
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            if (new File(entry, "com/dradelix/nike/NikeApplication.class").exists()) {
                root = new File(entry);
            }
        }
        List<Class<?>> out = new ArrayList<>();
        List<File> files = new ArrayList<>();
        collect(new File(root, folder), files);
        ClassLoader loader = MainActivity.class.getClassLoader();
        for (File file : files) {
            // For example, com/dradelix/nike/ui/view/FooView.class becomes
            // com.dradelix.nike.ui.view.FooView.
            String path = root.toPath().relativize(file.toPath()).toString();
            // initialize=false keeps static initializers from running while scanning.
            Class<?> type = Class.forName(path.replace(".class", "").replace(File.separatorChar, '.'), false, loader);
            // Interfaces count as abstract, so they are excluded too.
            if (!Modifier.isAbstract(type.getModifiers()) && Modifier.isPublic(type.getModifiers())) {
                out.add(type);
            }
        }
        return out;
    }

    private static void collect(File folder, List<File> out) {
        File[] files = folder.listFiles();
        // listFiles gives null for a missing folder, which is treated as empty.
        if (files == null) {
            return;
        }
        // Sorted so classes are visited in the same order every run, and host replacement happens
        // at the same point.
        java.util.Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file, out);
            } else if (file.getName().endsWith(".class") && !file.getName().contains("$")
                    && !file.getName().equals("R.class")) {
                out.add(file);
            }
        }
    }

    /**
     * Gives the innermost cause plus its first frame in app code, as "Exception at
     * Name.method:line". Reflection wraps constructor failures in InvocationTargetException, so
     * the outer exception says little.
     */
    private static String describe(Throwable e) {
        Throwable cause = e;
        while (cause.getCause() != null && cause.getCause() != cause) {
            cause = cause.getCause();
        }
        StringBuilder where = new StringBuilder(cause.toString());
        for (StackTraceElement at : cause.getStackTrace()) {
            // Frames run from the throw outward, so the first app frame is the closest to it.
            if (at.getClassName().startsWith("com.dradelix.nike")) {
                where.append(" at ").append(at.getClassName().substring(at.getClassName().lastIndexOf('.') + 1))
                        .append('.').append(at.getMethodName()).append(':').append(at.getLineNumber());
                break;
            }
        }
        return where.toString();
    }
}

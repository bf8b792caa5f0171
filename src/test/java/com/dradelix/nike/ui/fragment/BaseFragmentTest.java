package com.dradelix.nike.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dradelix.nike.AppTestBase;
import com.dradelix.nike.R;
import com.dradelix.nike.ui.activity.MainActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class BaseFragmentTest extends AppTestBase {

    /**
     * Static because the nested fragment holds no reference to the test; it outlives a test, so
     * each test clears it first.
     */
    private static final List<String> STAGES = new ArrayList<>();

    /** The home tab, noting each stage of BaseFragment as it is called. */
    public static class NotedHomeFragment extends MainHomeFragment {
        @Override protected void findViews(View rootView) { STAGES.add("findViews"); super.findViews(rootView); }
        @Override protected void initData() { STAGES.add("initData"); super.initData(); }
        @Override protected void initServices() { STAGES.add("initServices"); super.initServices(); }
        @Override protected void bindViewData() { STAGES.add("bindViewData"); super.bindViewData(); }
        @Override protected void onPostViewBound() { STAGES.add("onPostViewBound"); super.onPostViewBound(); }
        @Override protected void bindListeners() { STAGES.add("bindListeners"); super.bindListeners(); }
        @Override protected void loadData() { STAGES.add("loadData"); super.loadData(); }
        @Override protected void onDestroyed() { STAGES.add("onDestroyed"); super.onDestroyed(); }
    }

    @Test
    public void stagesRunInOrderWhenTheFragmentIsAttachedAndItLoadsItsSections() {
        STAGES.clear();
        MainActivity main = startApp();
        // A fresh container on the content view gives the fragment a place apart from main's own
        // tabs.
        FrameLayout box = new FrameLayout(main);
        box.setId(View.generateViewId());
        ((ViewGroup) main.findViewById(android.R.id.content)).addView(box);
        NotedHomeFragment home = new NotedHomeFragment();
        // commitNow runs the stages before returning, so the order can be checked right away.
        main.getSupportFragmentManager().beginTransaction().add(box.getId(), home).commitNow();

        assertEquals(List.of("findViews", "initData", "initServices", "bindViewData", "onPostViewBound",
                "bindListeners", "loadData"), STAGES);
        // loadData asked for the sections, which fill the views found and the services made before it
        waitUntil("sections", () -> texts(home.getView()).contains("K-pop posts"));
        assertTrue(texts(home.getView()).containsAll(List.of("Summer dance challenge", "Dance practice live", "Kai")));

        main.getSupportFragmentManager().beginTransaction().remove(home).commitNow();
        assertEquals("onDestroyed", STAGES.get(STAGES.size() - 1));
        // Seven creation stages plus onDestroyed make 8, so no stage ran twice.
        assertEquals(8, STAGES.size());
    }
}

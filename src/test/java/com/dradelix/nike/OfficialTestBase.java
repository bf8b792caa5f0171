package com.dradelix.nike;

import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradelix.nike.ui.activity.MainActivity;

/** Official TV and challenge jobs: the TV and Challenge tabs, their lists, and a login through the app's screens. */
public abstract class OfficialTestBase extends AppLoginTestBase {

    protected MainActivity logInAsTom() {
        return logIn("tom@example.com", "tom-pass-1");
    }

    /** Opens the TV tab and waits for its three lists. */
    protected static void openTvTab(MainActivity main) {
        click(main, R.id.container_main_tab_view__tv);
        View tv = main.findViewById(R.id.fragment_main_activity__main_tv);
        waitUntil("TV tab lists", () -> texts(tv).containsAll(java.util.List.of("Quiz Show live", "Star Talk",
                "Quiz Show episode 11")));
    }

    /** Clicks the view that handles clicks on the (visible) text: the text itself or its nearest clickable parent. */
    protected static void clickText(View root, String text) {
        View view = findText(root, text);
        assertNotNull("no '" + text + "' in " + texts(root), view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        click(view);
    }

    protected static TextView findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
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
}

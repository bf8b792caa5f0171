package com.dradelix.nike;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dradelix.nike.data.preference.UserPreference;
import com.dradelix.nike.service.singleton.UserRelationService;
import com.dradelix.nike.ui.activity.MainActivity;
import com.dradelix.nike.ui.activity.RegisterActivity;
import com.dradelix.nike.ui.dialog.ListDialog;
import com.dradelix.nike.ui.dialog.LoginInduceDialog;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Browsing jobs: logging in through the app's own login screens, and reading and scrolling lists. A tall screen
 * lets the lists lay out all the items of a page.
 */
@Config(qualifiers = "w400dp-h2400dp")
public abstract class BrowseTestBase extends AppTestBase {

    /** Starts the app and logs in by e-mail: My tab, the login dialog, the register screen's e-mail form. */
    protected MainActivity startAppLoggedIn(String account, String password) {
        MainActivity main = startApp();
        click(main, R.id.container_main_tab_view__my);
        DialogFragment induce = dialog(main, LoginInduceDialog.TAG);
        assertNotNull("login dialog", induce);
        click(induce.getView().findViewById(R.id.text_login_induce_dialog__yes));
        RegisterActivity register = next(main, RegisterActivity.class);
        click(register, R.id.button_login_icons_view__email);
        type(register.findViewById(R.id.view_email_login_view__email), account);
        type(register.findViewById(R.id.view_email_login_view__pw), password);
        click(register, R.id.text_email_login_view__submit);
        waitUntil("login", () -> register.isFinishing());
        // the followed users are read again for the new user
        waitUntil("followings", () -> !backend.following(UserPreference.getUserGid(main)).isEmpty()
                && UserRelationService.getInstance(RuntimeEnvironment.getApplication()).getUserFollowingCnt()
                == backend.following(UserPreference.getUserGid(main)).size());
        return main;
    }

    protected static void click(View root, int id) {
        click(root.findViewById(id));
    }

    /** Picks an entry of the ListDialog the activity shows. */
    protected static void pickFromList(Activity activity, String text) {
        DialogFragment list = dialog((androidx.fragment.app.FragmentActivity) activity, ListDialog.TAG);
        assertNotNull("list dialog", list);
        click(viewWithText(list.getView(), text));
    }

    /** The visible view that shows exactly this text. */
    protected static View viewWithText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = viewWithText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Scrolls the list to its last item, as a user's fling would, and lets the app answer. */
    protected static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        settle();
    }

    /** Texts of the list's items that are laid out. */
    protected static List<String> listTexts(RecyclerView list) {
        return texts(list);
    }
}

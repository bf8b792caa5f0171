package com.dradelix.nike.utils;

import android.view.ViewGroup;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * Helpers for CoordinatorLayout / AppBarLayout screens.
 */
public final class CoordinatorUtil {
    public static final String TAG = CoordinatorUtil.class.getSimpleName();

    private CoordinatorUtil() {}

    /**
     * Lets the collapsing toolbar scroll (and collapse) with the content, or pins it.
     * A screen pins it while its list is empty.
     *
     * @param collapsingToolbarLayout a child of an AppBarLayout
     * @param scrollable              true to scroll it away with the content
     */
    public static void setCollapsingToolBarScrollFlag(CollapsingToolbarLayout collapsingToolbarLayout, boolean scrollable) {
        if (collapsingToolbarLayout == null) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = collapsingToolbarLayout.getLayoutParams();
        // Scroll flags exist only on AppBarLayout params, so outside an AppBarLayout the call does
        // nothing.
        if (!(layoutParams instanceof AppBarLayout.LayoutParams)) {
            return;
        }

        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) layoutParams;
        if (scrollable) {
            // EXIT_UNTIL_COLLAPSED stops the scroll at the collapsed height, so the toolbar stays
            // on screen in its collapsed form.
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                    | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
        } else {
            // With no flags the bar neither scrolls nor collapses.
            params.setScrollFlags(0);
        }
        // The params are set again so the layout picks up the changed flags.
        collapsingToolbarLayout.setLayoutParams(params);
    }
}

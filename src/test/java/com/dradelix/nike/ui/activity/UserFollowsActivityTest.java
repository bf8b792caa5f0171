package com.dradelix.nike.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.dradelix.nike.R;
import com.dradelix.nike.SocialTestBase;
import com.dradelix.nike.service.singleton.UserRelationService;
import com.dradelix.nike.ui.dialog.YesOrNoDialog;

import org.junit.Test;

/** Follow from a profile, the follower and following lists, unfollow from the list. */
public class UserFollowsActivityTest extends SocialTestBase {

    @Test
    public void followFromTheProfileThenUnfollowFromTheFollowingList() {
        MainActivity main = logInAsTom();
        UserProfileActivity jun = profileFromRanking(main, "Jun");
        TextView follow = jun.findViewById(R.id.text_user_profile_view__follow);
        assertEquals(jun.getString(R.string.str_follow), follow.getText().toString());

        click(follow);
        // Wait on the backend first, then check the label and the local relation state.
        waitUntil("following", () -> backend.following(TOM).contains(JUN));
        assertEquals(jun.getString(R.string.str_following), follow.getText().toString());
        UserRelationService relations = UserRelationService.getInstance(jun);
        assertTrue(relations.findUserFollowing(JUN));
        assertTrue(relations.getGidOfFollowing().contains(JUN));
        // The local relation row for Jun reads {1, 0} after following and {0, 0} after
        // unfollowing.
        assertArrayEquals(new int[]{1, 0}, relationRow(JUN));

        // Jun's followers now list Tom
        click(jun, R.id.text_user_profile_view__follower);
        UserFollowsActivity followers = next(jun, UserFollowsActivity.class);
        waitUntil("Jun's followers", () -> texts(followers).contains("Tom"));

        // Tom's following list, searched for Jun: unfollow there, after the confirmation
        click(main, R.id.container_main_tab_view__my);
        click(main, R.id.text_user_profile_view__following);
        UserFollowsActivity following = next(main, UserFollowsActivity.class);
        typeAndSubmit(following.findViewById(R.id.edit_user_follows_activity__search), "Jun");
        waitUntil("Jun in my following", () -> texts(following).contains("Jun"));
        View list = following.findViewById(R.id.recycler_view_user_follows_activity__follow);
        // The search leaves only Jun, so Luna, whom Tom also follows, is filtered out.
        assertFalse(texts(list).contains("Luna"));
        click(list.findViewById(R.id.text_user_follow_item_view__follow));
        // The unfollow takes effect only after the yes of the confirmation dialog.
        click(dialog(following, YesOrNoDialog.TAG).getView().findViewById(R.id.text_yes_or_no_dialog__yes));
        waitUntil("unfollowed", () -> !backend.following(TOM).contains(JUN));
        assertTrue(texts(list).contains(following.getString(R.string.str_follow)));
        assertFalse(relations.findUserFollowing(JUN));
        assertArrayEquals(new int[]{0, 0}, relationRow(JUN));
        // Unfollowing Jun leaves Tom's other follows, such as Luna, in place.
        assertTrue(backend.following(TOM).contains(LUNA));
    }
}

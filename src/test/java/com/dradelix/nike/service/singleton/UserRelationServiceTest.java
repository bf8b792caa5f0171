package com.dradelix.nike.service.singleton;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dradelix.nike.SocialTestBase;
import com.dradelix.nike.data.model.user.BaseUser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** The follow and block state the app keeps locally (cache and tb_user_relation_v2), one row per user. */
public class UserRelationServiceTest extends SocialTestBase {

    private final Context app = RuntimeEnvironment.getApplication();
    private final BaseUser kai = new BaseUser(KAI, "Kai", null);
    private final BaseUser jun = new BaseUser(JUN, "Jun", null);

    @Test
    public void followAndBlockShareOneRowAndSurviveARestart() throws Exception {
        UserRelationService relations = UserRelationService.getInstance(app);
        relations.upsertUserFollowing(kai, true);
        relations.upsertUserFollowing(jun, true);
        relations.upsertUserBlock(jun, true);
        // Unfollowing Jun keeps the block, since both flags share his one row.
        relations.upsertUserFollowing(jun, false);
        // A row reads as {following, blocked}.
        assertArrayEquals(new int[]{1, 0}, relationRow(KAI));
        assertArrayEquals(new int[]{0, 1}, relationRow(JUN));
        // Only Kai is still followed, so only his gid comes back.
        assertEquals(KAI, relations.getGidOfFollowing());
        assertEquals(1, relations.getUserFollowingCnt());

        // the app's process starts anew: the state comes back from the table
        Field instance = UserRelationService.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        UserRelationService restarted = UserRelationService.getInstance(app);
        assertTrue(restarted.findUserFollowing(KAI));
        assertFalse(restarted.findUserBlocked(KAI));
        assertFalse(restarted.findUserFollowing(JUN));
        assertTrue(restarted.findUserBlocked(JUN));
        assertEquals(1, restarted.getUserFollowList().size());
    }

    @Test
    public void endOfSessionForgetsEveryRelation() {
        UserRelationService relations = UserRelationService.getInstance(app);
        relations.upsertUserFollowing(kai, true);
        relations.upsertUserBlock(jun, true);
        // Clears the cache and the table rows alike.
        relations.terminateSession();
        assertFalse(relations.findUserFollowing(KAI));
        assertFalse(relations.findUserBlocked(JUN));
        assertNull(relationRow(KAI));
        // No follows gives an empty string, not null.
        assertEquals("", relations.getGidOfFollowing());
    }
}

package com.dradelix.nike.service.singleton;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.dradelix.nike.AppLoginTestBase;
import com.dradelix.nike.data.model.user.UserPrivate;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

/**
 * The logged-in user's data kept in tb_user_v2 across a restart.
 */
public class UserServiceTest extends AppLoginTestBase {

    @Test
    public void aNewStartReadsTheLoggedInUserBackFromTheDatabase() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        logIn("tom@example.com", "tom-pass-1");
        // All three parts have to be stored first, or the restarted service would have gaps to
        // read.
        waitUntil("profile, private data and wallet stored", () -> UserService.getInstance(app).getUserPrivate() != null
                && UserService.getInstance(app).getUserPrivate().userAddress != null
                && UserService.getInstance(app).getUserCoin() == 1200);

        // the app starts anew while its server cannot be reached: the service is built from the rows of tb_user_v2
        String thumb = backend.url() + "files/user/tom.png";
        // With the server down, every value below can only come from the database.
        backend.shutdown();
        // Clearing the singleton makes getInstance build a new service, as a new process would.
        Field instance = UserService.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        UserService user = UserService.getInstance(app);

        assertEquals(List.of("1101", "Tom", "Just a fan.", "male", "1999"), List.of(user.getGid(), user.getName(),
                user.getIntro(), user.getGender(), user.getBirthYear()));
        // The thumbnail is stored as the server's URL, so it reads the same with the server down.
        assertEquals(thumb, user.getThumb());
        UserPrivate stored = user.getUserPrivate();
        assertEquals(List.of("Tom Baker", "+1 555 0100", "tom@example.com"),
                List.of(stored.name, stored.phoneNumber, user.getEmailAuth()));
        assertEquals(List.of("US", "Portland", "OR", "12 Oak Street", "97201"), List.of(stored.userAddress.nationalCode,
                stored.userAddress.city, stored.userAddress.state, stored.userAddress.street, stored.userAddress.zipCode));
        assertEquals(1200, user.getUserCoin());
    }
}

package com.dradelix.nike;

import com.facebook.soloader.SoLoader;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.FirebaseApp;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The host's side of the start under Robolectric: Fresco's SoLoader has no native library folder there, so it is
 * put in its test mode before the app starts, and Play services' metadata check is made once up front.
 * The JVM outlives each test's Application, so the singletons that keep a Context start anew with it, as they would
 * in a new process. Everything else is NikeApplication's own.
 */
public class TestNikeApplication extends NikeApplication {

    /** The app's own singletons keep a Context; each test starts a new Application, so they start anew too. */
    private static final String[] SINGLETONS = {
            "com.dradelix.nike.debug.DConfig", "com.dradelix.nike.network.NikeRetrofit",
            "com.dradelix.nike.data.db.NikeDBHelper", "com.dradelix.nike.data.preference.NikePreference",
            "com.dradelix.nike.service.firebase.analytics.FirebaseAnalyticsService",
            "com.dradelix.nike.service.singleton.UserRelationService", "com.dradelix.nike.service.singleton.DBRefreshService",
            "com.dradelix.nike.service.singleton.NotificationBaseService", "com.dradelix.nike.service.singleton.UserTokenService",
            "com.dradelix.nike.service.singleton.AppOnOffService", "com.dradelix.nike.service.singleton.AppService",
            "com.dradelix.nike.service.singleton.ApiErrorService", "com.dradelix.nike.service.singleton.UserService",
            "com.dradelix.nike.service.singleton.NotificationService",
            "com.dradelix.nike.service.singleton.FirebaseRemoteConfigService", "com.dradelix.nike.service.core.VipService",
            "com.google.firebase.remoteconfig.FirebaseRemoteConfig"};

    @Override
    public void onCreate() {
        // Every static, non-final, non-primitive field of each listed class is set to null. Final
        // fields are skipped because they cannot be set this way, and primitives are left with
        // their values. A listed class that cannot be found, or a field that cannot be set, fails
        // every test at start.
        for (String name : SINGLETONS) {
            try {
                for (Field field : Class.forName(name).getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                            && !field.getType().isPrimitive()) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        // Firebase instances from the previous test's Application are dropped here, so the setup
        // in super.onCreate begins from none, as it would in a new process.
        FirebaseApp.clearInstancesForTest();
        // This must run before super.onCreate, which is where the app starts.
        SoLoader.setInTestMode();
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        super.onCreate();
    }
}

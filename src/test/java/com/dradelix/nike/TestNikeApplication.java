package com.dradelix.nike;

import com.facebook.soloader.SoLoader;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * The host's side of the start under Robolectric: Fresco's SoLoader has no native library folder there, so it is
 * put in its test mode before the app starts, and Play services' metadata check is made once up front.
 * Everything else is NikeApplication's own.
 */
public class TestNikeApplication extends NikeApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        super.onCreate();
    }
}

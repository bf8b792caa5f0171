// Stand-in for Firebase Remote Config's FirebaseRemoteConfig: answers config values from the defaults the app
// sets from its XML resource (<defaultsMap><entry><key/><value/></entry></defaultsMap>). There is no Remote
// Config backend here: fetch() completes with nothing new, so activateFetched() has nothing to activate.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    public static final String DEFAULT_VALUE_FOR_STRING = "";
    public static final long DEFAULT_VALUE_FOR_LONG = 0L;

    private static final String TAG = "FirebaseRemoteConfig";
    private static final String XML_TAG_ENTRY = "entry";
    private static final String XML_TAG_KEY = "key";
    private static final String XML_TAG_VALUE = "value";

    private static FirebaseRemoteConfig instance;

    private final Context context;
    private final Map<String, String> defaults = new HashMap<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    private FirebaseRemoteConfig(Context context) {
        this.context = context;
    }

    /**
     * The instance for the default FirebaseApp (FirebaseApp.initializeApp must have been called).
     */
    public static synchronized FirebaseRemoteConfig getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null) {
            instance = new FirebaseRemoteConfig(app.getApplicationContext());
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        synchronized (this) {
            // Stored only and never read here, whereas the real class lets developer mode lift
            // fetch throttling.
            this.settings = settings;
        }
        return Tasks.forResult(null);
    }

    /**
     * Replaces the default values with those of the given XML resource.
     */
    public void setDefaults(int resourceId) {
        Map<String, String> parsed = parseDefaults(resourceId);
        synchronized (this) {
            defaults.clear();
            defaults.putAll(parsed);
        }
    }

    /**
     * Fetches the config from the backend. There is none here, so the fetch completes without new values.
     */
    public Task<Void> fetch() {
        return Tasks.forResult(null);
    }

    /**
     * Makes the last fetched config the active one; returns false because no fetch brought a config.
     */
    public boolean activateFetched() {
        return false;
    }

    public synchronized String getString(String key) {
        String value = getValue(key);
        return value != null ? value : DEFAULT_VALUE_FOR_STRING;
    }

    public synchronized long getLong(String key) {
        String value = getValue(key);
        if (value != null) {
            try {
                return Long.parseLong(value.trim());
            } catch (NumberFormatException e) {
                Log.w(TAG, "Value of " + key + " is not a long: " + value);
            }
        }
        return DEFAULT_VALUE_FOR_LONG;
    }

    private String getValue(String key) {
        if (key == null) {
            return null;
        }
        return defaults.get(key);
    }

    private Map<String, String> parseDefaults(int resourceId) {
        Map<String, String> result = new HashMap<>();
        try {
            Resources resources = context.getResources();
            XmlResourceParser xml = resources.getXml(resourceId);
            try {
                String currentTag = null;
                String key = null;
                String value = null;
                int eventType = xml.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        currentTag = xml.getName();
                    } else if (eventType == XmlPullParser.END_TAG) {
                        if (XML_TAG_ENTRY.equals(xml.getName())) {
                            if (key != null && value != null) {
                                result.put(key, value);
                            } else {
                                Log.w(TAG, "An entry in the defaults XML has an invalid key and/or value tag.");
                            }
                            key = null;
                            value = null;
                        }
                        currentTag = null;
                    } else if (eventType == XmlPullParser.TEXT && currentTag != null) {
                        if (XML_TAG_KEY.equals(currentTag)) {
                            key = xml.getText();
                        } else if (XML_TAG_VALUE.equals(currentTag)) {
                            value = xml.getText();
                        } else {
                            Log.w(TAG, "Encountered an unexpected tag while parsing the defaults XML.");
                        }
                    }
                    eventType = xml.next();
                }
            } finally {
                xml.close();
            }
        } catch (XmlPullParserException | IOException | Resources.NotFoundException e) {
            Log.e(TAG, "Encountered an error while parsing the defaults XML file.", e);
        }
        return result;
    }
}

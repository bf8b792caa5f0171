package com.dradelix.nike.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.dradelix.nike.data.model.iso.IsoMccCountry;

import java.util.Locale;

/**
 * Information about the device: screen, OS, id, country and language.
 */
public final class DeviceUtil {
    public static final String TAG = DeviceUtil.class.getSimpleName();

    private static final String LANG_CHINESE = "zh";
    private static final String LANG_CHINESE_TRADITIONAL = "zh-t";
    private static final String LANG_CHINESE_SIMPLIFIED = "zh-s";

    private DeviceUtil() {}

    /////////////////////////////////////////////////
    // Screen
    /////////////////////////////////////////////////
    public static int getScreenWidth(Context context) {
        // Pixels of the current display metrics; 0 without a context.
        if (context == null) return 0;

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        if (context == null) return 0;

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /////////////////////////////////////////////////
    // Device, OS
    /////////////////////////////////////////////////
    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * @return the ANDROID_ID of the device, or "" when it cannot be read
     */
    public static String getDeviceUniqueId(Context context) {
        if (context == null) return "";

        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Never null: a missing value becomes "".
        return id != null ? id : "";
    }

    /////////////////////////////////////////////////
    // Country, language
    /////////////////////////////////////////////////

    /**
     * @return the English name of the country of the SIM card, else of the device locale
     */
    public static String getCountryName(Context context) {
        String mcc = MccUtil.getMcc(context);
        if (ObjectUtil.checkNotNull(mcc)) {
            String name = IsoMccCountry.getName(mcc);
            // A name equal to the mcc counts as no match, and the locale decides instead.
            if (!ObjectUtil.equals(mcc, name)) {
                return name;
            }
        }

        Locale locale = getLocale(context);
        // The name is in English whatever the device language, and "" when the locale has no
        // country.
        return locale.getDisplayCountry(Locale.ENGLISH);
    }

    /**
     * @return the ISO 3166-1 alpha-2 code (upper case) of the country of the SIM card, else of the device locale
     */
    public static String getCountryIso(Context context) {
        String mcc = MccUtil.getMcc(context);
        if (ObjectUtil.checkNotNull(mcc)) {
            String iso = IsoMccCountry.getIsoCode(mcc);
            // An iso equal to the mcc counts as no match, and the locale decides instead.
            if (!ObjectUtil.equals(mcc, iso)) {
                return iso;
            }
        }

        Locale locale = getLocale(context);
        // "" for a locale with a language only.
        return locale.getCountry().toUpperCase(Locale.ENGLISH);
    }

    /**
     * @return the language of the device as the app codes it (ISO 639-1, "zh-t" / "zh-s" for Chinese)
     */
    public static String getLanguage(Context context) {
        Locale locale = getLocale(context);
        // Lower-casing with Locale.ENGLISH keeps the result independent of the default locale,
        // such as the Turkish dotless i.
        String language = locale.getLanguage().toLowerCase(Locale.ENGLISH);

        // Java still reports the old codes of these languages
        switch (language) {
            case "in":
                return "id";
            case "iw":
                return "he";
            case "ji":
                return "yi";
            default:
                break;
        }

        // Chinese is split by script: zh_TW gives "zh-t", zh_CN gives "zh-s".
        if (ObjectUtil.equals(LANG_CHINESE, language)) {
            return isTraditionalChinese(locale) ? LANG_CHINESE_TRADITIONAL : LANG_CHINESE_SIMPLIFIED;
        }

        return language;
    }

    private static boolean isTraditionalChinese(Locale locale) {
        // The script subtag is read from Lollipop on and is more exact than the country; a locale
        // without a script falls back to the country.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && ObjectUtil.checkNotNull(locale.getScript())) {
            return ObjectUtil.equalsByWords("Hant", locale.getScript());
        }

        String country = locale.getCountry();
        // Taiwan, Hong Kong and Macau count as traditional; any other country, or none, counts as
        // simplified.
        return ObjectUtil.equalsByWords("TW", country)
                || ObjectUtil.equalsByWords("HK", country)
                || ObjectUtil.equalsByWords("MO", country);
    }

    @SuppressWarnings("deprecation")
    private static Locale getLocale(Context context) {
        if (context == null) {
            return Locale.getDefault();
        }

        Configuration configuration = context.getResources().getConfiguration();
        // From N on the configuration holds a locale list, and its first entry is the preferred
        // one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (!configuration.getLocales().isEmpty()) {
                return configuration.getLocales().get(0);
            }
        } else if (configuration.locale != null) {
            return configuration.locale;
        }
        // An empty list or a null locale falls back to the JVM default.
        return Locale.getDefault();
    }
}

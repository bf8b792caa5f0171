/*
 * Translates an uppercase language key into a display name, either in English or in the language
 * itself. Both methods switch on the same 61 keys in the same order, so a key found by one is
 * found by the other. Matching is exact and case-sensitive: "ko" or "KO " falls through to
 * "unknown". A null argument makes the String switch throw NullPointerException.
 */
package com.dradelix.nike.utils;

public class LanguageCodeUtil {
    public static final String TAG = LanguageCodeUtil.class.getSimpleName();

    /**
     * Most keys are two letters; English is split into EN_US and EN_UK, and those return names
     * joined by an underscore, such as "English_US".
     */
    public static String getEnglishName(String language) {

        switch (language) {
            case "AF":
                return "Afrikaans";
            case "AZ":
                return "Azerbaijani";
            case "ID":
                return "Indonesian";
            case "MS":
                return "Malay";
            case "BS":
                return "Bosnian";
            // ZC is the key for Cantonese and is separate from ZH, which gives Chinese.
            case "ZC":
                return "Cantonese";
            case "CA":
                return "Catalan";
            case "CY":
                return "Welsh";
            case "CS":
                return "Czech";
            case "SR":
                return "Serbian";
            case "DA":
                return "Danish";
            case "DE":
                return "German";
            case "ET":
                return "Estonian";
            case "ES":
                return "Spanish";
            case "EO":
                return "Esperanto";
            case "EU":
                return "Basque";
            case "FR":
                return "French";
            case "GA":
                return "Irish";
            case "GL":
                return "Galician";
            case "SQ":
                return "Albanian";
            case "HR":
                return "Croatian";
            case "IT":
                return "Italian";
            case "IS":
                return "Icelandic";
            case "LV":
                return "Latvian";
            case "LT":
                return "Lithuanian";
            case "HU":
                return "Hungarian";
            case "NL":
                return "Dutch";
            case "NB":
                return "Norwegian";
            case "UZ":
                return "Uzbek";
            case "PL":
                return "Polish";
            case "PT":
                return "Portuguese";
            case "RU":
                return "Russian";
            case "RO":
                return "Romanian";
            case "SK":
                return "Slovak";
            case "SL":
                return "Slovene";
            case "FI":
                return "Finnish";
            case "SV":
                return "Swedish";
            case "VI":
                return "Vietnamese";
            case "TR":
                return "Turkish";
            case "TL":
                return "Filipino";
            case "EL":
                return "Greek";
            // UK alone returns Ukrainian; British English is reached only with EN_UK.
            case "UK":
                return "Ukrainian";
            case "BE":
                return "Belarusian";
            case "BG":
                return "Bulgarian";
            case "MK":
                return "Macedonian";
            case "MN":
                return "Mongolian";
            case "KK":
                return "Kazakh";
            case "HY":
                return "Armenian";
            case "HE":
                return "Hebrew";
            case "UR":
                return "Urdu";
            case "AR":
                return "Arabic";
            case "HI":
                return "Hindi";
            case "TH":
                return "Thai";
            case "KA":
                return "Georgian";
            case "FA":
                return "Persian";
            case "ZH":
                return "Chinese";
            case "JA":
                return "Japanese";
            case "KO":
                return "Korean";
            case "EN_US":
                return "English_US";
            case "EN_UK":
                return "English_UK";
            case "SW":
                return "Swahili";
        }

        // Any key not listed, including lowercase forms of listed keys, ends here instead of
        // throwing.
        return "unknown";
    }

    /**
     * Returns each name in its own script, so callers get non-Latin text for keys such as RU, ZH,
     * KO or AR; EN_US and EN_UK come back with parentheses, as "English (US)".
     */
    public static String getNativeName(String language) {
        switch (language) {
            // AF and EO give the same text as getEnglishName, since for these keys the native and
            // English names match.
            case "AF":
                return "Afrikaans";
            case "AZ":
                return "Azerbaycan Dili";
            case "ID":
                return "Bahasa Indonesia";
            case "MS":
                return "Bahasa Melayu";
            case "BS":
                return "Bosanski";
            case "ZC":
                return "廣東話";
            case "CA":
                return "Català";
            case "CY":
                return "Cymraeg";
            case "CS":
                return "Čeština";
            case "SR":
                return "Српски";
            case "DA":
                return "Dansk";
            case "DE":
                return "Deutsch";
            case "ET":
                return "Eesti";
            case "ES":
                return "Español";
            case "EO":
                return "Esperanto";
            case "EU":
                return "Euskara";
            case "FR":
                return "Français";
            case "GA":
                return "Gaeilge";
            case "GL":
                return "Galego";
            case "SQ":
                return "Gjuha Shqipe";
            case "HR":
                return "Hrvatski";
            case "IT":
                return "Italiano";
            case "IS":
                return "Íslenska";
            case "LV":
                return "Latviešu";
            case "LT":
                return "Lietuvių";
            case "HU":
                return "Magyar";
            case "NL":
                return "Nederlands";
            case "NB":
                return "Norsk";
            case "UZ":
                return "O’zbek";
            case "PL":
                return "Polski";
            case "PT":
                return "Português";
            case "RU":
                return "Русский";
            case "RO":
                return "Română";
            case "SK":
                return "Slovenčina";
            case "SL":
                return "Slovenščina";
            case "FI":
                return "Suomi";
            case "SV":
                return "Svenska";
            case "VI":
                return "Tiếng Việt";
            case "TR":
                return "Türkçe";
            case "TL":
                return "Wikang Filipino";
            case "EL":
                return "ελληνικά";
            case "UK":
                return "Українська";
            case "BE":
                return "\u0431\u0435\u043b\u0430\u0440\u0443\u0441\u043a\u0430\u044f \u043c\u043e\u0432\u0430";
            case "BG":
                return "български език";
            case "MK":
                return "M\u0430\u043a\u0435\u0434\u043e\u043d\u0441\u043a\u0438";
            case "MN":
                return "Монгол Хэл";
            case "KK":
                return "\u049a\u0430\u0437\u0430\u049b T\u0456\u043b\u0456";
            case "HY":
                return "Հայերեն";
            case "HE":
                return "עברית";
            case "UR":
                return "اُردُو";
            case "AR":
                return "العربية";
            case "HI":
                return "हिन्दुस्तानी";
            case "TH":
                return "ภาษาไทย";
            case "KA":
                return "ქართული";
            case "FA":
                return "فارسی";
            case "ZH":
                return "中文";
            case "JA":
                return "日本語";
            case "KO":
                return "한국어";
            case "EN_US":
                return "English (US)";
            case "EN_UK":
                return "English (UK)";
            case "SW":
                return "Kiswahili";
        }

        // Unlisted keys yield the same "unknown" text as getEnglishName, so both lookups fail the
        // same way.
        return "unknown";
    }
}

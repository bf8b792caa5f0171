/*
 * Holds a fixed table of language entries, keyed by two-letter ISO language codes plus a few extra
 * codes, and answers three kinds of lookup: code to display name, display name to code, and code
 * to entry. Each entry carries a lower-case code that getCode() returns upper-cased, an English
 * name, a native name, an optional string resource and an enabled flag. Only enabled entries yield
 * their own names, appear in the picker list or can be found by name. Unknown codes and names fall
 * back to a newly built "etc" entry. The table instances are shared statics, so setting isSelect
 * or calling setCode on a returned entry changes the same objects every other lookup sees.
 */
package com.dradelix.nike.data.model.iso;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dradelix.nike.R;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.utils.GsonUtil;
import com.dradelix.nike.utils.ObjectUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IsoLanguage {
    public static final String TAG = "IsoLanguage";

    /**
     * These three values describe the catch-all entry. It is the last row of LANGUAGES, and it is
     * also rebuilt as a new object whenever a lookup finds no match, so a code of "ETC" and an
     * unknown code give the same name.
     */
    private static final String ETC_ISO_CODE = "etc";
    private static final String ETC_ISO_NAME = "etc";
    private static final String ETC_NATIVE_NAME = "etc";

    /**
     * Selection flag for UI use. It is public and lives on the shared table instances, so setting
     * it on an entry returned by getIsoLanguage() or getLanguageList() is visible to every later
     * caller until it is cleared.
     */
    public boolean isSelect = false;

    /**
     * Filled lazily by getLanguageList() with Arrays.asList(LANGUAGES). That is a fixed-size view
     * backed by the array rather than a copy, so it holds the very same entry objects.
     */
    private static List<IsoLanguage> allIsoLanguageList;

    /**
     * Stored in lower case in the table; getCode() upper-cases it on every read, so comparisons
     * elsewhere see forms such as "KO" or "ZH-T".
     */
    private String code;//iso코드
    private String isoName;//english
    private String nativeName;//현지어식(각 언어(국가)별로 나타내는 표현)
    /**
     * String resource for the localized display name, or -1 when there is none.
     * getIsoName(Context) treats any other value as a resource id, including the 0 left by the
     * no-arg constructor.
     */
    private int strRes;
    /**
     * Gates getIsoName(Context), getCodeByIsoName() and getLanguageList(): a disabled entry
     * reports the etc name, cannot be found by name and is left out of the list.
     */
    private boolean isEnable = false;//번역기 지원 여부

    /**
     * Order matters here: each lookup returns the first entry whose code matches, and
     * getLanguageList() keeps this order apart from moving the app language to the top. The plain
     * "zh" row is disabled and comes before "zh-t" and "zh-s", so getIsoName(context, "ZH") finds
     * it and returns the etc name even though it points at the simplified-Chinese resource. Twelve
     * rows are enabled: zh-t, zh-s, en, fr, de, ja, ko, pt, ru, es, th and etc.
     */
    private static final IsoLanguage[] LANGUAGES = {
            new IsoLanguage("ab", "Abkhazian", "аҧсуа бызшәа, аҧсшәа",
                    -1, false),
            new IsoLanguage("aa", "Afar", "Afaraf",
                    -1, false),
            new IsoLanguage("af", "Afrikaans", "Afrikaans",
                    -1, false),
            new IsoLanguage("ak", "Akan", "Akan",
                    -1, false),
            new IsoLanguage("sq", "Albanian", "Shqip",
                    -1, false),
            new IsoLanguage("am", "Amharic", "አማርኛ",
                    -1, false),
            new IsoLanguage("ar", "Arabic", "العربية",
                    -1, false),
            new IsoLanguage("an", "Aragonese", "aragonés",
                    -1, false),
            new IsoLanguage("hy", "Armenian", "Հայերեն",
                    -1, false),
            new IsoLanguage("as", "Assamese", "অসমীয়া",
                    -1, false),
            new IsoLanguage("av", "Avaric", "авар мацӀ, магӀарул мацӀ",
                    -1, false),
            new IsoLanguage("ae", "Avestan", "avesta",
                    -1, false),
            new IsoLanguage("ay", "Aymara", "aymar aru",
                    -1, false),
            new IsoLanguage("az", "Azerbaijani", "azərbaycan dili",
                    -1, false),
            new IsoLanguage("bm", "Bambara", "bamanankan",
                    -1, false),
            new IsoLanguage("ba", "Bashkir", "башҡорт теле",
                    -1, false),
            new IsoLanguage("eu", "Basque", "euskara, euskera",
                    -1, false),
            new IsoLanguage("be", "Belarusian", "беларуская мова",
                    -1, false),
            new IsoLanguage("bn", "Bengali", "বাংলা",
                    -1, false),
            new IsoLanguage("bh", "Bihari languages", "भोजपुरी",
                    -1, false),
            new IsoLanguage("bi", "Bislama", "Bislama",
                    -1, false),
            new IsoLanguage("bs", "Bosnian", "bosanski jezik",
                    -1, false),
            new IsoLanguage("br", "Breton", "brezhoneg",
                    -1, false),
            new IsoLanguage("bg", "Bulgarian", "български език",
                    -1, false),
            new IsoLanguage("my", "Burmese", "ဗမာစာ",
                    -1, false),
            new IsoLanguage("ca", "Catalan, Valencian", "català, valencià",
                    -1, false),
            new IsoLanguage("ch", "Chamorro", "Chamoru",
                    -1, false),
            new IsoLanguage("ce", "Chechen", "нохчийн мотт",
                    -1, false),
            new IsoLanguage("ny", "Chichewa, Chewa, Nyanja", "chiCheŵa, chinyanja",
                    -1, false),
            new IsoLanguage("zh", "Chinese", "中文 (Zhōngwén), 汉语",
                    R.string.str_lang_zh_s, false),
            new IsoLanguage("zh-t", "Chinese", "中文 (Zhōngwén), 漢語",
                    R.string.str_lang_zh_t, true),
            new IsoLanguage("zh-s", "Chinese", "中文 (Zhōngwén), 汉语",
                    R.string.str_lang_zh_s, true),
            new IsoLanguage("cv", "Chuvash", "чӑваш чӗлхи",
                    -1, false),
            new IsoLanguage("kw", "Cornish", "Kernewek",
                    -1, false),
            new IsoLanguage("co", "Corsican", "corsu, lingua corsa",
                    -1, false),
            new IsoLanguage("cr", "Cree", "ᓀᐦᐃᔭᐍᐏᐣ",
                    -1, false),
            new IsoLanguage("hr", "Croatian", "hrvatski jezik",
                    -1, false),
            new IsoLanguage("cs", "Czech", "čeština, český jazyk",
                    -1, false),
            new IsoLanguage("da", "Danish", "dansk",
                    -1, false),
            new IsoLanguage("dv", "Divehi, Dhivehi, Maldivian", "ދިވެހި",
                    -1, false),
            new IsoLanguage("nl", "Dutch, Flemish", "Nederlands, Vlaams",
                    -1, false),
            new IsoLanguage("dz", "Dzongkha", "རྫོང་ཁ",
                    -1, false),
            new IsoLanguage("en", "English", "English",
                    R.string.str_lang_en, true),
            new IsoLanguage("eo", "Esperanto", "Esperanto",
                    -1, false),
            new IsoLanguage("et", "Estonian", "eesti, eesti keel",
                    -1, false),
            new IsoLanguage("ee", "Ewe", "Eʋegbe",
                    -1, false),
            new IsoLanguage("fo", "Faroese", "føroyskt",
                    -1, false),
            new IsoLanguage("fj", "Fijian", "vosa Vakaviti",
                    -1, false),
            new IsoLanguage("fi", "Finnish", "suomi, suomen kieli",
                    -1, false),
            new IsoLanguage("fr", "French", "français, langue française",
                    R.string.str_lang_fr, true),
            new IsoLanguage("ff", "Fulah", "Fulfulde, Pulaar, Pular",
                    -1, false),
            new IsoLanguage("gl", "Galician", "Galego",
                    -1, false),
            new IsoLanguage("ka", "Georgian", "ქართული",
                    -1, false),
            new IsoLanguage("de", "German", "Deutsch",
                    R.string.str_lang_de, true),
            new IsoLanguage("el", "Greek, Modern (1453-)", "ελληνικά",
                    -1, false),
            new IsoLanguage("gn", "Guarani", "Avañe'ẽ",
                    -1, false),
            new IsoLanguage("gu", "Gujarati", "ગુજરાતી",
                    -1, false),
            new IsoLanguage("ht", "Haitian, Haitian Creole", "Kreyòl ayisyen",
                    -1, false),
            new IsoLanguage("ha", "Hausa", "(Hausa) هَوُسَ",
                    -1, false),
            new IsoLanguage("he", "Hebrew", "עברית",
                    -1, false),
            new IsoLanguage("hz", "Herero", "Otjiherero",
                    -1, false),
            new IsoLanguage("hi", "Hindi", "हिन्दी, हिंदी",
                    -1, false),
            new IsoLanguage("ho", "Hiri Motu", "Hiri Motu",
                    -1, false),
            new IsoLanguage("hu", "Hungarian", "magyar",
                    -1, false),
            new IsoLanguage("ia", "Interlingua (International Auxiliary Language Association)", "Interlingua",
                    -1, false),
            new IsoLanguage("id", "Indonesian", "Bahasa Indonesia",
                    -1, false),
            new IsoLanguage("ie", "Interlingue, Occidental", "(originally:) Occidental, (after WWII:) Interlingue",
                    -1, false),
            new IsoLanguage("ga", "Irish", "Gaeilge",
                    -1, false),
            new IsoLanguage("ig", "Igbo", "Asụsụ Igbo",
                    -1, false),
            new IsoLanguage("ik", "Inupiaq", "Iñupiaq, Iñupiatun",
                    -1, false),
            new IsoLanguage("io", "Ido", "Ido",
                    -1, false),
            new IsoLanguage("is", "Icelandic", "Íslenska",
                    -1, false),
            new IsoLanguage("it", "Italian", "Italiano",
                    -1, false),
            new IsoLanguage("iu", "Inuktitut", "ᐃᓄᒃᑎᑐᑦ",
                    -1, false),
            new IsoLanguage("ja", "Japanese", "日本語 (にほんご)",
                    R.string.str_lang_jp, true),
            new IsoLanguage("jv", "Javanese", "ꦧꦱꦗꦮ, Basa Jawa",
                    -1, false),
            new IsoLanguage("kl", "Kalaallisut, Greenlandic", "kalaallisut, kalaallit oqaasii",
                    -1, false),
            new IsoLanguage("kn", "Kannada", "ಕನ್ನಡ",
                    -1, false),
            new IsoLanguage("kr", "Kanuri", "Kanuri",
                    -1, false),
            new IsoLanguage("ks", "Kashmiri", "कश्मीरी, كشميري\u200e",
                    -1, false),
            new IsoLanguage("kk", "Kazakh", "қазақ тілі",
                    -1, false),
            new IsoLanguage("km", "Central Khmer", "ខ្មែរ, ខេមរភាសា, ភាសាខ្មែរ",
                    -1, false),
            new IsoLanguage("ki", "Kikuyu, Gikuyu", "Gĩkũyũ",
                    -1, false),
            new IsoLanguage("rw", "Kinyarwanda", "Ikinyarwanda",
                    -1, false),
            new IsoLanguage("ky", "Kirghiz, Kyrgyz", "Кыргызча, Кыргыз тили",
                    -1, false),
            new IsoLanguage("kv", "Komi", "коми кыв",
                    -1, false),
            new IsoLanguage("kg", "Kongo", "Kikongo",
                    -1, false),
            new IsoLanguage("ko", "Korean", "한국어",
                    R.string.str_lang_ko, true),
            new IsoLanguage("ku", "Kurdish", "Kurdî, کوردی\u200e",
                    -1, false),
            new IsoLanguage("kj", "Kuanyama, Kwanyama", "Kuanyama",
                    -1, false),
            new IsoLanguage("la", "Latin", "latine, lingua latina",
                    -1, false),
            new IsoLanguage("lb", "Luxembourgish, Letzeburgesch", "Lëtzebuergesch",
                    -1, false),
            new IsoLanguage("lg", "Ganda", "Luganda",
                    -1, false),
            new IsoLanguage("li", "Limburgan, Limburger, Limburgish", "Limburgs",
                    -1, false),
            new IsoLanguage("ln", "Lingala", "Lingála",
                    -1, false),
            new IsoLanguage("lo", "Lao", "ພາສາລາວ",
                    -1, false),
            new IsoLanguage("lt", "Lithuanian", "lietuvių kalba",
                    -1, false),
            new IsoLanguage("lu", "Luba-Katanga", "Kiluba",
                    -1, false),
            new IsoLanguage("lv", "Latvian", "latviešu valoda",
                    -1, false),
            new IsoLanguage("gv", "Manx", "Gaelg, Gailck",
                    -1, false),
            new IsoLanguage("mk", "Macedonian", "македонски јазик",
                    -1, false),
            new IsoLanguage("mg", "Malagasy", "fiteny malagasy",
                    -1, false),
            new IsoLanguage("ms", "Malay", "Bahasa Melayu, \u0628\u0647\u0627\u0633 \u0645\u0644\u0627\u064a\u0648\u200e",
                    -1, false),
            new IsoLanguage("ml", "Malayalam", "മലയാളം",
                    -1, false),
            new IsoLanguage("mt", "Maltese", "Malti",
                    -1, false),
            new IsoLanguage("mi", "Maori", "te reo Māori",
                    -1, false),
            new IsoLanguage("mr", "Marathi", "मराठी",
                    -1, false),
            new IsoLanguage("mh", "Marshallese", "Kajin M\u0327aje\u013c",
                    -1, false),
            new IsoLanguage("mn", "Mongolian", "Монгол хэл",
                    -1, false),
            new IsoLanguage("na", "Nauru", "Dorerin Naoero",
                    -1, false),
            new IsoLanguage("nv", "Navajo, Navaho", "Diné bizaad",
                    -1, false),
            new IsoLanguage("nd", "North Ndebele", "isiNdebele",
                    -1, false),
            new IsoLanguage("ne", "Nepali", "नेपाली",
                    -1, false),
            new IsoLanguage("ng", "Ndonga", "Owambo",
                    -1, false),
            new IsoLanguage("nb", "Norwegian Bokmål", "Norsk Bokmål",
                    -1, false),
            new IsoLanguage("nn", "Norwegian Nynorsk", "Norsk Nynorsk",
                    -1, false),
            new IsoLanguage("no", "Norwegian", "Norsk",
                    -1, false),
            new IsoLanguage("ii", "Sichuan Yi, Nuosu", "\ua188\ua320\ua4bf Nuosuhxop",
                    -1, false),
            new IsoLanguage("nr", "South Ndebele", "isiNdebele",
                    -1, false),
            new IsoLanguage("oc", "Occitan", "occitan, lenga d'òc",
                    -1, false),
            new IsoLanguage("oj", "Ojibwa", "ᐊᓂᔑᓈᐯᒧᐎᓐ",
                    -1, false),
            new IsoLanguage("cu", "Church Slavic, Old Slavonic, Church Slavonic, Old Bulgarian, Old Church Slavonic", "ѩзыкъ словѣньскъ",
                    -1, false),
            new IsoLanguage("om", "Oromo", "Afaan Oromoo",
                    -1, false),
            new IsoLanguage("or", "Oriya", "ଓଡ଼ିଆ",
                    -1, false),
            new IsoLanguage("os", "Ossetian, Ossetic", "ирон æвзаг",
                    -1, false),
            new IsoLanguage("pa", "Punjabi, Panjabi", "ਪੰਜਾਬੀ, پنجابی\u200e",
                    -1, false),
            new IsoLanguage("pi", "Pali", "पालि, पाळि",
                    -1, false),
            new IsoLanguage("fa", "Persian", "فارسی",
                    -1, false),
            new IsoLanguage("pl", "Polish", "język polski, polszczyzna",
                    -1, false),
            new IsoLanguage("ps", "Pashto, Pushto", "پښتو",
                    -1, false),
            new IsoLanguage("pt", "Portuguese", "Português",
                    R.string.str_lang_pt, true),
            new IsoLanguage("qu", "Quechua", "Runa Simi, Kichwa",
                    -1, false),
            new IsoLanguage("rm", "Romansh", "Rumantsch Grischun",
                    -1, false),
            new IsoLanguage("rn", "Rundi", "Ikirundi",
                    -1, false),
            new IsoLanguage("ro", "Romanian, Moldavian, Moldovan", "Română",
                    -1, false),
            new IsoLanguage("ru", "Russian", "русский",
                    R.string.str_lang_ru, true),
            new IsoLanguage("sa", "Sanskrit", "संस्कृतम्",
                    -1, false),
            new IsoLanguage("sc", "Sardinian", "sardu",
                    -1, false),
            new IsoLanguage("sd", "Sindhi", "सिन्धी, سنڌي، سندھی\u200e",
                    -1, false),
            new IsoLanguage("se", "Northern Sami", "Davvisámegiella",
                    -1, false),
            new IsoLanguage("sm", "Samoan", "gagana fa'a Samoa",
                    -1, false),
            new IsoLanguage("sg", "Sango", "yângâ tî sängö",
                    -1, false),
            new IsoLanguage("sr", "Serbian", "српски језик",
                    -1, false),
            new IsoLanguage("gd", "Gaelic, Scottish Gaelic", "Gàidhlig",
                    -1, false),
            new IsoLanguage("sn", "Shona", "chiShona",
                    -1, false),
            new IsoLanguage("si", "Sinhala, Sinhalese", "සිංහල",
                    -1, false),
            new IsoLanguage("sk", "Slovak", "Slovenčina, Slovenský Jazyk",
                    -1, false),
            new IsoLanguage("sl", "Slovenian", "Slovenski Jezik, Slovenščina",
                    -1, false),
            new IsoLanguage("so", "Somali", "Soomaaliga, af Soomaali",
                    -1, false),
            new IsoLanguage("st", "Southern Sotho", "Sesotho",
                    -1, false),
            new IsoLanguage("es", "Spanish, Castilian", "Español",
                    R.string.str_lang_es, true),
            new IsoLanguage("su", "Sundanese", "Basa Sunda",
                    -1, false),
            new IsoLanguage("sw", "Swahili", "Kiswahili",
                    -1, false),
            new IsoLanguage("ss", "Swati", "SiSwati",
                    -1, false),
            new IsoLanguage("sv", "Swedish", "Svenska",
                    -1, false),
            new IsoLanguage("ta", "Tamil", "தமிழ்",
                    -1, false),
            new IsoLanguage("te", "Telugu", "తెలుగు",
                    -1, false),
            new IsoLanguage("tg", "Tajik", "тоҷикӣ, toçikī, \u062a\u0627\u062c\u06cc\u06a9\u06cc\u200e",
                    -1, false),
            new IsoLanguage("th", "Thai", "ไทย",
                    R.string.str_lang_th, true),
            new IsoLanguage("ti", "Tigrinya", "ትግርኛ",
                    -1, false),
            new IsoLanguage("bo", "Tibetan", "བོད་ཡིག",
                    -1, false),
            new IsoLanguage("tk", "Turkmen", "Türkmen, Түркмен",
                    -1, false),
            new IsoLanguage("tl", "Tagalog", "Wikang Tagalog",
                    -1, false),
            new IsoLanguage("tn", "Tswana", "Setswana",
                    -1, false),
            new IsoLanguage("to", "Tonga (Tonga Islands)", "Faka Tonga",
                    -1, false),
            new IsoLanguage("tr", "Turkish", "Türkçe",
                    -1, false),
            new IsoLanguage("ts", "Tsonga", "Xitsonga",
                    -1, false),
            new IsoLanguage("tt", "Tatar", "татар теле, tatar tele",
                    -1, false),
            new IsoLanguage("tw", "Twi", "Twi",
                    -1, false),
            new IsoLanguage("ty", "Tahitian", "Reo Tahiti",
                    -1, false),
            new IsoLanguage("ug", "Uighur, Uyghur", "ئۇيغۇرچە\u200e, Uyghurche",
                    -1, false),
            new IsoLanguage("uk", "Ukrainian", "Українська",
                    -1, false),
            new IsoLanguage("ur", "Urdu", "اردو",
                    -1, false),
            new IsoLanguage("uz", "Uzbek", "Oʻzbek, Ўзбек, \u0623\u06c7\u0632\u0628\u06d0\u0643\u200e",
                    -1, false),
            new IsoLanguage("ve", "Venda", "Tshivenḓa",
                    -1, false),
            new IsoLanguage("vi", "Vietnamese", "Tiếng Việt",
                    -1, false),
            new IsoLanguage("vo", "Volapük", "Volapük",
                    -1, false),
            new IsoLanguage("wa", "Walloon", "Walon",
                    -1, false),
            new IsoLanguage("cy", "Welsh", "Cymraeg",
                    -1, false),
            new IsoLanguage("wo", "Wolof", "Wollof",
                    -1, false),
            new IsoLanguage("fy", "Western Frisian", "Frysk",
                    -1, false),
            new IsoLanguage("xh", "Xhosa", "isiXhosa",
                    -1, false),
            new IsoLanguage("yi", "Yiddish", "ייִדיש",
                    -1, false),
            new IsoLanguage("yo", "Yoruba", "Yorùbá",
                    -1, false),
            new IsoLanguage("za", "Zhuang, Chuang", "Saɯ cueŋƅ, Saw cuengh",
                    -1, false),
            new IsoLanguage("zu", "Zulu", "isiZulu",
                    -1, false),
            new IsoLanguage(ETC_ISO_CODE, ETC_ISO_NAME, ETC_NATIVE_NAME,
                    R.string.str_lang_etc, true)
    };

    /**
     * Private, so only the table rows and the etc fallbacks are built with full data; nameRes is
     * stored as strRes.
     */
    private IsoLanguage(String code, String isoName, String nativeName, int nameRes, boolean isEnable) {
        this.code = code;
        this.isoName = isoName;
        this.nativeName = nativeName;
        this.strRes = nameRes;
        this.isEnable = isEnable;
    }

    /**
     * Leaves every field at its default. code stays null until setCode() is called, so getCode()
     * throws a NullPointerException before then. strRes is 0 and isEnable is false, so
     * getIsoName(context) with a non-null context returns the str_lang_etc resource string.
     */
    public IsoLanguage() {}

    /**
     * Upper-cases on each call using the default locale's case rules and leaves the stored value
     * unchanged; for example, the table's "zh-s" comes back as "ZH-S".
     */
    public String getCode() {
        return code.toUpperCase();
    }

    /**
     * Scans LANGUAGES in order and delegates to the first entry whose upper-cased code
     * equalsByWords accepts, so the name follows that entry's enabled flag and resource. With no
     * match it builds a new etc entry, giving the str_lang_etc string when context is non-null and
     * "etc" when it is null. For example, "FR" with a context yields the str_lang_fr string, while
     * "AB" matches a disabled entry with no resource and yields "etc".
     */
    public static String getIsoName(Context context, String code) {
        for(IsoLanguage item : LANGUAGES) {
            if(ObjectUtil.equalsByWords(code, item.getCode())) {
                return item.getIsoName(context);
            }
        }
        IsoLanguage etc = new IsoLanguage(ETC_ISO_CODE, ETC_ISO_NAME, ETC_NATIVE_NAME,
                R.string.str_lang_etc, true);

        return etc.getIsoName(context);
    }

    /**
     * Picks among four outcomes. With a context and a resource id, an enabled entry returns its
     * own string and a disabled one returns the str_lang_etc string. Without a context, or when
     * strRes is -1, an enabled entry returns its English isoName and a disabled one returns the
     * literal "etc". So a disabled entry without a resource returns the unlocalized "etc" even
     * when a context is given, while the disabled "zh" row returns the localized etc string.
     */
    public String getIsoName(Context context) {
        String name = "";
        if(context != null && strRes != -1) {
            if(isEnable) {
                name = context.getString(strRes);
            } else {
                name = context.getString(R.string.str_lang_etc);
            }
        } else {
            if (isEnable) {
                name = isoName;
            } else {
                name = ETC_ISO_NAME;
            }
        }
        return name;
    }


    /**
     * Reverse of getIsoName: compares the given name with each enabled entry's
     * getIsoName(context), so the caller must pass a name produced with the same context
     * (localized when non-null, English when null). The first match wins, so with a null context
     * "Chinese" matches both zh-t and zh-s and returns "ZH-T". Disabled rows are skipped and no
     * match returns "ETC". The etc row is itself enabled, so its own name also returns "ETC".
     */
    public static String getCodeByIsoName(Context context, String isoName) {

        for(IsoLanguage item : LANGUAGES) {
            if(item.isEnable && ObjectUtil.equalsByWords(isoName, item.getIsoName(context))) {
                return item.getCode();
            }
        }

        IsoLanguage etc = new IsoLanguage(ETC_ISO_CODE, ETC_ISO_NAME, ETC_NATIVE_NAME,
                R.string.str_lang_etc, true);
        return etc.getCode();
    }

    /**
     * Returns the shared table instance for the first matching code, whether that entry is enabled
     * or not, so changes made through isSelect or setCode affect all later lookups. An unmatched
     * code gets a new etc entry on each call, so two failed lookups never return the same object.
     */
    public static IsoLanguage getIsoLanguage(String code) {
        for(IsoLanguage item : LANGUAGES) {
            if(ObjectUtil.equalsByWords(code, item.getCode())) {
                return item;
            }
        }

        return new IsoLanguage(ETC_ISO_CODE, ETC_ISO_NAME, ETC_NATIVE_NAME,
                R.string.str_lang_etc, true);
    }

    /**
     * An instance method that reads only static state, so any instance, including one from the
     * no-arg constructor, gives the same result. Each call builds a new ArrayList of the enabled
     * entries in table order, but the entries in it are the shared instances.
     */
    public List<IsoLanguage> getLanguageList() {
        List<IsoLanguage> list = new ArrayList<>();

        if(allIsoLanguageList == null) {
            allIsoLanguageList = Arrays.asList(LANGUAGES);
        }
        for(IsoLanguage it : allIsoLanguageList) {
            if(it.isEnable) {
                list.add(it);
            }
        }

        // The app's current language code from DConfig; it is compared with the upper-cased entry
        // codes through equalsByWords.
        String selfLanguage = DConfig.getAppInfo().getLang();

        // When checkNotNull rejects the app language, no isSelect flags are touched and the list
        // is returned in table order.
        if(ObjectUtil.checkNotNull(selfLanguage)) {
            // move the app's current language to the top of the list
            IsoLanguage self = null;
            // Clears isSelect on each entry it passes, including the match, and stops at the
            // match, so entries after the app language keep whatever flag they had. When nothing
            // matches, every listed entry is cleared. For example, if the app language matches
            // "KO", the returned order is ko, zh-t, zh-s, en, fr, de, ja, pt, ru, es, th, etc.
            for(IsoLanguage it : list) {
                it.isSelect = false;
                if(ObjectUtil.equalsByWords(selfLanguage, it.getCode())) {
                    self = it;
                    break;
                }
            }
            // Removing and then inserting at index 0 moves the entry without duplicating it.
            // equals is not overridden in this class, so remove(Object) takes out this exact
            // instance.
            if(self != null) {
                list.remove(self);
                list.add(0, self);
            }
            return list;
        } else {
            return list;
        }
    }

    @NonNull
    @Override
    public String toString() {
        // Returns the JSON that GsonUtil produces for this instance, so the text reflects the
        // instance fields and changes whenever fields are added or renamed.
        return GsonUtil.objectToJsonString(this);
    }

    /**
     * Stores the value as given, and getCode() upper-cases it on read. Called on a table entry
     * from getIsoLanguage(), it changes that shared entry's code for every later lookup and list.
     */
    public void setCode(String code) {
        this.code = code;
    }
}

/*
 * Converts between upper-case English country names and two-letter country codes in both
 * directions, and supplies the list of names those conversions accept. getCountryCode and
 * getCountryName are hand-written switch tables that mirror each other, and getCountryList repeats
 * the same names in the same sequence, so a name picked from the list can be turned into a code
 * and back. Lookups are exact string matches with no trimming or case folding. A failed name
 * lookup yields an empty string, while a failed code lookup yields null. Every member is static,
 * and nothing is stored between calls.
 */
package com.dradelix.nike.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Static-only helper: each method builds its answer from string literals on every call. Nothing is
 * cached or read from the platform locale data, so results depend only on the argument and on the
 * literals written below.
 */
public class CountryCodeUtil {
    /**
     * Label string equal to the simple class name; it is a public compile-time constant, so any
     * code that reads it gets the inlined value.
     */
    public static final String TAG = "CountryCodeUtil";

    /**
     * Maps a country name to its two-letter code by exact match against the case labels below. The
     * argument must be spelled exactly as one of the entries returned by getCountryList, including
     * commas, apostrophes, parentheses and the mixed-case tails some entries carry. Any name not
     * found returns "", never null, so callers can concatenate or compare the result without a
     * null check. For example "UNITED KINGDOM" gives "GB", while "United Kingdom" or "UK" gives
     * "".
     */
    public static String getCountryCode(String countryName) {
        // Any input that ObjectUtil.checkNotNull does not accept returns "" here without reaching
        // the switch. A String switch given null throws NullPointerException, so this check is the
        // only thing in this method that stands between a null argument and that exception; keep
        // it ahead of the switch. An empty string ends up as "" whichever way it goes, since no
        // case label is empty.
        if (!ObjectUtil.checkNotNull(countryName)) {
            return "";
        }
        // Left unassigned on purpose: every case and the default assign it exactly once before the
        // single return, so the compiler's definite-assignment check confirms that no branch is
        // missing a value.
        String countryCode;
        // A String switch compares with String.equals after a hashCode lookup, so matching is
        // case-sensitive and whitespace-exact: " GERMANY" with a leading space or "Germany" in
        // title case both fall to the default and return "". Case labels must be unique
        // compile-time constants; adding a name that duplicates an existing label is a compile
        // error rather than a silent override.
        switch (countryName) {
            // Entries run A to Z by name in the same sequence as getCountryList, which makes it
            // easy to check the two side by side when adding or renaming a country; the order has
            // no effect on lookup speed or results.
            case "AALAND ISLANDS":
                countryCode = "AX";
                break;
            case "AFGHANISTAN":
                countryCode = "AF";
                break;
            case "ALBANIA":
                countryCode = "AL";
                break;
            case "ALGERIA":
                countryCode = "DZ";
                break;
            case "AMERICAN SAMOA":
                countryCode = "AS";
                break;
            case "ANDORRA":
                countryCode = "AD";
                break;
            case "ANGOLA":
                countryCode = "AO";
                break;
            case "ANGUILLA":
                countryCode = "AI";
                break;
            case "ANTARCTICA":
                countryCode = "AQ";
                break;
            case "ANTIGUA AND BARBUDA":
                countryCode = "AG";
                break;
            case "ARGENTINA":
                countryCode = "AR";
                break;
            case "ARMENIA":
                countryCode = "AM";
                break;
            case "ARUBA":
                countryCode = "AW";
                break;
            // "AUSTRALIA" and "AUSTRIA" share a prefix, but because matching is whole-string
            // equality, neither can catch the other; a truncated input such as "AUSTR" returns "".
            case "AUSTRALIA":
                countryCode = "AU";
                break;
            case "AUSTRIA":
                countryCode = "AT";
                break;
            case "AZERBAIJAN":
                countryCode = "AZ";
                break;
            case "BAHAMAS":
                countryCode = "BS";
                break;
            case "BAHRAIN":
                countryCode = "BH";
                break;
            case "BANGLADESH":
                countryCode = "BD";
                break;
            case "BARBADOS":
                countryCode = "BB";
                break;
            case "BELARUS":
                countryCode = "BY";
                break;
            case "BELGIUM":
                countryCode = "BE";
                break;
            case "BELIZE":
                countryCode = "BZ";
                break;
            case "BENIN":
                countryCode = "BJ";
                break;
            case "BERMUDA":
                countryCode = "BM";
                break;
            case "BHUTAN":
                countryCode = "BT";
                break;
            case "BOLIVIA":
                countryCode = "BO";
                break;
            // The name is spelled HERZEGOWINA in this table, in getCountryList and in
            // getCountryName; an input spelled HERZEGOVINA does not match and returns "". Changing
            // the spelling here alone would break the round trip through getCountryName("BA"),
            // which would still return the old text.
            case "BOSNIA AND HERZEGOWINA":
                countryCode = "BA";
                break;
            case "BOTSWANA":
                countryCode = "BW";
                break;
            case "BOUVET ISLAND":
                countryCode = "BV";
                break;
            case "BRAZIL":
                countryCode = "BR";
                break;
            case "BRITISH INDIAN OCEAN TERRITORY":
                countryCode = "IO";
                break;
            // Only the long form "BRUNEI DARUSSALAM" is accepted; "BRUNEI" alone falls through to
            // the default. Several entries below follow this pattern of a formal name, so callers
            // should pass values taken from getCountryList rather than free text.
            case "BRUNEI DARUSSALAM":
                countryCode = "BN";
                break;
            case "BULGARIA":
                countryCode = "BG";
                break;
            case "BURKINA FASO":
                countryCode = "BF";
                break;
            case "BURUNDI":
                countryCode = "BI";
                break;
            case "CAMBODIA":
                countryCode = "KH";
                break;
            case "CAMEROON":
                countryCode = "CM";
                break;
            case "CANADA":
                countryCode = "CA";
                break;
            case "CAPE VERDE":
                countryCode = "CV";
                break;
            case "CAYMAN ISLANDS":
                countryCode = "KY";
                break;
            case "CENTRAL AFRICAN REPUBLIC":
                countryCode = "CF";
                break;
            case "CHAD":
                countryCode = "TD";
                break;
            case "CHILE":
                countryCode = "CL";
                break;
            case "CHINA":
                countryCode = "CN";
                break;
            case "CHRISTMAS ISLAND":
                countryCode = "CX";
                break;
            // The parentheses are part of the label, so "COCOS ISLANDS" or "COCOS (KEELING)
            // ISLANDS " with a trailing space return "". Values typed by a user need to be matched
            // against the list first.
            case "COCOS (KEELING) ISLANDS":
                countryCode = "CC";
                break;
            case "COLOMBIA":
                countryCode = "CO";
                break;
            case "COMOROS":
                countryCode = "KM";
                break;
            // This label and the next end in mixed case ("Democratic Republic of (was Zaire)",
            // "Republic of"), so upper-casing user input before the lookup would make both miss.
            // The two Congo entries differ after the comma and map to different codes, CD and CG.
            case "CONGO, Democratic Republic of (was Zaire)":
                countryCode = "CD";
                break;
            case "CONGO, Republic of":
                countryCode = "CG";
                break;
            case "COOK ISLANDS":
                countryCode = "CK";
                break;
            case "COSTA RICA":
                countryCode = "CR";
                break;
            case "COTE D'IVOIRE":
                countryCode = "CI";
                break;
            // The bracketed note is part of the key: "CROATIA" on its own returns "", and only the
            // full string "CROATIA (local name: Hrvatska)" yields "HR".
            case "CROATIA (local name: Hrvatska)":
                countryCode = "HR";
                break;
            case "CUBA":
                countryCode = "CU";
                break;
            case "CYPRUS":
                countryCode = "CY";
                break;
            case "CZECH REPUBLIC":
                countryCode = "CZ";
                break;
            case "DENMARK":
                countryCode = "DK";
                break;
            case "DJIBOUTI":
                countryCode = "DJ";
                break;
            // "DOMINICA" and "DOMINICAN REPUBLIC" are separate keys with separate codes, DM and
            // DO; an exact match keeps the shorter name from swallowing the longer one, which a
            // prefix or contains test would not.
            case "DOMINICA":
                countryCode = "DM";
                break;
            case "DOMINICAN REPUBLIC":
                countryCode = "DO";
                break;
            case "ECUADOR":
                countryCode = "EC";
                break;
            case "EGYPT":
                countryCode = "EG";
                break;
            case "EL SALVADOR":
                countryCode = "SV";
                break;
            case "EQUATORIAL GUINEA":
                countryCode = "GQ";
                break;
            case "ERITREA":
                countryCode = "ER";
                break;
            case "ESTONIA":
                countryCode = "EE";
                break;
            case "ETHIOPIA":
                countryCode = "ET";
                break;
            // The parenthetical alternative name is part of the label, so neither "FALKLAND
            // ISLANDS" nor "MALVINAS" alone matches.
            case "FALKLAND ISLANDS (MALVINAS)":
                countryCode = "FK";
                break;
            case "FAROE ISLANDS":
                countryCode = "FO";
                break;
            case "FIJI":
                countryCode = "FJ";
                break;
            case "FINLAND":
                countryCode = "FI";
                break;
            case "FRANCE":
                countryCode = "FR";
                break;
            case "FRENCH GUIANA":
                countryCode = "GF";
                break;
            case "FRENCH POLYNESIA":
                countryCode = "PF";
                break;
            case "FRENCH SOUTHERN TERRITORIES":
                countryCode = "TF";
                break;
            case "GABON":
                countryCode = "GA";
                break;
            case "GAMBIA":
                countryCode = "GM";
                break;
            case "GEORGIA":
                countryCode = "GE";
                break;
            // A case where the code is not formed from the English name's letters: "GERMANY"
            // yields "DE". Callers cannot derive codes by taking the first two letters of a name,
            // which is why the whole table is spelled out.
            case "GERMANY":
                countryCode = "DE";
                break;
            case "GHANA":
                countryCode = "GH";
                break;
            case "GIBRALTAR":
                countryCode = "GI";
                break;
            case "GREECE":
                countryCode = "GR";
                break;
            case "GREENLAND":
                countryCode = "GL";
                break;
            case "GRENADA":
                countryCode = "GD";
                break;
            case "GUADELOUPE":
                countryCode = "GP";
                break;
            case "GUAM":
                countryCode = "GU";
                break;
            case "GUATEMALA":
                countryCode = "GT";
                break;
            // "GUINEA" must be matched whole; "EQUATORIAL GUINEA", "GUINEA-BISSAU" and "PAPUA NEW
            // GUINEA" are distinct keys yielding GQ, GW and PG, and a plain "GUINEA" input yields
            // GN only.
            case "GUINEA":
                countryCode = "GN";
                break;
            case "GUINEA-BISSAU":
                countryCode = "GW";
                break;
            case "GUYANA":
                countryCode = "GY";
                break;
            case "HAITI":
                countryCode = "HT";
                break;
            // "MC DONALD" is written with a space, so "HEARD AND MCDONALD ISLANDS" without it
            // returns "".
            case "HEARD AND MC DONALD ISLANDS":
                countryCode = "HM";
                break;
            case "HONDURAS":
                countryCode = "HN";
                break;
            case "HONG KONG":
                countryCode = "HK";
                break;
            case "HUNGARY":
                countryCode = "HU";
                break;
            case "ICELAND":
                countryCode = "IS";
                break;
            case "INDIA":
                countryCode = "IN";
                break;
            case "INDONESIA":
                countryCode = "ID";
                break;
            // The parenthetical is required: "IRAN" alone falls to the default and returns "".
            case "IRAN (ISLAMIC REPUBLIC OF)":
                countryCode = "IR";
                break;
            case "IRAQ":
                countryCode = "IQ";
                break;
            case "IRELAND":
                countryCode = "IE";
                break;
            case "ISRAEL":
                countryCode = "IL";
                break;
            case "ITALY":
                countryCode = "IT";
                break;
            case "JAMAICA":
                countryCode = "JM";
                break;
            case "JAPAN":
                countryCode = "JP";
                break;
            case "JORDAN":
                countryCode = "JO";
                break;
            case "KAZAKHSTAN":
                countryCode = "KZ";
                break;
            case "KENYA":
                countryCode = "KE";
                break;
            case "KIRIBATI":
                countryCode = "KI";
                break;
            // The two Korea keys differ only after the comma and both contain punctuation; the
            // apostrophe in "PEOPLE'S" is a plain ASCII quote, so text carrying a typographic
            // apostrophe will not match and returns "".
            case "KOREA, DEMOCRATIC PEOPLE'S REPUBLIC OF":
                countryCode = "KP";
                break;
            case "KOREA, REPUBLIC OF":
                countryCode = "KR";
                break;
            case "KUWAIT":
                countryCode = "KW";
                break;
            case "KYRGYZSTAN":
                countryCode = "KG";
                break;
            // Another formal name: "LAOS" returns "", only this full form yields "LA".
            case "LAO PEOPLE'S DEMOCRATIC REPUBLIC":
                countryCode = "LA";
                break;
            case "LATVIA":
                countryCode = "LV";
                break;
            case "LEBANON":
                countryCode = "LB";
                break;
            case "LESOTHO":
                countryCode = "LS";
                break;
            case "LIBERIA":
                countryCode = "LR";
                break;
            case "LIBYAN ARAB JAMAHIRIYA":
                countryCode = "LY";
                break;
            case "LIECHTENSTEIN":
                countryCode = "LI";
                break;
            case "LITHUANIA":
                countryCode = "LT";
                break;
            case "LUXEMBOURG":
                countryCode = "LU";
                break;
            case "MACAU":
                countryCode = "MO";
                break;
            // The whole phrase including the comma is the key; "MACEDONIA" or "NORTH MACEDONIA"
            // return "" because no such label exists.
            case "MACEDONIA, THE FORMER YUGOSLAV REPUBLIC OF":
                countryCode = "MK";
                break;
            case "MADAGASCAR":
                countryCode = "MG";
                break;
            case "MALAWI":
                countryCode = "MW";
                break;
            case "MALAYSIA":
                countryCode = "MY";
                break;
            case "MALDIVES":
                countryCode = "MV";
                break;
            case "MALI":
                countryCode = "ML";
                break;
            case "MALTA":
                countryCode = "MT";
                break;
            case "MARSHALL ISLANDS":
                countryCode = "MH";
                break;
            case "MARTINIQUE":
                countryCode = "MQ";
                break;
            case "MAURITANIA":
                countryCode = "MR";
                break;
            case "MAURITIUS":
                countryCode = "MU";
                break;
            case "MAYOTTE":
                countryCode = "YT";
                break;
            case "MEXICO":
                countryCode = "MX";
                break;
            // Names in "COUNTRY, QUALIFIER" form, such as this one and "MOLDOVA, REPUBLIC OF"
            // below, are the only accepted spellings; "MICRONESIA" or "MOLDOVA" alone fall through
            // to the default.
            case "MICRONESIA, FEDERATED STATES OF":
                countryCode = "FM";
                break;
            case "MOLDOVA, REPUBLIC OF":
                countryCode = "MD";
                break;
            case "MONACO":
                countryCode = "MC";
                break;
            case "MONGOLIA":
                countryCode = "MN";
                break;
            case "MONTSERRAT":
                countryCode = "MS";
                break;
            case "MOROCCO":
                countryCode = "MA";
                break;
            case "MOZAMBIQUE":
                countryCode = "MZ";
                break;
            case "MYANMAR":
                countryCode = "MM";
                break;
            case "NAMIBIA":
                countryCode = "NA";
                break;
            case "NAURU":
                countryCode = "NR";
                break;
            case "NEPAL":
                countryCode = "NP";
                break;
            // "NETHERLANDS" and "NETHERLANDS ANTILLES" are separate exact keys yielding NL and AN;
            // an input with a trailing space after NETHERLANDS matches neither.
            case "NETHERLANDS":
                countryCode = "NL";
                break;
            case "NETHERLANDS ANTILLES":
                countryCode = "AN";
                break;
            case "NEW CALEDONIA":
                countryCode = "NC";
                break;
            case "NEW ZEALAND":
                countryCode = "NZ";
                break;
            case "NICARAGUA":
                countryCode = "NI";
                break;
            // "NIGER" and "NIGERIA" are distinct keys (NE and NG); exact matching prevents the
            // shorter one from catching the longer.
            case "NIGER":
                countryCode = "NE";
                break;
            case "NIGERIA":
                countryCode = "NG";
                break;
            case "NIUE":
                countryCode = "NU";
                break;
            case "NORFOLK ISLAND":
                countryCode = "NF";
                break;
            case "NORTHERN MARIANA ISLANDS":
                countryCode = "MP";
                break;
            case "NORWAY":
                countryCode = "NO";
                break;
            case "OMAN":
                countryCode = "OM";
                break;
            case "PAKISTAN":
                countryCode = "PK";
                break;
            case "PALAU":
                countryCode = "PW";
                break;
            // The label mixes cases ("Occupied"), so any normalisation of input to upper case
            // before calling here would cause a miss and return "".
            case "PALESTINIAN TERRITORY, Occupied":
                countryCode = "PS";
                break;
            case "PANAMA":
                countryCode = "PA";
                break;
            case "PAPUA NEW GUINEA":
                countryCode = "PG";
                break;
            case "PARAGUAY":
                countryCode = "PY";
                break;
            case "PERU":
                countryCode = "PE";
                break;
            case "PHILIPPINES":
                countryCode = "PH";
                break;
            case "PITCAIRN":
                countryCode = "PN";
                break;
            case "POLAND":
                countryCode = "PL";
                break;
            case "PORTUGAL":
                countryCode = "PT";
                break;
            case "PUERTO RICO":
                countryCode = "PR";
                break;
            case "QATAR":
                countryCode = "QA";
                break;
            case "REUNION":
                countryCode = "RE";
                break;
            case "ROMANIA":
                countryCode = "RO";
                break;
            // Only the formal "RUSSIAN FEDERATION" is a key; "RUSSIA" returns "".
            case "RUSSIAN FEDERATION":
                countryCode = "RU";
                break;
            case "RWANDA":
                countryCode = "RW";
                break;
            case "SAINT HELENA":
                countryCode = "SH";
                break;
            case "SAINT KITTS AND NEVIS":
                countryCode = "KN";
                break;
            case "SAINT LUCIA":
                countryCode = "LC";
                break;
            case "SAINT PIERRE AND MIQUELON":
                countryCode = "PM";
                break;
            case "SAINT VINCENT AND THE GRENADINES":
                countryCode = "VC";
                break;
            case "SAMOA":
                countryCode = "WS";
                break;
            case "SAN MARINO":
                countryCode = "SM";
                break;
            case "SAO TOME AND PRINCIPE":
                countryCode = "ST";
                break;
            case "SAUDI ARABIA":
                countryCode = "SA";
                break;
            case "SENEGAL":
                countryCode = "SN";
                break;
            // This key yields "CS". getCountryName maps "CS" back to the same name, so a value
            // taken from getCountryList still round-trips even though "SERBIA" or "MONTENEGRO" on
            // their own are not keys and return "".
            case "SERBIA AND MONTENEGRO":
                countryCode = "CS";
                break;
            case "SEYCHELLES":
                countryCode = "SC";
                break;
            case "SIERRA LEONE":
                countryCode = "SL";
                break;
            case "SINGAPORE":
                countryCode = "SG";
                break;
            case "SLOVAKIA":
                countryCode = "SK";
                break;
            case "SLOVENIA":
                countryCode = "SI";
                break;
            case "SOLOMON ISLANDS":
                countryCode = "SB";
                break;
            case "SOMALIA":
                countryCode = "SO";
                break;
            case "SOUTH AFRICA":
                countryCode = "ZA";
                break;
            case "SOUTH GEORGIA AND THE SOUTH SANDWICH ISLANDS":
                countryCode = "GS";
                break;
            // Another code not taken from the English name: "SPAIN" yields "ES".
            case "SPAIN":
                countryCode = "ES";
                break;
            case "SRI LANKA":
                countryCode = "LK";
                break;
            case "SUDAN":
                countryCode = "SD";
                break;
            case "SURINAME":
                countryCode = "SR";
                break;
            case "SVALBARD AND JAN MAYEN ISLANDS":
                countryCode = "SJ";
                break;
            case "SWAZILAND":
                countryCode = "SZ";
                break;
            case "SWEDEN":
                countryCode = "SE";
                break;
            // "SWITZERLAND" yields "CH", again not derived from the English spelling.
            case "SWITZERLAND":
                countryCode = "CH";
                break;
            case "SYRIAN ARAB REPUBLIC":
                countryCode = "SY";
                break;
            case "TAIWAN":
                countryCode = "TW";
                break;
            case "TAJIKISTAN":
                countryCode = "TJ";
                break;
            // The qualifier after the comma is required; "TANZANIA" alone returns "".
            case "TANZANIA, UNITED REPUBLIC OF":
                countryCode = "TZ";
                break;
            case "THAILAND":
                countryCode = "TH";
                break;
            case "TIMOR-LESTE":
                countryCode = "TL";
                break;
            case "TOGO":
                countryCode = "TG";
                break;
            case "TOKELAU":
                countryCode = "TK";
                break;
            case "TONGA":
                countryCode = "TO";
                break;
            case "TRINIDAD AND TOBAGO":
                countryCode = "TT";
                break;
            case "TUNISIA":
                countryCode = "TN";
                break;
            case "TURKEY":
                countryCode = "TR";
                break;
            case "TURKMENISTAN":
                countryCode = "TM";
                break;
            case "TURKS AND CAICOS ISLANDS":
                countryCode = "TC";
                break;
            case "TUVALU":
                countryCode = "TV";
                break;
            case "UGANDA":
                countryCode = "UG";
                break;
            case "UKRAINE":
                countryCode = "UA";
                break;
            case "UNITED ARAB EMIRATES":
                countryCode = "AE";
                break;
            // Worked example: "UNITED KINGDOM" yields "GB", and getCountryName("GB") gives "UNITED
            // KINGDOM" back; "UK" or "GREAT BRITAIN" are not keys and return "".
            case "UNITED KINGDOM":
                countryCode = "GB";
                break;
            // "UNITED STATES" and "UNITED STATES MINOR OUTLYING ISLANDS" are separate keys (US and
            // UM); inputs such as "USA" or "UNITED STATES OF AMERICA" return "".
            case "UNITED STATES":
                countryCode = "US";
                break;
            case "UNITED STATES MINOR OUTLYING ISLANDS":
                countryCode = "UM";
                break;
            case "URUGUAY":
                countryCode = "UY";
                break;
            case "UZBEKISTAN":
                countryCode = "UZ";
                break;
            case "VANUATU":
                countryCode = "VU";
                break;
            case "VATICAN CITY STATE (HOLY SEE)":
                countryCode = "VA";
                break;
            case "VENEZUELA":
                countryCode = "VE";
                break;
            // The key is written as two words, "VIET NAM"; the one-word form "VIETNAM" does not
            // match and returns "".
            case "VIET NAM":
                countryCode = "VN";
                break;
            // The two Virgin Islands keys differ only in their parenthetical, which must be given
            // exactly, including the full stops in "(U.S.)".
            case "VIRGIN ISLANDS (BRITISH)":
                countryCode = "VG";
                break;
            case "VIRGIN ISLANDS (U.S.)":
                countryCode = "VI";
                break;
            case "WALLIS AND FUTUNA ISLANDS":
                countryCode = "WF";
                break;
            case "WESTERN SAHARA":
                countryCode = "EH";
                break;
            case "YEMEN":
                countryCode = "YE";
                break;
            case "ZAMBIA":
                countryCode = "ZM";
                break;
            case "ZIMBABWE":
                countryCode = "ZW";
                break;
            // Reached by any non-empty string that is not one of the labels above, and by "" when
            // the guard lets it through. The empty string is this method's not-found value, unlike
            // getCountryName, which uses null.
            default:
                countryCode = "";
        }
        // Single exit for all matched and unmatched names; the guard above is the only earlier
        // return.
        return countryCode;
    }

    /**
     * Returns the names that getCountryCode accepts, in the same A-to-Z sequence as its case
     * labels, for example to fill a picker whose selection is then passed straight to
     * getCountryCode. A fresh ArrayList is built on every call, so a caller may sort, filter or
     * add to its copy without affecting the next call; the cost is rebuilding the whole list each
     * time, so callers that need it often can hold on to one result.
     */
    public static List<String> getCountryList() {
        // Created empty with the default capacity; the list grows as the adds below run, and every
        // string added is a literal, so no element is null.
        List<String> list = new ArrayList<>();
        // Each string here must match a getCountryCode case label character for character; a typo
        // in either place leaves that entry in the list but makes its lookup return "".
        list.add("AALAND ISLANDS");
        list.add("AFGHANISTAN");
        list.add("ALBANIA");
        list.add("ALGERIA");
        list.add("AMERICAN SAMOA");
        list.add("ANDORRA");
        list.add("ANGOLA");
        list.add("ANGUILLA");
        list.add("ANTARCTICA");
        list.add("ANTIGUA AND BARBUDA");
        list.add("ARGENTINA");
        list.add("ARMENIA");
        list.add("ARUBA");
        list.add("AUSTRALIA");
        list.add("AUSTRIA");
        list.add("AZERBAIJAN");
        list.add("BAHAMAS");
        list.add("BAHRAIN");
        list.add("BANGLADESH");
        list.add("BARBADOS");
        list.add("BELARUS");
        list.add("BELGIUM");
        list.add("BELIZE");
        list.add("BENIN");
        list.add("BERMUDA");
        list.add("BHUTAN");
        list.add("BOLIVIA");
        list.add("BOSNIA AND HERZEGOWINA");
        list.add("BOTSWANA");
        list.add("BOUVET ISLAND");
        list.add("BRAZIL");
        list.add("BRITISH INDIAN OCEAN TERRITORY");
        list.add("BRUNEI DARUSSALAM");
        list.add("BULGARIA");
        list.add("BURKINA FASO");
        list.add("BURUNDI");
        list.add("CAMBODIA");
        list.add("CAMEROON");
        list.add("CANADA");
        list.add("CAPE VERDE");
        list.add("CAYMAN ISLANDS");
        list.add("CENTRAL AFRICAN REPUBLIC");
        list.add("CHAD");
        list.add("CHILE");
        list.add("CHINA");
        list.add("CHRISTMAS ISLAND");
        list.add("COCOS (KEELING) ISLANDS");
        list.add("COLOMBIA");
        list.add("COMOROS");
        // Mixed-case entries such as this one are returned as written; a display layer that
        // upper-cases them must still pass the original string to getCountryCode, or the lookup
        // misses.
        list.add("CONGO, Democratic Republic of (was Zaire)");
        list.add("CONGO, Republic of");
        list.add("COOK ISLANDS");
        list.add("COSTA RICA");
        list.add("COTE D'IVOIRE");
        list.add("CROATIA (local name: Hrvatska)");
        list.add("CUBA");
        list.add("CYPRUS");
        list.add("CZECH REPUBLIC");
        list.add("DENMARK");
        list.add("DJIBOUTI");
        list.add("DOMINICA");
        list.add("DOMINICAN REPUBLIC");
        list.add("ECUADOR");
        list.add("EGYPT");
        list.add("EL SALVADOR");
        list.add("EQUATORIAL GUINEA");
        list.add("ERITREA");
        list.add("ESTONIA");
        list.add("ETHIOPIA");
        list.add("FALKLAND ISLANDS (MALVINAS)");
        list.add("FAROE ISLANDS");
        list.add("FIJI");
        list.add("FINLAND");
        list.add("FRANCE");
        list.add("FRENCH GUIANA");
        list.add("FRENCH POLYNESIA");
        list.add("FRENCH SOUTHERN TERRITORIES");
        list.add("GABON");
        list.add("GAMBIA");
        list.add("GEORGIA");
        list.add("GERMANY");
        list.add("GHANA");
        list.add("GIBRALTAR");
        list.add("GREECE");
        list.add("GREENLAND");
        list.add("GRENADA");
        list.add("GUADELOUPE");
        list.add("GUAM");
        list.add("GUATEMALA");
        list.add("GUINEA");
        // Names that extend another name, such as "GUINEA-BISSAU" after "GUINEA", come right after
        // it, following the ordering of the switch in getCountryCode.
        list.add("GUINEA-BISSAU");
        list.add("GUYANA");
        list.add("HAITI");
        list.add("HEARD AND MC DONALD ISLANDS");
        list.add("HONDURAS");
        list.add("HONG KONG");
        list.add("HUNGARY");
        list.add("ICELAND");
        list.add("INDIA");
        list.add("INDONESIA");
        list.add("IRAN (ISLAMIC REPUBLIC OF)");
        list.add("IRAQ");
        list.add("IRELAND");
        list.add("ISRAEL");
        list.add("ITALY");
        list.add("JAMAICA");
        list.add("JAPAN");
        list.add("JORDAN");
        list.add("KAZAKHSTAN");
        list.add("KENYA");
        list.add("KIRIBATI");
        list.add("KOREA, DEMOCRATIC PEOPLE'S REPUBLIC OF");
        list.add("KOREA, REPUBLIC OF");
        list.add("KUWAIT");
        list.add("KYRGYZSTAN");
        list.add("LAO PEOPLE'S DEMOCRATIC REPUBLIC");
        list.add("LATVIA");
        list.add("LEBANON");
        list.add("LESOTHO");
        list.add("LIBERIA");
        list.add("LIBYAN ARAB JAMAHIRIYA");
        list.add("LIECHTENSTEIN");
        list.add("LITHUANIA");
        list.add("LUXEMBOURG");
        list.add("MACAU");
        list.add("MACEDONIA, THE FORMER YUGOSLAV REPUBLIC OF");
        list.add("MADAGASCAR");
        list.add("MALAWI");
        list.add("MALAYSIA");
        list.add("MALDIVES");
        list.add("MALI");
        list.add("MALTA");
        list.add("MARSHALL ISLANDS");
        list.add("MARTINIQUE");
        list.add("MAURITANIA");
        list.add("MAURITIUS");
        list.add("MAYOTTE");
        list.add("MEXICO");
        list.add("MICRONESIA, FEDERATED STATES OF");
        list.add("MOLDOVA, REPUBLIC OF");
        list.add("MONACO");
        list.add("MONGOLIA");
        list.add("MONTSERRAT");
        list.add("MOROCCO");
        list.add("MOZAMBIQUE");
        list.add("MYANMAR");
        list.add("NAMIBIA");
        list.add("NAURU");
        list.add("NEPAL");
        list.add("NETHERLANDS");
        // "NETHERLANDS ANTILLES" follows "NETHERLANDS", consistent with a shorter name being
        // placed before a longer name that starts with it.
        list.add("NETHERLANDS ANTILLES");
        list.add("NEW CALEDONIA");
        list.add("NEW ZEALAND");
        list.add("NICARAGUA");
        list.add("NIGER");
        list.add("NIGERIA");
        list.add("NIUE");
        list.add("NORFOLK ISLAND");
        list.add("NORTHERN MARIANA ISLANDS");
        list.add("NORWAY");
        list.add("OMAN");
        list.add("PAKISTAN");
        list.add("PALAU");
        list.add("PALESTINIAN TERRITORY, Occupied");
        list.add("PANAMA");
        list.add("PAPUA NEW GUINEA");
        list.add("PARAGUAY");
        list.add("PERU");
        list.add("PHILIPPINES");
        list.add("PITCAIRN");
        list.add("POLAND");
        list.add("PORTUGAL");
        list.add("PUERTO RICO");
        list.add("QATAR");
        list.add("REUNION");
        list.add("ROMANIA");
        list.add("RUSSIAN FEDERATION");
        list.add("RWANDA");
        list.add("SAINT HELENA");
        list.add("SAINT KITTS AND NEVIS");
        list.add("SAINT LUCIA");
        list.add("SAINT PIERRE AND MIQUELON");
        list.add("SAINT VINCENT AND THE GRENADINES");
        list.add("SAMOA");
        list.add("SAN MARINO");
        list.add("SAO TOME AND PRINCIPE");
        list.add("SAUDI ARABIA");
        list.add("SENEGAL");
        // Listed so that it can be selected; its lookup gives "CS", and getCountryName("CS") gives
        // this same string back.
        list.add("SERBIA AND MONTENEGRO");
        list.add("SEYCHELLES");
        list.add("SIERRA LEONE");
        list.add("SINGAPORE");
        list.add("SLOVAKIA");
        list.add("SLOVENIA");
        list.add("SOLOMON ISLANDS");
        list.add("SOMALIA");
        list.add("SOUTH AFRICA");
        list.add("SOUTH GEORGIA AND THE SOUTH SANDWICH ISLANDS");
        list.add("SPAIN");
        list.add("SRI LANKA");
        list.add("SUDAN");
        list.add("SURINAME");
        list.add("SVALBARD AND JAN MAYEN ISLANDS");
        list.add("SWAZILAND");
        list.add("SWEDEN");
        list.add("SWITZERLAND");
        list.add("SYRIAN ARAB REPUBLIC");
        list.add("TAIWAN");
        list.add("TAJIKISTAN");
        list.add("TANZANIA, UNITED REPUBLIC OF");
        list.add("THAILAND");
        list.add("TIMOR-LESTE");
        list.add("TOGO");
        list.add("TOKELAU");
        list.add("TONGA");
        list.add("TRINIDAD AND TOBAGO");
        list.add("TUNISIA");
        list.add("TURKEY");
        list.add("TURKMENISTAN");
        list.add("TURKS AND CAICOS ISLANDS");
        list.add("TUVALU");
        list.add("UGANDA");
        list.add("UKRAINE");
        list.add("UNITED ARAB EMIRATES");
        list.add("UNITED KINGDOM");
        list.add("UNITED STATES");
        // Placed after "UNITED STATES", keeping the same shorter-before-longer ordering used
        // throughout the list.
        list.add("UNITED STATES MINOR OUTLYING ISLANDS");
        list.add("URUGUAY");
        list.add("UZBEKISTAN");
        list.add("VANUATU");
        list.add("VATICAN CITY STATE (HOLY SEE)");
        list.add("VENEZUELA");
        list.add("VIET NAM");
        list.add("VIRGIN ISLANDS (BRITISH)");
        list.add("VIRGIN ISLANDS (U.S.)");
        list.add("WALLIS AND FUTUNA ISLANDS");
        list.add("WESTERN SAHARA");
        list.add("YEMEN");
        list.add("ZAMBIA");
        // Last entry; any new country added to the switches should also be added to this list in
        // its alphabetical place so that it can be offered and selected.
        list.add("ZIMBABWE");
        // Returned as a mutable ArrayList that the caller owns; no reference to it is kept here.
        return list;
    }

    /**
     * Reverse of getCountryCode: maps a two-letter code to the name string used as a key there, so
     * the result can be fed straight back into getCountryCode. Matching is exact and
     * case-sensitive; "de" or " DE" are not labels and return null. Unlike getCountryCode, a miss
     * returns null, so callers must check for null before using the result.
     */
    public static String getCountryName(String countryCode) {
        // Anything ObjectUtil.checkNotNull does not accept returns null without reaching the
        // switch, which would throw NullPointerException on a null string. An empty code gives
        // null either way, since no case label is empty.
        if (!ObjectUtil.checkNotNull(countryCode)) {
            return null;
        }
        // Assigned on every path including the default, so the compiler can confirm the single
        // return below always has a value, even if that value is null.
        String name;
        // The case labels are two-letter upper-case codes, ordered by the country name they
        // produce rather than by code; to find an entry, search by name order, for example "DZ"
        // sits after "AL" because ALGERIA follows ALBANIA.
        switch (countryCode) {
            // The first label; the names assigned here have to stay identical to the
            // getCountryCode labels, since any difference breaks
            // getCountryCode(getCountryName(code)) for that country.
            case "AX":
                name = "AALAND ISLANDS";
                break;
            case "AF":
                name = "AFGHANISTAN";
                break;
            case "AL":
                name = "ALBANIA";
                break;
            // An example of name ordering: "DZ" yields "ALGERIA" and so sits among the A names,
            // not among the D codes.
            case "DZ":
                name = "ALGERIA";
                break;
            case "AS":
                name = "AMERICAN SAMOA";
                break;
            case "AD":
                name = "ANDORRA";
                break;
            case "AO":
                name = "ANGOLA";
                break;
            case "AI":
                name = "ANGUILLA";
                break;
            case "AQ":
                name = "ANTARCTICA";
                break;
            case "AG":
                name = "ANTIGUA AND BARBUDA";
                break;
            case "AR":
                name = "ARGENTINA";
                break;
            case "AM":
                name = "ARMENIA";
                break;
            case "AW":
                name = "ARUBA";
                break;
            case "AU":
                name = "AUSTRALIA";
                break;
            case "AT":
                name = "AUSTRIA";
                break;
            case "AZ":
                name = "AZERBAIJAN";
                break;
            case "BS":
                name = "BAHAMAS";
                break;
            case "BH":
                name = "BAHRAIN";
                break;
            case "BD":
                name = "BANGLADESH";
                break;
            case "BB":
                name = "BARBADOS";
                break;
            case "BY":
                name = "BELARUS";
                break;
            case "BE":
                name = "BELGIUM";
                break;
            case "BZ":
                name = "BELIZE";
                break;
            case "BJ":
                name = "BENIN";
                break;
            case "BM":
                name = "BERMUDA";
                break;
            case "BT":
                name = "BHUTAN";
                break;
            case "BO":
                name = "BOLIVIA";
                break;
            case "BA":
                name = "BOSNIA AND HERZEGOWINA";
                break;
            case "BW":
                name = "BOTSWANA";
                break;
            case "BV":
                name = "BOUVET ISLAND";
                break;
            case "BR":
                name = "BRAZIL";
                break;
            case "IO":
                name = "BRITISH INDIAN OCEAN TERRITORY";
                break;
            case "BN":
                name = "BRUNEI DARUSSALAM";
                break;
            case "BG":
                name = "BULGARIA";
                break;
            case "BF":
                name = "BURKINA FASO";
                break;
            case "BI":
                name = "BURUNDI";
                break;
            case "KH":
                name = "CAMBODIA";
                break;
            case "CM":
                name = "CAMEROON";
                break;
            case "CA":
                name = "CANADA";
                break;
            case "CV":
                name = "CAPE VERDE";
                break;
            case "KY":
                name = "CAYMAN ISLANDS";
                break;
            case "CF":
                name = "CENTRAL AFRICAN REPUBLIC";
                break;
            case "TD":
                name = "CHAD";
                break;
            case "CL":
                name = "CHILE";
                break;
            case "CN":
                name = "CHINA";
                break;
            case "CX":
                name = "CHRISTMAS ISLAND";
                break;
            case "CC":
                name = "COCOS (KEELING) ISLANDS";
                break;
            case "CO":
                name = "COLOMBIA";
                break;
            case "KM":
                name = "COMOROS";
                break;
            case "CD":
                // The returned string includes the mixed-case text exactly as written, so it
                // equals the getCountryCode label and converts back to "CD".
                name = "CONGO, Democratic Republic of (was Zaire)";
                break;
            case "CG":
                name = "CONGO, Republic of";
                break;
            case "CK":
                name = "COOK ISLANDS";
                break;
            case "CR":
                name = "COSTA RICA";
                break;
            case "CI":
                name = "COTE D'IVOIRE";
                break;
            case "HR":
                name = "CROATIA (local name: Hrvatska)";
                break;
            case "CU":
                name = "CUBA";
                break;
            case "CY":
                name = "CYPRUS";
                break;
            case "CZ":
                name = "CZECH REPUBLIC";
                break;
            case "DK":
                name = "DENMARK";
                break;
            case "DJ":
                name = "DJIBOUTI";
                break;
            case "DM":
                name = "DOMINICA";
                break;
            case "DO":
                name = "DOMINICAN REPUBLIC";
                break;
            case "EC":
                name = "ECUADOR";
                break;
            case "EG":
                name = "EGYPT";
                break;
            case "SV":
                name = "EL SALVADOR";
                break;
            case "GQ":
                name = "EQUATORIAL GUINEA";
                break;
            case "ER":
                name = "ERITREA";
                break;
            case "EE":
                name = "ESTONIA";
                break;
            case "ET":
                name = "ETHIOPIA";
                break;
            case "FK":
                name = "FALKLAND ISLANDS (MALVINAS)";
                break;
            case "FO":
                name = "FAROE ISLANDS";
                break;
            case "FJ":
                name = "FIJI";
                break;
            case "FI":
                name = "FINLAND";
                break;
            case "FR":
                name = "FRANCE";
                break;
            case "GF":
                name = "FRENCH GUIANA";
                break;
            case "PF":
                name = "FRENCH POLYNESIA";
                break;
            case "TF":
                name = "FRENCH SOUTHERN TERRITORIES";
                break;
            case "GA":
                name = "GABON";
                break;
            case "GM":
                name = "GAMBIA";
                break;
            case "GE":
                name = "GEORGIA";
                break;
            // Worked example: "DE" yields "GERMANY", and getCountryCode("GERMANY") gives "DE"
            // again, closing the round trip.
            case "DE":
                name = "GERMANY";
                break;
            case "GH":
                name = "GHANA";
                break;
            case "GI":
                name = "GIBRALTAR";
                break;
            case "GR":
                name = "GREECE";
                break;
            case "GL":
                name = "GREENLAND";
                break;
            case "GD":
                name = "GRENADA";
                break;
            case "GP":
                name = "GUADELOUPE";
                break;
            case "GU":
                name = "GUAM";
                break;
            case "GT":
                name = "GUATEMALA";
                break;
            case "GN":
                name = "GUINEA";
                break;
            case "GW":
                name = "GUINEA-BISSAU";
                break;
            case "GY":
                name = "GUYANA";
                break;
            case "HT":
                name = "HAITI";
                break;
            case "HM":
                name = "HEARD AND MC DONALD ISLANDS";
                break;
            case "HN":
                name = "HONDURAS";
                break;
            case "HK":
                name = "HONG KONG";
                break;
            case "HU":
                name = "HUNGARY";
                break;
            case "IS":
                name = "ICELAND";
                break;
            case "IN":
                name = "INDIA";
                break;
            case "ID":
                name = "INDONESIA";
                break;
            case "IR":
                name = "IRAN (ISLAMIC REPUBLIC OF)";
                break;
            case "IQ":
                name = "IRAQ";
                break;
            case "IE":
                name = "IRELAND";
                break;
            case "IL":
                name = "ISRAEL";
                break;
            case "IT":
                name = "ITALY";
                break;
            case "JM":
                name = "JAMAICA";
                break;
            case "JP":
                name = "JAPAN";
                break;
            case "JO":
                name = "JORDAN";
                break;
            case "KZ":
                name = "KAZAKHSTAN";
                break;
            case "KE":
                name = "KENYA";
                break;
            case "KI":
                name = "KIRIBATI";
                break;
            case "KP":
                name = "KOREA, DEMOCRATIC PEOPLE'S REPUBLIC OF";
                break;
            case "KR":
                name = "KOREA, REPUBLIC OF";
                break;
            case "KW":
                name = "KUWAIT";
                break;
            case "KG":
                name = "KYRGYZSTAN";
                break;
            case "LA":
                name = "LAO PEOPLE'S DEMOCRATIC REPUBLIC";
                break;
            case "LV":
                name = "LATVIA";
                break;
            case "LB":
                name = "LEBANON";
                break;
            case "LS":
                name = "LESOTHO";
                break;
            case "LR":
                name = "LIBERIA";
                break;
            case "LY":
                name = "LIBYAN ARAB JAMAHIRIYA";
                break;
            case "LI":
                name = "LIECHTENSTEIN";
                break;
            case "LT":
                name = "LITHUANIA";
                break;
            case "LU":
                name = "LUXEMBOURG";
                break;
            case "MO":
                name = "MACAU";
                break;
            case "MK":
                name = "MACEDONIA, THE FORMER YUGOSLAV REPUBLIC OF";
                break;
            case "MG":
                name = "MADAGASCAR";
                break;
            case "MW":
                name = "MALAWI";
                break;
            case "MY":
                name = "MALAYSIA";
                break;
            case "MV":
                name = "MALDIVES";
                break;
            case "ML":
                name = "MALI";
                break;
            case "MT":
                name = "MALTA";
                break;
            case "MH":
                name = "MARSHALL ISLANDS";
                break;
            case "MQ":
                name = "MARTINIQUE";
                break;
            case "MR":
                name = "MAURITANIA";
                break;
            case "MU":
                name = "MAURITIUS";
                break;
            case "YT":
                name = "MAYOTTE";
                break;
            case "MX":
                name = "MEXICO";
                break;
            case "FM":
                name = "MICRONESIA, FEDERATED STATES OF";
                break;
            case "MD":
                name = "MOLDOVA, REPUBLIC OF";
                break;
            case "MC":
                name = "MONACO";
                break;
            case "MN":
                name = "MONGOLIA";
                break;
            case "MS":
                name = "MONTSERRAT";
                break;
            case "MA":
                name = "MOROCCO";
                break;
            case "MZ":
                name = "MOZAMBIQUE";
                break;
            case "MM":
                name = "MYANMAR";
                break;
            case "NA":
                name = "NAMIBIA";
                break;
            case "NR":
                name = "NAURU";
                break;
            case "NP":
                name = "NEPAL";
                break;
            case "NL":
                name = "NETHERLANDS";
                break;
            // Reverse entry for "NETHERLANDS ANTILLES", so that a code obtained from
            // getCountryCode for that name maps back to the same name.
            case "AN":
                name = "NETHERLANDS ANTILLES";
                break;
            case "NC":
                name = "NEW CALEDONIA";
                break;
            case "NZ":
                name = "NEW ZEALAND";
                break;
            case "NI":
                name = "NICARAGUA";
                break;
            case "NE":
                name = "NIGER";
                break;
            case "NG":
                name = "NIGERIA";
                break;
            case "NU":
                name = "NIUE";
                break;
            case "NF":
                name = "NORFOLK ISLAND";
                break;
            case "MP":
                name = "NORTHERN MARIANA ISLANDS";
                break;
            case "NO":
                name = "NORWAY";
                break;
            case "OM":
                name = "OMAN";
                break;
            case "PK":
                name = "PAKISTAN";
                break;
            case "PW":
                name = "PALAU";
                break;
            case "PS":
                name = "PALESTINIAN TERRITORY, Occupied";
                break;
            case "PA":
                name = "PANAMA";
                break;
            case "PG":
                name = "PAPUA NEW GUINEA";
                break;
            case "PY":
                name = "PARAGUAY";
                break;
            case "PE":
                name = "PERU";
                break;
            case "PH":
                name = "PHILIPPINES";
                break;
            case "PN":
                name = "PITCAIRN";
                break;
            case "PL":
                name = "POLAND";
                break;
            case "PT":
                name = "PORTUGAL";
                break;
            case "PR":
                name = "PUERTO RICO";
                break;
            case "QA":
                name = "QATAR";
                break;
            case "RE":
                name = "REUNION";
                break;
            case "RO":
                name = "ROMANIA";
                break;
            case "RU":
                name = "RUSSIAN FEDERATION";
                break;
            case "RW":
                name = "RWANDA";
                break;
            case "SH":
                name = "SAINT HELENA";
                break;
            case "KN":
                name = "SAINT KITTS AND NEVIS";
                break;
            case "LC":
                name = "SAINT LUCIA";
                break;
            case "PM":
                name = "SAINT PIERRE AND MIQUELON";
                break;
            case "VC":
                name = "SAINT VINCENT AND THE GRENADINES";
                break;
            case "WS":
                name = "SAMOA";
                break;
            case "SM":
                name = "SAN MARINO";
                break;
            case "ST":
                name = "SAO TOME AND PRINCIPE";
                break;
            case "SA":
                name = "SAUDI ARABIA";
                break;
            case "SN":
                name = "SENEGAL";
                break;
            // Reverse entry for "SERBIA AND MONTENEGRO", matching the "CS" value that
            // getCountryCode produces for it.
            case "CS":
                name = "SERBIA AND MONTENEGRO";
                break;
            case "SC":
                name = "SEYCHELLES";
                break;
            case "SL":
                name = "SIERRA LEONE";
                break;
            case "SG":
                name = "SINGAPORE";
                break;
            case "SK":
                name = "SLOVAKIA";
                break;
            case "SI":
                name = "SLOVENIA";
                break;
            case "SB":
                name = "SOLOMON ISLANDS";
                break;
            case "SO":
                name = "SOMALIA";
                break;
            case "ZA":
                name = "SOUTH AFRICA";
                break;
            case "GS":
                name = "SOUTH GEORGIA AND THE SOUTH SANDWICH ISLANDS";
                break;
            case "ES":
                name = "SPAIN";
                break;
            case "LK":
                name = "SRI LANKA";
                break;
            case "SD":
                name = "SUDAN";
                break;
            case "SR":
                name = "SURINAME";
                break;
            case "SJ":
                name = "SVALBARD AND JAN MAYEN ISLANDS";
                break;
            case "SZ":
                name = "SWAZILAND";
                break;
            case "SE":
                name = "SWEDEN";
                break;
            // "CH" yields "SWITZERLAND"; because codes are compared whole, "C" or "CHE" return
            // null rather than a partial match.
            case "CH":
                name = "SWITZERLAND";
                break;
            case "SY":
                name = "SYRIAN ARAB REPUBLIC";
                break;
            case "TW":
                name = "TAIWAN";
                break;
            case "TJ":
                name = "TAJIKISTAN";
                break;
            case "TZ":
                name = "TANZANIA, UNITED REPUBLIC OF";
                break;
            case "TH":
                name = "THAILAND";
                break;
            case "TL":
                name = "TIMOR-LESTE";
                break;
            case "TG":
                name = "TOGO";
                break;
            case "TK":
                name = "TOKELAU";
                break;
            case "TO":
                name = "TONGA";
                break;
            case "TT":
                name = "TRINIDAD AND TOBAGO";
                break;
            case "TN":
                name = "TUNISIA";
                break;
            case "TR":
                name = "TURKEY";
                break;
            case "TM":
                name = "TURKMENISTAN";
                break;
            case "TC":
                name = "TURKS AND CAICOS ISLANDS";
                break;
            case "TV":
                name = "TUVALU";
                break;
            case "UG":
                name = "UGANDA";
                break;
            case "UA":
                name = "UKRAINE";
                break;
            case "AE":
                name = "UNITED ARAB EMIRATES";
                break;
            // "GB" yields "UNITED KINGDOM"; "UK" is not a label and returns null, so code values
            // from other sources need to use GB.
            case "GB":
                name = "UNITED KINGDOM";
                break;
            case "US":
                name = "UNITED STATES";
                break;
            case "UM":
                name = "UNITED STATES MINOR OUTLYING ISLANDS";
                break;
            case "UY":
                name = "URUGUAY";
                break;
            case "UZ":
                name = "UZBEKISTAN";
                break;
            case "VU":
                name = "VANUATU";
                break;
            case "VA":
                name = "VATICAN CITY STATE (HOLY SEE)";
                break;
            case "VE":
                name = "VENEZUELA";
                break;
            case "VN":
                // The returned name is the two-word spelling that getCountryCode accepts, so it
                // can be passed straight back in to get "VN".
                name = "VIET NAM";
                break;
            case "VG":
                name = "VIRGIN ISLANDS (BRITISH)";
                break;
            case "VI":
                name = "VIRGIN ISLANDS (U.S.)";
                break;
            case "WF":
                name = "WALLIS AND FUTUNA ISLANDS";
                break;
            case "EH":
                name = "WESTERN SAHARA";
                break;
            case "YE":
                name = "YEMEN";
                break;
            case "ZM":
                name = "ZAMBIA";
                break;
            case "ZW":
                name = "ZIMBABWE";
                break;
            // Any code with no label above ends here, lower-case forms of existing codes included,
            // and the method returns null rather than "".
            default:
                name = null;
        }
        // Single exit; the result is either one of the name literals above or null, and callers
        // that display it should handle null.
        return name;
    }
}

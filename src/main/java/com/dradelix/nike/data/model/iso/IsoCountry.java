package com.dradelix.nike.data.model.iso;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.dradelix.nike.utils.GsonUtil;
import com.dradelix.nike.utils.ObjectUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Countries of ISO 3166-1 (alpha-2 code and English name), used to pick the national code of an address.
 */
public class IsoCountry {
    public static final String TAG = "IsoCountry";

    // the app has no flag images: 0 is "no resource" (setBackgroundResource(0) clears the background)
    private static final int NO_FLAG = 0;

    /**
     * The lookups compare against this value, so every table entry writes it as two upper-case
     * letters.
     */
    private String code;    // ISO 3166-1 alpha-2, upper case
    private String name;    // English name
    /**
     * This is 0 for every country, since each table entry passes NO_FLAG and the no-arg
     * constructor leaves it unset.
     */
    @DrawableRes
    private int flag;

    /**
     * The entries are in plain char order of the English name. Accented names therefore sit after
     * their unaccented neighbours: "Côte d’Ivoire" follows "Czechia", "Réunion" follows "Rwanda",
     * and "Åland Islands" comes last. A picker that shows getAllCountries() keeps this order
     * unless it sorts the list itself. Both lookups return the first match, so a duplicated code
     * or name would hide every later entry with the same value. Names are stored with these exact
     * spellings, including "&" and the typographic apostrophe.
     */
    private static final IsoCountry[] COUNTRIES = {
            new IsoCountry("AF", "Afghanistan", NO_FLAG),
            new IsoCountry("AL", "Albania", NO_FLAG),
            new IsoCountry("DZ", "Algeria", NO_FLAG),
            new IsoCountry("AS", "American Samoa", NO_FLAG),
            new IsoCountry("AD", "Andorra", NO_FLAG),
            new IsoCountry("AO", "Angola", NO_FLAG),
            new IsoCountry("AI", "Anguilla", NO_FLAG),
            new IsoCountry("AQ", "Antarctica", NO_FLAG),
            new IsoCountry("AG", "Antigua & Barbuda", NO_FLAG),
            new IsoCountry("AR", "Argentina", NO_FLAG),
            new IsoCountry("AM", "Armenia", NO_FLAG),
            new IsoCountry("AW", "Aruba", NO_FLAG),
            new IsoCountry("AU", "Australia", NO_FLAG),
            new IsoCountry("AT", "Austria", NO_FLAG),
            new IsoCountry("AZ", "Azerbaijan", NO_FLAG),
            new IsoCountry("BS", "Bahamas", NO_FLAG),
            new IsoCountry("BH", "Bahrain", NO_FLAG),
            new IsoCountry("BD", "Bangladesh", NO_FLAG),
            new IsoCountry("BB", "Barbados", NO_FLAG),
            new IsoCountry("BY", "Belarus", NO_FLAG),
            new IsoCountry("BE", "Belgium", NO_FLAG),
            new IsoCountry("BZ", "Belize", NO_FLAG),
            new IsoCountry("BJ", "Benin", NO_FLAG),
            new IsoCountry("BM", "Bermuda", NO_FLAG),
            new IsoCountry("BT", "Bhutan", NO_FLAG),
            new IsoCountry("BO", "Bolivia", NO_FLAG),
            new IsoCountry("BA", "Bosnia & Herzegovina", NO_FLAG),
            new IsoCountry("BW", "Botswana", NO_FLAG),
            new IsoCountry("BV", "Bouvet Island", NO_FLAG),
            new IsoCountry("BR", "Brazil", NO_FLAG),
            new IsoCountry("IO", "British Indian Ocean Territory", NO_FLAG),
            new IsoCountry("VG", "British Virgin Islands", NO_FLAG),
            new IsoCountry("BN", "Brunei", NO_FLAG),
            new IsoCountry("BG", "Bulgaria", NO_FLAG),
            new IsoCountry("BF", "Burkina Faso", NO_FLAG),
            new IsoCountry("BI", "Burundi", NO_FLAG),
            new IsoCountry("KH", "Cambodia", NO_FLAG),
            new IsoCountry("CM", "Cameroon", NO_FLAG),
            new IsoCountry("CA", "Canada", NO_FLAG),
            new IsoCountry("CV", "Cape Verde", NO_FLAG),
            new IsoCountry("BQ", "Caribbean Netherlands", NO_FLAG),
            new IsoCountry("KY", "Cayman Islands", NO_FLAG),
            new IsoCountry("CF", "Central African Republic", NO_FLAG),
            new IsoCountry("TD", "Chad", NO_FLAG),
            new IsoCountry("CL", "Chile", NO_FLAG),
            new IsoCountry("CN", "China", NO_FLAG),
            new IsoCountry("CX", "Christmas Island", NO_FLAG),
            new IsoCountry("CC", "Cocos (Keeling) Islands", NO_FLAG),
            new IsoCountry("CO", "Colombia", NO_FLAG),
            new IsoCountry("KM", "Comoros", NO_FLAG),
            new IsoCountry("CG", "Congo - Brazzaville", NO_FLAG),
            new IsoCountry("CD", "Congo - Kinshasa", NO_FLAG),
            new IsoCountry("CK", "Cook Islands", NO_FLAG),
            new IsoCountry("CR", "Costa Rica", NO_FLAG),
            new IsoCountry("HR", "Croatia", NO_FLAG),
            new IsoCountry("CU", "Cuba", NO_FLAG),
            new IsoCountry("CW", "Curaçao", NO_FLAG),
            new IsoCountry("CY", "Cyprus", NO_FLAG),
            new IsoCountry("CZ", "Czechia", NO_FLAG),
            new IsoCountry("CI", "Côte d’Ivoire", NO_FLAG),
            new IsoCountry("DK", "Denmark", NO_FLAG),
            new IsoCountry("DJ", "Djibouti", NO_FLAG),
            new IsoCountry("DM", "Dominica", NO_FLAG),
            new IsoCountry("DO", "Dominican Republic", NO_FLAG),
            new IsoCountry("EC", "Ecuador", NO_FLAG),
            new IsoCountry("EG", "Egypt", NO_FLAG),
            new IsoCountry("SV", "El Salvador", NO_FLAG),
            new IsoCountry("GQ", "Equatorial Guinea", NO_FLAG),
            new IsoCountry("ER", "Eritrea", NO_FLAG),
            new IsoCountry("EE", "Estonia", NO_FLAG),
            new IsoCountry("SZ", "Eswatini", NO_FLAG),
            new IsoCountry("ET", "Ethiopia", NO_FLAG),
            new IsoCountry("FK", "Falkland Islands", NO_FLAG),
            new IsoCountry("FO", "Faroe Islands", NO_FLAG),
            new IsoCountry("FJ", "Fiji", NO_FLAG),
            new IsoCountry("FI", "Finland", NO_FLAG),
            new IsoCountry("FR", "France", NO_FLAG),
            new IsoCountry("GF", "French Guiana", NO_FLAG),
            new IsoCountry("PF", "French Polynesia", NO_FLAG),
            new IsoCountry("TF", "French Southern Territories", NO_FLAG),
            new IsoCountry("GA", "Gabon", NO_FLAG),
            new IsoCountry("GM", "Gambia", NO_FLAG),
            new IsoCountry("GE", "Georgia", NO_FLAG),
            new IsoCountry("DE", "Germany", NO_FLAG),
            new IsoCountry("GH", "Ghana", NO_FLAG),
            new IsoCountry("GI", "Gibraltar", NO_FLAG),
            new IsoCountry("GR", "Greece", NO_FLAG),
            new IsoCountry("GL", "Greenland", NO_FLAG),
            new IsoCountry("GD", "Grenada", NO_FLAG),
            new IsoCountry("GP", "Guadeloupe", NO_FLAG),
            new IsoCountry("GU", "Guam", NO_FLAG),
            new IsoCountry("GT", "Guatemala", NO_FLAG),
            new IsoCountry("GG", "Guernsey", NO_FLAG),
            new IsoCountry("GN", "Guinea", NO_FLAG),
            new IsoCountry("GW", "Guinea-Bissau", NO_FLAG),
            new IsoCountry("GY", "Guyana", NO_FLAG),
            new IsoCountry("HT", "Haiti", NO_FLAG),
            new IsoCountry("HM", "Heard & McDonald Islands", NO_FLAG),
            new IsoCountry("HN", "Honduras", NO_FLAG),
            new IsoCountry("HK", "Hong Kong SAR China", NO_FLAG),
            new IsoCountry("HU", "Hungary", NO_FLAG),
            new IsoCountry("IS", "Iceland", NO_FLAG),
            new IsoCountry("IN", "India", NO_FLAG),
            new IsoCountry("ID", "Indonesia", NO_FLAG),
            new IsoCountry("IR", "Iran", NO_FLAG),
            new IsoCountry("IQ", "Iraq", NO_FLAG),
            new IsoCountry("IE", "Ireland", NO_FLAG),
            new IsoCountry("IM", "Isle of Man", NO_FLAG),
            new IsoCountry("IL", "Israel", NO_FLAG),
            new IsoCountry("IT", "Italy", NO_FLAG),
            new IsoCountry("JM", "Jamaica", NO_FLAG),
            new IsoCountry("JP", "Japan", NO_FLAG),
            new IsoCountry("JE", "Jersey", NO_FLAG),
            new IsoCountry("JO", "Jordan", NO_FLAG),
            new IsoCountry("KZ", "Kazakhstan", NO_FLAG),
            new IsoCountry("KE", "Kenya", NO_FLAG),
            new IsoCountry("KI", "Kiribati", NO_FLAG),
            new IsoCountry("KW", "Kuwait", NO_FLAG),
            new IsoCountry("KG", "Kyrgyzstan", NO_FLAG),
            new IsoCountry("LA", "Laos", NO_FLAG),
            new IsoCountry("LV", "Latvia", NO_FLAG),
            new IsoCountry("LB", "Lebanon", NO_FLAG),
            new IsoCountry("LS", "Lesotho", NO_FLAG),
            new IsoCountry("LR", "Liberia", NO_FLAG),
            new IsoCountry("LY", "Libya", NO_FLAG),
            new IsoCountry("LI", "Liechtenstein", NO_FLAG),
            new IsoCountry("LT", "Lithuania", NO_FLAG),
            new IsoCountry("LU", "Luxembourg", NO_FLAG),
            new IsoCountry("MO", "Macao SAR China", NO_FLAG),
            new IsoCountry("MG", "Madagascar", NO_FLAG),
            new IsoCountry("MW", "Malawi", NO_FLAG),
            new IsoCountry("MY", "Malaysia", NO_FLAG),
            new IsoCountry("MV", "Maldives", NO_FLAG),
            new IsoCountry("ML", "Mali", NO_FLAG),
            new IsoCountry("MT", "Malta", NO_FLAG),
            new IsoCountry("MH", "Marshall Islands", NO_FLAG),
            new IsoCountry("MQ", "Martinique", NO_FLAG),
            new IsoCountry("MR", "Mauritania", NO_FLAG),
            new IsoCountry("MU", "Mauritius", NO_FLAG),
            new IsoCountry("YT", "Mayotte", NO_FLAG),
            new IsoCountry("MX", "Mexico", NO_FLAG),
            new IsoCountry("FM", "Micronesia", NO_FLAG),
            new IsoCountry("MD", "Moldova", NO_FLAG),
            new IsoCountry("MC", "Monaco", NO_FLAG),
            new IsoCountry("MN", "Mongolia", NO_FLAG),
            new IsoCountry("ME", "Montenegro", NO_FLAG),
            new IsoCountry("MS", "Montserrat", NO_FLAG),
            new IsoCountry("MA", "Morocco", NO_FLAG),
            new IsoCountry("MZ", "Mozambique", NO_FLAG),
            new IsoCountry("MM", "Myanmar (Burma)", NO_FLAG),
            new IsoCountry("NA", "Namibia", NO_FLAG),
            new IsoCountry("NR", "Nauru", NO_FLAG),
            new IsoCountry("NP", "Nepal", NO_FLAG),
            new IsoCountry("NL", "Netherlands", NO_FLAG),
            new IsoCountry("NC", "New Caledonia", NO_FLAG),
            new IsoCountry("NZ", "New Zealand", NO_FLAG),
            new IsoCountry("NI", "Nicaragua", NO_FLAG),
            new IsoCountry("NE", "Niger", NO_FLAG),
            new IsoCountry("NG", "Nigeria", NO_FLAG),
            new IsoCountry("NU", "Niue", NO_FLAG),
            new IsoCountry("NF", "Norfolk Island", NO_FLAG),
            new IsoCountry("KP", "North Korea", NO_FLAG),
            new IsoCountry("MK", "North Macedonia", NO_FLAG),
            new IsoCountry("MP", "Northern Mariana Islands", NO_FLAG),
            new IsoCountry("NO", "Norway", NO_FLAG),
            new IsoCountry("OM", "Oman", NO_FLAG),
            new IsoCountry("PK", "Pakistan", NO_FLAG),
            new IsoCountry("PW", "Palau", NO_FLAG),
            new IsoCountry("PS", "Palestinian Territories", NO_FLAG),
            new IsoCountry("PA", "Panama", NO_FLAG),
            new IsoCountry("PG", "Papua New Guinea", NO_FLAG),
            new IsoCountry("PY", "Paraguay", NO_FLAG),
            new IsoCountry("PE", "Peru", NO_FLAG),
            new IsoCountry("PH", "Philippines", NO_FLAG),
            new IsoCountry("PN", "Pitcairn Islands", NO_FLAG),
            new IsoCountry("PL", "Poland", NO_FLAG),
            new IsoCountry("PT", "Portugal", NO_FLAG),
            new IsoCountry("PR", "Puerto Rico", NO_FLAG),
            new IsoCountry("QA", "Qatar", NO_FLAG),
            new IsoCountry("RO", "Romania", NO_FLAG),
            new IsoCountry("RU", "Russia", NO_FLAG),
            new IsoCountry("RW", "Rwanda", NO_FLAG),
            new IsoCountry("RE", "Réunion", NO_FLAG),
            new IsoCountry("WS", "Samoa", NO_FLAG),
            new IsoCountry("SM", "San Marino", NO_FLAG),
            new IsoCountry("SA", "Saudi Arabia", NO_FLAG),
            new IsoCountry("SN", "Senegal", NO_FLAG),
            new IsoCountry("RS", "Serbia", NO_FLAG),
            new IsoCountry("SC", "Seychelles", NO_FLAG),
            new IsoCountry("SL", "Sierra Leone", NO_FLAG),
            new IsoCountry("SG", "Singapore", NO_FLAG),
            new IsoCountry("SX", "Sint Maarten", NO_FLAG),
            new IsoCountry("SK", "Slovakia", NO_FLAG),
            new IsoCountry("SI", "Slovenia", NO_FLAG),
            new IsoCountry("SB", "Solomon Islands", NO_FLAG),
            new IsoCountry("SO", "Somalia", NO_FLAG),
            new IsoCountry("ZA", "South Africa", NO_FLAG),
            new IsoCountry("GS", "South Georgia & South Sandwich Islands", NO_FLAG),
            new IsoCountry("KR", "South Korea", NO_FLAG),
            new IsoCountry("SS", "South Sudan", NO_FLAG),
            new IsoCountry("ES", "Spain", NO_FLAG),
            new IsoCountry("LK", "Sri Lanka", NO_FLAG),
            new IsoCountry("BL", "St. Barthélemy", NO_FLAG),
            new IsoCountry("SH", "St. Helena", NO_FLAG),
            new IsoCountry("KN", "St. Kitts & Nevis", NO_FLAG),
            new IsoCountry("LC", "St. Lucia", NO_FLAG),
            new IsoCountry("MF", "St. Martin", NO_FLAG),
            new IsoCountry("PM", "St. Pierre & Miquelon", NO_FLAG),
            new IsoCountry("VC", "St. Vincent & Grenadines", NO_FLAG),
            new IsoCountry("SD", "Sudan", NO_FLAG),
            new IsoCountry("SR", "Suriname", NO_FLAG),
            new IsoCountry("SJ", "Svalbard & Jan Mayen", NO_FLAG),
            new IsoCountry("SE", "Sweden", NO_FLAG),
            new IsoCountry("CH", "Switzerland", NO_FLAG),
            new IsoCountry("SY", "Syria", NO_FLAG),
            new IsoCountry("ST", "São Tomé & Príncipe", NO_FLAG),
            new IsoCountry("TW", "Taiwan", NO_FLAG),
            new IsoCountry("TJ", "Tajikistan", NO_FLAG),
            new IsoCountry("TZ", "Tanzania", NO_FLAG),
            new IsoCountry("TH", "Thailand", NO_FLAG),
            new IsoCountry("TL", "Timor-Leste", NO_FLAG),
            new IsoCountry("TG", "Togo", NO_FLAG),
            new IsoCountry("TK", "Tokelau", NO_FLAG),
            new IsoCountry("TO", "Tonga", NO_FLAG),
            new IsoCountry("TT", "Trinidad & Tobago", NO_FLAG),
            new IsoCountry("TN", "Tunisia", NO_FLAG),
            new IsoCountry("TR", "Turkey", NO_FLAG),
            new IsoCountry("TM", "Turkmenistan", NO_FLAG),
            new IsoCountry("TC", "Turks & Caicos Islands", NO_FLAG),
            new IsoCountry("TV", "Tuvalu", NO_FLAG),
            new IsoCountry("UM", "U.S. Outlying Islands", NO_FLAG),
            new IsoCountry("VI", "U.S. Virgin Islands", NO_FLAG),
            new IsoCountry("UG", "Uganda", NO_FLAG),
            new IsoCountry("UA", "Ukraine", NO_FLAG),
            new IsoCountry("AE", "United Arab Emirates", NO_FLAG),
            new IsoCountry("GB", "United Kingdom", NO_FLAG),
            new IsoCountry("US", "United States", NO_FLAG),
            new IsoCountry("UY", "Uruguay", NO_FLAG),
            new IsoCountry("UZ", "Uzbekistan", NO_FLAG),
            new IsoCountry("VU", "Vanuatu", NO_FLAG),
            new IsoCountry("VA", "Vatican City", NO_FLAG),
            new IsoCountry("VE", "Venezuela", NO_FLAG),
            new IsoCountry("VN", "Vietnam", NO_FLAG),
            new IsoCountry("WF", "Wallis & Futuna", NO_FLAG),
            new IsoCountry("EH", "Western Sahara", NO_FLAG),
            new IsoCountry("YE", "Yemen", NO_FLAG),
            new IsoCountry("ZM", "Zambia", NO_FLAG),
            new IsoCountry("ZW", "Zimbabwe", NO_FLAG),
            new IsoCountry("AX", "Åland Islands", NO_FLAG)
    };

    /**
     * This is private, so the table is the only place that builds filled instances. No setters
     * exist, so entries cannot change after construction.
     */
    private IsoCountry(String code, String name, @DrawableRes int flag) {
        this.code = code;
        this.name = name;
        this.flag = flag;
    }

    /**
     * This gives an instance with null code and name and a flag of 0, which is the shape Gson
     * needs to build one from JSON.
     */
    public IsoCountry() {}

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    @DrawableRes
    public int getFlag() {
        return flag;
    }

    /**
     * A new list is returned on each call, so callers may sort or filter it without touching
     * COUNTRIES. The IsoCountry objects inside are still the shared table entries.
     */
    public static List<IsoCountry> getAllCountries() {
        return new ArrayList<>(Arrays.asList(COUNTRIES));
    }

    /**
     * @param iso ISO 3166-1 alpha-2 code (any case)
     * @return the country, or null when the code is unknown
     */
    public static IsoCountry getCountryByISO(String iso) {
        // This is a linear scan over the whole table, and the first entry that matches wins.
        for (IsoCountry item : COUNTRIES) {
            if (ObjectUtil.equalsByWords(iso, item.code)) {
                return item;
            }
        }
        return null;
    }

    /**
     * @param name English name as {@link #getName()} returns it (any case)
     * @return the country, or null when the name is unknown
     */
    public static IsoCountry getCountryByName(String name) {
        // Passing a value returned by getName() always finds its own entry, because it is the
        // stored string.
        for (IsoCountry item : COUNTRIES) {
            if (ObjectUtil.equalsByWords(name, item.name)) {
                return item;
            }
        }
        return null;
    }

    @NonNull
    @Override
    public String toString() {
        // The output holds code, name and flag, with flag always 0.
        return GsonUtil.objectToJsonString(this);
    }
}

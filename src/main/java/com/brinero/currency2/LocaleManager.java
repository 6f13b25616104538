/*
 * Holds the app's current locale state in one enum instance and answers locale-dependent questions
 * from it. applyLocale copies language, country and Locale from the Context's resource
 * configuration, first forcing a chosen locale when debug mode is on. The region, currency, script
 * and translation lookups all read those copied fields, so applyLocale must run before they
 * reflect the device. initSearch fills the translation map from SearchEngine for the stored
 * locale, replacing the map as a whole. Two static tables, filled once at class load, turn the
 * stored country into a region group tag and a currency code, while the sorting helpers and the
 * companion-app check read the Context's configuration directly.
 */
package com.brinero.currency2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import com.brinero.AppPreferences;
import com.brinero.AppState;
import com.brinero.PerformanceTimer;
import com.brinero.model.Category;
import com.brinero.model.Unit;
import com.brinero.preset.SearchEngine;

import java.io.IOException;
import java.text.Collator;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The single INSTANCE makes this state process-wide: the static lookups read INSTANCE.locale, so
 * one applyLocale call changes what every caller of getRegionGroup, getCurrencyCode and
 * getDecimalSeparator sees afterwards.
 */
public enum LocaleManager {

    INSTANCE;

    /**
     * Maps an original string to its localized text. It starts empty, so translate returns every
     * input unchanged until initSearch loads successfully. Each successful load replaces the whole
     * map rather than merging into it, so keys from an earlier locale do not survive a reload.
     */
    private Map<String, String> translations = new HashMap<String, String>();

    /**
     * Both stay null until applyLocale runs. After that they hold what the configuration's Locale
     * reports, and the script checks and getPreferredLocale read language from here rather than
     * from the Context.
     */
    private String language;
    private String country;
    /**
     * Starts as English with no country. Until applyLocale replaces it, getRegionGroup finds no
     * match and returns "a", and getCurrencyCode returns null.
     */
    private Locale locale = new Locale("en");

    /**
     * Sorts the list in place with a collator for the Context's configured locale, not the stored
     * one. PRIMARY strength counts only base-letter differences, so case and accents do not
     * separate names: "Ecole" and "école" compare equal. Collections.sort is stable, so such ties
     * keep their incoming order. CategoryComparator receives this collator and does the comparing.
     */
    public static void sortCategories(List<Category> list, final Context context) {

        Collator coll = Collator.getInstance(context.getResources().getConfiguration().locale);
        coll.setStrength(Collator.PRIMARY);
        Collections.sort(list, new CategoryComparator(coll));
    }

    /**
     * Same collation rule as sortCategories, applied through UnitComparator. The collator is
     * obtained on each call from the current configuration, so a locale change between two calls
     * takes effect on the second one.
     */
    public static void sortUnits(List<Unit> list, final Context context) {

        Collator coll = Collator.getInstance(context.getResources().getConfiguration().locale);
        coll.setStrength(Collator.PRIMARY);
        Collections.sort(list, new UnitComparator(coll));
    }

    /**
     * Loads translations for the stored locale. With a non-null override, applyLocale runs first
     * and the search index is opened, so the load uses the freshly copied locale. With a null
     * override neither step happens, and the load uses whatever locale the last applyLocale
     * stored, or the initial English one. applyLocale forces the override only in debug mode;
     * otherwise it just re-reads the configuration.
     */
    public void initSearch(Context context, Locale override) {
        if (override != null) {
            applyLocale(context, override);
            SearchEngine.INSTANCE.openIndex(context);
        }

        try {
            // The same class and key go to both timer calls, so the measured span covers only the
            // loadLocalizedNames call.
            PerformanceTimer.startTiming(getClass(), "searchmanager.init");
            // On IOException the assignment is skipped and the previous
            // translations stay in place. The failure is only printed, and logElapsed is not
            // reached.
            this.translations = SearchEngine.INSTANCE.loadLocalizedNames(context, locale);
            PerformanceTimer.logElapsed(getClass(), "searchmanager.init");

        } catch (IOException e) {
            // initSearch returns normally after this, so callers get no signal that loading
            // failed.
            e.printStackTrace();
        }
    }

    //region LOCALIZATION

    private static List<String> supportedCountries;

    static {
        // Every code here is lowercase and acts as its own region group: getRegionGroup returns
        // the code itself, for example "us" or "gb", before it consults countryCurrencies. Each of
        // these nine codes also has a table entry, whose tag is then never used for region
        // lookups.
        supportedCountries = new ArrayList<String>();
        supportedCountries.add("de");
        supportedCountries.add("us");
        supportedCountries.add("gb");
        supportedCountries.add("fr");
        supportedCountries.add("jp");
        supportedCountries.add("ru");
        supportedCountries.add("cn");
        supportedCountries.add("it");
        supportedCountries.add("br");
    }

    /**
     * Maps a lowercase two-letter code to a pair. Index 0 is a currency code read by
     * getCurrencyCode, and index 1 is a region group tag read by getRegionGroup. An empty string
     * at index 0 makes getCurrencyCode return null for that code while the region tag still
     * applies. Because HashMap.put replaces existing values, a repeated key keeps only its later
     * pair.
     */
    private static Map<String, String[]> countryCurrencies;

    static {
        // Keys are written in upper case and lowered with Locale.US, so the stored form does not
        // depend on the device locale. Under a Turkish default, lowering "IT" or "IN" would
        // produce a dotless i. getRegionGroup and getCurrencyCode also lower with Locale.US, and
        // both sides must keep using the same fixed locale for lookups to match.
        countryCurrencies = new HashMap<String, String[]>();
        // An entry with an empty currency still has a tag: for country "AQ", getRegionGroup
        // returns "c1" and getCurrencyCode returns null.
        countryCurrencies.put("AQ".toLowerCase(Locale.US), new String[] {"", "c1"});
        countryCurrencies.put("BV".toLowerCase(Locale.US), new String[] {"NOK", "c1"});
        countryCurrencies.put("AS".toLowerCase(Locale.US), new String[] {"USD", "c1"});
        countryCurrencies.put("AU".toLowerCase(Locale.US), new String[] {"AUD", "c1"});
        countryCurrencies.put("CK".toLowerCase(Locale.US), new String[] {"NZD", "c1"});
        countryCurrencies.put("FJ".toLowerCase(Locale.US), new String[] {"FJD", "c1"});
        countryCurrencies.put("PF".toLowerCase(Locale.US), new String[] {"XPF", "c1"});
        countryCurrencies.put("HM".toLowerCase(Locale.US), new String[] {"AUD", "c1"});
        countryCurrencies.put("KI".toLowerCase(Locale.US), new String[] {"AUD", "c1"});
        countryCurrencies.put("MH".toLowerCase(Locale.US), new String[] {"USD", "c1"});
        countryCurrencies.put("FM".toLowerCase(Locale.US), new String[] {"USD", "c1"});
        countryCurrencies.put("NR".toLowerCase(Locale.US), new String[] {"AUD", "c1"});
        countryCurrencies.put("NC".toLowerCase(Locale.US), new String[] {"XPF", "c1"});
        countryCurrencies.put("NZ".toLowerCase(Locale.US), new String[] {"NZD", "c1"});
        countryCurrencies.put("NU".toLowerCase(Locale.US), new String[] {"NZD", "c1"});
        countryCurrencies.put("MP".toLowerCase(Locale.US), new String[] {"USD", "c1"});
        countryCurrencies.put("NF".toLowerCase(Locale.US), new String[] {"AUD", "c1"});
        countryCurrencies.put("PW".toLowerCase(Locale.US), new String[] {"USD", "c1"});
        countryCurrencies.put("PG".toLowerCase(Locale.US), new String[] {"PGK", "c1"});
        countryCurrencies.put("PN".toLowerCase(Locale.US), new String[] {"NZD", "c1"});
        countryCurrencies.put("SB".toLowerCase(Locale.US), new String[] {"SBD", "c1"});
        countryCurrencies.put("WS".toLowerCase(Locale.US), new String[] {"WST", "c1"});
        countryCurrencies.put("TL".toLowerCase(Locale.US), new String[] {"IDR", "c1"});
        countryCurrencies.put("TK".toLowerCase(Locale.US), new String[] {"NZD", "c1"});
        countryCurrencies.put("TO".toLowerCase(Locale.US), new String[] {"TOP", "c1"});
        countryCurrencies.put("TV".toLowerCase(Locale.US), new String[] {"TVD", "c1"});
        countryCurrencies.put("VU".toLowerCase(Locale.US), new String[] {"VUV", "c1"});
        countryCurrencies.put("WF".toLowerCase(Locale.US), new String[] {"XPF", "c1"});

        // Africa
        countryCurrencies.put("EG".toLowerCase(Locale.US), new String[] {"EGP", "c5"});
        countryCurrencies.put("DZ".toLowerCase(Locale.US), new String[] {"DZD", "c5"});
        countryCurrencies.put("AO".toLowerCase(Locale.US), new String[] {"AOA", "c5"});
        countryCurrencies.put("GQ".toLowerCase(Locale.US), new String[] {"XAF", "c5"});
        countryCurrencies.put("AC".toLowerCase(Locale.US), new String[] {"", "c5"});
        countryCurrencies.put("ET".toLowerCase(Locale.US), new String[] {"ETB", "c5"});
        countryCurrencies.put("BJ".toLowerCase(Locale.US), new String[] {"XOF", "c5"});
        countryCurrencies.put("BW".toLowerCase(Locale.US), new String[] {"BWP", "c5"});
        countryCurrencies.put("BF".toLowerCase(Locale.US), new String[] {"XOF", "c5"});
        countryCurrencies.put("BI".toLowerCase(Locale.US), new String[] {"BIF", "c5"});
        countryCurrencies.put("CI".toLowerCase(Locale.US), new String[] {"XOF", "c5"});
        countryCurrencies.put("SH".toLowerCase(Locale.US), new String[] {"SHP", "c5"});
        countryCurrencies.put("DG".toLowerCase(Locale.US), new String[] {"", "c5"});
        countryCurrencies.put("DJ".toLowerCase(Locale.US), new String[] {"DJF", "c5"});
        countryCurrencies.put("ER".toLowerCase(Locale.US), new String[] {"ERN", "c5"});
        countryCurrencies.put("FK".toLowerCase(Locale.US), new String[] {"FKP", "c5"});
        countryCurrencies.put("GA".toLowerCase(Locale.US), new String[] {"XAF", "c5"});
        countryCurrencies.put("GM".toLowerCase(Locale.US), new String[] {"GMD", "c5"});
        countryCurrencies.put("GH".toLowerCase(Locale.US), new String[] {"GHC", "c5"});
        countryCurrencies.put("GI".toLowerCase(Locale.US), new String[] {"GIP", "c5"});
        countryCurrencies.put("GN".toLowerCase(Locale.US), new String[] {"GNF", "c5"});
        countryCurrencies.put("GW".toLowerCase(Locale.US), new String[] {"XOF", "c5"});
        countryCurrencies.put("CM".toLowerCase(Locale.US), new String[] {"XAF", "c5"});
        countryCurrencies.put("CV".toLowerCase(Locale.US), new String[] {"CVE", "c5"});
        countryCurrencies.put("KE".toLowerCase(Locale.US), new String[] {"KES", "c5"});
        countryCurrencies.put("KM".toLowerCase(Locale.US), new String[] {"KMF", "c5"});
        countryCurrencies.put("CD".toLowerCase(Locale.US), new String[] {"CDF", "c5"});
        countryCurrencies.put("CG".toLowerCase(Locale.US), new String[] {"XAF", "c5"});
        countryCurrencies.put("LS".toLowerCase(Locale.US), new String[] {"LSL", "c5"});
        countryCurrencies.put("LR".toLowerCase(Locale.US), new String[] {"LRD", "c5"});
        countryCurrencies.put("LY".toLowerCase(Locale.US), new String[] {"LYD", "c5"});
        countryCurrencies.put("MG".toLowerCase(Locale.US), new String[] {"MGA", "c5"});
        countryCurrencies.put("MW".toLowerCase(Locale.US), new String[] {"MWK", "c5"});
        countryCurrencies.put("ML".toLowerCase(Locale.US), new String[] {"XOF", "c5"});
        countryCurrencies.put("MA".toLowerCase(Locale.US), new String[] {"MAD", "c5"});
        countryCurrencies.put("MR".toLowerCase(Locale.US), new String[] {"MRO", "c5"});
        countryCurrencies.put("MU".toLowerCase(Locale.US), new String[] {"MUR", "c5"});
        countryCurrencies.put("YT".toLowerCase(Locale.US), new String[] {"EUR", "c5"});
        countryCurrencies.put("MZ".toLowerCase(Locale.US), new String[] {"MZM", "c5"});
        countryCurrencies.put("NA".toLowerCase(Locale.US), new String[] {"ZAR", "c5"});
        countryCurrencies.put("NE".toLowerCase(Locale.US), new String[] {"XOF", "c5"});
        countryCurrencies.put("NG".toLowerCase(Locale.US), new String[] {"NGN", "c5"});
        countryCurrencies.put("RE".toLowerCase(Locale.US), new String[] {"EUR", "c5"});
        countryCurrencies.put("RW".toLowerCase(Locale.US), new String[] {"RWF", "c5"});
        countryCurrencies.put("ZM".toLowerCase(Locale.US), new String[] {"ZMK", "c5"});
        countryCurrencies.put("ST".toLowerCase(Locale.US), new String[] {"STD", "c5"});
        countryCurrencies.put("SN".toLowerCase(Locale.US), new String[] {"XOF", "c5"});
        countryCurrencies.put("SC".toLowerCase(Locale.US), new String[] {"SCR", "c5"});
        countryCurrencies.put("SL".toLowerCase(Locale.US), new String[] {"SLL", "c5"});
        countryCurrencies.put("ZW".toLowerCase(Locale.US), new String[] {"ZWD", "c5"});
        countryCurrencies.put("SO".toLowerCase(Locale.US), new String[] {"SOS", "c5"});
        countryCurrencies.put("ZA".toLowerCase(Locale.US), new String[] {"ZAR", "c5"});
        countryCurrencies.put("SD".toLowerCase(Locale.US), new String[] {"SDD", "c5"});
        countryCurrencies.put("SZ".toLowerCase(Locale.US), new String[] {"SZL", "c5"});
        countryCurrencies.put("TZ".toLowerCase(Locale.US), new String[] {"TZS", "c5"});
        countryCurrencies.put("TG".toLowerCase(Locale.US), new String[] {"XOF", "c5"});
        countryCurrencies.put("TA".toLowerCase(Locale.US), new String[] {"", "c5"});
        countryCurrencies.put("TD".toLowerCase(Locale.US), new String[] {"XAF", "c5"});
        countryCurrencies.put("TN".toLowerCase(Locale.US), new String[] {"TND", "c5"});
        countryCurrencies.put("UG".toLowerCase(Locale.US), new String[] {"UGX", "c5"});
        countryCurrencies.put("EH".toLowerCase(Locale.US), new String[] {"MAD", "c5"});
        countryCurrencies.put("CF".toLowerCase(Locale.US), new String[] {"XAF", "c5"});

        // America
        countryCurrencies.put("AI".toLowerCase(Locale.US), new String[] {"XCD", "c4"});
        countryCurrencies.put("AG".toLowerCase(Locale.US), new String[] {"XCD", "c4"});
        countryCurrencies.put("AW".toLowerCase(Locale.US), new String[] {"ANG", "c4"});
        countryCurrencies.put("BS".toLowerCase(Locale.US), new String[] {"BSD", "c4"});
        countryCurrencies.put("BB".toLowerCase(Locale.US), new String[] {"BBD", "c4"});
        countryCurrencies.put("BZ".toLowerCase(Locale.US), new String[] {"BZD", "c4"});
        countryCurrencies.put("BM".toLowerCase(Locale.US), new String[] {"BMD", "c4"});
        countryCurrencies.put("VG".toLowerCase(Locale.US), new String[] {"USD", "c4"});
        countryCurrencies.put("CR".toLowerCase(Locale.US), new String[] {"CRC", "c4"});
        countryCurrencies.put("DM".toLowerCase(Locale.US), new String[] {"XCD", "c4"});
        countryCurrencies.put("SV".toLowerCase(Locale.US), new String[] {"SVC", "c4"});
        countryCurrencies.put("GD".toLowerCase(Locale.US), new String[] {"XCD", "c4"});
        countryCurrencies.put("GL".toLowerCase(Locale.US), new String[] {"DKK", "c4"});
        countryCurrencies.put("GP".toLowerCase(Locale.US), new String[] {"EUR", "c4"});
        countryCurrencies.put("GT".toLowerCase(Locale.US), new String[] {"GTQ", "c4"});
        countryCurrencies.put("HT".toLowerCase(Locale.US), new String[] {"USD", "c4"});
        countryCurrencies.put("HN".toLowerCase(Locale.US), new String[] {"HNL", "c4"});
        countryCurrencies.put("JM".toLowerCase(Locale.US), new String[] {"JMD", "c4"});
        countryCurrencies.put("KY".toLowerCase(Locale.US), new String[] {"KYD", "c4"});
        countryCurrencies.put("CA".toLowerCase(Locale.US), new String[] {"CAD", "c4"});
        countryCurrencies.put("CU".toLowerCase(Locale.US), new String[] {"CUP", "c4"});
        countryCurrencies.put("MQ".toLowerCase(Locale.US), new String[] {"EUR", "c4"});
        countryCurrencies.put("MX".toLowerCase(Locale.US), new String[] {"MXN", "c4"});
        countryCurrencies.put("MS".toLowerCase(Locale.US), new String[] {"XCD", "c4"});
        countryCurrencies.put("NI".toLowerCase(Locale.US), new String[] {"NIO", "c4"});
        countryCurrencies.put("AN".toLowerCase(Locale.US), new String[] {"ANG", "c4"});
        countryCurrencies.put("PR".toLowerCase(Locale.US), new String[] {"USD", "c4"});
        countryCurrencies.put("KN".toLowerCase(Locale.US), new String[] {"XCD", "c4"});
        countryCurrencies.put("PM".toLowerCase(Locale.US), new String[] {"EUR", "c4"});
        countryCurrencies.put("TC".toLowerCase(Locale.US), new String[] {"USD", "c4"});
        countryCurrencies.put("US".toLowerCase(Locale.US), new String[] {"USD", "c4"});
        countryCurrencies.put("VI".toLowerCase(Locale.US), new String[] {"USD", "c4"});
        countryCurrencies.put("AR".toLowerCase(Locale.US), new String[] {"ARS", "c4"});
        countryCurrencies.put("BO".toLowerCase(Locale.US), new String[] {"BOB", "c4"});
        countryCurrencies.put("BR".toLowerCase(Locale.US), new String[] {"BRL", "c4"});
        countryCurrencies.put("CL".toLowerCase(Locale.US), new String[] {"CLP", "c4"});
        countryCurrencies.put("DO".toLowerCase(Locale.US), new String[] {"DOP", "c4"});
        countryCurrencies.put("EC".toLowerCase(Locale.US), new String[] {"USD", "c4"});
        countryCurrencies.put("GF".toLowerCase(Locale.US), new String[] {"EUR", "c4"});
        countryCurrencies.put("GY".toLowerCase(Locale.US), new String[] {"GYD", "c4"});
        countryCurrencies.put("CO".toLowerCase(Locale.US), new String[] {"COP", "c4"});
        countryCurrencies.put("PA".toLowerCase(Locale.US), new String[] {"USD", "c4"});
        countryCurrencies.put("PY".toLowerCase(Locale.US), new String[] {"PYG", "c4"});
        countryCurrencies.put("PE".toLowerCase(Locale.US), new String[] {"PEN", "c4"});
        countryCurrencies.put("LC".toLowerCase(Locale.US), new String[] {"XCD", "c4"});
        countryCurrencies.put("VC".toLowerCase(Locale.US), new String[] {"XCD", "c4"});
        countryCurrencies.put("SR".toLowerCase(Locale.US), new String[] {"SRD", "c4"});
        countryCurrencies.put("TT".toLowerCase(Locale.US), new String[] {"TTD", "c4"});
        countryCurrencies.put("UY".toLowerCase(Locale.US), new String[] {"UYU", "c4"});
        countryCurrencies.put("VE".toLowerCase(Locale.US), new String[] {"VEB", "c4"});

        // Europe
        countryCurrencies.put("AX".toLowerCase(Locale.US), new String[] {"EUR", "c2"});
        countryCurrencies.put("AL".toLowerCase(Locale.US), new String[] {"ALL", "c2"});
        countryCurrencies.put("AD".toLowerCase(Locale.US), new String[] {"EUR", "c2"});
        countryCurrencies.put("BE".toLowerCase(Locale.US), new String[] {"EUR", "c2"});
        countryCurrencies.put("BA".toLowerCase(Locale.US), new String[] {"BAM", "c2"});
        countryCurrencies.put("BG".toLowerCase(Locale.US), new String[] {"BGN", "c2"});
        countryCurrencies.put("DK".toLowerCase(Locale.US), new String[] {"DKK", "c2"});
        countryCurrencies.put("DE".toLowerCase(Locale.US), new String[] {"EUR", "c2"});
        countryCurrencies.put("EE".toLowerCase(Locale.US), new String[] {"EEK", "c2"});
        // Same pattern as the other empty-currency entries: a locale with country "EU" gets region
        // "c2" but currency null.
        countryCurrencies.put("EU".toLowerCase(Locale.US), new String[] {"", "c2"});
        countryCurrencies.put("FO".toLowerCase(Locale.US), new String[] {"DKK", "c2"});
        countryCurrencies.put("FI".toLowerCase(Locale.US), new String[] {"EUR", "c2"});
        countryCurrencies.put("FR".toLowerCase(Locale.US), new String[] {"EUR", "c2"});
        countryCurrencies.put("GE".toLowerCase(Locale.US), new String[] {"GEL", "c2"});
        countryCurrencies.put("GR".toLowerCase(Locale.US), new String[] {"EUR", "c2"});
        countryCurrencies.put("GG".toLowerCase(Locale.US), new String[] {"GGP", "c2"});
        countryCurrencies.put("IE".toLowerCase(Locale.US), new String[] {"EUR", "c2"});
        countryCurrencies.put("IS".toLowerCase(Locale.US), new String[] {"ISK", "c2"});
        countryCurrencies.put("IT".toLowerCase(Locale.US), new String[] {"EUR", "c2"});
        countryCurrencies.put("JE".toLowerCase(Locale.US), new String[] {"JEP", "c2"});
        countryCurrencies.put("IC".toLowerCase(Locale.US), new String[] {"", "c2"});
        countryCurrencies.put("HR".toLowerCase(Locale.US), new String[] {"HRK", "c2"});
        countryCurrencies.put("LV".toLowerCase(Locale.US), new String[] {"LVL", "c2"});
        countryCurrencies.put("LI".toLowerCase(Locale.US), new String[] {"CHF", "c2"});
        countryCurrencies.put("LT".toLowerCase(Locale.US), new String[] {"LTL", "c2"});
        countryCurrencies.put("LU".toLowerCase(Locale.US), new String[] {"EUR", "c2"});
        countryCurrencies.put("MT".toLowerCase(Locale.US), new String[] {"EUR", "c2"});
        countryCurrencies.put("MK".toLowerCase(Locale.US), new String[] {"MKD", "c2"});
        countryCurrencies.put("MD".toLowerCase(Locale.US), new String[] {"MDL", "c2"});
        countryCurrencies.put("MC".toLowerCase(Locale.US), new String[] {"EUR", "c2"});
        countryCurrencies.put("NL".toLowerCase(Locale.US), new String[] {"EUR", "c2"});
        countryCurrencies.put("NO".toLowerCase(Locale.US), new String[] {"NOK", "c2"});
        countryCurrencies.put("AT".toLowerCase(Locale.US), new String[] {"EUR", "c2"});
        countryCurrencies.put("PL".toLowerCase(Locale.US), new String[] {"PLN", "c2"});
        countryCurrencies.put("PT".toLowerCase(Locale.US), new String[] {"EUR", "c2"});
        countryCurrencies.put("RO".toLowerCase(Locale.US), new String[] {"RON", "c2"});
        countryCurrencies.put("SM".toLowerCase(Locale.US), new String[] {"EUR", "c2"});
        countryCurrencies.put("SE".toLowerCase(Locale.US), new String[] {"SEK", "c2"});
        countryCurrencies.put("CH".toLowerCase(Locale.US), new String[] {"CHF", "c2"});
        countryCurrencies.put("CS".toLowerCase(Locale.US), new String[] {"", "c2"});
        countryCurrencies.put("SK".toLowerCase(Locale.US), new String[] {"SKK", "c2"});
        countryCurrencies.put("SI".toLowerCase(Locale.US), new String[] {"SIT", "c2"});
        countryCurrencies.put("ES".toLowerCase(Locale.US), new String[] {"EUR", "c2"});
        countryCurrencies.put("SJ".toLowerCase(Locale.US), new String[] {"NOK", "c2"});
        countryCurrencies.put("CZ".toLowerCase(Locale.US), new String[] {"CZK", "c2"});
        countryCurrencies.put("UA".toLowerCase(Locale.US), new String[] {"UAH", "c2"});
        countryCurrencies.put("VA".toLowerCase(Locale.US), new String[] {"EUR", "c2"});
        countryCurrencies.put("GB".toLowerCase(Locale.US), new String[] {"GBP", "c2"});
        // Both "gb" and "uk" map to GBP, but only "gb" is in supportedCountries. A GB locale
        // therefore gets region "gb", while a country reported as "UK" falls through to this
        // entry's tag "c2".
        countryCurrencies.put("UK".toLowerCase(Locale.US), new String[] {"GBP", "c2"});
        countryCurrencies.put("BY".toLowerCase(Locale.US), new String[] {"BYR", "c2"});
        countryCurrencies.put("HU".toLowerCase(Locale.US), new String[] {"HUF", "c2"});
        countryCurrencies.put("ME".toLowerCase(Locale.US), new String[] {"", "c2"});

        // Asia
        countryCurrencies.put("AF".toLowerCase(Locale.US), new String[] {"AFN", "c3"});
        countryCurrencies.put("AM".toLowerCase(Locale.US), new String[] {"AMD", "c3"});
        countryCurrencies.put("AZ".toLowerCase(Locale.US), new String[] {"AZN", "c3"});
        countryCurrencies.put("BH".toLowerCase(Locale.US), new String[] {"BHD", "c3"});
        countryCurrencies.put("BD".toLowerCase(Locale.US), new String[] {"BDT", "c3"});
        countryCurrencies.put("BT".toLowerCase(Locale.US), new String[] {"BTN", "c3"});
        countryCurrencies.put("IO".toLowerCase(Locale.US), new String[] {"USD", "c3"});
        countryCurrencies.put("BN".toLowerCase(Locale.US), new String[] {"BND", "c3"});
        countryCurrencies.put("CN".toLowerCase(Locale.US), new String[] {"CNY", "c3"});
        countryCurrencies.put("GU".toLowerCase(Locale.US), new String[] {"USD", "c3"});
        countryCurrencies.put("HK".toLowerCase(Locale.US), new String[] {"HKD", "c3"});
        countryCurrencies.put("IN".toLowerCase(Locale.US), new String[] {"INR", "c3"});
        countryCurrencies.put("ID".toLowerCase(Locale.US), new String[] {"IDR", "c3"});
        countryCurrencies.put("IQ".toLowerCase(Locale.US), new String[] {"IQD", "c3"});
        countryCurrencies.put("IR".toLowerCase(Locale.US), new String[] {"IRR", "c3"});
        countryCurrencies.put("IL".toLowerCase(Locale.US), new String[] {"ILS", "c3"});
        countryCurrencies.put("JP".toLowerCase(Locale.US), new String[] {"JPY", "c3"});
        countryCurrencies.put("YE".toLowerCase(Locale.US), new String[] {"YER", "c3"});
        countryCurrencies.put("JO".toLowerCase(Locale.US), new String[] {"JOD", "c3"});
        countryCurrencies.put("KH".toLowerCase(Locale.US), new String[] {"KHR", "c3"});
        countryCurrencies.put("KZ".toLowerCase(Locale.US), new String[] {"KZT", "c3"});
        countryCurrencies.put("QA".toLowerCase(Locale.US), new String[] {"QAR", "c3"});
        countryCurrencies.put("KG".toLowerCase(Locale.US), new String[] {"KGS", "c3"});
        countryCurrencies.put("CC".toLowerCase(Locale.US), new String[] {"AUD", "c3"});
        countryCurrencies.put("KP".toLowerCase(Locale.US), new String[] {"KPW", "c3"});
        countryCurrencies.put("KR".toLowerCase(Locale.US), new String[] {"KRW", "c3"});
        countryCurrencies.put("KW".toLowerCase(Locale.US), new String[] {"KWD", "c3"});
        countryCurrencies.put("LA".toLowerCase(Locale.US), new String[] {"LAK", "c3"});
        countryCurrencies.put("LB".toLowerCase(Locale.US), new String[] {"LBP", "c3"});
        countryCurrencies.put("MO".toLowerCase(Locale.US), new String[] {"MOP", "c3"});
        countryCurrencies.put("MY".toLowerCase(Locale.US), new String[] {"MYR", "c3"});
        countryCurrencies.put("MV".toLowerCase(Locale.US), new String[] {"MVR", "c3"});
        countryCurrencies.put("MN".toLowerCase(Locale.US), new String[] {"MNT", "c3"});
        countryCurrencies.put("MM".toLowerCase(Locale.US), new String[] {"MMK", "c3"});
        countryCurrencies.put("NP".toLowerCase(Locale.US), new String[] {"NPR", "c3"});
        countryCurrencies.put("NT".toLowerCase(Locale.US), new String[] {"", "c3"});
        countryCurrencies.put("OM".toLowerCase(Locale.US), new String[] {"OMR", "c3"});
        countryCurrencies.put("PK".toLowerCase(Locale.US), new String[] {"PKR", "c3"});
        countryCurrencies.put("PS".toLowerCase(Locale.US), new String[] {"", "c3"});
        countryCurrencies.put("PH".toLowerCase(Locale.US), new String[] {"PHP", "c3"});
        countryCurrencies.put("RU".toLowerCase(Locale.US), new String[] {"RUB", "c3"});
        countryCurrencies.put("SA".toLowerCase(Locale.US), new String[] {"SAR", "c3"});
        countryCurrencies.put("SG".toLowerCase(Locale.US), new String[] {"SGD", "c3"});
        countryCurrencies.put("LK".toLowerCase(Locale.US), new String[] {"LKR", "c3"});
        countryCurrencies.put("SY".toLowerCase(Locale.US), new String[] {"SYP", "c3"});
        countryCurrencies.put("TJ".toLowerCase(Locale.US), new String[] {"TJS", "c3"});
        countryCurrencies.put("TW".toLowerCase(Locale.US), new String[] {"TWD", "c3"});
        countryCurrencies.put("TH".toLowerCase(Locale.US), new String[] {"THB", "c3"});
        countryCurrencies.put("TR".toLowerCase(Locale.US), new String[] {"TRY", "c3"});
        countryCurrencies.put("TM".toLowerCase(Locale.US), new String[] {"TMM", "c3"});
        countryCurrencies.put("UZ".toLowerCase(Locale.US), new String[] {"UZS", "c3"});
        countryCurrencies.put("AE".toLowerCase(Locale.US), new String[] {"AED", "c3"});
        countryCurrencies.put("VN".toLowerCase(Locale.US), new String[] {"VND", "c3"});
        countryCurrencies.put("CX".toLowerCase(Locale.US), new String[] {"AUD", "c3"});
        countryCurrencies.put("CY".toLowerCase(Locale.US), new String[] {"CYP", "c3"});
    }

    /**
     * Returns the mapped text when orig is a key with a non-null value, and orig itself otherwise,
     * so a missing translation shows the original string. HashMap accepts a null key, so a null
     * orig is looked up like any other and comes back as null unless a null key was loaded.
     */
    public String translate(String orig) {

        String translation = orig;
        if (translations.containsKey(orig)) {
            String tmp = translations.get(orig);
            if (tmp != null) {
                translation = tmp;
            }
        }
        return translation;
    }

    /**
     * Returns def only when orig is absent from the map. Unlike translate, a key that is present
     * with a null value returns null, not def, because the value is taken without a null check.
     */
    public String translateWithDefault(String orig, String def) {

        String translation = def;
        if (translations.containsKey(orig)) {
            translation = translations.get(orig);
        }
        return translation;
    }

    public String getCountry() {
        return country;
    }

    public String getLanguage() {
        return language;
    }

    /**
     * Returns the stored Locale as last copied by applyLocale. It is not re-read from the Context,
     * so a configuration change shows up here only after applyLocale runs again.
     */
    public Locale getLocale() {
        return locale;
    }

    /**
     * The stored locale decides only the instanceof check. The character returned comes from the
     * format created without a locale argument, and it stays '.' only when the check fails. For
     * example, with Locale.GERMANY as the default the result is ',' even if the stored locale is
     * English.
     */
    public char getDecimalSeparator() {

        final NumberFormat nf = DecimalFormat.getInstance(INSTANCE.locale);
        char separator = '.';
        if (nf instanceof DecimalFormat) {
            DecimalFormat df = (DecimalFormat) DecimalFormat.getInstance();
            DecimalFormatSymbols dfs = df.getDecimalFormatSymbols();
            separator = dfs.getDecimalSeparator();
        }

        return separator;
    }

    /**
     * Resolves the stored country in order: the code itself if supportedCountries lists it, else
     * index 1 of its countryCurrencies entry, else "a". Traces: a France locale gives "fr"; an
     * Austria locale gives "at", which is not supported, so the table's "c2" is returned; a
     * country in neither collection, or a locale with no country such as the initial English one,
     * gives "a".
     */
    public static String getRegionGroup() {

        // getCountry is read from the stored locale, not the Context. It is lowered with Locale.US
        // to match the table keys built in the static block.
        String countryCode = INSTANCE.locale.getCountry().toLowerCase(Locale.US);

        if (countryCode != null) {

            if (supportedCountries.contains(countryCode)) {
                return countryCode;
            } else {

                final String[] currencyInfo = countryCurrencies.get(countryCode);
                if (currencyInfo != null) {
                    return currencyInfo[1];
                }
            }
        }

        return "a";
    }

    /**
     * Returns index 0 of the table entry for the stored country: "br" gives "BRL" and "ch" gives
     * "CHF". A country absent from the table, or one whose entry holds an empty string such as
     * "aq", yields null, so callers must handle null. Unlike getRegionGroup, supportedCountries
     * plays no part here, so "us" gives "USD".
     */
    public static String getCurrencyCode() {

        String currency = null;

        String countryCode = INSTANCE.locale.getCountry().toLowerCase(Locale.US);
        if (countryCode != null) {
            final String[] currencyInfo = countryCurrencies.get(countryCode);
            if (currencyInfo != null) {
                currency = currencyInfo[0];
            }
        }

        // The null test covers a missing entry, and the length test turns the empty currency
        // strings in the table into the same null result.
        if (currency == null || currency.length() <= 0) {
            return null;
        } else {
            return currency;
        }
    }

    /**
     * Uses exact equality on the stored language, so the result is false before applyLocale runs,
     * when language is null, and for any code other than exactly "ar".
     */
    public boolean isArabicLanguage() {
        return language != null && language.equals("ar");
    }

    /**
     * Checks if the current language code contains "ar".
     *
     * @return <code>true</code>, if the language code contains "ar",
     *         <code>false</code> else.
     */
    public boolean usesArabicScript() {
        // A null language, as before applyLocale runs, returns false, and the loop stops at the
        // first hit. Compare isArabicLanguage, which requires the code to equal "ar" rather than
        // merely contain it. The one-element set is rebuilt on each call.
        boolean found = false;
        Set<String> restrictedLanguages = new HashSet<String>();
        restrictedLanguages.add("ar");

        final String languageCode = language;
        if (languageCode != null) {
            for (String code : restrictedLanguages) {
                if (languageCode.indexOf(code) >= 0) {
                    found = true;
                    break;
                }
            }
        }

        return found;
    }

    /**
     * Checks if the current language supports the standard keyboard layout.
     *
     * @return <code>false</code>, if the language code contains one of the listed
     *         language tags that don't support the standard keyboard,
     *         <code>true</code> else.
     */
    public boolean isLatinScript() {
        // Starts true and becomes false at the first listed code found inside the stored language
        // by substring, so a null language counts as Latin. The set holds six distinct codes. For
        // example, "ko" or "th" returns false, while "de" returns true because none of the six
        // occurs in it.
        boolean found = true;
        Set<String> unsupportedLanguages = new HashSet<String>();
        unsupportedLanguages.add("ar");
        unsupportedLanguages.add("ja");
        unsupportedLanguages.add("ko");
        unsupportedLanguages.add("th");
        unsupportedLanguages.add("he");
        unsupportedLanguages.add("zh");
        unsupportedLanguages.add("ko");

        final String languageCode = language;
        if (languageCode != null) {
            for (String code : unsupportedLanguages) {
                if (languageCode.indexOf(code) >= 0) {
                    found = false;
                    break;
                }
            }
        }

        return found;
    }

    /**
     * Returns Locale.JAPAN for "ja", the Context's configured locale for "ar", and null for every
     * other language or while language is still null. Callers must handle the null result.
     */
    public Locale getPreferredLocale(Context ctx) {

        Locale preferred = null;

        final String languageCode = language;
        if (languageCode != null && languageCode.equals("ja")) {
            preferred = Locale.JAPAN;
        } else if (languageCode != null && languageCode.equals("ar")) {
            preferred = ctx.getResources().getConfiguration().locale;
        }

        return preferred;
    }

    /**
     * Check whether companion apps should be suggested.
     *
     * @param context the context
     * @return <code>true</code> if companion apps should be suggested, <code>false</code> else.
     */
    public static boolean shouldSuggestCompanionApps(Context context) {

        // The result is true only when the configured language contains neither "de" nor "en" and
        // none of the listed packages is installed. It reads the Context's configuration, not the
        // stored language. For example, "fr" with none installed gives true; "fr" with one
        // installed gives false; "en" gives false whatever is installed; a null language also
        // gives false.
        boolean result = false;

        Locale locale = context.getResources().getConfiguration().locale;
        String lang = locale.getLanguage();
        Set<String> companionApps = new HashSet<String>();
        companionApps.add("org.devsample.unitconverter");
        companionApps.add("kr.sira.compass");
        companionApps.add("com.appmaker.android.knitwitsfree");
        companionApps.add("com.appmaker.android.knitwitspro");
        companionApps.add("com.drinkdrankwasted.android.lgw");
        companionApps.add("com.drinkdrankwasted.android.bac");
        companionApps.add("kr.aboy.tools");

        if (lang != null) {
            // This is a substring test, so any language code containing "de" or "en" anywhere
            // rules out the suggestion before packages are checked.
            result =
                    lang.indexOf("de") < 0
                            && lang.indexOf("en") < 0;
            // A single installed package is enough to force false. The loop stops there, so later
            // packages are not queried.
            for (String packageName : companionApps) {
                if (isPackageInstalled(packageName, context)) {
                    result = false;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Check whether a package is installed.
     *
     * @param packagename the package name
     * @param context     the context
     * @return <code>true</code> if the package is installed, <code>false</code> else
     */
    private static boolean isPackageInstalled(String packagename, Context context) {

        boolean result = false;

        // getPackageInfo throws NameNotFoundException for a package that is not installed, so
        // reaching the assignment means it is installed. The returned info, including the activity
        // details requested by GET_ACTIVITIES, is discarded; only the throw-or-return outcome
        // matters.
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            result = true;
        } catch (PackageManager.NameNotFoundException e) {
            result = false;
        }

        return result;
    }

    //endregion LOCALIZATION

    //region PROGRAM FLOW

    public void applyLocale(Context ctx, Locale override) {
        // In debug mode the resources configuration is overwritten before the fields are read:
        // override wins if it is given, else the locale from the two debug preferences, else the
        // Brazilian Portuguese fallback. Outside debug mode nothing is changed and override has no
        // effect, so the fields simply mirror the current configuration.
        if (AppState.INSTANCE.debugEnabled) {

            final Locale arabic = new Locale("ar", "EG");      // Arabic
            final Locale catalan = new Locale("ca", "es");      // Catalan
            final Locale english = Locale.US;
            final Locale german = Locale.GERMANY;
            final Locale french = new Locale("fr", "fr");      // French
            final Locale korean = Locale.KOREAN;
            final Locale british = Locale.UK;
            final Locale chinese = Locale.CHINA;
            final Locale russian = new Locale("ru", "ru");     // Russian
            final Locale japanese = Locale.JAPAN;
            final Locale italian = Locale.ITALY;
            final Locale brazilian = new Locale("pt", "br");     // Portugese
            final Locale koreanKorea = new Locale("ko", "kr");      // Korean

            String prefLang = AppPreferences.getStringPref("debug_language", ctx);
            String prefCountry = AppPreferences.getStringPref("debug_country", ctx);

            // Debug builds fall back to Brazilian Portuguese unless a debug locale is configured
            Locale chosen = brazilian;
            // The debug locale is built only when both preferences are present; a language without
            // a country, or the reverse, leaves the fallback in place.
            if (prefLang != null && prefCountry != null) {
                chosen = new Locale(prefLang, prefCountry);
            }

            if (override != null) {
                // Setting the default also changes formatters created without an explicit locale,
                // such as the one read in getDecimalSeparator.
                Locale.setDefault(override);
                // updateConfiguration applies the forced locale to this Context's resources. The
                // reads at the end of the method then pick it up, so the stored fields follow the
                // forced locale and not the device one.
                Configuration config = new Configuration();
                config.locale = override;
                ctx.getResources().updateConfiguration(config, ctx.getResources().getDisplayMetrics());
            } else {
                Locale.setDefault(chosen);
                Configuration config = new Configuration();
                config.locale = chosen;
                ctx.getResources().updateConfiguration(config, ctx.getResources().getDisplayMetrics());
            }
        }

        // These reads run in every mode and after any debug change, so language, country and
        // locale come from the same configuration state. Country is whatever the Locale reports,
        // possibly empty; getRegionGroup and getCurrencyCode lowercase it for their table lookups.
        language = ctx.getResources().getConfiguration().locale.getLanguage();
        country = ctx.getResources().getConfiguration().locale.getCountry();
        locale = ctx.getResources().getConfiguration().locale;
    }

    //endregion PROGRAM FLOW

}

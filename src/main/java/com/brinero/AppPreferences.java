/*
 * Stores the app's settings in one private SharedPreferences file through a single enum instance.
 * Readers open the file on every call and fall back to fixed defaults. Writers go through one
 * shared Editor, which the first put call creates from the context it is given and every later put
 * reuses. Writes stay pending in that editor until something commits it. Some setters commit at
 * once, while setDefaultPagerPosition, putIntegerPref and setDefaultFrom or setDefaultTo called
 * with commit false wait for the next commit from any caller. Category order is kept as one
 * comma-joined string of category ids.
 */
package com.brinero;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.brinero.model.Category;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/*
 * Preferences singleton
 */
public enum AppPreferences {

    INSTANCE;

    // Preference file name and keys
    public final String prefsName = "convertboard_preferences";
    private final String lastCurrencyUpdateKey = "LAST_CURRENCY_UPDATE";
    private final String defaultFromKey = "DEFAULT_FROM";
    private final String defaultToKey = "DEFAULT_TO";
    private final String categoryListKey = "CATEGORY_LIST";
    private final String defaultCategoryKey = "DEFAULT_CATEGORY";
    private String defaultPagerPositionKey = "DEFAULT_PAGER_POSITION_2";
    public String zipFileSizeKey = "ZIP_FILE_SIZE";
    private String swipeFavHintKey = "SWOW_FAV_SWIPE_HINT";
    /**
     * Created lazily by the first put call and then shared by every write, so pending changes from
     * different callers are committed together.
     */
    private SharedPreferences.Editor editor;

    /* ------ Actions ------ */

    /*
     * Check if action was seen.
     */
    public static boolean isActionSeen(ActionType action, Context context) {
        // Returns false for any action not yet marked, because getBooleanPref defaults to false.
        return getBooleanPref(action.name(), context);
    }

    /*
     * Mark action as seen
     */
    public final void markActionSeen(ActionType action, Context context) {
        putBooleanPref(action.name(), true, context);
        this.commit();
    }


    /* ------ Editor ------ */

    private void initEditor(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * Commits everything queued in the shared editor. It needs some earlier put call, because only
     * the put methods create the editor.
     */
    public final void commit() {
        editor.commit();
    }


    /* ------ Generic Getters/Setters ------ */

    public static boolean getBooleanPref(String key, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(AppPreferences.INSTANCE.prefsName, context.MODE_PRIVATE);
        // Absent keys read as false.
        return prefs.getBoolean(key, false);
    }

    public static String getStringPref(String key, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(AppPreferences.INSTANCE.prefsName, context.MODE_PRIVATE);
        // Absent keys read as null, which getDefaultCategory and the category-order methods treat
        // as not set.
        return prefs.getString(key, null);
    }

    private void putIntegerPref(String key, Integer value, Context context) {

        if (editor == null) {
            initEditor(context);
        }

        editor.putInt(key, value);
    }

    public final void putBooleanPref(String key, boolean value, Context context) {

        if (editor == null) {
            initEditor(context);
        }

        editor.putBoolean(key, value);
    }

	/*
     * Put a String
	 */

    private void putStringRaw(String key, String value, Context context, boolean commit) {

        if (editor == null) {
            initEditor(context);
        }

        editor.putString(key, value);

        // The commit flag lets callers queue several strings, such as a from unit and a to unit,
        // and commit them once.
        if (commit) {
            editor.commit();
        }
    }

    protected final void putStringPref(String key, String value, Context context) {
        putStringRaw(key, value, context, true);
    }


    /* ------ Category list orders ------*/

    /*
     * Save category list
     */
    public final void saveCategoryIds(Context context, List<Category> categories) {

        List<String> categoryIds = new ArrayList<String>();

        for (Category category : categories) {
            categoryIds.add(category.getCategoryId());
        }

        // Example: categories with ids cu, da and we are stored as "cu,da,we", and
        // getOrderedCategories later reads them back in that order.
        putStringPref(categoryListKey, TextUtils.join(",", categoryIds), context);
    }

    public final void setCategoryListIfEmpty(Context context, List<String> categories, boolean force) {

        List<String> categoryIds = new ArrayList<String>();

        String categoriesStr = getStringPref(categoryListKey, context);

        if (categoriesStr != null) {
            categoryIds = Arrays.asList(TextUtils.split(categoriesStr, ","));
        }

        // Overwrites the stored order with the given ids in the following cases: nothing was
        // stored, the stored string splits into no ids, or force is true. Otherwise the saved
        // order is kept.
        if (categoryIds.size() == 0 || force == true) {

            List<String> newCategoryIds = new ArrayList<String>();

            for (String category : categories) {
                newCategoryIds.add(category);
            }

            putStringPref(categoryListKey, TextUtils.join(",", newCategoryIds), context);
        }
    }

    /*
     * Returns the master categories in the saved user order,
     * or the default categories if no order was saved.
     */
    public static List<Category> getOrderedCategories(Context context, List<Category> categoryListMaster) {

        // This built-in id set only filters the master list when no order is saved. The result
        // keeps the master list's order, not this list's order.
        List<String> originalOrder = new ArrayList<String>();
        originalOrder.add("da");
        originalOrder.add("sp");
        originalOrder.add("we");
        originalOrder.add("vo");
        originalOrder.add("po");
        originalOrder.add("le");
        originalOrder.add("ar");
        originalOrder.add("te");
        originalOrder.add("pr");
        originalOrder.add("cu");

        List<String> categories = new ArrayList<String>();
        List<Category> orderedCategories = new ArrayList<Category>();

        String categoriesStr = getStringPref(AppPreferences.INSTANCE.categoryListKey, context);

        if (categoriesStr != null) {
            categories = Arrays.asList(TextUtils.split(categoriesStr, ","));
        }

        if (categories.size() == 0) {

            for (Category category : categoryListMaster) {
                if (originalOrder.contains(category.getCategoryId())) {
                    orderedCategories.add(category);
                }
            }

        } else {

            // A saved order takes precedence. For each saved id, matching master categories are
            // appended, so ids missing from the master list are dropped. Example: saved "we,da"
            // with master [da, sp, we] gives [we, da].
            for (String category : categories) {
                for (Category masterCategory : categoryListMaster) {
                    if (category.equals(masterCategory.getCategoryId())) {
                        orderedCategories.add(masterCategory);
                    }
                }
            }

        }

        return orderedCategories;
    }

    /*
     * Per-category sort order
     */


    public static int getCategorySort(String categoryId, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(AppPreferences.INSTANCE.prefsName, context.MODE_PRIVATE);
        // Each category has its own key, such as "CAT_SORT_cu"; an unset sort reads as 0.
        return prefs.getInt("CAT_SORT_" + categoryId, 0);
    }

    public final void setCategorySort(String categoryId, int sort, Context context) {
        putIntegerPref("CAT_SORT_" + categoryId, sort, context);
        this.commit();
    }


    /* ------ Default Category ------ */

    public final void setDefaultCategory(String categoryId, Context context) {
        putStringPref(defaultCategoryKey, categoryId, context);
    }

    public static String getDefaultCategory(Context context) {
        String prefValue = getStringPref(AppPreferences.INSTANCE.defaultCategoryKey, context);
        if (prefValue == null) {
            // Falls back to the "cu" category when no default was saved.
            return "cu";
        }
        return prefValue;
    }

    public final void setDefaultPagerPosition(int pagerPosition, Context context) {
        // Queued only. The value reaches the file when some later call commits the shared editor.
        putIntegerPref(defaultPagerPositionKey, pagerPosition, context);
    }

    public final int getDefaultPagerPosition(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, context.MODE_PRIVATE);
        Integer pagerPos = prefs.getInt(defaultPagerPositionKey, -1);


        // -1 marks an unset value, and any negative stored value also yields page 1. Example:
        // never set returns 1; stored 0 returns 0.
        if (pagerPos < 0)
            return 1;

        return pagerPos.intValue();

    }


    /* ------ Last Selections ------ */

    public static String getDefaultFrom(String categoryId, Context context) {
        // Keys are per category, such as "default_from_cu"; null means no unit was saved for that
        // category.
        return getStringPref("default_from_" + categoryId, context);
    }

    public static String getDefaultTo(String categoryId, Context context) {
        return getStringPref("default_to_" + categoryId, context);
    }

    public final void setDefaultFrom(String categoryId, String unitId,
                                     Context context, boolean commit) {
        // With commit false, the value stays queued in the shared editor until a later commit.
        putStringRaw("default_from_" + categoryId, unitId, context, commit);
    }

    public final void setDefaultTo(String categoryId, String unitId,
                                   Context context, boolean commit) {
        putStringRaw("default_to_" + categoryId, unitId, context, commit);
    }


    /* ------ Currency Updates ------ */

    /*
     * Get if currency updates are enabled.
     */
    public static boolean isExchangeRateUpdatesEnabled(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(AppPreferences.INSTANCE.prefsName, context.MODE_PRIVATE);
        // Defaults to true when the user never changed it.
        return prefs.getBoolean("exchange_rate_udpates_enabled", true);
    }

    /*
     * Toggle updates
     */
    public final void setExchangeRateUpdatesEnabled(Context context, boolean enabled) {
        putBooleanPref("exchange_rate_udpates_enabled", enabled, context);
        this.commit();
    }

    /*
     * Get rounding
     */
    public static boolean isCurrencyRoundingEnabled(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(AppPreferences.INSTANCE.prefsName, context.MODE_PRIVATE);
        // Rounding is on unless the user turned it off.
        return prefs.getBoolean("currency_rounding_enabled", true);
    }

    /*
     * Toggle rounding
     */
    public final void setCurrencyRoundingEnabled(Context context, boolean enabled) {
        putBooleanPref("currency_rounding_enabled", enabled, context);
        this.commit();
    }


    /* ------ Haptic Feedback ------ */

    /*
     * Check if haptic is enabled
     */
    public static boolean isHapticFeedbackEnabled(Context context) {

        SharedPreferences prefs = context.getSharedPreferences(AppPreferences.INSTANCE.prefsName, context.MODE_PRIVATE);

        // Attempt to get user preference, or -1 if not set
        int userPreference = prefs.getInt("haptic_feedback", -1);

        // Return (using phone preference) or (user preference)
        if (userPreference == -1) {

            // With no stored choice, the device decides. Haptics are on only if the device has a
            // vibrator and the system haptic setting reads 1; 0 is assumed when that setting is
            // missing.
            if (hasVibrator(context)) {
                return Settings.System.getInt(context.getContentResolver(),
                        Settings.System.HAPTIC_FEEDBACK_ENABLED, 0) == 1;
            } else {
                return false;
            }

        } else if (userPreference == 1) {
            return true;
        } else {
            // Any stored value other than 1 means off.
            return false;
        }
    }

    /*
     * Toggle haptic feedback preference
     */
    public final void setHapticFeedbackEnabled(Context context, boolean enabled) {

        // Enabling on Honeycomb or later is stored only when a vibrator exists. Otherwise a toast
        // shows and the previous stored value, or the system-setting fallback, stays in effect.
        // Disabling, or enabling on older releases, stores 1 or 0 and commits.
        if (enabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

            if (!hasVibrator(context)) {
                Toast.makeText(context, "Vibrate not available", Toast.LENGTH_LONG).show();
            } else {
                int haptic = enabled == true ? 1 : 0;
                putIntegerPref("haptic_feedback", haptic, context);
                this.commit();
            }

        } else {
            int haptic = enabled == true ? 1 : 0;
            putIntegerPref("haptic_feedback", haptic, context);
            this.commit();
        }
    }

    /*
     * Check support if after honeycomb
     */
    @SuppressLint("NewApi")
    private static boolean hasVibrator(Context context) {

        // Vibrator.hasVibrator exists only from Honeycomb on, so older releases are assumed to
        // have a vibrator.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).hasVibrator();
        }

        return true;
    }


    /* ------ Google Analytics  ------ */

    /*
     * Opt out
     */
    public final void setGoogleAnalyticsOptOut(Context context) {
        // Sets the flag only to true; no method here clears it.
        putBooleanPref("ga_opt_out", true, context);
        this.commit();
    }

    /*
     * Check if user has opted out of analytics
     */
    public static boolean isGoogleAnalyticsOptedOut(Context context) {
        // Returns false until setGoogleAnalyticsOptOut has run.
        return getBooleanPref("ga_opt_out", context);
    }
}

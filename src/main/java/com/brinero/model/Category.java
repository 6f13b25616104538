/*
 * Groups unit objects under a category id, together with a name, a timestamp in Unix seconds,
 * default from/to unit ids, preview unit ids and a selection flag. Units live in a map keyed by
 * unit id, so adding a unit whose id is already present replaces the old one. Default units and
 * the sort type read this category's user preferences through AppPreferences, falling back to the
 * stored defaults. Names and preview text go through LocaleManager. One preview form comes from
 * the stored preview ids and the other from the units themselves.
 */
package com.brinero.model;

import android.content.Context;
import android.text.format.DateFormat;

import com.brinero.AppPreferences;
import com.brinero.currency2.LocaleManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Category {

    public static final int SORT_TYPE_DEFAULT = 0;
    public static final int SORT_TYPE_NAME = 1;
    public static final int SORT_TYPE_SYMBOL = 2;
    /**
     * Keyed by unit id, which is also the only field Unit.equals compares.
     */
    private HashMap<String, Unit> values = new HashMap<String, Unit>();
    private String categoryId;
    private String categoryName;
    /**
     * Seconds since the epoch, not milliseconds; see the multiplication in getLocalizedDateString.
     */
    private Long dateLong;
    private String defaultFrom;
    private String defaultTo;
    private boolean selected;
    /**
     * Holds unit ids, translated only when displayed; setPreviewUnits stores the caller's list
     * itself.
     */
    private List<String> previewUnits = new ArrayList<String>();
    private String englishName;

    public void addValue(Unit value) {
        if (values == null) {
            values = new HashMap<String, Unit>();
        }
        // If a unit with the same id was added earlier, it is replaced.
        values.put(value.getUnitId(), value);
    }

    public Set<Unit> getValues() {
        // Each call builds a new set, so changing it leaves the map alone, and its iteration order
        // follows hashing, not insertion.
        return new HashSet<Unit>(values.values());
    }

    public String getLocalizedDateString(Context context) {
        String out = "";
        // A null, zero, one or negative value gives an empty string.
        if (dateLong != null && dateLong > 1L) {
            // Converts seconds to milliseconds; for example, 86400 becomes 86,400,000 ms, one day
            // after the epoch.
            Date date = new Date(dateLong * 1000);
            // Both the date and the time formats follow the device settings reached through the
            // Context, and a single space joins them.
            java.text.DateFormat df = DateFormat.getDateFormat(context);
            out = df.format(date);
            df = DateFormat.getTimeFormat(context);
            out += " ";
            String time = df.format(date);
            // show a time ending in ":01" as ":00"
            if (time.endsWith(":01")) {
                // For example "10:01" becomes "10:00"; only a literal ":01" ending matches, so
                // "10:01 AM" is left unchanged.
                time = time.substring(0, time.length() - 3) + ":00";
            }
            out += time;
        }
        return out;
    }

    public String getDefaultFrom() {
        return defaultFrom;
    }

    public String getUserDefaultFrom(Context context) {
        String res = AppPreferences.INSTANCE.getDefaultFrom(categoryId, context);
        // Null means no preference is stored for this category id, so the stored default is used;
        // getUserDefaultTo follows the same rule.
        if (res == null) {
            res = defaultFrom;
        }
        return res;
    }

    public String getUserDefaultTo(Context context) {
        String res = AppPreferences.INSTANCE.getDefaultTo(categoryId, context);
        if (res == null) {
            res = defaultTo;
        }
        return res;
    }

    public void setDefaultFrom(String defaultFrom) {
        this.defaultFrom = defaultFrom;
    }

    public String getDefaultTo() {
        return defaultTo;
    }

    public void setDefaultTo(String defaultTo) {
        this.defaultTo = defaultTo;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public Long getDateLong() {
        return dateLong;
    }

    public void setDateLong(Long dateLong) {
        this.dateLong = dateLong;
    }

    public List<String> getPreviewUnits() {
        return previewUnits;
    }

    public void setPreviewUnits(List<String> previewUnits) {
        this.previewUnits = previewUnits;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getLocalizedName() {
        return LocaleManager.INSTANCE.translateWithDefault(categoryId, categoryName);
    }

    /**
     * Lists at most 21 symbols, because count is raised after each append and the loop stops once
     * it passes 20. Which units appear depends on hash order.
     */
    public CharSequence getPreviewTextLong() {
        StringBuffer sb = new StringBuffer();
        int count = 0;
        for (Unit unit : getValues()) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            // Symbols carry the zero-width spaces that Unit.setSymbol puts around each slash.
            sb.append(unit.getSymbol());
            count++;
            if (count > 20)
                break;
        }
        return sb.toString();
    }

    /**
     * With newLine, the first 3 preview units are shown, one per line. Without it, count starts at
     * -3, so the first 6 are shown, comma separated. The loop still walks the rest without
     * appending.
     */
    public CharSequence getPreviewText(boolean newLine) {
        StringBuffer sb = new StringBuffer();
        int count = 0;
        if (!newLine) {
            count = -3;
        }
        // Worked example: with seven ids and newLine false, count runs from -3 to 3; ids one to
        // six are added at counts -3 to 2, and the seventh is skipped at 3.
        for (String unitId : previewUnits) {
            if (count < 3) {
                if (sb.length() > 0) {
                    if (newLine) {
                        sb.append("\n");
                    } else {
                        sb.append(", ");
                    }
                }
                // Each id is shown through LocaleManager.translate rather than as the raw id.
                sb.append(LocaleManager.INSTANCE.translate(unitId));
            }
            count++;
        }
        return sb.toString();
    }

    public int getSortType(Context context) {
        // The sort choice is a per-category preference, looked up by the category id.
        return AppPreferences.INSTANCE.getCategorySort(categoryId, context);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Applies addValue's replace-by-id rule in list order, so when ids repeat, the last unit wins.
     */
    public void addValues(List<Unit> values) {
        for (Unit unit : values) {
            this.values.put(unit.getUnitId(), unit);
        }
    }

    public Unit getUnit(String unitId) {
        // Returns null when no unit has that id.
        return values.get(unitId);
    }

    public void clearValues() {
        // Removes only the units; the name, defaults, preview ids and date stay.
        values.clear();
    }

    public String getEnglishName() {
        return englishName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

}

/*
 * Reads and writes categories and their units through the app's content provider, turning rows
 * into Category, Unit and CurrencyUnit objects and back. Each public method gets a ContentResolver
 * from the stored Context, runs its queries or writes, and closes any cursor it opens before
 * returning. A category row carries default from and to unit ids and a comma-joined list of
 * preview unit ids, which the load methods split and updateCategory joins again. Units are found
 * by matching their id against the category id as a prefix, and units of category "cu" become
 * CurrencyUnit objects built from their symbol. The currency path rewrites unit formulas in bulk
 * and then stamps the "cu" category row with the new update date.
 */
package com.brinero.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.brinero.LogTags;
import com.brinero.PerformanceTimer;
import com.brinero.db.provider.Categories;
import com.brinero.db.provider.CategoryLists;
import com.brinero.db.provider.Units;
import com.brinero.model.Category;
import com.brinero.model.CategoryList;
import com.brinero.model.CurrencyUnit;
import com.brinero.model.CurrencyUpdate;
import com.brinero.model.Unit;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class CategoryUnitDao extends DateFormatHelper {

	private static final String TAG = LogTags.getLogTag(CategoryUnitDao.class);

	/**
	 * Supplies the ContentResolver for every query and write and is kept for the object's
	 * lifetime.
	 */
	private final Context context;

	public CategoryUnitDao(Context context) {
		this.context = context;
	}

	/**
	 * Load categories from database
	 * 
	 * @return all {@link Category} as {@link Map} keyed by category id
	 */
	public final Map<String, Category> loadCategories() {
		PerformanceTimer.startTiming(CategoryUnitDao.class, "CategoriesTable ");
		Map<String, Category> categories = new HashMap<String, Category>();
		List<String> previewUnits = new ArrayList<String>();
		// No selection is given, so every category row is returned with the six named columns.
		Cursor cursor = context.getContentResolver().query(
				Categories.CONTENT_URI,
				new String[] { "name", "category_id",
						"default_to", "default_from",
						"last_update", "preview_units" }, null, null, null);
		if (cursor.moveToFirst()) {
			do {
				Category category = new Category();
				String categoryName = cursor.getString(cursor
						.getColumnIndex("name"));
				String id = cursor.getString(cursor
						.getColumnIndex("category_id"));
				String defTo = cursor.getString(cursor
						.getColumnIndex("default_to"));
				String defFrom = cursor.getString(cursor
						.getColumnIndex("default_from"));
				Long lastUpdate = cursor.getLong(cursor
						.getColumnIndex("last_update"));
				String previewUnitsStr = cursor
						.getString(cursor
								.getColumnIndex("preview_units"));
				
				// A null or empty column yields an empty list, never null. List.remove drops only
				// the first literal "null" entry, so "a,null,b" becomes [a, b] while "null,null"
				// keeps one "null".
				if (previewUnitsStr != null && previewUnitsStr.length() > 0) {
				    previewUnits = new ArrayList<String>(Arrays.asList(previewUnitsStr.split(",")));
				    previewUnits.remove("null");
				    category.setPreviewUnits(previewUnits);
				} else {
				    category.setPreviewUnits(new ArrayList<String>());
				}
				
				category.setCategoryName(categoryName);
				category.setCategoryId(id);
				category.setDefaultFrom(defFrom);
				category.setDefaultTo(defTo);
				category.setDateLong(lastUpdate);
				// Keyed by category id, so a repeated id keeps only the last row read.
				categories.put(id, category);
			} while (cursor.moveToNext());
		}
		cursor.close();
		PerformanceTimer.logElapsed(CategoryUnitDao.class,
				"CategoriesTable ");
		
		PerformanceTimer.startTiming(CategoryUnitDao.class, "UnitsTable ");
		PerformanceTimer.logElapsed(CategoryUnitDao.class,
				"UnitsTable ");
		Log.d(TAG, "found units: " + categories.size());
		return categories;
	}
	
	/**
	 * The list must hold at least three ids, or get and subList throw IndexOutOfBoundsException.
	 * Index 0 becomes default-to, index 1 default-from, and indexes 0 to 2 the preview list; e.g.
	 * [m, km, cm, mm] gives to=m, from=km and preview "m,km,cm".
	 */
	public final Category updateCategory(Category category, List<String> columnsIdsToUpdate) {
		String defaultFromId = columnsIdsToUpdate.get(1);
		String defaultToId = columnsIdsToUpdate.get(0);
		// subList is a view backed by the caller's list, so later changes to its first three
		// entries show through the category.
		List<String> previewIds = columnsIdsToUpdate.subList(0, 3);
		category.setDefaultFrom(defaultFromId);
		category.setDefaultTo(defaultToId);
		category.setPreviewUnits(previewIds);
		ContentValues values;
		String result = null;
		// Joins the ids with commas, the format the load methods split; an empty preview list
		// would leave result null.
		for (String preview : category.getPreviewUnits()) {
			if (result == null) {
				result = preview;
			} else {
				result = result + "," + preview;
			}
		}
		values = new ContentValues();
		values.put("category_id", category.getCategoryId());
		values.put("last_update", category.getDateLong());
		values.put("default_from", category.getDefaultFrom());
		values.put("default_to", category.getDefaultTo());
		values.put("name", category.getCategoryName());
		values.put("preview_units", result);
		// Also rewrites name and last_update from the object, and returns the same object after
		// changing it.
		context.getContentResolver().update(
				Categories.CONTENT_URI, values,
				"category_id = ?",
				new String[] { category.getCategoryId() });
		return category;
	}
	

	// sorts the category's units by localized name and stores order and default flags
	public final Category saveCategoryUnits(Category category, Locale locale, List<String> selectedDefaults) {
		// The set is copied into a list so it can be sorted.
		List<Unit> units = new ArrayList<Unit>(
				getUnitsByCategory(category.getCategoryId()));

		final Collator collator = Collator.getInstance(locale);
		// PRIMARY strength makes the collator ignore case and accent differences, so names
		// differing only that way compare equal.
		collator.setStrength(Collator.PRIMARY);
		Collections.sort(units, new UnitComparator(collator));
		// Clears the category's units so they are re-added below in sorted order.
		category.clearValues();
		// logic_sort numbers start at 1 and follow the sorted order, so the first unit by name
		// gets 1.
		int i = 1;
		for (Unit unit : units) {
			unit.setLogicSort(i);
			// The defaults are exactly the units in selectedDefaults; the others lose the flag.
			if (selectedDefaults.contains(unit.getUnitId())) {
				unit.setDefaultValue(true);
			} else {
				unit.setDefaultValue(false);
			}
			i++;
			category.addValue(unit);
		}
		
		
		final ContentResolver resolver = context.getContentResolver();
		final List<ContentValues> unitsBuilder = new ArrayList<ContentValues>();
		for (Unit unit : units) {
			final ContentValues values = new ContentValues();
			values.put("unit_id", unit.getUnitId());
			values.put("to_base_formula", unit.getToBaseFormula());
			values.put("from_base_formula", unit.getFromBaseFormula());
			Boolean defaultValue = unit.isDefaultValue();
			// Stored as 1 for true, 0 for false and -1 when the flag is null.
			int dbDefaultValue = -1;
			if (defaultValue != null) {
				dbDefaultValue = defaultValue ? 1 : 0;
			}
			values.put("default_value", dbDefaultValue);
			values.put("logic_sort", unit.getLogicSort());
			values.put("symbol", unit.getSymbol());
			unitsBuilder.add(values);
		}
		// All rows go to the logic-sort URI in one bulkInsert call.
		resolver.bulkInsert(Units.LOGIC_SORT_URI, unitsBuilder.toArray(new ContentValues[unitsBuilder.size()]));
		return category;
	}

	// update currency rates and return whether the stored update date changed
	public final boolean updateCurrencyRates(CurrencyUpdate currencyUpdate) {
	    // Each unit contributes only its id and two formulas, sent to the from-and-to-base URI in
	    // one bulkInsert call.
	    final List<Unit> units = currencyUpdate.getValues();
        final ContentResolver resolver = context.getContentResolver();
        final List<ContentValues> unitsBuilder = new ArrayList<ContentValues>();
        for (Unit unit : units) {
            final ContentValues values = new ContentValues();
            values.put("unit_id", unit.getUnitId());
            values.put("to_base_formula", unit.getToBaseFormula());
            values.put("from_base_formula", unit.getFromBaseFormula());
            unitsBuilder.add(values);
        }
        resolver.bulkInsert(Units.FROM_AND_TO_BASE_URI, unitsBuilder.toArray(new ContentValues[unitsBuilder.size()]));
	    Cursor cursor;
	    // Stays 0 when no "cu" category row exists, so any non-zero new date then reports a
	    // change.
	    Long previousUpdateDate = 0L;
		ContentValues values;
		values = new ContentValues();
		values.put("last_update", currencyUpdate.getDateLong());
		// The old date must be read before the update below; in the other order the read would
		// return the new date and the result would always be false.
		cursor = context.getContentResolver().query(
				Categories.CONTENT_URI,
				new String[] { "last_update" },
				"category_id=?", new String[] { "cu" }, null);
		if (cursor.moveToFirst()) {
			previousUpdateDate = cursor.getLong(cursor.getColumnIndex("last_update"));
		}
		cursor.close();
		context.getContentResolver().update(
				Categories.CONTENT_URI, values,
				"category_id = ?",
				new String[] { "cu" });
		// E.g. stored 100 and new 200 give true; getDateLong must not return null or longValue
		// throws NullPointerException.
		return previousUpdateDate.longValue() != currencyUpdate.getDateLong().longValue();
	}

	
	/**
	 * Load category units from data base fill the data to object and return it
	 * 
	 * @return {@link Category}
	 */
	public final Category getCategory(String selectedCategoryId) {
		Category category = null;
		Cursor cursor = context.getContentResolver().query(
				Categories.CONTENT_URI, Categories.PROJECTION, "category_id=?", new String[] {selectedCategoryId}, null);
		// Categories.PROJECTION must include the six columns read here, since getColumnIndex
		// returns -1 for a missing column.
		if (cursor.moveToFirst()) {
			category = new Category();
			String categoryName = cursor.getString(cursor
					.getColumnIndex("name"));
			String id = cursor.getString(cursor
					.getColumnIndex("category_id"));
			String defTo = cursor.getString(cursor
					.getColumnIndex("default_to"));
			String defFrom = cursor.getString(cursor
					.getColumnIndex("default_from"));
			Long lastUpdate = cursor.getLong(cursor
					.getColumnIndex("last_update"));
			String previewUnitsStr = cursor
					.getString(cursor
							.getColumnIndex("preview_units"));
			List<String> previewUnits = new ArrayList<String>();
            if (previewUnitsStr != null && previewUnitsStr.length() > 0) {
                previewUnits = new ArrayList<String>(Arrays.asList(previewUnitsStr.split(",")));
                previewUnits.remove("null");
                category.setPreviewUnits(previewUnits);
            } else {
                category.setPreviewUnits(new ArrayList<String>());
            }
			category.setCategoryName(categoryName);
			category.setCategoryId(id);
			category.setDefaultFrom(defFrom);
			category.setDefaultTo(defTo);
			category.setDateLong(lastUpdate);
		}
		cursor.close();

		// In SQL LIKE, "_" matches exactly one character and "%" any run, so for category "ab" the
		// pattern "ab_%" matches ids starting with "ab" followed by at least one more character.
		cursor = context
				.getContentResolver()
				.query(Units.CONTENT_URI,
						Units.PROJECTION,
						"unit_id like ?",
						new String[] { selectedCategoryId + "_%" }, null);

		// Column indexes are resolved once before the loop instead of for every row.
		int fromBaseColIndex = cursor.getColumnIndex("from_base_formula");
		int toBaseColIndex = cursor.getColumnIndex("to_base_formula");
		int unitIdColIndex = cursor.getColumnIndex("unit_id");
		int symbolColIndex = cursor.getColumnIndex("symbol");
		int logicSortColIndex = cursor.getColumnIndex("logic_sort");
		int defaultValueColIndex = cursor.getColumnIndex("default_value");

		if (cursor.moveToFirst()) {
			do {
				String unitId = cursor.getString(unitIdColIndex);
				String categId = Unit.createCategoryIdFromUnitId(unitId);
				Unit unit;
				String symbol = cursor.getString(symbolColIndex);
				unit = new Unit();
				// Units whose id maps to category "cu" are rebuilt as CurrencyUnit from their
				// symbol; all others stay plain Unit.
				if ("cu".equals(categId)) {
					unit = new CurrencyUnit(symbol);
				}
				unit.setFromBaseFormula(cursor.getString(fromBaseColIndex));
				unit.setToBaseFormula(cursor.getString(toBaseColIndex));
				unit.setSymbol(cursor.getString(symbolColIndex));
				unit.setLogicSort(cursor.getInt(logicSortColIndex));
				unit.setUnitId(unitId);
				// Only 1 counts as default, so both the 0 and the -1 written by saveCategoryUnits
				// read back as false.
				unit.setDefaultValue(cursor.getInt(defaultValueColIndex) == 1);
				category.addValue(unit);
			} while (cursor.moveToNext());
		}
		cursor.close();
		Log.d(TAG, "found units: " + category.getValues().size());
		return category;
	}

	/**
	 * 
	 * @param categoryId
	 * @return units whose id starts with the given category id
	 */
	public final Set<Unit> getUnitsByCategory(String categoryId) {
		// A HashSet, so rows that Unit's equals treats as equal collapse into one and no order is
		// kept.
		Set<Unit> categoryUnits = new HashSet<Unit>();
		// Unlike getCategory, the pattern ends in "%" alone, so a unit id equal to the category id
		// itself also matches.
		Cursor cursor = context
				.getContentResolver()
				.query(Units.CONTENT_URI,
						Units.PROJECTION,
						"unit_id like ?",
						new String[] { categoryId + "%" }, null);

		int fromBaseColIndex = cursor.getColumnIndex("from_base_formula");
		int toBaseColIndex = cursor.getColumnIndex("to_base_formula");
		int unitIdColIndex = cursor.getColumnIndex("unit_id");
		int symbolColIndex = cursor.getColumnIndex("symbol");
		int logicSortColIndex = cursor.getColumnIndex("logic_sort");
		int defaultValueColIndex = cursor.getColumnIndex("default_value");

		if (cursor.moveToFirst()) {
			do {
				String unitId = cursor.getString(unitIdColIndex);
				String categId = Unit.createCategoryIdFromUnitId(unitId);
				Unit unit;
				String symbol = cursor.getString(symbolColIndex);
				unit = new Unit();
				if ("cu".equals(categId)) {
					unit = new CurrencyUnit(symbol);
				}
				unit.setFromBaseFormula(cursor.getString(fromBaseColIndex));
				unit.setToBaseFormula(cursor.getString(toBaseColIndex));
				unit.setSymbol(symbol);
				unit.setLogicSort(cursor.getInt(logicSortColIndex));
				unit.setUnitId(unitId);
				unit.setDefaultValue(cursor.getInt(defaultValueColIndex) == 1);
				categoryUnits.add(unit);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return categoryUnits;
	}

	public final Unit getUnit(String unitId) {
		// Returns null when no row matches; if several match, the last row wins because each pass
		// replaces unit.
		Unit unit = null;
		Cursor cursor = context
				.getContentResolver()
				.query(Units.CONTENT_URI,
						Units.PROJECTION,
						"unit_id = ?",
						new String[] { String.valueOf(unitId) }, null);

		int fromBaseColIndex = cursor.getColumnIndex("from_base_formula");
		int toBaseColIndex = cursor.getColumnIndex("to_base_formula");
		int symbolColIndex = cursor.getColumnIndex("symbol");
		int logicSortColIndex = cursor.getColumnIndex("logic_sort");
		int defaultValueColIndex = cursor.getColumnIndex("default_value");

		if (cursor.moveToFirst()) {
			do {
				// The category is derived from the requested id rather than the row, since the
				// query matched that id exactly.
				String categId = Unit.createCategoryIdFromUnitId(unitId);
				String symbol = cursor.getString(symbolColIndex);
				unit = new Unit();
				if ("cu".equals(categId)) {
					unit = new CurrencyUnit(symbol);
				}
				unit.setFromBaseFormula(cursor.getString(fromBaseColIndex));
				unit.setToBaseFormula(cursor.getString(toBaseColIndex));
				unit.setSymbol(symbol);
				unit.setLogicSort(cursor.getInt(logicSortColIndex));
				unit.setUnitId(unitId);
				unit.setDefaultValue(cursor.getInt(defaultValueColIndex) == 1);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return unit;
	}

	public final List<Unit> getUnitsById(String[] unitIds) {
		// Builds one placeholder per id, e.g. three ids give "?,?,?", so the ids are bound as
		// arguments instead of pasted into the SQL.
		StringBuilder idStrings = new StringBuilder();
		for (int i = 0; i < unitIds.length; i++) {
			if (i > 0) {
				idStrings.append(",");
			}
			idStrings.append("?");
		}
		List<Unit> units = new ArrayList<Unit>();
		// No sort order is given, so results need not follow the order of unitIds, and ids with no
		// row are simply absent.
		Cursor cursor = context
				.getContentResolver()
				.query(Units.CONTENT_URI,
						Units.PROJECTION,
						"unit_id IN  (" + idStrings.toString()
								+ ")", unitIds, null);

		int fromBaseColIndex = cursor.getColumnIndex("from_base_formula");
		int toBaseColIndex = cursor.getColumnIndex("to_base_formula");
		int unitIdColIndex = cursor.getColumnIndex("unit_id");
		int symbolColIndex = cursor.getColumnIndex("symbol");
		int logicSortColIndex = cursor.getColumnIndex("logic_sort");
		int defaultValueColIndex = cursor.getColumnIndex("default_value");

		if (cursor.moveToFirst()) {
			do {
				String unitId = cursor.getString(unitIdColIndex);
				String categId = Unit.createCategoryIdFromUnitId(unitId);
				Unit unit;
				String symbol = cursor.getString(symbolColIndex);
				unit = new Unit();
				if ("cu".equals(categId)) {
					unit = new CurrencyUnit(symbol);
				}
				unit.setFromBaseFormula(cursor.getString(fromBaseColIndex));
				unit.setToBaseFormula(cursor.getString(toBaseColIndex));
				unit.setSymbol(symbol);
				unit.setLogicSort(cursor.getInt(logicSortColIndex));
				unit.setUnitId(unitId);
				unit.setDefaultValue(cursor.getInt(defaultValueColIndex) == 1);
				units.add(unit);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return units;
	}

	/**
	 * Count the units of the category that are not in the saved unit list
	 * 
	 * @param category
	 * @return number of stored units minus number of saved unit ids
	 */
	public final int countMissingUnits(CategoryList category) {
		Cursor cursor;
		int countMissing = 0;

		cursor = context
				.getContentResolver()
				.query(Units.CONTENT_URI,
						new String[]{"count(*) AS count"},
						"unit_id like ?",
						new String[] { category.getCategoryId() + "_%" }, null);

		// The count(*) projection yields one row whose first column is the number of matching
		// units.
		cursor.moveToFirst();
		// E.g. 12 stored units and 10 saved ids give 2; more saved ids than stored units give a
		// negative number.
		countMissing = cursor.getInt(0) - category.getUnitIds().size();
		cursor.close();
		return countMissing;
	}

	public final void clearCategories() {
		// A null selection deletes every row at the category-lists URI.
		context.getContentResolver().delete(CategoryLists.CONTENT_URI, null, null);
	}

	/**
	 * Comparator to sort units by localized name
	 */
	private final class UnitComparator implements Comparator<Object> {
		private final Collator collator;

		UnitComparator(Collator collator) {
			this.collator = collator;
		}

		@Override
		public final int compare(Object o1, Object o2) {
			Unit unit1 = (Unit) o1;
			Unit unit2 = (Unit) o2;
			String str1 = unit1.getLocalizedName();
			String str2 = unit2.getLocalizedName();
			// Order follows the locale and strength the caller set on the collator, PRIMARY in
			// saveCategoryUnits.
			return this.collator.compare(str1, str2);
		}
	}
}

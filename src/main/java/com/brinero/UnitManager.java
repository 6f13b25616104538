/*
 * Shared registry of unit categories, their stored unit lists and the current from/to unit
 * selection. init must run first: it opens both stores, seeds the currency category "cu" when its
 * list, default-from unit or preview units are missing, rebuilds absent lists from default units,
 * and orders categories by localized name. selectCategory and applySelection change the selection,
 * persist it through AppPreferences, mirror it into FavoritesManager and notify registered
 * UnitManagerListeners. The remaining methods load units from the database into the cached
 * Category objects on demand, or sort unit lists.
 */
package com.brinero;

import android.content.Context;

import org.apache.lucene.queryParser.ParseException;

import com.brinero.currency2.LocaleManager;
import com.brinero.db.CategoryUnitDao;
import com.brinero.db.BrineroDataStore;
import com.brinero.db.favorite.Favorite;
import com.brinero.model.Category;
import com.brinero.model.CategoryList;
import com.brinero.model.Unit;
import com.brinero.preset.SearchEngine;

import java.io.IOException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public enum UnitManager {

	INSTANCE;

	/**
	 * Set in init; every preference call and both stores use it.
	 */
	private Context context;

	private CategoryUnitDao unitDatabase;

	/**
	 * init replaces this with a TreeMap ordered by localized category name, so getCategories
	 * returns categories in that order.
	 */
	private Map<String, Category> categories = new HashMap<>();

	private BrineroDataStore categoryListStore;

	/**
	 * Notified in registration order; a listener added twice is notified twice.
	 */
	private List<UnitManagerListener> listeners = new ArrayList<>();

	/**
	 * Placeholder ids, kept until applySelection stores a real from/to pair.
	 */
	private String fromUnitId = "no_from_set";
	private String toUnitId = "no_to_set";

	/**
	 * Current category; init falls back to cu when the stored id is absent or unknown.
	 */
	private String defaultCategoryId;

	/**
	 * Null until init loads it, which is what isLoaded checks.
	 */
	private Map<String, CategoryList> categoryLists;

	public final void addListener(UnitManagerListener listener) {
		listeners.add(listener);
	}

	/**
	 * Drops the cached list and nulls both stored default units for this category, then calls
	 * clearCategories on the database, which takes no category id.
	 */
	public final void clearCategory(String categoryId) {
		categoryLists.remove(categoryId);
		AppPreferences.INSTANCE.setDefaultFrom(categoryId, null, this.context, true);
		AppPreferences.INSTANCE.setDefaultTo(categoryId, null, this.context, true);
		unitDatabase.clearCategories();
	}

	public final void init(Context context) {
		this.context = context;
		this.categoryListStore = new BrineroDataStore(context);
		unitDatabase = new CategoryUnitDao(context);

		PerformanceTimer.startTiming(UnitManager.class, "getCategoryLists ");
		// Loaded before the currency check below, which treats a missing cu list as the first run.
		categoryLists = categoryListStore.getCategoryLists();
		PerformanceTimer.logElapsed(UnitManager.class, "getCategoryLists ");

		CategoryList currencyCatList = categoryLists.get("cu");

		PerformanceTimer.startTiming(UnitManager.class, "getUnitCategoryMap ");
		Map<String, Category> unitCategoryMap = unitDatabase.loadCategories();
		PerformanceTimer.logElapsed(UnitManager.class, "getUnitCategoryMap ");

		// The database must hold a cu category, because the condition below dereferences it.
		Category currencyCat = unitCategoryMap.get("cu");
		// Seeds currencies when cu has no list, or its default-from id or preview units are null
		// or empty; afterwards both maps are reloaded so the checks below see the saved data.
		if (currencyCatList == null || currencyCat.getDefaultFrom() == null || currencyCat.getDefaultFrom().length() == 0 || currencyCat.getPreviewUnits() == null || currencyCat.getPreviewUnits().size() == 0) {
			// init currencies if no currency list or if default from currency or preview units are missing
			try {
				PerformanceTimer.startTiming(getClass(), "UnitManager.init - db initial");

				// The same top ids feed the preview/default update and decide which currencies
				// enter a new cu list.
				List<String> topUnitIds = SearchEngine.INSTANCE.topUnitIds();

				{
					PerformanceTimer.startTiming(getClass(), "UnitManager.init - db updatePreviewAndDefaultUnits");
					// Each step returns the updated category, which the next step takes as input,
					// so the order matters.
					currencyCat = unitDatabase.updateCategory(currencyCat, topUnitIds);
					PerformanceTimer.logElapsed(getClass(), "UnitManager.init - db updatePreviewAndDefaultUnits");
				}

				{
					PerformanceTimer.startTiming(getClass(), "UnitManager.init - db updateCurrenyLogicSortAndDefaultValue");
					currencyCat = unitDatabase.saveCategoryUnits(currencyCat, LocaleManager.INSTANCE.getLocale(), topUnitIds);
					PerformanceTimer.logElapsed(getClass(), "UnitManager.init - db updateCurrenyLogicSortAndDefaultValue");
				}

				// First run only: builds the cu list, then saves default lists for every other
				// category.
				if (currencyCatList == null) {
					PerformanceTimer.startTiming(getClass(), "UnitManager.init - db buildCurrencyCategoryList");
					LocaleManager.INSTANCE.getLocale();
					List<String> currencyIds = new ArrayList<>();
					List<Unit> currencyUnits = new ArrayList<>(currencyCat.getValues());
					// Sorting first makes the list follow sortUnits order rather than topUnitIds
					// order; for example, sorted units a, b, c with top ids c, a give the list a,
					// c.
					LocaleManager.sortUnits(currencyUnits, context);
					for (Unit unit : currencyUnits) {
						if (topUnitIds.contains(unit.getUnitId())) {
							currencyIds.add(unit.getUnitId());
						}
					}
					categoryListStore.createCategoryList("cu", currencyIds);
					PerformanceTimer.logElapsed(getClass(), "UnitManager.init - db buildCurrencyCategoryList");
					saveDefaultUnits(unitCategoryMap);
				}

				// reload database after intial currency save
				unitCategoryMap = unitDatabase.loadCategories();

				// reload category lists after the currency list was saved
				categoryLists = categoryListStore.getCategoryLists();

				PerformanceTimer.logElapsed(getClass(), "UnitManager.init - db initial");
			} catch (ParseException e) {
				// A parse or IO failure is only logged; init carries on with the maps it loaded
				// before, so cu may stay unseeded.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// verify that we have category lists for all categories
		boolean recreated = false;
		// Any category without a list gets one built from its default-value units.
		// saveDefaultUnits skips cu, so a missing cu list is not rebuilt here.
		for (String categoryId : unitCategoryMap.keySet()) {
			CategoryList list = categoryLists.get(categoryId);
			if (list == null) {
				Map<String, Category> singleCat = new HashMap<>();
				singleCat.put(categoryId, unitCategoryMap.get(categoryId));
				saveDefaultUnits(singleCat);
				recreated = true;
			}
		}
		// Reloads once after all repairs rather than once per category.
		if (recreated) {
			categoryLists = categoryListStore.getCategoryLists();
		}

		// sort categories by localized name
		Comparator<String> categoryNameComparator = new CategoryNameComparator(this, unitCategoryMap, context);
		// Keys are ordered by CategoryNameComparator, which looks up names through
		// unitCategoryMap.
		categories = new TreeMap<>(categoryNameComparator);
		categories.putAll(unitCategoryMap);

		PerformanceTimer.startTiming(UnitManager.class, "Preferences.INSTANCE.getDefaultUnitCategory ");
		defaultCategoryId = AppPreferences.INSTANCE.getDefaultCategory(context);
		PerformanceTimer.logElapsed(UnitManager.class, "Preferences.INSTANCE.getDefaultUnitCategory ");
		// Falls back to cu when no category is stored or the stored one is unknown.
		if (defaultCategoryId == null || !categories.containsKey(defaultCategoryId)) {
			defaultCategoryId = "cu";
		}
	}

	/**
	 * For each non-cu category, reads its default-value units from the database, orders them with
	 * sortUnits order 0, and saves every resulting id list in a single store call.
	 */
	private void saveDefaultUnits(Map<String, Category> unitMap) {
		Map<String, List<String>> defaultMap = new HashMap<>();
		for (String categoryId : unitMap.keySet()) {
			if ("cu".equals(categoryId)) {
				continue;
			}
			List<Unit> units = new ArrayList<>();
			unitMap.get(categoryId);
			{
				Set<Unit> unitsAll = unitDatabase.getUnitsByCategory(categoryId);
				for (Unit unit : unitsAll) {
					if (unit.isDefaultValue()) {
						units.add(unit);
					}
				}
			}
			// Because cu is skipped, order 0 means logicSort here; for example, defaults with
			// logicSort 3, 1, 2 are saved in the order 1, 2, 3.
			units = sortUnits(units, 0);
			ArrayList<String> unitIds = new ArrayList<>();
			for (Unit unit : units) {
				unitIds.add(unit.getUnitId());
			}
			defaultMap.put(categoryId, unitIds);
		}
		categoryListStore.saveCategoryLists(defaultMap);
	}

	public final List<Category> getCategories() {
		// Returns a new list in localized-name order; changing it leaves the cache untouched.
		return new ArrayList<>(categories.values());
	}

	public final Category getCurrentCategory() {
		return categories.get(defaultCategoryId);
	}

	public final CategoryList getCurrentCategoryList() {
		return categoryLists.get(defaultCategoryId);
	}

	/**
	 * Ignores ids with no known category. Explicit from/to ids override the category's stored user
	 * defaults.
	 */
	public synchronized final void selectCategory(SelectionEvent event, String categoryId, String fromId, String toId, boolean force) {
		if (categories.containsKey(categoryId)) {

			// make sure we load values before going further
			categories.get(categoryId).getValues();

			// saveUnitSelection writes under defaultCategoryId, so it must run before that field
			// is reassigned, which stores the outgoing pair under the old category.
			boolean categoryChanged = !categoryId.equals(defaultCategoryId);
			if (categoryChanged)
				saveUnitSelection();
			AppPreferences.INSTANCE.setDefaultCategory(categoryId, context);
			defaultCategoryId = categoryId;

			String userDefaultFromId = categories.get(categoryId).getUserDefaultFrom(context);
			String userDefaultToId = categories.get(categoryId).getUserDefaultTo(context);

			// userSelection is always true on this path.
			applySelection(event, categoryChanged, fromId != null ? fromId : userDefaultFromId, toId != null ? toId : userDefaultToId, true, force);
		}
	}

	public final void saveUnitSelection() {
		// Stores the pair under the current category and commits both writes at once; a pair whose
		// from and to ids are equal is not saved.
		if (!fromUnitId.equals(toUnitId)) {
			AppPreferences.INSTANCE.setDefaultFrom(defaultCategoryId, fromUnitId, context, false);
			AppPreferences.INSTANCE.setDefaultTo(defaultCategoryId, toUnitId, context, false);
			AppPreferences.INSTANCE.commit();
		}
	}

	public final Category getCategory(String categoryId) {
		return categories.get(categoryId);
	}

	public final String getFromUnitId() {
		return fromUnitId;
	}

	public final String getToUnitId() {
		return toUnitId;
	}

	/**
	 * Does nothing unless the category or either id changed, except for CATEGORY_LIST_CHANGE and
	 * INIT_SECONDARY, which always notify. For example, the same pair with LIST_SELECTION and no
	 * category change is a no-op. Both ids must be non-null.
	 */
	public synchronized final void applySelection(SelectionEvent event, boolean categoryChanged, String fromUnitId, String toUnitId, boolean userSelection, boolean force) {
		boolean changed = !fromUnitId.equals(this.fromUnitId);
		changed = changed || !toUnitId.equals(this.toUnitId);
		if (categoryChanged || changed || event.equals(SelectionEvent.CATEGORY_LIST_CHANGE) || event.equals(SelectionEvent.INIT_SECONDARY)) {
			this.fromUnitId = fromUnitId;
			this.toUnitId = toUnitId;
			// Stores and mirrors the new pair before notifying, so listeners read the updated ids.
			FavoritesManager.INSTANCE.setSelectedFavorite(buildUnitSelectionState());
			for (UnitManagerListener listener : listeners) {
				listener.onSelectionChanged(event, categoryChanged, userSelection, force);
			}
		}
	}

	/**
	 * Notifies with INIT_SECONDARY and all flags true, without touching the stored pair or
	 * favorites.
	 */
	public final void notifySecondaryInit() {
		for (UnitManagerListener listener : listeners) {
			listener.onSelectionChanged(SelectionEvent.INIT_SECONDARY, true, true, true);
		}
	}

	/**
	 * Builds a new Favorite holding a snapshot of the current from/to ids.
	 */
	public final Favorite buildUnitSelectionState() {
		String fromId = getFromUnitId();
		String toId = getToUnitId();
		Favorite favorite = new Favorite();
		favorite.setFrom(fromId);
		favorite.setTo(toId);
		return favorite;
	}

	/**
	 * Replaces the cached cu category with a fresh copy read from the database.
	 */
	public final void reloadCurrencyCategory() {
		Category category = unitDatabase.getCategory("cu");
		categories.put("cu", category);
	}

	public final Unit getUnit(String unitId) {
		// The category comes from the unit id. A unit missing from the cached category is fetched
		// and added there, so later calls find it in the cache. The category itself must be known.
		String categoryId = Unit.createCategoryIdFromUnitId(unitId);
		Category category = categories.get(categoryId);
		Unit unit = category.getUnit(unitId);
		if (unit == null) {
			PerformanceTimer.startTiming(getClass(), "load unit: " + unitId);
			unit = unitDatabase.getUnit(unitId);
			category.addValue(unit);
			PerformanceTimer.logElapsed(getClass(), "load unit: " + unitId);
		}
		return unit;
	}

	/**
	 * True once init has loaded the category lists.
	 */
	public final boolean isLoaded() {
		return categoryLists != null;
	}

	public final Map<String, CategoryList> getCategoryLists() {
		// Returns the cached map itself; reloadCategoryList updates it in place.
		return categoryLists;
	}

	public final String getCategoryName(String categoryId) {
		return categories.get(categoryId).getCategoryName();
	}

	/**
	 * Refreshes one list from the store without notifying listeners.
	 */
	public final void reloadCategoryList(String categoryId) {
		CategoryList list = categoryListStore.getCategoryList(categoryId);
		categoryLists.put(categoryId, list);
	}

	/**
	 * Refreshes the current list and then sends CATEGORY_LIST_CHANGE, which applySelection always
	 * forwards even though the pair is unchanged.
	 */
	public final void reloadCurrentCategoryList() {
		CategoryList list = categoryListStore.getCategoryList(defaultCategoryId);
		categoryLists.put(defaultCategoryId, list);
		applySelection(SelectionEvent.CATEGORY_LIST_CHANGE, false, fromUnitId, toUnitId, true, false);
	}

	// sortOrder: 0 = category order, 1 = localized name, 2 = unit symbol
	public final List<Unit> sortUnits(List<Unit> result, int sortOrder) {
		// Sorts in place and returns the same list. Order 0 checks the first unit: cu lists sort
		// by localized name and all others by logicSort. Any sortOrder other than 0, 1 or 2 leaves
		// the list unchanged.
		if (sortOrder == 0) {
			if (result != null && result.size() > 0 && result.get(0).getCategoryId().equals("cu")) {
				Collator collator = Collator.getInstance(LocaleManager.INSTANCE.getLocale());
				collator.setStrength(Collator.PRIMARY);
				Collections.sort(result, new UnitNameComparator(this, collator));
			} else
				Collections.sort(result, new UnitLogicSortComparator(this));
		} else if (1 == sortOrder) {
			Collator collator = Collator.getInstance(LocaleManager.INSTANCE.getLocale());
			collator.setStrength(Collator.PRIMARY);
			Collections.sort(result, new UnitLocalizedNameComparator(this, collator));
		} else if (2 == sortOrder) {
			Collator collator = Collator.getInstance(LocaleManager.INSTANCE.getLocale());
			collator.setStrength(Collator.PRIMARY);
			Collections.sort(result, new UnitSymbolComparator(this, collator));
		}
		return result;
	}

	public final void removeListener(UnitManagerListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Collects the ids not yet in their cached category and fetches them all in a single database
	 * call, adding each fetched unit to its category. Each id's category must be known.
	 */
	public final void loadUnits(Set<String> unitIds) {
		List<String> idsToLoad = new ArrayList<>();
		for (String unitId : unitIds) {
			String categoryId = Unit.createCategoryIdFromUnitId(unitId);
			Category category = categories.get(categoryId);
			boolean alreadyLoaded = false;
			for (Unit unit : category.getValues()) {
				if (unit.getUnitId().equals(unitId)) {
					alreadyLoaded = true;
					break;
				}
			}
			if (!alreadyLoaded)
				idsToLoad.add(unitId);
		}
		if (idsToLoad.size() > 0) {
			PerformanceTimer.startTiming(getClass(), "load units: " + idsToLoad.size());
			List<Unit> units = unitDatabase.getUnitsById(idsToLoad.toArray(new String[idsToLoad.size()]));
			for (Unit unit : units) {
				String categoryId = Unit.createCategoryIdFromUnitId(unit.getUnitId());
				Category category = categories.get(categoryId);
				category.addValue(unit);
			}
			PerformanceTimer.logElapsed(getClass(), "load units: " + idsToLoad.size());
		}
	}

	/**
	 * Gets the database's count of units the list lacks, stores it on the list and also returns
	 * it.
	 */
	public final int loadAdditionalUnits(CategoryList list) {
		PerformanceTimer.startTiming(getClass(), "loadAddtionalUnitsInt: " + list.getCategoryId());
		int additionalUnits = unitDatabase.countMissingUnits(list);
		list.setAdditionalUnits(additionalUnits);
		PerformanceTimer.logElapsed(getClass(), "loadAddtionalUnitsInt: " + list.getCategoryId());
		return additionalUnits;
	}

	/**
	 * Sets the count to -1 on the cached list; ids without a list are ignored.
	 */
	public final void resetAdditionalUnits(String categoryId) {
		CategoryList list = categoryLists.get(categoryId);
		if (list != null)
			list.setAdditionalUnits(-1);
	}

	/**
	 * Reads directly from the database and does not update the cache.
	 */
	public final Category loadCategory(String categoryId) {
		return unitDatabase.getCategory(categoryId);
	}

}

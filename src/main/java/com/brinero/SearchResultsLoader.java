/*
 * Turns a search engine result into adapter rows and shows them. Unit ids, then category ids, are
 * looked up in UnitManager, given localized names where the result has them, wrapped in adapter
 * SearchResult rows and handed to the activity's result adapter. All units come before all
 * categories, and each group keeps the order the engine returned.
 */
package com.brinero;

import com.brinero.model.Category;
import com.brinero.model.Unit;
import com.brinero.preset.SearchResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class SearchResultsLoader implements Runnable {
    /**
     * Engine-side result holding unit ids, category ids and a map from id to localized name; it is
     * a different class from the adapter SearchResult with the same simple name.
     */
    private final SearchResult matches;
    final SearchActivity activity;

    SearchResultsLoader(SearchActivity searchActivity,
                        SearchResult matches) {
        this.activity = searchActivity;
        this.matches = matches;
    }

    @Override
    public final void run() {
        String id;
        List rows = new ArrayList();
        Map localizedNames = matches.getLocalizedNames();
        Iterator unitIds = matches.getUnits().iterator();
        while (unitIds.hasNext()) {
            id = (String) unitIds.next();
            Unit unit = UnitManager.INSTANCE.getUnit(id);
            if (localizedNames.containsKey(id)) {
                // Writes the localized name onto the Unit object that UnitManager returned, so the
                // name stays set on that object after this run.
                unit.setEnglishName((String) localizedNames.get(id));
            }
            com.brinero.adapter.SearchResult searchResult = new com.brinero.adapter.SearchResult();
            searchResult.unit = unit;
            rows.add(searchResult);
        }
        Iterator categoryIds = matches.getCategories().iterator();
        while (categoryIds.hasNext()) {
            id = (String) categoryIds.next();
            Category category = UnitManager.INSTANCE.getCategory(id);
            if (localizedNames.containsKey(id)) {
                category.setEnglishName((String) localizedNames.get(id));
            }
            com.brinero.adapter.SearchResult searchResult = new com.brinero.adapter.SearchResult();
            searchResult.category = category;
            rows.add(searchResult);
        }
        activity.resultAdapter.setResults(rows);
        // The rows are set before notifyDataSetChanged so the list redraws from the new data;
        // onResultsLoaded then runs with the new rows already in the adapter.
        activity.resultAdapter.notifyDataSetChanged();
        SearchActivity.onResultsLoaded(this.activity);
    }
}

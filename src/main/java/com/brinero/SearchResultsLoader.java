package com.brinero;

import com.brinero.model.Category;
import com.brinero.model.Unit;
import com.brinero.preset.SearchResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Turns a set of search matches into adapter rows and refreshes the result list.
 */
final class SearchResultsLoader implements Runnable {
    private final SearchResult index;
    final SearchActivity activity;

    SearchResultsLoader(SearchActivity searchActivity,
                        SearchResult searchMatches) {
        this.activity = searchActivity;
        this.index = searchMatches;
    }

    @Override
    public final void run() {
        String next;
        List newArrayList = new ArrayList();
        Map localizedNames = index.getLocalizedNames();
        // Units are added first, so all unit rows precede all category rows.
        Iterator it = index.getUnits().iterator();
        while (it.hasNext()) {
            next = (String) it.next();
            Unit unit = UnitManager.INSTANCE.getUnit(next);
            // Where the matches carry a localized name for this id, it replaces the unit's English
            // name.
            if (localizedNames.containsKey(next)) {
                unit.setEnglishName((String) localizedNames.get(next));
            }
            com.brinero.adapter.SearchResult searchResult = new com.brinero.adapter.SearchResult();
            searchResult.unit = unit;
            newArrayList.add(searchResult);
        }
        Iterator it2 = index.getCategories().iterator();
        while (it2.hasNext()) {
            next = (String) it2.next();
            Category category = UnitManager.INSTANCE.getCategory(next);
            if (localizedNames.containsKey(next)) {
                category.setEnglishName((String) localizedNames.get(next));
            }
            com.brinero.adapter.SearchResult searchResult = new com.brinero.adapter.SearchResult();
            searchResult.category = category;
            newArrayList.add(searchResult);
        }
        // notifyDataSetChanged follows setResults so the list redraws with the new rows.
        activity.resultAdapter.setResults(newArrayList);
        activity.resultAdapter.notifyDataSetChanged();
        SearchActivity.onResultsLoaded(this.activity);
    }
}

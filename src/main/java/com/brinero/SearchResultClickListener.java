/*
 * Turns a tapped search result into the activity's result. A unit row puts unit_id and from into
 * the activity's own intent; any other row puts category_id. The intent is then returned with
 * RESULT_OK and the activity closes through onBackPressed.
 */
package com.brinero;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.brinero.adapter.SearchResult;
import com.brinero.model.Category;
import com.brinero.model.Unit;

final class SearchResultClickListener implements AdapterView.OnItemClickListener {
    final SearchActivity activity;

    SearchResultClickListener(SearchActivity searchActivity) {
        super();
        this.activity = searchActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        SearchResult item = this.activity.resultAdapter.getResult(position);
        if (item.unit != null) {
            Unit unit = item.unit;
            activity.getIntent().putExtra("unit_id", unit.getUnitId());
            activity.getIntent().putExtra("from", this.activity.fromCaller);
        } else {
            Category category = item.category;
            activity.getIntent().putExtra("category_id", category.getCategoryId());
        }
        // The result is set before onBackPressed, so it is already in place when the activity
        // closes.
        this.activity.setResult(Activity.RESULT_OK, activity.getIntent());
        this.activity.onBackPressed();
    }
}

/*
 * On click, empties the search activity's query field; setting empty text also fires any text
 * watchers attached to that field.
 */
package com.brinero;

import android.view.View;

final class ClearQueryClickListener implements View.OnClickListener {
    final SearchActivity activity;

    ClearQueryClickListener(SearchActivity searchActivity) {
        super();
        this.activity = searchActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.searchText.setText("");
    }
}

/*
 * Starts a search after each edit of the query text. Each change queues a new SearchTask with the
 * full current text on the activity's searchExecutor, and quick keystrokes are not merged.
 */
package com.brinero;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchQueryWatcher implements TextWatcher {
    final SearchActivity activity;

    SearchQueryWatcher(SearchActivity searchActivity) {
        super();
        this.activity = searchActivity;
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // toString copies the text, so later edits don't change a query that is already queued.
        this.activity.searchExecutor.execute(new SearchTask(this.activity, editable.toString()));
    }
}

/*
 * Row-click handler that toggles a unit's checked state, then refreshes the list and the activity
 * title.
 */
package com.brinero;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.brinero.model.Unit;

final class UnitCheckClickListener implements AdapterView.OnItemClickListener {
    final CategoryListActivity activity;

    UnitCheckClickListener(CategoryListActivity activity) {
		this.activity = activity;
    }

    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
		Unit unit = activity.adapter.getUnit(position);
		// Checking a unit always goes through; unchecking a checked unit is refused with a long
		// toast whenever the adapter's isUnderSelectionLimit returns true.
		if (!unit.isChecked() || !activity.adapter.isUnderSelectionLimit()) {
			unit.setChecked(!activity.adapter.getUnit(position).isChecked());
			activity.adapter.notifyDataSetChanged();
			activity.updateTitle();
		} else {
			Toast.makeText(activity.getApplicationContext(), activity.getApplicationContext().getResources().getString(R.string.tow_itmes_message), Toast.LENGTH_LONG).show();
		}
    }
}

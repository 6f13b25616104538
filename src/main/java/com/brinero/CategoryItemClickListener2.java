package com.brinero;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.brinero.model.Unit;

final class CategoryItemClickListener2 implements AdapterView.OnItemClickListener {
    final CategoryListActivity activity;

    CategoryItemClickListener2(CategoryListActivity categorylistactivity) {
		activity = categorylistactivity;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
		Unit unit = activity.adapter.getUnit(i);
		// An unchecked unit always toggles on. A checked unit can be unchecked only while
		// isUnderSelectionLimit is false; otherwise a toast is shown.
		if (!unit.isChecked() || !activity.adapter.isUnderSelectionLimit()) {
			unit.setChecked(!activity.adapter.getUnit(i).isChecked());
			activity.adapter.notifyDataSetChanged();
			activity.updateTitle();
		} else {
			Toast.makeText(activity.getApplicationContext(), activity.getApplicationContext().getResources().getString(R.string.tow_itmes_message), Toast.LENGTH_LONG).show();
		}
    }
}

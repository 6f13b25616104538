/*
 * Orders category ids by their categories' localized names with a collator for the resource
 * locale, for sorted maps keyed by id.
 */
package com.brinero;

import android.content.Context;

import com.brinero.model.Category;

import java.text.Collator;
import java.util.Comparator;
import java.util.Map;

final class CategoryNameComparator implements Comparator {

	Map<String, Category> categories;
	private Collator collator;
	final UnitManager unitManager;

	public CategoryNameComparator(UnitManager unitManager, Map categories, Context context) {
		this.unitManager = unitManager;
		this.categories = categories;
		collator = Collator.getInstance(context.getResources().getConfiguration().locale);
		// PRIMARY strength ignores case and accent differences between names.
		collator.setStrength(Collator.PRIMARY);

	}

	@Override
	public int compare(Object first, Object second) {
		String id1 = (String) first;
		String id2 = (String) second;
		// An id missing from categories causes a NullPointerException.
		return collator.compare(categories.get(id1).getLocalizedName(), categories.get(id2).getLocalizedName());

	}

}

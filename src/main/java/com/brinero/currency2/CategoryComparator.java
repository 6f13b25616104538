/*
 * Orders Category objects by localized name using the supplied Collator, so sorting follows locale
 * rules rather than raw character codes; a non-Category argument fails the cast.
 */
package com.brinero.currency2;

import com.brinero.model.Category;

import java.text.Collator;
import java.util.Comparator;

final class CategoryComparator implements Comparator {

	private final Collator collator;

	CategoryComparator(final Collator collator) {
		super();
		this.collator = collator;
	}

	@Override
	public int compare(final Object lhs, final Object rhs) {
		Category category1 = (Category) lhs;
		Category category2 = (Category) rhs;
		return collator.compare(category1.getLocalizedName(), category2.getLocalizedName());
	}

}

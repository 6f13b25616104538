/*
 * Orders Unit objects by localized name through the given Collator, giving a locale-aware order;
 * arguments that are not Units fail the cast.
 */
package com.brinero.currency2;

import com.brinero.model.Unit;

import java.text.Collator;
import java.util.Comparator;

final class UnitComparator implements Comparator {
	private final Collator collator;

	UnitComparator(final Collator collator) {
		super();
		this.collator = collator;
	}

	@Override
	public int compare(final Object lhs, final Object rhs) {
		Unit unit1 = (Unit) lhs;
		Unit unit2 = (Unit) rhs;
		return collator.compare(unit1.getLocalizedName(), unit2.getLocalizedName());
	}

}

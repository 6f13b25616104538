package com.brinero;

import com.brinero.model.Unit;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders units by localized name using the supplied collator; the caller sets its strength.
 */
final class UnitLocalizedNameComparator implements Comparator {
	private final Collator collator;
	final UnitManager unitManager;

	UnitLocalizedNameComparator(UnitManager unitmanager, Collator collator) {
		this.unitManager = unitmanager;
		this.collator = collator;
	}

	public final int compare(Object o, Object o1) {
		return collator.compare(((Unit) o).getLocalizedName(), ((Unit) o1).getLocalizedName());
	}
}

/*
 * Compares units by localized name with the collator the caller passes; UnitManager.sortUnits
 * builds one at PRIMARY strength for sortOrder 1.
 */
package com.brinero;

import com.brinero.model.Unit;

import java.text.Collator;
import java.util.Comparator;

final class UnitLocalizedNameComparator implements Comparator {
	private final Collator collator;
	final UnitManager unitManager;

	UnitLocalizedNameComparator(UnitManager unitManager, Collator collator) {
		this.unitManager = unitManager;
		this.collator = collator;
	}

	public final int compare(Object first, Object second) {
		return collator.compare(((Unit) first).getLocalizedName(), ((Unit) second).getLocalizedName());
	}
}

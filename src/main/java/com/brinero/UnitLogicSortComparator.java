/*
 * Orders units by ascending logicSort; sortUnits uses it for sortOrder 0 on lists whose first unit
 * is not in cu.
 */
package com.brinero;

import com.brinero.model.Unit;

import java.util.Comparator;

final class UnitLogicSortComparator implements Comparator {
    final UnitManager unitManager;

    UnitLogicSortComparator(UnitManager unitManager) {
		this.unitManager = unitManager;
	}

	public final int compare(Object first, Object second) {
		// Equal values keep their input order, because Collections.sort is stable.
		return Integer.valueOf(((Unit) first).getLogicSort()).compareTo(Integer.valueOf(((Unit) second).getLogicSort()));
	}
}

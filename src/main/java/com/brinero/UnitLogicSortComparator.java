package com.brinero;

import com.brinero.model.Unit;

import java.util.Comparator;

/**
 * Orders by ascending logicSort. Equal values keep input order because Collections.sort is stable.
 */
final class UnitLogicSortComparator implements Comparator {
    final UnitManager unitManager;

    UnitLogicSortComparator(UnitManager unitmanager) {
		this.unitManager = unitmanager;
	}

	public final int compare(Object o, Object o1) {
		return Integer.valueOf(((Unit) o).getLogicSort()).compareTo(Integer.valueOf(((Unit) o1).getLogicSort()));
	}
}

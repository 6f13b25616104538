/*
 * Sorts ItemInfo objects by ascending position; any other object type throws ClassCastException.
 */
package com.brinero.view;

import java.util.Comparator;

final class ItemOrderComparator implements Comparator<Object> {

    @Override
    public final int compare(final Object lhs, final Object rhs) {
        final ItemInfo _lhs = (ItemInfo) lhs;
        final ItemInfo _rhs = (ItemInfo) rhs;
        return _lhs.position - _rhs.position;
    }
}

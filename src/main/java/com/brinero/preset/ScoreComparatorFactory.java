package com.brinero.preset;

import b.a.a.c.m;
import b.a.a.e.cc;
import b.a.a.e.cm;

/**
 * Creates one comparator per reader and field, sharing the currency code captured at construction.
 */
public final class ScoreComparatorFactory implements cm {
    final SearchEngine owner;
    String currencyCode;

    public ScoreComparatorFactory(SearchEngine owner, String currencyCode) {
        this.owner = owner;
        this.currencyCode = currencyCode;
    }

    @Override
    public final cc a(final m reader, final String fieldName) {
        return new UnitScoreComparator(this, reader, fieldName);
    }
}

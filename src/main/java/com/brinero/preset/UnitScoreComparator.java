package com.brinero.preset;

import android.annotation.SuppressLint;

import b.a.a.b.e;
import b.a.a.c.m;
import b.a.a.e.cb;
import b.a.a.e.cc;

import java.io.IOException;

/**
 * Sorts documents by the field parsed as a float, highest first, except that the user's currency
 * unit always comes first.
 */
final class UnitScoreComparator implements cc {
    final ScoreComparatorFactory factory;
    private final m reader;
    private final String field;

    UnitScoreComparator(ScoreComparatorFactory factory, m reader, String field) {
        this.factory = factory;
        this.reader = reader;
        this.field = field;
    }

    @Override
    @SuppressLint("UseValueOf")
    public final Comparable a(cb entry) {
        return new Float(entry.c);
    }

    @Override
    public final int a(cb i, cb j) {
        int result;
        try {
            e doci = this.reader.a(i.c, null);
            e docj = this.reader.a(j.c, null);
            String elemi = doci.a(this.field);
            String elemj = docj.a(this.field);
            String uidi = doci.a("unit_id");
            String uidj = docj.a("unit_id");
            // the user's own currency always sorts first
            if (uidi != null && uidj != null) {
                if (uidi.equalsIgnoreCase("cu_" + this.factory.currencyCode))
                    return -1;
                if (uidj.equalsIgnoreCase("cu_" + this.factory.currencyCode))
                    return 1;
            }
            // The field must be present and numeric; anything else throws.
            result = Float.valueOf(elemj).compareTo(Float.valueOf(elemi));
        } catch (IOException e) {
            System.err.println(e);
            // A read failure counts the pair as equal.
            result = 0;
        }
        return result;
    }

    @Override
    public final int a() {
        return 9;
    }

}

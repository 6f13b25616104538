package com.brinero.preset;

import android.annotation.SuppressLint;

import org.apache.lucene.document.Document;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.ScoreDocComparator;

import java.io.IOException;

/**
 * Sorts documents by the field parsed as a float, highest first, except that the user's currency
 * unit always comes first.
 */
final class UnitScoreComparator implements ScoreDocComparator {
    final ScoreComparatorFactory factory;
    private final IndexReader reader;
    private final String field;

    UnitScoreComparator(ScoreComparatorFactory factory, IndexReader reader, String field) {
        this.factory = factory;
        this.reader = reader;
        this.field = field;
    }

    @Override
    @SuppressLint("UseValueOf")
    public final Comparable sortValue(ScoreDoc entry) {
        return new Float(entry.doc);
    }

    @Override
    public final int compare(ScoreDoc i, ScoreDoc j) {
        int result;
        try {
            Document doci = this.reader.document(i.doc, null);
            Document docj = this.reader.document(j.doc, null);
            String elemi = doci.get(this.field);
            String elemj = docj.get(this.field);
            String uidi = doci.get("unit_id");
            String uidj = docj.get("unit_id");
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
    public final int sortType() {
        return 9;
    }

}

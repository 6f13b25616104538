/*
 * Turns a view's text into single-line, upper-cased text. The parent transformation runs first,
 * and its result is upper-cased with the locale that the context had when this object was built.
 */
package com.brinero.view;

import android.content.Context;
import android.text.method.SingleLineTransformationMethod;
import android.view.View;

import java.util.Locale;

/**
 * Single-line transformation that upper-cases the text using the context's locale.
 */
final class AllCapsTransformationMethod extends SingleLineTransformationMethod {

    private Locale locale;

    public AllCapsTransformationMethod(Context context) {
        locale = context.getResources().getConfiguration().locale;
    }


    @Override
    public final CharSequence getTransformation(final CharSequence source, final View view) {
        final CharSequence transformation = super.getTransformation(source, view);
        // A null result from the parent stays null; any other result becomes a plain String.
        return transformation != null ? transformation.toString().toUpperCase(locale) : null;
    }
}

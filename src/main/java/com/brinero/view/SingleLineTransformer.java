/*
 * Switches a given TextView to single-line mode and changes nothing else.
 */
package com.brinero.view;

import android.widget.TextView;

final class SingleLineTransformer implements TextTransformer {
    @Override
    public final void apply(final TextView textView) {
        textView.setSingleLine();
    }
}

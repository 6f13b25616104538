/*
 * Gives a TextView a new all-caps transformation built from that view's context.
 */
package com.brinero.view;

import android.widget.TextView;

final class AllCapsTransformer implements TextTransformer {
    @Override
    public final void apply(final TextView textView) {
        textView.setTransformationMethod(new AllCapsTransformationMethod(textView.getContext()));
    }
}

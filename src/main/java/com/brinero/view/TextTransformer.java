/*
 * Strategy applied to a TextView to change how its text is shown.
 */
package com.brinero.view;

import android.widget.TextView;

interface TextTransformer {

    void apply(TextView textView);
}

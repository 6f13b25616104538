package com.brinero.view;

import android.text.TextPaint;

/**
 * The text paint that the custom views and list adapters measure and draw their texts with.
 */
public class DisplayTextPaint extends TextPaint {
}

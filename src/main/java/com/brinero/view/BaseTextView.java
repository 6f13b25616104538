/*
 * Builds StaticLayout text blocks for custom-drawn views, cutting text that wraps past a line
 * limit and ending it with "...". ellipsizeLayout sets the length a text must exceed before it can
 * be cut to 20 characters and hands off to buildEllipsizedLayout. That method lays the text out
 * once, then re-lays shorter versions through buildLayout until they fit.
 */
package com.brinero.view;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

public class BaseTextView extends DebugView {

	public BaseTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BaseTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseTextView(Context context) {
		super(context);
	}

	/**
	 * Text of 20 characters or fewer is returned uncut, even when it wraps past maxLines.
	 */
	protected StaticLayout ellipsizeLayout(final String text, final TextPaint textPaint, final int lineWidth, final int maxLines, final Layout.Alignment alignment) {
		return buildEllipsizedLayout(text, textPaint, lineWidth, maxLines, alignment, 20);
	}

	protected static StaticLayout buildEllipsizedLayout(final String text, final TextPaint textPaint, final int lineWidth, final int maxLines, final Layout.Alignment alignment, final int minLength) {
		StaticLayout layout = new StaticLayout(text, textPaint, lineWidth, alignment, 1.0F, 1.0F, false);
		if (text.length() > minLength && layout.getLineCount() > maxLines) {
			// Keeps everything up to the end of line maxLines-1, the last allowed line; with
			// maxLines 2 on a five-line layout the cut falls at getLineEnd(1). maxLines must be at
			// least 1.
			String truncated = text.substring(0, layout.getLineEnd(maxLines - 1)).trim();

			layout = buildLayout(truncated + "...", textPaint, lineWidth);

			// Drop trailing words until the ellipsized text fits in maxLines
			while (layout.getLineCount() > maxLines) {
				int lastSpace = truncated.lastIndexOf(' ');
				// A remaining word with no space can't be shortened further, so the loop stops and
				// the result may still exceed maxLines.
				if (lastSpace == -1) {
					break;
				}
				truncated = truncated.substring(0, lastSpace);

				layout = buildLayout(truncated + "...", textPaint, lineWidth);
			}
		}
		return layout;
	}

	protected static StaticLayout buildLayout(final String text, final TextPaint textPaint, final int lineWidth) {
		return new StaticLayout(text, textPaint, lineWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 1.0F, false);
	}

}

package com.brinero.calculator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brinero.R;
import com.brinero.currency2.LocaleManager;
import com.brinero.view.MainDisplayUnitText;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * View used for rendering the calculator display.
 *
 */
public class CalculatorDisplay extends FrameLayout {

	private static final char[] symbols = "0123456789.+-*/\u2212\u00D7\u00F7()!%^".toCharArray();

	private String expression = "";

	private int maxDigits = 10;

	private MainDisplayUnitText unitText;

	private Pattern numberPattern;

	/**
	 * Constructor called from XML.
	 */
	public CalculatorDisplay(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		maxDigits = attrs.getAttributeIntValue(null, "maxDigits", 10);
		numberPattern = Pattern.compile("(([0-9]+\\.[0-9]*)|([0-9]*\\.[0-9]+)|([0-9]+))");
	}

	@Override
	protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public void setOnKeyListener(final View.OnKeyListener listener) {
		getDisplayView().setOnKeyListener(listener);
	}

	final void appendInput(final String symbol, final String unitSymbol, final String unitName) {
		expression = expression + symbol;
		render(false, true);
		unitText.setSecondaryText(unitSymbol);
		unitText.setPrimaryText(LocaleManager.INSTANCE.translate(unitName));
	}

	/**
	 * Formats the expression for display (e.g. adds digit grouping separators) and shows it.
	 *
	 * @param appendZero
	 *            whether to add a 0 when the expression ends with a decimal point followed by one character
	 * @param quick
	 *            whether to clear the display and append the text instead of setting it
	 */
	private void render(final boolean appendZero, final boolean quick) {
		String text = expression;

		TextView display = getDisplayView();
		// Set the input text
		StringBuffer adjusted = new StringBuffer(text);
		Matcher matcher = numberPattern.matcher(text);

		int lastEnd = 0;
		List<String> expParts = new ArrayList<String>();
		List<Integer> numberPositions = new ArrayList<Integer>();

		char decimalSeparator = LocaleManager.INSTANCE.getDecimalSeparator();
		while (matcher.find()) {
			final String match = matcher.group();
			if (matcher.start() > lastEnd) {
				expParts.add(text.substring(lastEnd, matcher.start()));
			}
			numberPositions.add(expParts.size());
			expParts.add(match);
			lastEnd = matcher.end();
		}
		if (text.length() > lastEnd) {
			if (text.length() > 0) {
				if (lastEnd <= 0) {
					lastEnd = 0;
				}
				expParts.add(text.substring(lastEnd, text.length()));
			}
		}

		if (expParts.size() > 0) {
			adjusted.setLength(0);
			boolean exponent = false;
			for (int i=0; i < expParts.size(); i++) {
				if (numberPositions.contains(i)) {
					// Apply digit grouping
					String chunk = expParts.get(i);
					if (exponent) {
						exponent = false;
						adjusted.append(chunk);
					}
					else {
						int dec = chunk.indexOf('.');
						if (dec < 4 && dec != -1) {
							adjusted.append(chunk);
						}
						else {
							String grouped = "";
							int length = 0;

							// Render the integer part of the number with thin-space grouping
							int offset = chunk.length() - 1;
							if (dec > 3) {
								// start to the left of the decimal
								offset = dec - 1;
							}
							if (offset >=0) {
								for (int j = offset; j >= 0; j--) {
									if (length == 3) {
										grouped = "\u2009" + grouped;
										length = 0;
									}
									grouped = chunk.charAt(j) + grouped;
									length++;
								}
							}

							// Add the fractional portion to the end of the number
							if (offset != (chunk.length() - 1)) {
								grouped += chunk.substring(offset + 1, chunk.length());
							}
							adjusted.append(grouped);
						}
					}
				}
				else {
					String chunk = expParts.get(i);
					if (chunk.startsWith("e")) {
						exponent  = true;
					}

					// not a number
					adjusted.append(chunk);
				}
			}
		}

		String displayText = adjusted.toString();
		if (appendZero) {
			int decimal = adjusted.indexOf(".");
			if (decimal >= 0) {
				if (decimal == adjusted.length() - 2) {
					displayText += "0"; // add 0 after . for the number input pad
				}
			}
		}

		if (decimalSeparator != '.') {
			displayText = displayText.replace('.', decimalSeparator);
		}

		if (quick) {
			display.setText("");
			display.append(displayText);
		}
		else {
			display.setText(displayText);
		}
	}

	public boolean secondLine;

	public final TextView getDisplayView() {
		return (TextView) findViewById(secondLine ? R.id.main_display_text2 : R.id.main_display_text);
	}

	public final MainDisplayUnitText getUnitText() {
		return unitText;
	}

	public final CharSequence getExpression() {
		return expression;
	}

	final void restoreState(final CharSequence expression, final String unitSymbol, final String unitName,
			final boolean appendZero) {
		unitText.setSecondaryText(unitSymbol);
		unitText.setPrimaryText(LocaleManager.INSTANCE.translate(unitName));
		this.expression = (String) expression;
		render(appendZero, false);
	}

	public final void setUnitText(final MainDisplayUnitText unitText) {
		this.unitText = unitText;
	}

}

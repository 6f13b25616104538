/*
 * A click-only, non-editable text field for the calculator display. The constructor sets the fonts
 * and sizes, onSizeChanged picks the largest text size at which a sample number fits, and taps
 * open a context menu. onCreateContextMenu builds cut, copy and paste items wired to a
 * ContextMenuClickListener, which calls back into handleMenuAction. Only copy does any work there:
 * it writes the displayed text to the clipboard.
 */
package com.brinero.calculator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.text.ClipboardManager;
import android.text.InputType;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.brinero.AppState;
import com.brinero.DisplayUtils;
import com.brinero.FontManager;
import com.brinero.R;

@SuppressLint("NewApi")
public class CalculatorEditText extends EditText {

	private float textSize;
	private float largeTextSize;
	private TextPaint measurePaint;

	public CalculatorEditText(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

		setClickable(true);
		// The field never takes input focus, so taps reach performClick below instead of starting
		// text entry.
		setFocusable(false);
		setFocusableInTouchMode(false);

		textSize = getContext().getResources().getDimension(R.dimen.display_text_size);
		largeTextSize = getContext().getResources().getDimension(R.dimen.display_text_size_large);

		measurePaint = new TextPaint();
		FontManager.getInstance(getContext()).setCondensedBold(measurePaint);
		FontManager.getInstance(getContext()).setCondensedBold(this);
		measurePaint.setTextSize(largeTextSize);
	}

	@Override
	protected boolean getDefaultEditable() {
		return false;
	}

	@Override
	protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// Starts at 32 dp (38 on tablets) and drops by 1 dp per failed try, for at most 10 tries,
		// so the result stays within 22..32 (28..38 on tablets). For example, if the sample is too
		// wide at 32 and 31 but fits at 30, the loop ends at 30.
		int start = 32;
		if (AppState.INSTANCE.isTablet()) {
			start = 38;
		}

		// Shrink the text size until a sample number fits the width
		TextPaint measurePaint = new TextPaint();
		FontManager.getInstance(getContext()).setCondensedBold(measurePaint);
		for (int i = 0; i < 10; i++) {
			measurePaint.setTextSize(DisplayUtils.dpToPx(getContext(), start));
			float length = measurePaint.measureText(" 9.99999e-55");
			if (length < w) {
				break;
			}
			start--;
		}
		// The size is applied in dp, the same unit that was converted with dpToPx for measuring,
		// so the measured fit holds.
		this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, start);
	}

	@Override
	public void onPopulateAccessibilityEvent(final AccessibilityEvent event) {
	
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
	  // Any exception from the base touch handling is swallowed, and the event is reported as not
	  // handled instead of propagating.
	  try {
	    return super.onTouchEvent(event);
	  }
	  catch (final Exception e) {
	    return false;
	  }
	}

	@Override
	public void setText(final CharSequence text, final TextView.BufferType type) {
		super.setText(text, type);
	}

	@Override
	public boolean performLongClick() {
	    showContextMenu();
	    return true;
	}

	@Override
	public boolean performClick() {
		// With text present, a tap opens the context menu; on an empty display it tells the
		// focus-change listener, if one is set, that focus was lost, passing a null view.
		if (getText().length() > 0) {
			showContextMenu();
		}
		else {
			if (this.getOnFocusChangeListener() != null) {
				this.getOnFocusChangeListener().onFocusChange(null, false);
			}
		}
		return true;
	}

	/**
	 * menuLabels is filled by onCreateContextMenu, so this is reached through menu items created
	 * there; it returns true for the cut, copy and paste titles and false for any other title.
	 */
	public final boolean handleMenuAction(final CharSequence title) {
		boolean handledOrIgnored = false;
		if (TextUtils.equals(title, menuLabels[0])) {
			// Cut
			handledOrIgnored = true;
		}
		else if (TextUtils.equals(title, menuLabels[1])) {
			// Copy
			String text = getText().toString();
			// A clipboard failure is printed and ignored, and copy still counts as handled.
			try {
				ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(
						Context.CLIPBOARD_SERVICE);
				clipboard.setText(text);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			handledOrIgnored = true;
		}
		else if (TextUtils.equals(title, menuLabels[2])) {
			// Paste
			handledOrIgnored = true;
		}
		return handledOrIgnored;
	}

	private String[] menuLabels;
	@Override
	public void onCreateContextMenu(ContextMenu menu) {
		MenuItem.OnMenuItemClickListener clickListener = new ContextMenuClickListener(this);
		// Labels are loaded once from platform strings and then cached; each item's id and order
		// equal its index 0, 1 or 2, which the getItem calls below rely on.
		if (menuLabels == null) {
			Resources resources = getResources();
			menuLabels = new String[] { resources.getString(android.R.string.cut),
					resources.getString(android.R.string.copy), resources.getString(android.R.string.paste) };
		}

		for (int i=0; i < menuLabels.length; i++) {
			MenuItem item = menu.add(0, i, i, menuLabels[i]);
			item.setOnMenuItemClickListener(clickListener);
		}

		// Copy (index 1) is hidden on an empty display, and cut and paste are always hidden, so
		// copy is the only item that can show.
		if (getText().length() == 0) {
			menu.getItem(1).setVisible(false);
		}
		// Hide cut and paste
		menu.getItem(2).setVisible(false);
		menu.getItem(0).setVisible(false);
	}
}

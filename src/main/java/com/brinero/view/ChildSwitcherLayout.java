/*
 * Shows one child of the frame at a time: the child at currentIndex is VISIBLE and every other
 * child is INVISIBLE, with optional enter and exit animations on each switch. Index changes go
 * through setCurrentIndex, which wraps out-of-range values and calls showChildAt. The add and
 * remove overrides shift currentIndex so it keeps pointing at the same child, or show a neighbour
 * when the shown child goes. nothingShown suppresses animation for the first child shown.
 */
package com.brinero.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

public class ChildSwitcherLayout extends FrameLayout {
	int currentIndex = -1;
	Animation enterAnimation;
	Animation exitAnimation;
	boolean nothingShown = true;
	private boolean fromCode;

	boolean forceAnimation = false;

	public ChildSwitcherLayout(Context context) {
		
		super(context);

		initFromAttributes(null);

	}

	public ChildSwitcherLayout(Context context, AttributeSet attrs) {
		
		super(context, attrs);

		initFromAttributes(attrs);

	}

	private void initFromAttributes(AttributeSet attrs) {

		if (attrs == null) {
			fromCode = true;
		}

	}

	/**
	 * Wraps out-of-range indexes: with three children, showNext from 2 asks for 3, which becomes
	 * 0, and -1 becomes 2. The first show after creation or after emptying is not animated unless
	 * forceAnimation is true.
	 */
	public final void setCurrentIndex(int index) {

		this.currentIndex = index;
		if (index >= getChildCount()) {
			currentIndex = 0;
		} else if (index < 0) {
			currentIndex = getChildCount() - 1;
		}

		showChildAt(currentIndex, nothingShown && !forceAnimation ? false : true);

	}

	public final int getCurrentIndex() {
		
		return currentIndex;
	}
	 
	public final void showNext() {

		setCurrentIndex(currentIndex + 1);

	}

	public final void showChildAt(int index, boolean animate) {

		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {

			View child = getChildAt(i);

			if (i == index) {

				if (animate && enterAnimation != null) {
					child.startAnimation(enterAnimation);
				}
				child.setVisibility(VISIBLE);

				nothingShown = false;

			} else {

				// The exit animation plays only on a child that was visible; an already hidden
				// child instead has a leftover enter animation cleared.
				if (animate && exitAnimation != null
						&& child.getVisibility() == VISIBLE) {

					child.startAnimation(exitAnimation);

				} else {

					if (child.getAnimation() == enterAnimation) {
						child.clearAnimation();
					}
				}

				child.setVisibility(INVISIBLE);

			}

		}

	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {

		super.addView(child, index, params);

		// Every new child starts hidden; inserting at or before the shown child pushes it up one
		// place, so it is shown again at its new index (current 2, insert at 1, shows 3). An
		// append with index -1 leaves the index alone.
		child.setVisibility(INVISIBLE);

		if (index >= 0) {

			if (currentIndex >= index) {
				setCurrentIndex(currentIndex + 1);
			}

		}

	}

	@Override
	public void removeAllViews() {

		super.removeAllViews();

		currentIndex = 0;
		nothingShown = true;

	}

	@Override
	public void removeView(View view) {

		int index = indexOfChild(view);

		if (index >= 0) {
			removeViewAt(index);
		}

	}

	@Override
	public void removeViewAt(int index) {

		super.removeViewAt(index);

		int childCount = getChildCount();

		if (childCount == 0) {
			currentIndex = 0;
			nothingShown = true;
		} else if (index < currentIndex) {
			// The shown child moved down one place.
			currentIndex--;
		} else if (currentIndex >= childCount) {
			// The shown child was the last one and was removed, so the new last child is shown:
			// three children, index 2 removed, shows 1.
			setCurrentIndex(childCount - 1);
		} else if (currentIndex == index) {
			setCurrentIndex(currentIndex);
		}

	}

	@Override
	public void removeViewInLayout(View view) {
		// Routed through removeView so layout-pass removals keep the index bookkeeping too.
		removeView(view);
	}

	@Override
	public void removeViews(int start, int count) {

		super.removeViews(start, count);

		if (getChildCount() == 0) {
			currentIndex = 0;
			nothingShown = true;
		} else if (currentIndex >= start && currentIndex < start + count) {

			// The shown child was in the removed range, so the child now at that index is shown,
			// wrapping to 0 past the end: five children, current 3, removeViews(2, 3) leaves two
			// and shows 0.
			setCurrentIndex(currentIndex);

		} else if (currentIndex >= start + count) {
			// The shown child moved down by the removed count.
			currentIndex -= count;
		}

	}

	@Override
	public void removeViewsInLayout(int start, int count) {
		removeViews(start, count);
	}

	private View getCurrentChild() {
		return getChildAt(currentIndex);

	}

	@Override
	public int getBaseline() {
		return (getCurrentChild() != null) ? getCurrentChild().getBaseline()
				: super.getBaseline();
	}

	public final void setEnterAnimation(Animation anim) {

		enterAnimation = anim;

	}

	public final void setExitAnimation(Animation anim) {

		exitAnimation = anim;

	}

}

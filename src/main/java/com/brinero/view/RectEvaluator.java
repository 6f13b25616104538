package com.brinero.view;

import android.animation.TypeEvaluator;
import android.graphics.Rect;

/***
 * TypeEvaluator for Rect
 */
final class RectEvaluator implements TypeEvaluator {
	final DynamicGridView grid;
	
	RectEvaluator(DynamicGridView parent){
		grid = parent;
	}
	/***
	 * Linearly interpolate between coordinates of starting and ending Rects.
	 * @return Rect that is greater than <code>startValue</code> and less than
	 *         <code>endValue</code> by a particular fraction of the correct
	 *         value.
	 *
	 * @see android.animation.TypeEvaluator 
	 */
	@Override
	public final Object evaluate(float fraction, Object startValue, Object endValue) {
		Rect start = (Rect) startValue;
		Rect end = (Rect) endValue;

		// Each edge is interpolated separately into a new Rect, so the inputs are not changed. For
		// example, left 0 to 100 at fraction 0.25 gives 25.
		return new Rect(lerp(start.left, end.left, fraction), lerp(start.top, end.top, fraction),
				lerp(start.right, end.right, fraction), lerp(start.bottom, end.bottom, fraction));
	}

	/***
	 * Evaluate an integer based on the equation start + (end - start) * fraction
	 * @param start The starting value.
	 * @param end The ending value.
	 * @param fraction The fraction of the slope at which the solution point
	 *            must be found.
	 * @return The solution point.
	 */
	private static int lerp(int start, int end, float fraction) {
		// The cast truncates toward zero: 0 to 10 at 0.55 gives 5, and 0 to -10 at 0.55 gives -5.
		return (int) (start + ((end - start) * fraction));
	}
}

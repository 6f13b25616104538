/*
 * Drag callbacks that let a DragHelper move a DrawerLayout's drawer sideways for one edge gravity.
 * Capture only takes unlocked drawer views with that gravity. While the drawer moves,
 * onPositionChanged turns its left position into an open fraction stored on the drawer. onReleased
 * uses velocity and that fraction to pick the fully open or fully closed position and asks the
 * helper to settle there. clampHorizontal keeps every drag inside the drawer's travel, and the
 * vertical position never changes; touching the edge posts closeRunnable after 160 ms.
 */
package com.brinero.view;

import android.view.Gravity;
import android.view.View;

/**
 * Drag callbacks for drawers. A Gravity.LEFT drawer opens from left -width to 0, and a
 * Gravity.RIGHT one from the opposite side.
 */
final class DrawerDragCallback extends DragHelperCallback {
	/**
	 * Removes a closeRunnable that onEdgeTouched posted, if it has not run yet.
	 */
	public final void cancelCloseRunnable(){
		drawer.removeCallbacks(closeRunnable);
	}

	/**
	 * Gravity of the edge this callback serves; canCapture and onCaptured compare against it.
	 */
	private int edgeGravity;
	private DragHelper dragHelper;
	DrawerLayout drawer;
	private Runnable closeRunnable;

	@Override
	public final boolean canCapture(View child) {
		// Dragging is only allowed when the drawer's lock mode is 0.
		return DrawerLayout.isDrawerView(child) && DrawerLayout.hasGravity(child, edgeGravity) &&
			drawer.getLockMode(child) == 0;
	}

	@Override
	public final void onDragStateChanged(int state) {
		// Passes the helper's new state together with the view it currently holds, so the drawer
		// can update its own state.
		drawer.updateDrawerState(state, dragHelper.getCapturedView());
	}

	@Override
	public final void onPositionChanged(View child, int left) {
		float offset;
		int childWidth = child.getWidth();
		
		// Example: a Gravity.LEFT drawer 300 wide at left -75 gives (300 - 75) / 300 = 0.75. A
		// right drawer 300 wide in a layout 1000 wide at left 775 gives (1000 - 775) / 300 = 0.75.
		if (DrawerLayout.hasGravity(child, Gravity.LEFT))
			offset = (float) (childWidth + left) / (float) childWidth;
		else{
			offset = (float) (drawer.getWidth() - left) / (float) childWidth;
		}

		drawer.setDrawerOffset(child, offset);
		// A fully closed drawer is made invisible.
		child.setVisibility(offset == 0.0F ? View.INVISIBLE : View.VISIBLE);
		drawer.invalidate();
	}

	@Override
	public final void onCaptured(View view){
		DrawerLayoutParams layoutparams = (DrawerLayoutParams) view.getLayoutParams();
		
		// The captured drawer is no longer marked as peeking.
		layoutparams.isPeeking = false;
		
		// The drawer on the opposite edge is closed, so only one drawer is pulled open at a time.
		int peekingPosition = (edgeGravity == Gravity.LEFT ? Gravity.RIGHT : Gravity.LEFT);
		
		View peekingView = drawer.findDrawerWithGravity(peekingPosition);
		
		if (peekingView != null)
			drawer.closeDrawer(peekingView);
	}

	@Override
	public final void onReleased(View view, float xvel){
		float offset = DrawerLayout.getDrawerOffset(view);
		
		int childWidth = view.getWidth();
		
		int left;
		
		if (DrawerLayout.hasGravity(view, Gravity.LEFT))
		{
			// A left drawer opens to 0 when flung right, or when released without velocity while
			// more than half open. A leftward fling, or a stop at 0.5 or less, closes it at
			// -width; for example, xvel 0 with offset 0.6 opens it.
			if (!(xvel > 0.0F) && ((xvel != 0.0F) || (!(offset > 0.5F))))
			{
				left = -childWidth;
			}
			else{
				left = 0;
			}
		}
		else
		{
			// Starts from the closed position at the layout's right edge, and moves in by the
			// drawer width when flung left or released still while more than half open.
			left = drawer.getWidth();
			if ((xvel < 0.0F) || ((xvel == 0.0F) && (offset > 0.5F)))
			{
				left -= childWidth;
			}
		}
		// Keeps the current top, so the settle moves only sideways.
		dragHelper.settleAt(left, view.getTop());
		drawer.invalidate();
	}

	@Override
	public final void onEdgeTouched(){
		// closeRunnable runs 160 ms later unless cancelCloseRunnable removes it first.
		drawer.postDelayed(closeRunnable, 160L);
	}

	@Override
	public final void onEdgeDragStarted(int edgeFlags, int pointerId){
		View toCapture;

		// Edge flag bit 1 selects the Gravity.LEFT drawer; any other flags select the
		// Gravity.RIGHT drawer.
		if ((edgeFlags & 1) == 1){
			toCapture = drawer.findDrawerWithGravity(Gravity.LEFT);
		}else{
			toCapture = drawer.findDrawerWithGravity(Gravity.RIGHT);
		}

		// A missing drawer or a drawer with a non-zero lock mode is not captured.
		if ((toCapture != null) && (drawer.getLockMode(toCapture) == 0))
		{

			dragHelper.captureView(toCapture, pointerId);
		}
	}

	@Override
	public final int getHorizontalDragRange(View child) {
		
		// The full child width is the drag range, which matches the travel clampHorizontal allows.
		return child.getWidth();
	}

	/**
	 * Keeps the drawer within its travel. For Gravity.LEFT that is [-width, 0], so with width 300,
	 * left 50 becomes 0 and -400 becomes -300. Otherwise it is [drawerWidth - width, drawerWidth].
	 */
	@Override
	public final int clampHorizontal(View child, int left) {
		int edge = 0;
		int drawWidth = 0;
		
		if (DrawerLayout.hasGravity(child, Gravity.LEFT)) {
			edge = -child.getWidth();

			drawWidth = Math.min(left, 0);
			left = Math.max(edge, drawWidth);
		} else {
			int drawerWidth = drawer.getWidth();
			
			// Example: with a layout 1000 wide and a drawer 300 wide, left is held to [700, 1000],
			// so 650 becomes 700 and 1200 becomes 1000.
			left = Math.max(drawerWidth - child.getWidth(), Math.min(left, drawerWidth));
		}
		return left;
	}

	@Override
	public final int clampVertical(View child) {
		// Returning the current top blocks any vertical movement.
		return child.getTop();
	}
}

package com.brinero.view;

import android.view.View;

/**
 * Drag callbacks for drawers. A gravity-3 drawer sits on the left, opening from left -width to 0,
 * and 5 is the opposite side.
 */
final class DrawerDragCallback extends DragHelperCallback {
	public final void cancelCloseRunnable(){
		DrawerLayout drawerlayout = drawer;
		
		drawerlayout.removeCallbacks(closeRunnable);
	}

	private int edgeGravity;
	private DragHelper dragHelper;
	DrawerLayout drawer;
	private Runnable closeRunnable;

	@Override
	public final boolean canCapture(View child) {
		
		DrawerLayout drawerlayout = drawer;
		
		// Only drawer views on this callback's edge with lock mode 0 can be captured.
		return DrawerLayout.isDrawerView(child) && DrawerLayout.hasGravity(child, edgeGravity) &&
			drawerlayout.getLockMode(child) == 0;
	}

	@Override
	public final void onDragStateChanged(int state) {
		DrawerLayout drawerlayout = drawer;
		int gravity = edgeGravity;
		int s = state;
		
		drawerlayout.updateDrawerState(s, dragHelper.getCapturedView());
	}

	@Override
	public final void onPositionChanged(View View, int left) {
		float offset;
		int childWidth = View.getWidth();
		
		DrawerLayout drawerlayout = drawer;
		
		// Offset runs from 0 when closed to 1 when open. For example, width 300 and left -150 give
		// 0.5; for the other side, drawer width 1080 and left 780 give 1.0.
		if (DrawerLayout.hasGravity(View, 3))
			offset = (float) (childWidth + left) / (float) childWidth;
		else{
			offset = (float) (drawer.getWidth() - left) / (float) childWidth;
		}

		drawer.setDrawerOffset(View, offset);
		// A fully closed drawer is made invisible (4 is View.INVISIBLE, 0 is View.VISIBLE).
		View.setVisibility(offset == 0.0F ? 4 : 0);
		drawer.invalidate();
	}

	@Override
	public final void onCaptured(View view){
		DrawerLayoutParams layoutparams = (DrawerLayoutParams) view.getLayoutParams();
		
		layoutparams.isPeeking = false;
		
		// Capturing a drawer closes any drawer on the opposite side.
		int peekingPosition = (edgeGravity == 3 ? 5 : 3);
		
		View peekingView = drawer.findDrawerWithGravity(peekingPosition);
		
		if (peekingView != null)
			drawer.closeDrawer(peekingView);
	}

	@Override
	public final void onReleased(View view, float xvel){
		DrawerLayout drawerlayout = drawer;
		
		float offset = DrawerLayout.getDrawerOffset(view);
		
		int childWidth2 = view.getWidth();
		
		int left;
		
		DrawerLayout drawerlayout1 = drawer;
		if (DrawerLayout.hasGravity(view, 3))
		{
			// Settles open if flung toward opening, or if released at rest while more than half
			// open. Otherwise it closes at -width.
			if (!(xvel > 0.0F) && ((xvel != 0.0F) || (!(offset > 0.5F))))
			{
				left = -childWidth2;
			}
			else{
				left = 0;
			}
		}
		else
		{
			// The other side is closed at the drawer's width and open at that width minus the
			// child's width.
			left = drawer.getWidth();
			if ((xvel < 0.0F) || ((xvel == 0.0F) && (offset > 0.5F)))
			{
				left -= childWidth2;
			}
		}
		dragHelper.settleAt(left, view.getTop());
		drawer.invalidate();
	}

	@Override
	public final void onEdgeTouched(){
		DrawerLayout drawerlayout = drawer;
		Runnable runnable = closeRunnable;
		
		// Runs closeRunnable after 160 ms; cancelCloseRunnable removes it.
		drawerlayout.postDelayed(runnable, 160L);
	}

	@Override
	public final void onEdgeDragStarted(int edgeFlags, int pointerId){
		View toCapture;

		// Edge flag bit 1 selects the gravity-3 drawer; any other flags select the gravity-5
		// drawer.
		if ((edgeFlags & 1) == 1){
			toCapture = drawer.findDrawerWithGravity(3);
		}else{
			toCapture = drawer.findDrawerWithGravity(5);
		}

		if ((toCapture != null) && (drawer.getLockMode(toCapture) == 0))
		{

			dragHelper.captureView(toCapture, pointerId);
		}
	}

	@Override
	public final int getHorizontalDragRange(View View) {
		
		return View.getWidth();
	}

	/**
	 * Keeps the drawer within its travel. For gravity 3 that is [-width, 0], so with width 300,
	 * left 50 becomes 0 and -400 becomes -300. Otherwise it is [drawerWidth - width, drawerWidth].
	 */
	@Override
	public final int clampHorizontal(View View, int left) {
		int edge = 0;
		int drawWidth = 0;
		
		DrawerLayout drawerlayout = drawer;
		
		if (DrawerLayout.hasGravity(View, 3)) {
			edge = -View.getWidth();

			drawWidth = Math.min(left, 0);
			left = Math.max(edge, drawWidth);
		} else {
			int edge2 = drawer.getWidth();
			
			left = Math.max(edge2 - View.getWidth(), Math.min(left, edge2));
		}
		return left;
	}

	@Override
	public final int clampVertical(View View) {
		// Vertical drags are pinned to the current top.
		return View.getTop();
	}
}

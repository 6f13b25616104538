/*
 * Redraws the CategoryView, then posts itself again on the view's handler so the redraw repeats
 * every 10 ms until the callback is removed.
 */
package com.brinero.view;

final class RepeatingInvalidateTask implements Runnable{
	
	final CategoryView owner;
	
	RepeatingInvalidateTask(CategoryView owner){
		this.owner = owner;
	}

	@Override
	public final void run() {
		
		owner.invalidate();
		owner.handler.postDelayed(this, 10);
	}
}

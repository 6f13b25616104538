/*
 * Redraws a FavAnimationViewAPI10 about every 10 ms by posting itself again on the view's handler
 * before each invalidate, until the callback is removed.
 */
package com.brinero.view;

final class ApiFavInvalidateTask implements Runnable{
	
	final FavAnimationViewAPI10 favView;
	
	ApiFavInvalidateTask(FavAnimationViewAPI10 view){
		
		favView = view;
	}

	@Override
	public final void run() {
		
		//Keep repeating the invalidate until done
		favView.handler.postDelayed(this, 10);
		favView.invalidate();
	}
}

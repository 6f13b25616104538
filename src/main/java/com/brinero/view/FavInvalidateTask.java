package com.brinero.view;

/**
 * Redraws every 10 ms until FavFinishTask removes it from favView.handler.
 */
final class FavInvalidateTask implements Runnable{
	
	final FavAnimationView favView;
	
	FavInvalidateTask(FavAnimationView view){
		favView = view;
	}

	@Override
	public final void run() {
		//Keep repeating the invalidate until done
		favView.handler.postDelayed(this, 10);
		favView.invalidate();
	}
}

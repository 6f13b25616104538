/*
 * Completes a FavAnimationView run: it clears the view's holder, stops the repeating refreshTask,
 * redraws once and then calls onFinished on any listener.
 */
package com.brinero.view;

final class FavFinishTask implements Runnable{
	
	final FavAnimationView favView;
	
	FavFinishTask(FavAnimationView view){
		favView = view;
	}
	
	@Override
	public final void run() {
		
		FavAnimationView.clearHolder(favView);
		
		//remove the handler update
		favView.handler.removeCallbacks(favView.refreshTask);
		favView.invalidate();
		
		if(favView.getListener() != null)
			favView.getListener().onFinished();
	}
}

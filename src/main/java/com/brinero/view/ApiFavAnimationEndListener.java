/*
 * Forwards the end of a nineoldandroids animation to the FavAnimationViewAPI10 it was built with
 * by calling markFinished; other animator events are ignored.
 */
package com.brinero.view;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

final class ApiFavAnimationEndListener extends AnimatorListenerAdapter{

	final FavAnimationViewAPI10 favView;
	
	ApiFavAnimationEndListener(FavAnimationViewAPI10 view){
		
		this.favView = view;
	}
	
	@Override
	public final void onAnimationEnd(Animator animation) {
		//Indicate done and end
		favView.markFinished();
	}
}

/*
 * When an animation it listens to ends, calls markFinished on its FavAnimationView; other animator
 * events are ignored.
 */
package com.brinero.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class FavFadeEndListener extends AnimatorListenerAdapter{
	
	final FavAnimationView favView;
	
	FavFadeEndListener(FavAnimationView view){
		
		favView = view;
	}
	
	@Override
	public final void onAnimationEnd(Animator animation) {
	
		//Indicate done and end
		favView.markFinished();
	}
}

package com.brinero.view;

import com.b.a.a_2;
import com.b.a.c;

/**
 * Calls markFinished on favView when onAnimationEnd fires.
 */
final class ApiFavAnimationEndListener extends c{

	final FavAnimationViewAPI10 favView;
	
	ApiFavAnimationEndListener(FavAnimationViewAPI10 view){
		
		this.favView = view;
	}
	
	@Override
	public final void onAnimationEnd(a_2 animation) {
		//Indicate done and end
		favView.markFinished();
	}
}

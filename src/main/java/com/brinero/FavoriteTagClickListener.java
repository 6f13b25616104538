package com.brinero;

import android.view.View;

import com.brinero.db.favorite.Favorite;
import com.brinero.view.ViewActionListener;

final class FavoriteTagClickListener implements ViewActionListener {
	final FavoritesFragment owner;
	
	FavoriteTagClickListener(FavoritesFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onViewAction(View v) {
		final Object tag = v.getTag();
		if (tag instanceof String) {
			// The tag must split into exactly two parts, passed in order, e.g. "x,y" gives
			// findFavorite("x", "y"). "x," splits into one part and is ignored.
			String[] splitted = ((String) tag).split(",");
			if (splitted.length == 2) {
				Favorite favorite = FavoritesManager.INSTANCE.findFavorite(splitted[0], splitted[1]);
				// The tile's delete badge removes the pair; an unknown pair removes nothing.
				if (favorite != null) {
					FavoritesManager.INSTANCE.toggleFavorite(favorite, SelectionSource.GRID_SELECTION);
				}
			}
		}
	}
}

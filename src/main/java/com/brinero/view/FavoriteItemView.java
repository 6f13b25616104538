/*
 * Abstract tile that extends DebugView and stores the callback for a finished animation.
 * Subclasses supply the binding of texts, colour, icon and background for a favorite or a deleted
 * entry. Drawing is left to the superclass.
 */
package com.brinero.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * Base for favorite tiles; subclasses bind either a favorite or a deleted entry with its texts,
 * colour, icon and background.
 */
public abstract class FavoriteItemView extends DebugView {
    /**
     * Stays null until setListener is called, so readers must check for null before calling it.
     */
    private FavAnimationCallback listener;

    public abstract void bindFavorite(String topText, String bottomText, int color, Drawable icon, Drawable background);

    public abstract void bindDeleted(String topText, String bottomText, int color, Drawable icon, Drawable background);

    public FavoriteItemView(Context context) {
        super(context);
    }

    public FavoriteItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public final FavAnimationCallback getListener() {
        return listener;
    }

    public final void setListener(FavAnimationCallback listener) {
        this.listener = listener;
    }
}

/*
 * Caches one search row's text, icon and container views on the row's tag for recycling.
 */
package com.brinero.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class SearchViewHolder 
{
	     TextView  nameView;
	     TextView  subNameView;
	     TextView  categoryNameView;
	public  TextView  symbolView;
	     ImageView iconView;
	     View      containerView;
}

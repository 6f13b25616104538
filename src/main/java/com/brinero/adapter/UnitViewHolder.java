/*
 * Caches a unit row's name, symbol and check views for recycling.
 */
package com.brinero.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class UnitViewHolder 
{
     TextView       nameView;
	 public TextView symbolView;
     ImageView      checkView;
}

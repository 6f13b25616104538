/*
 * Groups one More-menu row's title, subtitle and check views.
 */
package com.brinero.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class MoreMenuViewHolder
{
	
	     TextView       titleView;
	     ImageView      checkView;
		 TextView  subtitleView;
}

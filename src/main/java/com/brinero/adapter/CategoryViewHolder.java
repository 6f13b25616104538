/*
 * Caches a category row's four child views so recycled rows skip findViewById.
 */
package com.brinero.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class CategoryViewHolder 
{
     TextView       headlineView;
     TextView       previewView;
     ImageView      iconView;
     ImageView      checkView;
}

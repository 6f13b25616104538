/*
 * Shows favorites, which are pairs of unit ids, as fixed-size cells. The constructor collects each
 * unit id the favorites reference and loads them into UnitManager in one call, so that getView and
 * bindItemView can look units up by id. getView builds a new FavoriteView every time. bindItemView
 * updates an existing cell with the same title, subtitle, icon, colors, sizes and tag. Selected
 * favorites get white text and the normal icon; the others get gray text and the dark icon. Delete
 * actions from the cells are forwarded to the listener.
 */
package com.brinero.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView.LayoutParams;

import com.brinero.DisplayUtils;
import com.brinero.IconProvider;
import com.brinero.R;
import com.brinero.UnitManager;
import com.brinero.db.favorite.Favorite;
import com.brinero.model.Unit;
import com.brinero.view.FavoriteView;
import com.brinero.view.ListBackedAdapter;
import com.brinero.view.ViewActionListener;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class FavoritesAdapter extends ListBackedAdapter implements ViewActionListener
{
	private LayoutInflater    inflater;
	private int textColorNormal;
	private int textColorSelected;
	private LayoutParams      layoutParams;
	private int               columnMargin;
	private int               columnWidth;
	private int               columnHeight;
	private int               cellSpacing;
	private ViewActionListener  itemClickListener;
	
	
	public FavoritesAdapter(List<Favorite> items, Context context, ViewActionListener listener)
	{
		super(context, items);
		
		// A set removes duplicates, so a unit shared by several favorites is requested only once.
		Set<String> units = new HashSet<String>();
		for(Favorite favorite: items)
		{
			units.add( favorite.getFrom() );
			units.add( favorite.getTo()   );
		}
		
		// Preload the units used by the favorites
		UnitManager.INSTANCE.loadUnits(units);
		
		itemClickListener = listener;
		inflater          = LayoutInflater.from(context);
		textColorNormal   = context.getResources().getColor(R.color.light_gray_text); 
		textColorSelected = Color.parseColor("#ffffff"); 
		textColorNormal   = context.getResources().getColor(R.color.light_gray_text); 
		// One wrap-content LayoutParams instance is shared by every cell this adapter creates.
		layoutParams      = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Math.round converts the float pixel dimensions to the nearest whole pixel. The widths
		// and heights passed to cells are the inner sizes, not the column size.
		columnMargin      = Math.round(context.getResources().getDimension(R.dimen.favorites_column_margin));
		columnWidth       = Math.round(context.getResources().getDimension(R.dimen.favorites_column_width_inner));
		columnHeight      = Math.round(context.getResources().getDimension(R.dimen.favorites_column_height_inner));
		cellSpacing       = DisplayUtils.getThinLineWidth(getContext());
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Favorite   favorite     = (Favorite) getItem(position);
		FavoriteView   cell;
		
		// Create cell 
		cell          = new FavoriteView(getContext(), 
		                                 columnMargin,
		                                 columnWidth,
		                                 columnHeight,
		                                 cellSpacing,
		                                 favorite.isSelected(), 
		                                 (favorite.isSelected() == true)?textColorSelected : textColorNormal);
		
		cell . setLayoutParams(layoutParams);
		
		// These lookups depend on the units preloaded by the constructor for this favorites list.
		Unit		from = UnitManager.INSTANCE.getUnit(favorite.getFrom());
		Unit		to   = UnitManager.INSTANCE.getUnit(favorite.getTo());
		
		cell . setTitle(from.getSymbol());
		cell . setSubtitle(to.getSymbol());
		
		
		if(favorite.isSelected() == true)
		{
			// The icon follows the category of the "from" unit. The selected state picks the
			// normal drawable, and the other state picks the dark one.
			cell . setIcon( IconProvider.INSTANCE.getIconDrawable(UnitManager.INSTANCE.getCategoryName(from.getCategoryId())));  
		}
		else
		{
			cell . setIcon( IconProvider.INSTANCE.getDarkIconDrawable(UnitManager.INSTANCE.getCategoryName(from.getCategoryId())));  	
		}

		
		
		cell . setActive(isFlagged());
		// The tag joins both unit ids with a comma, so ids "a" and "b" give "a,b". This tag is
		// what identifies the pair when the view reaches the listener.
		cell . setTag(favorite.getFrom() + "," +favorite.getTo());
		cell . setDeleteListener(this);
		
		// A freshly built view is visible by default, so only the hidden case needs to be set.
		if(getSelectedPosition() == position)
		{
			cell.setVisibility(View.INVISIBLE);
		}
		
		return cell;
	}


	@Override
	public int getColumnCount() 
	{
		return 0;
	}
	
	
	@Override
	public void onViewAction(View v) 
	{
		itemClickListener.onViewAction(v);
	}

	
	@Override
	public int getColumnWidth() 
	{
		// This is the outer column width. Cells are built with the inner width,
		// favorites_column_width_inner.
		return (int) getContext().getResources().getDimension(R.dimen.favorites_column_width);
	}
	
	
	@Override
	public void bindItemView(View view, int position) 
	{
		Favorite   favorite  = (Favorite) getItem(position);
		
		FavoriteView  cell        = (FavoriteView ) view;
		Unit		  from        = UnitManager.INSTANCE.getUnit(favorite.getFrom());
		Unit		  to          = UnitManager.INSTANCE.getUnit(favorite.getTo());
		
		cell . setTitle(from.getSymbol());
		cell . setSubtitle(to.getSymbol());

		if(favorite.isSelected() == true)
		{
			cell . setIcon( IconProvider.INSTANCE.getIconDrawable(UnitManager.INSTANCE.getCategoryName(from.getCategoryId())));  
		}
		else
		{
			cell . setIcon( IconProvider.INSTANCE.getDarkIconDrawable(UnitManager.INSTANCE.getCategoryName(from.getCategoryId())));  	
		}
		cell . setActive(isFlagged());
		cell . setTag(favorite.getFrom() + "," +favorite.getTo());
		// Re-applies sizes, selection and text color, so a reused cell ends up matching one built
		// by getView for the same favorite.
		cell . update(columnMargin,
	                  columnWidth,
	                  columnHeight,
	                  cellSpacing,
	                  favorite.isSelected(),
                      (favorite.isSelected() == true)?textColorSelected : textColorNormal);
	}
}

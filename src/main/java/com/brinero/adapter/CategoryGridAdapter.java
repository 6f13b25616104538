/*
 * Builds one grid cell per category and sizes the cells so that their rows fill the parent's
 * height, down to a floor taken from dimension resources. Each getView call creates a new
 * CategoryView and ignores convertView. The cell whose id matches UnitManager's current category
 * is marked, and the cell at the selected position is hidden. Clicks route through this adapter to
 * the listener. bindItemView refreshes an existing cell's content. The column listener is told on
 * the first sizing and whenever cells start or stop being held at their minimum height.
 */
package com.brinero.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView.LayoutParams;

import com.brinero.AppState;
import com.brinero.DisplayUtils;
import com.brinero.IconProvider;
import com.brinero.R;
import com.brinero.UnitManager;
import com.brinero.model.Category;
import com.brinero.view.CategoryView;
import com.brinero.view.ListBackedAdapter;
import com.brinero.view.ViewActionListener;

import java.util.List;

public final class CategoryGridAdapter extends ListBackedAdapter implements ViewActionListener
{
	private   ViewActionListener     itemClickListener;
	private   LayoutInflater         inflater;
	private   Context                context;
	private   boolean                compactMode;
	private   boolean                wideMode;
	private   ColumnChangeListener   columnChangeListener;
	/**
	 * Null until the first getView. Afterwards it holds whether the last cell height was clamped
	 * to its minimum, so that updateColumnState can fire only on a change.
	 */
	private   Boolean                lastFullWidth    = null;
	
	
	public CategoryGridAdapter(List<Category> items, Context context, ViewActionListener listener, ColumnChangeListener columnListener)
	{
		super(context, items);
		inflater       = LayoutInflater.from(context);
	    this.context   = context;
	    // True on large tablets. isCompactLayout combines it with the orientation rather than
	    // using it directly.
	    compactMode    = (AppState.INSTANCE.isLargeTablet() == true) ? true : false;
	    wideMode       = (AppState.INSTANCE.isTablet()     == true) ? true : false;
	    
	    columnChangeListener = columnListener;
	    itemClickListener    = listener;
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Category   category     = (Category) getItem(position);
		// Starts as the item count, which is the row count when the grid has one column.
		int        height       = getItems().size();
		LayoutParams       layoutParameters;
		int    searchBarHeight  = DisplayUtils.dpToPx(getContext(), 0.0);
		
		
		// Several columns share the rows
		if(getColumnCount() > 1 )
		{
			// With several columns an odd item count is first rounded up to even, then divided
			// into rows. For example, 7 items in 2 columns give 8 / 2 = 4 rows, and a parent 800
			// px high then yields 800 / 4 = 200 px per cell.
			height        = (getItems().size() % 2 == 0) ? getItems().size() : getItems().size() + 1;
			height        = height / getColumnCount();
		}
		
		
		// Calc height of cell
		height =  (parent.getHeight() - searchBarHeight) / height;
		
		
		// Calc if this cell is currently activated 
		boolean isCurrent = (UnitManager.INSTANCE.getCurrentCategory() != null && 
				             UnitManager.INSTANCE.getCurrentCategory().getCategoryId().equals(category.getCategoryId()) == true)  ? 
				             	true : 
				             	false;
		

		// Create cell 
		CategoryView cell = new CategoryView(context, 
			                                 category, 
			                                 IconProvider.INSTANCE.getIconDrawable(category.getCategoryName()), 
			                                 isCurrent,
			                                 isCompactLayout(),
			                                 getColumnCount());
		
		// getDimension returns pixels as a float, and the cast truncates them. One floor is for
		// the normal layout and the other for the compact layout.
		int minHeight = (int) getContext().getResources().getDimension(R.dimen.base64);
		int compactMinHeight = (int) getContext().getResources().getDimension(R.dimen.base70);
		
		// If the computed height is 200 and the floor is 150, the cell is 200 and the state
		// reported is false. If the computed height is 100, the cell is 150 and the state reported
		// is true.
		int cellHeight = (height > minHeight) ? height : minHeight; // A cell is at least minHeight high
		updateColumnState(cellHeight == minHeight);
		
		layoutParameters = new LayoutParams(LayoutParams.MATCH_PARENT, cellHeight); 
		
		
		// The compact layout replaces the params above and reports the clamping state a second
		// time. If the two floors disagree about clamping, one getView call can fire the listener
		// twice.
		if(isCompactLayout() == true)
		{
			int compactHeight = (height > compactMinHeight) ? height : compactMinHeight; // A compact cell is at least compactMinHeight high
			updateColumnState(compactHeight == compactMinHeight); 
			
			layoutParameters = new LayoutParams(LayoutParams.MATCH_PARENT, compactHeight);	
		}
		
		
		// Format cell 
		cell.setLayoutParams(layoutParameters);
		// onViewAction passes the view itself on, so the listener reads the category id from this
		// tag.
		cell.setTag(category.getCategoryId());  
		
		// INVISIBLE still takes part in layout, so the selected slot keeps its space in the grid
		// while its content is not drawn.
		if(getSelectedPosition() == position)
		{
			cell.setVisibility(View.INVISIBLE);
		}
		else
		{
			cell.setVisibility(View.VISIBLE);
		}
		
		cell.setActive(isFlagged());
		cell.setClickListener(this);
		
		return cell;
	}
	

	/**
	 * Returns true only when orientation and compactMode disagree: landscape on a device that is
	 * not a large tablet, or portrait on a large tablet. It returns false in the other two cases.
	 */
	private boolean isCompactLayout() 
	{
		boolean result = false;
		
		if(AppState.isLandscape(context) == true    && 
		  compactMode == false)
		{
			result =  true;
		}
		
		if((AppState.isLandscape(context) == false) && 
				(compactMode == true) )
		{
			result =  true;	
		}
		
		return result;
	}


	@Override
	public int getColumnWidth()
	{
		return 0;
	}
	
	
	@Override
	public void onViewAction(View v) 
	{
		// The listener comes from the constructor and must be non-null before any cell is clicked.
		itemClickListener.onViewAction(v);
	}
	
	
	/**
	 * Rebinds only the content and the current-category flag. Layout params, visibility and column
	 * state stay as getView left them.
	 */
	@Override
	public void bindItemView(View view, int position) 
	{
		Category   category  = (Category) getItem(position);
		CategoryView    cell = (CategoryView ) view;
		
		boolean isCurrent = (UnitManager.INSTANCE.getCurrentCategory() != null && 
	                         UnitManager.INSTANCE.getCurrentCategory().getCategoryId().equals(category.getCategoryId()) == true)  ? 
	                            	true : 
	                            	false;
		
		cell . setTag(category.getCategoryId());
		cell . bind( category  , IconProvider.INSTANCE.getIconDrawable(category.getCategoryName()) , isCurrent);
	}
	
	
	@Override
	public int getColumnCount() 
	{
		// Read from an integer resource, so the count can vary with resource qualifiers such as
		// orientation or screen size.
		return  context.getResources().getInteger(R.integer.category_listview_colum_count);
	}


	private void updateColumnState(boolean value)
	{
		// Fires on the first call, while lastFullWidth is still null, and then only when the value
		// flips.
		if(lastFullWidth == null || value != lastFullWidth.booleanValue()) columnChangeListener.onColumnChanged();
		
		lastFullWidth = value;
	}
}

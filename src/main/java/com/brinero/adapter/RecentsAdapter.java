/*
 * Lists recent conversions, building a new fixed-height RecentUnitView on each getView call.
 * setEntries, which the constructor also uses, loads every unit id the entries reference into
 * UnitManager before storing the list. This lets getView resolve both units by id. The icon always
 * uses the dark variant of the "from" unit's category.
 */
package com.brinero.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView.LayoutParams;

import com.brinero.IconProvider;
import com.brinero.R;
import com.brinero.UnitManager;
import com.brinero.db.favorite.Recent;
import com.brinero.model.Unit;
import com.brinero.view.RecentUnitView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class RecentsAdapter extends LoggingBaseAdapter
{
	private List<Recent>    entries               = new ArrayList<Recent>();
	private LayoutInflater  inflater;
	private Context         context;
	private LayoutParams    layoutParams;
	
	
	public RecentsAdapter(List<Recent> entries, Context context)
	{
        // Units are preloaded only for lists passed through setEntries. Items added later to the
        // list returned by getEntries get no preload.
        setEntries(entries);
        inflater = LayoutInflater.from(context); 
        this.context  = context;
        // A single LayoutParams with the height from recents_item_height is shared by every row.
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.recents_item_height));
	}
	

	@Override
	public int getCount() 
	{
		return entries.size();
	}

	
	@Override
	public Object getItem(int position) 
	{
        return getEntry(position);
    }

	
	public Recent getEntry(int position) 
	{
        return entries.get(position);
    }

	
    @Override
	public long getItemId(int position) 
	{
        return position;
    }

    
    @Override
	public View getView(int position, View convertView, ViewGroup parent) 
    {
    	Recent     recent  = getEntry(position);
    	RecentUnitView recentUnitView;
    	
    	Unit from = UnitManager.INSTANCE.getUnit(recent.getFrom());
    	Unit to   = UnitManager.INSTANCE.getUnit(recent.getTo());
    	
    	boolean selected =  recent.isSelected();
    	
    	 // The dark icon is used whatever the selection state. The selection is handed to the view
    	 // separately.
    	 Drawable icon = IconProvider.INSTANCE.getDarkIconDrawable(UnitManager.INSTANCE.getCategoryName(from.getCategoryId()  ));
    	 
    	 recentUnitView = new RecentUnitView(context,
    			                             from,
    			                             to,
    			                             icon,
    			                             selected);
    	 
    	 recentUnitView.setLayoutParams(layoutParams);
         
         return recentUnitView;             
}


	public List<Recent>  getEntries() 
	{
		return entries;
	}


	public void setEntries(List<Recent> entries) 
	{
		// The set keeps each unit id once, even when many recents share a unit.
		Set<String> units = new HashSet<String>();
		for(Recent recent: entries)
		{
			units.add( recent.getFrom() );
			units.add( recent.getTo() );
		}
		
		UnitManager.INSTANCE.loadUnits(units);
		
		this.entries = entries;
	}
}

/*
 * Lists units with check marks and recycles rows through a UnitViewHolder kept on each row's tag.
 * Each row shows the symbol and the localized name; in debug mode the unit id is appended. An
 * optional second line comes from the displayNames map, keyed by unit id. Checked units get the
 * check icon and the light selector background, and unchecked units get no icon and the medium
 * selector. isUnderSelectionLimit counts the checked units. setUnits and setDisplayNames swap data
 * without notifying.
 */
package com.brinero.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinero.AppState;
import com.brinero.FontManager;
import com.brinero.R;
import com.brinero.model.Unit;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class UnitListAdapter extends LoggingBaseAdapter 
{
	private List<Unit>        items               = new ArrayList<Unit>();
	private LayoutInflater    inflater;
	private Context           context;
	private Drawable          checkedIcon;
	private Drawable          uncheckedIcon;
	private Map<String,String> displayNames;
	
	
	public UnitListAdapter(List<Unit> items, Context context)
	{
        // The list is held by reference. getUnits returns this same instance.
        this.items      = items;
        this.inflater   = LayoutInflater.from(context); 
        this.context    = context;
        
        this.checkedIcon   = context.getResources().getDrawable(R.drawable.icon_checked);
        this.uncheckedIcon = context.getResources().getDrawable(R.drawable.icon_unchecked);
	}
	

	@Override
	public int getCount() 
	{
		return items.size();
	}

	
	@Override
	public Object getItem(int position) 
	{
        return getUnit(position);
    }

	
	public Unit getUnit(int position) 
	{
        return items.get(position);
    }

	
    @Override
	public long getItemId(int position) 
	{
        return position;
    }

    
    @Override
	public View getView(int position, View convertView, ViewGroup parent) 
    {
    	 Unit unit  = getUnit(position);
    	 UnitViewHolder viewHolder;

         // Fonts are set only when a row is inflated. Recycled rows reuse their holder from the
         // tag.
         if(convertView == null) 
         {
        	 viewHolder = new UnitViewHolder();
             convertView = inflater.inflate(R.layout.category_list_item, null);

             viewHolder.nameView    = (TextView) convertView.findViewById(R.id.category_list_item_text1);
             viewHolder.symbolView  = (TextView) convertView.findViewById(R.id.category_list_item_symbol1);
             viewHolder.checkView   = (ImageView ) convertView.findViewById(R.id.category_list_item_check);
             
             FontManager.getInstance(context).setRegular(viewHolder.nameView);
             FontManager.getInstance(context).setMedium(viewHolder.symbolView);
             
             convertView.setTag(viewHolder);

         } 
         else 
         {
        	 viewHolder = (UnitViewHolder) convertView.getTag();
         }
         
         viewHolder.symbolView.setText(unit.getSymbol());
         
         if(AppState.INSTANCE.debugEnabled == true)
         {
        	 // In debug mode the name is followed by six spaces and the unit id.
        	 String additionalInfo = "      " + unit.getUnitId();
        	 viewHolder.nameView.setText(unit.getLocalizedName() + additionalInfo);
         }
         else
         {
        	 viewHolder.nameView.setText(unit.getLocalizedName());
         }
         // A currency's rate (RateLoadTask) goes on a second line under its name.
         if(displayNames != null && displayNames.containsKey(unit.getUnitId()))
         {
        	 // setText above resets the name on every call, so appending here cannot pile up extra
        	 // lines on a recycled row.
        	 viewHolder.nameView.append("\n" + displayNames.get(unit.getUnitId()));
         }
         
         // Both branches set the icon and the background, because a recycled row may carry the
         // other state.
         if(unit.isChecked() == true)
         {
        	 viewHolder.checkView.setImageDrawable(checkedIcon);
             convertView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.light_list_selector));  
         }
         else
         {
        	 viewHolder.checkView.setImageDrawable(null);
        	 convertView.setBackgroundColor(Color.parseColor("#0B000000"));
             convertView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.medium_list_selector));    
         }
         
         return convertView;             
}
    
    
	public List<Unit> getUnits() 
	{
		return items;
	}

	
	public void setUnits(List<Unit> units) 
	{
		this.items = units;
	}

	
	/**
	 * Returns true while at most two units are checked, and stops at the third. Checks at
	 * positions 1, 3 and 5 return false after the third one; two checks return true.
	 */
	public boolean isUnderSelectionLimit()
	{
		boolean result   = true;
		int     selected = 0;
		
		for(Unit unit: items)
		{
			if(unit.isChecked())selected++;
			
			if(selected > 2 )
			{
				result = false;
				break;
			}
		}
		
		return result; 
	}

	
	/**
	 * Keys are unit ids. A null map turns the second line off for every row.
	 */
	public void setDisplayNames(Map<String, String> mapping) 
	{
		this.displayNames = mapping;
	}
	
}

/*
 * Renders a MoreMenu as two kinds of rows, headlines and setting rows, and picks the layout by
 * isHeadline. Every getView call inflates a fresh view with a new holder, so convertView is never
 * reused. A headline whose text equals the localized name of category "cu" gets a "last updated"
 * subtitle. Setting rows are tagged with their string resource id. Three toggle rows show a check
 * mark that follows AppPreferences, and the rate row is tinted green until the RATE action has
 * been seen. setMenu swaps the menu without notifying the list.
 */
package com.brinero.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinero.ActionType;
import com.brinero.FontManager;
import com.brinero.AppPreferences;
import com.brinero.R;
import com.brinero.UnitManager;
import com.brinero.currency2.LocaleManager;
import com.brinero.model.Category;
import com.brinero.model.MoreMenu;

public final class MoreMenuAdapter extends BaseAdapter 
{
	private Context                      context;
	private LayoutInflater               inflater;
	private MoreMenu                     menu;
	
	
	public MoreMenuAdapter(MoreMenu menu, Context context)
	{
		this.context       = context;
        this.inflater      = LayoutInflater.from(context); 
        this.menu          = menu;
	}
	

	@Override
	public int getCount() 
	{
		return menu.getSize();
	}

	
	/**
	 * Returns null for every position, so getItemAtPosition on the hosting AdapterView yields null
	 * as well.
	 */
	@Override
	public Object getItem(int position) 
	{
		// Not needed
		return null;
    }

	
    @Override
	public long getItemId(int position) 
	{
        return position;
    }

    
    @Override
	public View getView(int position, View convertView, ViewGroup parent) 
    {
    	 // The holder lives only for this call and is never stored, because the view's tag carries
    	 // the row id instead.
    	 MoreMenuViewHolder viewHolder = new MoreMenuViewHolder();
    	 String text;
    	 
    	 // Inflating fresh each time means settings such as the green text color or the subtitle
    	 // visibility never carry over from another row.
    	 if(menu.isHeadline(position) == true)  
    	 {
    		 convertView             = inflater.inflate(R.layout.more_item_headline, null);
    		 viewHolder.titleView    = (TextView) convertView.findViewById(R.id.more_item_headline1);
    		 viewHolder.subtitleView = (TextView) convertView.findViewById(R.id.more_item_headline2);
    		 
    		 text = menu.getString(position, context);
    		 
    		 FontManager.getInstance(context).setBold(viewHolder.titleView);
             FontManager.getInstance(context).setRegular(viewHolder.subtitleView);
    		 // The headline is uppercased in the app's chosen locale. The comparison below uses
    		 // the text before it is uppercased.
    		 viewHolder.titleView.setText(text.toUpperCase(LocaleManager.INSTANCE.getLocale()));
             // The "cu" category is fetched on every headline and must exist, since its name is
             // read without a null check.
             Category category =  UnitManager.INSTANCE.getCategory("cu");
              
             if(text.equals(category.getLocalizedName()))
             {
                 String lastUpdatedText = parent.getContext().getResources().getString(R.string.currencylastupdated);
                 lastUpdatedText =  lastUpdatedText + ": ";
                 // The subtitle reads as the currencylastupdated string, then ": ", then the
                 // category's localized date.
                 lastUpdatedText += category.getLocalizedDateString(parent.getContext());
                 viewHolder.subtitleView.setText(lastUpdatedText);
             }
             else
             {
            	 // GONE collapses the subtitle, so a headline without a date takes a single line.
            	 viewHolder.subtitleView.setVisibility(View.GONE); 
             }
        	 
        	 // Headlines carry -1 as their tag. Setting rows carry their string id, so a click
        	 // handler can tell the two apart.
        	 convertView.setTag(-1);  
    	 }
    	 else
    	 {
    		 convertView = inflater.inflate(R.layout.more_item, null);
    		 viewHolder.checkView   = (ImageView ) convertView.findViewById(R.id.more_item_check);
    		 viewHolder.titleView   = (TextView) convertView.findViewById(R.id.more_item_text1);
    		 viewHolder.subtitleView= (TextView) convertView.findViewById(R.id.more_item_text1_subheadline);
    		 
    		 
    		 text = menu.getString(position, context);
    		 viewHolder.titleView.setText(text);
    		 FontManager.getInstance(context).setRegular(viewHolder.titleView);
    		 FontManager.getInstance(context).setRegular(viewHolder.subtitleView);
            
    		 // The int string id is boxed to an Integer tag. Headlines use -1, which no valid
    		 // resource id takes.
    		 convertView.setTag(menu.getItemStringId(position));  
    	 }
    	 
    	 
    	 
    	 // Only the setting-row branch assigns checkView, so headlines skip this whole block.
    	 if(viewHolder.checkView != null)
    	 {
    		 // These are the defaults for a setting row: no check shown, no image and no subtitle.
    		 // The branches below switch on only what their row needs.
    		 viewHolder.checkView.setVisibility(View.INVISIBLE);
    		 viewHolder.checkView.setImageDrawable(null);
   		     viewHolder.subtitleView.setVisibility(View.GONE);
    		 
    		 // A toggle row always shows the check slot, but it draws the checked icon only when
    		 // the preference is on. Otherwise the slot stays visible and empty.
    		 if(menu.getItemStringId(position) == R.string.auto_updates_enabled)
    		 {
    			 viewHolder.checkView.setVisibility(View.VISIBLE);
    			 if(AppPreferences.INSTANCE.isExchangeRateUpdatesEnabled(context) == true) 
    			 {
    				 viewHolder.checkView.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_checked));
    			 }
    		 }
    		 else
    		 {
    			 if(menu.getItemStringId(position) == R.string.rate_this_app)
        		 {
        			 // The green tint stays until the RATE action is recorded as seen.
        			 if(AppPreferences.INSTANCE.isActionSeen(ActionType.RATE, context) == false) 
        			 {
        				 viewHolder.titleView.setTextColor(Color.parseColor("#47b349"));
        			 }
        		 }
    			 else
    			 {
    				 if(menu.getItemStringId(position) == R.string.rounding_enabled)
            		 {
    					 viewHolder.checkView.setVisibility(View.VISIBLE);
            			 if(AppPreferences.INSTANCE.isCurrencyRoundingEnabled(context) == true) 
            			 {
            				 viewHolder.checkView.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_checked));
            			 }
            		 }
    				 else
    				 {
    					 if(menu.getItemStringId(position) == R.string.haptic_feedback_enable)
                		 {
    						// Only this row makes the subtitle visible. Its text is not set here,
    						// so it shows whatever the layout supplies.
    						viewHolder.subtitleView.setVisibility(View.VISIBLE);
    						viewHolder.checkView.setVisibility(View.VISIBLE);
                			 if(AppPreferences.INSTANCE.isHapticFeedbackEnabled(context) == true) 
                			 {
                				 viewHolder.checkView.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_checked));
                			 }
                		 }
    					 
    				 }
        		 }
    		 }
    	 }
    	 
         return convertView;             
	}


	public void setMenu(MoreMenu menu) 
	{
		this.menu = menu;
	}
}

/*
 * Shows search hits, each either a unit or a category, in one recycled row layout. Child views are
 * cached in a SearchViewHolder on the row's tag, and fonts are set only when a row is inflated. A
 * result with a non-null unit shows its symbol and names; otherwise its category is shown with an
 * empty symbol. Either way, one line is shown when there is no distinct second name, and two lines
 * otherwise. Each branch sets the visibility of all three text views, so a recycled row never
 * keeps the previous row's arrangement. setResults replaces the list without notifying.
 */
package com.brinero.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinero.FontManager;
import com.brinero.IconProvider;
import com.brinero.R;
import com.brinero.UnitManager;
import com.brinero.model.Category;
import com.brinero.model.Unit;

import java.util.ArrayList;
import java.util.List;

public final class SearchResultsAdapter extends LoggingBaseAdapter 
{
	private List<SearchResult>  results               = new ArrayList<SearchResult>();
	private LayoutInflater      inflater;
	private Context             context;
	
	
	public SearchResultsAdapter(List<SearchResult> items, Context context)
	{
        this.results = items;
        this.inflater = LayoutInflater.from(context); 
        this.context  = context;
	}
	

	@Override
	public int getCount() 
	{
		return results.size();
	}

	
	@Override
	public Object getItem(int position) 
	{
        return getResult(position);
    }

	
	public SearchResult getResult(int position) 
	{
        return results.get(position);
    }

	
    @Override
	public long getItemId(int position) 
	{
        return position;
    }

    
    @Override
	public View getView(int position, View convertView, ViewGroup parent) 
    {
    	SearchViewHolder viewHolder;

         // Fonts and lookups run once per inflated row. A recycled row takes its holder back from
         // the tag.
         if(convertView == null) 
         {
             convertView    = inflater.inflate(R.layout.search_list_item, null);
        	 viewHolder     = new SearchViewHolder();
             
             viewHolder.nameView      = (TextView) convertView.findViewById(R.id.search_item_text1);
             viewHolder.symbolView    = (TextView) convertView.findViewById(R.id.search_item_symbol1);
             viewHolder.subNameView   = (TextView) convertView.findViewById(R.id.search_item_text2);
             viewHolder.categoryNameView   = (TextView) convertView.findViewById(R.id.search_item_text3);
             
             FontManager.getInstance(context).setRegular(viewHolder.nameView);
             FontManager.getInstance(context).setRegular(viewHolder.subNameView);
             FontManager.getInstance(context).setRegular(viewHolder.categoryNameView);
             FontManager.getInstance(context).setMedium(viewHolder.symbolView);
             
             viewHolder.iconView      = (ImageView ) convertView.findViewById(R.id.search_item_icon);
             viewHolder.containerView = convertView.findViewById(R.id.search_container);
             
             convertView.setTag(viewHolder);

         } 
         else 
         {
        	 viewHolder = (SearchViewHolder) convertView.getTag();
         }
         
         SearchResult result = getResult(position);
         
         // The unit takes precedence. When it is null, category must be non-null, because it is
         // dereferenced without a check.
         if(result.unit != null)
         {
        	 Unit unit = result.unit;
        	 
        	 viewHolder.symbolView.setText(unit.getSymbol());
        	 
        	 // A null English name, or one equal to the localized name, gives a single line. For
        	 // example, a localized name "Kilogramm" with the English name "Kilogram" gives two
        	 // lines.
        	 if(unit.getEnglishName() == null || unit.getEnglishName().equals(unit.getLocalizedName()) == true)
        	 {
        		 viewHolder.categoryNameView.setText(unit.getLocalizedName() );
        		 viewHolder.nameView.setVisibility(View.GONE);
                 viewHolder.subNameView.setVisibility(View.GONE);
                 viewHolder.categoryNameView.setVisibility(View.VISIBLE);
        	 }
        	 else
        	 {
        		 viewHolder.nameView.setText(unit.getLocalizedName() );
        		 viewHolder.subNameView.setText(unit.getEnglishName() );
                 viewHolder.nameView.setVisibility(View.VISIBLE);
                 viewHolder.subNameView.setVisibility(View.VISIBLE);
        		 viewHolder.categoryNameView.setVisibility(View.GONE);
        	 }
        	 
          	 // The icon is the dark drawable for the unit's category name, resolved through
          	 // UnitManager.
          	 viewHolder.iconView.setImageDrawable( IconProvider.INSTANCE.getDarkIconDrawable(UnitManager.INSTANCE.getCategoryName(unit.getCategoryId())));
         }
         else
         {
        	 Category category = result.category;
        	 
        	 // The symbol is cleared so that a recycled row that last showed a unit does not keep
        	 // its symbol.
        	 viewHolder.symbolView.setText("");
        	 
        	 // Here the second name is the category's canonical name. getLocalizedName must be
        	 // non-null for this equals call.
        	 if(category.getLocalizedName().equals( category.getCategoryName()) == true )
        	 {
        		 viewHolder.categoryNameView.setText(category.getLocalizedName() );
        		 viewHolder.nameView.setVisibility(View.GONE);
                 viewHolder.subNameView.setVisibility(View.GONE);
                 viewHolder.categoryNameView.setVisibility(View.VISIBLE);
        	 }
        	 else
        	 {
        		 viewHolder.nameView.setText(category.getLocalizedName() );
        		 viewHolder.subNameView.setText(category.getCategoryName() );
                 viewHolder.nameView.setVisibility(View.VISIBLE);
                 viewHolder.subNameView.setVisibility(View.VISIBLE);
        		 viewHolder.categoryNameView.setVisibility(View.GONE);
        	 }
          	 viewHolder.iconView.setImageDrawable( IconProvider.INSTANCE.getDarkIconDrawable(UnitManager.INSTANCE.getCategoryName(category.getCategoryId())));
         }
         
         return convertView;             
	}

    
	/**
	 * The list is swapped by reference. The hosting list redraws only after notifyDataSetChanged.
	 */
	public void setResults(List<SearchResult> results) 
	{
		this.results = results;
	}
}

/*
 * Lists categories in rows that are recycled through a holder. A row layout is inflated only when
 * no convertView arrives, and its child views are cached in a CategoryViewHolder stored on the
 * view's tag. Every call then fills the row from the category at that position. The list passed in
 * is stored as is, so getCategories returns the same instance the caller gave.
 */
package com.brinero.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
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

import java.util.ArrayList;
import java.util.List;

public final class CategoryListAdapter extends LoggingBaseAdapter 
{
	private List<Category>    items               = new ArrayList<Category>();
	private LayoutInflater    inflater;
	private Context context;
	private Drawable checkedIcon;
	private Drawable uncheckedIcon;
	
	
	public CategoryListAdapter(List<Category> items, Context context)
	{
        // The caller's list is kept by reference. Changes to it appear once the list view is
        // notified.
        this.items = items;
        this.inflater = LayoutInflater.from(context); 
        this.context  = context;
        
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
        return getCategory(position);
    }

	
	public Category getCategory(int position) 
	{
        return items.get(position);
    }

	
    @Override
	public long getItemId(int position) 
	{
        // The id is simply the position, so ids change when items move.
        return position;
    }

    
    @Override
	public View getView(int position, View convertView, ViewGroup parent) 
    {
    	 Category category  = getCategory(position);
    	 CategoryViewHolder viewHolder;

         // Only newly inflated rows get their fonts set and their holder attached. Recycled rows
         // take the holder back from the tag.
         if(convertView == null) 
         {
        	 viewHolder = new CategoryViewHolder();
             convertView = inflater.inflate(R.layout.mange_display_categories_item, null);

             viewHolder.headlineView    = (TextView) convertView.findViewById(R.id.display_item_headline);
             viewHolder.previewView     = (TextView) convertView.findViewById(R.id.display_item_preview);
             viewHolder.iconView        = (ImageView) convertView.findViewById(R.id.display_item_icon);
             viewHolder.checkView       = (ImageView ) convertView.findViewById(R.id.display_item_check);
             
             FontManager.getInstance(parent.getContext()).setBold(viewHolder.headlineView);
             FontManager.getInstance(parent.getContext()).setRegular(viewHolder.previewView);
             
             convertView.setTag(viewHolder);

         } 
         else 
         {
        	 viewHolder = (CategoryViewHolder) convertView.getTag();
         }
         
         // A category with a null id still occupies a row but is made invisible. Because rows are
         // recycled, the VISIBLE call below is needed, or a row that once held such a category
         // would stay hidden for good.
         if(category.getCategoryId() != null)
         {
        	 viewHolder.headlineView.setText( category.getLocalizedName());
        	 viewHolder.previewView.setText(  category.getPreviewText(false));
        	 // The icon is found by passing the category id through UnitManager to get a name,
        	 // then asking IconProvider for that name's drawable.
        	 viewHolder.iconView.setImageDrawable(IconProvider.INSTANCE.getIconDrawable(UnitManager.INSTANCE.getCategoryName(category.getCategoryId())));
        	 // INVISIBLE, rather than GONE, keeps the check column's width, so the text lines up
        	 // whether or not a row is selected.
        	 viewHolder.checkView.setVisibility(category.isSelected() == true ? View.VISIBLE: View.INVISIBLE);
        	 convertView.setVisibility(View.VISIBLE);
         }
         else
         {
        	 convertView.setVisibility(View.INVISIBLE);
         }
         
         return convertView;             
	}

    
	public List<Category>  getCategories() 
	{
		return items;
	}
}

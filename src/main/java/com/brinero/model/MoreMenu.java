/*
 * Flattens a list of MoreCategory groups into numbered rows for a list. Each group gives a
 * headline row when its headline is non-null, then one row per item, where items are string
 * resource ids. isHeadline, getString and getItemStringId each walk the groups in the same order,
 * counting rows to map a position back to its entry.
 */
package com.brinero.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MoreMenu {

	private List<MoreCategory> categories = new ArrayList<MoreCategory>();

	public List<MoreCategory> getCategories() {
		return categories;
	}

	public void setCategories(List<MoreCategory> categories) {
		this.categories = categories;
	}
	
	public void addCategory(MoreCategory category) {
		categories.add(category);
	}
	
	public int getSize() {
		int size = 0;
		for (MoreCategory category : categories) {
			size += category.getSize();
		}
		return size;
	}
	
	public boolean isHeadline(int position) {
		boolean out = false;
		int row = 0;
		for (int i=0; i<categories.size(); i++) {
			MoreCategory category = categories.get(i);
			// Example: groups [headline "A", 2 items] and [no headline, 1 item] give row 0 = "A",
			// rows 1 and 2 = A's items, and row 3 = the second group's item.
			if (category.getHeadline() != null) {
				if (row==position)
					return true;
				row++;
			}
			for (int j=0; j<category.getItems().size(); j++) {
				row++;
			}
		}
		// A position past the last row gives false.
		return out;	
	}
	
	public String getString(int position, Context context) {
		int row = 0;
		for (int i=0; i<categories.size(); i++) {
			MoreCategory category = categories.get(i);
			if (category.getHeadline() != null) {
				if (row==position)
					return category.getHeadline();
				row++;
			}
			for (int j=0; j<category.getItems().size(); j++) {
				if (row==position)
					return context.getString(category.getItems().get(j));
				row++;
			}
		}
		return null;		
	}
	
	public int getItemStringId(int position) {
		int row = 0;
		for (int i=0; i<categories.size(); i++) {
			MoreCategory category = categories.get(i);
			// Headline rows are counted but never matched, so a headline position returns -1, the
			// same as an out-of-range one.
			if (category.getHeadline() != null) {
				row++;
			}
			for (int j=0; j<category.getItems().size(); j++) {
				if (row==position)
					return category.getItems().get(j);
				row++;
			}
		}
		return -1;
	}

}

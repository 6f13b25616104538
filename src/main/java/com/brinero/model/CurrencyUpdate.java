/*
 * Holds a list of units and a timestamp in Unix seconds, formatted as local date and time like
 * Category's, but without the ":01" adjustment. The list stays null until addValue or setValues is
 * first called.
 */
package com.brinero.model;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CurrencyUpdate {

	private List<Unit> values;
	private Long dateLong;
	
	
	public Unit getValueBySymbol(String currencyId) {
		Unit out = null;
		// Requires addValue or setValues first, since values.size() is called on the list. Returns
		// the unit whose symbol matches, otherwise the first unit, or null for an empty list.
		for (int i=0; i<values.size(); i++) {
			if (i==0)
				out = values.get(i);
			// Symbols are stored after Unit.setSymbol's slash rewrite, so a currencyId with a
			// slash matches only in that form.
			if (values.get(i).getSymbol().equals(currencyId)) {
				out = values.get(i);
				break;
			}
		}
		return out;
	}
	
	public void addValue(Unit unit) {
		if (values==null) {
			values = new ArrayList<Unit>();
		}
		values.add(unit);		
	}
	
	public List<Unit> getValues() {
		return values;
	}

	public void setValues(List<Unit> values) {
		this.values = values;
	}
	
	public String getLocalizedDateString(Context context) {
		String out = "";
		if (dateLong!=null && dateLong>1L) {
			Date date = new Date(dateLong * 1000);
			java.text.DateFormat df = DateFormat.getDateFormat(context);		
			out = df.format(date);
			df = DateFormat.getTimeFormat(context);
			out += " ";
			out += df.format(date);		
		}
		return out;
	}

	public Long getDateLong() {
		return dateLong;
	}

	public void setDateLong(Long dateLong) {
		this.dateLong = dateLong;
	}	
}

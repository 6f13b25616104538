/*
 * A convertible unit: id, display symbol, formula strings to and from a base value, a default
 * flag, a sort key, a checked flag and an English name. Equality and hashing use only unitId, so
 * objects that differ in any other field still compare equal. The category id is the unit id's
 * text before its first underscore. The localized name is looked up in LocaleManager by unit id.
 */
package com.brinero.model;

import com.brinero.currency2.LocaleManager;

public class Unit {

	private String unitId;
	private String symbol;
	private String fromBaseFormula;
	private String toBaseFormula;
	private boolean defaultValue;
	private int logicSort;
	private boolean checked;
	private String englishName;
	
	@Override
	public Unit clone() {
		// Copies only the symbol, id and both formulas; the default flag, logicSort, checked and
		// englishName keep their field defaults.
		Unit clone = new Unit();
		clone.setSymbol(symbol);
		clone.setUnitId(unitId);
		clone.setFromBaseFormula(fromBaseFormula);
		clone.setToBaseFormula(toBaseFormula);
		return clone;
	}

    public String getLocalizedName() {
        return LocaleManager.INSTANCE.translate(unitId);
    }

    public String getCategoryId() {
        return createCategoryIdFromUnitId(unitId);
    }

    public static String createCategoryIdFromUnitId(String unitId) {
        // For example "length_meter" gives "length"; an id with no underscore makes substring
        // throw StringIndexOutOfBoundsException.
        return unitId.substring(0, unitId.indexOf('_'));
    }

    public String getSymbol() {
        return symbol;
    }

    // zero width spaces around each slash, so long symbols can wrap there
    public void setSymbol(String symbol) {
        if (symbol != null) {
            this.symbol = symbol.replaceAll("/", "\u200B/\u200B");
        } else {
            this.symbol = null;
        }
    }

    
	public String getUnitId() {
		return unitId;
	}

	public void setUnitId(String unitId) {
		this.unitId = unitId;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public int getLogicSort() {
		return logicSort;
	}

	public void setLogicSort(int logicSort) {
		this.logicSort = logicSort;
	}

	public boolean isDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(boolean defaultValue) {
		this.defaultValue = defaultValue;
	}

	public String getFromBaseFormula() {
		return fromBaseFormula;
	}

	public void setFromBaseFormula(String fromBaseFormula) {
		this.fromBaseFormula = fromBaseFormula;
	}

	public String getToBaseFormula() {
		return toBaseFormula;
	}

	public void setToBaseFormula(String toBaseFormula) {
		this.toBaseFormula = toBaseFormula;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Only the id, the one field that equals compares.
		result = prime * result + (unitId == null ? 0 : unitId.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Unit other = (Unit) obj;
		if (unitId == null) {
			if (other.unitId != null)
				return false;
		} else if (!unitId.equals(other.unitId))
			return false;
		return true;
	}

    /**
     * Returns the stored symbol, with its zero-width spaces; CurrencyUnit overrides this with the
     * Currency symbol when it has one.
     */
    public String getLocalizedSymbol() {
        return symbol;
    }

    public String getEnglishName() {
        return englishName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }	
	
}

package com.brinero.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The units a category shows, as unit ids in their saved order.
 */
public class CategoryList {

    private String categoryId;
    private final List<String> unitIds = new ArrayList<String>();
    /**
     * Units of the category that the list leaves out; -1 until counted.
     */
    private int additionalUnits = -1;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void addUnitId(String unitId) {
        unitIds.add(unitId);
    }

    public List<String> getUnitIds() {
        return unitIds;
    }

    public boolean hasUnit(String unitId) {
        return unitIds.contains(unitId);
    }

    public int getAdditionalUnits() {
        return additionalUnits;
    }

    public void setAdditionalUnits(int additionalUnits) {
        this.additionalUnits = additionalUnits;
    }
}

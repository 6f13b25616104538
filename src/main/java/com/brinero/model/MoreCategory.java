package com.brinero.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One group of the More menu: an optional headline row, then its items as string ids.
 */
public class MoreCategory {

    private String headline;
    private final List<Integer> items = new ArrayList<Integer>();

    public String getHeadline() {
        return headline;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public void addItem(int stringId) {
        items.add(stringId);
    }

    public List<Integer> getItems() {
        return items;
    }

    /**
     * The rows the group takes in the menu: the headline, if any, and one per item.
     */
    public int getSize() {
        return items.size() + (headline != null ? 1 : 0);
    }
}

/*
 * Holds one recent from/to pair with its id, its date added and a selection flag. Unlike Favorite,
 * equals and hashCode compare every field, including the id, the date and the selection flag.
 * Calling any setter, even setSelected, therefore changes the hash code, so don't change a Recent
 * while it is a key in a hash-based collection. toString prints all five fields.
 */
package com.brinero.db.favorite;

import java.util.Date;

public final class Recent {

    private int recentId;

    /**
     * from and to default to empty strings rather than null.
     */
    private String from = "";

    private String to = "";

    private Date dateAdded;

    private boolean selected;

    public final int getRecentId() {
		return recentId;
	}

	public final void setRecentId(int recentId) {
		this.recentId = recentId;
	}

	public final String getFrom() {
        return from;
    }

    public final void setFrom(String from) {
        this.from = from;
    }

    public final String getTo() {
        return to;
    }

    public final void setTo(String to) {
        this.to = to;
    }

    public final Date getDateAdded() {
        return dateAdded;
    }

    public final void setDateAdded(Date dateAdded) {
        this.dateAdded = dateAdded;
    }
    
    public final boolean isSelected() {
        return selected;
    }
    
    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((dateAdded == null) ? 0 : dateAdded.hashCode());
        result = prime * result + ((from == null) ? 0 : from.hashCode());
        // The int id is added directly rather than hashed.
        result = prime * result + recentId;
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
        result = prime * result + (selected ? 1231 : 1237);
        result = prime * result + ((to == null) ? 0 : to.hashCode());
        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        Recent other = (Recent) obj;
        // Dates match only when Date.equals holds, that is, the same millisecond, and two null
        // dates count as equal.
        if (dateAdded == null) {
            if (other.dateAdded != null) {
                return false;
            }
        } else if (!dateAdded.equals(other.dateAdded)) {
            return false;
        }
        if (from == null) {
            if (other.from != null) {
                return false;
            }
        } else if (!from.equals(other.from)) {
            return false;
        }
        if (recentId != other.recentId) {
            return false;
        }
        // Two recents with the same id, pair and date still differ if only one is selected.
        if (selected != other.selected) {
            return false;
        }
        if (to == null) {
            if (other.to != null) {
                return false;
            }
        } else if (!to.equals(other.to)) {
            return false;
        }
        return true;
    }

    @Override
    public final String toString() {
        return "Recent [id=" + recentId + ", from=" + from + ", to=" + to + ", dateAdded=" + dateAdded + ", selected=" + selected + "]";
    }

}

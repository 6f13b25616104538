/*
 * Holds one saved from/to pair with its rank, its date added and a selection flag. Equality rests
 * only on the from and to strings: equals and hashCode ignore the id, rank, date and selection.
 * Two objects with the same pair are therefore equal whatever their rank. The id has a setter but
 * no getter, and is read only by toString.
 */
package com.brinero.db.favorite;

import java.util.Date;

public final class Favorite {
    
    private int favoriteId;

    /**
     * Rank stays at -1 until setRank is called.
     */
    private int rank = -1;

    /**
     * from and to start as empty strings, not null, but the setters accept null, and equals and
     * hashCode handle it.
     */
    private String from = "";

    private String to = "";

    private Date dateAdded;

    /**
     * Selection appears in neither toString, equals nor hashCode.
     */
    private boolean selected;

    public final void setFavoriteId(int favoriteId) {
        this.favoriteId = favoriteId;
    }

    public final int getRank() {
        return rank;
    }

    public final void setRank(int rank) {
        this.rank = rank;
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

    @Override
    public final String toString() {
        return "Favorite [id=" + favoriteId + ", rank=" + rank + ", from="
                + from + ", to=" + to + ", dateAdded=" + dateAdded + "]";
    }

    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        // Only from and to feed the hash, matching equals; for from "a" (97) and to "b" (98) the
        // result is (31 + 97) * 31 + 98 = 4066.
        result = prime * result + (from == null ? 0 : from.hashCode());
        result = prime * result + (to == null ? 0 : to.hashCode());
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
        Favorite other = (Favorite) obj;
        if (from == null) {
            if (other.from != null) {
                return false;
            }
        } else if (!from.equals(other.from)) {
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

    public final boolean isSelected() {
        return selected;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }
    
}

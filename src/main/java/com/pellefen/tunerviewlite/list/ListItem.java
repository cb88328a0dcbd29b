/*
 * Immutable holder of a title, detail text and key, ordered by title.
 */
package com.pellefen.tunerviewlite.list;

public class ListItem implements Comparable<ListItem> {
    private final String title;
    private final String detail;
    private final String key;

    public ListItem(String t, String d, String k) {
        title = t;
        detail = d;
        key = k;
    }

    @Override
    public int compareTo(ListItem other) {
        // Compares lowercased titles, so "apple" sorts before "Banana". A null title on this item
        // throws IllegalArgumentException, and a null title on the other item throws
        // NullPointerException.
        if (this.title != null)
            return this.title.toLowerCase().compareTo(
                    other.getTitle().toLowerCase());
        else
            throw new IllegalArgumentException();
    }

    public String getDetail() {
        return detail;
    }

    public String getTitle() {
        return title;
    }

    public String getKey() {
        return key;
    }

}

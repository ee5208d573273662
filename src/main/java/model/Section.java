/*
 * Pairs a title with one content item; each constructor fills one field and leaves the other null
 * or empty.
 */
package model;

import content.ContentItem;

public class Section {

    // public items
    public ContentItem child;
    public String title;

    public Section(String title) {
        this.child = null;
        this.title = title;
    }

    public Section(ContentItem child) {
        this.title = "";
        this.child = child;
    }
}

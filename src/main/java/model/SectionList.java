/*
 * Wraps a list of object pools; the String constructor ignores its argument and leaves items null.
 */
package model;

import java.util.List;

import content.ObjectPool;

public class SectionList {

    // public items
    public List<ObjectPool> items;

    public SectionList(String title) {
        this.items = null;
    }

    public SectionList(List<ObjectPool> items) {
        this.items = items;
    }
}

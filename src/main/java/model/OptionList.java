/*
 * Holds a titled list of options; the title constructor leaves items null, and the list
 * constructor leaves the title empty.
 */
package model;

import java.util.List;

import content.Option;

public class OptionList {

    // public items
    public List<Option> items;
    public String title;

    public OptionList(String title) {
        this.items = null;
        this.title = title;
    }

    public OptionList(List<Option> items) {
        this.title = "";
        this.items = items;
    }
}

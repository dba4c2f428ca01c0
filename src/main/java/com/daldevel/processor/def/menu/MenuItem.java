package com.daldevel.processor.def.menu;

/**
 * One settings menu entry: id holds the icon, position the title resource, title the extra text.
 */
public class MenuItem {
    public int id;
    public int position;
    public String title;

    public MenuItem() {
    }
}

/*
 * Mutable holder for an item shown in the editor: id, page, total, name and checked flag, all set
 * by the constructor.
 */
package com.daldevel.ui.editor;

public class ItemInfo {

    public int id;
    public int page;
    public int total;
    public String name;
    public boolean checked;

    public ItemInfo(int id, int page, int total, String name, boolean checked) {
        this.id = id;
        this.page = page;
        this.total = total;
        this.name = name;
        this.checked = checked;
    }
}

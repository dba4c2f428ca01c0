package com.daldevel.recyclerviewlibary.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Sections keep insertion order; visibleItems holds what is shown now, hiddenItems what can be
 * restored on expand.
 */
public class SectionList<SEC extends ListItem, CEL extends ViewItem> {

    protected Map<SEC, List<CEL>> visibleItems = new LinkedHashMap<>();
    protected Map<SEC, List<CEL>> hiddenItems = new LinkedHashMap<>();

    protected final Object lock = new Object();

    public SectionList() {

    }

    // Every section header counts as a row besides its visible items.
    public int countItems() {
        synchronized (lock) {
            int count = 0;
            for (List<CEL> rows : visibleItems.values())
                count += rows.size();
            // Example: two sections with 3 and 0 visible items give 3 + 2 = 5 rows.
            return count + visibleItems.keySet().size();
        }
    }

    /**
     * @param keep true : also store the items so they can be shown again when the section is expanded
     *             false : items are only shown while the section is expanded and are not kept for later
     */
    public void putItems(boolean keep, SEC section, CEL... items) {
        synchronized (lock) {
            // A collapsed section gets an empty visible list, replacing any visible items it had.
            if (visibleItems.containsKey(section)) {
                if (!section.isExpanded()) {
                    visibleItems.put(section, new ArrayList<CEL>());
                } else {
                    visibleItems.get(section).addAll(new ArrayList<>(Arrays.asList(items)));
                }
                // A section first put with keep false gets its hidden entry here.
                if (keep) {
                    if (!hiddenItems.containsKey(section)) hiddenItems.put(section, new ArrayList<CEL>());
                    hiddenItems.get(section).addAll(new ArrayList<>(Arrays.asList(items)));
                }
            } else {
                if (!section.isExpanded()) {
                    visibleItems.put(section, new ArrayList<CEL>());
                } else {
                    visibleItems.put(section, new ArrayList<>(Arrays.asList(items)));
                }
                // With keep false no hidden entry is made, so a later expand shows an empty list
                // for the section.
                if (keep) hiddenItems.put(section, new ArrayList<>(Arrays.asList(items)));
            }
        }
    }

    public void expand(SEC section) {
        // Does nothing if already expanded; the visible list is swapped before the flag is set.
        if (!section.isExpanded()) {
            synchronized (lock) {
                // Shows a copy of the hidden list, or an empty list when nothing was kept.
                List<CEL> kept = hiddenItems.get(section);
                visibleItems.put(section, kept == null ? new ArrayList<CEL>() : new ArrayList<CEL>(kept));
            }
            section.setExpanded(true);
        }

    }

    public void collapse(SEC section) {
        // Does nothing if already collapsed; the kept items stay in hiddenItems.
        if (section.isExpanded()) {
            synchronized (lock) {
                visibleItems.put(section, new ArrayList<CEL>());
            }
            section.setExpanded(false);
        }
    }

    @SuppressWarnings("unchecked")
    public ViewItem getItem(int position) {
        // Flattens the sections and their visible items into one list.
        List<ViewItem> viewItems = new ArrayList<>();
        synchronized (lock) {
            for (SEC section : visibleItems.keySet()) {
                viewItems.add(section);
                viewItems.addAll(visibleItems.get(section));
            }
        }

        // Position 0 is the first section header; an out-of-range position throws
        // IndexOutOfBoundsException.
        return viewItems.get(position);
    }

    public void clear() {
        synchronized (lock) {
            // Only the visible map is emptied; kept items stay in hiddenItems.
            visibleItems.clear();
        }
    }

    public Map<SEC, List<CEL>> getHiddenItems() {
        // Returns the live map without the lock.
        return hiddenItems;
    }

}

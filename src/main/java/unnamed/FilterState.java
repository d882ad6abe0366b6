/*
 * Holds mutable filter-list state: three int counters that start at 0 and lists of all, checked
 * and shown items, with no logic of its own.
 */
package unnamed;

import java.util.ArrayList;

public final class FilterState {
    public int selectedIndex = 0;
    public int lastIndex = 0;
    public int depth = 0;

    public final ArrayList allItems = new ArrayList();
    public final ArrayList checkedItems = new ArrayList();
    public final ArrayList shownItems = new ArrayList();
}

/*
 * Holds a label and an ordered list of ColumnType items, and joins the items' sqlName values with
 * single spaces.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;

public final class KeywordList {
    public final String label;
    public final ArrayList<ColumnType> items;

    public KeywordList(String label, ColumnType... items) {
        this.items = new ArrayList<>();
        this.label = label;
        Collections.addAll(this.items, items);
    }

    public final String joinLabels() {
        // Returns null when items is empty. An empty first sqlName leaves joined empty, so the
        // next name replaces it without a leading space.
        String joined = null;
        for (ColumnType item : this.items) {
            if (TextUtils.isEmpty(joined)) {
                joined = item.sqlName;
            } else {
                joined += " " + item.sqlName;
            }
        }
        return joined;
    }
}

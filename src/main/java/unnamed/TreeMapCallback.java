package unnamed;

import java.util.TreeMap;

/**
 * Lets a caller populate the given tree map; entries are untyped.
 */
public interface TreeMapCallback {
    void fill(TreeMap tree_elements);
}

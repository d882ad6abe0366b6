/*
 * Orders MenuItemSpec entries by label using the Collator for the default locale, taken once at
 * construction, so order follows locale rules rather than raw char values. A null entry
 * contributes a null label.
 */
package unnamed;

import java.text.Collator;
import java.util.Comparator;

public final class CollatorComparator implements Comparator {
    public final Collator collator;

    public CollatorComparator() {
        collator = Collator.getInstance();
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        MenuItemSpec menuItemSpec = (MenuItemSpec) obj;
        MenuItemSpec menuItemSpec2 = (MenuItemSpec) obj2;
        return collator.compare(menuItemSpec != null ? menuItemSpec.label : null, menuItemSpec2 != null ? menuItemSpec2.label : null);
    }
}

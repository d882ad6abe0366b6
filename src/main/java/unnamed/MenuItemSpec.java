package unnamed;

/**
 * Menu item data: label, index, value, enabled state and kind.
 * The kind is 1 for the (label, value) constructor and 2 for the (label, index, enabled) constructor.
 */
public final class MenuItemSpec {

    /** Display label text for this menu item. */
    public final String label;

    public int drawableRes;

    public int value;

    public final int index;

    /** Enabled state of this item. */
    public boolean enabled;

    /** The kind of this item, assigned by the constructor. */
    public final int kind;

    /**
     * Kind 2. value and drawableRes keep their default 0.
     */
    public MenuItemSpec(String label, int index, boolean enabled) {
        this.kind = 2;
        this.label = label;
        this.index = index;
        this.enabled = enabled;
    }

    /**
     * Kind 1. index is fixed at 0 and the item always starts enabled.
     */
    public MenuItemSpec(String label, int value) {
        this.kind = 1;
        this.label = label;
        this.index = 0;
        this.value = value;
        this.enabled = true;
    }

}

/*
 * Builds a table from each IUserCustomMenu.ADD_TYPE constant's ordinal to a case number from 1 to
 * 4 that a switch can use. Constants that are not listed keep 0.
 */
package unnamed;

import com.privenex.sdk.IUserCustomMenu;

// Switch map for IUserCustomMenu.ADD_TYPE
public abstract class AddTypeMapping {
    /**
     * Indexed by ordinal and sized to the enum's constant count, so every ordinal has a slot.
     */
    public static final int[] $SwitchMap$com$privenex$sdk$IUserCustomMenu$ADD_TYPE;

    static {
        int[] map = new int[IUserCustomMenu.ADD_TYPE.values().length];
        // Each assignment has its own try, so a constant that is missing at run time
        // (NoSuchFieldError) leaves only its own slot at 0 while the others are still filled.
        try {
            map[IUserCustomMenu.ADD_TYPE.RIGHT_VIEW_EDIT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[IUserCustomMenu.ADD_TYPE.RIGHT_VIEW.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[IUserCustomMenu.ADD_TYPE.RIGHT_EDIT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[IUserCustomMenu.ADD_TYPE.LEFT_VIEW_EDIT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$privenex$sdk$IUserCustomMenu$ADD_TYPE = map;
    }
}

/*
 * Maps DialogViewType ordinals to case 1 for SAVE and 2 for PASS_LEAD_TO_SAVE; every other slot
 * stays 0, as does any constant missing at runtime.
 */
package unnamed;

import com.branovex.enterprise.dialog.DialogViewType;

public abstract class DialogViewTypeMap {
    public static final int[] $SwitchMap$com$branovex$enterprise$dialog$DialogViewType;

    static {
        int[] map = new int[DialogViewType.values().length];
        try {
            map[DialogViewType.SAVE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[DialogViewType.PASS_LEAD_TO_SAVE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$branovex$enterprise$dialog$DialogViewType = map;
    }
}

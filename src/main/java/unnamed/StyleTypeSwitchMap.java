/*
 * Builds a lookup table indexed by StyleType ordinal that gives case numbers 1 to 4 for eCOMMON,
 * eSheet, eSlide and ePDF.
 */
package unnamed;

import com.privenex.common.control.GUIStyleInfo;

public abstract class StyleTypeSwitchMap {
    public static final int[] $SwitchMap$com$privenex$common$control$GUIStyleInfo$StyleType;

    static {
        int[] array = new int[GUIStyleInfo.StyleType.values().length];
        // Each entry is set on its own and NoSuchFieldError is swallowed, so a missing constant
        // leaves its slot at 0 while the rest still fill.
        try {
            array[GUIStyleInfo.StyleType.eCOMMON.ordinal()] = 0x1;
        } catch (NoSuchFieldError e) {}
        try {
            array[GUIStyleInfo.StyleType.eSheet.ordinal()] = 0x2;
        } catch (NoSuchFieldError e) {}
        try {
            array[GUIStyleInfo.StyleType.eSlide.ordinal()] = 0x3;
        } catch (NoSuchFieldError e) {}
        try {
            array[GUIStyleInfo.StyleType.ePDF.ordinal()] = 0x4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$privenex$common$control$GUIStyleInfo$StyleType = array;
    }
}

/*
 * Builds a table from GUIStyleInfo.StyleType ordinals to case numbers: eSheet 1, eSlide 2, ePDF 3
 * and eImage 4. Other constants stay 0, the default branch. The array is filled locally and then
 * assigned once to the public field.
 */
package unnamed;

import com.privenex.common.control.GUIStyleInfo;

public abstract class GUIStyleSwitchMap {
    public static final int[] $SwitchMap$com$privenex$common$control$GUIStyleInfo$StyleType;

    static {
        int[] map = new int[GUIStyleInfo.StyleType.values().length];
        // A NoSuchFieldError skips only this entry, leaving its slot 0.
        try {
            map[GUIStyleInfo.StyleType.eSheet.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[GUIStyleInfo.StyleType.eSlide.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[GUIStyleInfo.StyleType.ePDF.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[GUIStyleInfo.StyleType.eImage.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$privenex$common$control$GUIStyleInfo$StyleType = map;
    }
}

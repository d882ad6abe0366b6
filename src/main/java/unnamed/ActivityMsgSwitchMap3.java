/*
 * Two lookup tables that turn enum constants into small case numbers starting at 1, so a switch
 * can branch on an int instead of the constant. The first table gives PhBaseDefine.ActivityMsg's
 * eight insert and paste messages the numbers 1 to 8 by their ordinals. The second table writes
 * numbers 1 to 5 at fixed OfficeType positions. Any slot not written stays 0 and falls to a
 * switch's default branch. Both tables are filled once, when the class is first used.
 */
package unnamed;

import com.privenex.office.OfficeType;
import com.privenex.office.PhBaseDefine;

public abstract class ActivityMsgSwitchMap3 {
    /**
     * Sized to the current constant count, so a slot exists for every ordinal. The array is
     * created here, before the static block writes into it.
     */
    public static final int[] $SwitchMap$com$privenex$office$PhBaseDefine$ActivityMsg = new int[PhBaseDefine.ActivityMsg.values().length];
    /**
     * Assigned only at the later step in the static block, after the first table is complete.
     */
    public static final int[] $SwitchMap$com$privenex$office$OfficeType;

    static {
        // Each entry has its own guard. If a constant is missing at run time, the NoSuchFieldError
        // skips only that entry, which stays 0, and the rest are still filled.
        try {
            $SwitchMap$com$privenex$office$PhBaseDefine$ActivityMsg[PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_IMAGE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$privenex$office$PhBaseDefine$ActivityMsg[PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_GALLERY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$privenex$office$PhBaseDefine$ActivityMsg[PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_MOVIE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$privenex$office$PhBaseDefine$ActivityMsg[PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_CAMERA.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$privenex$office$PhBaseDefine$ActivityMsg[PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_VIDEO.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$privenex$office$PhBaseDefine$ActivityMsg[PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_TABLE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$privenex$office$PhBaseDefine$ActivityMsg[PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_CHART.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$privenex$office$PhBaseDefine$ActivityMsg[PhBaseDefine.ActivityMsg.ON_PASTE.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        // Indexes below are fixed positions, not looked up by constant, so they depend on
        // OfficeType's declaration order. OfficeType needs at least 14 constants, or index 13
        // throws ArrayIndexOutOfBoundsException, which the NoSuchFieldError handlers do not catch.
        $SwitchMap$com$privenex$office$OfficeType = new int[OfficeType.values().length];
        try {
            $SwitchMap$com$privenex$office$OfficeType[13] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$privenex$office$OfficeType[10] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$privenex$office$OfficeType[11] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$privenex$office$OfficeType[12] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$privenex$office$OfficeType[0] = 5;
        } catch (NoSuchFieldError e) {
        }
    }
}

/*
 * Holds two lookup tables that turn enum constants into small case numbers for switch statements,
 * one over PhBaseDefine$ActivityMsg and one over OfficeEventType. Both are filled once in the
 * static initializer. Each slot is set in its own try block that catches NoSuchFieldError, so a
 * constant missing at runtime leaves its slot at 0 rather than failing class setup.
 */
package unnamed;

import com.privenex.office.OfficeEventType;
import com.privenex.office.PhBaseDefine$ActivityMsg;

public abstract class ActivityMsgSwitchMap {
    public static final int[] $SwitchMap$com$privenex$office$PhBaseDefine$ActivityMsg = new int[PhBaseDefine$ActivityMsg.values().length];
    public static final int[] $SwitchMap$com$privenex$office$OfficeEventType;

    static {
        try {
            $SwitchMap$com$privenex$office$PhBaseDefine$ActivityMsg[PhBaseDefine$ActivityMsg.ON_RECOVERY_RESET_TIMER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$privenex$office$PhBaseDefine$ActivityMsg[PhBaseDefine$ActivityMsg.ON_RECOVERY_PAUSE_TIMER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$privenex$office$PhBaseDefine$ActivityMsg[PhBaseDefine$ActivityMsg.ON_RECOVERY_RESUME_TIMER.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // The table is sized from the enum's current constant count, so positions 4 to 6 must stay
        // below that length; an out-of-range index is not caught and would fail class
        // initialization.
        $SwitchMap$com$privenex$office$OfficeEventType = new int[OfficeEventType.values().length];
        try {
            $SwitchMap$com$privenex$office$OfficeEventType[6] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$privenex$office$OfficeEventType[4] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$privenex$office$OfficeEventType[5] = 3;
        } catch (NoSuchFieldError e) {}
    }
}

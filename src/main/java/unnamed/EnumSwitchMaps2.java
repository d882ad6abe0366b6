/*
 * Builds three lookup tables that turn enum positions into switch case numbers, filled once when
 * the class loads. Each table starts all zero, so any value not listed maps to 0 and matches no
 * case. A try around each entry catches NoSuchFieldError and leaves that entry 0 when a named
 * constant is absent at run time.
 */
package unnamed;

import com.privenex.office.DocumentState;
import com.privenex.office.PhBaseDefine;

public abstract class EnumSwitchMaps2 {
    /**
     * The seven save-related messages get cases 1 to 7 by their ordinal, so ON_SAVE_AS maps to 2
     * wherever it sits in the enum.
     */
    public static final int[] $SwitchMap$com$privenex$office$PhBaseDefine$ActivityMsg = new int[PhBaseDefine.ActivityMsg.values().length];
    public static final int[] $SwitchMap$com$privenex$office$DocumentState;
    public static final int[] intEnumSwitchMap;

    static {
        try {
            $SwitchMap$com$privenex$office$PhBaseDefine$ActivityMsg[PhBaseDefine.ActivityMsg.ON_SAVE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$privenex$office$PhBaseDefine$ActivityMsg[PhBaseDefine.ActivityMsg.ON_SAVE_AS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$privenex$office$PhBaseDefine$ActivityMsg[PhBaseDefine.ActivityMsg.ON_SAVE_TEMP.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$privenex$office$PhBaseDefine$ActivityMsg[PhBaseDefine.ActivityMsg.ON_SAVE_TO_CLOUD.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$privenex$office$PhBaseDefine$ActivityMsg[PhBaseDefine.ActivityMsg.ON_SAVE_MULTI_INSTANCE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$privenex$office$PhBaseDefine$ActivityMsg[PhBaseDefine.ActivityMsg.ON_SAVE_AS_RESULT_MULTI_INSTANCE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$privenex$office$PhBaseDefine$ActivityMsg[PhBaseDefine.ActivityMsg.ON_SAVE_ENCRYPTION.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        // Positions here are fixed numbers, not ordinal() lookups: 2, 3, 0, 1, 7, 8 and 9 get
        // cases 1 to 7, so the array needs at least ten entries and the mapping holds only while
        // DocumentState keeps its order.
        $SwitchMap$com$privenex$office$DocumentState = new int[DocumentState.values().length];
        try {
            $SwitchMap$com$privenex$office$DocumentState[2] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$privenex$office$DocumentState[3] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$privenex$office$DocumentState[0] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$privenex$office$DocumentState[1] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$privenex$office$DocumentState[7] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$privenex$office$DocumentState[8] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$privenex$office$DocumentState[9] = 7;
        } catch (NoSuchFieldError e) {}
        // Sized by the length EnumValues.values(3) returns; positions 0, 1 and 2 get cases 1, 2
        // and 3.
        intEnumSwitchMap = new int[EnumValues.values(3).length];
        try {
            intEnumSwitchMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            intEnumSwitchMap[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            intEnumSwitchMap[2] = 3;
        } catch (NoSuchFieldError e) {}
    }
}

/*
 * Lookup table from PhBaseDefine$ActivityMsg ordinals to small case numbers: ON_NEW_DOCUMENT maps
 * to 1 and ON_OPEN_COMPLETE to 2, and every other ordinal stays 0. Each assignment is wrapped
 * separately, so a constant missing at run time leaves only its own slot at 0 and does not stop
 * the class from loading.
 */
package com.privenex.office.ole;

import com.privenex.office.PhBaseDefine$ActivityMsg;

public abstract class ActivityMsgSwitchMap {
    public static final int[] $SwitchMap$com$privenex$office$PhBaseDefine$ActivityMsg = new int[PhBaseDefine$ActivityMsg.values().length];

    static {
        try {
            ActivityMsgSwitchMap.$SwitchMap$com$privenex$office$PhBaseDefine$ActivityMsg[PhBaseDefine$ActivityMsg.ON_NEW_DOCUMENT.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {

        }
        try {
            ActivityMsgSwitchMap.$SwitchMap$com$privenex$office$PhBaseDefine$ActivityMsg[PhBaseDefine$ActivityMsg.ON_OPEN_COMPLETE.ordinal()] = 2;
        } catch (NoSuchFieldError ignored2) {

        }
    }
}

/*
 * Holds a table that maps activity message ordinals to switch case numbers. Only ON_SAVE gets case
 * 1, and every other entry stays zero.
 */
package unnamed;

import com.privenex.office.PhBaseDefine$ActivityMsg;

public abstract class ActivityMsgSwitchMap4 {
	public static final int[] $SwitchMap$com$privenex$office$PhBaseDefine$ActivityMsg = new int[PhBaseDefine$ActivityMsg.values().length];

	static {
		try {
			$SwitchMap$com$privenex$office$PhBaseDefine$ActivityMsg[PhBaseDefine$ActivityMsg.ON_SAVE.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
	}
}

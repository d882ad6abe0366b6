/*
 * Builds a lookup table over EditCommandType slots. Slot 0 maps to case 1 and slot 2 maps to case
 * 2, while the others stay zero.
 */
package unnamed;

public abstract class EditActionSwitchMap2 {
	public static final int[] $SwitchMap$unnamed$EditCommandType;

	static {
		int[] map = new int[EditCommandType.values().length];
		try {
			EditCommandType type = EditCommandType.INSERT_TEXT;
			map[0] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			EditCommandType type = EditCommandType.INSERT_TEXT;
			map[2] = 2;
		} catch (NoSuchFieldError e) {
		}
		$SwitchMap$unnamed$EditCommandType = map;
	}
}

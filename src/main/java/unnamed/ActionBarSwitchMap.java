/*
 * Builds a switch lookup table sized to ActionBarCommand's values; only index 0 is set, to case 1,
 * and every other entry stays 0.
 */
package unnamed;

public abstract class ActionBarSwitchMap {
    public static final int[] $SwitchMap$unnamed$ActionBarCommand;

    static {
        int[] map = new int[ActionBarCommand.values().length];
        try {
            ActionBarCommand command = ActionBarCommand.CHANGE_ACTIONBAR;
            map[0] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$ActionBarCommand = map;
    }
}

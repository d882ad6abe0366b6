/*
 * Builds static lookup tables sized to the enum value counts. The published table, sized to
 * ActionBarCommand, holds 1, 2 and 3 at slots 10, 4 and 5 and 0 everywhere else. A second table,
 * sized to EditorEventType, gets 1 at slot 5 and 2 at slot 2, and each assignment sits in its own
 * try block.
 */
package unnamed;

public abstract class CommandSwitchMap {
    public static final int[] $SwitchMap$unnamed$ActionBarCommand;

    static {
        int[] commandMap = new int[ActionBarCommand.values().length];
        try {
            commandMap[10] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ActionBarCommand command = ActionBarCommand.CHANGE_ACTIONBAR;
            commandMap[4] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            ActionBarCommand command = ActionBarCommand.CHANGE_ACTIONBAR;
            commandMap[5] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$unnamed$ActionBarCommand = commandMap;
        int[] eventMap = new int[EditorEventType.values().length];
        try {
            eventMap[5] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            EditorEventType eventType = EditorEventType.CF_SCOPE_CHANGE;
            eventMap[2] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}

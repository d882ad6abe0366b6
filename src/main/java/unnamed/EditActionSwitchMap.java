/*
 * Builds a lookup table with one slot per EditAction constant and fills slots 0 to 3 with the case
 * numbers 1 to 4, so a switch can map a constant's index to a case. Each assignment has its own
 * try block that ignores NoSuchFieldError, so a failure in one block leaves the other slots
 * filled. Any slot that is never assigned keeps Java's default 0.
 */
package unnamed;

public abstract class EditActionSwitchMap {
    public static final int[] $SwitchMap$unnamed$EditAction;

    static {
        int[] map = new int[EditAction.values().length];
        try {
            EditAction action = EditAction.INSERT_TEXT;
            map[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            EditAction action = EditAction.INSERT_TEXT;
            map[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            EditAction action = EditAction.INSERT_TEXT;
            map[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            EditAction action = EditAction.INSERT_TEXT;
            map[3] = 4;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$unnamed$EditAction = map;
    }
}

/*
 * Builds a static table indexed by EditAction ordinal, turning enum values into small case numbers
 * for switch statements. Slots that are never written stay 0.
 */
package unnamed;

// Switch lookup table for EditAction values
public abstract class EditActionSwitchMap3 {
    public static final int[] $SwitchMap$unnamed$EditAction;

    static {
        int[] map = new int[EditAction.values().length];
        // Each write is wrapped in a try, so a constant missing at run time leaves its slot 0
        // instead of failing class initialisation.
        try {
            EditAction action = EditAction.INSERT_TEXT;
            map[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            EditAction action = EditAction.INSERT_TEXT;
            map[2] = 2;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$unnamed$EditAction = map;
    }
}

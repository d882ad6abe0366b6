/*
 * Builds a table sized to EditActionType's constants in which only slot 2 holds case 1 and every
 * other slot holds 0.
 */
package unnamed;

// Switch map for EditActionType; INSERT_TEXT sits at ordinal 2
public abstract class InsertTextMapping {
    public static final int[] $SwitchMap$unnamed$EditActionType;

    static {
        int[] map = new int[EditActionType.values().length];
        try {
            // The written index is the literal 2, so the table matches only while INSERT_TEXT
            // keeps that ordinal.
            EditActionType type = EditActionType.INSERT_TEXT;
            map[2] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$EditActionType = map;
    }
}

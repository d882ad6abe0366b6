/*
 * Builds a table from DialogViewType ordinals to the case numbers 1 through 10, from
 * MODIFY_SHEET_TAP to CAMERA_PERMISSION, for switching on dialog kinds. Every other constant keeps
 * 0, which lands on a switch's default branch. The array is filled in a local variable and
 * published to the public field only at the end, so the field is assigned once, fully populated.
 */
package unnamed;

import com.branovex.enterprise.dialog.DialogViewType;

public abstract class DialogViewTypeSwitchMap2 {
    public static final int[] $SwitchMap$com$branovex$enterprise$dialog$DialogViewType;

    static {
        int[] map = new int[DialogViewType.values().length];
        // A missing constant raises NoSuchFieldError for its own entry only, leaving that slot 0
        // while the remaining entries are still set.
        try {
            map[DialogViewType.MODIFY_SHEET_TAP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[DialogViewType.SHEET_INSERT_CELL_ERR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[DialogViewType.INSERT_CHART_ERROR.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[DialogViewType.SHEET_RESIZE_TABLE_ERR.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[DialogViewType.SHEET_DELETE_ROW_ERR.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[DialogViewType.SHEET_MOVE_TABLE_ERR.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[DialogViewType.WORD_ASSERT_TOC.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[DialogViewType.SHEET_INSERT_IMAGE_ERROR.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[DialogViewType.WORD_REF_NOTE_ERROR.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[DialogViewType.CAMERA_PERMISSION.ordinal()] = 10;
        } catch (NoSuchFieldError e) {
        }
        // Published only after all ten entries are tried.
        $SwitchMap$com$branovex$enterprise$dialog$DialogViewType = map;
    }
}

/*
 * Builds a table that maps DialogViewType ordinals to case numbers 1 through 8, for use by switch
 * statements over that enum. Each slot is set in its own try block. If a constant is missing at
 * run time, its NoSuchFieldError is ignored and only that slot stays 0. Any constant not listed
 * here also maps to 0.
 */
package unnamed;

import com.branovex.enterprise.dialog.DialogViewType;

public abstract class DialogViewTypeMapper {
    public static final int[] $SwitchMap$com$branovex$enterprise$dialog$DialogViewType;

    static {
        int[] is = new int[DialogViewType.values().length];
        try {
            is[DialogViewType.PROTECT_READ_ONLY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[DialogViewType.READ_PASSWORD_ONLY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[DialogViewType.WRITE_PASSWORD_ONLY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[DialogViewType.ERROR_EXIT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            is[DialogViewType.PDF_RESTRICT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            is[DialogViewType.BROKEN_FILE_READ_ONLY.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            is[DialogViewType.RTL_TABLE_READ_ONLY.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            is[DialogViewType.PDF_CANNOT_EDIT.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$branovex$enterprise$dialog$DialogViewType = is;
    }
}

/*
 * Shared dialog constants: an unset-id marker and a title key.
 */
package app.archive;

import annotations.NotNull;

public final class DialogConstants
{
    public static final long UNSET_ID = -1L;
    @NotNull
    public static final String keyDialogTitle = "KeyDialogTitle";

}

/*
 * Holds one process-wide builder creator in a static field: setCreator replaces it, and getCreator
 * returns it, which is null until something sets it.
 */
package com.jalvidor.unified.browse;

public class InlineAttachmentViewIntentBuilderCreatorHolder {
    private static InlineAttachmentViewIntentBuilderCreator creator;

    public static void setCreator(InlineAttachmentViewIntentBuilderCreator creator) {
        InlineAttachmentViewIntentBuilderCreatorHolder.creator = creator;
    }

    public static InlineAttachmentViewIntentBuilderCreator getCreator() {
        return creator;
    }
}

/*
 * String constants for an HTML editor: two header names and a placeholder CSS rule.
 */
package app.recurrence;

import annotations.NonNull2;

public final class EditorHtmlConstants {
    @NonNull2
    public static final String contentEditableHeader = "Boxer-Content-Editable";
    @NonNull2
    public static final String contentHintHeader = "Boxer-Content-Hint";

    /**
     * The :empty:before selector shows the placeholder attribute only while the editable element
     * has no content at all.
     */
    @NonNull2
    public static final String placeholderStyleRule = "[contentEditable=true]:empty:before { content:attr(placeholder); color: #798893; }";
}

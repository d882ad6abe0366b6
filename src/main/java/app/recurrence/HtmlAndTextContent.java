/*
 * Content source that yields its body as both HTML and plain text and also receives account
 * details.
 */
package app.recurrence;

import annotations.NonNull2;

public interface HtmlAndTextContent extends AccountEmailReceiver {
    @NonNull2
    String getHTML();

    @NonNull2
    String getText();
}

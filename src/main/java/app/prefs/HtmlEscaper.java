package app.prefs;

import android.text.TextUtils;

import androidx.annotation.NonNull;

/**
 * Escapes text for HTML: the characters that would be read as markup (&amp;, &lt;, &gt;, the quotes)
 * become entities, so the text can stand in an element or an attribute value.
 */
public final class HtmlEscaper {

    public static final HtmlEscaper INSTANCE = new HtmlEscaper();

    private HtmlEscaper() {
    }

    /** The text with &amp; &lt; &gt; " and ' replaced by their entities. */
    @NonNull
    public String escape(@NonNull String text) {
        return TextUtils.htmlEncode(text);
    }
}

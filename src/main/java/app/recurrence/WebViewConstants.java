/*
 * Constants for loading HTML in a web view: the base URL of the app's bundled assets, the HTML
 * MIME type and UTF-8 encoding.
 */
package app.recurrence;

import annotations.NonNull2;

public final class WebViewConstants {
    @NonNull2
    public static final String ASSET_BASE_URL = "file:///android_asset/";
    @NonNull2
    public static final String MIME_TYPE_HTML = "text/html";
    @NonNull2
    public static final String ENCODING_UTF8 = "utf-8";
}

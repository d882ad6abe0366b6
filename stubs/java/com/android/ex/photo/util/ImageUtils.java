/*
 * Stand-in for ImageUtils of the photo viewer library (package com.android.ex.photo), which no
 * registry serves. Only the member the tree calls: whether a MIME type names an image.
 */
package com.android.ex.photo.util;

import java.util.Locale;

public final class ImageUtils {

    private ImageUtils() {
    }

    /** True when the MIME type is an image type ("image/..."); null is none. */
    public static boolean isImageMimeType(String mimeType) {
        return mimeType != null && mimeType.toLowerCase(Locale.ROOT).startsWith("image/");
    }
}

package app.linkify;

import android.text.TextUtils;

import java.util.regex.Pattern;

import annotation2.NonNull2;

/** Tests whether a string contains an html anchor tag with an empty href */
public class AnchorDetector
{
    public static final Pattern ANCHOR_PATTERN = Pattern.compile("(.*)(<a(.)href=[\"']\\s*[\"'].)(.*)", Pattern.CASE_INSENSITIVE);

    public static boolean containsAnchor(final @NonNull2 String text) {
        return !TextUtils.isEmpty(text) && ANCHOR_PATTERN.matcher(text).find();
    }
}

package com.jalvidor.unified.utils;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The typefaces of the mail screens: the medium weight of the system's sans-serif family for what
 * stands out (headers, titles, subjects, names), the regular weight for the rest (bodies,
 * subtitles, dates). The system families are used on every supported API level, so the context
 * the callers pass is not needed to load a font file.
 */
public final class TypefaceUtils {

    private static final String MEDIUM_FAMILY = "sans-serif-medium";
    private static final String REGULAR_FAMILY = "sans-serif";

    private static volatile Typeface mediumTypeface;
    private static volatile Typeface regularTypeface;

    private TypefaceUtils() {
    }

    private static Typeface medium() {
        if (mediumTypeface == null) {
            mediumTypeface = Typeface.create(MEDIUM_FAMILY, Typeface.NORMAL);
        }
        return mediumTypeface;
    }

    private static Typeface regular() {
        if (regularTypeface == null) {
            regularTypeface = Typeface.create(REGULAR_FAMILY, Typeface.NORMAL);
        }
        return regularTypeface;
    }

    /** Sender names and the date of a message header. */
    public static Typeface getHeaderTypeface() {
        return medium();
    }

    public static Typeface getHeaderTypeface(Context context) {
        return medium();
    }

    /** Body text, snippets and the text of a header's secondary lines. */
    public static Typeface getBodyTypeface(Context context) {
        return regular();
    }

    /** The emphasized typeface (names in lists, card titles). */
    public static Typeface getTypeface(Context context) {
        return medium();
    }

    /** The plain typeface (addresses and other secondary text). */
    public static Typeface getDefaultTypeface() {
        return regular();
    }

    public static Typeface getTitleTypeface() {
        return medium();
    }

    public static Typeface getSubtitleTypeface(Context context) {
        return regular();
    }

    /** The subject line of a conversation. */
    public static Typeface getSubjectTypeface() {
        return medium();
    }
}

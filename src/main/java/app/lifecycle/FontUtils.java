package app.lifecycle;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The typefaces of the app's text: bold for emphasis, Roboto Medium for headers and titles,
 * regular for list rows. The system font families are used, so no font files are loaded; the
 * context parameters are kept for callers that pass one.
 */
public final class FontUtils {

    private static final String FAMILY_REGULAR = "sans-serif";

    private static final String FAMILY_MEDIUM = "sans-serif-medium";

    private FontUtils() {
    }

    /** The bold typeface for emphasized text. */
    public static Typeface getTypeface() {
        return Typeface.create(FAMILY_REGULAR, Typeface.BOLD);
    }

    public static Typeface getTypeface(Context context) {
        return getTypeface();
    }

    /** Roboto Medium, the typeface of headers. */
    public static Typeface getDefaultTypeface() {
        return Typeface.create(FAMILY_MEDIUM, Typeface.NORMAL);
    }

    public static Typeface defaultTypeface() {
        return getDefaultTypeface();
    }

    public static Typeface getTitleTypeface(Context context) {
        return getDefaultTypeface();
    }

    /** The regular typeface of list rows. */
    public static Typeface getListItemTypeface() {
        return Typeface.create(FAMILY_REGULAR, Typeface.NORMAL);
    }
}

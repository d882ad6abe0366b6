package com.vmware.roswell.framework.etc;

import android.support.annotation.Nullable;

/**
 * General string formatting methods used by hero card code.
 */
public class FormatUtils {

    /**
     * No need for instances of this class
     */
    private FormatUtils() {
    }

    /**
     * Take the specified string and insert an ellipsis ("...") in the middle of it if it is
     * longer than maxLength. Make sure the ellipsis goes in the middle. So if str is
     * "This is a really long string" and maxLength is 17, the example ellipsized string
     * would be "This is... string". If the string is null, return null. If maxLength
     * is too small to keep at least one char on each side of the ellipsis, don't even
     * add the ellipsis, just return the first maxLength chars.
     *
     * @param stringIn  The string to ellipsize.
     * @param maxLength The maximum length allowed for the ellipsized string.
     * @return stringIn with an ellipsis inserted into the middle if stringIn is longer
     * than maxLength; return stringIn unchanged if it is not longer than maxLength.
     * If stringIn is null, return null.
     */
    public static String ellipsize(@Nullable String stringIn, int maxLength) {
        String result = null;
        if (stringIn != null) {
            result = (stringIn.length() > maxLength) ? _ellipsize(stringIn, maxLength) : stringIn;
        }
        return result;
    }

    /**
     * This does the actual work of ellipsizing the string.
     *
     * @param stringIn  The string to ellipsize.
     * @param maxLength The maximum length allowed for the ellipsized string.
     * @return The ellipsized string, or the first maxLength chars if maxLength is too
     * small to actually add an ellipsis ("...").
     */
    private static String _ellipsize(String stringIn, int maxLength) {
        String result = stringIn;
        int sideLength = (maxLength - 3) / 2;

        if (sideLength > 0) {
            String leftStr = stringIn.substring(0, (maxLength + 1) % 2 + sideLength);
            String rightStr = stringIn.substring(stringIn.length() - sideLength);
            result = leftStr + "..." + rightStr;
        } else {
            result = stringIn.substring(0, maxLength);
        }

        return result;
    }
}

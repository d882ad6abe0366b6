/*
 * Static helpers shared across the SDK: null-safe string checks, an argument guard that throws
 * IllegalArgumentException, an order-based comparison of two lists, a one-character stream reader
 * and Android API-level checks. All of the version checks read the static sdkVersion, which is
 * captured from Build.VERSION.SDK_INT when the class loads, so assigning it changes every check at
 * once. compareLists relies on checkArgument for its preconditions and sorts both lists it is
 * given.
 */
package com.lanrilor.tunnelsdk.util;

import android.os.Build;

import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

public class GeneralUtil {

    /**
     * Not final, so it can be reassigned; isKitKat and every isXOrLater check read this field
     * rather than Build directly.
     */
    public static int sdkVersion = Build.VERSION.SDK_INT;
    public static int kitKatApiLevel = 19;
    public static final String lockScreenOwnerInfoKey = "lock_screen_owner_info";

    public enum LineEndingType {
        UNIX_STYLE,
        WINDOWS_STYLE,
        WEBVIEW_STYLE;

        /**
         * Returns a fresh array on each call, in declaration order.
         */
        public static LineEndingType[] allTypes() {
            return new LineEndingType[] {UNIX_STYLE, WINDOWS_STYLE, WEBVIEW_STYLE};
        }
    }

    /**
     * Two nulls are equal, and a null is unequal to a non-null in either order, because
     * String.equals(null) returns false.
     */
    public static boolean equalsNullSafe(String string1, String string2) {
        if (string1 == null && string2 == null) {
            return true;
        } else if (string1 == null) {
            return false;
        } else {
            return string1.equals(string2);
        }
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException("Got an illegal argument.");
        }
    }

    /**
     * Orders lists first by size and then element by element after sorting. For [3,1] and [1,2]
     * the sizes match, the lists sort to [1,3] and [1,2], and 3 against 2 gives a positive result.
     * Both lists are sorted in place, so callers see their order change, and the elements must be
     * mutually comparable.
     */
    public static int compareLists(List<? extends Comparable> list1, List<? extends Comparable> list2) {
        checkArgument(list1 != null);
        checkArgument(list2 != null);

        if (list1.size() == 0 && list2.size() == 0) {
            return 0;
        }

        if (list1.size() > 0 && list2.size() > 0) {
            // Only the classes of the first elements are compared; later elements are not checked.
            checkArgument(list1.get(0).getClass().equals(list2.get(0).getClass()));
        }

        int sizeDiff = list1.size() - list2.size();
        if (sizeDiff != 0) {
            return sizeDiff;
        }

        int size = list1.size();
        Collections.sort(list1);
        Collections.sort(list2);
        for (int i = 0; i < size; i++) {
            Comparable o1 = list1.get(i);
            Comparable o2 = list2.get(i);
            sizeDiff = o1.compareTo(o2);
            if (sizeDiff != 0) {
                return sizeDiff;
            }
        }
        // This is reached only when every pair compares equal, so it returns 0.
        return sizeDiff;
    }

    /**
     * With an empty delimiter each token is a single character, so next() returns the first
     * character. On an empty stream, next() throws NoSuchElementException.
     */
    public static String readFirstCharacter(InputStream in) {
        if (in != null) {
            Scanner s = new Scanner(in).useDelimiter("");
            return s.next();
        } else {
            return null;
        }
    }

    public static boolean isKitKat() {
        return sdkVersion == 19;
    }

    public static boolean isKitKatOrLater() {
        return sdkVersion >= 19;
    }

    public static boolean isMarshmallowOrLater() {
        return sdkVersion >= 23;
    }

    public static boolean isNougatOrLater() {
        return sdkVersion >= 24;
    }

    public static boolean isOreoOrLater() {
        return sdkVersion >= 26;
    }

    public static boolean isLollipopOrLater() {
        return sdkVersion >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isNotNull(Object value) {
        return value != null;
    }

    public static boolean isPositive(int value) {
        return value > 0;
    }

    /**
     * A string of only whitespace counts as blank because trim() strips it first.
     */
    public static boolean isNotBlank(String value) {
        return value != null && value.trim().length() > 0;
    }

}

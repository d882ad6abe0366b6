package camera;

import android.util.Size;

import camerautil.AreaComparator;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** A utility class for dealing with {code android.util.Size}. */
public final class SizeUtils {

    /** A Size object with [0, 0]. */
    public static final Size SIZE_ZERO = new Size(0, 0);

    /** A Size object with [320, 240] (240p). */
    public static final Size SIZE_320X240 = new Size(320, 240);

    /** A Size object with [640, 480] (480p). */
    public static final Size SIZE_640X480 = new Size(640, 480);

    /** A Size object with [720, 480] (480p). */
    public static final Size SIZE_720X480 = new Size(720, 480);

    /** A Size object with [1280, 720] (720p). */
    public static final Size SIZE_1280X720 = new Size(1280, 720);

    /** A Size object with [1920, 1080] (1080p). */
    public static final Size SIZE_1920X1080 = new Size(1920, 1080);

    /** A Size object with [1920, 1440]. */
    public static final Size SIZE_1920X1440 = new Size(1920, 1440);

    /** A Size object with [2560, 1440] (1440p). */
    public static final Size SIZE_2560X1440 = new Size(2560, 1440);

    /** A Size object with [3840, 2160]. */
    public static final Size SIZE_3840X2160 = new Size(3840, 2160);

    /** Returns the closest entry of the input size from the given map. */
    public static <T> T findClosest(Size sizeMode, TreeMap<Size, T> sizeMap) {
        // Prefers the smallest key at or above the input by the map's ordering, and falls back to
        // the largest key below it only when none exists; an empty map gives null.
        Map.Entry<Size, T> ceilingEntry = sizeMap.ceilingEntry(sizeMode);
        if (ceilingEntry != null) {
            return ceilingEntry.getValue();
        }
        Map.Entry<Size, T> floorEntry = sizeMap.floorEntry(sizeMode);
        if (floorEntry != null) {
            return floorEntry.getValue();
        }

        return null;
    }

    /** Returns the area of the given width and height. */
    public static int multiply(int width, int height) {
        // Plain int product; results past Integer.MAX_VALUE wrap, while 3840x2160 gives 8,294,400,
        // well within range.
        return width * height;
    }

    /** Gets the area of a {code android.util.Size} object. */
    public static int getArea(Size size) {
        return multiply(size.getWidth(), size.getHeight());
    }

    /** Returns the Size with the maximum area from input Size list. */
    public static Size findLargest(List<Size> sizeList) {
        // Collections.max throws on an empty collection, so an empty list returns null instead.
        if (sizeList.isEmpty()) {
            return null;
        }

        return Collections.max(sizeList, new AreaComparator());
    }

    /** Returns true if srcSize has larger dimension than targetSize in either width or height. */
    public static boolean exceedsAnyDimension(Size srcSize, Size targetSize) {
        // Either side alone is enough: 1920x1080 against 1440x1920 is true because the width is
        // larger, though the height is smaller.
        return srcSize.getWidth() > targetSize.getWidth()
                || srcSize.getHeight() > targetSize.getHeight();
    }

    /** Returns true if lhsSize has smaller area than rhsSize. */
    public static boolean hasSmallerArea(Size lhsSize, Size rhsSize) {
        return getArea(lhsSize) < getArea(rhsSize);
    }
}

package camerautil;

import android.util.Size;

import java.util.Comparator;

/** Orders sizes by their area (width times height), smallest first. */
public final class AreaComparator implements Comparator<Size> {

    @Override
    public int compare(Size lhs, Size rhs) {
        // A long product, so large sizes cannot overflow the comparison.
        return Long.signum((long) lhs.getWidth() * lhs.getHeight() - (long) rhs.getWidth() * rhs.getHeight());
    }
}

/*
 * Turns a numeric gesture-state code from 1 to 14 into a readable name for logging. Any other code
 * yields the four-letter string "null", not a null reference, so the result can always be
 * concatenated safely.
 */
package unnamed;

public abstract class GestureStateNames {
    public static String nameOf(int state) {
        switch (state) {
            case 1:
                return "NONE";
            case 2:
                return "DOWN";
            case 3:
                return "DRAG";
            case 4:
                return "PINCH_ZOOM";
            case 5:
                return "FLING";
            case 6:
                return "LATE_DRAG";
            case 7:
                return "DOUBLE_TAP";
            case 8:
                return "LONG_PRESS";
            case 9:
                return "CHANGE_SCALE_DOWN";
            case 10:
                return "MULTI_TOUCH_MOVE";
            case 11:
                return "PEN_PANNING";
            case 12:
                return "PEN_SCALE";
            case 13:
                return "CHANGE_SCALE";
            case 14:
                return "CHANGE_SCALE_END";
            default:
                // Unknown codes, including 0 and negatives, return the literal text "null".
                return "null";
        }
    }

}

/*
 * Holds fixed integer resource IDs as constants in two nested classes, three for drawables and two
 * for strings. Each constant is named by its position, not by the resource it refers to.
 */
package credentials;

/**
 * Find resource IDs for strings and drawables.
 */
public final class ResourceIds {

    public static final class DrawableIds {

        public static final int FIRST = 2131232487;

        public static final int SECOND = 2131232504;

        public static final int THIRD = 2131232505;
    }

    public static final class StringIds {
        public static final int FIRST = 2132017755;

        public static final int SECOND = 2132017756;
    }
}

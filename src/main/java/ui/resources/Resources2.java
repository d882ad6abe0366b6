/*
 * Groups fixed int constants by kind into nested holders for dimensions, styleable indexes,
 * attributes, colors and strings. Fields given by an initializer are compile-time constants that
 * other classes inline. Fields set in a static block are read from this class at run time, once it
 * is first initialized.
 */
package ui.resources;

public final class Resources2 {

    public static final class Dimensions {
        public static final int dimenOne;
        public static final int dimenTwo = 2131165561;
        public static final int dimenThree = 2131165562;

        static {
            // Set in a static block, so unlike dimenTwo and dimenThree it is not a compile-time
            // constant and cannot serve as a switch case label.
            dimenOne = 2131165560;
        }
    }

    public static final class StyleableAttributes {
        public static final int indexZero, indexOne, indexTwo, indexThree, indexFour, indexFive, indexSix,
                indexSeven, indexEight, indexNine, indexTen, indexEleven, indexTwelve;

        /**
         * Has thirteen entries, reached through indexZero to indexTwelve (0 to 12). Positions 2 to
         * 7 equal attrOne to attrSix, positions 8 to 12 equal attrEight to attrTwelve, positions 0
         * and 1 match no field here, and attrSeven appears nowhere in it.
         */
        public static final int[] styleableIndexes;

        static {
            indexZero = 0;
            indexOne = 1;
            indexTwo = 2;
            indexThree = 3;
            indexFour = 4;
            indexFive = 5;
            indexSix = 6;
            indexSeven = 7;
            indexEight = 8;
            indexNine = 9;
            indexTen = 10;
            indexEleven = 11;
            indexTwelve = 12;
            styleableIndexes = new int[]{16843071, 16843072, 2130968803, 2130968804, 2130968805, 2130968807, 2130968808, 2130968809,
                    2130969024, 2130969025, 2130969027, 2130969028, 2130969030};
        }
    }

    public static final class Attributes2 {
        public static final int attrOne = 2130968803;
        public static final int attrTwo = 2130968804;
        public static final int attrThree = 2130968805;
        public static final int attrFour = 2130968807;
        public static final int attrFive = 2130968808;
        public static final int attrSix = 2130968809;
        public static final int attrSeven;
        public static final int attrEight = 2130969024;
        public static final int attrNine = 2130969025;
        public static final int attrTen = 2130969027;
        public static final int attrEleven = 2130969028;
        public static final int attrTwelve = 2130969030;

        static {
            // Assigned here instead of inline, so it is read at run time rather than inlined like
            // attrOne.
            attrSeven = 2130968810;
        }
    }

    public static final class Colors {
        public static final int colorOne, colorTwo, colorThree, colorFour;

        static {
            // All four colors are assigned in this block, so none of them is a compile-time
            // constant.
            colorOne = 2131100003;
            colorTwo = 2131100004;
            colorThree = 2131100005;
            colorFour = 2131100006;
        }
    }

    public static final class Strings {
        public static final int stringOne = 2132082782;
        public static final int stringTwo;
        public static final int stringThree = 2132083110;
        public static final int stringFour = 2132083111;

        static {
            // Unlike stringOne, stringThree and stringFour, this is set at class initialization
            // and is not inlined into callers.
            stringTwo = 2132083109;
        }
    }

}

/*
 * Maps an animation-option icon name to a fixed integer code by testing the string against a chain
 * of literal names in order and returning the code of the first match. Codes run without gaps from
 * 1 to 44 and are grouped by name family: fly, split, swivel, grow, shape, wheel, bar, zoom and
 * trans. A null input raises NullPointerException and an unmatched name raises
 * IllegalArgumentException, so no caller ever gets a default code.
 */
package unnamed;

public abstract class AnimationOptionIndex {
    /**
     * Matching is exact and case-sensitive through String.equals, so a name with other case or
     * extra spaces falls through to the exception; for example "p7_rb_ico_anioptiongrow03both"
     * returns 21.
     */
    public static int indexOfAnimationOption(String str) {
        // The explicit check gives the exception the message "Name is null" instead of the bare
        // one str.equals would throw.
        if (str == null) {
            throw new NullPointerException("Name is null");
        }
        // Fly names take codes 1 to 8, in the order of the two-digit number in each name.
        if (str.equals("p7_rb_ico_anioptionfly01bottom")) {
            return 1;
        }
        if (str.equals("p7_rb_ico_anioptionfly02leftbottom")) {
            return 2;
        }
        if (str.equals("p7_rb_ico_anioptionfly03left")) {
            return 3;
        }
        if (str.equals("p7_rb_ico_anioptionfly04lefttop")) {
            return 4;
        }
        if (str.equals("p7_rb_ico_anioptionfly05top")) {
            return 5;
        }
        if (str.equals("p7_rb_ico_anioptionfly06righttop")) {
            return 6;
        }
        if (str.equals("p7_rb_ico_anioptionfly07right")) {
            return 7;
        }
        if (str.equals("p7_rb_ico_anioptionfly08rightbottom")) {
            return 8;
        }
        // Split names take 9 to 12.
        if (str.equals("p7_rb_ico_anioptionsplit01horiin")) {
            return 9;
        }
        if (str.equals("p7_rb_ico_anioptionsplit02horiout")) {
            return 10;
        }
        if (str.equals("p7_rb_ico_anioptionsplit03vertin")) {
            return 11;
        }
        if (str.equals("p7_rb_ico_anioptionsplit04vertout")) {
            return 12;
        }
        // Swivel names take 13 to 18.
        if (str.equals("p7_rb_ico_anioptionswivel01clock")) {
            return 13;
        }
        if (str.equals("p7_rb_ico_anioptionswivel02counterclock")) {
            return 14;
        }
        if (str.equals("p7_rb_ico_anioptionswivel0390")) {
            return 15;
        }
        if (str.equals("p7_rb_ico_anioptionswivel04180")) {
            return 16;
        }
        if (str.equals("p7_rb_ico_anioptionswivel05360")) {
            return 17;
        }
        if (str.equals("p7_rb_ico_anioptionswivel06twice")) {
            return 18;
        }
        // Grow names take 19 to 25.
        if (str.equals("p7_rb_ico_anioptiongrow01hori")) {
            return 19;
        }
        if (str.equals("p7_rb_ico_anioptiongrow02vert")) {
            return 20;
        }
        if (str.equals("p7_rb_ico_anioptiongrow03both")) {
            return 21;
        }
        if (str.equals("p7_rb_ico_anioptiongrow04verysmall")) {
            return 22;
        }
        if (str.equals("p7_rb_ico_anioptiongrow05small")) {
            return 23;
        }
        if (str.equals("p7_rb_ico_anioptiongrow06big")) {
            return 24;
        }
        if (str.equals("p7_rb_ico_anioptiongrow07verybig")) {
            return 25;
        }
        // Shape names take 26 to 31.
        if (str.equals("p7_rb_ico_anioptionshape01in")) {
            return 26;
        }
        if (str.equals("p7_rb_ico_anioptionshape02out")) {
            return 27;
        }
        if (str.equals("p7_rb_ico_anioptionshape03circle")) {
            return 28;
        }
        if (str.equals("p7_rb_ico_anioptionshape04box")) {
            return 29;
        }
        if (str.equals("p7_rb_ico_anioptionshape05diamond")) {
            return 30;
        }
        if (str.equals("p7_rb_ico_anioptionshape06plus")) {
            return 31;
        }
        // Wheel names take 32 to 36, following the number at the end of each name.
        if (str.equals("p7_rb_ico_anioptionwheel01")) {
            return 32;
        }
        if (str.equals("p7_rb_ico_anioptionwheel02")) {
            return 33;
        }
        if (str.equals("p7_rb_ico_anioptionwheel03")) {
            return 34;
        }
        if (str.equals("p7_rb_ico_anioptionwheel04")) {
            return 35;
        }
        if (str.equals("p7_rb_ico_anioptionwheel05")) {
            return 36;
        }
        // Here the name with 02vert is tested first and takes 37, while 01hori takes 38, so within
        // this family the codes do not follow the number in the name.
        if (str.equals("p7_rb_ico_anioptionbar02vert")) {
            return 37;
        }
        if (str.equals("p7_rb_ico_anioptionbar01hori")) {
            return 38;
        }
        // Zoom names take 39 and 40.
        if (str.equals("p7_rb_ico_anioptionzoom01select")) {
            return 39;
        }
        if (str.equals("p7_rb_ico_anioptionzoom02slidecenter")) {
            return 40;
        }
        // Trans names take the last codes, 41 to 44.
        if (str.equals("p7_rb_ico_anioptiontrans0125")) {
            return 41;
        }
        if (str.equals("p7_rb_ico_anioptiontrans0250")) {
            return 42;
        }
        if (str.equals("p7_rb_ico_anioptiontrans0375")) {
            return 43;
        }
        if (str.equals("p7_rb_ico_anioptiontrans04100")) {
            return 44;
        }
        // Reached only when no literal matched; the message is a fixed prefix with the input
        // appended.
        throw new IllegalArgumentException("No enum constant com.privenex.document.slide.functions.SlideAnimationManager.ANIMATION_EFFECT_OPTION_DETAIL.".concat(str));
    }
}

/*
 * Holds fixed integer resource IDs grouped by kind in nested classes, plus styleable attribute
 * arrays, each followed by index constants into it. The values are compile-time constants that
 * Java copies into any code reading them. A change here takes effect elsewhere only after that
 * code is recompiled, and every value must match the resource table the app is built with.
 */
package resource;

/**
 * Resource IDs and styleable attribute indices.
 */
public final class AppResources {

    /**
     * Dimension IDs in three runs of consecutive values: DIMEN_1 to DIMEN_7 from 2131165623 to
     * 2131165629, DIMEN_8 to DIMEN_15 from 2131167531 to 2131167538, and DIMEN_16 to DIMEN_22 from
     * 2131167548 to 2131167554. The numbering of the names hides the gaps between runs.
     */
    public static final class Dimen {
        public static final int DIMEN_1 = 2131165623;
        public static final int DIMEN_2 = 2131165624;
        public static final int DIMEN_3 = 2131165625;
        public static final int DIMEN_4 = 2131165626;
        public static final int DIMEN_5 = 2131165627;
        public static final int DIMEN_6 = 2131165628;
        public static final int DIMEN_7 = 2131165629;
        public static final int DIMEN_8 = 2131167531;
        public static final int DIMEN_9 = 2131167532;
        public static final int DIMEN_10 = 2131167533;
        public static final int DIMEN_11 = 2131167534;
        public static final int DIMEN_12 = 2131167535;
        public static final int DIMEN_13 = 2131167536;
        public static final int DIMEN_14 = 2131167537;
        public static final int DIMEN_15 = 2131167538;
        public static final int DIMEN_16 = 2131167548;
        public static final int DIMEN_17 = 2131167549;
        public static final int DIMEN_18 = 2131167550;
        public static final int DIMEN_19 = 2131167551;
        public static final int DIMEN_20 = 2131167552;
        public static final int DIMEN_21 = 2131167553;
        public static final int DIMEN_22 = 2131167554;
    }

    /**
     * Inside AppResources, the simple name String refers to this nested class, so code in this
     * file that needs text must write java.lang.String.
     */
    public static final class String {
        public static final int STRING_1 = 2132023707;
    }

    /**
     * BOOL_1 and BOOL_2 are adjacent values, while BOOL_3 and BOOL_4 lie further along with gaps
     * between them.
     */
    public static final class Bool {
        public static final int BOOL_1 = 2131101421;
        public static final int BOOL_2 = 2131101422;
        public static final int BOOL_3 = 2131101671;
        public static final int BOOL_4 = 2131101698;
    }

    public static final class Layout {
        public static final int LAYOUT_1 = 2131427520;
    }

    /**
     * Values rise by one from 2131232896 to 2131232903, then skip to 2131232905 through 2131232907
     * and to 2131232909. DRAWABLE_9 and DRAWABLE_12 are therefore not one more than their
     * predecessors.
     */
    public static final class Drawable {
        public static final int DRAWABLE_1 = 2131232896;
        public static final int DRAWABLE_2 = 2131232897;
        public static final int DRAWABLE_3 = 2131232898;
        public static final int DRAWABLE_4 = 2131232899;
        public static final int DRAWABLE_5 = 2131232900;
        public static final int DRAWABLE_6 = 2131232901;
        public static final int DRAWABLE_7 = 2131232902;
        public static final int DRAWABLE_8 = 2131232903;
        public static final int DRAWABLE_9 = 2131232905;
        public static final int DRAWABLE_10 = 2131232906;
        public static final int DRAWABLE_11 = 2131232907;
        public static final int DRAWABLE_12 = 2131232909;
    }

    /**
     * IDs rise with irregular gaps. Adjacent values occur only in the runs ID_14 to ID_15, ID_17
     * to ID_19 and ID_22 to ID_24, so no ID can be computed from its neighbour.
     */
    public static final class Id {
        public static final int ID_1 = 2131361925;
        public static final int ID_2 = 2131361928;
        public static final int ID_3 = 2131361932;
        public static final int ID_4 = 2131361950;
        public static final int ID_5 = 2131361959;
        public static final int ID_6 = 2131362074;
        public static final int ID_7 = 2131362263;
        public static final int ID_8 = 2131362507;
        public static final int ID_9 = 2131363267;
        public static final int ID_10 = 2131363448;
        public static final int ID_11 = 2131363453;
        public static final int ID_12 = 2131363498;
        public static final int ID_13 = 2131363541;
        public static final int ID_14 = 2131363606;
        public static final int ID_15 = 2131363607;
        public static final int ID_16 = 2131363915;
        public static final int ID_17 = 2131363921;
        public static final int ID_18 = 2131363922;
        public static final int ID_19 = 2131363923;
        public static final int ID_20 = 2131364440;
        public static final int ID_21 = 2131364444;
        public static final int ID_22 = 2131364889;
        public static final int ID_23 = 2131364890;
        public static final int ID_24 = 2131364891;
        public static final int ID_25 = 2131364927;
        public static final int ID_26 = 2131364929;
        public static final int ID_27 = 2131364990;
        public static final int ID_28 = 2131365001;
    }

    /**
     * Three pairs of adjacent values: MENU_1 and MENU_2, MENU_3 and MENU_4, MENU_5 and MENU_6.
     */
    public static final class Menu {
        public static final int MENU_1 = 2131559130;
        public static final int MENU_2 = 2131559131;
        public static final int MENU_3 = 2131559140;
        public static final int MENU_4 = 2131559141;
        public static final int MENU_5 = 2131559145;
        public static final int MENU_6 = 2131559146;
    }

    /**
     * STYLE_1 to STYLE_5 are close but not consecutive; STYLE_6 and STYLE_7 form a separate
     * adjacent pair.
     */
    public static final class Style {
        public static final int STYLE_1 = 2132083796;
        public static final int STYLE_2 = 2132083797;
        public static final int STYLE_3 = 2132083799;
        public static final int STYLE_4 = 2132083802;
        public static final int STYLE_5 = 2132083804;
        public static final int STYLE_6 = 2132084432;
        public static final int STYLE_7 = 2132084433;
    }

    /**
     * Several of these values reappear inside the styleable arrays below, so a change here must be
     * matched there.
     */
    public static final class Attr {
        public static final int ATTR_1 = 2130968658;
        public static final int ATTR_2 = 2130969306;
        public static final int ATTR_3 = 2130969308;
        public static final int ATTR_4 = 2130969309;
        public static final int ATTR_5 = 2130969311;
        public static final int ATTR_6 = 2130969312;
        public static final int ATTR_7 = 2130969313;
        public static final int ATTR_8 = 2130969314;
        public static final int ATTR_9 = 2130969316;
        public static final int ATTR_10 = 2130969317;
        public static final int ATTR_11 = 2130969318;
        public static final int ATTR_12 = 2130970394;
    }

    /**
     * Each array lists attribute IDs in ascending order, followed by index constants counting from
     * 0, one per entry. An index constant is its attribute's position in the array, so inserting,
     * removing or reordering entries shifts every later index.
     */
    public static final class Styleable {
        /**
         * STYLEABLE_1 to STYLEABLE_5 index these five entries. The entry at STYLEABLE_4, index 3,
         * equals ATTR_1.
         */
        public static final int[] STYLEABLE_ARRAY_1 = {
                16843173,
                16843551,
                16844359,
                2130968658,
                2130969469
        };
        public static final int STYLEABLE_1 = 0;
        public static final int STYLEABLE_2 = 1;
        public static final int STYLEABLE_3 = 2;
        public static final int STYLEABLE_4 = 3;
        public static final int STYLEABLE_5 = 4;

        /**
         * STYLEABLE_6 to STYLEABLE_13 index these eight entries. ATTR_3 to ATTR_8 sit at indices
         * 0, 1, 3, 4, 5 and 6, while indices 2 and 7 hold values with no Attr constant.
         */
        public static final int[] STYLEABLE_ARRAY_2 = {
                2130969308,
                2130969309,
                2130969310,
                2130969311,
                2130969312,
                2130969313,
                2130969314,
                2130969315
        };
        public static final int STYLEABLE_6 = 0;
        public static final int STYLEABLE_7 = 1;
        public static final int STYLEABLE_8 = 2;
        public static final int STYLEABLE_9 = 3;
        public static final int STYLEABLE_10 = 4;
        public static final int STYLEABLE_11 = 5;
        public static final int STYLEABLE_12 = 6;
        public static final int STYLEABLE_13 = 7;

        /**
         * STYLEABLE_14 to STYLEABLE_23 index ten entries. The last five are ATTR_2, ATTR_9,
         * ATTR_10, ATTR_11 and ATTR_12 in that order, so STYLEABLE_19 selects ATTR_2 and
         * STYLEABLE_23 selects ATTR_12.
         */
        public static final int[] STYLEABLE_ARRAY_3 = {
                16844082,
                16844083,
                16844095,
                16844143,
                16844144,
                2130969306,
                2130969316,
                2130969317,
                2130969318,
                2130970394
        };
        public static final int STYLEABLE_14 = 0;
        public static final int STYLEABLE_15 = 1;
        public static final int STYLEABLE_16 = 2;
        public static final int STYLEABLE_17 = 3;
        public static final int STYLEABLE_18 = 4;
        public static final int STYLEABLE_19 = 5;
        public static final int STYLEABLE_20 = 6;
        public static final int STYLEABLE_21 = 7;
        public static final int STYLEABLE_22 = 8;
        public static final int STYLEABLE_23 = 9;

        /**
         * STYLEABLE_24 to STYLEABLE_35 index these twelve entries, so STYLEABLE_35 is 11, the last
         * valid index.
         */
        public static final int[] STYLEABLE_ARRAY_4 = {
                16843165,
                16843166,
                16843169,
                16843170,
                16843171,
                16843172,
                16843265,
                16843275,
                16844048,
                16844049,
                16844050,
                16844051
        };
        public static final int STYLEABLE_24 = 0;
        public static final int STYLEABLE_25 = 1;
        public static final int STYLEABLE_26 = 2;
        public static final int STYLEABLE_27 = 3;
        public static final int STYLEABLE_28 = 4;
        public static final int STYLEABLE_29 = 5;
        public static final int STYLEABLE_30 = 6;
        public static final int STYLEABLE_31 = 7;
        public static final int STYLEABLE_32 = 8;
        public static final int STYLEABLE_33 = 9;
        public static final int STYLEABLE_34 = 10;
        public static final int STYLEABLE_35 = 11;

        /**
         * A two-entry array indexed by STYLEABLE_36 and STYLEABLE_37. Its first entry repeats the
         * first entry of STYLEABLE_ARRAY_1.
         */
        public static final int[] STYLEABLE_ARRAY_5 = {
                16843173,
                16844052
        };
        public static final int STYLEABLE_36 = 0;
        public static final int STYLEABLE_37 = 1;
    }
}

/*
 * Holds fixed integer resource ids grouped into nested classes by kind, plus attribute-set arrays
 * built from those ids, each with index constants for reading its positions. There is no
 * behaviour; other code reads the constants directly. Within every id class all values share the
 * same top four hex digits, for example 7F04 in Attr and 7F0A in Id, and the constants are listed
 * in ascending id order. Each int field is a compile-time constant, so javac copies its value into
 * the classes that use it, and changing a value here means recompiling those users.
 */
package resource.ids;

/**
 * Resource identifiers. Each constant is named after the hexadecimal form of its id.
 */
public final class ResourceIds {
    /**
     * Ids with the 7F04 prefix. The Styleable sets below refer to these by name, so an attribute's
     * position in a set comes from that set's index constants, not from its place in this class.
     */
    public static final class Attr {
        /**
         * Worked example of the naming rule: 0x7F040052 is 0x7F000000 (2130706432) plus 0x040052
         * (262226), which gives 2130968658.
         */
        public static final int ID_7F040052 = 2130968658;
        /**
         * The run is not contiguous: 02DB has no constant, and the next field after 02DA is 02DC,
         * so an id cannot be derived by adding one to its neighbour.
         */
        public static final int ID_7F0402DA = 2130969306;
        public static final int ID_7F0402DC = 2130969308;
        public static final int ID_7F0402DD = 2130969309;
        public static final int ID_7F0402DE = 2130969310;
        public static final int ID_7F0402DF = 2130969311;
        public static final int ID_7F0402E0 = 2130969312;
        public static final int ID_7F0402E1 = 2130969313;
        public static final int ID_7F0402E2 = 2130969314;
        public static final int ID_7F0402E3 = 2130969315;
        public static final int ID_7F0402E4 = 2130969316;
        public static final int ID_7F0402E5 = 2130969317;
        public static final int ID_7F0402E6 = 2130969318;
        public static final int ID_7F04037D = 2130969469;
        public static final int ID_7F0404DF = 2130969823;
        public static final int ID_7F040552 = 2130969938;
        public static final int ID_7F0405B0 = 2130970032;
        public static final int ID_7F04071A = 2130970394;
    }

    /**
     * Ids with the 7F06 prefix, in three adjacent pairs: 0077/0078, 015C/015D and 06ED/06EE.
     */
    public static final class Bool {
        public static final int ID_7F060077 = 2131099767;
        public static final int ID_7F060078 = 2131099768;
        public static final int ID_7F06015C = 2131099996;
        public static final int ID_7F06015D = 2131099997;
        public static final int ID_7F0606ED = 2131101421;
        public static final int ID_7F0606EE = 2131101422;
    }

    /**
     * Ids with the 7F07 prefix, in three runs of consecutive values: 01B7 to 01BD, 092B to 0932,
     * and 093C to 0942.
     */
    public static final class Dimen {
        public static final int ID_7F0701B7 = 2131165623;
        public static final int ID_7F0701B8 = 2131165624;
        public static final int ID_7F0701B9 = 2131165625;
        public static final int ID_7F0701BA = 2131165626;
        public static final int ID_7F0701BB = 2131165627;
        public static final int ID_7F0701BC = 2131165628;
        public static final int ID_7F0701BD = 2131165629;

        /**
         * The second run starts far above the first: 092B is 2131167531 and 01BD is 2131165629.
         * The values 0933 to 093B are skipped before the third run begins at 093C.
         */
        public static final int ID_7F07092B = 2131167531;
        public static final int ID_7F07092C = 2131167532;
        public static final int ID_7F07092D = 2131167533;
        public static final int ID_7F07092E = 2131167534;
        public static final int ID_7F07092F = 2131167535;
        public static final int ID_7F070930 = 2131167536;
        public static final int ID_7F070931 = 2131167537;
        public static final int ID_7F070932 = 2131167538;
        public static final int ID_7F07093C = 2131167548;
        public static final int ID_7F07093D = 2131167549;
        public static final int ID_7F07093E = 2131167550;
        public static final int ID_7F07093F = 2131167551;
        public static final int ID_7F070940 = 2131167552;
        public static final int ID_7F070941 = 2131167553;
        public static final int ID_7F070942 = 2131167554;
    }

    /**
     * Ids with the 7F08 prefix: a run from 052E to 0533, a run from 0880 to 088B, and 088D on its
     * own because 088C is skipped.
     */
    public static final class Drawable2 {
        public static final int ID_7F08052E = 2131232046;
        public static final int ID_7F08052F = 2131232047;
        public static final int ID_7F080530 = 2131232048;
        public static final int ID_7F080531 = 2131232049;
        public static final int ID_7F080532 = 2131232050;
        public static final int ID_7F080533 = 2131232051;
        public static final int ID_7F080880 = 2131232896;
        public static final int ID_7F080881 = 2131232897;
        public static final int ID_7F080882 = 2131232898;
        public static final int ID_7F080883 = 2131232899;
        public static final int ID_7F080884 = 2131232900;
        public static final int ID_7F080885 = 2131232901;
        public static final int ID_7F080886 = 2131232902;
        public static final int ID_7F080887 = 2131232903;
        public static final int ID_7F080888 = 2131232904;
        public static final int ID_7F080889 = 2131232905;
        public static final int ID_7F08088A = 2131232906;
        public static final int ID_7F08088B = 2131232907;
        public static final int ID_7F08088D = 2131232909;
    }

    /**
     * Ids with the 7F0A prefix. 0021 to 0041 form one unbroken run of 33 values and 0C0E to 0C1C
     * another of 15; the rest are scattered between and after those runs.
     */
    public static final class Id {
        public static final int ID_7F0A0021 = 2131361825;
        public static final int ID_7F0A0022 = 2131361826;
        public static final int ID_7F0A0023 = 2131361827;
        public static final int ID_7F0A0024 = 2131361828;
        public static final int ID_7F0A0025 = 2131361829;
        public static final int ID_7F0A0026 = 2131361830;
        public static final int ID_7F0A0027 = 2131361831;
        public static final int ID_7F0A0028 = 2131361832;
        public static final int ID_7F0A0029 = 2131361833;
        public static final int ID_7F0A002A = 2131361834;
        public static final int ID_7F0A002B = 2131361835;
        public static final int ID_7F0A002C = 2131361836;
        public static final int ID_7F0A002D = 2131361837;
        public static final int ID_7F0A002E = 2131361838;
        public static final int ID_7F0A002F = 2131361839;
        public static final int ID_7F0A0030 = 2131361840;
        public static final int ID_7F0A0031 = 2131361841;
        public static final int ID_7F0A0032 = 2131361842;
        public static final int ID_7F0A0033 = 2131361843;
        public static final int ID_7F0A0034 = 2131361844;
        public static final int ID_7F0A0035 = 2131361845;
        public static final int ID_7F0A0036 = 2131361846;
        public static final int ID_7F0A0037 = 2131361847;
        public static final int ID_7F0A0038 = 2131361848;
        public static final int ID_7F0A0039 = 2131361849;
        public static final int ID_7F0A003A = 2131361850;
        public static final int ID_7F0A003B = 2131361851;
        public static final int ID_7F0A003C = 2131361852;
        public static final int ID_7F0A003D = 2131361853;
        public static final int ID_7F0A003E = 2131361854;
        public static final int ID_7F0A003F = 2131361855;
        public static final int ID_7F0A0040 = 2131361856;
        public static final int ID_7F0A0041 = 2131361857;
        public static final int ID_7F0A0085 = 2131361925;
        public static final int ID_7F0A0088 = 2131361928;
        public static final int ID_7F0A008C = 2131361932;
        public static final int ID_7F0A009E = 2131361950;
        public static final int ID_7F0A00A7 = 2131361959;
        public static final int ID_7F0A011A = 2131362074;
        public static final int ID_7F0A01D7 = 2131362263;
        public static final int ID_7F0A02CB = 2131362507;
        public static final int ID_7F0A03F9 = 2131362809;
        public static final int ID_7F0A0476 = 2131362934;
        public static final int ID_7F0A05C3 = 2131363267;
        public static final int ID_7F0A0655 = 2131363413;
        public static final int ID_7F0A0678 = 2131363448;
        public static final int ID_7F0A067D = 2131363453;
        public static final int ID_7F0A06AA = 2131363498;
        public static final int ID_7F0A06D5 = 2131363541;
        public static final int ID_7F0A0716 = 2131363606;
        public static final int ID_7F0A0717 = 2131363607;
        public static final int ID_7F0A084B = 2131363915;
        public static final int ID_7F0A0851 = 2131363921;
        public static final int ID_7F0A0852 = 2131363922;
        public static final int ID_7F0A0853 = 2131363923;
        public static final int ID_7F0A0A58 = 2131364440;
        public static final int ID_7F0A0A5C = 2131364444;
        public static final int ID_7F0A0C0E = 2131364878;
        public static final int ID_7F0A0C0F = 2131364879;
        public static final int ID_7F0A0C10 = 2131364880;
        public static final int ID_7F0A0C11 = 2131364881;
        public static final int ID_7F0A0C12 = 2131364882;
        public static final int ID_7F0A0C13 = 2131364883;
        public static final int ID_7F0A0C14 = 2131364884;
        public static final int ID_7F0A0C15 = 2131364885;
        public static final int ID_7F0A0C16 = 2131364886;
        public static final int ID_7F0A0C17 = 2131364887;
        public static final int ID_7F0A0C18 = 2131364888;
        public static final int ID_7F0A0C19 = 2131364889;
        public static final int ID_7F0A0C1A = 2131364890;
        public static final int ID_7F0A0C1B = 2131364891;
        public static final int ID_7F0A0C1C = 2131364892;
        public static final int ID_7F0A0C3F = 2131364927;
        public static final int ID_7F0A0C41 = 2131364929;
        public static final int ID_7F0A0C7E = 2131364990;
        public static final int ID_7F0A0C89 = 2131365001;
    }

    /**
     * Single id with the 7F0B prefix: 0x7F0B00C0 equals 2131427520.
     */
    public static final class IntegerRes {
        public static final int ID_7F0B00C0 = 2131427520;
    }

    /**
     * Ids with the 7F0D prefix, several of them in adjacent pairs such as 0239/023A, 02DA/02DB and
     * 02E8/02E9.
     */
    public static final class Layout2 {
        public static final int ID_7F0D017A = 2131558778;
        public static final int ID_7F0D0239 = 2131558969;
        public static final int ID_7F0D023A = 2131558970;
        public static final int ID_7F0D02DA = 2131559130;
        public static final int ID_7F0D02DB = 2131559131;
        public static final int ID_7F0D02E3 = 2131559140;
        public static final int ID_7F0D02E4 = 2131559141;
        public static final int ID_7F0D02E8 = 2131559145;
        public static final int ID_7F0D02E9 = 2131559146;
    }

    /**
     * Ids with the 7F14 prefix: seven consecutive values from 04B8 to 04BE, then one far later at
     * 199B.
     */
    public static final class Style {
        public static final int ID_7F1404B8 = 2132018360;
        public static final int ID_7F1404B9 = 2132018361;
        public static final int ID_7F1404BA = 2132018362;
        public static final int ID_7F1404BB = 2132018363;
        public static final int ID_7F1404BC = 2132018364;
        public static final int ID_7F1404BD = 2132018365;
        public static final int ID_7F1404BE = 2132018366;
        public static final int ID_7F14199B = 2132023707;
    }

    /**
     * Ids with the 7F15 prefix. The first five lie between 0454 and 045C with gaps among them,
     * followed by the pair 06D0 and 06D1.
     */
    public static final class StringRes {
        public static final int ID_7F150454 = 2132083796;
        public static final int ID_7F150455 = 2132083797;
        public static final int ID_7F150457 = 2132083799;
        public static final int ID_7F15045A = 2132083802;
        public static final int ID_7F15045C = 2132083804;
        public static final int ID_7F1506D0 = 2132084432;
        public static final int ID_7F1506D1 = 2132084433;
    }

    /**
     * Attribute sets are named after the id of their first attribute and their size;
     * the index constants point into the set they are named after.
     */
    public static final class Styleable {
        /**
         * Both entries are Attr constants. The name's first id, 7F040052, is the element at
         * INDEX_0, and the suffix 2 is the array length. Every array here keeps its ids in
         * ascending order and every INDEX_k constant equals k, so inserting an id in the middle
         * shifts every later index constant of that set.
         */
        public static final int[] SET_7F040552_2 = new int[]{Attr.ID_7F040552, Attr.ID_7F0405B0};
        public static final int SET_7F040552_2_INDEX_0 = 0;
        public static final int SET_7F040552_2_INDEX_1 = 1;
        /**
         * Mixes literal ids with Attr constants. The literal 16843173 is 0x010101A5, the id the
         * set is named after. The three literals sort below the two 7F04 ids, so the Attr entries
         * sit at INDEX_3 and INDEX_4.
         */
        public static final int[] SET_010101A5_5 = new int[]{16843173, 16843551, 16844359, Attr.ID_7F040052, Attr.ID_7F04037D};
        public static final int SET_010101A5_5_INDEX_0 = 0;
        public static final int SET_010101A5_5_INDEX_1 = 1;
        public static final int SET_010101A5_5_INDEX_2 = 2;
        public static final int SET_010101A5_5_INDEX_3 = 3;
        public static final int SET_010101A5_5_INDEX_4 = 4;
        /**
         * Eight consecutive Attr ids from 02DC to 02E3. Here 02E2 sits at INDEX_6, but it is at
         * INDEX_0 in SET_7F0402E2_3, so a caller must pair each array with its own index
         * constants.
         */
        public static final int[] SET_7F0402DC_8 = new int[]{Attr.ID_7F0402DC, Attr.ID_7F0402DD, Attr.ID_7F0402DE, Attr.ID_7F0402DF, Attr.ID_7F0402E0, Attr.ID_7F0402E1, Attr.ID_7F0402E2, Attr.ID_7F0402E3};
        public static final int SET_7F0402DC_8_INDEX_0 = 0;
        public static final int SET_7F0402DC_8_INDEX_1 = 1;
        public static final int SET_7F0402DC_8_INDEX_2 = 2;
        public static final int SET_7F0402DC_8_INDEX_3 = 3;
        public static final int SET_7F0402DC_8_INDEX_4 = 4;
        public static final int SET_7F0402DC_8_INDEX_5 = 5;
        public static final int SET_7F0402DC_8_INDEX_6 = 6;
        public static final int SET_7F0402DC_8_INDEX_7 = 7;
        /**
         * Ten ids: five literals from 16844082 (0x01010532) up to 16844144, then Attr 02DA, 02E4,
         * 02E5, 02E6 and 071A at INDEX_5 to INDEX_9.
         */
        public static final int[] SET_01010532_10 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, Attr.ID_7F0402DA, Attr.ID_7F0402E4, Attr.ID_7F0402E5, Attr.ID_7F0402E6, Attr.ID_7F04071A};
        public static final int SET_01010532_10_INDEX_0 = 0;
        public static final int SET_01010532_10_INDEX_1 = 1;
        public static final int SET_01010532_10_INDEX_2 = 2;
        public static final int SET_01010532_10_INDEX_3 = 3;
        public static final int SET_01010532_10_INDEX_4 = 4;
        public static final int SET_01010532_10_INDEX_5 = 5;
        public static final int SET_01010532_10_INDEX_6 = 6;
        public static final int SET_01010532_10_INDEX_7 = 7;
        public static final int SET_01010532_10_INDEX_8 = 8;
        public static final int SET_01010532_10_INDEX_9 = 9;
        /**
         * Every id here also appears in another set at a different position: 02E2 and 02E3 are in
         * SET_7F0402DC_8, and 02E5 is in SET_01010532_10.
         */
        public static final int[] SET_7F0402E2_3 = new int[]{Attr.ID_7F0402E2, Attr.ID_7F0402E3, Attr.ID_7F0402E5};
        public static final int SET_7F0402E2_3_INDEX_0 = 0;
        public static final int SET_7F0402E2_3_INDEX_1 = 1;
        public static final int SET_7F0402E2_3_INDEX_2 = 2;

        /**
         * Twelve literal ids and no Attr entries. 16843165 is 0x0101019D, which matches the name,
         * and the values rise from there to 16844051.
         */
        public static final int[] SET_0101019D_12 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static final int SET_0101019D_12_INDEX_0 = 0;
        public static final int SET_0101019D_12_INDEX_1 = 1;
        public static final int SET_0101019D_12_INDEX_2 = 2;
        public static final int SET_0101019D_12_INDEX_3 = 3;
        public static final int SET_0101019D_12_INDEX_4 = 4;
        public static final int SET_0101019D_12_INDEX_5 = 5;
        public static final int SET_0101019D_12_INDEX_6 = 6;
        public static final int SET_0101019D_12_INDEX_7 = 7;
        public static final int SET_0101019D_12_INDEX_8 = 8;
        public static final int SET_0101019D_12_INDEX_9 = 9;
        public static final int SET_0101019D_12_INDEX_10 = 10;
        public static final int SET_0101019D_12_INDEX_11 = 11;
        /**
         * Starts with the same id, 16843173, as SET_010101A5_5, so only the size suffix (2 versus
         * 5) tells the two sets apart. Their INDEX_1 constants point to different ids.
         */
        public static final int[] SET_010101A5_2 = {16843173, 16844052};
        public static final int SET_010101A5_2_INDEX_0 = 0;
        public static final int SET_010101A5_2_INDEX_1 = 1;
    }
}

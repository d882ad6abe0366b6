/*
 * Declares named int codes for dictionary database types, arranged in runs of consecutive values
 * that appear out of numeric order, so one run can be split across distant places. DictDBManager
 * tests a code against some of them by equality and by range. Several values carry a second _ALIAS
 * name, so a value cannot be mapped back to one name. Each field is a static final int set from a
 * literal, making it a compile-time constant that Java copies into the classes using it; changing
 * a value means rebuilding those classes too.
 */
package com.cylazo.diodict.engine;

/**
 * Dictionary database type codes.
 */
public class DBTypes {
    /**
     * Twenty-six consecutive codes, 256 through 281; 282 to 287 are not declared, and the next run
     * begins at 288 further down.
     */
    public final static int DB_TYPE_256 = 256;
    public final static int DB_TYPE_257 = 257;
    public final static int DB_TYPE_258 = 258;
    public final static int DB_TYPE_259 = 259;
    public final static int DB_TYPE_260 = 260;
    public final static int DB_TYPE_261 = 261;
    public final static int DB_TYPE_262 = 262;
    public final static int DB_TYPE_263 = 263;
    public final static int DB_TYPE_264 = 264;
    public final static int DB_TYPE_265 = 265;
    public final static int DB_TYPE_266 = 266;
    public final static int DB_TYPE_267 = 267;
    public final static int DB_TYPE_268 = 268;
    public final static int DB_TYPE_269 = 269;
    public final static int DB_TYPE_270 = 270;
    public final static int DB_TYPE_271 = 271;
    public final static int DB_TYPE_272 = 272;
    public final static int DB_TYPE_273 = 273;
    public final static int DB_TYPE_274 = 274;
    public final static int DB_TYPE_275 = 275;
    public final static int DB_TYPE_276 = 276;
    public final static int DB_TYPE_277 = 277;
    public final static int DB_TYPE_278 = 278;
    public final static int DB_TYPE_279 = 279;
    public final static int DB_TYPE_280 = 280;
    public final static int DB_TYPE_281 = 281;
    
    /**
     * Zero starts the run 0 through 25, whose members 1, 2, 3, 4 and 5 to 25 are declared in
     * separate places below.
     */
    public final static int DB_TYPE_0   = 0;

    /**
     * 775 to 783 here continue 768 to 774 declared further down, so 768 through 783 are all named.
     */
    public static final int DB_TYPE_775   = 775;

    public static final int DB_TYPE_776 = 776;
    /**
     * Equal to DB_TYPE_776, so == tests treat the two names as one code, and a switch cannot use
     * both as case labels, since duplicate case constants do not compile.
     */
    public static final int DB_TYPE_776_ALIAS = 776;

    public static final int DB_TYPE_777 = 777;
    public static final int DB_TYPE_778 = 778;
    /**
     * Same pattern as the 776 alias: interchangeable with DB_TYPE_778 in comparisons.
     */
    public static final int DB_TYPE_778_ALIAS = 778;

    public static final int DB_TYPE_779 = 779;

    public static final int DB_TYPE_780 = 780;

    public static final int DB_TYPE_781     = 781;

    public static final int DB_TYPE_782     = 782;

    public static final int DB_TYPE_783     = 783;

    /**
     * 1024 to 1036, continued by 1037 to 1039 further down, name every code from 1024 through
     * 1039.
     */
    public final static int DB_TYPE_1024  = 1024;
    public final static int DB_TYPE_1025  = 1025;
    public final static int DB_TYPE_1026  = 1026;
    public final static int DB_TYPE_1027  = 1027;
    public final static int DB_TYPE_1028  = 1028;
    public final static int DB_TYPE_1029  = 1029;
    public final static int DB_TYPE_1030  = 1030;
    public final static int DB_TYPE_1031  = 1031;
    public final static int DB_TYPE_1032  = 1032;
    
    /**
     * Second name for the value of DB_TYPE_1032.
     */
    public final static int DB_TYPE_1032_ALIAS = 1032;

    public final static int DB_TYPE_1033  = 1033;
    public final static int DB_TYPE_1034  = 1034;
    
    /**
     * Second name for the value of DB_TYPE_1034.
     */
    public final static int DB_TYPE_1034_ALIAS = 1034;

    public final static int DB_TYPE_1035  = 1035;
    public final static int DB_TYPE_1036  = 1036;

    /**
     * Run 288 to 296; its last three, 294, 295 and 296, are three of the five codes
     * DictDBManager.isGroupOne accepts.
     */
    public final static int DB_TYPE_288    = 288;
    public final static int DB_TYPE_289    = 289;
    public final static int DB_TYPE_290    = 290;
    public final static int DB_TYPE_291    = 291;
    public final static int DB_TYPE_292    = 292;
    public final static int DB_TYPE_293    = 293;
    public final static int DB_TYPE_294    = 294;
    public final static int DB_TYPE_295    = 295;
    public final static int DB_TYPE_296    = 296;

    /**
     * Ten consecutive codes, 512 through 521.
     */
    public final static int DB_TYPE_512   = 512;
    public final static int DB_TYPE_513   = 513;
    public final static int DB_TYPE_514   = 514;
    public final static int DB_TYPE_515   = 515;
    public final static int DB_TYPE_516   = 516;
    public final static int DB_TYPE_517   = 517;
    public final static int DB_TYPE_518   = 518;
    public final static int DB_TYPE_519   = 519;
    public final static int DB_TYPE_520   = 520;
    public final static int DB_TYPE_521   = 521;

    /**
     * 768 to 774, continued by 775 to 783 declared above.
     */
    public final static int DB_TYPE_768   = 768;
    public final static int DB_TYPE_769   = 769;
    public final static int DB_TYPE_770   = 770;
    public final static int DB_TYPE_771   = 771;
    public final static int DB_TYPE_772   = 772;
    
    public final static int DB_TYPE_773   = 773;
    public final static int DB_TYPE_774   = 774;

    public final static int DB_TYPE_1     = 1;

    /**
     * These extend the 1280 to 1302 run declared below up to 1307 and lie inside the inclusive
     * 1280 to 1535 range of DictDBManager.isInGroupTwoRange; the lone 1527 is in that range too.
     */
    public static final int DB_TYPE_1303 = 1303;
    public static final int DB_TYPE_1304 = 1304;
    public static final int DB_TYPE_1305 = 1305;
    public static final int DB_TYPE_1306 = 1306;
    public static final int DB_TYPE_1307 = 1307;
    public static final int DB_TYPE_1527 = 1527;

    /**
     * 1534 and 1535 pass isInGroupTwoRange, 1535 being its inclusive upper bound, while 1536 to
     * 1553 just miss it; the run continues to 1556 further down.
     */
    public static final int DB_TYPE_1534 = 1534;
    public static final int DB_TYPE_1535 = 1535;
    public static final int DB_TYPE_1536 = 1536;
    public static final int DB_TYPE_1537 = 1537;
    public static final int DB_TYPE_1538 = 1538;
    public static final int DB_TYPE_1539 = 1539;
    public static final int DB_TYPE_1540 = 1540;
    public static final int DB_TYPE_1541 = 1541;
    public static final int DB_TYPE_1542 = 1542;
    public static final int DB_TYPE_1543 = 1543;
    public static final int DB_TYPE_1544 = 1544;
    public static final int DB_TYPE_1545 = 1545;
    public static final int DB_TYPE_1546 = 1546;
    public static final int DB_TYPE_1547 = 1547;
    public static final int DB_TYPE_1548 = 1548;
    public static final int DB_TYPE_1549 = 1549;
    public static final int DB_TYPE_1550 = 1550;
    public static final int DB_TYPE_1551 = 1551;
    public static final int DB_TYPE_1552 = 1552;
    public static final int DB_TYPE_1553 = 1553;

    /**
     * Complete the 1024 to 1039 run begun above.
     */
    public static final int DB_TYPE_1037 = 1037;
    public static final int DB_TYPE_1038 = 1038;
    public static final int DB_TYPE_1039 = 1039;

    /**
     * DB_TYPE_1280 is the lower bound of isInGroupTwoRange, so every code from here to 1307 tests
     * true there; because that check compares bounds, an undeclared number such as 1400 tests true
     * as well.
     */
    public static final int DB_TYPE_1280 = 1280;
    public static final int DB_TYPE_1281 = 1281;
    public static final int DB_TYPE_1282 = 1282;
    public static final int DB_TYPE_1283 = 1283;
    public static final int DB_TYPE_1284 = 1284;
    public static final int DB_TYPE_1285 = 1285;
    public static final int DB_TYPE_1286 = 1286;
    public static final int DB_TYPE_1287 = 1287;

    public static final int DB_TYPE_1288 = 1288;
    public static final int DB_TYPE_1289 = 1289;
    public static final int DB_TYPE_1290 = 1290;
    public static final int DB_TYPE_1291 = 1291;
    public static final int DB_TYPE_1292 = 1292;
    public static final int DB_TYPE_1293 = 1293;
    public static final int DB_TYPE_1294 = 1294;
    public static final int DB_TYPE_1295 = 1295;
    public static final int DB_TYPE_1296 = 1296;
    public static final int DB_TYPE_1297 = 1297;
    public static final int DB_TYPE_1298 = 1298;
    public static final int DB_TYPE_1299 = 1299;
    public static final int DB_TYPE_1300 = 1300;
    public static final int DB_TYPE_1301 = 1301;
    public static final int DB_TYPE_1302 = 1302;
    
    /**
     * 2 belongs to the 0 to 25 run; 2056 to 2071 after it continue the 2048 to 2055 run declared
     * further down.
     */
    public static final int DB_TYPE_2   = 2;
    public final static int DB_TYPE_2056 = 2056;
    public final static int DB_TYPE_2057 = 2057;
    public final static int DB_TYPE_2058 = 2058;
    public final static int DB_TYPE_2059 = 2059;
    public final static int DB_TYPE_2060 = 2060;
    public final static int DB_TYPE_2061 = 2061;
    public final static int DB_TYPE_2062 = 2062;
    public final static int DB_TYPE_2063 = 2063;
    public final static int DB_TYPE_2064 = 2064;
    public final static int DB_TYPE_2065 = 2065;
    public final static int DB_TYPE_2066 = 2066;
    public final static int DB_TYPE_2067 = 2067;
    public final static int DB_TYPE_2068 = 2068;
    public final static int DB_TYPE_2069 = 2069;
    public final static int DB_TYPE_2070 = 2070;
    public final static int DB_TYPE_2071 = 2071;
    
    /**
     * Four consecutive codes, 2304 through 2307.
     */
    public final static int DB_TYPE_2304 = 2304;
    public final static int DB_TYPE_2305 = 2305;
    public final static int DB_TYPE_2306 = 2306;
    public final static int DB_TYPE_2307 = 2307;

    /**
     * 2560 and 2561 pass DictDBManager.isGroupOne but 2562 to 2565 do not; with 2566 to 2591 and
     * 2592 to 2609 declared below, 2560 through 2609 form one unbroken run.
     */
    public final static int DB_TYPE_2560  = 2560;
    public final static int DB_TYPE_2561  = 2561;
    public final static int DB_TYPE_2562  = 2562;
    public final static int DB_TYPE_2563  = 2563;
    public final static int DB_TYPE_2564  = 2564;
    public final static int DB_TYPE_2565  = 2565;

    /**
     * Finish the 1534 to 1556 run begun above.
     */
    public final static int DB_TYPE_1554  = 1554;
    public final static int DB_TYPE_1555  = 1555;
    public final static int DB_TYPE_1556  = 1556;

    /**
     * Ten consecutive codes, 1616 through 1625.
     */
    public final static int DB_TYPE_1616  = 1616;
    public final static int DB_TYPE_1617  = 1617;
    public final static int DB_TYPE_1618  = 1618;
    public final static int DB_TYPE_1619  = 1619;
    public final static int DB_TYPE_1620  = 1620;
    public final static int DB_TYPE_1621  = 1621;
    public final static int DB_TYPE_1622  = 1622;
    public final static int DB_TYPE_1623  = 1623;
    public final static int DB_TYPE_1624  = 1624;
    public final static int DB_TYPE_1625  = 1625;

    /**
     * Five consecutive codes, 1792 through 1796.
     */
    public final static int DB_TYPE_1792  = 1792;
    public final static int DB_TYPE_1793  = 1793;
    public final static int DB_TYPE_1794  = 1794;
    public final static int DB_TYPE_1795  = 1795;
    public final static int DB_TYPE_1796  = 1796;

    /**
     * Start of the 2048 to 2071 run, whose upper part from 2056 is declared above.
     */
    public final static int DB_TYPE_2048  = 2048;
    public final static int DB_TYPE_2049  = 2049;
    public final static int DB_TYPE_2050  = 2050;
    public final static int DB_TYPE_2051  = 2051;
    public final static int DB_TYPE_2052  = 2052;
    public final static int DB_TYPE_2053  = 2053;
    public final static int DB_TYPE_2054  = 2054;
    public final static int DB_TYPE_2055  = 2055;

    /**
     * 3 belongs to the 0 to 25 run; the codes after it run from 2592 to 2609.
     */
    public static final int DB_TYPE_3 = 3;
    public static final int DB_TYPE_2592 = 2592;
    public static final int DB_TYPE_2593 = 2593;
    public static final int DB_TYPE_2594 = 2594;
    public static final int DB_TYPE_2595 = 2595;
    public static final int DB_TYPE_2596 = 2596;
    public static final int DB_TYPE_2597 = 2597;
    public static final int DB_TYPE_2598 = 2598;
    public static final int DB_TYPE_2599 = 2599;
    public static final int DB_TYPE_2600 = 2600;
    public static final int DB_TYPE_2601 = 2601;
    public static final int DB_TYPE_2602 = 2602;
    public static final int DB_TYPE_2603 = 2603;
    public static final int DB_TYPE_2604 = 2604;
    public static final int DB_TYPE_2605 = 2605;
    /**
     * 2606 to 2609 are exactly the four codes DictDBManager.isGroupThree accepts; a neighbour such
     * as 2605 fails it.
     */
    public static final int DB_TYPE_2606 = 2606;
    public static final int DB_TYPE_2607 = 2607;
    public static final int DB_TYPE_2608 = 2608;
    public static final int DB_TYPE_2609 = 2609;

    /**
     * 2816 to 2823, extended to 2824 by a constant further down.
     */
    public static final int DB_TYPE_2816 = 2816;
    public static final int DB_TYPE_2817 = 2817;
    public static final int DB_TYPE_2818 = 2818;
    public static final int DB_TYPE_2819 = 2819;
    public static final int DB_TYPE_2820 = 2820;
    public static final int DB_TYPE_2821 = 2821;
    public static final int DB_TYPE_2822 = 2822;
    public static final int DB_TYPE_2823 = 2823;

    /**
     * 2566 to 2591 fill the gap between 2565 and 2592, joining the runs declared at 2560 and 2592.
     */
    public static final int DB_TYPE_2566 = 2566;
    public static final int DB_TYPE_2567 = 2567;
    public static final int DB_TYPE_2568 = 2568;
    public static final int DB_TYPE_2569 = 2569;
    public static final int DB_TYPE_2570 = 2570;
    public static final int DB_TYPE_2571 = 2571;
    public static final int DB_TYPE_2572 = 2572;
    public static final int DB_TYPE_2573 = 2573;
    public static final int DB_TYPE_2574 = 2574;
    public static final int DB_TYPE_2575 = 2575;
    public static final int DB_TYPE_2576 = 2576;
    public static final int DB_TYPE_2577 = 2577;
    public static final int DB_TYPE_2578 = 2578;
    public static final int DB_TYPE_2579 = 2579;
    public static final int DB_TYPE_2580 = 2580;
    public static final int DB_TYPE_2581 = 2581;
    public static final int DB_TYPE_2582 = 2582;
    public static final int DB_TYPE_2583 = 2583;
    public static final int DB_TYPE_2584 = 2584;
    public static final int DB_TYPE_2585 = 2585;
    public static final int DB_TYPE_2586 = 2586;
    public static final int DB_TYPE_2587 = 2587;
    public static final int DB_TYPE_2588 = 2588;
    public static final int DB_TYPE_2589 = 2589;
    public static final int DB_TYPE_2590 = 2590;
    public static final int DB_TYPE_2591 = 2591;

    /**
     * 4 belongs to the 0 to 25 run; 3331 to 3335 follow on from 3328 to 3330 declared further
     * down.
     */
    public static final int DB_TYPE_4 = 4;
    public static final int DB_TYPE_3331 = 3331;
    public static final int DB_TYPE_3332 = 3332;
    public static final int DB_TYPE_3333 = 3333;
    public static final int DB_TYPE_3334 = 3334;
    public static final int DB_TYPE_3335 = 3335;

    /**
     * 65026 and 65027 are not declared, so this block skips from 65025 to 65028 and then runs to
     * 65033.
     */
    public static final int DB_TYPE_65024 =  65024;
    public static final int DB_TYPE_65025 =  65025;
    public static final int DB_TYPE_65028 =  65028;
    public static final int DB_TYPE_65029 =  65029;
    
    public static final int DB_TYPE_65030 =  65030;
    
    public static final int DB_TYPE_65031 =  65031;
    public static final int DB_TYPE_65032 =  65032;
    
    public static final int DB_TYPE_65033 = 65033;
    
    public final static int DB_TYPE_65280 = 65280;
    public final static int DB_TYPE_65281 = 65281;
    public final static int DB_TYPE_65282 = 65282;
    
    /**
     * 65520 is the largest code here and -1000 below the only negative one.
     */
    public final static int DB_TYPE_65520 = 65520;
    public final static int DB_TYPE_NEG_1000 = -1000;

    public static final int DB_TYPE_2824 = 2824; 
    
    /**
     * 3063 stands alone; 3072 after it starts a run with no gaps up to 3087.
     */
    public static final int DB_TYPE_3063 = 3063;

    public static final  int DB_TYPE_3072 = 3072;
    public static final int DB_TYPE_3073 = 3073;
    public static final int DB_TYPE_3074 = 3074;
    public static final int DB_TYPE_3075 = 3075;
    
    /**
     * Aliases equal to 3072, 3073 and 3074; each works in place of the plain name in comparisons
     * but not beside it in one switch.
     */
    public static final int DB_TYPE_3072_ALIAS = 3072;
    public static final int DB_TYPE_3073_ALIAS = 3073;
    public static final int DB_TYPE_3074_ALIAS = 3074;
    public static final int DB_TYPE_3076 = 3076;
    
    public static final int DB_TYPE_3077 = 3077;
    public static final int DB_TYPE_3078 = 3078;
    public static final int DB_TYPE_3079 = 3079;
    public static final int DB_TYPE_3080 = 3080;
    /**
     * 3080 and 3082 each also get an _ALIAS name of the same value.
     */
    public static final int DB_TYPE_3080_ALIAS = 3080;
    public static final int DB_TYPE_3081 = 3081;
    public static final int DB_TYPE_3082 = 3082;
    public static final int DB_TYPE_3082_ALIAS = 3082;
    public static final int DB_TYPE_3083 = 3083;
    public static final int DB_TYPE_3084 = 3084;
    public static final int DB_TYPE_3085 = 3085;
    public static final int DB_TYPE_3086 = 3086;
    
    public static final int DB_TYPE_3087 = 3087;

    /**
     * 3328 to 3330 lead into 3331 to 3335 declared above, so 3328 through 3335 are all named.
     */
    public static final int DB_TYPE_3328 = 3328;
    public static final int DB_TYPE_3329 = 3329;
    public static final int DB_TYPE_3330 = 3330;

    /**
     * 5 to 25 complete the 0 through 25 run together with 0 to 4 declared earlier.
     */
    public static final int DB_TYPE_5 = 5;
    public static final int DB_TYPE_6 = 6;
    public static final int DB_TYPE_7 = 7;
    public static final int DB_TYPE_8 = 8;
    public static final int DB_TYPE_9 =  9;

    public static final int DB_TYPE_10 = 10;
    public static final int DB_TYPE_11 = 11;
    public static final int DB_TYPE_12 = 12;
    public static final int DB_TYPE_13 = 13;
    public static final int DB_TYPE_14 = 14;
    public static final int DB_TYPE_15 = 15;
    public static final int DB_TYPE_16 = 16;
    public static final int DB_TYPE_17 = 17;
    public static final int DB_TYPE_18 = 18;
    public static final int DB_TYPE_19 = 19;

    public static final int DB_TYPE_20 = 20;
    public static final int DB_TYPE_21 = 21;
    public static final int DB_TYPE_22 = 22;
    public static final int DB_TYPE_23 = 23;
    public static final int DB_TYPE_24 = 24;
    public static final int DB_TYPE_25 = 25;
}

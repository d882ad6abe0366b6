/*
 * Holds the app's resource ids as named int constants, one nested holder class per resource type,
 * plus in Styleable a set of int[] attribute arrays, each followed by int constants that give
 * positions inside it. There are no methods and no instance state; the only mutable data are the
 * elements of the Styleable arrays, which the language lets any caller overwrite even though the
 * fields are final. Callers read a constant by its qualified name, such as R2.Anim.abc_fade_in,
 * and for an attribute array they read the element at one of the index constants declared just
 * after that array. Every int field here is a compile-time constant, so javac copies its value
 * into each class that uses it; changing a value only reaches those classes once they are
 * recompiled.
 */
package app.resources;

/**
 * Resource ids of the app, grouped by resource type.
 */
public final class R2 {

    /**
     * Animation ids, 24 in all. Their values rise by one in declaration order from 2130771968 to
     * 2130771993, except that 2130771980 and 2130771981 are not declared, so the first btn_ entry
     * is 2130771982. Each value is inlined into its users at compile time, so renumbering an entry
     * here does not reach already compiled callers.
     */
    public static final class Anim {
        /**
         * abc_fade_in and abc_fade_out hold adjacent values (2130771968 and 2130771969); no code
         * in this file relies on adjacency, so callers should name the constant rather than add
         * one to a neighbour.
         */
        public static final int abc_fade_in = 2130771968;
        public static final int abc_fade_out = 2130771969;
        public static final int abc_grow_fade_in_from_bottom = 2130771970;
        public static final int abc_popup_enter = 2130771971;
        public static final int abc_popup_exit = 2130771972;
        public static final int abc_shrink_fade_out_from_bottom = 2130771973;
        public static final int abc_slide_in_bottom = 2130771974;
        public static final int abc_slide_in_top = 2130771975;
        public static final int abc_slide_out_bottom = 2130771976;
        public static final int abc_slide_out_top = 2130771977;
        public static final int abc_tooltip_enter = 2130771978;
        public static final int abc_tooltip_exit = 2130771979;
        /**
         * The second run of animation ids starts here, two values above abc_tooltip_exit
         * (2130771979), and continues without gaps to mtrl_bottom_sheet_slide_out at 2130771993.
         */
        public static final int btn_checkbox_to_checked_icon_null_animation = 2130771982;
        public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 2130771983;
        public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 2130771984;
        public static final int btn_checkbox_to_unchecked_icon_null_animation = 2130771985;
        public static final int btn_radio_to_off_mtrl_dot_group_animation = 2130771986;
        public static final int btn_radio_to_off_mtrl_ring_outer_animation = 2130771987;
        public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 2130771988;
        public static final int btn_radio_to_on_mtrl_dot_group_animation = 2130771989;
        public static final int btn_radio_to_on_mtrl_ring_outer_animation = 2130771990;
        public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 2130771991;
        public static final int mtrl_bottom_sheet_slide_in = 2130771992;
        public static final int mtrl_bottom_sheet_slide_out = 2130771993;
    }

    /**
     * Attribute ids. Values ascend in declaration order through the whole class, with gaps
     * wherever no constant is declared. Many of these values also appear as elements of the
     * Styleable arrays, which is how an attribute id and an array position are tied together; for
     * example 2130968600 here is element 2 of Styleable.AppCompatTheme.
     */
    public static final class Attr {
        /**
         * Traced: Styleable.AppCompatTheme_actionBarDivider is 2, and Styleable.AppCompatTheme[2]
         * is 2130968600, the same value as this constant.
         */
        public static final int actionBarDivider = 2130968600;
        public static final int actionBarItemBackground = 2130968601;
        public static final int actionBarPopupTheme = 2130968602;
        public static final int actionBarSize = 2130968603;
        public static final int actionBarSplitStyle = 2130968604;
        public static final int actionBarStyle = 2130968605;
        public static final int actionBarTabBarStyle = 2130968606;
        public static final int actionBarTabStyle = 2130968607;
        public static final int actionBarTabTextStyle = 2130968608;
        public static final int actionBarTheme = 2130968609;
        public static final int actionBarWidgetTheme = 2130968610;
        /**
         * actionButtonStyle is 2130968611 and the next declared value is 2130968613;
         * Styleable.AppCompatTheme mirrors that step, holding 2130968611 at index 13 and
         * 2130968613 at index 14.
         */
        public static final int actionButtonStyle = 2130968611;
        public static final int actionDropDownStyle = 2130968613;
        public static final int actionLayout = 2130968614;
        public static final int actionMenuTextAppearance = 2130968615;
        public static final int actionMenuTextColor = 2130968616;
        /**
         * actionModeBackground (2130968617) through actionOverflowMenuStyle (2130968633) form an
         * unbroken run of seventeen values, and Styleable.AppCompatTheme holds the same run at
         * indices 17 to 33 in the same order.
         */
        public static final int actionModeBackground = 2130968617;
        public static final int actionModeCloseButtonStyle = 2130968618;
        public static final int actionModeCloseContentDescription = 2130968619;
        public static final int actionModeCloseDrawable = 2130968620;
        public static final int actionModeCopyDrawable = 2130968621;
        public static final int actionModeCutDrawable = 2130968622;
        public static final int actionModeFindDrawable = 2130968623;
        public static final int actionModePasteDrawable = 2130968624;
        public static final int actionModePopupWindowStyle = 2130968625;
        public static final int actionModeSelectAllDrawable = 2130968626;
        public static final int actionModeShareDrawable = 2130968627;
        public static final int actionModeSplitBackground = 2130968628;
        public static final int actionModeStyle = 2130968629;
        public static final int actionModeTheme = 2130968630;
        public static final int actionModeWebSearchDrawable = 2130968631;
        public static final int actionOverflowButtonStyle = 2130968632;
        public static final int actionOverflowMenuStyle = 2130968633;
        public static final int actionProviderClass = 2130968634;
        /**
         * The value jumps from 2130968634 for actionProviderClass to 2130968639 here; 2130968635
         * to 2130968638 are not declared anywhere in this file.
         */
        public static final int actionViewClass = 2130968639;
        /**
         * activityChooserViewStyle (2130968644) is element 34 of Styleable.AppCompatTheme, and the
         * four alertDialog entries that follow are elements 35 to 38 in the same order.
         */
        public static final int activityChooserViewStyle = 2130968644;
        public static final int alertDialogButtonGroupStyle = 2130968649;
        public static final int alertDialogCenterButtons = 2130968650;
        public static final int alertDialogStyle = 2130968651;
        public static final int alertDialogTheme = 2130968652;
        /**
         * arrowHeadLength (2130968657) is the only element of Styleable.attrs_7f040051, reached
         * there at index 0.
         */
        public static final int arrowHeadLength = 2130968657;
        public static final int arrowShaftLength = 2130968659;
        public static final int backgroundStacked = 2130968674;
        public static final int backgroundTint = 2130968675;
        public static final int buttonBarButtonStyle = 2130968679;
        public static final int buttonBarNeutralButtonStyle = 2130968681;
        public static final int buttonBarPositiveButtonStyle = 2130968682;
        public static final int buttonBarStyle = 2130968683;
        public static final int buttonStyle = 2130968684;
        public static final int buttonStyleSmall = 2130968685;
        public static final int closeIcon = 2130968703;
        public static final int collapseIcon = 2130968710;
        /**
         * color and colorAccent are adjacent values (2130968711 and 2130968712); colorAccent and
         * colorBackgroundFloating together appear at indices 1 and 2 of Styleable.attrs_010100d4.
         */
        public static final int color = 2130968711;
        public static final int colorAccent = 2130968712;
        public static final int colorBackgroundFloating = 2130968713;
        public static final int commitIcon = 2130968739;
        /**
         * Its value 2130968762 is element 40 of Styleable.AppCompatTheme.
         */
        public static final int attr_7f0400ba = 2130968762;
        public static final int dialogPreferredPadding = 2130968783;
        public static final int dialogTheme = 2130968784;
        public static final int displayOptions = 2130968785;
        public static final int divider = 2130968786;
        public static final int dividerHorizontal = 2130968787;
        public static final int dividerPadding = 2130968788;
        public static final int dividerVertical = 2130968789;
        public static final int drawableSize = 2130968791;
        public static final int dropdownListPreferredItemHeight = 2130968794;
        public static final int editTextColor = 2130968797;
        public static final int editTextStyle = 2130968798;
        /**
         * elevation (2130968799) and the constant after it (2130968800) appear together in both
         * Styleable.attrs_01010106 and Styleable.attrs_01010107, at indices 2 and 3 in each array.
         */
        public static final int elevation = 2130968799;
        public static final int attr_7f0400e0 = 2130968800;
        public static final int attr_7f0400fd = 2130968829;
        /**
         * height (2130968832) is element 6 of Styleable.attrs_01010106. That array also holds
         * 2130968831, which no constant in this class declares, so not every array element can be
         * looked up by name here.
         */
        public static final int height = 2130968832;
        public static final int hideOnContentScroll = 2130968833;
        public static final int homeAsUpIndicator = 2130968834;
        public static final int attr_7f04010e = 2130968846;
        /**
         * logo (2130968891) is element 12 of Styleable.attrs_01010034_010100da.
         */
        public static final int logo = 2130968891;
        public static final int maxButtonHeight = 2130968898;
        public static final int measureWithLargestChild = 2130968899;
        public static final int attr_7f040144 = 2130968900;
        public static final int multiChoiceItemLayout = 2130968914;
        public static final int attr_7f040153 = 2130968915;
        public static final int attr_7f040155 = 2130968917;
        public static final int attr_7f040156 = 2130968918;
        public static final int attr_7f04015b = 2130968923;
        public static final int attr_7f04015c = 2130968924;
        public static final int attr_7f04015d = 2130968925;
        public static final int attr_7f04015e = 2130968926;
        /**
         * paddingStart and panelMenuListTheme (2130968952 and 2130968954) appear with one step
         * between them in both this class and Styleable.AppCompatTheme.
         */
        public static final int paddingStart = 2130968952;
        public static final int panelMenuListTheme = 2130968954;
        public static final int attr_7f040190 = 2130968976;
        public static final int preserveIconSpacing = 2130968983;
        /**
         * searchViewStyle is 2130969016, element 17 of Styleable.attrs_01010002. The six constants
         * after it run consecutively from 2130969017 to 2130969022 and appear in
         * Styleable.ActionBar at indices 3 to 8 and in Styleable.attrs_010100af_01010140 at
         * indices 5 to 10, so one attribute id sits at different positions in different arrays.
         */
        public static final int searchViewStyle = 2130969016;
        public static final int attr_7f0401b9 = 2130969017;
        public static final int seekBarStyle = 2130969018;
        public static final int selectableItemBackground = 2130969019;
        public static final int selectableItemBackgroundBorderless = 2130969020;
        public static final int showAsAction = 2130969021;
        public static final int showDividers = 2130969022;
        public static final int spinnerStyle = 2130969034;
        /**
         * textAllCaps (2130969065) is element 9 of Styleable.ActionBar.
         */
        public static final int textAllCaps = 2130969065;
        public static final int textAppearanceSearchResultSubtitle = 2130969093;
        public static final int attr_7f040212 = 2130969106;
        public static final int attr_7f040217 = 2130969111;
        public static final int attr_7f040218 = 2130969112;
        public static final int thumbTextPadding = 2130969118;
        public static final int thumbTint = 2130969119;
        public static final int tickMark = 2130969121;
        public static final int tint = 2130969124;
        public static final int attr_7f040226 = 2130969126;
        /**
         * The ten constants from here run without gaps from 2130969136 to 2130969145.
         * Styleable.AppCompatTextView uses 2130969136 to 2130969139 at indices 6 to 9 and
         * 2130969141 to 2130969144 at indices 10 to 13, skipping 2130969140, which is element 4 of
         * Styleable.attrs_7f040062 instead.
         */
        public static final int attr_7f040230 = 2130969136;
        public static final int attr_7f040231 = 2130969137;
        public static final int attr_7f040232 = 2130969138;
        public static final int attr_7f040233 = 2130969139;
        public static final int attr_7f040234 = 2130969140;
        public static final int attr_7f040235 = 2130969141;
        public static final int attr_7f040236 = 2130969142;
        public static final int attr_7f040237 = 2130969143;
        public static final int attr_7f040238 = 2130969144;
        public static final int attr_7f040239 = 2130969145;
        public static final int titleMarginStart = 2130969149;
        public static final int titleMarginTop = 2130969150;
        public static final int titleTextColor = 2130969154;
        public static final int titleTextStyle = 2130969155;
        public static final int toolbarNavigationButtonStyle = 2130969157;
        public static final int toolbarStyle = 2130969158;
        public static final int trackTintMode = 2130969165;
        /**
         * voiceIcon (2130969201) is element 0 of Styleable.ActivityChooserView.
         */
        public static final int voiceIcon = 2130969201;
        /**
         * 2130969258 is element 15 of Styleable.AppCompatTextView.
         */
        public static final int attr_7f0402aa = 2130969258;
        /**
         * This value (2130969307) and the next one (2130969317) appear in two arrays at different
         * positions: indices 16 and 17 of Styleable.AppCompatTextView, but 12 and 13 of
         * Styleable.attrs_01010095. An index constant from one array therefore cannot be used to
         * read another.
         */
        public static final int attr_7f0402db = 2130969307;
        public static final int attr_7f0402e5 = 2130969317;
        public static final int attr_7f0402f3 = 2130969331;
        public static final int attr_7f0402f6 = 2130969334;
        /**
         * 2130969353 is element 13 of Styleable.ActionBar but element 3 of Styleable.ActionMode.
         */
        public static final int attr_7f040309 = 2130969353;
        public static final int attr_7f040313 = 2130969363;
        public static final int attr_7f04031b = 2130969371;
        public static final int attr_7f04031c = 2130969372;
        public static final int attr_7f040323 = 2130969379;
        public static final int attr_7f04032e = 2130969390;
        public static final int attr_7f04032f = 2130969391;
        public static final int attr_7f040331 = 2130969393;
        public static final int attr_7f040337 = 2130969399;
        public static final int attr_7f040341 = 2130969409;
        public static final int attr_7f04034c = 2130969420;
        public static final int attr_7f040354 = 2130969428;
        public static final int attr_7f040365 = 2130969445;
        public static final int attr_7f040385 = 2130969477;
        public static final int attr_7f040388 = 2130969480;
        /**
         * The constants from here on skip to 2130969578 after 2130969480, then continue ascending
         * in short runs; each run that a Styleable array uses keeps its ascending order inside
         * that array.
         */
        public static final int attr_7f0403ea = 2130969578;
        public static final int attr_7f0403ef = 2130969583;
        public static final int attr_7f0403f0 = 2130969584;
        public static final int attr_7f0403f1 = 2130969585;
        public static final int attr_7f0403f2 = 2130969586;
        public static final int attr_7f0403f6 = 2130969590;
        /**
         * Nine of the ten consecutive values from 2130969601 to 2130969610 are elements 77 to 85
         * of Styleable.AppCompatTheme; 2130969601 itself is element 4 of Styleable.AlertDialog.
         */
        public static final int attr_7f040401 = 2130969601;
        public static final int attr_7f040402 = 2130969602;
        public static final int attr_7f040403 = 2130969603;
        public static final int attr_7f040404 = 2130969604;
        public static final int attr_7f040405 = 2130969605;
        public static final int attr_7f040406 = 2130969606;
        public static final int attr_7f040407 = 2130969607;
        public static final int attr_7f040408 = 2130969608;
        public static final int attr_7f040409 = 2130969609;
        public static final int attr_7f04040a = 2130969610;
        public static final int attr_7f040424 = 2130969636;
        public static final int attr_7f040426 = 2130969638;
        public static final int attr_7f040484 = 2130969732;
        public static final int attr_7f04048d = 2130969741;
        public static final int attr_7f04048e = 2130969742;
        public static final int attr_7f0404d4 = 2130969812;
        public static final int attr_7f0404d7 = 2130969815;
        public static final int attr_7f0404d8 = 2130969816;
        public static final int attr_7f0404da = 2130969818;
        public static final int attr_7f0404e3 = 2130969827;
        public static final int attr_7f0404ff = 2130969855;
        public static final int attr_7f040501 = 2130969857;
        public static final int attr_7f040503 = 2130969859;
        public static final int attr_7f040506 = 2130969862;
        public static final int attr_7f040508 = 2130969864;
        public static final int attr_7f04050b = 2130969867;
        public static final int attr_7f04050c = 2130969868;
        public static final int attr_7f04050d = 2130969869;
        /**
         * 2130969898 to 2130969900 are consecutive; 2130969899 appears in Styleable.ActionBar,
         * Styleable.attrs_010100b2 and Styleable.attrs_010100af_01010140, at indices 22, 4 and 17
         * respectively.
         */
        public static final int attr_7f04052a = 2130969898;
        public static final int attr_7f04052b = 2130969899;
        public static final int attr_7f04052c = 2130969900;
        public static final int attr_7f040540 = 2130969920;
        public static final int attr_7f040549 = 2130969929;
        public static final int attr_7f04054a = 2130969930;
        public static final int attr_7f040550 = 2130969936;
        public static final int attr_7f040551 = 2130969937;
        public static final int attr_7f040553 = 2130969939;
        public static final int attr_7f040556 = 2130969942;
        public static final int attr_7f040557 = 2130969943;
        public static final int attr_7f040558 = 2130969944;
        public static final int attr_7f04057c = 2130969980;
        public static final int attr_7f04057d = 2130969981;
        public static final int attr_7f040580 = 2130969984;
        public static final int attr_7f04058f = 2130969999;
        public static final int attr_7f040591 = 2130970001;
        public static final int attr_7f040592 = 2130970002;
        public static final int attr_7f0405b5 = 2130970037;
        public static final int attr_7f0405b7 = 2130970039;
        public static final int attr_7f0405bd = 2130970045;
        public static final int attr_7f0405be = 2130970046;
        public static final int attr_7f0405c7 = 2130970055;
        public static final int attr_7f0405d6 = 2130970070;
        public static final int attr_7f0405d7 = 2130970071;
        public static final int attr_7f0405d8 = 2130970072;
        public static final int attr_7f0405e7 = 2130970087;
        public static final int attr_7f0405ed = 2130970093;
        public static final int attr_7f0405fb = 2130970107;
        public static final int attr_7f040619 = 2130970137;
        public static final int attr_7f04061f = 2130970143;
        public static final int attr_7f040620 = 2130970144;
        public static final int attr_7f040623 = 2130970147;
        public static final int attr_7f040624 = 2130970148;
        public static final int attr_7f040625 = 2130970149;
        public static final int attr_7f040629 = 2130970153;
        public static final int attr_7f040631 = 2130970161;
        public static final int attr_7f040632 = 2130970162;
        public static final int attr_7f040635 = 2130970165;
        public static final int attr_7f040636 = 2130970166;
        /**
         * 2130970208 is shared by Styleable.AppCompatTextView (index 20) and
         * Styleable.attrs_01010095 (index 14).
         */
        public static final int attr_7f040660 = 2130970208;
        public static final int attr_7f040684 = 2130970244;
        public static final int attr_7f040686 = 2130970246;
        public static final int attr_7f040687 = 2130970247;
        public static final int attr_7f040688 = 2130970248;
        public static final int attr_7f04068a = 2130970250;
        public static final int attr_7f04068b = 2130970251;
        public static final int attr_7f04068c = 2130970252;
        public static final int attr_7f04068d = 2130970253;
        public static final int attr_7f04069d = 2130970269;
        public static final int attr_7f04069e = 2130970270;
        public static final int attr_7f0406ab = 2130970283;
        public static final int attr_7f0406b8 = 2130970296;
        public static final int attr_7f0406b9 = 2130970297;
        public static final int attr_7f0406c4 = 2130970308;
        public static final int attr_7f0406c5 = 2130970309;
        public static final int attr_7f0406c6 = 2130970310;
        public static final int attr_7f0406cc = 2130970316;
        public static final int attr_7f0406cd = 2130970317;
        public static final int attr_7f0406ce = 2130970318;
        public static final int attr_7f0406d3 = 2130970323;
        public static final int attr_7f0406d4 = 2130970324;
        public static final int attr_7f0406d6 = 2130970326;
        public static final int attr_7f0406da = 2130970330;
        public static final int attr_7f0406db = 2130970331;
        public static final int attr_7f0406dc = 2130970332;
        public static final int attr_7f0406dd = 2130970333;
        public static final int attr_7f0406de = 2130970334;
        /**
         * 2130970335 is the last element of the six-value run 2130970330 to 2130970335 that
         * Styleable.attrs_010100af_01010140 holds at indices 22 to 27.
         */
        public static final int attr_7f0406df = 2130970335;
        public static final int attr_7f0406e3 = 2130970339;
        public static final int attr_7f0406e4 = 2130970340;
        public static final int attr_7f0406e6 = 2130970342;
        public static final int attr_7f0406ec = 2130970348;
        public static final int attr_7f0406ed = 2130970349;
        public static final int attr_7f0406ef = 2130970351;
        public static final int attr_7f0406f0 = 2130970352;
        public static final int attr_7f0406f2 = 2130970354;
        public static final int attr_7f0406f9 = 2130970361;
        public static final int attr_7f04070f = 2130970383;
        public static final int attr_7f040710 = 2130970384;
        public static final int attr_7f04072c = 2130970412;
        public static final int attr_7f040732 = 2130970418;
        /**
         * The last ten constants run without gaps from 2130970445 to 2130970454, and
         * Styleable.AppCompatTheme ends with the same ten values at indices 117 to 126.
         */
        public static final int attr_7f04074d = 2130970445;
        public static final int attr_7f04074e = 2130970446;
        public static final int attr_7f04074f = 2130970447;
        public static final int attr_7f040750 = 2130970448;
        public static final int attr_7f040751 = 2130970449;
        public static final int attr_7f040752 = 2130970450;
        public static final int attr_7f040753 = 2130970451;
        public static final int attr_7f040754 = 2130970452;
        public static final int attr_7f040755 = 2130970453;
        /**
         * 2130970454 is the highest attribute value declared here and the last element of
         * Styleable.AppCompatTheme, at index 126, which is its length minus one.
         */
        public static final int attr_7f040756 = 2130970454;
    }

    /**
     * Ids of boolean resources; the two values are adjacent (2131034112 and 2131034113). Each
     * constant is the key to look a value up, not the true or false value itself.
     */
    public static final class Bool {
        public static final int abc_allow_stacked_button_bar = 2131034112;
        public static final int abc_config_actionMenuItemAllCaps = 2131034113;
    }

    /**
     * Colour ids. Some fields are declared final static and others static final; Java gives both
     * orders the same meaning. Values rise in declaration order but with large jumps, for example
     * from 2131099674 to 2131099892, so neighbouring constants need not hold neighbouring values.
     */
    public static final class Color2 {
        /**
         * The same simple name is declared in Drawable2 with the different value 2131234967, so a
         * use must be qualified as Color2.update_header_titlebar; with both static-imported, the
         * bare name is ambiguous and does not compile.
         */
        public final static int update_header_titlebar = 2131099648;
        public final static int select_button_light = 2131099649;
        public static final int color_7f060002 = 2131099650;
        public final static int control_color = 2131099651;
        public final static int control_color_light = 2131099652;
        /**
         * DropDownItemNormal and DropDownItemPressed hold adjacent values 2131099653 and
         * 2131099654.
         */
        public static final int DropDownItemNormal = 2131099653;
        public static final int DropDownItemPressed = 2131099654;
        /**
         * The download_ and button entries from here through tx_black_and_grey keep the unbroken
         * run that starts at 2131099648 and ends at 2131099674.
         */
        public final static int download_textview_disabled_bg = 2131099655;
        public final static int download_textview_disabled_text = 2131099656;
        public final static int download_textview_disabled_border = 2131099657;
        public final static int download_progress_background = 2131099658;
        public final static int download_play_check_disabled_border = 2131099659;
        public final static int downlaod_text_progress = 2131099660;
        public final static int download_button = 2131099661;
        public final static int download_button_play = 2131099662;
        public final static int download_button_border = 2131099663;
        public final static int black = 2131099664;
        public final static int black_tranculent = 2131099665;
        public final static int black_tranculent_2 = 2131099666;
        public static final int center_item_normal = 2131099667;
        public static final int dock_item_normal = 2131099668;
        public static final int dock_item_pressed = 2131099669;
        public static final int new_background = 2131099670;
        public static final int CVS = 2131099671;
        public static final int screenshot_shadow = 2131099672;
        public static final int TAG_TRANSPARENT = 2131099673;
        public static final int tx_black_and_grey = 2131099674;
        /**
         * After a jump of more than two hundred, these ids come in small runs of two, four or six
         * consecutive values; the runs are separate and no constant fills the space between them.
         */
        public static final int color_7f0600f4 = 2131099892;
        public static final int color_7f0600f5 = 2131099893;
        public static final int color_7f0600f6 = 2131099894;
        public static final int color_7f0600f7 = 2131099895;
        public static final int color_7f06011c = 2131099932;
        public static final int color_7f06011d = 2131099933;
        public static final int color_7f06011e = 2131099934;
        public static final int color_7f06011f = 2131099935;
        public static final int color_7f060120 = 2131099936;
        public static final int color_7f060121 = 2131099937;
        public static final int color_7f060139 = 2131099961;
        public static final int color_7f06013a = 2131099962;
        public static final int color_7f0602c4 = 2131100356;
        public static final int color_7f0602c5 = 2131100357;
        public static final int color_7f0602c6 = 2131100358;
        public static final int color_7f0602c7 = 2131100359;
        public static final int color_7f0602e5 = 2131100389;
        public static final int color_7f0602e6 = 2131100390;
        public static final int color_7f06030b = 2131100427;
        public static final int color_7f06030c = 2131100428;
        public static final int color_7f060345 = 2131100485;
        public static final int color_7f060346 = 2131100486;
        /**
         * main_divider_gray through gift_dialog_grid_item_bg are consecutive (2131101171 to
         * 2131101173); 2131101174 is skipped before project_item_h_line_color.
         */
        public static final int main_divider_gray = 2131101171;
        public static final int white_bg_gray = 2131101172;
        public static final int gift_dialog_grid_item_bg = 2131101173;
        public static final int project_item_h_line_color = 2131101175;
        public final static int action_bar_end_color = 2131101176;
        /**
         * The seven square_bg_constellation ids are consecutive, 2131101251 to 2131101257.
         */
        public final static int square_bg_constellation = 2131101251;
        public final static int square_bg_constellation_black = 2131101252;
        public final static int square_bg_constellation_black_2 = 2131101253;
        public final static int square_bg_constellation_black_half = 2131101254;
        public final static int square_bg_constellation_little = 2131101255;
        public final static int square_bg_constellation_white = 2131101256;
        public final static int square_bg_constellation_white_tranculent = 2131101257;

        /**
         * In value order the four progress ids interleave the two name families: 2131101545 is
         * downlaod_bd_progress_begin, 2131101546 downlaod_bd_2_progress_begin, 2131101547
         * downlaod_bd_progress_end and 2131101548 downlaod_bd_2_progress_end. The four drama_page
         * ids continue the run to 2131101552.
         */
        public final static int downlaod_bd_progress_begin = 2131101545;
        public final static int downlaod_bd_2_progress_begin = 2131101546;
        public final static int downlaod_bd_progress_end = 2131101547;
        public final static int downlaod_bd_2_progress_end = 2131101548;
        public final static int drama_page_popupwindow_bg = 2131101549;
        public final static int drama_page_carousel_indicator_block = 2131101550;
        public final static int drama_page_signal_view_progress = 2131101551;
        public final static int drama_page_signal_view_nosignal = 2131101552;

        /**
         * tag_text_color and tag2_text_color are adjacent; the four button_player ids after them
         * run 2131101697 to 2131101700.
         */
        public final static int tag_text_color = 2131101670;
        public final static int tag2_text_color = 2131101671;
        public final static int button_player_bg_color = 2131101697;
        public final static int button_player_text_color = 2131101698;
        public final static int button_player_word_normal_color = 2131101699;
        public final static int button_player_word_highlight_color = 2131101700;
        /**
         * text_normal_color through button_normal_normal run 2131101870 to 2131101873; 2131101874
         * is skipped before word_select_color.
         */
        public final static int text_normal_color = 2131101870;
        public final static int button_normal_selected = 2131101871;
        public final static int button_normal_pressed = 2131101872;
        public final static int button_normal_normal = 2131101873;
        public final static int word_select_color = 2131101875;
        public final static int word_select_bg_color = 2131101876;

        /**
         * The two highest colour ids, 2131101946 and 2131101947.
         */
        public static final int tv_dark_black_gray_day = 2131101946;
        public static final int tv_divider_line_color = 2131101947;
    }

    /**
     * Dimension ids; each value is the key to look a size up, not a size itself. The abc_ and
     * compat_ entries run without gaps from 2131165184 to 2131165264, after which the values jump
     * to 2131166006 and then to two later runs.
     */
    public static final class Dimen {
        /**
         * The first of 77 consecutive abc_ ids, ending at 2131165260 with
         * abc_text_size_title_material_toolbar.
         */
        public static final int abc_action_bar_content_inset_material = 2131165184;
        public static final int abc_action_bar_content_inset_with_nav = 2131165185;
        public static final int abc_action_bar_default_height_material = 2131165186;
        public static final int abc_action_bar_default_padding_end_material = 2131165187;
        public static final int abc_action_bar_default_padding_start_material = 2131165188;
        public static final int abc_action_bar_elevation_material = 2131165189;
        public static final int abc_action_bar_icon_vertical_padding_material = 2131165190;
        public static final int abc_action_bar_overflow_padding_end_material = 2131165191;
        public static final int abc_action_bar_overflow_padding_start_material = 2131165192;
        public static final int abc_action_bar_progress_bar_size = 2131165193;
        public static final int abc_action_bar_stacked_max_height = 2131165194;
        public static final int abc_action_bar_stacked_tab_max_width = 2131165195;
        public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165196;
        public static final int abc_action_bar_subtitle_top_margin_material = 2131165197;
        public static final int abc_action_button_min_height_material = 2131165198;
        public static final int abc_action_button_min_width_material = 2131165199;
        public static final int abc_action_button_min_width_overflow_material = 2131165200;
        public static final int abc_alert_dialog_button_bar_height = 2131165201;
        public static final int abc_button_inset_horizontal_material = 2131165202;
        public static final int abc_button_inset_vertical_material = 2131165203;
        public static final int abc_button_padding_horizontal_material = 2131165204;
        public static final int abc_button_padding_vertical_material = 2131165205;
        public static final int abc_cascading_menus_min_smallest_width = 2131165206;
        public static final int abc_config_prefDialogWidth = 2131165207;
        public static final int abc_control_corner_material = 2131165208;
        public static final int abc_control_inset_material = 2131165209;
        public static final int abc_control_padding_material = 2131165210;
        public static final int abc_dialog_fixed_height_major = 2131165211;
        public static final int abc_dialog_fixed_height_minor = 2131165212;
        public static final int abc_dialog_fixed_width_major = 2131165213;
        public static final int abc_dialog_fixed_width_minor = 2131165214;
        public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165215;
        public static final int abc_dialog_list_padding_top_no_title = 2131165216;
        public static final int abc_dialog_min_width_major = 2131165217;
        public static final int abc_dialog_min_width_minor = 2131165218;
        public static final int abc_dialog_padding_material = 2131165219;
        public static final int abc_dialog_padding_top_material = 2131165220;
        public static final int abc_dialog_title_divider_material = 2131165221;
        public static final int abc_disabled_alpha_material_dark = 2131165222;
        public static final int abc_disabled_alpha_material_light = 2131165223;
        public static final int abc_dropdownitem_icon_width = 2131165224;
        public static final int abc_dropdownitem_text_padding_left = 2131165225;
        public static final int abc_dropdownitem_text_padding_right = 2131165226;
        public static final int abc_edit_text_inset_bottom_material = 2131165227;
        public static final int abc_edit_text_inset_horizontal_material = 2131165228;
        public static final int abc_edit_text_inset_top_material = 2131165229;
        public static final int abc_floating_window_z = 2131165230;
        public static final int abc_list_item_height_large_material = 2131165231;
        public static final int abc_list_item_height_material = 2131165232;
        public static final int abc_list_item_height_small_material = 2131165233;
        public static final int abc_list_item_padding_horizontal_material = 2131165234;
        public static final int abc_panel_menu_list_width = 2131165235;
        public static final int abc_progress_bar_height_material = 2131165236;
        public static final int abc_search_view_preferred_height = 2131165237;
        public static final int abc_search_view_preferred_width = 2131165238;
        public static final int abc_seekbar_track_background_height_material = 2131165239;
        public static final int abc_seekbar_track_progress_height_material = 2131165240;
        public static final int abc_select_dialog_padding_start_material = 2131165241;
        public static final int abc_switch_padding = 2131165242;
        public static final int abc_text_size_body_1_material = 2131165243;
        public static final int abc_text_size_body_2_material = 2131165244;
        public static final int abc_text_size_button_material = 2131165245;
        public static final int abc_text_size_caption_material = 2131165246;
        public static final int abc_text_size_display_1_material = 2131165247;
        public static final int abc_text_size_display_2_material = 2131165248;
        public static final int abc_text_size_display_3_material = 2131165249;
        public static final int abc_text_size_display_4_material = 2131165250;
        public static final int abc_text_size_headline_material = 2131165251;
        public static final int abc_text_size_large_material = 2131165252;
        public static final int abc_text_size_medium_material = 2131165253;
        public static final int abc_text_size_menu_header_material = 2131165254;
        public static final int abc_text_size_menu_material = 2131165255;
        public static final int abc_text_size_small_material = 2131165256;
        public static final int abc_text_size_subhead_material = 2131165257;
        public static final int abc_text_size_subtitle_material_toolbar = 2131165258;
        public static final int abc_text_size_title_material = 2131165259;
        public static final int abc_text_size_title_material_toolbar = 2131165260;
        public static final int compat_button_inset_horizontal_material = 2131165261;
        public static final int compat_button_inset_vertical_material = 2131165262;
        public static final int compat_button_padding_horizontal_material = 2131165263;
        public static final int compat_button_padding_vertical_material = 2131165264;
        /**
         * compat_control_corner_material starts a new run at 2131166006 rather than following
         * 2131165264, although its name matches the compat_ entries above.
         */
        public static final int compat_control_corner_material = 2131166006;
        public static final int compat_notification_large_icon_max_height = 2131166007;
        /**
         * section_items_outter_blank through dimen_7f0704bb are consecutive, 2131166389 to
         * 2131166395.
         */
        public static final int section_items_outter_blank = 2131166389;
        public static final int detail_line_bg_width = 2131166390;
        public static final int menu_width = 2131166391;
        public static final int detail_title_card_cover_height = 2131166392;
        public static final int margin_8 = 2131166393;
        public static final int padding_5 = 2131166394;
        public static final int dimen_7f0704bb = 2131166395;
        /**
         * The last group spans 2131168063 to 2131168077 with several values skipped, for example
         * 2131168064 and 2131168065 between margin_base and margin_input_text.
         */
        public static final int margin_base = 2131168063;
        public static final int margin_input_text = 2131168066;
        public static final int dimen_7f070b43 = 2131168067;
        public static final int page_margin = 2131168071;
        public static final int dimen_7f070b48 = 2131168072;
        public static final int gallery_pair_gapH = 2131168074;
        public static final int comment_pic_height = 2131168076;
        public static final int comment_pic_width = 2131168077;
    }

    /**
     * Drawable ids. Values ascend in declaration order from 2131231471; the abc_ entries are
     * consecutive except that 2131231493 is skipped between abc_ic_ab_back_material and
     * abc_ic_clear_material.
     */
    public static final class Drawable2 {
        public static final int abc_ab_share_pack_mtrl_alpha = 2131231471;
        public static final int abc_action_bar_item_background_material = 2131231472;
        public static final int abc_btn_borderless_material = 2131231473;
        public static final int abc_btn_check_material = 2131231474;
        public static final int abc_btn_check_material_anim = 2131231475;
        public static final int abc_btn_check_to_on_mtrl_000 = 2131231476;
        public static final int abc_btn_check_to_on_mtrl_015 = 2131231477;
        public static final int abc_btn_colored_material = 2131231478;
        public static final int abc_btn_default_mtrl_shape = 2131231479;
        public static final int abc_btn_radio_material = 2131231480;
        public static final int abc_btn_radio_material_anim = 2131231481;
        public static final int abc_btn_radio_to_on_mtrl_000 = 2131231482;
        public static final int abc_btn_radio_to_on_mtrl_015 = 2131231483;
        public static final int abc_btn_switch_to_on_mtrl_00001 = 2131231484;
        public static final int abc_btn_switch_to_on_mtrl_00012 = 2131231485;
        public static final int abc_cab_background_internal_bg = 2131231486;
        public static final int abc_cab_background_top_material = 2131231487;
        public static final int abc_cab_background_top_mtrl_alpha = 2131231488;
        public static final int abc_control_background_material = 2131231489;
        public static final int abc_dialog_material_background = 2131231490;
        public static final int abc_edit_text_material = 2131231491;
        public static final int abc_ic_ab_back_material = 2131231492;
        public static final int abc_ic_clear_material = 2131231494;
        public static final int abc_ic_go_search_api_material = 2131231495;
        public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131231496;
        public static final int abc_ic_menu_cut_mtrl_alpha = 2131231497;
        public static final int abc_ic_menu_overflow_material = 2131231498;
        public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131231499;
        public static final int abc_ic_menu_selectall_mtrl_alpha = 2131231500;
        public static final int abc_ic_menu_share_mtrl_alpha = 2131231501;
        public static final int abc_ic_search_api_material = 2131231502;
        public static final int abc_ic_star_black_16dp = 2131231503;
        public static final int abc_item_background_holo_dark = 2131231504;
        public static final int abc_item_background_holo_light = 2131231505;
        public static final int abc_list_divider_mtrl_alpha = 2131231506;
        public static final int abc_list_focused_holo = 2131231507;
        public static final int abc_list_longpressed_holo = 2131231508;
        public static final int abc_list_pressed_holo_dark = 2131231509;
        public static final int abc_list_pressed_holo_light = 2131231510;
        public static final int abc_list_selector_background_transition_holo_dark = 2131231511;
        public static final int abc_list_selector_background_transition_holo_light = 2131231512;
        public static final int abc_list_selector_disabled_holo_dark = 2131231513;
        public static final int abc_list_selector_disabled_holo_light = 2131231514;
        public static final int abc_list_selector_holo_dark = 2131231515;
        public static final int abc_list_selector_holo_light = 2131231516;
        public static final int abc_menu_hardkey_panel_mtrl_mult = 2131231517;
        public static final int abc_popup_background_mtrl_mult = 2131231518;
        public static final int abc_ratingbar_indicator_material = 2131231519;
        public static final int abc_ratingbar_material = 2131231520;
        public static final int abc_ratingbar_small_material = 2131231521;
        public static final int abc_scrubber_control_off_mtrl_alpha = 2131231522;
        public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131231523;
        public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131231524;
        public static final int abc_scrubber_primary_mtrl_alpha = 2131231525;
        public static final int abc_scrubber_track_mtrl_alpha = 2131231526;
        public static final int abc_seekbar_thumb_material = 2131231527;
        public static final int abc_seekbar_tick_mark_material = 2131231528;
        public static final int abc_seekbar_track_material = 2131231529;
        public static final int abc_spinner_mtrl_am_alpha = 2131231530;
        public static final int abc_spinner_textfield_background_material = 2131231531;
        public static final int abc_switch_thumb_material = 2131231532;
        public static final int abc_switch_track_mtrl_alpha = 2131231533;
        public static final int abc_tab_indicator_material = 2131231534;
        public static final int abc_tab_indicator_mtrl_alpha = 2131231535;
        public static final int abc_text_cursor_material = 2131231536;
        public static final int abc_text_select_handle_left_mtrl_dark = 2131231537;
        public static final int abc_text_select_handle_left_mtrl_light = 2131231538;
        public static final int abc_text_select_handle_middle_mtrl_dark = 2131231539;
        public static final int abc_text_select_handle_middle_mtrl_light = 2131231540;
        public static final int abc_text_select_handle_right_mtrl_dark = 2131231541;
        public static final int abc_text_select_handle_right_mtrl_light = 2131231542;
        public static final int abc_textfield_activated_mtrl_alpha = 2131231543;
        public static final int abc_textfield_default_mtrl_alpha = 2131231544;
        public static final int abc_textfield_search_activated_mtrl_alpha = 2131231545;
        public static final int abc_textfield_search_default_mtrl_alpha = 2131231546;
        public static final int abc_textfield_search_material = 2131231547;
        public static final int abc_vector_test = 2131231548;
        /**
         * drawable_7f08033d (2131231549) directly follows abc_vector_test; the next value declared
         * is 2131231668, and the two runs after it are 2131231668 to 2131231671 and 2131231687 to
         * 2131231690.
         */
        public static final int drawable_7f08033d = 2131231549;
        public static final int drawable_7f0803b4 = 2131231668;
        public static final int drawable_7f0803b5 = 2131231669;
        public static final int drawable_7f0803b6 = 2131231670;
        public static final int drawable_7f0803b7 = 2131231671;
        public static final int drawable_7f0803c7 = 2131231687;
        public static final int drawable_7f0803c8 = 2131231688;
        public static final int drawable_7f0803c9 = 2131231689;
        public static final int drawable_7f0803ca = 2131231690;

        /**
         * placeholder_bg is 2131234947 and placeholder_bd is 2131234966; the values between them
         * are not declared here.
         */
        public static final int placeholder_bg = 2131234947;
        public static final int placeholder_bd = 2131234966;
        /**
         * Shares its simple name with Color2.update_header_titlebar but holds a different value,
         * 2131234967, so the two are not interchangeable.
         */
        public static final int update_header_titlebar = 2131234967;
    }

    /**
     * View ids. Values ascend in declaration order from 2131361914 to 2131365236, with many gaps,
     * such as 2131361917 between action_bar_container and action_bar_root.
     */
    public static final class Id {
        public static final int action_bar = 2131361914;
        public static final int action_bar_activity_content = 2131361915;
        public static final int action_bar_container = 2131361916;
        public static final int action_bar_root = 2131361918;
        public static final int action_bar_spinner = 2131361919;
        public static final int action_bar_subtitle = 2131361920;
        public static final int action_bar_title = 2131361921;
        /**
         * From action_context_bar on, values advance in uneven steps, for example 2131361926 then
         * 2131361934, so an id cannot be worked out from its neighbours.
         */
        public static final int action_context_bar = 2131361926;
        public static final int action_divider = 2131361934;
        public static final int action_menu_divider = 2131361935;
        public static final int action_menu_presenter = 2131361936;
        public static final int action_mode_bar = 2131361937;
        public static final int action_mode_bar_stub = 2131361938;
        public static final int alertTitle = 2131361960;
        public static final int always = 2131361961;
        public static final int cancel_action = 2131362027;
        /**
         * From here most entries carry names of the form id_ followed by letters and digits; they
         * are reached only by those names, and their values keep rising up to 2131365236.
         */
        public static final int id_7f0a0210 = 2131362320;
        public static final int id_7f0a02c1 = 2131362497;
        public static final int id_7f0a02c3 = 2131362499;
        public static final int id_7f0a0344 = 2131362628;
        public static final int id_7f0a0345 = 2131362629;
        /**
         * search_voice_btn (2131362687) and the constant after it (2131362688) are adjacent
         * values.
         */
        public static final int search_voice_btn = 2131362687;
        public static final int id_7f0a0380 = 2131362688;
        public static final int id_7f0a03c0 = 2131362752;
        public static final int split_action_bar = 2131362755;
        public static final int top_action_bar = 2131362931;
        public static final int id_7f0a052e = 2131363118;
        public static final int id_7f0a0536 = 2131363126;
        public static final int id_7f0a0627 = 2131363367;
        public static final int id_7f0a065c = 2131363420;
        public static final int id_7f0a0678 = 2131363448;
        public static final int id_7f0a068a = 2131363466;
        public static final int id_7f0a072e = 2131363630;
        public static final int id_7f0a0731 = 2131363633;
        public static final int id_7f0a07c9 = 2131363785;
        public static final int id_7f0a0814 = 2131363860;
        public static final int id_7f0a084a = 2131363914;
        public static final int id_7f0a084b = 2131363915;
        public static final int id_7f0a0862 = 2131363938;
        public static final int id_7f0a0866 = 2131363942;
        public static final int id_7f0a08ad = 2131364013;
        public static final int id_7f0a0947 = 2131364167;
        public static final int id_7f0a0948 = 2131364168;
        public static final int id_7f0a0968 = 2131364200;
        public static final int id_7f0a0aa2 = 2131364514;
        public static final int id_7f0a0aa6 = 2131364518;
        public static final int id_7f0a0aa7 = 2131364519;
        public static final int id_7f0a0aa8 = 2131364520;
        public static final int id_7f0a0ab1 = 2131364529;
        public static final int id_7f0a0ab2 = 2131364530;
        public static final int id_7f0a0ab3 = 2131364531;
        public static final int id_7f0a0ab4 = 2131364532;
        public static final int id_7f0a0ab6 = 2131364534;
        public static final int id_7f0a0ab8 = 2131364536;
        public static final int id_7f0a0abb = 2131364539;
        public static final int id_7f0a0abc = 2131364540;
        public static final int id_7f0a0ac1 = 2131364545;
        public static final int id_7f0a0ac7 = 2131364551;
        public static final int id_7f0a0add = 2131364573;
        public static final int id_7f0a0b25 = 2131364645;
        public static final int id_7f0a0bba = 2131364794;
        public static final int id_7f0a0bc4 = 2131364804;
        public static final int id_7f0a0bc9 = 2131364809;
        public static final int id_7f0a0bca = 2131364810;
        public static final int id_7f0a0bcb = 2131364811;
        public static final int id_7f0a0be9 = 2131364841;
        public static final int id_7f0a0beb = 2131364843;
        public static final int id_7f0a0c06 = 2131364870;
        public static final int id_7f0a0c46 = 2131364934;
        public static final int id_7f0a0c47 = 2131364935;
        public static final int id_7f0a0c89 = 2131365001;
        public static final int id_7f0a0c8a = 2131365002;
        public static final int id_7f0a0c92 = 2131365010;
        public static final int id_7f0a0cb3 = 2131365043;
        public static final int id_7f0a0ceb = 2131365099;
        public static final int id_7f0a0ced = 2131365101;
        public static final int id_7f0a0cf0 = 2131365104;
        public static final int id_7f0a0d74 = 2131365236;
    }

    /**
     * Ids of integer resources, not the integers themselves. Inside R2 this nested class hides
     * java.lang.Integer: code here that writes Integer.MAX_VALUE refers to this class, which has
     * no such field, so it must say java.lang.Integer.
     */
    public static final class Integer {
        /**
         * The first two ids are adjacent (2131427328 and 2131427329); the next declared value is
         * 2131427383.
         */
        public static final int abc_config_activityDefaultDur = 2131427328;
        public static final int abc_config_activityShortDur = 2131427329;
        public static final int config_preferredMaxRecommendations = 2131427383;

        /**
         * anim_speed holds 2131427391, eight above config_preferredMaxRecommendations; its value
         * is an id like the others, not a speed.
         */
        public static final int anim_speed = 2131427391;
    }

    /**
     * Menu ids, seven consecutive values from 2131492864 to 2131492870 in declaration order.
     */
    public static final class Menu2 {
        public static final int quicksearch = 2131492864;
        public static final int quicksearch_save = 2131492865;
        public static final int quicksearch_save_search = 2131492866;
        public static final int shoppingname2list = 2131492867;
        public static final int shoppingname2settings = 2131492868;
        public static final int action_settings = 2131492869;
        public static final int action_upgrade = 2131492870;
    }

    /**
     * Layout ids. The abc_ entries run without gaps from 2131558400 to 2131558427; the blank lines
     * between some of them do not mark any break in the values.
     */
    public static final class Layout2 {
        public static final int abc_action_bar_title_item = 2131558400;
        public static final int abc_action_bar_up_container = 2131558401;

        public static final int abc_action_bar_view_list_nav_layout = 2131558402;
        public static final int abc_action_menu_item_layout = 2131558403;

        public static final int abc_action_menu_layout = 2131558404;
        public static final int abc_action_mode_bar = 2131558405;
        public static final int abc_action_mode_close_item_material = 2131558406;
        public static final int abc_activity_chooser_view = 2131558407;
        public static final int abc_activity_chooser_view_list_item = 2131558408;
        public static final int abc_alert_dialog_button_bar_material = 2131558409;
        public static final int abc_alert_dialog_material = 2131558410;
        public static final int abc_dialog_title_material = 2131558411;
        public static final int abc_expanded_menu_layout = 2131558412;
        public static final int abc_list_menu_item_checkbox = 2131558413;
        public static final int abc_list_menu_item_icon = 2131558414;
        public static final int abc_list_menu_item_layout = 2131558415;
        public static final int abc_list_menu_item_radio = 2131558416;
        public static final int abc_popup_menu_item_layout = 2131558417;
        public static final int abc_screen_content_include = 2131558418;
        public static final int abc_screen_simple = 2131558419;
        public static final int abc_screen_simple_overlay_action_mode = 2131558420;
        public static final int abc_screen_toolbar = 2131558421;
        public static final int abc_search_dropdown_item_icons_2line = 2131558422;
        public static final int abc_search_view = 2131558423;
        public static final int abc_select_dialog_material = 2131558424;
        public static final int abc_select_dialog_material1 = 2131558425;
        public static final int abc_simple_decor = 2131558426;
        public static final int abc_tooltip = 2131558427;

        /**
         * dialog_gallery, layout_7f0d03a9 and dialog_video_picker are consecutive (2131559336 to
         * 2131559338); notification_media_action jumps to 2131559387.
         */
        public static final int dialog_gallery = 2131559336;
        public static final int layout_7f0d03a9 = 2131559337;
        public static final int dialog_video_picker = 2131559338;
        public static final int notification_media_action = 2131559387;
    }

    /**
     * String ids: 27 consecutive values from 2132017211 to 2132017237, then one further id at
     * 2132022979. Each constant is a key to look text up.
     */
    public static final class Str {
        public static final int str_7f14003b = 2132017211;
        public static final int str_7f14003c = 2132017212;
        public static final int str_7f14003d = 2132017213;
        public static final int str_7f14003e = 2132017214;
        public static final int str_7f14003f = 2132017215;
        public static final int str_7f140040 = 2132017216;
        public static final int str_7f140041 = 2132017217;
        public static final int str_7f140042 = 2132017218;
        public static final int str_7f140043 = 2132017219;
        public static final int str_7f140044 = 2132017220;
        public static final int str_7f140045 = 2132017221;
        public static final int str_7f140046 = 2132017222;
        public static final int str_7f140047 = 2132017223;
        public static final int str_7f140048 = 2132017224;
        public static final int str_7f140049 = 2132017225;
        public static final int str_7f14004a = 2132017226;
        public static final int str_7f14004b = 2132017227;
        public static final int str_7f14004c = 2132017228;
        public static final int str_7f14004d = 2132017229;
        public static final int str_7f14004e = 2132017230;
        public static final int str_7f14004f = 2132017231;
        public static final int str_7f140050 = 2132017232;
        public static final int str_7f140051 = 2132017233;
        public static final int str_7f140052 = 2132017234;
        public static final int str_7f140053 = 2132017235;
        public static final int str_7f140054 = 2132017236;
        public static final int str_7f140055 = 2132017237;
        /**
         * The only string id outside the consecutive run above; it is 5742 higher than
         * str_7f140055.
         */
        public static final int str_7f1416c3 = 2132022979;
    }


    /**
     * Style ids. Unlike the other classes, declaration order here does not follow value order:
     * some entries are declared before others with lower values. A value cannot be found by
     * scanning this class in order, and inserting an entry by position tells nothing about the
     * value it should hold.
     */
    public static final class Style {
        public static final int Base_TextAppearance_AppCompat = 2132082732;
        /**
         * Body1 is 2132082733 and Body2 2132082735; 2132082734 is not declared.
         */
        public static final int Base_TextAppearance_AppCompat_Body1 = 2132082733;
        public static final int Base_TextAppearance_AppCompat_Body2 = 2132082735;
        public static final int Base_TextAppearance_AppCompat_Button = 2132082736;
        public static final int Base_TextAppearance_AppCompat_Caption = 2132082737;
        /**
         * Display1 jumps to 2132082777 from Caption at 2132082737, and the numbers between are not
         * declared.
         */
        public static final int Base_TextAppearance_AppCompat_Display1 = 2132082777;
        public static final int Base_TextAppearance_AppCompat_Display2 = 2132082778;
        public static final int Base_TextAppearance_AppCompat_Display3 = 2132082779;
        public static final int Base_TextAppearance_AppCompat_Display4 = 2132082780;
        public static final int Base_TextAppearance_AppCompat_Headline = 2132082781;
        /**
         * Large (2132082784) is declared before Inverse (2132082783), one of the places where
         * declaration order and value order disagree.
         */
        public static final int Base_TextAppearance_AppCompat_Large = 2132082784;
        public static final int Base_TextAppearance_AppCompat_Inverse = 2132082783;
        public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2132082788;
        public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2132082789;
        public static final int Base_TextAppearance_AppCompat_Medium = 2132082790;
        public static final int Base_TextAppearance_AppCompat_Medium_Inverse = 2132082791;
        public static final int Base_TextAppearance_AppCompat_SearchResult_Subtitle = 2132082792;
        public static final int Base_TextAppearance_AppCompat_SearchResult_Title = 2132082793;
        public static final int Base_TextAppearance_AppCompat_Small = 2132082794;
        public static final int Base_TextAppearance_AppCompat_Small_Inverse = 2132082795;
        public static final int Base_TextAppearance_AppCompat_Subhead = 2132082796;
        public static final int Base_TextAppearance_AppCompat_Subhead_Inverse = 2132082797;
        public static final int Base_TextAppearance_AppCompat_Title = 2132082798;
        public static final int Base_TextAppearance_AppCompat_Title_Inverse = 2132082799;
        public static final int Base_TextAppearance_AppCompat_Tooltip = 2132082800;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu = 2132082801;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2132082802;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2132082803;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title = 2132082804;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2132082805;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2132082806;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse = 2132082807;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Title = 2132082808;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse = 2132082809;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Title_TV = 2132082810;
        public static final int Base_TextAppearance_AppCompat_Widget_Button = 2132082811;
        public static final int Base_TextAppearance_AppCompat_Widget_Button_Borderless_Colored = 2132082812;
        public static final int Base_TextAppearance_AppCompat_Widget_Button_Colored = 2132082813;
        public static final int Base_TextAppearance_AppCompat_Widget_Button_Inverse = 2132082814;
        public static final int Base_TextAppearance_AppCompat_Widget_Button_TV = 2132082815;
        public static final int Base_TextAppearance_AppCompat_Widget_Button_TV_Vibrant = 2132082816;
        public static final int Base_TextAppearance_AppCompat_Widget_DropDownItem = 2132082817;
        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Header = 2132082818;
        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large = 2132082819;
        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small = 2132082820;
        public static final int Base_TextAppearance_AppCompat_Widget_PopupWindow_Subtitle = 2132082821;
        public static final int Base_TextAppearance_AppCompat_Widget_PopupWindow_Title = 2132082822;
        public static final int Base_TextAppearance_AppCompat_Widget_Switch = 2132082823;
        public static final int Base_TextAppearance_AppCompat_Widget_Switch_TV = 2132082824;
        public static final int Base_TextAppearance_AppCompat_Widget_Switch_TV_Vibrant = 2132082825;
        public static final int Base_TextAppearance_AppCompat_Widget_TabLayout_Selected_TV = 2132082826;
        public static final int Base_TextAppearance_AppCompat_Widget_TabLayout_Selected_TV_Vibrant = 2132082827;
        public static final int Base_TextAppearance_AppCompat_Window_Title = 2132082828;
        public static final int Base_TextAppearance_Design_CollapsingToolbar_Expanded = 2132082829;
        public static final int Base_TextAppearance_Design_Counter = 2132082830;
        public static final int Base_TextAppearance_Design_Tab = 2132082831;
        public static final int Base_TextAppearance_TV_Base = 2132082832;
        public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2132082837;
        public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 2132082838;
        public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title = 2132082839;
        /**
         * The MaterialComponents and BottomSheetDialog styles here, 2132082893 to 2132082899, are
         * declared before the Base_Theme_AppCompat entries that hold lower values starting at
         * 2132082840.
         */
        public static final int Base_Theme_Design_BottomSheetDialog = 2132082893;
        public static final int Base_Theme_Design_Light_BottomSheetDialog = 2132082894;
        public static final int Base_Theme_MaterialComponents = 2132082895;
        public static final int Base_Theme_MaterialComponents_Bridge = 2132082896;
        public static final int Base_Theme_MaterialComponents_Dialog = 2132082897;
        public static final int Base_Theme_MaterialComponents_Light = 2132082898;
        public static final int Base_Theme_MaterialComponents_Light_Bridge = 2132082899;
        public static final int Base_Theme_AppCompat = 2132082840;
        public static final int Base_Theme_AppCompat_CompactMenu = 2132082841;
        public static final int Base_Theme_AppCompat_Dialog = 2132082842;
        /**
         * DialogWhenLarge is 2132082846, yet the three Dialog entries after it hold 2132082843 to
         * 2132082845; Base_V23_Theme_MaterialComponents_Light takes 2132082845 inside this
         * AppCompat run.
         */
        public static final int Base_Theme_AppCompat_DialogWhenLarge = 2132082846;
        public static final int Base_Theme_AppCompat_Dialog_Alert = 2132082843;
        public static final int Base_Theme_AppCompat_Dialog_MinWidth = 2132082844;
        public static final int Base_V23_Theme_MaterialComponents_Light = 2132082845;
        public static final int Base_Theme_AppCompat_Light = 2132082847;
        public static final int Base_Theme_AppCompat_Light_DarkActionBar = 2132082848;
        public static final int Base_Theme_AppCompat_Light_Dialog = 2132082849;
        public static final int Base_Theme_AppCompat_Light_DialogWhenLarge = 2132082853;
        public static final int Base_Theme_AppCompat_Light_Dialog_Alert = 2132082850;
        public static final int Base_Theme_AppCompat_Light_Dialog_MinWidth = 2132082851;
        public static final int Base_Theme_AppCompat_NoActionBar = 2132082852;
        /**
         * Declared with 2132082942 before Base_Theme_AppComponent and its neighbours at 2132082934
         * to 2132082937.
         */
        public static final int Base_Theme_Widget_Design_TextInputEditText = 2132082942;
        public static final int Base_Theme_AppComponent = 2132082934;
        public static final int Base_Theme_AppComponent_Light = 2132082935;
        public static final int Base_Theme_TV = 2132082936;
        public static final int Base_Theme_TV_Dialog_Alert = 2132082937;
        public static final int Base_V14_Theme_AppCompat = 2132082945;
        public static final int Base_V14_Theme_AppCompat_Dialog = 2132082946;
        public static final int Base_V14_Theme_AppCompat_Dialog_Alert = 2132082947;
        public static final int Base_V14_Theme_AppCompat_Dialog_MinWidth = 2132082948;
        public static final int style_7f150109 = 2132082953;
        public static final int style_7f15010a = 2132082954;
        public static final int style_7f15010b = 2132082955;
        public static final int style_7f15010c = 2132082956;
        /**
         * 2132082957 here is followed by 2132082962, then by 2132082958 to 2132082961, so the
         * Light entries are out of value order.
         */
        public static final int Base_V14_Theme_AppCompat_DialogWhenLarge = 2132082957;
        public static final int Base_V14_Theme_AppCompat_Light_DialogWhenLarge = 2132082962;
        public static final int Base_V14_Theme_AppCompat_Light = 2132082958;
        public static final int Base_V14_Theme_AppCompat_Light_DarkActionBar = 2132082959;
        public static final int Base_V14_Theme_AppCompat_Light_Dialog = 2132082960;
        public static final int Base_V14_Theme_AppCompat_Light_Dialog_Alert = 2132082961;
        public static final int Base_V14_Theme_MaterialComponents = 2132082963;
        public static final int Base_V14_Theme_MaterialComponents_Bridge = 2132082964;
        public static final int Base_V14_Theme_MaterialComponents_Dialog = 2132082965;
        public static final int Base_V14_Theme_MaterialComponents_Light = 2132082966;
        public static final int Base_V14_Theme_MaterialComponents_Light_Bridge = 2132082967;
        public static final int Base_V14_Theme_MaterialComponents_Light_Dialog = 2132082968;
        public static final int Base_V14_Theme_MaterialComponents_Light_DialogWhenLarge = 2132082969;
        public static final int Base_V14_Theme_MaterialComponents_Dialog_Alert = 2132082970;
        public static final int Base_V14_Theme_MaterialComponents_Light_Dialog_Alert = 2132082971;
        public static final int Base_V14_Theme_MaterialComponents_DialogWhenLarge = 2132082972;
        public static final int Base_V21_Theme_AppCompat = 2132082973;
        public static final int Base_V21_Theme_AppCompat_Dialog = 2132082974;
        public static final int Base_V21_Theme_AppCompat_Light = 2132082975;
        public static final int Base_V21_Theme_AppCompat_Light_Dialog = 2132082976;
        public static final int Base_V22_Theme_AppCompat = 2132082977;
        /**
         * Base_V26_Widget_AppCompat_Toolbar (2132082983) sits between entries holding 2132082977
         * and 2132082984; the V22, V23 and V26 themes after it fill 2132082978 to 2132082982.
         */
        public static final int Base_V26_Widget_AppCompat_Toolbar = 2132082983;
        public static final int Base_V7_Theme_AppCompat = 2132082984;
        public static final int Base_V22_Theme_AppCompat_Light = 2132082978;
        public static final int Base_V23_Theme_AppCompat = 2132082979;
        public static final int Base_V23_Theme_AppCompat_Light = 2132082980;
        public static final int Base_V26_Theme_AppCompat = 2132082981;
        public static final int Base_V26_Theme_AppCompat_Light = 2132082982;
        public static final int Base_V7_Theme_AppCompat_Dialog = 2132082985;
        public static final int Base_V7_Theme_AppCompat_Light = 2132082986;
        public static final int Base_V7_Theme_AppCompat_Light_Dialog = 2132082987;
        public static final int Base_V7_Widget_AppCompat_AutoCompleteTextView = 2132082988;
        public static final int Base_V7_Widget_AppCompat_EditText = 2132082989;
        public static final int Base_V7_Widget_AppCompat_Toolbar = 2132082990;
        /**
         * Nineteen consecutive values from 2132082991 to 2132083015, all reached by style_ names
         * with letters and digits.
         */
        public static final int style_7f15012f = 2132082991;
        public static final int style_7f150130 = 2132082992;
        public static final int style_7f150131 = 2132082993;
        public static final int style_7f150132 = 2132082994;
        public static final int style_7f150133 = 2132082995;
        public static final int style_7f150134 = 2132082996;
        public static final int style_7f150135 = 2132082997;
        public static final int style_7f150136 = 2132082998;
        public static final int style_7f150137 = 2132082999;
        public static final int style_7f150138 = 2132083000;
        public static final int style_7f150139 = 2132083001;
        public static final int style_7f15013a = 2132083002;
        public static final int style_7f15013b = 2132083003;
        public static final int style_7f15013c = 2132083004;
        public static final int style_7f15013d = 2132083005;
        public static final int style_7f15013e = 2132083006;
        public static final int style_7f15013f = 2132083007;
        public static final int style_7f150140 = 2132083008;
        public static final int style_7f150141 = 2132083009;
        public static final int style_7f150142 = 2132083010;
        public static final int style_7f150143 = 2132083011;
        public static final int style_7f150144 = 2132083012;
        public static final int style_7f150145 = 2132083013;
        public static final int style_7f150146 = 2132083014;
        public static final int style_7f150147 = 2132083015;
        /**
         * The six Base_ThemeOverlay_AppCompat entries run 2132083016 to 2132083021; the two after
         * them continue to 2132083023.
         */
        public static final int Base_ThemeOverlay_AppCompat = 2132083016;
        public static final int Base_ThemeOverlay_AppCompat_ActionBar = 2132083017;
        public static final int Base_ThemeOverlay_AppCompat_Dark = 2132083018;
        public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar = 2132083019;
        public static final int Base_ThemeOverlay_AppCompat_Dialog_Alert = 2132083020;
        public static final int Base_ThemeOverlay_AppCompat_Light = 2132083021;
        public static final int style_7f15014e = 2132083022;
        public static final int style_7f15014f = 2132083023;
        /**
         * Platform_ThemeOverlay_AppCompat_TV (2132083405) and style_7f1502ce (2132083406) come
         * before the Platform_AppCompat entries at 2132083413 onward; 2132083407 to 2132083410 are
         * not declared.
         */
        public static final int Platform_ThemeOverlay_AppCompat_TV = 2132083405;
        public static final int style_7f1502ce = 2132083406;
        public static final int style_7f1502d3 = 2132083411;
        public static final int style_7f1502d4 = 2132083412;
        public static final int Platform_AppCompat = 2132083413;
        public static final int Platform_AppCompat_Light = 2132083414;
        public static final int Platform_ThemeOverlay_AppCompat = 2132083415;
        public static final int Platform_ThemeOverlay_AppCompat_Dark = 2132083416;
        public static final int Platform_ThemeOverlay_AppCompat_Light = 2132083417;
        public static final int Platform_V21_AppCompat = 2132083418;
        public static final int style_7f150331 = 2132083505;
        public static final int style_7f150332 = 2132083506;
        public static final int Platform_V26_ThemeOverlay_AppCompat = 2132083507;
        public static final int Platform_V26_ThemeOverlay_AppCompat_Dark = 2132083508;
        public static final int Platform_V26_ThemeOverlay_AppCompat_Light = 2132083509;
        public static final int style_7f150336 = 2132083510;
        public static final int style_7f150337 = 2132083511;
        public static final int style_7f150338 = 2132083512;
        public static final int style_7f150339 = 2132083513;
        /**
         * style_7f15033f holds 2132083519 but is declared before the five entries holding
         * 2132083514 to 2132083518.
         */
        public static final int style_7f15033f = 2132083519;
        public static final int style_7f15033a = 2132083514;
        public static final int style_7f15033b = 2132083515;
        public static final int style_7f15033c = 2132083516;
        public static final int style_7f15033d = 2132083517;
        public static final int style_7f15033e = 2132083518;
        public static final int style_7f150340 = 2132083520;
        public static final int style_7f150341 = 2132083521;
        /**
         * ButtonBar through TextAppearance_ControlBarTopText form one run in declaration order,
         * from 2132083739 to 2132083793, apart from the values skipped among the style_7f15042a to
         * style_7f150442 entries.
         */
        public static final int ButtonBar = 2132083739;
        public static final int ButtonBarButton = 2132083740;
        public static final int style_7f15041d = 2132083741;
        public static final int style_7f15041e = 2132083742;
        public static final int Layout_0 = 2132083743;
        public static final int Layout_1 = 2132083744;
        public static final int Layout_2 = 2132083745;
        public static final int Layout_3 = 2132083746;
        public static final int Layout_padded_top_bottom = 2132083747;
        /**
         * Declared final static rather than static final; the meaning is identical.
         */
        public final static int Layout_fill_top_bottom_dialog_player = 2132083748;
        public static final int MaterialAlertDialog = 2132083749;
        public static final int MyStyle = 2132083750;
        public static final int TLLayout = 2132083751;
        public static final int inputText = 2132083752;
        public static final int UiWhite_Tile_2LINE = 2132083753;
        public static final int style_7f15042a = 2132083754;
        public static final int style_7f15042c = 2132083756;
        public static final int style_7f15042e = 2132083758;
        public static final int style_7f15042f = 2132083759;
        public static final int style_7f150431 = 2132083761;
        public static final int style_7f150432 = 2132083762;
        public static final int style_7f150434 = 2132083764;
        public static final int style_7f150436 = 2132083766;
        public static final int style_7f150437 = 2132083767;
        public static final int style_7f150439 = 2132083769;
        public static final int style_7f15043b = 2132083771;
        public static final int style_7f15043c = 2132083772;
        public static final int style_7f15043d = 2132083773;
        public static final int style_7f15043e = 2132083774;
        public static final int style_7f15043f = 2132083775;
        public static final int style_7f150440 = 2132083776;
        public static final int style_7f150441 = 2132083777;
        public static final int style_7f150442 = 2132083778;
        public static final int ShapeAppearanceOverlay = 2132083779;
        public static final int ShapeAppearanceOverlay_BottomLeftCut = 2132083780;
        public static final int ShapeAppearanceOverlay_BottomRightCut = 2132083781;
        public static final int ShapeAppearanceOverlay_Cut = 2132083782;
        public static final int ShapeAppearanceOverlay_DOGE = 2132083783;
        public static final int ShapeAppearanceOverlay_RoundTopRight = 2132083784;
        public static final int ShapeAppearanceOverlay_TL = 2132083785;
        public static final int ShapeAppearanceOverlay_TopRightCut = 2132083786;
        public static final int ShapeableImageView = 2132083787;
        public static final int ShapeableImageView_Circle = 2132083788;
        public static final int ShapeableImageView_RoundTop = 2132083789;
        public static final int ShapeableImageView_RoundTopRight = 2132083790;
        public static final int Shopper_Tile = 2132083791;
        public static final int StopVideoEdtTxt = 2132083792;
        public static final int TextAppearance_ControlBarTopText = 2132083793;
        public static final int style_7f1504cf = 2132083919;
        public static final int style_7f1504d0 = 2132083920;
        public static final int style_7f1504d1 = 2132083921;
        /**
         * These nine entries, 2132084141 to 2132084149, are declared before the style_7f1504d5
         * group, whose values start lower at 2132083925.
         */
        public static final int style_7f1505ad = 2132084141;
        public static final int style_7f1505ae = 2132084142;
        public static final int style_7f1505af = 2132084143;
        public static final int style_7f1505b0 = 2132084144;
        public static final int style_7f1505b1 = 2132084145;
        public static final int style_7f1505b2 = 2132084146;
        public static final int style_7f1505b3 = 2132084147;
        public static final int style_7f1505b4 = 2132084148;
        public static final int TestActTxtStyle = 2132084149;
        public static final int style_7f1504d5 = 2132083925;
        public static final int style_7f1504d6 = 2132083926;
        public static final int style_7f1504d7 = 2132083927;
        public static final int style_7f1504d8 = 2132083928;
        public static final int style_7f1504d9 = 2132083929;
        /**
         * style_7f1504dc (2132083932) is declared before 2132083930 and 2132083931; the same
         * inversion happens at style_7f1504e1 and style_7f1504e9 below.
         */
        public static final int style_7f1504dc = 2132083932;
        public static final int style_7f1504da = 2132083930;
        public static final int style_7f1504db = 2132083931;
        /**
         * spendTimeStyle holds 2132083933, inside the style_7f1504 run, and uses the final static
         * order of modifiers.
         */
        public final static int spendTimeStyle = 2132083933;
        public static final int style_7f1504de = 2132083934;
        public static final int style_7f1504e1 = 2132083937;
        public static final int style_7f1504df = 2132083935;
        public static final int style_7f1504e0 = 2132083936;
        public static final int style_7f1504e2 = 2132083938;
        public static final int style_7f1504e3 = 2132083939;
        public static final int style_7f1504e4 = 2132083940;
        public static final int style_7f1504e5 = 2132083941;
        public static final int style_7f1504e9 = 2132083945;
        public static final int style_7f1504e6 = 2132083942;
        public static final int style_7f1504e8 = 2132083944;
        public static final int style_7f1504ea = 2132083946;
        public static final int style_7f1504eb = 2132083947;
        /**
         * Values jump here from 2132083947 to 2132084355 and then climb again.
         */
        public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2132084355;
        public static final int TextAppearance_AppCompat_Medium = 2132084356;
        public static final int TextAppearance_AppCompat_Medium_Inverse = 2132084357;
        public static final int TextAppearance_AppCompat_SearchResult_Subtitle = 2132084358;
        public static final int TextAppearance_AppCompat_SearchResult_Title = 2132084359;
        public static final int TextAppearance_AppCompat_Small = 2132084360;
        public static final int TextAppearance_AppCompat_Small_Inverse = 2132084361;
        public static final int TextAppearance_AppCompat_Subhead = 2132084362;
        public static final int TextAppearance_AppCompat_Subhead_Inverse = 2132084363;
        public static final int TextAppearance_AppCompat_Title = 2132084364;
        public static final int TextAppearance_AppCompat_Title_Inverse = 2132084365;
        public static final int TextAppearance_AppCompat_Tooltip = 2132084366;
        /**
         * The two ActionMode_Subtitle entries (2132084372 and 2132084373) are declared before the
         * ActionBar entries they follow in value, 2132084367 to 2132084371.
         */
        public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2132084372;
        public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse = 2132084373;
        public static final int TextAppearance_AppCompat_Widget_ActionBar_Menu = 2132084367;
        public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2132084368;
        public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2132084369;
        public static final int TextAppearance_AppCompat_Widget_ActionBar_Title = 2132084370;
        public static final int TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2132084371;
        public static final int TextAppearance_AppCompat_Widget_ActionMode_Title = 2132084374;
        public static final int TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse = 2132084375;
        public static final int TextAppearance_AppCompat_Widget_Button = 2132084376;
        public static final int TextAppearance_AppCompat_Widget_Button_Borderless_Colored = 2132084377;
        /**
         * Button_Inverse is 2132084379 while Borderless_Colored is 2132084377; 2132084378 and
         * 2132084380 are not declared.
         */
        public static final int TextAppearance_AppCompat_Widget_Button_Inverse = 2132084379;
        public static final int TextAppearance_AppCompat_Widget_PopupMenu_Header = 2132084381;
        public static final int TextAppearance_AppCompat_Widget_PopupMenu_Large = 2132084382;
        public static final int TextAppearance_AppCompat_Widget_PopupMenu_Small = 2132084383;
        public static final int TextAppearance_AppCompat_Widget_PopupWindow_Subtitle = 2132084384;
        public static final int TextAppearance_AppCompat_Widget_PopupWindow_Title = 2132084385;
        public static final int TextAppearance_AppCompat_Widget_Switch = 2132084386;
        public static final int TextAppearance_AppCompat_Widget_TabLayout_Selected = 2132084387;
        public static final int TextAppearance_AppCompat_Widget_TabLayout_Selected_Vibrant = 2132084388;
        public static final int TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 2132084389;
        public static final int TextAppearance_AppCompat_Widget_Toolbar_Subtitle = 2132084390;
        public static final int TextAppearance_AppCompat_Widget_Toolbar_Title = 2132084391;
        public static final int TextAppearance_AppCompat_Widget_Toolbar_Title_Vibrant = 2132084392;
        public static final int TextAppearance_AppCompat_Widget_Toolbar_Title_Warning = 2132084393;
        public static final int style_7f1506aa = 2132084394;
        public static final int style_7f1506ab = 2132084395;
        public static final int TextAppearance_Compat_Notification = 2132084396;
        public static final int TextAppearance_Compat_Notification_Info = 2132084397;
        public static final int TextAppearance_Compat_Notification_Line2 = 2132084398;
        public static final int TextAppearance_Compat_Notification_Time = 2132084399;
        public static final int TextAppearance_Compat_Notification_Title = 2132084400;
        public static final int TextAppearance_Design_CollapsingToolbar_Expanded = 2132084401;
        /**
         * Counter is 2132084403; CollapsingToolbar_Expanded above is 2132084401, and 2132084402 is
         * skipped.
         */
        public static final int TextAppearance_Design_Counter = 2132084403;
        public static final int style_7f1506b4 = 2132084404;
        public static final int TextAppearance_Design_Error = 2132084405;
        public static final int TextAppearance_Design_Hint = 2132084406;
        public static final int TextAppearance_Design_Tab = 2132084407;
        public static final int style_7f1506b8 = 2132084408;
        public static final int TextAppearance_AppCompat_Wallpaper = 2132084409;
        public static final int style_7f1506ba = 2132084410;
        public static final int TextAppearance_MaterialComponents_Tooltip = 2132084411;
        /**
         * The two ThemeOverlay2 entries hold adjacent values 2132084412 and 2132084413.
         */
        public static final int ThemeOverlay2_Widget_PopupMenu_Large = 2132084412;
        public static final int ThemeOverlay2_Widget_PopupMenu_ContextMenu = 2132084413;
        /**
         * The last run, 2132084414 to 2132084431, skips only 2132084424 between style_7f1506c7 and
         * style_7f1506c9.
         */
        public static final int style_7f1506be = 2132084414;
        public static final int style_7f1506bf = 2132084415;
        public static final int style_7f1506c0 = 2132084416;
        public static final int style_7f1506c1 = 2132084417;
        public static final int style_7f1506c2 = 2132084418;
        public static final int style_7f1506c3 = 2132084419;
        public static final int style_7f1506c4 = 2132084420;
        public static final int style_7f1506c5 = 2132084421;
        public static final int style_7f1506c6 = 2132084422;
        public static final int style_7f1506c7 = 2132084423;
        public static final int style_7f1506c9 = 2132084425;
        public static final int style_7f1506ca = 2132084426;
        public static final int style_7f1506cb = 2132084427;
        public static final int style_7f1506cc = 2132084428;
        public static final int style_7f1506cd = 2132084429;
        public static final int style_7f1506ce = 2132084430;
        public static final int style_7f1506cf = 2132084431;
    }

    /**
     * Attribute arrays and the index of each attribute within its array.
     */
    public static final class Styleable {
        /**
         * 29 attribute ids in ascending order, read by the 29 index constants that follow (0 to
         * 28). The array is built once, when Styleable is initialized; every caller gets the same
         * object, and because final fixes only the reference, a write to an element by any caller
         * is seen by all others.
         */
        public static final int[] ActionBar = {2130968703, 2130968710, 2130968711, 2130969017, 2130969018, 2130969019, 2130969020,
                2130969021, 2130969022, 2130969065, 2130969118, 2130969119, 2130969158, 2130969353, 2130969363,
                2130969371, 2130969372, 2130969379, 2130969409, 2130969445, 2130969636, 2130969818, 2130969899,
                2130969929, 2130969930, 2130970144, 2130970149, 2130970326, 2130970342};
        /**
         * Index constants are compile-time constants, so reading one does not initialize
         * Styleable, while reading an array does. A caller compiled against these positions keeps
         * the old numbers if elements are inserted or reordered, so changing an array means
         * renumbering its index constants and recompiling every user.
         */
        public static final int ActionBar_height = 0;
        public static final int ActionBar_logo = 1;
        public static final int ActionBar_background = 2;
        public static final int ActionBar_backgroundSplit = 3;
        public static final int ActionBar_backgroundStacked = 4;
        public static final int ActionBar_contentInsetEnd = 5;
        public static final int ActionBar_contentInsetEndWithActions = 6;
        public static final int ActionBar_contentInsetLeft = 7;
        public static final int ActionBar_contentInsetRight = 8;
        public static final int ActionBar_contentInsetStart = 9;
        public static final int ActionBar_contentInsetStartWithNavigation = 10;
        public static final int ActionBar_customNavigationLayout = 11;
        public static final int ActionBar_displayOptions = 12;
        public static final int ActionBar_divider = 13;
        public static final int ActionBar_elevation = 14;
        public static final int ActionBar_hideOnContentScroll = 15;
        public static final int ActionBar_homeAsUpIndicator = 16;
        public static final int ActionBar_homeLayout = 17;
        public static final int ActionBar_icon = 18;
        public static final int ActionBar_indeterminateProgressStyle = 19;
        public static final int ActionBar_itemPadding = 20;
        public static final int ActionBar_navigationMode = 21;
        public static final int ActionBar_popupTheme = 22;
        public static final int ActionBar_progressBarPadding = 23;
        public static final int ActionBar_progressBarStyle = 24;
        public static final int ActionBar_subtitle = 25;
        public static final int ActionBar_subtitleTextStyle = 26;
        public static final int ActionBar_title = 27;
        public static final int ActionBar_titleTextStyle = 28;
        /**
         * One element, 16842931, which no class in this file declares as a constant; the same
         * value is element 0 of attrs_010100b3.
         */
        public static final int[] ActionBarLayout = {16842931};
        public static final int ActionBarLayout_android_layout_gravity = 0;
        /**
         * A single element, 16843071, which no class here declares; the index constant below is 0,
         * the only valid position.
         */
        public static final int[] ActionMenuItemView = {16843071};
        public static final int ActionMenuItemView_android_minWidth = 0;
        /**
         * Zero-length array with no index constants; its length is 0 and reading any element
         * throws ArrayIndexOutOfBoundsException.
         */
        public static final int[] ActionMenuView = new int[0];
        /**
         * Six elements, indices 0 to 5. Its first two values match the first two of ActionBar, but
         * 2130969353 and 2130970342 sit here at indices 3 and 5, and in ActionBar at 13 and 28.
         */
        public static final int[] ActionMode = {2130968703, 2130968710, 2130968898, 2130969353, 2130970149, 2130970342};
        public static final int ActionMode_background = 0;
        public static final int ActionMode_backgroundSplit = 1;
        public static final int ActionMode_closeItemLayout = 2;
        public static final int ActionMode_height = 3;
        public static final int ActionMode_subtitleTextStyle = 4;
        public static final int ActionMode_titleTextStyle = 5;
        /**
         * Two ids, 2130969201 and 2130969420, at indices 0 and 1.
         */
        public static final int[] ActivityChooserView = {2130969201, 2130969420};
        public static final int ActivityChooserView_expandActivityOverflowButtonDrawable = 0;
        public static final int ActivityChooserView_initialActivityCount = 1;

        /**
         * Eight elements, the first of which (16842994) is not declared in Attr and is also
         * element 1 of attrs_010100d0; indices run 0 to 7.
         */
        public static final int[] AlertDialog = {16842994, 2130968791, 2130968794, 2130969590, 2130969601, 2130969812, 2130970046, 2130970055};
        public static final int AlertDialog_android_layout = 0;
        public static final int AlertDialog_buttonIconDimen = 1;
        public static final int AlertDialog_showTitle = 2;
        public static final int AlertDialog_buttonPanelSideLayout = 3;
        public static final int AlertDialog_listLayout = 4;
        public static final int AlertDialog_listItemLayout = 5;
        public static final int AlertDialog_multiChoiceItemLayout = 6;
        public static final int AlertDialog_singleChoiceItemLayout = 7;
        /**
         * Zero-length array with no index constants; every element read throws
         * ArrayIndexOutOfBoundsException.
         */
        public static final int[] AppBarLayout_Layout = new int[0];

        /**
         * Four elements: 16843033, which Attr does not declare, then three Attr values,
         * 2130970093, 2130970323 and 2130970324. The four index constants below give positions 0
         * to 3.
         */
        public static final int[] attrs_01010119 = {16843033, 2130970093, 2130970323, 2130970324};
        public static final int attrs_01010119_01010119 = 0;
        public static final int attrs_01010119_7f0405ed = 1;
        public static final int attrs_01010119_7f0406d3 = 2;
        public static final int attrs_01010119_7f0406d4 = 3;

        /**
         * 16843074 here at index 0 is also element 2 of attrs_01010124; the three Attr values
         * after it are consecutive, 2130970316 to 2130970318.
         */
        public static final int[] attrs_01010142 = {16843074, 2130970316, 2130970317, 2130970318};
        public static final int attrs_01010142_01010142 = 0;
        public static final int attrs_01010142_7f0406cc = 1;
        public static final int attrs_01010142_7f0406cd = 2;
        public static final int attrs_01010142_7f0406ce = 3;

        /**
         * Seven elements, none of them declared in Attr. 16842804 at index 0 is also element 0 of
         * AppCompatTextView and of attrs_01010034_010100da.
         */
        public static final int[] attrs_01010034_0101016d = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
        public static final int attrs_01010034_0101016d_01010034 = 0;
        public static final int attrs_01010034_0101016d_0101016d = 1;
        public static final int attrs_01010034_0101016d_0101016e = 2;
        public static final int attrs_01010034_0101016d_0101016f = 3;
        public static final int attrs_01010034_0101016d_01010170 = 4;
        public static final int attrs_01010034_0101016d_01010392 = 5;
        public static final int attrs_01010034_0101016d_01010393 = 6;

        /**
         * 22 elements in ascending order, with index constants 0 to 21. Element 0 (16842804) lies
         * outside the Attr range; elements 1 to 5 are five consecutive Attr values, 2130968681 to
         * 2130968685.
         */
        public static final int[] AppCompatTextView = {16842804, 2130968681, 2130968682, 2130968683, 2130968684, 2130968685, 2130969136, 2130969137,
                2130969138, 2130969139, 2130969141, 2130969142, 2130969143, 2130969144, 2130969165, 2130969258,
                2130969307, 2130969317, 2130969477, 2130969578, 2130970208, 2130970283};
        /**
         * AppCompatTextView_android_textAppearance is 0, the position of 16842804 in the array
         * above.
         */
        public static final int AppCompatTextView_android_textAppearance = 0;
        public static final int AppCompatTextView_autoSizeMaxTextSize = 1;
        public static final int AppCompatTextView_autoSizeMinTextSize = 2;
        public static final int AppCompatTextView_autoSizePresetSizes = 3;
        public static final int AppCompatTextView_autoSizeStepGranularity = 4;
        public static final int AppCompatTextView_autoSizeTextType = 5;
        public static final int AppCompatTextView_drawableBottomCompat = 6;
        public static final int AppCompatTextView_drawableEndCompat = 7;
        public static final int AppCompatTextView_drawableLeftCompat = 8;
        public static final int AppCompatTextView_drawableRightCompat = 9;
        public static final int AppCompatTextView_drawableStartCompat = 10;
        public static final int AppCompatTextView_drawableTint = 11;
        public static final int AppCompatTextView_drawableTintMode = 12;
        public static final int AppCompatTextView_drawableTopCompat = 13;
        public static final int AppCompatTextView_firstBaselineToTopHeight = 14;
        public static final int AppCompatTextView_fontFamily = 15;
        public static final int AppCompatTextView_fontVariationSettings = 16;
        public static final int AppCompatTextView_lastBaselineToBottomHeight = 17;
        public static final int AppCompatTextView_lineHeight = 18;
        public static final int AppCompatTextView_textAllCaps = 19;
        public static final int AppCompatTextView_textLocale = 20;
        public static final int AppCompatTextView_7f0406ab = 21;
        /**
         * 127 elements in ascending order, with index constants 0 to 126. The first two, 16842839
         * and 16842926, are not declared in Attr; 16842926 is also element 0 of attrs_010100ae.
         */
        public static final int[] AppCompatTheme = {16842839, 16842926, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605,
                2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968611, 2130968613, 2130968615,
                2130968616, 2130968617, 2130968618, 2130968619, 2130968620, 2130968621, 2130968622, 2130968623,
                2130968624, 2130968625, 2130968626, 2130968627, 2130968628, 2130968629, 2130968630, 2130968631,
                2130968632, 2130968633, 2130968644, 2130968649, 2130968650, 2130968651, 2130968652, 2130968679,
                2130968762, 2130968783, 2130968784, 2130968785, 2130968786, 2130968787, 2130968797, 2130968798,
                2130968834, 2130968846, 2130968915, 2130968917, 2130968918, 2130968923, 2130968924, 2130968925,
                2130968926, 2130968952, 2130968954, 2130968976, 2130969034, 2130969106, 2130969111, 2130969112,
                2130969121, 2130969126, 2130969149, 2130969150, 2130969154, 2130969155, 2130969157, 2130969371,
                2130969399, 2130969583, 2130969584, 2130969585, 2130969586, 2130969602, 2130969603, 2130969604,
                2130969605, 2130969606, 2130969607, 2130969608, 2130969609, 2130969610, 2130969867, 2130969868,
                2130969869, 2130969898, 2130969900, 2130969939, 2130969942, 2130969943, 2130969944, 2130969984,
                2130969999, 2130970001, 2130970002, 2130970071, 2130970072, 2130970165, 2130970244, 2130970246,
                2130970247, 2130970248, 2130970250, 2130970251, 2130970252, 2130970253, 2130970269, 2130970270,
                2130970348, 2130970349, 2130970351, 2130970352, 2130970412, 2130970445, 2130970446, 2130970447,
                2130970448, 2130970449, 2130970450, 2130970451, 2130970452, 2130970453, 2130970454};
        public static final int AppCompatTheme_android_windowIsFloating = 0;
        public static final int AppCompatTheme_android_windowAnimationStyle = 1;
        /**
         * Traced: position 2 holds 2130968600, which is Attr.actionBarDivider.
         */
        public static final int AppCompatTheme_actionBarDivider = 2;
        public static final int AppCompatTheme_actionBarItemBackground = 3;
        public static final int AppCompatTheme_actionBarPopupTheme = 4;
        public static final int AppCompatTheme_actionBarSize = 5;
        public static final int AppCompatTheme_actionBarSplitStyle = 6;
        public static final int AppCompatTheme_actionBarStyle = 7;
        public static final int AppCompatTheme_actionBarTabBarStyle = 8;
        public static final int AppCompatTheme_actionBarTabStyle = 9;
        public static final int AppCompatTheme_actionBarTabTextStyle = 10;
        public static final int AppCompatTheme_actionBarTheme = 11;
        public static final int AppCompatTheme_actionBarWidgetTheme = 12;
        public static final int AppCompatTheme_actionButtonStyle = 13;
        /**
         * Traced: position 14 holds 2130968613, which is Attr.actionDropDownStyle; position 13
         * before it holds 2130968611, Attr.actionButtonStyle, the value below the one Attr skips.
         */
        public static final int AppCompatTheme_actionDropDownStyle = 14;
        public static final int AppCompatTheme_actionMenuTextAppearance = 15;
        public static final int AppCompatTheme_actionMenuTextColor = 16;
        public static final int AppCompatTheme_actionModeBackground = 17;
        public static final int AppCompatTheme_actionModeCloseButtonStyle = 18;
        public static final int AppCompatTheme_actionModeCloseContentDescription = 19;
        public static final int AppCompatTheme_actionModeCloseDrawable = 20;
        public static final int AppCompatTheme_actionModeCopyDrawable = 21;
        public static final int AppCompatTheme_actionModeCutDrawable = 22;
        public static final int AppCompatTheme_actionModeFindDrawable = 23;
        public static final int AppCompatTheme_actionModePasteDrawable = 24;
        public static final int AppCompatTheme_actionModePopupWindowStyle = 25;
        public static final int AppCompatTheme_actionModeSelectAllDrawable = 26;
        public static final int AppCompatTheme_actionModeShareDrawable = 27;
        public static final int AppCompatTheme_actionModeSplitBackground = 28;
        public static final int AppCompatTheme_actionModeStyle = 29;
        public static final int AppCompatTheme_actionModeTheme = 30;
        public static final int AppCompatTheme_actionModeWebSearchDrawable = 31;
        public static final int AppCompatTheme_actionOverflowButtonStyle = 32;
        public static final int AppCompatTheme_actionOverflowMenuStyle = 33;
        /**
         * Position 34 holds 2130968644, Attr.activityChooserViewStyle, and 35 to 38 hold the four
         * alertDialog values 2130968649 to 2130968652.
         */
        public static final int AppCompatTheme_activityChooserViewStyle = 34;
        public static final int AppCompatTheme_alertDialogButtonGroupStyle = 35;
        public static final int AppCompatTheme_alertDialogCenterButtons = 36;
        public static final int AppCompatTheme_alertDialogStyle = 37;
        public static final int AppCompatTheme_alertDialogTheme = 38;
        public static final int AppCompatTheme_autoCompleteTextViewStyle = 39;
        public static final int AppCompatTheme_borderlessButtonStyle = 40;
        public static final int AppCompatTheme_buttonBarButtonStyle = 41;
        public static final int AppCompatTheme_buttonBarNegativeButtonStyle = 42;
        public static final int AppCompatTheme_buttonBarNeutralButtonStyle = 43;
        public static final int AppCompatTheme_buttonBarPositiveButtonStyle = 44;
        public static final int AppCompatTheme_buttonBarStyle = 45;
        public static final int AppCompatTheme_buttonStyle = 46;
        public static final int AppCompatTheme_buttonStyleSmall = 47;
        public static final int AppCompatTheme_checkboxStyle = 48;
        public static final int AppCompatTheme_checkedTextViewStyle = 49;
        public static final int AppCompatTheme_colorAccent = 50;
        public static final int AppCompatTheme_colorBackgroundFloating = 51;
        public static final int AppCompatTheme_colorButtonNormal = 52;
        public static final int AppCompatTheme_colorControlActivated = 53;
        public static final int AppCompatTheme_colorControlHighlight = 54;
        public static final int AppCompatTheme_colorControlNormal = 55;
        public static final int AppCompatTheme_colorError = 56;
        public static final int AppCompatTheme_colorPrimary = 57;
        public static final int AppCompatTheme_colorPrimaryDark = 58;
        public static final int AppCompatTheme_colorSwitchThumbNormal = 59;
        public static final int AppCompatTheme_controlBackground = 60;
        public static final int AppCompatTheme_dialogCornerRadius = 61;
        public static final int AppCompatTheme_dialogPreferredPadding = 62;
        public static final int AppCompatTheme_dialogTheme = 63;
        public static final int AppCompatTheme_dividerHorizontal = 64;
        public static final int AppCompatTheme_dividerVertical = 65;
        public static final int AppCompatTheme_dropDownListViewStyle = 66;
        public static final int AppCompatTheme_dropdownListPreferredItemHeight = 67;
        public static final int AppCompatTheme_editTextBackground = 68;
        public static final int AppCompatTheme_editTextColor = 69;
        public static final int AppCompatTheme_editTextStyle = 70;
        public static final int AppCompatTheme_homeAsUpIndicator = 71;
        public static final int AppCompatTheme_imageButtonStyle = 72;
        public static final int AppCompatTheme_listChoiceBackgroundIndicator = 73;
        public static final int AppCompatTheme_listDividerAlertDialog = 74;
        public static final int AppCompatTheme_listMenuViewStyle = 75;
        public static final int AppCompatTheme_listPopupWindowStyle = 76;
        public static final int AppCompatTheme_listPreferredItemHeight = 77;
        public static final int AppCompatTheme_listPreferredItemHeightLarge = 78;
        public static final int AppCompatTheme_listPreferredItemHeightSmall = 79;
        public static final int AppCompatTheme_listPreferredItemPaddingEnd = 80;
        public static final int AppCompatTheme_listPreferredItemPaddingLeft = 81;
        public static final int AppCompatTheme_listPreferredItemPaddingRight = 82;
        public static final int AppCompatTheme_listPreferredItemPaddingStart = 83;
        public static final int AppCompatTheme_panelBackground = 84;
        public static final int AppCompatTheme_panelMenuListTheme = 85;
        public static final int AppCompatTheme_panelMenuListWidth = 86;
        public static final int AppCompatTheme_popupMenuStyle = 87;
        public static final int AppCompatTheme_popupWindowStyle = 88;
        public static final int AppCompatTheme_radioButtonStyle = 89;
        public static final int AppCompatTheme_ratingBarStyle = 90;
        public static final int AppCompatTheme_ratingBarStyleIndicator = 91;
        public static final int AppCompatTheme_ratingBarStyleSmall = 92;
        public static final int AppCompatTheme_searchViewStyle = 93;
        public static final int AppCompatTheme_seekBarStyle = 94;
        public static final int AppCompatTheme_selectableItemBackground = 95;
        public static final int AppCompatTheme_selectableItemBackgroundBorderless = 96;
        public static final int AppCompatTheme_spinnerDropDownItemStyle = 97;
        public static final int AppCompatTheme_spinnerStyle = 98;
        public static final int AppCompatTheme_switchStyle = 99;
        public static final int AppCompatTheme_textAppearanceLargePopupMenu = 100;
        public static final int AppCompatTheme_textAppearanceListItem = 101;
        public static final int AppCompatTheme_textAppearanceListItemSecondary = 102;
        public static final int AppCompatTheme_textAppearanceListItemSmall = 103;
        public static final int AppCompatTheme_textAppearancePopupMenuHeader = 104;
        public static final int AppCompatTheme_textAppearanceSearchResultSubtitle = 105;
        public static final int AppCompatTheme_textAppearanceSearchResultTitle = 106;
        public static final int AppCompatTheme_textAppearanceSmallPopupMenu = 107;
        public static final int AppCompatTheme_textColorAlertDialogListItem = 108;
        public static final int AppCompatTheme_textColorSearchUrl = 109;
        public static final int AppCompatTheme_toolbarNavigationButtonStyle = 110;
        public static final int AppCompatTheme_toolbarStyle = 111;
        public static final int AppCompatTheme_tooltipForegroundColor = 112;
        public static final int AppCompatTheme_tooltipFrameBackground = 113;
        public static final int AppCompatTheme_windowActionBar = 114;
        public static final int AppCompatTheme_windowActionBarOverlay = 115;
        public static final int AppCompatTheme_windowActionModeOverlay = 116;
        public static final int AppCompatTheme_windowFixedHeightMajor = 117;
        public static final int AppCompatTheme_windowFixedHeightMinor = 118;
        public static final int AppCompatTheme_windowFixedWidthMajor = 119;
        public static final int AppCompatTheme_windowFixedWidthMinor = 120;
        public static final int AppCompatTheme_windowMinWidthMajor = 121;
        public static final int AppCompatTheme_windowMinWidthMinor = 122;
        public static final int AppCompatTheme_windowNoTitle = 123;
        /**
         * The last three index constants; 126 is the highest valid position, one less than the 127
         * elements.
         */
        public static final int AppCompatTheme_7f040754 = 124;
        public static final int AppCompatTheme_7f040755 = 125;
        public static final int AppCompatTheme_7f040756 = 126;

        /**
         * One element, 2130968657, the same value as Attr.arrowHeadLength; the only valid index is
         * 0.
         */
        public static final int[] attrs_7f040051 = {2130968657};
        public static final int attrs_7f040051_7f040051 = 0;

        /**
         * Eight elements, indices 0 to 7; element 5 (2130968831) is not declared in Attr, while
         * the value at index 6 is Attr.height.
         */
        public static final int[] attrs_01010106 = {16843014, 16843016, 2130968799, 2130968800, 2130968829, 2130968831, 2130968832, 2130968833};
        public static final int attrs_01010106_01010106 = 0;
        public static final int attrs_01010106_01010108 = 1;
        public static final int attrs_01010106_7f0400df = 2;
        public static final int attrs_01010106_7f0400e0 = 3;
        public static final int attrs_01010106_7f0400fd = 4;
        public static final int attrs_01010106_7f0400ff = 5;
        public static final int attrs_01010106_7f040100 = 6;
        public static final int attrs_01010106_7f040101 = 7;

        /**
         * Four elements; 2130968799 and 2130968800 sit at indices 2 and 3, the same positions they
         * hold in attrs_01010106.
         */
        public static final int[] attrs_01010107 = {16843015, 2130968788, 2130968799, 2130968800};
        public static final int attrs_01010107_01010107 = 0;
        public static final int attrs_01010107_7f0400d4 = 1;
        public static final int attrs_01010107_7f0400df = 2;
        public static final int attrs_01010107_7f0400e0 = 3;

        /**
         * Eight Attr-range values, indices 0 to 7; element 4 (2130969140) is the one value of the
         * run 2130969136 to 2130969145 that AppCompatTextView does not hold.
         */
        public static final int[] attrs_7f040062 = {2130968674, 2130968675, 2130968739, 2130968914, 2130969140, 2130969331, 2130970070,
                2130970297};
        public static final int attrs_7f040062_7f040062 = 0;
        public static final int attrs_7f040062_7f040063 = 1;
        public static final int attrs_7f040062_7f0400a3 = 2;
        public static final int attrs_7f040062_7f040152 = 3;
        public static final int attrs_7f040062_7f040234 = 4;
        public static final int attrs_7f040062_7f0402f3 = 5;
        public static final int attrs_7f040062_7f0405d6 = 6;
        public static final int attrs_7f040062_7f0406b9 = 7;

        /**
         * Nine elements, indices 0 to 8; 16842927 at index 0 is also element 0 of
         * attrs_010100af_01010140, and the three consecutive values 16843046 to 16843048 sit at
         * indices 2 to 4.
         */
        public static final int[] attrs_010100af_010100c4 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130969119, 2130969124, 2130969741,
                2130970039};
        public static final int attrs_010100af_010100c4_010100af = 0;
        public static final int attrs_010100af_010100c4_010100c4 = 1;
        public static final int attrs_010100af_010100c4_01010126 = 2;
        public static final int attrs_010100af_010100c4_01010127 = 3;
        public static final int attrs_010100af_010100c4_01010128 = 4;
        public static final int attrs_010100af_010100c4_7f04021f = 5;
        public static final int attrs_010100af_010100c4_7f040224 = 6;
        public static final int attrs_010100af_010100c4_7f04048d = 7;
        public static final int attrs_010100af_010100c4_7f0405b7 = 8;

        /**
         * Four elements outside the Attr range; 16842931 at index 0 is the single element of
         * ActionBarLayout.
         */
        public static final int[] attrs_010100b3 = {16842931, 16842996, 16842997, 16843137};
        public static final int attrs_010100b3_010100b3 = 0;
        public static final int attrs_010100b3_010100f4 = 1;
        public static final int attrs_010100b3_010100f5 = 2;
        public static final int attrs_010100b3_01010181 = 3;

        /**
         * Two consecutive values, 16843436 and 16843437, at indices 0 and 1.
         */
        public static final int[] attrs_010102ac = {16843436, 16843437};
        public static final int attrs_010102ac_010102ac = 0;
        public static final int attrs_010102ac_010102ad = 1;

        /**
         * Six elements. Five of them also appear in attrs_01010002 at other positions; for example
         * 16843156 is index 2 here and index 4 there, while 16843232 at index 5 appears only here.
         */
        public static final int[] attrs_0101000e = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
        public static final int attrs_0101000e_0101000e = 0;
        public static final int attrs_0101000e_010100d0 = 1;
        public static final int attrs_0101000e_01010194 = 2;
        public static final int attrs_0101000e_010101de = 3;
        public static final int attrs_0101000e_010101df = 4;
        public static final int attrs_0101000e_010101e0 = 5;

        /**
         * 23 elements, indices 0 to 22: thirteen outside the Attr range first, then ten Attr
         * values, the order that ascending values give.
         */
        public static final int[] attrs_01010002 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
                16843235, 16843236, 16843237, 16843375, 2130968614, 2130968634, 2130968639, 2130968659, 2130969016,
                2130969390, 2130969391, 2130969827, 2130970037, 2130970354};
        public static final int attrs_01010002_01010002 = 0;
        public static final int attrs_01010002_0101000e = 1;
        public static final int attrs_01010002_010100d0 = 2;
        public static final int attrs_01010002_01010106 = 3;
        public static final int attrs_01010002_01010194 = 4;
        public static final int attrs_01010002_010101de = 5;
        public static final int attrs_01010002_010101df = 6;
        public static final int attrs_01010002_010101e1 = 7;
        public static final int attrs_01010002_010101e2 = 8;
        public static final int attrs_01010002_010101e3 = 9;
        public static final int attrs_01010002_010101e4 = 10;
        public static final int attrs_01010002_010101e5 = 11;
        public static final int attrs_01010002_0101026f = 12;
        public static final int attrs_01010002_7f040026 = 13;
        public static final int attrs_01010002_7f04003a = 14;
        public static final int attrs_01010002_7f04003f = 15;
        public static final int attrs_01010002_7f040053 = 16;
        public static final int attrs_01010002_7f0401b8 = 17;
        public static final int attrs_01010002_7f04032e = 18;
        public static final int attrs_01010002_7f04032f = 19;
        public static final int attrs_01010002_7f0404e3 = 20;
        public static final int attrs_01010002_7f0405b5 = 21;
        public static final int attrs_01010002_7f0406f2 = 22;

        /**
         * Nine elements, indices 0 to 8; 16843052 to 16843057 are consecutive and sit at indices 1
         * to 6.
         */
        public static final int[] attrs_010100ae = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969920, 2130970137};
        public static final int attrs_010100ae_010100ae = 0;
        public static final int attrs_010100ae_0101012c = 1;
        public static final int attrs_010100ae_0101012d = 2;
        public static final int attrs_010100ae_0101012e = 3;
        public static final int attrs_010100ae_0101012f = 4;
        public static final int attrs_010100ae_01010130 = 5;
        public static final int attrs_010100ae_01010131 = 6;
        public static final int attrs_010100ae_7f040540 = 7;
        public static final int attrs_010100ae_7f040619 = 8;

        /**
         * Three elements; 16843126 at index 0 is also element 1 of attrs_010100b2.
         */
        public static final int[] attrs_01010176 = {16843126, 16843465, 2130969855};
        public static final int attrs_01010176_01010176 = 0;
        public static final int attrs_01010176_010102c9 = 1;
        public static final int attrs_01010176_7f0404ff = 2;

        /**
         * One element, 2130970107; index 0 is the only valid position.
         */
        public static final int[] attrs_7f0405fb = {2130970107};
        public static final int attrs_7f0405fb_7f0405fb = 0;

        /**
         * Two Attr values, 2130969857 and 2130969864, at indices 0 and 1.
         */
        public static final int[] attrs_7f040501 = {2130969857, 2130969864};
        public static final int attrs_7f040501_7f040501 = 0;
        public static final int attrs_7f040501_7f040508 = 1;

        /**
         * 31 elements, indices 0 to 30. Several are not declared in Attr, such as 2130968664 at
         * index 7; 2130968712 at index 11 is Attr.colorAccent and 2130968891 at index 12 is
         * Attr.logo.
         */
        public static final int[] attrs_01010034_010100da = {16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968664, 2130968665,
                2130968680, 2130968702, 2130968712, 2130968891, 2130968983, 2130968997, 2130969093, 2130969127,
                2130969334, 2130969351, 2130969362, 2130969393, 2130969480, 2130969936, 2130969937, 2130969980,
                2130969981, 2130969982, 2130970143, 2130970153, 2130970404, 2130970418};
        public static final int attrs_01010034_010100da_01010034 = 0;
        public static final int attrs_01010034_010100da_010100da = 1;
        public static final int attrs_01010034_010100da_0101011f = 2;
        public static final int attrs_01010034_010100da_0101014f = 3;
        public static final int attrs_01010034_010100da_01010150 = 4;
        public static final int attrs_01010034_010100da_01010220 = 5;
        public static final int attrs_01010034_010100da_01010264 = 6;
        public static final int attrs_01010034_010100da_7f040058 = 7;
        public static final int attrs_01010034_010100da_7f040059 = 8;
        public static final int attrs_01010034_010100da_7f040068 = 9;
        public static final int attrs_01010034_010100da_7f04007e = 10;
        public static final int attrs_01010034_010100da_7f040088 = 11;
        public static final int attrs_01010034_010100da_7f04013b = 12;
        public static final int attrs_01010034_010100da_7f040197 = 13;
        public static final int attrs_01010034_010100da_7f0401a5 = 14;
        public static final int attrs_01010034_010100da_7f040205 = 15;
        public static final int attrs_01010034_010100da_7f040227 = 16;
        public static final int attrs_01010034_010100da_7f0402f6 = 17;
        public static final int attrs_01010034_010100da_7f040307 = 18;
        public static final int attrs_01010034_010100da_7f040312 = 19;
        public static final int attrs_01010034_010100da_7f040331 = 20;
        public static final int attrs_01010034_010100da_7f040388 = 21;
        public static final int attrs_01010034_010100da_7f040550 = 22;
        public static final int attrs_01010034_010100da_7f040551 = 23;
        public static final int attrs_01010034_010100da_7f04057c = 24;
        public static final int attrs_01010034_010100da_7f04057d = 25;
        public static final int attrs_01010034_010100da_7f04057e = 26;
        public static final int attrs_01010034_010100da_7f04061f = 27;
        public static final int attrs_01010034_010100da_7f040629 = 28;
        public static final int attrs_01010034_010100da_7f040724 = 29;
        public static final int attrs_01010034_010100da_7f040732 = 30;

        /**
         * Five elements; the last, 2130969899 at index 4, is also held by ActionBar at 22 and by
         * attrs_010100af_01010140 at 17.
         */
        public static final int[] attrs_010100b2 = {16842930, 16843126, 16843131, 16843362, 2130969899};
        public static final int attrs_010100b2_010100b2 = 0;
        public static final int attrs_010100b2_01010176 = 1;
        public static final int attrs_010100b2_0101017b = 2;
        public static final int attrs_010100b2_01010262 = 3;
        public static final int attrs_010100b2_7f04052b = 4;

        /**
         * Fourteen elements, indices 0 to 13; 16843044 and 16843045 are consecutive at indices 0
         * and 1, and 2130970308 to 2130970310 at 8 to 10.
         */
        public static final int[] attrs_01010124 = {16843044, 16843045, 16843074, 2130970045, 2130970087, 2130970161, 2130970162, 2130970166,
                2130970308, 2130970309, 2130970310, 2130970361, 2130970383, 2130970384};
        public static final int attrs_01010124_01010124 = 0;
        public static final int attrs_01010124_01010125 = 1;
        public static final int attrs_01010124_01010142 = 2;
        public static final int attrs_01010124_7f0405bd = 3;
        public static final int attrs_01010124_7f0405e7 = 4;
        public static final int attrs_01010124_7f040631 = 5;
        public static final int attrs_01010124_7f040632 = 6;
        public static final int attrs_01010124_7f040636 = 7;
        public static final int attrs_01010124_7f0406c4 = 8;
        public static final int attrs_01010124_7f0406c5 = 9;
        public static final int attrs_01010124_7f0406c6 = 10;
        public static final int attrs_01010124_7f0406f9 = 11;
        public static final int attrs_01010124_7f04070f = 12;
        public static final int attrs_01010124_7f040710 = 13;

        /**
         * Sixteen elements, indices 0 to 15: twelve outside the Attr range, then four Attr values
         * that AppCompatTextView also holds.
         */
        public static final int[] attrs_01010095 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
                16843108, 16843692, 16844165, 2130969307, 2130969317, 2130970208, 2130970283};
        public static final int attrs_01010095_01010095 = 0;
        public static final int attrs_01010095_01010096 = 1;
        public static final int attrs_01010095_01010097 = 2;
        public static final int attrs_01010095_01010098 = 3;
        public static final int attrs_01010095_0101009a = 4;
        public static final int attrs_01010095_0101009b = 5;
        public static final int attrs_01010095_01010161 = 6;
        public static final int attrs_01010095_01010162 = 7;
        public static final int attrs_01010095_01010163 = 8;
        public static final int attrs_01010095_01010164 = 9;
        public static final int attrs_01010095_010103ac = 10;
        public static final int attrs_01010095_01010585 = 11;
        public static final int attrs_01010095_7f0402db = 12;
        public static final int attrs_01010095_7f0402e5 = 13;
        public static final int attrs_01010095_7f040660 = 14;
        public static final int attrs_01010095_7f0406ab = 15;

        /**
         * 30 elements, indices 0 to 29; 2130969017 to 2130969022 fill indices 5 to 10, and
         * 2130970330 to 2130970335 fill 22 to 27.
         */
        public static final int[] attrs_010100af_01010140 = {16842927, 16843072, 2130968789, 2130968899, 2130968900, 2130969017, 2130969018, 2130969019,
                2130969020, 2130969021, 2130969022, 2130969636, 2130969638, 2130969732, 2130969742, 2130969815,
                2130969816, 2130969899, 2130970144, 2130970147, 2130970148, 2130970326, 2130970330, 2130970331,
                2130970332, 2130970333, 2130970334, 2130970335, 2130970339, 2130970340};
        public static final int attrs_010100af_01010140_010100af = 0;
        public static final int attrs_010100af_01010140_01010140 = 1;
        public static final int attrs_010100af_01010140_7f0400d5 = 2;
        public static final int attrs_010100af_01010140_7f040143 = 3;
        public static final int attrs_010100af_01010140_7f040144 = 4;
        public static final int attrs_010100af_01010140_7f0401b9 = 5;
        public static final int attrs_010100af_01010140_7f0401ba = 6;
        public static final int attrs_010100af_01010140_7f0401bb = 7;
        public static final int attrs_010100af_01010140_7f0401bc = 8;
        public static final int attrs_010100af_01010140_7f0401bd = 9;
        public static final int attrs_010100af_01010140_7f0401be = 10;
        public static final int attrs_010100af_01010140_7f040424 = 11;
        public static final int attrs_010100af_01010140_7f040426 = 12;
        public static final int attrs_010100af_01010140_7f040484 = 13;
        public static final int attrs_010100af_01010140_7f04048e = 14;
        public static final int attrs_010100af_01010140_7f0404d7 = 15;
        public static final int attrs_010100af_01010140_7f0404d8 = 16;
        public static final int attrs_010100af_01010140_7f04052b = 17;
        public static final int attrs_010100af_01010140_7f040620 = 18;
        public static final int attrs_010100af_01010140_7f040623 = 19;
        public static final int attrs_010100af_01010140_7f040624 = 20;
        public static final int attrs_010100af_01010140_7f0406d6 = 21;
        public static final int attrs_010100af_01010140_7f0406da = 22;
        public static final int attrs_010100af_01010140_7f0406db = 23;
        public static final int attrs_010100af_01010140_7f0406dc = 24;
        public static final int attrs_010100af_01010140_7f0406dd = 25;
        public static final int attrs_010100af_01010140_7f0406de = 26;
        public static final int attrs_010100af_01010140_7f0406df = 27;
        public static final int attrs_010100af_01010140_7f0406e3 = 28;
        public static final int attrs_010100af_01010140_7f0406e4 = 29;

        /**
         * Five elements, indices 0 to 4; 16842970 at index 1 is also element 1 of
         * attrs_01010034_010100da.
         */
        public static final int[] attrs_01010000 = {16842752, 16842970, 2130969859, 2130969862, 2130970296};
        public static final int attrs_01010000_01010000 = 0;
        public static final int attrs_01010000_010100da = 1;
        public static final int attrs_01010000_7f040503 = 2;
        public static final int attrs_01010000_7f040506 = 3;
        public static final int attrs_01010000_7f0406b8 = 4;

        /**
         * Three elements; after 16842964 come Attr.colorAccent and Attr.colorBackgroundFloating at
         * indices 1 and 2.
         */
        public static final int[] attrs_010100d4 = {16842964, 2130968712, 2130968713};
        public static final int attrs_010100d4_010100d4 = 0;
        public static final int attrs_010100d4_7f040088 = 1;
        public static final int attrs_010100d4_7f040089 = 2;

        /**
         * Three elements outside the Attr range; 16842994 and 16842995 are consecutive at indices
         * 1 and 2, and 16842960 at index 0 is also element 1 of attrs_0101000e.
         */
        public static final int[] attrs_010100d0 = {16842960, 16842994, 16842995};
        public static final int attrs_010100d0_010100d0 = 0;
        public static final int attrs_010100d0_010100f2 = 1;
        public static final int attrs_010100d0_010100f3 = 2;
    }
}

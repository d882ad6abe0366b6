/*
 * Holds the compliance module's Android resource ids as int constants, grouped by resource kind
 * into static nested holder classes that have no methods or state beyond these values. Callers
 * reach a value through its group and name, for example
 * ComplianceResources.StringResources.stringOkId, so adding an id means adding a constant to the
 * matching group.
 */
package com.lanrilor.core.compliance;

/**
 * Android resource IDs of the compliance module.
 */
public final class ComplianceResources {

    /**
     * Layout resource IDs.
     */
    public static final class LayoutResources {
        /**
         * Every constant here is a compile-time int, so Java copies its value into each class that
         * reads it; changing a value without recompiling those classes leaves them holding the old
         * number.
         */
        public static final int layoutActivityMainId = 2131361906;
        public static final int layoutFragmentListId = 2131361910;
        public static final int layoutItemRowId = 2131361911;
        public static final int layoutDialogId = 2131361949;
        public static final int layoutToolbarId = 2131362575;
        public static final int layoutCardId = 2131362576;
        public static final int layoutEmptyId = 2131362577;
        public static final int layoutLoadingId = 2131362650;
        /**
         * Within this group the values rise in declaration order, from the first layout id to the
         * last; the order of the fields carries no meaning for the code itself.
         */
        public static final int layoutErrorId = 2131364046;
        public static final int layoutSplashId = 2131364047;
        public static final int layoutSettingsId = 2131364048;
        public static final int layoutSearchId = 2131364126;
        public static final int layoutPreviewId = 2131364127;
        public static final int layoutBannerId = 2131364128;
        public static final int layoutDrawerId = 2131364129;
        public static final int layoutPopupId = 2131364130;
        public static final int layoutTabId = 2131364131;
        public static final int layoutActivityDetailId = 2131364214;
        public static final int layoutFooterId = 2131364823;
        public static final int layoutHeaderId = 2131365097;
        public static final int layoutSheetId = 2131365098;
    }

    /**
     * String resource IDs.
     */
    public static final class StringResources {
        /**
         * These ids name string entries, so they belong wherever the platform expects a string
         * resource id; passing one where another kind of resource is expected resolves to the
         * wrong resource or fails the lookup.
         */
        public static final int stringAppNameId = 2132017760;
        public static final int stringOkId = 2132017915;
        public static final int stringCancelId = 2132017916;
        public static final int stringYesId = 2132017924;
        public static final int stringNoId = 2132017999;
        public static final int stringTitleId = 2132018017;
        public static final int stringMessageId = 2132018018;
        public static final int stringErrorId = 2132018070;
        public static final int stringWarningId = 2132018071;
        public static final int stringLoadingId = 2132018072;
        public static final int stringRetryId = 2132018073;
        public static final int stringSettingsId = 2132018128;
        public static final int stringSubmitId = 2132018213;
        public static final int stringDismissId = 2132018611;
        public static final int stringTooltipId = 2132018612;
        public static final int stringFooterId = 2132018613;
        public static final int stringActionId = 2132018614;
        public static final int stringEmptyId = 2132018615;
        public static final int stringEnabledId = 2132018616;
        public static final int stringDisabledId = 2132018617;
        public static final int stringSummaryId = 2132018618;
        public static final int stringDetailId = 2132018619;
        public static final int stringHintId = 2132018620;
        public static final int stringLabelId = 2132018621;
        public static final int stringHeaderId = 2132018622;
        public static final int stringNoticeId = 2132018623;
        /**
         * The three long entries use ids far above the short ones, but they are still plain string
         * ids and are resolved the same way.
         */
        public static final int stringTitleLongId = 2132020811;
        public static final int stringMessageLongId = 2132021826;
        public static final int stringHelpLongId = 2132023215;
    }

    /**
     * Plural resource IDs.
     */
    public static final class PluralResources {
        /**
         * A plural id names a set of quantity forms rather than one string, so it is resolved
         * together with a count that picks the form.
         */
        public static final int pluralItemCountId = 2131689476;
        public static final int pluralDeviceCountId = 2131689478;
    }

    /**
     * Color resource IDs.
     */
    public static final class ColorResources {
        /**
         * Color ids resolve to color values at runtime; the int here is only the id, not a color.
         */
        public static final int colorPrimaryId = 2131099839;
        public static final int colorAccentId = 2131099958;
        public static final int colorTextId = 2131100092;
        public static final int colorBackgroundId = 2131100093;
        public static final int colorDividerId = 2131100094;
    }

    /**
     * Dimension resource IDs.
     */
    public static final class DimenResources {
        /**
         * Dimension ids resolve to sizes at runtime; the constant is the id, never a pixel or dp
         * amount itself.
         */
        public static final int dimenPaddingSmallId = 2131165500;
        public static final int dimenPaddingMediumId = 2131165514;
        public static final int dimenPaddingLargeId = 2131165522;
        public static final int dimenMarginSmallId = 2131165630;
        public static final int dimenMarginMediumId = 2131166454;
        public static final int dimenMarginLargeId = 2131166458;
        public static final int dimenTextSmallId = 2131167611;
        public static final int dimenTextMediumId = 2131167821;
        public static final int dimenTextLargeId = 2131168013;
        public static final int dimenIconSizeId = 2131168016;
        public static final int dimenButtonHeightId = 2131168047;
        public static final int dimenCardElevationId = 2131168048;
        public static final int dimenCardRadiusId = 2131168078;
        public static final int dimenToolbarHeightId = 2131168104;
        public static final int dimenDialogWidthId = 2131168105;
    }

    /**
     * Menu resource IDs.
     */
    public static final class MenuResources {
        /**
         * Menu ids name whole menu definitions that are inflated as a unit.
         */
        public static final int menuMainId = 2131558562;
        public static final int menuDetailId = 2131558563;
        public static final int menuContextId = 2131558564;
    }

    /**
     * Style resource IDs.
     */
    public static final class StyleResources {
        /**
         * Style ids name sets of attributes applied to a view or dialog, not single values.
         */
        public static final int styleButtonId = 2132082750;
        public static final int styleDialogId = 2132083137;
    }

    /**
     * Integer resource IDs.
     */
    public static final class IntegerResources {
        /**
         * Integer ids name integer resources; the number read at runtime comes from the resource,
         * not from this constant.
         */
        public static final int integerTimeoutId = 2131231625;
        public static final int integerMaxRetriesId = 2131232697;
        public static final int integerDefaultId = 2131234995;
    }
}

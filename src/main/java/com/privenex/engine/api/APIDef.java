/*
 * Integer codes shared across the document engine API, grouped into nested interfaces: video
 * playback states, file extension types, and editor or viewer types.
 * DocTypeApiBase.getDocExtensionType returns UI_EDITOR_EXTENSION_TYPE values.
 * DocTypeApiBase.getDocType returns bare numbers that line up with UI_EDITOR_TYPE.
 */
package com.privenex.engine.api;

public interface APIDef {

    // video status.
    public interface VIDEO_STATUS {
        public static final int VIDEO_NONE = 0; // ready state
        public static final int VIDEO_PLAY_REQUEST = 1; // play request state
        public static final int VIDEO_PLAYING = 2; // play state
        public static final int VIDEO_PAUSE = 3; // pause or stop state
    };

    // document extension type.
    public interface UI_EDITOR_EXTENSION_TYPE {
        /**
         * NONE is what getDocExtensionType returns when a path has no dot or its extension is not
         * recognised.
         */
        public static final int NONE = 0;
        public static final int DOC = 1;
        public static final int DOCX = 2;
        public static final int XLS = 3;
        public static final int XLSX = 4;
        public static final int PPT = 5;
        public static final int PPTX = 6;
        public static final int DOT = 7;
        public static final int DOTX = 8;
        public static final int XLT = 9;
        public static final int XLTX = 10;
        public static final int POT = 11;
        public static final int POTX = 12;
        public static final int PPS = 13;
        public static final int PPSX = 14;
        public static final int PDF = 15;
        public static final int HWP = 16;
        public static final int CSV = 17;
        public static final int RTF = 18;
        public static final int TXT = 19;
        /**
         * JPG and JPEG, like TIF and TIFF below, are separate codes, so callers comparing image
         * types must test both.
         */
        public static final int JPG = 20;
        public static final int JPEG = 21;
        public static final int BMP = 22;
        public static final int GIF = 23;
        public static final int PNG = 24;
        public static final int TIF = 25;
        public static final int TIFF = 26;
        public static final int WMF = 27;
        public static final int EMF = 28;
        public static final int ODT = 29;
        /**
         * Codes 30 to 35 sit after ODT rather than beside their format families, so numeric order
         * does not group related formats.
         */
        public static final int XLSM = 30;
        public static final int PPTM = 31;
        public static final int DOCM = 32;
        public static final int HWPX = 33;
        public static final int WBMP = 34;
        public static final int PCX = 35;
    };

    /**
     * getDocType returns these numbers as literals: 1 word, 2 sheet, 3 slide, 5 PDF, 6 HWP, 7 RTF,
     * 10 ODT, and 0 for anything else.
     */
    public interface UI_EDITOR_TYPE {
        public static final int EDITOR_VIEW_MODE    = 0;
        public static final int EDITOR_WORD         = 1;
        public static final int EDITOR_SHEET        = 2;
        public static final int EDITOR_PPT          = 3;
        public static final int EDITOR_COMMON       = 4;
        public static final int EDITOR_PDF          = 5;
        public static final int EDITOR_HWP          = 6;
        public static final int EDITOR_RTF          = 7;
        public static final int EDITOR_TEXT         = 8;
        public static final int EDITOR_IMAGE        = 9;
        public static final int EDITOR_ODT          = 10;

        /**
         * Viewer codes occupy 16 to 22, and codes 11 to 15 are not assigned in this interface.
         */
        public static final int VIEWER_WORD_TEMPLATE       = 17;
        public static final int VIEWER_WORD_MACRO          = 18;
        public static final int VIEWER_SHEET_TEMPLATE      = 19;
        public static final int VIEWER_SHEET_MACRO         = 20;
        public static final int VIEWER_SLIDE_TEMPLATE      = 21;
        public static final int VIEWER_SLIDE_MACRO         = 22;
        /**
         * Declared last but numerically lower than the template and macro viewer codes above.
         */
        public static final int VIEWER_CSV         = 16;
    };
}

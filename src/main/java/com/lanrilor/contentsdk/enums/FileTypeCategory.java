/*
 * Lists file type categories as plain constants, with UNSUPPORTED declared first so it has ordinal
 * 0.
 */
package com.lanrilor.contentsdk.enums;

/**
 * File type category of the file
 */
public enum FileTypeCategory {
    UNSUPPORTED,
    PDF,
    WORD,
    EXCEL,
    POWERPOINT,
    TEXT,
    XML,
    HTML,
    KEYNOTE,
    NUMBERS,
    PAGES,
    IMAGE,
    EPUB,
    AAC,
    ALAC,
    VIDEO,
    AUDIO,
    IBOOKS,
    ZIP,
    OGG,
    XDW,
    EASM,
    XBD,
    XCT
}

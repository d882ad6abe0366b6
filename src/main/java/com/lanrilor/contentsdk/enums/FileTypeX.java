/*
 * Declares the same file kinds as FileType, in the same order, but without codes or renaming. Each
 * ordinal therefore equals the matching FileType code; PDF is 1 in both, and _3GP keeps its
 * underscore in name(). The $ENTRIES list is built once from values() when the class initializes,
 * and getEntries exposes it as Kotlin's EnumEntries.
 */
package com.lanrilor.contentsdk.enums;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum FileTypeX {
    UNKNOWN,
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
    RTF,
    PNG,
    GIF,
    JPEG,
    JPG,
    EPUB,
    AAC,
    ALAC,
    MPEG3,
    QUICKTIME,
    MPEG4,
    _3GP,
    CSV,
    MP3,
    IBOOKS,
    XLS,
    XLSX,
    PPT,
    PPTX,
    DOC,
    DOCX,
    XLM,
    XLSM,
    PPM,
    PPTM,
    TXT,
    ZIP,
    TAR,
    BZ2,
    TBZ2,
    GZ,
    TGZ,
    TBZ,
    HTM,
    BMP,
    WAV,
    MP4,
    MPG,
    OGG,
    _3GPP,
    _3GPP2,
    TIF,
    TIFF,
    DOTX,
    XLTX,
    POTX,
    PPSX,
    MOV,
    QT,
    M4V,
    XDW,
    EASM,
    XBD,
    XCT,
    DOCM,
    PPDF,
    PDOCX,
    PPPT,
    PPPTX,
    PJPG,
    PTXT,
    PGIF,
    PTIFF,
    PTIF,
    PBMP,
    PPNG,
    PDOTX,
    PDOCM,
    PXLS,
    PXLSM,
    PXLSX,
    PXLTX,
    PPPTM,
    PPOTX,
    PXML,
    PJPEG,
    PDOC,
    PPPM,
    WMV,
    WMA,
    M4A,
    EML;

    @NotNull
    public static EnumEntries<FileTypeX> getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}

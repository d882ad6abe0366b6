/*
 * Lists file kinds, each with a fixed integer code from 0 to 92 in declaration order, which
 * getValue returns. Java identifiers cannot begin with a digit, so 3GP, 3GPP and 3GPP2 are
 * declared with a leading underscore, and the constructor strips it from each constant's name at
 * class initialization.
 */
package com.lanrilor.contentsdk.enums;

import java.lang.reflect.Field;

public enum FileType {
    UNKNOWN(0), PDF(1), WORD(2), EXCEL(3), POWERPOINT(4), TEXT(5), XML(6), HTML(7), KEYNOTE(8),
    NUMBERS(9), PAGES(10), RTF(11), PNG(12), GIF(13), JPEG(14), JPG(15), EPUB(16), AAC(17), ALAC(18),
    MPEG3(19), QUICKTIME(20), MPEG4(21), _3GP(22), CSV(23), MP3(24), IBOOKS(25), XLS(26), XLSX(27),
    PPT(28), PPTX(29), DOC(30), DOCX(31), XLM(32), XLSM(33), PPM(34), PPTM(35), TXT(36), ZIP(37),
    TAR(38), BZ2(39), TBZ2(40), GZ(41), TGZ(42), TBZ(43), HTM(44), BMP(45), WAV(46), MP4(47),
    MPG(48), OGG(49), _3GPP(50), _3GPP2(51), TIF(52), TIFF(53), DOTX(54), XLTX(55), POTX(56),
    PPSX(57), MOV(58), QT(59), M4V(60), XDW(61), EASM(62), XBD(63), XCT(64), DOCM(65), PPDF(66),
    PDOCX(67), PPPT(68), PPPTX(69), PJPG(70), PTXT(71), PGIF(72), PTIFF(73), PTIF(74), PBMP(75),
    PPNG(76), PDOTX(77), PDOCM(78), PXLS(79), PXLSM(80), PXLSX(81), PXLTX(82), PPPTM(83), PPOTX(84),
    PXML(85), PJPEG(86), PDOC(87), PPPM(88), WMV(89), WMA(90), M4A(91), EML(92);

    private int value;
    private final static String TAG = "FILETYPE";
    /**
     * This is the name of the private field inside java.lang.Enum that holds a constant's name;
     * the constructor looks that field up by this string.
     */
    private final static String NAME_FIELD = "name";

    /**
     * Runs once for each constant while the class initializes. It reads Enum's name field by
     * reflection and, when the name starts with an underscore, writes it back without that
     * character. For example, _3GP ends up with name() and toString() returning "3GP", while code
     * still refers to it as FileType._3GP. All other names are left untouched.
     */
    FileType(int val) {
        this.value = val;
        try {
            Field nameField = Enum.class.getDeclaredField(NAME_FIELD);
            nameField.setAccessible(true);
            String fileTypeValue = nameField.get(this).toString();
            if (fileTypeValue.startsWith("_")) {
                nameField.set(this, fileTypeValue.substring(1));
            }
        } catch (NoSuchFieldException | IllegalAccessException noSuchFieldException) {
            // Name field missing or not accessible, the original name stays
        }
    }

    public int getValue() {
        return value;
    }
}

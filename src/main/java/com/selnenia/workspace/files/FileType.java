/*
 * Maps file names to file kinds, each carrying a text colour resource and a default icon resource.
 * fromFileName takes the text after the last dot and compares it, ignoring case, against a fixed
 * list of extensions. It returns the matching constant, or UNKNOWN when nothing matches, and
 * callers then read getDefaultIcon or getTextColor. getAllTypes lists every constant in
 * declaration order.
 */
package com.selnenia.workspace.files;

import com.jalvidor.email.R;

/**
 * Every constant uses the same grey text colour. Several share an icon: JPG, PNG, GIF, BMP, SVG,
 * ICO and TIFF all use the image icon, and CAL and ICS share one.
 */
public enum FileType {
    FOLDER(R.color.file_manager_grey_text, com.ws1.wha.R.drawable.ic_content_repo), PDF(R.color.file_manager_grey_text, com.ws1.wha.R.drawable.ic_content_pdf), DOC(
            R.color.file_manager_grey_text,
            com.ws1.wha.R.drawable.ic_content_word), XLS(R.color.file_manager_grey_text,
            com.ws1.wha.R.drawable.ic_content_excel), PPT(
            R.color.file_manager_grey_text, com.ws1.wha.R.drawable.ic_content_powerpoint), CAL(
            R.color.file_manager_grey_text, com.ws1.wha.R.drawable.ic_content_ics), ICS(
            R.color.file_manager_grey_text, com.ws1.wha.R.drawable.ic_content_ics), JPG(
            R.color.file_manager_grey_text,
            com.ws1.wha.R.drawable.ic_content_image), MOV(R.color.file_manager_grey_text,
            com.ws1.wha.R.drawable.ic_content_videos), MPP(
            R.color.file_manager_grey_text, com.ws1.wha.R.drawable.ic_content_general), PNG(
            R.color.file_manager_grey_text,
            com.ws1.wha.R.drawable.ic_content_image), RAR(R.color.file_manager_grey_text,
            com.ws1.wha.R.drawable.ic_content_zip), TXT(
            R.color.file_manager_grey_text, com.ws1.wha.R.drawable.ic_content_general), VSD(
            R.color.file_manager_grey_text,
            com.ws1.wha.R.drawable.ic_content_general), ZIP(R.color.file_manager_grey_text,
            com.ws1.wha.R.drawable.ic_content_zip), MP3(R.color.file_manager_grey_text,
            com.ws1.wha.R.drawable.ic_content_sound), M3U(R.color.file_manager_grey_text,
            com.ws1.wha.R.drawable.ic_content_sound), MP4(
            R.color.file_manager_grey_text, com.ws1.wha.R.drawable.ic_content_videos), WAV(
            R.color.file_manager_grey_text, com.ws1.wha.R.drawable.ic_content_sound), SVG(
            R.color.file_manager_grey_text,
            com.ws1.wha.R.drawable.ic_content_image), AVI(R.color.file_manager_grey_text,
            com.ws1.wha.R.drawable.ic_content_videos), BMP(
            R.color.file_manager_grey_text, com.ws1.wha.R.drawable.ic_content_image), HTML(
            R.color.file_manager_grey_text, com.ws1.wha.R.drawable.ic_content_html), CSS(
            R.color.file_manager_grey_text, com.ws1.wha.R.drawable.ic_content_html), CSV(
            R.color.file_manager_grey_text, com.ws1.wha.R.drawable.ic_content_csv), DWG(
            R.color.file_manager_grey_text,
            com.ws1.wha.R.drawable.ic_content_general), EPS(
            R.color.file_manager_grey_text,
            com.ws1.wha.R.drawable.ic_content_general), GIF(
            R.color.file_manager_grey_text,
            com.ws1.wha.R.drawable.ic_content_image), GPS(
            R.color.file_manager_grey_text, com.ws1.wha.R.drawable.ic_content_general), ICO(
            R.color.file_manager_grey_text,
            com.ws1.wha.R.drawable.ic_content_image), AI(
            R.color.file_manager_grey_text, com.ws1.wha.R.drawable.ic_content_general), MPG(
            R.color.file_manager_grey_text,
            com.ws1.wha.R.drawable.ic_content_videos), OTF(
            R.color.file_manager_grey_text,
            com.ws1.wha.R.drawable.ic_content_general), PS(R.color.file_manager_grey_text,
            com.ws1.wha.R.drawable.ic_content_photoshop), RAW(
            R.color.file_manager_grey_text,
            com.ws1.wha.R.drawable.ic_content_general), TIFF(R.color.file_manager_grey_text,
            com.ws1.wha.R.drawable.ic_content_image), WMA(
            R.color.file_manager_grey_text, com.ws1.wha.R.drawable.ic_content_videos), GD_SLIDES(
            R.color.file_manager_grey_text,
            com.ws1.wha.R.drawable.ic_content_powerpoint), GD_SHEET(
            R.color.file_manager_grey_text,
            com.ws1.wha.R.drawable.ic_content_excel), GD_DOCUMENT(
            R.color.file_manager_grey_text,
            com.ws1.wha.R.drawable.ic_content_word), VCF(
            R.color.file_manager_grey_text, com.ws1.wha.R.drawable.ic_content_general), XML(
            R.color.file_manager_grey_text, com.ws1.wha.R.drawable.ic_content_xml), UNKNOWN(
            R.color.file_manager_grey_text,
            com.ws1.wha.R.drawable.ic_content_general);

    /**
     * Both fields are public and not final. Each enum constant exists only once, so assigning
     * either field changes it for every user of that constant in the process.
     */
    public int textColor;
    public int defaultIcon;

    /**
     * Takes Android resource IDs, not the colour or drawable values themselves.
     */
    private FileType(int textColor, int defaultIcon) {
        this.textColor = textColor;
        this.defaultIcon = defaultIcon;
    }

    /**
     * Builds a new array on each call, so callers may modify it freely. Its order matches the
     * declaration order and therefore values().
     */
    public static FileType[] getAllTypes() {
        return new FileType[] { FOLDER, PDF, DOC, XLS, PPT, CAL, ICS, JPG,
                MOV, MPP, PNG, RAR, TXT, VSD, ZIP, MP3, M3U, MP4, WAV, SVG, AVI,
                BMP, HTML, CSS, CSV, DWG, EPS, GIF, GPS, ICO, AI, MPG, OTF, PS,
                RAW, TIFF, WMA, GD_SLIDES, GD_SHEET, GD_DOCUMENT, VCF, XML,
                UNKNOWN };
    }

    /**
     * A null or empty name returns UNKNOWN at once. Otherwise only the text after the last dot
     * counts: "report.final.PDF" gives "PDF" and then PDF, and ".zip" gives ZIP. "README" and
     * "archive." have no extension and give UNKNOWN.
     */
    public static FileType fromFileName(String fileName) {
        if ((fileName == null) || (fileName.length() < 1)) {
            return UNKNOWN;
        }

        // lastIndexOf picks the final dot, so "a.tar.gz" yields "gz", which matches nothing below.
        int index = fileName.lastIndexOf(".");
        String fileType = null;

        // The upper bound rules out a trailing dot, which would leave an empty extension.
        if ((index > -1) && (index < fileName.length() - 1)) {
            fileType = fileName.substring(index + 1);

        } else {
            fileType = null;
        }

        // Checks run in a fixed order and the first match returns. No extension appears twice, so
        // the order does not change the result.
        if (fileType != null) {

            if (fileType.equalsIgnoreCase("pdf")) {
                return PDF;
            }
            // Both the older and the x-suffixed forms map to one constant.
            if (fileType.equalsIgnoreCase("doc")
                    || fileType.equalsIgnoreCase("docx")) {
                return DOC;
            }
            if (fileType.equalsIgnoreCase("xls")
                    || fileType.equalsIgnoreCase("xlsx")) {
                return XLS;
            }
            // "pps" maps to PPT as well.
            if (fileType.equalsIgnoreCase("ppt")
                    || fileType.equalsIgnoreCase("pptx")
                    || fileType.equalsIgnoreCase("pps")) {
                return PPT;
            }
            if (fileType.equalsIgnoreCase("cal")) {
                return CAL;
            }
            if (fileType.equalsIgnoreCase("ics")) {
                return ICS;
            }
            // Four JPEG spellings map to JPG; "tif" and "tiff" share TIFF further down.
            if (fileType.equalsIgnoreCase("jpg")
                    || fileType.equalsIgnoreCase("jpeg")
                    || fileType.equalsIgnoreCase("jpe")
                    || fileType.equalsIgnoreCase("jfif")) {
                return JPG;
            }
            if (fileType.equalsIgnoreCase("bmp")) {
                return BMP;
            }
            if (fileType.equalsIgnoreCase("gif")) {
                return GIF;
            }
            if (fileType.equalsIgnoreCase("tiff")
                    || fileType.equalsIgnoreCase("tif")) {
                return TIFF;
            }
            if (fileType.equalsIgnoreCase("mov")) {
                return MOV;
            }
            if (fileType.equalsIgnoreCase("mpp")) {
                return MPP;
            }
            if (fileType.equalsIgnoreCase("png")) {
                return PNG;
            }
            if (fileType.equalsIgnoreCase("csv")) {
                return CSV;
            }
            if (fileType.equalsIgnoreCase("rar")) {
                return RAR;
            }
            if (fileType.equalsIgnoreCase("txt")) {
                return TXT;
            }
            if (fileType.equalsIgnoreCase("vsd")) {
                return VSD;
            }
            if (fileType.equalsIgnoreCase("zip")
                    || fileType.equalsIgnoreCase("zipx")) {
                return ZIP;
            }
            if (fileType.equalsIgnoreCase("mp3")) {
                return MP3;
            }
            if (fileType.equalsIgnoreCase("mp4")) {
                return MP4;
            }
            if (fileType.equalsIgnoreCase("wav")) {
                return WAV;
            }
            if (fileType.equalsIgnoreCase("vcf")) {
                return VCF;
            }
            if (fileType.equalsIgnoreCase("m3u")) {
                return M3U;
            }
            if (fileType.equalsIgnoreCase("xml")) {
                return XML;
            }
            if (fileType.equalsIgnoreCase("css")) {
                return CSS;
            }
            // Only "html" matches; "htm" and any extension not listed above fall through to
            // UNKNOWN.
            if (fileType.equalsIgnoreCase("html")) {
                return HTML;
            }

            /**
             * Add more cases for new file types
             */
        }
        // Reached when the extension is missing or unmatched.
        return UNKNOWN;
    }

    /**
     * Returns a drawable resource ID, suitable for ImageView.setImageResource as the tile view
     * uses it.
     */
    public int getDefaultIcon() {
        return defaultIcon;
    }

    /**
     * Returns a colour resource ID, which still has to be resolved into an actual colour value
     * before use.
     */
    public int getTextColor() {
        return textColor;
    }
}

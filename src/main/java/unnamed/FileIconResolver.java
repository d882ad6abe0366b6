/*
 * Picks a file-type icon resource from a file name's last extension and records the name without
 * that extension. Names that fail the checks leave every field unchanged.
 */
package unnamed;

public final class FileIconResolver {

    public boolean flagged;
    public String fileName;
    public String baseName;
    public int iconResId;

    /**
     * The name must not be null, because isEmpty is called on it directly and a null name throws
     * NullPointerException.
     */
    public void resolveIcon(String name) {
        // Names that are empty or contain no dot return before any field is written.
        if (!(!name.isEmpty() && name.contains("."))) {
            return;
        }
        // Only the last dot counts. For example, "Report.Final.DOCX" gives baseName "Report.Final"
        // and extension "docx", which selects the docx icon.
        int dotIndex = name.lastIndexOf('.');
        // A leading dot, as in ".txt", or a trailing dot, as in "notes.", also returns early. The
        // earlier baseName and iconResId then stay in place.
        if (dotIndex <= 0 || dotIndex == name.length() - 1) {
            return;
        }
        baseName = name.substring(0, dotIndex);
        // Lower-casing makes "PDF" and "pdf" match the same case label.
        String extension = name.substring(dotIndex + 1).toLowerCase();
        switch (extension) {
            case "asc":
            case "gul":
            case "txt":
                iconResId = com.privenex.branovex.R.drawable.p7_fb_ico_file_txt;
                break;
            case "bmp":
            case "dib":
            case "emf":
            case "gif":
            case "jpg":
            case "jpeg":
            case "pcx":
            case "png":
            case "tif":
            case "tiff":
            case "wbmp":
            case "wmf":
                iconResId = com.privenex.branovex.R.drawable.p7_fb_ico_file_image;
                break;
            // hwp and hwpx share one icon.
            case "hwp":
            case "hwpx":
                iconResId = com.privenex.branovex.R.drawable.p7_fb_ico_file_hwp;
                break;
            case "csv":
                iconResId = com.privenex.branovex.R.drawable.p7_fb_ico_file_csv;
                break;
            // Legacy Word names (doc, dot) and their Open XML forms (docx, dotx) get separate
            // icons. The macro-enabled docm has its own.
            case "dot":
            case "doc":
                iconResId = com.privenex.branovex.R.drawable.p7_fb_ico_file_doc;
                break;
            case "xls":
            case "xlt":
                iconResId = com.privenex.branovex.R.drawable.p7_fb_ico_file_xls;
                break;
            case "docx":
            case "dotx":
                iconResId = com.privenex.branovex.R.drawable.p7_fb_ico_file_docx;
                break;
            case "docm":
                iconResId = com.privenex.branovex.R.drawable.p7_fb_ico_file_docm;
                break;
            case "xlsx":
            case "xltx":
                iconResId = com.privenex.branovex.R.drawable.p7_fb_ico_file_xlsx;
                break;
            case "xlsm":
                iconResId = com.privenex.branovex.R.drawable.p7_fb_ico_file_xlsm;
                break;
            case "ppt":
            case "pot":
                iconResId = com.privenex.branovex.R.drawable.p7_fb_ico_file_ppt;
                break;
            case "pptm":
                iconResId = com.privenex.branovex.R.drawable.p7_fb_ico_file_pptm;
                break;
            case "pptx":
            case "potx":
                iconResId = com.privenex.branovex.R.drawable.p7_fb_ico_file_pptx;
                break;
            case "pps":
                iconResId = com.privenex.branovex.R.drawable.p7_fb_ico_file_pps;
                break;
            case "ppsx":
                iconResId = com.privenex.branovex.R.drawable.p7_fb_ico_file_ppsx;
                break;
            case "odt":
                iconResId = com.privenex.branovex.R.drawable.p7_fb_ico_file_odt;
                break;
            case "rtf":
                iconResId = com.privenex.branovex.R.drawable.p7_fb_ico_file_rtf;
                break;
            case "pdf":
                iconResId = com.privenex.branovex.R.drawable.p7_fb_ico_file_pdf;
                break;
            case "xfdf":
                iconResId = com.privenex.branovex.R.drawable.browser_ico_file_xfdf;
                break;
            // Any extension not listed, including ones that differ only by a typo, gets the
            // unknown icon. So iconResId is always set once a name passes the dot checks.
            default:
                iconResId = com.privenex.branovex.R.drawable.p7_fb_ico_file_unknown;
                break;
        }
    }
}

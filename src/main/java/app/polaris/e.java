/*
 * Implements FileViewer by matching a file's extension, case-insensitively, against a fixed list,
 * and opens accepted files through a new DocumentEditor.SdkFileOpener. isViewable feeds the result
 * of getExtension into a linear search of SUPPORTED_EXTENSIONS. openFile swaps the path and name
 * arguments into the order FileOpener expects.
 */
package app.polaris;

import android.content.Context;
import android.text.TextUtils;

import annotations.NonNull;

public class e implements FileViewer {
    /**
     * Linear search using the element's equals method. A null key gives -1 because no element
     * equals null; the array itself must not hold nulls.
     */
    public static int indexOf(Object[] array, Object key) {
        int i = 0;
        for (Object val : array) {
            if (val.equals(key)) {
                return i;
            }
            i++;
        }
        return -1;
    }

    public final boolean contains(Object[] array, Object key) {
        return indexOf(array, key) >= 0;
    }

    public static final String[] SUPPORTED_EXTENSIONS = {
            "doc", "docx", "dot", "dotx", //MS Word
            "xls", "xlsx", "xltx", "xlsm", //MS Excel
            "csv", //Comma separated files
            "ppt", "pptx", "pps", "ppsx", "pot", "potx", //MS powerpoint
            "pdf", //PDFs
            "hwp", "txt", "asc",
            "jpg", "jpeg", "png", "gif",
            "tiff", "bmp", "dib", "wbmp", "tif",
            "wmf", "emf", "pcx",
            "docm", "pptm", "odt"
    };

    /**
     * Returns a new opener on every call, so each open gets its own save setting.
     */
    public static @NonNull FileOpener createOpener() {
        return new DocumentEditor.SdkFileOpener();
    }

    /**
     * Returns a new instance.
     */
    public static @NonNull e getInstance() {
        return new e();
    }

    public final String getExtension(final String filename) {
        String extension = null;
        if (!TextUtils.isEmpty(filename)) {
            int index = filename.lastIndexOf('.');
            // index > 0 rejects names like ".pdf", and the upper bound rejects a trailing dot such
            // as "report."; both give null. "Report.PDF" gives "pdf".
            if (index > 0 && index < filename.length() - 1) {
                extension = filename.substring(index + 1).toLowerCase();
            }
        }

        return extension;
    }

    @Override
    public void openFile(@NonNull final Context context, @NonNull final String filename,
                                    @NonNull final String absolutePath, @NonNull FileConfiguration fileConfiguration) {
        // FileViewer passes (filename, absolutePath), while FileOpener takes the path first.
        createOpener().openFile(context, absolutePath, filename, fileConfiguration);
    }


    /**
     * Checks if the given file type is viewable.
     *
     * @param filename the file to be opened
     * @return true if the file's extension is viewable, false otherwise
     */
    @Override
    public boolean isViewable(@NonNull final String filename) {
        final String extension = getExtension(filename);
        // A null extension, from an empty name or a name with no usable dot, matches nothing, so
        // the result is false.
        return contains(SUPPORTED_EXTENSIONS, extension);
    }

}

/*
 * Decides which files can be opened by matching their lowercased extension against a fixed list.
 * Each open request creates a new PolarisDKAppLauncher.OfficeFile to do the opening.
 * FileHelperFactoryProxy loads this class by its literal name and instantiates it reflectively, so
 * the class name and the implicit no-argument constructor must stay as they are.
 */
package com.selnenia.workspace.app;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

class FileHelperFactory implements IFileHelperFactory {
    private static final String[] SUPPORTED_EXTENSIONS = {"doc", "docx", "dot", "dotx", "xls", "xlsx",
            "xltx", "xlsm", "csv", "ppt", "pptx", "pps", "ppsx", "pot", "potx", "pdf", "hwp", "txt",
            "asc", "jpg", "jpeg", "png", "gif", "tiff", "bmp", "dib", "wbmp", "tif", "wmf", "emf",
            "pcx", "docm", "pptm"};

    /**
     * Create a new instance of this factory for {@link FileHelper}.
     *
     * @return a new factory instance.
     */
    @NonNull
    public static FileHelperFactory create() {
        return new FileHelperFactory();
    }

    /**
     * Get a {@link FileHelper} for office documents.
     *
     * @return a {@link FileHelper} instance
     */
    @NonNull
    static FileHelper newOfficeFileHelper() {
        return new PolarisDKAppLauncher.OfficeFile();
    }

    @Override
    public boolean isSupported(@NonNull String fileName) {
        String fileExtension = extensionOf(fileName);
        return contains(SUPPORTED_EXTENSIONS, fileExtension);
    }

    @Override
    public void openFile(@NonNull Context context, @NonNull String fileName, @NonNull String filePath) {
        // IFileHelperFactory passes (fileName, filePath), but FileHelper takes (filePath,
        // fileName), so the two arguments are swapped here.
        newOfficeFileHelper().openFile(context, filePath, fileName);
    }

    private String extensionOf(String fileName) {
        String extension =  null;
        if (!TextUtils.isEmpty(fileName)) {
            int index = fileName.lastIndexOf('.');
            // A dot at position 0 or in last place gives no extension. For example, ".profile" and
            // "notes." both give null, while "Report.PDF" gives "pdf".
            if (index > 0 && index < (fileName.length() - 1)) {
                extension = fileName.substring(index + 1).toLowerCase();
            }
        }

        return extension;
    }

    private boolean contains(Object[] arr, Object target) {
        // A null extension never equals a list entry, so such a file counts as unsupported.
        int pos = indexOf(arr, target);
        return pos >= 0;
    }

    private static int indexOf(Object[] objectArr, Object key) {
        int typeIndex = -1;
        int arrLen = objectArr.length;
        for (int i = 0; i < arrLen; i++) {
            if (objectArr[i].equals(key)) {
                typeIndex = i;
                break;
            }
        }

        return typeIndex;
    }
}

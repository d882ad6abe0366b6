package sdk;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Splits a file name as SdkCoreImpl names its copies, "&lt;base&gt;-copy-&lt;version&gt;[.&lt;extension&gt;]":
 * "report-copy-3.pdf" has the base "report", the copy version 3 and the extension "pdf"; a name
 * without the copy suffix has the copy version 0. getBaseName takes which parts to leave out of
 * the base name (EXCLUDE_COPY_VERSION, EXCLUDE_EXTENSION, or both).
 */
public class FileNameParser {

    /** Leaves the "-copy-&lt;version&gt;" suffix out of the base name. */
    public static final int EXCLUDE_COPY_VERSION = 2;
    /** Leaves the extension (and its dot) out of the base name. */
    public static final int EXCLUDE_EXTENSION = 4;

    public static final Pattern COPY_PATTERN = Pattern.compile("^(.*)" + Pattern.quote(SdkCoreImpl.COPY_SEPARATOR) + "(\\d+)$");

    public final String stem;
    public final String extension;
    public final int copyVersion;
    public final String stemWithoutCopy;

    public FileNameParser(String fileName) {
        String name = fileName == null ? "" : fileName;
        // A leading dot (".profile") is part of the name, not an extension.
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            stem = name.substring(0, dot);
            extension = name.substring(dot + 1);
        } else {
            stem = name;
            extension = "";
        }
        Matcher matcher = COPY_PATTERN.matcher(stem);
        int version = 0;
        String withoutCopy = stem;
        if (matcher.matches()) {
            try {
                version = Integer.parseInt(matcher.group(2));
                withoutCopy = matcher.group(1);
            } catch (NumberFormatException e) {
                // too many digits for a version: the suffix is part of the name
            }
        }
        copyVersion = version;
        stemWithoutCopy = withoutCopy;
    }

    public String getBaseName(int excludedParts) {
        String base = (excludedParts & EXCLUDE_COPY_VERSION) != 0 ? stemWithoutCopy : stem;
        if ((excludedParts & EXCLUDE_EXTENSION) == 0 && !TextUtils.isEmpty(extension)) {
            base = base + "." + extension;
        }
        return base;
    }

    public String getExtension() {
        return extension;
    }

    public int getCopyVersion() {
        return copyVersion;
    }
}

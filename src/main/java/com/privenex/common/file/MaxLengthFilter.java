/*
 * InputFilter that cuts inserted text to the room left under the shared maximum length and shows
 * the length toast when it cuts.
 */
package com.privenex.common.file;

import android.text.InputFilter;
import android.text.Spanned;

public final class MaxLengthFilter implements InputFilter {
    public final FileInputFilter fileInputFilter;

    public MaxLengthFilter(FileInputFilter fileInputFilter) {
        this.fileInputFilter = fileInputFilter;
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int keep = FileInputFilter.getMaxLength(this.fileInputFilter) - (dest.length() - (dend - dstart));
        if (keep < 0) {
            return null;
        }
        // With max 60, 57 chars kept in dest and a 5-char paste, keep is 3, so only the first 3
        // characters are inserted.
        if (source.length() > keep) {
            FileInputFilter.showErrorToast(this.fileInputFilter, -10);
            return source.subSequence(0, keep);
        }
        return null;
    }
}

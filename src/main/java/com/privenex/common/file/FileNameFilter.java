/*
 * InputFilter that drops forbidden characters and enforces the length limit while a name is typed
 * or pasted, copying source characters into a result until it meets an invalid character, runs out
 * of room or reaches a line break.
 */
package com.privenex.common.file;

import android.text.InputFilter;
import android.text.Spanned;

import com.privenex.common.toast.ToastManager;
import com.privenex.branovex.R;

public final class FileNameFilter implements InputFilter {
    public final FileInputFilter fileInputFilter;

    public FileNameFilter(FileInputFilter fileInputFilter) {
        this.fileInputFilter = fileInputFilter;
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Room left after the edit is the maximum minus the text that stays in dest; with max 60
        // and a 58-char dest where 2 chars are being replaced, keep = 60 - 56 = 4.
        int keep = FileInputFilter.getMaxLength(this.fileInputFilter) - (dest.length() - (dend - dstart));
        // Negative room means dest is already over the limit, and null lets the source through
        // unchanged.
        if (keep < 0) {
            return null;
        }
        if (end - start > 0) {
            String prvResult = "";
            for (int i = 0; i < (end - start); i++) {
                if (FileInputFilter.checkValidChar(this.fileInputFilter, source.charAt(i))) {
                    // Once keep characters are collected, the next valid character triggers the
                    // length toast and the truncated result is returned.
                    if (prvResult.length() < keep) {
                        prvResult = new StringBuilder(String.valueOf(prvResult)).append(source.charAt(i)).toString();
                        if (FileInputFilter.checkCarriageReturn(this.fileInputFilter, source.charAt(i))) {
                            return prvResult;
                        }
                    } else {
                        FileInputFilter.showErrorToast(this.fileInputFilter, -10);
                        return prvResult;
                    }
                } else {
                    // The first forbidden character ends the scan, so only the characters before
                    // it are inserted.
                    ToastManager.INSTANCE.onMessage(FileInputFilter.getContext(this.fileInputFilter), R.string.err_special_character_name);
                    return prvResult;
                }
            }
            // The collected text does not match the whole source
            if (!prvResult.equals(source.toString())) {
                FileInputFilter.showErrorToast(this.fileInputFilter, -9);
                return prvResult;
            }
        }
        // null accepts the source as is, which also covers empty insertions such as deletions.
        return null;
    }
}

/*
 * Input filter for names that caps the result at 31 chars, rejects emoji input, drops the chars "
 * * / : < | > ? [ \ ], and stops at a line break. When chars were dropped by the check it shows a
 * toast and returns the filtered text; when nothing changed it returns null to accept the input as
 * typed.
 */
package unnamed;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import com.privenex.common.toast.ToastManager;
import com.privenex.branovex.R;
import com.privenex.util.Utils;

public final class SpecialCharacterNameFilter implements InputFilter {
    public final Context context;

    public SpecialCharacterNameFilter(TextInputFilters textInputFilters, Context context) {
        this.context = context;
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // keep is the room left: dest length 28 with 3 chars replaced leaves 25, so keep is 6.
        int keep = 31 - (dest.length() - (dend - dstart));
        // A negative keep returns null, which InputFilter treats as accepting the source
        // unchanged.
        if (keep < 0) {
            return null;
        }
        // An empty source, such as a deletion, passes straight through.
        if (source.length() == 0) {
            return source;
        }
        for (int i = start; i < end; i++) {
            Character.UnicodeBlock unicodeBlock = Character.UnicodeBlock.of(source.charAt(i));
            // A single emoji char anywhere from start to end drops the whole input.
            if (Utils.isEmojiChar(unicodeBlock)) {
                return "";
            }
        }
        // Input containing U+FE0F, the emoji variation selector, is dropped as well.
        if (source.toString().contains("\ufe0f")) {
            return "";
        }
        int sourceLength = end - start;
        if (sourceLength <= 0) {
            return null;
        }
        StringBuilder resultStringBuilder = new StringBuilder();
        for (int i2 = 0; i2 < sourceLength; i2++) {
            char c = source.charAt(i2);
            if (c != '\"' && c != '*' && c != '/' && c != ':' && c != '<' && c != '|' && c != '>' && c != '?') {
                switch (c) {
                    case '[':
                    case '\\':
                    case ']':
                        break;
                    default:
                        // Once keep chars are collected, the rest is cut and the text returned
                        // without a toast.
                        if (resultStringBuilder.length() >= keep) {
                            return resultStringBuilder.toString();
                        }
                        resultStringBuilder.append(source.charAt(i2));
                        break;
                }
            }
            // Line breaks pass the char check, so a newline is appended if room remains and the
            // text ends there, again without a toast.
            if (source.charAt(i2) == '\n' || source.charAt(i2) == '\r') {
                return resultStringBuilder.toString();
            }
        }
        // The toast appears only when the loop ran to the end and the result differs from the
        // source.
        if (!resultStringBuilder.toString().equals(source.toString())) {
            ToastManager.INSTANCE.onMessageCenter(this.context, this.context.getResources().getString(R.string.err_special_character_name));
            return resultStringBuilder.toString();
        }
        return null;
    }
}

/*
 * Builds the input filters for a name field: a MaxLengthInputFilter made from this object and the
 * activity, then the emoji filter from Utils, with maxLength starting at 60.
 */
package unnamed;

import android.text.InputFilter;

import androidx.fragment.app.FragmentActivity;

import com.privenex.util.CMLog;
import com.privenex.util.Utils;

import java.nio.charset.StandardCharsets;

public final class ChartNameInputFilters {
    private static final int MAX_LENGTH = 60;
    public final InputFilter[] filters;
    public int maxLength;

    public ChartNameInputFilters(FragmentActivity activity) {
        super();

        this.filters = new InputFilter[2];
        this.maxLength = MAX_LENGTH;

        this.filters[0] = new MaxLengthInputFilter(this, activity);

        this.filters[1] = Utils.getEmojiFilter();
    }

    public final int getRemainingLength(String text) {
        // Every UTF-8 byte beyond one per character reduces the allowed length
        int expectedByteLengthUTF8;
        try {
            byte[] nameCheckBytes = text.getBytes(StandardCharsets.UTF_8);
            expectedByteLengthUTF8 = nameCheckBytes.length;
        } catch (Exception e) {
            CMLog.trace(e.getStackTrace());
            // On failure the byte count is 0, so the result becomes maxLength plus the text
            // length.
            expectedByteLengthUTF8 = 0;
        }

        // For "aé" the text has 2 chars and 3 UTF-8 bytes, so 1 extra byte gives 60 - 1 = 59.
        int emojiVariationByteLength = expectedByteLengthUTF8 - text.length();
        return this.maxLength - emojiVariationByteLength;
    }
}

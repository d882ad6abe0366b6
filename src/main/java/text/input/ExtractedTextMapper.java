/*
 * Builds an Android ExtractedText snapshot from a TextFieldValue, reporting the whole text from
 * offset 0 and taking the selection bounds from the value's l() through t4_2.l and t4_2.k.
 */
package text.input;

import android.view.inputmethod.ExtractedText;

import org.jetbrains.annotations.NotNull;

import v6.t4_2;
import x6c.k0_2;

public final class ExtractedTextMapper {
    @NotNull
    public static final ExtractedText getAndroidExtractedText(@NotNull TextFieldValue textFieldValue) {
        ExtractedText extractedText = new ExtractedText();
        extractedText.text = textFieldValue.m();
        extractedText.startOffset = 0;
        extractedText.partialEndOffset = textFieldValue.m().length();
        // A partialStartOffset of -1 tells Android that the whole text is being reported rather
        // than a changed slice, which is why partialEndOffset is simply the full length.
        extractedText.partialStartOffset = -1;
        extractedText.selectionStart = t4_2.l(textFieldValue.l());
        extractedText.selectionEnd = t4_2.k(textFieldValue.l());
        // single-line flag when the text contains no line break
        extractedText.flags = !k0_2.o3(textFieldValue.m(), '\n', false, 2, (Object) null) ? 1 : 0;
        return extractedText;
    }
}

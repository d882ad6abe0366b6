/*
 * Connects Compose's ClipboardManager to CopyPasteManager, carrying plain text only in both
 * directions.
 */
package com.jalvidor.unified.compose

import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import app.clipboard.CopyPasteManager

class RichTextClipboardManager(val copyPasteManager: CopyPasteManager) : ClipboardManager {
    override fun setText(annotatedString: AnnotatedString) {
        // Annotations and styles are dropped; only the raw text is stored.
        copyPasteManager.setClipboardText(annotatedString.text)
    }

    override fun getText(): AnnotatedString {
        // Only the first clip item's text is read. With no clip data or zero items, an empty
        // AnnotatedString is returned.
        if (copyPasteManager.getClipData() != null && copyPasteManager.getClipData().itemCount > 0) {
            val item = copyPasteManager.getClipData().getItemAt(0)
            val builder = AnnotatedString.Builder()
            builder.append(item.text)
            return builder.toAnnotatedString()
        }

        val builder = AnnotatedString.Builder()
        builder.append("")
        return builder.toAnnotatedString()
    }
}

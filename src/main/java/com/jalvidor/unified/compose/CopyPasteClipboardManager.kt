package com.jalvidor.unified.compose

import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import app.clipboard.CopyPasteManager

/**
 * The clipboard of the rich text editor: copy and paste go through the managed [CopyPasteManager]
 * instead of the platform clipboard, so its copy/paste policy (restricted, denied) applies to the
 * editor as it does to the other text fields.
 */
internal class CopyPasteClipboardManager(private val copyPasteManager: CopyPasteManager) : ClipboardManager {

    override fun setText(annotatedString: AnnotatedString) {
        if (copyPasteManager.isCopyEnabled) {
            copyPasteManager.copyTextToClipboard(annotatedString.text)
        }
    }

    override fun getText(): AnnotatedString? {
        val clipData = copyPasteManager.clipData ?: return null
        if (clipData.itemCount == 0) {
            return null
        }
        val text = clipData.getItemAt(0).text ?: return null
        return AnnotatedString(text.toString())
    }

    override fun hasText(): Boolean = getText()?.isNotEmpty() == true
}

/*
 * Adapts RichTextEditView to ComposeEditorView, treating the editor's HTML as its text. Each write
 * and selection change runs at once when ready is true and otherwise is added to delayed, so
 * callers may use the view before the editor is ready without dropping the call.
 */
package com.jalvidor.unified.compose

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.util.AttributeSet
import app.archive.HtmlToText

class ComposeRichTextEditView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RichTextEditView(context, attrs, defStyleAttr), ComposeEditorView {

    override fun destroy() {
        // Do nothing
    }

    /**
     * Built from getText(), which returns HTML, so the builder's contents and length include
     * markup; if the HTML were "<b>Hi</b>", the length would be 9, not 2.
     */
    override fun getEditableText(): SpannableStringBuilder {
        return SpannableStringBuilder(getText())
    }

    override fun getHtml(): String {
        return getHtml2()
    }

    override fun getText(): CharSequence {
        return getHtml2()
    }

    override fun append(stringBuilder: CharSequence?) {
        if (ready) {
            html = getHtml2() + HtmlToText.convert(stringBuilder.toString(), true)
        } else {
            // getHtml2() is read when the queued action runs, so the appended text follows any
            // earlier queued changes.
            delayed.add { html = getHtml2() + HtmlToText.convert(stringBuilder.toString(), true) }
        }
    }

    override fun setSelection(index: Int) {
        if (ready) {
            setTextSelection(index)
        } else {
            delayed.add { setTextSelection(index) }
        }
    }

    fun setSelection(start: Int, end: Int) {
        if (ready) {
            setTextSelection(start, end)
        } else {
            delayed.add { setTextSelection(start, end) }
        }
    }

    /**
     * Replaces the whole HTML with text, and a null text becomes an empty document;
     * setHtmlWhenReady instead goes through insertText.
     */
    override fun setText(text: CharSequence?) {
        if (ready) {
            html = text?.toString() ?: ""
        } else {
            delayed.add { html = text?.toString() ?: "" }
        }
    }

    fun setHtmlWhenReady(text: String) {
        if (ready) {
            insertText(text)
        } else {
            delayed.add { insertText(text) }
        }
    }

    override fun addTextChangedListener(watcher: TextWatcher?) {
        // do nothing
    }

    override fun removeTextChangedListener(watcher: TextWatcher?) {
        // do nothing
    }
}

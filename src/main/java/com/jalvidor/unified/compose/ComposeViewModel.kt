package com.jalvidor.unified.compose

import androidx.lifecycle.ViewModel

/**
 * The rich text editor's state, scoped to the compose screen so that it outlives a recreated
 * ComposeRichTextWebView: the HTML the editor last reported (onHTMLChanged) and the caret range
 * last read from it (getCursorOffset).
 */
class ComposeViewModel : ViewModel() {
    var html: String = ""
    var selectionStart: Int = 0
    var selectionEnd: Int = 0
}

package com.jalvidor.unified.compose.webviewformatting

/**
 * A style of the rich text editor's style row: the buttons of richtext.webview.richTextStyleRow
 * (bold, italic, underline, strikethrough, the two lists, link, clear format), each shown selected
 * while the style manager reports it active at the caret.
 */
enum class RichTextStyle {
    BOLD,
    ITALIC,
    UNDERLINE,
    STRIKETHROUGH,
    BULLET_LIST,
    NUMBERED_LIST,
    LINK,
    CLEAR
}

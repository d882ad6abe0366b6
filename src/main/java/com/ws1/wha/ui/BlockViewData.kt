/*
 * Holds the layout, texts and button label a block screen renders.
 */
package com.ws1.wha.ui

data class BlockViewData(
    val layout: Layout = Layout.DEFAULT,
    val title: String? = null,
    val blockMessage: String? = null,
    val buttonText: String = ""
) {
    enum class Layout { DEFAULT, SYNCING, OUT_SYNC }
}

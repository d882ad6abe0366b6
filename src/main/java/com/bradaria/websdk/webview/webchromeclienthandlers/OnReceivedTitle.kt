package com.bradaria.websdk.webview.webchromeclienthandlers

/**
 * Change the current title of the document being displayed as
 * represented by the [WebChromeClient].
 *
 * The [title] is a string containing the new document title.
 */
class OnReceivedTitle(private val title: String) : WebChromeClientEvent<String> {

    /**
     * The title is passed as a plain String, with no params wrapper.
     */
    override fun getData(): String {
        return title
    }
}

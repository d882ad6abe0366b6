package com.bradaria.websdk.webview.webchromeclienthandlers.flowcontroller

import com.bradaria.websdk.webview.events.BaseEventHandler
import com.bradaria.websdk.webview.webchromeclienthandlers.WebChromeClientEvent

/**
 * Event handler for [WebChromeClientEvent] events.
 */
class WebChromeClientEventHandler<F> (
    event: WebChromeClientEvent<F>
) : BaseEventHandler<F, WebChromeClientEvent<F>>(event) {

}

/*
 * Binds BaseEventHandler to WebViewClientEvent, so the handled event type follows the event's type
 * parameter F.
 */
package com.bradaria.websdk.webview.webviewclienthandlers.flowcontroller

import com.bradaria.websdk.webview.events.BaseEventHandler
import com.bradaria.websdk.webview.webviewclienthandlers.WebViewClientEvent

internal class WebViewClientEventHandler<F>(event: WebViewClientEvent<F>) : BaseEventHandler<F, WebViewClientEvent<F>>(event)

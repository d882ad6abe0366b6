/*
 * Routes each WebView chrome callback to a handler taken from the replaceable creator, wrapping
 * the callback's arguments in an event object that a fresh WebChromeClientEventHandler delivers
 * together with a target value. The nullable result of handleEvent decides whether the stock
 * WebChromeClient behaviour also runs. For callbacks returning nothing, super runs only on an
 * explicit false; for callbacks returning Boolean, true ends handling and false or null falls back
 * to super. Handlers are shared: windowHandler serves window creation and closing,
 * javascriptHandler serves alerts, confirms and prompts, and customViewHandler serves showing and
 * hiding full-screen views.
 */
package com.bradaria.websdk.webview

import android.app.Activity
import android.net.Uri
import android.os.Message
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.bradaria.websdk.dialogcontroller.DialogManager
import com.bradaria.websdk.permissions.BrowserSdkPermissions
import com.bradaria.websdk.webview.webchromeclienthandlers.OnCloseWindow
import com.bradaria.websdk.webview.webchromeclienthandlers.OnCreateWindow
import com.bradaria.websdk.webview.webchromeclienthandlers.OnHideCustomView
import com.bradaria.websdk.webview.webchromeclienthandlers.OnJsAlert
import com.bradaria.websdk.webview.webchromeclienthandlers.OnJsConfirm
import com.bradaria.websdk.webview.webchromeclienthandlers.OnJsPrompt
import com.bradaria.websdk.webview.webchromeclienthandlers.OnLocationPermissionRequest
import com.bradaria.websdk.webview.webchromeclienthandlers.OnPermissionRequest
import com.bradaria.websdk.webview.webchromeclienthandlers.OnProgressChanged
import com.bradaria.websdk.webview.webchromeclienthandlers.OnReceivedTitle
import com.bradaria.websdk.webview.webchromeclienthandlers.OnShowCustomView
import com.bradaria.websdk.webview.webchromeclienthandlers.OnShowFileChooser
import com.bradaria.websdk.webview.webchromeclienthandlers.creator.WebChromeClientHandlersCreator
import com.bradaria.websdk.webview.webchromeclienthandlers.defaults.DefaultWebChromeClientHandlersCreator
import com.bradaria.websdk.webview.webchromeclienthandlers.flowcontroller.WebChromeClientEventHandler

/**
 * The creator defaults to DefaultWebChromeClientHandlersCreator built from the same activity,
 * dialog manager and permissions. Because it is a public var read on every callback, replacing it
 * changes which handlers receive later events without rebuilding the client.
 */
open class BrowserSDKWebChromeClient(
    private val context: Activity,
    private val dialogManager: DialogManager,
    private val permissionHandler: BrowserSdkPermissions,
    var creator : WebChromeClientHandlersCreator = DefaultWebChromeClientHandlersCreator(context, dialogManager, permissionHandler)
) : WebChromeClient() {
    override fun onCloseWindow(window: WebView) {
        val isAccepted = WebChromeClientEventHandler(
            OnCloseWindow
        ).handleEvent(creator.windowHandler, window)
        // Comparing with false means a null result skips super just as true does; only an explicit
        // false lets the default close behaviour run.
        if(isAccepted==false){
            super.onCloseWindow(window)
        }
    }

    override fun onCreateWindow(
        view: WebView,
        dialog: Boolean,
        userGesture: Boolean,
        resultMsg: Message?
    ): Boolean {
        val isAccepted = WebChromeClientEventHandler(
            OnCreateWindow(
                dialog,
                userGesture,
                resultMsg
            )
        ).handleEvent(creator.windowHandler, view)
        // Only an explicit true claims the new window; false or null returns the base result,
        // which by default is false, so WebView opens nothing.
        if (isAccepted == true) {
            return true
        }
        return super.onCreateWindow(view, dialog, userGesture, resultMsg)
    }

    override fun onGeolocationPermissionsShowPrompt(
        origin: String,
        callback: GeolocationPermissions.Callback
    ) {

        // The handleEvent result is discarded and super is never called, so answering the
        // geolocation callback rests entirely with the location handler, which receives the
        // event's data rather than a view.
        val locationEvent = OnLocationPermissionRequest(origin, callback)
        WebChromeClientEventHandler(locationEvent)
            .handleEvent(creator.locationPermissionHandler, locationEvent.data)
    }

    override fun onHideCustomView() {
        // No view exists to pass here, so the target is null; the same customViewHandler also
        // receives the show event, which carries the view and callback inside the event.
        val isAccepted = WebChromeClientEventHandler(OnHideCustomView).handleEvent(creator.customViewHandler, null)
        if(isAccepted==false){
            super.onHideCustomView()
        }
    }

    override fun onJsAlert(
        view: WebView,
        url: String?,
        message: String?,
        result: JsResult
    ): Boolean {
        // Returning true tells WebView that the handler now owns the JsResult and must confirm or
        // cancel it, otherwise the page's script stays blocked.
        val isAccepted = WebChromeClientEventHandler(
            OnJsAlert(
                url,
                message,
                result
            )
        ).handleEvent(creator.javascriptHandler, view)
        if(isAccepted==true){
            return true
        }
        return super.onJsAlert(view, url, message, result)
    }

    override fun onJsConfirm(
        view: WebView,
        url: String?,
        message: String?,
        result: JsResult
    ): Boolean {
        // Same flow as the alert case, with the OnJsConfirm event type telling the shared
        // javascriptHandler which dialog to build.
        val isAccepted = WebChromeClientEventHandler(
            OnJsConfirm(
                url,
                message,
                result
            )
        ).handleEvent(creator.javascriptHandler, view)
        if(isAccepted==true){
            return true
        }
        return super.onJsConfirm(view, url, message, result)
    }

    override fun onJsPrompt(
        view: WebView,
        url: String?,
        message: String?,
        defaultValue: String?,
        result: JsPromptResult
    ): Boolean {
        // The prompt event also carries defaultValue so the handler can prefill its input before
        // completing the JsPromptResult.
        val isAccepted = WebChromeClientEventHandler(
            OnJsPrompt(
                url,
                message,
                defaultValue,
                result
            )
        ).handleEvent(creator.javascriptHandler, view)
        if(isAccepted ==true){
            return true
        }
        return super.onJsPrompt(view, url, message, defaultValue, result)
    }

    override fun onPermissionRequest(request: PermissionRequest) {
        // The request is passed both inside the event and as the target, so the handler can grant
        // or deny it directly.
        val isAccepted = WebChromeClientEventHandler(OnPermissionRequest(request))
            .handleEvent(creator.permissionHandler,request)
        if(isAccepted==false){
            super.onPermissionRequest(request)
        }
    }

    // update client with progress of loading URL
    override fun onProgressChanged(view: WebView, newProgress: Int) {
        // Each progress update, for example 0 through 100, reaches the progress handler; super
        // runs only on an explicit false.
        val isAccepted = WebChromeClientEventHandler(
            OnProgressChanged(
                newProgress
            )
        ).handleEvent(creator.progressHandler,view)
        if(isAccepted==false){
            super.onProgressChanged(view, newProgress)
        }
    }

    // title of WebView page
    override fun onReceivedTitle(view: WebView, title: String) {
        // The page title is wrapped in the event and the view is the target, so the title handler
        // can tell which WebView reported it.
        val isAccepted = WebChromeClientEventHandler(OnReceivedTitle(title))
            .handleEvent(creator.titleHandler, view)
        if(isAccepted==false){
            super.onReceivedTitle(view, title)
        }
    }

    // on video start playback in full screen
    override fun onShowCustomView(view: View, callback: CustomViewCallback) {
        val isAccepted = WebChromeClientEventHandler(OnShowCustomView(view,callback))
            .handleEvent(creator.customViewHandler,null)
        if(isAccepted==false){
            super.onShowCustomView(view, callback)
        }
    }
    // on File upload selector
    override fun onShowFileChooser(
        view: WebView,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams
    ): Boolean {
        // When this returns true, the upload handler must later deliver a value, possibly null, to
        // filePathCallback, or WebView will not open another file chooser.
        val isAccepted = WebChromeClientEventHandler(
            OnShowFileChooser(filePathCallback,fileChooserParams)
        ).handleEvent(creator.uploadHandler,view)
        if(isAccepted==true){
            return true
        }
        return super.onShowFileChooser(view, filePathCallback, fileChooserParams)
    }
}

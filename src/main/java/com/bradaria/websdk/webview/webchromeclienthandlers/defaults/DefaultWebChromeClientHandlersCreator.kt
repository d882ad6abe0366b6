/*
 * Builds the default handler set from an Activity, a DialogManager and a BrowserSdkPermissions. Of
 * the eight handlers, only the location one uses these values. The class is open and its
 * properties are overrides, so a subclass can replace any single handler and keep the others.
 */
package com.bradaria.websdk.webview.webchromeclienthandlers.defaults

import android.app.Activity
import com.bradaria.websdk.dialogcontroller.DialogManager
import com.bradaria.websdk.permissions.BrowserSdkPermissions
import com.bradaria.websdk.webview.webchromeclienthandlers.CustomViewHandler
import com.bradaria.websdk.webview.webchromeclienthandlers.JavascriptHandler
import com.bradaria.websdk.webview.webchromeclienthandlers.LocationPermissionHandler
import com.bradaria.websdk.webview.webchromeclienthandlers.PermissionHandler
import com.bradaria.websdk.webview.webchromeclienthandlers.ProgressHandler
import com.bradaria.websdk.webview.webchromeclienthandlers.TitleHandler
import com.bradaria.websdk.webview.webchromeclienthandlers.UploadHandler
import com.bradaria.websdk.webview.webchromeclienthandlers.WindowHandler
import com.bradaria.websdk.webview.webchromeclienthandlers.creator.WebChromeClientHandlersCreator

/**
 * Provides default handler implementations for the [WebChromeClientHandlersCreator],
 * each created lazily on first access.
 */
open class DefaultWebChromeClientHandlersCreator(
        val context: Activity,
        val dialogManager: DialogManager,
        val permissions: BrowserSdkPermissions) : WebChromeClientHandlersCreator {
    /**
     * Each by-lazy property creates its handler on first read and returns that same instance
     * afterwards. Kotlin's default lazy mode synchronizes that first creation.
     */
    override val permissionHandler: PermissionHandler by lazy { DefaultPermissionHandler() }

    /**
     * The Activity, DialogManager and permissions are captured at first read, and this handler
     * keeps the Activity for as long as the creator keeps the handler.
     */
    override val locationPermissionHandler: LocationPermissionHandler by lazy { DefaultLocationPermissionHandler(context,
        dialogManager, permissions) }

    override val customViewHandler: CustomViewHandler by lazy { DefaultCustomViewHandler() }

    override val javascriptHandler: JavascriptHandler by lazy { DefaultJavascriptHandler() }

    override val windowHandler: WindowHandler by lazy { DefaultWindowHandler() }

    override val uploadHandler: UploadHandler by lazy { DefaultUploadHandler() }

    override val progressHandler: ProgressHandler by lazy { DefaultProgressHandler() }

    override val titleHandler: TitleHandler by lazy { DefaultTitleHandler() }
}

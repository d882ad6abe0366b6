/*
 * Routes the URL loads of an authorization WebView: activation redirects go to a callback, some
 * login-failure URLs trigger a page refresh, a catalog URL is reported as an invalid redirect, and
 * a terms-of-use URL is passed to a WebView method chosen by reflection. Page start and finish
 * events drive a loading indicator through the injected handler. On an SSL error the client logs
 * the error, calls a reflectively resolved WebView method when a view is present, and then reports
 * the view to the SSL callback. The class, parameter and method names used for reflection are
 * rebuilt at runtime from literals combined with values from the key sources.
 */
package com.ws1.wha.authorize

import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import annotations.Keep
import decoding.CodePointCursor
import decoding.DoubleKeyDecoder
import decoding.GlyphCodec
import decoding.KeySource
import decoding.KeyTable
import decoding.MaskSource
import decoding.MixedKeyDecoder
import decoding.SaltSource
import decoding.SeedSource
import decoding.ShiftKeyDecoder
import decoding.ShiftSource
import decoding.SingleKeyDecoder
import logging.Logger
import java.lang.reflect.InvocationTargetException

/**
 * The five callbacks are held for the client's lifetime; the three handler properties are public,
 * and the two declared var can be swapped after construction.
 */
class VMAccessWebViewClient(
    val authResponseHandler: OnActivationCodeCallback,
    var vidmAuthLoadingHandler: IPageLoadingHandler,
    var sslErrorResponseHandler: OnSSLErrorCallback,
    private val vidmPageRefresher: IPageRefresherHandler,
    private val invalidRedirectCallback: OnInvalidRedirectCallback
) : WebViewClient() {
    /**
     * Hides the indicator at construction, so it stays hidden until the first onPageStarted shows
     * it.
     */
    init {
        vidmAuthLoadingHandler.hideLoading()
    }
    /**
     * The request-based overload only adapts its input: a null request becomes an empty URL
     * string, and a null view skips all handling and returns false.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        Logger.debug(TAG, "should override url ${request?.url?.toString()} ${request?.isRedirect} ${request?.method}")
        if (view != null) {
            return shouldOverrideUrlLoading(view, request?.url?.toString() ?: "")
        }
        return false
    }

    /**
     * When handleUrlOverride declines the URL, the decision falls back to the base WebViewClient,
     * which lets the WebView load it.
     */
    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        Logger.debug(TAG, "should override url $url")
        val urlHandled = handleUrlOverride(view, url)
        if(!urlHandled){
            Logger.warn(TAG, "url can not be handled, let webview handle it")
            return super.shouldOverrideUrlLoading(view,url)
        }
        return urlHandled
    }

    /**
     * Branches are tested in order and the first match wins, so a URL matching several patterns
     * takes the earliest branch. Every branch except the last returns true, which tells the
     * WebView not to load the URL itself.
     */
    private fun handleUrlOverride(view: WebView, url: String): Boolean{
        val uri = Uri.parse(url)
        Logger.warn(TAG, "should override url for path " + uri?.path)
        when {
            url.contains(TERMS_OF_USE) -> {
                displayTermsOfUse(view, url)
                Logger.warn(TAG, "Redirect received for terms of use $url")
                return true
            }
            url.startsWith(ACTIVATE) -> {
                // getQueryParameter yields null for a missing parameter, so the callback can
                // receive null for either value.
                val code = uri.getQueryParameter(CODE)
                val activationCode = uri.getQueryParameter(ACTIVATION_CODE)
                authResponseHandler.onActivationCodeReceived(code, activationCode)
                return true
            }
            url.contains(CHOOSE_A_DIFFERENT_DOMAIN) -> {
                Logger.info(TAG, "Invalid link from server - different domain required: $url")
                // Something went wrong retrying authorization again
                vidmPageRefresher.refresh()
                return true
            }
            url.contains(INVALID_LINK_TO_ADMIN_LOGIN) -> {
                Logger.info(TAG, "Invalid link from server: $url")
                // Something went wrong retrying authorization again
                vidmPageRefresher.refresh()
                return true
            }
            url.endsWith(WRONG_LOGIN_REDIRECT) -> {
                Logger.info(TAG, "restarting login after wrong login redirect from server: $url")
                // Something went wrong retrying authorization again
                vidmPageRefresher.refresh()
                return true
            }
            url.contains(CATALOG_UI_REDIRECT) -> {
                Logger.info(TAG, "Catalog redirect received in authorization screen. $url")
                invalidRedirectCallback.onInvalidRedirectReceived()
                return true
            }
            else -> {
                return false
            }
        }
    }

    // Invokes a WebView method by reflection, passing the URL and a one-entry map whose key is decoded at runtime
    @Suppress("UNUSED")
    @Keep
    fun displayTermsOfUse(view: WebView, url: String) {
        // A one-entry map with initial capacity 1; its single key is built by the loop below.
        val JAVASCRIPT_MAP = HashMap<String, String>(1)
        // Each key value is a runtime source value XORed with a fixed constant and truncated to 16
        // bits.
        val keyMask = (KeySource.value() xor 0xffff8eb3.toInt()).toShort()
        val keyShift = (KeySource.value() xor 0xffffaca6.toInt()).toShort()
        val keyChars = IntArray(7)
        val keyCursor = CodePointCursor("")
        var keyLength = 0
        while (keyCursor.hasNext()) {
            val codePoint = keyCursor.next()
            val codec = GlyphCodec.of(codePoint)
            // Each code point is decoded, shifted by the mask plus its position and by keyShift,
            // then re-encoded; at index 2 the value is decoded minus (keyMask + 2) plus keyShift.
            // The array has room for 7 characters, so a longer literal would overflow it.
            keyChars[keyLength] = codec.encode(codec.decode(codePoint) - (keyMask + keyLength) + keyShift)
            keyLength++
        }
        JAVASCRIPT_MAP[String(keyChars, 0, keyLength)] = url
        // Class.forName throws ClassNotFoundException if the decoded name does not resolve, which
        // ends this method before any invocation.
        val URL_CLASS_NODE = Class.forName(SingleKeyDecoder.decode("", (KeySource.value() xor 0xffffe571.toInt()).toShort()))
        // This class and MAP_CLASS below are the two parameter types used in the getMethod lookup.
        val URL_HASH_MAP = Class.forName(ShiftKeyDecoder.decode("", (SeedSource.value() xor 0xffff829e.toInt()).toShort()))
        val mapMask = (SaltSource.value() xor 0xffffb84d.toInt()).toShort()
        val mapShift = (SaltSource.value() xor 0xffffff06.toInt()).toShort()
        val mapChars = IntArray(13)
        val mapCursor = CodePointCursor("")
        var mapLength = 0
        while (mapCursor.hasNext()) {
            val codePoint = mapCursor.next()
            val codec = GlyphCodec.of(codePoint)
            mapChars[mapLength] = codec.encode(mapMask + mapLength + codec.decode(codePoint) - mapShift)
            mapLength++
        }
        val MAP_CLASS = Class.forName(String(mapChars, 0, mapLength))
        val nameMask = (SaltSource.value() xor 0xffffade1.toInt()).toShort()
        val nameChars = IntArray(7)
        val nameCursor = CodePointCursor("")
        var nameLength = 0
        while (nameCursor.hasNext()) {
            val codePoint = nameCursor.next()
            val codec = GlyphCodec.of(codePoint)
            val decoded = codec.decode(codePoint)
            val table = KeyTable.VALUES
            // The key table is indexed cyclically by position modulo its size, and each entry is
            // XORed with the mask plus the position.
            nameChars[nameLength] = codec.encode(decoded - (table[nameLength % table.size].toInt() xor (nameMask + nameLength)))
            nameLength++
        }
        // getMethod finds only public methods with exactly these two parameter types and throws
        // NoSuchMethodException otherwise.
        val WEB_INIT = URL_CLASS_NODE.getMethod(String(nameChars, 0, nameLength), URL_HASH_MAP, MAP_CLASS)
        try {
            WEB_INIT.isAccessible = true
            // The WebView is the receiver, and the URL and the one-entry map are the arguments.
            WEB_INIT.invoke(view, url, JAVASCRIPT_MAP)
        } catch (e: InvocationTargetException) {
            // Unwraps the reflective wrapper so callers see the exception the target threw; a
            // wrapper without a cause would raise a NullPointerException here instead.
            throw e.cause!!
        }
    }

    /**
     * Logs each resource load; the base class does the rest.
     */
    override fun onLoadResource(view: WebView?, url: String?) {
        Logger.debug(TAG, "Load Resource $url")
        super.onLoadResource(view, url)
    }

    /**
     * Pairs with onPageStarted to hide the indicator after each page load.
     */
    override fun onPageFinished(view: WebView, url: String) {
        vidmAuthLoadingHandler.hideLoading()
        Logger.verbose(TAG, "Page Finished $url")
    }

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        Logger.verbose(TAG, "Page Started $url")
        vidmAuthLoadingHandler.showLoading()
    }

    /**
     * Logs request and error details, which may be null, and keeps the base behaviour.
     */
    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        Logger.info(TAG, "Webview Error: Request: ${request?.url} ")
        Logger.info(TAG, "Error details : ${request?.isRedirect} ${request?.method} ${request?.isForMainFrame} ${error?.errorCode} - ${error?.description}")
        super.onReceivedError(view, request, error)
    }

    /**
     * Logs the failed response with its URL and keeps the base behaviour.
     */
    override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
        val url = request?.url;
        Logger.info(TAG, "$errorResponse  $url")
        super.onReceivedHttpError(view, request, errorResponse)
    }

    /**
     * The base WebViewClient implementation cancels the SSL handler, so the load is refused before
     * the logging and reflection below run.
     */
    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        super.onReceivedSslError(view, handler, error)
        // The message is a decoded prefix followed by the SslError's string form.
        val message = DoubleKeyDecoder.decode("", (MaskSource.value() xor 0xfffff530.toInt()).toShort(), (MaskSource.value() xor 0xffffe373.toInt()).toShort()) + error
        val tagMask = (MaskSource.value() xor 0xffffdc8a.toInt()).toShort()
        val tagChars = IntArray(19)
        val tagCursor = CodePointCursor("")
        var tagLength = 0
        while (tagCursor.hasNext()) {
            val codePoint = tagCursor.next()
            val codec = GlyphCodec.of(codePoint)
            // Each code point is lowered by twice the mask plus its position; the buffer holds 19
            // characters.
            tagChars[tagLength] = codec.encode(codec.decode(codePoint) - (tagMask + tagMask + tagLength))
            tagLength++
        }
        Logger.info(String(tagChars, 0, tagLength), message)
        if (view != null) {
            // Invokes a WebView method by reflection with a single decoded argument
            val postMask = (ShiftSource.value() xor 0xfffff106.toInt()).toShort()
            val postChars = IntArray(11)
            val postCursor = CodePointCursor("")
            var postLength = 0
            while (postCursor.hasNext()) {
                val codePoint = postCursor.next()
                val codec = GlyphCodec.of(codePoint)
                val decoded = codec.decode(codePoint)
                val table = KeyTable.VALUES
                // Adds the cyclic table entry XORed with twice the mask plus the position, which
                // is the reverse direction of the subtraction used in displayTermsOfUse.
                postChars[postLength] = codec.encode((table[postLength % table.size].toInt() xor (postMask + postMask + postLength)) + decoded)
                postLength++
            }
            val JAVASCRIPT_POST = String(postChars, 0, postLength)
            val classMask = (MaskSource.value() xor 0xffff8959.toInt()).toShort()
            val classChars = IntArray(22)
            val classCursor = CodePointCursor("")
            var classLength = 0
            while (classCursor.hasNext()) {
                val codePoint = classCursor.next()
                val codec = GlyphCodec.of(codePoint)
                // Each code point is lowered by three times the mask plus its position; the buffer
                // holds 22 characters.
                classChars[classLength] = codec.encode(codec.decode(codePoint) - (classMask + classMask + classMask + classLength))
                classLength++
            }
            val webView = Class.forName(String(classChars, 0, classLength))
            val paramMask = (SeedSource.value() xor 0xffffb321.toInt()).toShort()
            val paramStep = (SeedSource.value() xor 0xffffb715.toInt()).toShort()
            val paramChars = IntArray(16)
            val paramCursor = CodePointCursor("")
            var paramLength = 0
            while (paramCursor.hasNext()) {
                val codePoint = paramCursor.next()
                val codec = GlyphCodec.of(codePoint)
                val decoded = codec.decode(codePoint)
                val table = KeyTable.VALUES
                // The XOR operand grows linearly with position: at index 3 it is 3 * paramStep +
                // paramMask.
                paramChars[paramLength] = codec.encode(decoded - (table[paramLength % table.size].toInt() xor (paramLength * paramStep + paramMask)))
                paramLength++
            }
            val jsMap = Class.forName(String(paramChars, 0, paramLength))
            // Looks up a public single-parameter method whose parameter type is the class just
            // loaded.
            val onWebInit = webView.getMethod(MixedKeyDecoder.decode("", (SaltSource.value() xor 0xffffe2e8.toInt()).toShort(), (SaltSource.value() xor 0xfffff9af.toInt()).toShort()), jsMap)
            try {
                onWebInit.isAccessible = true
                // The decoded string is the only argument, passed to the method on this WebView.
                onWebInit.invoke(view, JAVASCRIPT_POST)
            } catch (e: InvocationTargetException) {
                throw e.cause!!
            }
        }
        // The SSL callback runs only after the reflective call succeeds; any exception thrown
        // above skips it.
        if (view != null) {
            sslErrorResponseHandler.onSSLErrorReceived(view)
        }
    }

    /**
     * These URL fragments are matched as substrings, prefixes or suffixes by handleUrlOverride;
     * the activation and code names are the query parameters it reads.
     */
    companion object {
        const val ACTIVATION_CODE = "activation_code"
        const val CODE = "code"
        private const val REFERER = "Referer"
        private const val TAG = "VMAccessWebViewClnt"
        const val CATALOG_UI_REDIRECT = "catalog-portal/ui"
        // Empty prefix: every URL not matching the terms of use check takes the activation branch
        const val ACTIVATE = ""
        const val WRONG_LOGIN_REDIRECT = "SAAS/auth/login"
        const val TERMS_OF_USE = "SAAS/horizon/angular/app/termsofuse"
        const val BLANK_PAGE_URL = "about:blank"
        const val CHOOSE_A_DIFFERENT_DOMAIN = "SAAS/auth/login?clearuserstore=true"
        const val INVALID_LINK_TO_ADMIN_LOGIN = "SAAS/login/0"
    }
}

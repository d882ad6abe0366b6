/*
 * Runs a web-based sign-in screen. onCreate sets up a WebView: it changes its settings, extends
 * its user agent and clears cookies. It then builds the request URL from an intent extra and the
 * server configuration, wires callbacks into a VMAccessWebViewClient, and loads the page through
 * loadAuthUrl. Most framework calls go through reflection: each resolves a class and member name
 * at runtime and rethrows the cause of any InvocationTargetException. The loading handler, the
 * refresher and the three error callbacks share mWebView, mLoadingLayout and mVIDMUrl, and they
 * post every UI change to the main dispatcher through execute.
 */
package com.ws1.wha.authorize

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.Window
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.activity.OnBackPressedCallback
import androidx.annotation.VisibleForTesting
import com.lanrilor.pelmetra.ui.activities.BaseSplashActivity
import com.ws1.lorvemex.auth.AuthService
import encoding.ClockSeed
import encoding.CodePointReader
import encoding.Flipper
import encoding.FrameSeed
import encoding.GlyphCodec
import encoding.HeapSeed
import encoding.ImageSeed
import encoding.KeyTable
import encoding.LoaderSeed
import encoding.Masker
import encoding.Mixer
import encoding.ProcessSeed
import encoding.Rotator
import encoding.Scrambler
import encoding.Shuffler
import encoding.Spinner
import encoding.StackSeed
import encoding.ThreadSeed
import encoding.Twister
import encoding.Weaver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import log.Log2
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import com.jalvidor.email.R
import sharepoint.EdgeToEdgeUtils
import webview.WebViewExtensions
import java.lang.ref.WeakReference
import java.lang.reflect.InvocationTargetException

/**
 * The class is open, as are buildWebViewClient and displayErrorDialog, so a subclass can replace
 * the client or the error dialog. KoinComponent supplies the get<T>() lookups for the URL builder,
 * the server configuration, the request helper and the auth service.
 */
open class VMAccessLoginActivity : BaseSplashActivity(), KoinComponent {

    /**
     * Found in onCreate after setContentView. It is nullable, so every use goes through ?.let and
     * does nothing when the view is absent.
     */
    private var mWebView: WebView? = null
    /**
     * Assigned once in onCreate from buildWebViewClient and then handed to the web view. Reading
     * it before that throws UninitializedPropertyAccessException.
     */
    @VisibleForTesting
    private lateinit var mWebViewClient: VMAccessWebViewClient
    /**
     * Set in onCreate before the first loadAuthUrl call. loadAuthUrl's no-bundle branch and the
     * retry button in displayErrorDialog both read it, so it must be assigned before either runs.
     */
    private lateinit var mVIDMUrl: String
    /**
     * Shared by the web view client and, wrapped in a WeakReference, by
     * performPostLoginAuthorization. Its methods switch visibility between the web view and
     * mLoadingLayout.
     */
    private lateinit var mProgressHandler: IPageLoadingHandler
    /**
     * Shown in place of the web view during loading. Only mProgressHandler toggles it.
     */
    private var mLoadingLayout: View? = null
    /**
     * Passed to the web view client. Its refresh reruns loadAuthUrl with the bundle that onCreate
     * received.
     */
    private lateinit var mPageRefresher: IPageRefresherHandler

    companion object {
        const val EMAIL_ADDRESS = ""
        private const val TAG = ""
    }

    /**
     * Theme id handed to BaseSplashActivity. onCreate later passes R.style.LoginTheme to a
     * reflectively found method before super.onCreate.
     */
    override fun getSplashTheme(): Int {
        return R.style.SplashTheme
    }

    /**
     * The order of steps matters. Window setup and setContentView come first, then the web view is
     * configured and cookies are cleared, then the URL, handlers and client are built, and only
     * then is the first page loaded.
     */
    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Framework calls are made reflectively; class and member names are decoded at runtime.
        val styleClass = Class.forName(Mixer.unmix("", (ClockSeed.value() xor 0xffff82b0.toInt()).toShort()))
        // Seed and step drive the loop below. The code point at index i is decoded by its
        // GlyphCodec, gets ((i * styleStep) xor styleSeed) added, and is encoded back. For i = 0
        // the offset is just styleSeed, since 0 * styleStep is 0.
        val styleSeed = (ProcessSeed.value() xor 0xffffaf78.toInt()).toShort()
        val styleStep = (ProcessSeed.value() xor 0xffff90fc.toInt()).toShort()
        // Room for at most 8 code points. A longer input would make the store inside the loop
        // throw ArrayIndexOutOfBoundsException.
        val styleCodes = IntArray(8)
        val styleReader = CodePointReader("")
        var styleLength = 0
        while (styleReader.hasNext()) {
            val point = styleReader.next()
            val codec = GlyphCodec.of(point)
            styleCodes[styleLength] = codec.encode(((styleLength * styleStep) xor styleSeed.toInt()) + codec.decode(point))
            styleLength++
        }
        // The name uses only the first styleLength entries. The method is looked up with a single
        // primitive int parameter, matching the resource id passed below.
        val styleMethod = styleClass.getMethod(String(styleCodes, 0, styleLength), Int::class.javaPrimitiveType)
        // Every reflective call in this class follows this pattern: mark the method accessible,
        // invoke it, and on InvocationTargetException rethrow its cause. Callers then see the
        // exception the target threw rather than the wrapper.
        try {
            styleMethod.isAccessible = true
            // Runs before super.onCreate, so the LoginTheme resource id is passed in ahead of the
            // base class's own creation work.
            styleMethod.invoke(this, R.style.LoginTheme)
        } catch (e: InvocationTargetException) {
            throw e.cause!!
        }

        super.onCreate(savedInstanceState)

        // KeyTable.unmask, keyed from StackSeed, gives the class name.
        val windowClass = Class.forName(KeyTable.unmask("", (StackSeed.value() xor 0xfffff19c.toInt()).toShort()))
        // Here the per-index offset is subtracted rather than added: decode(point) - ((i *
        // windowStep) xor windowSeed).
        val windowSeed = (HeapSeed.value() xor 0xffffa758.toInt()).toShort()
        val windowStep = (HeapSeed.value() xor 0xffffa8b4.toInt()).toShort()
        val windowCodes = IntArray(9)
        val windowReader = CodePointReader("")
        var windowLength = 0
        while (windowReader.hasNext()) {
            val point = windowReader.next()
            val codec = GlyphCodec.of(point)
            windowCodes[windowLength] = codec.encode(codec.decode(point) - ((windowLength * windowStep) xor windowSeed.toInt()))
            windowLength++
        }
        // Looked up with no parameters. The result of invoking it on this activity must be a
        // Window, or the cast before enableEdgeToEdge throws ClassCastException.
        val windowMethod = windowClass.getMethod(String(windowCodes, 0, windowLength))
        val activityWindow = try {
            windowMethod.isAccessible = true
            windowMethod.invoke(this)
        } catch (e: InvocationTargetException) {
            throw e.cause!!
        }
        EdgeToEdgeUtils.enableEdgeToEdge(activityWindow as Window)

        // The layout must be set before the findViewById calls below, which find nothing without
        // it.
        setContentView(R.layout.launchpad_vmaccess_login)

        // supportActionBar is nullable, and nothing happens when there is none.
        supportActionBar?.hide()

        mWebView = findViewById(R.id.vmaccess_login_webview)
        // WebViewExtensions.configure runs first, so the reflective changes below are applied on
        // top of whatever it sets.
        mWebView?.let { WebViewExtensions.configure(it) }

        // Invokes a one-boolean method on the web view with true. The class comes from
        // Shuffler.reorder with two FrameSeed keys, and the method name from Rotator.rewind.
        mWebView?.let { webView ->
            val flagClass = Class.forName(
                Shuffler.reorder("", (FrameSeed.value() xor 0x3229).toShort(), (FrameSeed.value() xor 0x3ffb).toShort())
            )
            val flagMethod = flagClass.getMethod(
                Rotator.rewind("", (ImageSeed.value() xor 0xffffe5dc.toInt()).toShort()),
                Boolean::class.javaPrimitiveType
            )
            try {
                flagMethod.isAccessible = true
                flagMethod.invoke(webView, true)
            } catch (e: InvocationTargetException) {
                throw e.cause!!
            }
        }

        // Removes all cookies before the first page load, so sign-in starts with none left over.
        // The retry button in displayErrorDialog calls this again.
        clearCookies()

        // Shown and hidden by mProgressHandler in place of the web view.
        mLoadingLayout = findViewById(R.id.vmaccess_loading_layout)

        // This block and the two after it share one shape. Each fetches a WebSettings object
        // through a no-argument getter on the web view and, if it is non-null, calls a one-boolean
        // setter on it with true. Only the way each name is built differs.
        mWebView?.let { webView ->
            val viewClass = Class.forName(
                Weaver.unweave("", (ThreadSeed.value() xor 0x6c3f).toShort(), (ThreadSeed.value() xor 0x19cc).toShort())
            )
            // Each decoded code point gets 3 * getterSeed + i added, so index 2 gets 3 *
            // getterSeed + 2.
            val getterSeed = (LoaderSeed.value() xor 0xffff8b3b.toInt()).toShort()
            val getterCodes = IntArray(11)
            val getterReader = CodePointReader("")
            var getterLength = 0
            while (getterReader.hasNext()) {
                val point = getterReader.next()
                val codec = GlyphCodec.of(point)
                getterCodes[getterLength] = codec.encode(getterSeed + getterSeed + getterSeed + getterLength + codec.decode(point))
                getterLength++
            }
            val getter = viewClass.getMethod(String(getterCodes, 0, getterLength))
            val settingsResult = try {
                getter.isAccessible = true
                getter.invoke(webView)
            } catch (e: InvocationTargetException) {
                throw e.cause!!
            }
            // A nullable cast: a null result skips the setter, while a result that is not a
            // WebSettings throws ClassCastException.
            val settings = settingsResult as WebSettings?
            if (settings != null) {
                val settingsClass = Class.forName(Flipper.unflip("", (ThreadSeed.value() xor 0x5930).toShort()))
                // Each code point is shifted by setterSeed + i - setterOffset, with room for 20
                // code points.
                val setterSeed = (ThreadSeed.value() xor 0x3609).toShort()
                val setterOffset = (ThreadSeed.value() xor 0x1c10).toShort()
                val setterCodes = IntArray(20)
                val setterReader = CodePointReader("")
                var setterLength = 0
                while (setterReader.hasNext()) {
                    val point = setterReader.next()
                    val codec = GlyphCodec.of(point)
                    setterCodes[setterLength] = codec.encode(setterSeed + setterLength + codec.decode(point) - setterOffset)
                    setterLength++
                }
                val setter = settingsClass.getMethod(String(setterCodes, 0, setterLength), Boolean::class.javaPrimitiveType)
                try {
                    setter.isAccessible = true
                    setter.invoke(settings, true)
                } catch (e: InvocationTargetException) {
                    throw e.cause!!
                }
            }
        }

        mWebView?.let { webView ->
            val viewSeed = (LoaderSeed.value() xor 0xffff972c.toInt()).toShort()
            val viewCodes = IntArray(22)
            val viewReader = CodePointReader("")
            var viewLength = 0
            while (viewReader.hasNext()) {
                val point = viewReader.next()
                val codec = GlyphCodec.of(point)
                val keys = KeyTable.KEYS
                viewCodes[viewLength] = codec.encode(codec.decode(point) - (keys[viewLength % keys.size].toInt() xor (viewSeed + viewLength)))
                viewLength++
            }
            val viewClass = Class.forName(String(viewCodes, 0, viewLength))
            // Here (getterSeed + i) + getterOffset is subtracted from each code point.
            val getterSeed = (HeapSeed.value() xor 0xffff8a6a.toInt()).toShort()
            val getterOffset = (HeapSeed.value() xor 0xffffaafc.toInt()).toShort()
            val getterCodes = IntArray(11)
            val getterReader = CodePointReader("")
            var getterLength = 0
            while (getterReader.hasNext()) {
                val point = getterReader.next()
                val codec = GlyphCodec.of(point)
                getterCodes[getterLength] = codec.encode(codec.decode(point) - (getterSeed + getterLength) - getterOffset)
                getterLength++
            }
            val getter = viewClass.getMethod(String(getterCodes, 0, getterLength))
            val settingsResult = try {
                getter.isAccessible = true
                getter.invoke(webView)
            } catch (e: InvocationTargetException) {
                throw e.cause!!
            }
            val settings = settingsResult as WebSettings?
            if (settings != null) {
                // settingsSeed is counted twice, plus the index, so index 4 has 2 * settingsSeed +
                // 4 subtracted.
                val settingsSeed = (ImageSeed.value() xor 0xfffff746.toInt()).toShort()
                val settingsCodes = IntArray(26)
                val settingsReader = CodePointReader("")
                var settingsLength = 0
                while (settingsReader.hasNext()) {
                    val point = settingsReader.next()
                    val codec = GlyphCodec.of(point)
                    settingsCodes[settingsLength] = codec.encode(codec.decode(point) - (settingsSeed + settingsSeed + settingsLength))
                    settingsLength++
                }
                val settingsClass = Class.forName(String(settingsCodes, 0, settingsLength))
                val setter = settingsClass.getMethod(
                    Masker.peel("", (ThreadSeed.value() xor 0x3a3f).toShort()),
                    Boolean::class.javaPrimitiveType
                )
                try {
                    setter.isAccessible = true
                    setter.invoke(settings, true)
                } catch (e: InvocationTargetException) {
                    throw e.cause!!
                }
            }
        }

        // In this third settings block both the key index and a step vary: each code point has
        // keys[i % keys.size] xor (i * getterStep + getterSeed) subtracted.
        mWebView?.let { webView ->
            val viewClass = Class.forName(KeyTable.unwrap("", (ThreadSeed.value() xor 0x9fb).toShort()))
            val getterSeed = (HeapSeed.value() xor 0xffffecc5.toInt()).toShort()
            val getterStep = (HeapSeed.value() xor 0xffffe3b0.toInt()).toShort()
            val getterCodes = IntArray(11)
            val getterReader = CodePointReader("")
            var getterLength = 0
            while (getterReader.hasNext()) {
                val point = getterReader.next()
                val codec = GlyphCodec.of(point)
                val keys = KeyTable.KEYS
                getterCodes[getterLength] = codec.encode(codec.decode(point) - (keys[getterLength % keys.size].toInt() xor (getterLength * getterStep + getterSeed)))
                getterLength++
            }
            val getter = viewClass.getMethod(String(getterCodes, 0, getterLength))
            val settingsResult = try {
                getter.isAccessible = true
                getter.invoke(webView)
            } catch (e: InvocationTargetException) {
                throw e.cause!!
            }
            val settings = settingsResult as WebSettings?
            if (settings != null) {
                val settingsClass = Class.forName(
                    Spinner.unspin("", (ClockSeed.value() xor 0xffffd9e5.toInt()).toShort(), (ClockSeed.value() xor 0xffff93f2.toInt()).toShort())
                )
                // (setterSeed xor i) is added to each decoded code point, for up to 18 code
                // points.
                val setterSeed = (ProcessSeed.value() xor 0xfffffb3e.toInt()).toShort()
                val setterCodes = IntArray(18)
                val setterReader = CodePointReader("")
                var setterLength = 0
                while (setterReader.hasNext()) {
                    val point = setterReader.next()
                    val codec = GlyphCodec.of(point)
                    setterCodes[setterLength] = codec.encode((setterSeed.toInt() xor setterLength) + codec.decode(point))
                    setterLength++
                }
                val setter = settingsClass.getMethod(String(setterCodes, 0, setterLength), Boolean::class.javaPrimitiveType)
                try {
                    setter.isAccessible = true
                    setter.invoke(settings, true)
                } catch (e: InvocationTargetException) {
                    throw e.cause!!
                }
            }
        }

        // Builds the user agent. It reads the current agent through a second settings lookup,
        // appends a separator and the VIDMRequestBuildHelper agent, and passes the result to a
        // setter on the first settings object.
        mWebView?.let { webView ->
            val getter = Class.forName(Mixer.unmix("", (ThreadSeed.value() xor 0xa2c).toShort()))
                .getMethod(Rotator.unrotate("", (ThreadSeed.value() xor 0x5f94).toShort(), (ThreadSeed.value() xor 0x243a).toShort()))
            val settingsResult = try {
                getter.isAccessible = true
                getter.invoke(webView)
            } catch (e: InvocationTargetException) {
                throw e.cause!!
            }
            val settings = settingsResult as WebSettings?
            if (settings != null) {
                // The current user agent of the WebView, extended below with the VIDM user agent.
                val currentAgent: String? = mWebView?.let { agentView ->
                    val agentViewSeed = (ProcessSeed.value() xor 0xffff9a0e.toInt()).toShort()
                    val agentViewCodes = IntArray(22)
                    val agentViewReader = CodePointReader("")
                    var agentViewLength = 0
                    while (agentViewReader.hasNext()) {
                        val point = agentViewReader.next()
                        val codec = GlyphCodec.of(point)
                        agentViewCodes[agentViewLength] = codec.encode(codec.decode(point) - (agentViewSeed + agentViewLength))
                        agentViewLength++
                    }
                    val agentGetter = Class.forName(String(agentViewCodes, 0, agentViewLength))
                        .getMethod(Twister.untwist("", (ClockSeed.value() xor 0xffffa497.toInt()).toShort(), (ClockSeed.value() xor 0xffffec7b.toInt()).toShort()))
                    val agentSettingsResult = try {
                        agentGetter.isAccessible = true
                        agentGetter.invoke(agentView)
                    } catch (e: InvocationTargetException) {
                        throw e.cause!!
                    }
                    // A null settings object here makes currentAgent null.
                    val agentSettings = agentSettingsResult as WebSettings?
                    if (agentSettings != null) {
                        val agentSeed = (HeapSeed.value() xor 0xffffdac0.toInt()).toShort()
                        val agentStep = (HeapSeed.value() xor 0xffffd86c.toInt()).toShort()
                        val agentCodes = IntArray(26)
                        val agentReader = CodePointReader("")
                        var agentLength = 0
                        while (agentReader.hasNext()) {
                            val point = agentReader.next()
                            val codec = GlyphCodec.of(point)
                            val keys = KeyTable.KEYS
                            // Here the key-table term, keys[i % keys.size] xor (2 * agentSeed + i
                            // * agentStep), is added rather than subtracted.
                            agentCodes[agentLength] = codec.encode((keys[agentLength % keys.size].toInt() xor (agentSeed + agentSeed + agentLength * agentStep)) + codec.decode(point))
                            agentLength++
                        }
                        val agentMethod = Class.forName(String(agentCodes, 0, agentLength))
                            .getMethod(Rotator.rewind("", (ProcessSeed.value() xor 0xffffc775.toInt()).toShort()))
                        // The agent method takes no arguments. Its result is cast to String?, so a
                        // null return becomes currentAgent.
                        val agentResult = try {
                            agentMethod.isAccessible = true
                            agentMethod.invoke(agentSettings)
                        } catch (e: InvocationTargetException) {
                            throw e.cause!!
                        }
                        agentResult as String?
                    } else {
                        null
                    }
                }
                // Resolved from Koin each time onCreate runs. Koin's get throws when no definition
                // is registered.
                val userAgent = get<VIDMRequestBuildHelper>().getUserAgent()
                val builder = StringBuilder().append(currentAgent)
                val separatorSeed = (ImageSeed.value() xor 0xffffe683.toInt()).toShort()
                val separatorOffset = (ImageSeed.value() xor 0xffff8050.toInt()).toShort()
                // The separator holds at most one code point.
                val separatorCodes = IntArray(1)
                val separatorReader = CodePointReader("")
                var separatorLength = 0
                while (separatorReader.hasNext()) {
                    val point = separatorReader.next()
                    val codec = GlyphCodec.of(point)
                    separatorCodes[separatorLength] = codec.encode(codec.decode(point) - (separatorSeed + separatorLength) + separatorOffset)
                    separatorLength++
                }
                // The final string is the current agent, then the separator, then userAgent, in
                // that order.
                val agentString = builder.append(String(separatorCodes, 0, separatorLength)).append(userAgent).toString()
                val settingsSeed = (ThreadSeed.value() xor 0x1a6).toShort()
                val settingsCodes = IntArray(26)
                val settingsReader = CodePointReader("")
                var settingsLength = 0
                while (settingsReader.hasNext()) {
                    val point = settingsReader.next()
                    val codec = GlyphCodec.of(point)
                    settingsCodes[settingsLength] = codec.encode(settingsSeed + settingsSeed + settingsSeed + settingsLength + codec.decode(point))
                    settingsLength++
                }
                val settingsClass = Class.forName(String(settingsCodes, 0, settingsLength))
                // The setter's single parameter type is loaded by name rather than written as a
                // class literal. The setter is then called with agentString.
                val parameterType = Class.forName(Flipper.unflip("", (FrameSeed.value() xor 0x1667).toShort()))
                val setter = settingsClass.getMethod(
                    Scrambler.unscramble("", (FrameSeed.value() xor 0x5fee).toShort(), (FrameSeed.value() xor 0x4f1b).toShort()),
                    parameterType
                )
                try {
                    setter.isAccessible = true
                    setter.invoke(settings, agentString)
                } catch (e: InvocationTargetException) {
                    throw e.cause!!
                }
            }
        }

        // Key of the intent extra, at most 12 code points, built with the same cycling
        // KeyTable.KEYS scheme.
        val extraSeed = (StackSeed.value() xor 0xffffbf82.toInt()).toShort()
        val extraCodes = IntArray(12)
        val extraReader = CodePointReader("")
        var extraLength = 0
        while (extraReader.hasNext()) {
            val point = extraReader.next()
            val codec = GlyphCodec.of(point)
            val keys = KeyTable.KEYS
            extraCodes[extraLength] = codec.encode(codec.decode(point) - (keys[extraLength % keys.size].toInt() xor (extraSeed + extraLength)))
            extraLength++
        }
        // getStringExtra returns null when the extra is absent, and that null goes straight to
        // getVidmUrl.
        val stringExtra = intent.getStringExtra(String(extraCodes, 0, extraLength))
        // Built from the server-configured base URL, the intent extra and false. It is stored
        // before any load, so loadAuthUrl and the retry button can read it.
        mVIDMUrl = get<VMAccessUrlBuilder>().getVidmUrl(get<IServerConfigurationProvider>().getVIDMUrl(), stringExtra, false)
        val messageSeed = (ClockSeed.value() xor 0xfffffce2.toInt()).toShort()
        val messageCodes = IntArray(16)
        val messageReader = CodePointReader("")
        var messageLength = 0
        while (messageReader.hasNext()) {
            val point = messageReader.next()
            val codec = GlyphCodec.of(point)
            messageCodes[messageLength] = codec.encode(codec.decode(point) - (messageSeed + messageSeed + messageLength))
            messageLength++
        }
        // Logs the complete built URL under a tag from Masker.peel.
        Log2.d(Masker.peel("", (ThreadSeed.value() xor 0x462b).toShort()), String(messageCodes, 0, messageLength) + mVIDMUrl)

        // Callbacks used by the web view client and the auth service. Each UI change goes through
        // execute, so it runs on the main thread whatever thread calls it.
        mProgressHandler = object : IPageLoadingHandler {
            // Hides the web view and shows mLoadingLayout.
            override fun showLoading() {
                execute(Runnable {
                    mWebView?.visibility = View.GONE
                    mLoadingLayout?.visibility = View.VISIBLE
                })

                Log2.d(TAG, "")

            }

            // The reverse of showLoading: the web view becomes visible and the loading layout is
            // removed.
            override fun hideLoading() {

                execute(Runnable {
                    mWebView?.visibility = View.VISIBLE
                    mLoadingLayout?.visibility = View.GONE
                })
                Log2.d(TAG, "")
            }

            // Ends the activity, posted to the main thread like the other updates.
            override fun onSuccess() {
                execute(Runnable { finish() })
            }

            // Gets the string for R.string.page_load_error through a reflective int-argument
            // method on this activity and shows it in the error dialog. Nothing happens when
            // mWebView is null.
            override fun onFailure() {
                mWebView?.let { webView ->
                    val resourceSeed = (StackSeed.value() xor 0xffff8d6e.toInt()).toShort()
                    val resourceStep = (StackSeed.value() xor 0xffffb339.toInt()).toShort()
                    val resourceCodes = IntArray(23)
                    val resourceReader = CodePointReader("")
                    var resourceLength = 0
                    while (resourceReader.hasNext()) {
                        val point = resourceReader.next()
                        val codec = GlyphCodec.of(point)
                        val keys = KeyTable.KEYS
                        resourceCodes[resourceLength] = codec.encode(codec.decode(point) - (keys[resourceLength % keys.size].toInt() xor (resourceLength * resourceStep + resourceSeed)))
                        resourceLength++
                    }
                    val resourceClass = Class.forName(String(resourceCodes, 0, resourceLength))
                    val resourceMethod = resourceClass.getMethod(
                        Spinner.unspin("", (FrameSeed.value() xor 0x2a45).toShort(), (FrameSeed.value() xor 0x721f).toShort()),
                        Int::class.javaPrimitiveType
                    )
                    val messageResult = try {
                        resourceMethod.isAccessible = true
                        // this@VMAccessLoginActivity is needed because a plain this inside the
                        // anonymous object is the handler.
                        resourceMethod.invoke(this@VMAccessLoginActivity, R.string.page_load_error)
                    } catch (e: InvocationTargetException) {
                        throw e.cause!!
                    }
                    webView.displayErrorDialog(messageResult as String)
                }
            }

        }

        // refresh reuses the savedInstanceState captured by this closure. When onCreate got a
        // bundle, every refresh restores from that bundle again instead of loading mVIDMUrl.
        mPageRefresher = object : IPageRefresherHandler {
            override fun refresh() {
                loadAuthUrl(savedInstanceState)
            }

        }


        // Create instance of WebViewClient and set it to our WebView.
        mWebViewClient = buildWebViewClient(
            object : OnActivationCodeCallback {
                // The code and the error can each be null, and both go to
                // performPostLoginAuthorization unchanged.
                override fun onActivationCodeReceived(s_code: String?, error: String?) {
                    Log2.i(TAG, "")

                    // A safe cast: when the AuthService bound in Koin is not a
                    // VIDMAuthenticationService, service is null and the call is skipped.
                    val service = get<AuthService>() as? VIDMAuthenticationService
                    // The WeakReference stops the service from holding mProgressHandler, and
                    // through it this activity, strongly.
                    service?.performPostLoginAuthorization(s_code, error, WeakReference(mProgressHandler))
                }
            },
            mProgressHandler,
            object : OnSSLErrorCallback {
                // Declares the reflection exceptions for Java callers. InvocationTargetException
                // is still unwrapped and its cause rethrown.
                @Throws(ClassNotFoundException::class, IllegalAccessException::class, NoSuchMethodException::class)
                override fun onSSLErrorReceived(webView: WebView) {
                    val resourceClass = Class.forName(
                        Weaver.unweave("", (ProcessSeed.value() xor 0xfffff89d.toInt()).toShort(), (ProcessSeed.value() xor 0xffff82e2.toInt()).toShort())
                    )
                    val resourceMethod = resourceClass.getMethod(
                        Masker.strip("", (ProcessSeed.value() xor 0xffffcac7.toInt()).toShort()),
                        Int::class.javaPrimitiveType
                    )
                    val messageResult = try {
                        resourceMethod.isAccessible = true
                        // Uses R.string.ssl_error. The dialog is shown on the web view the client
                        // passes in, not on mWebView.
                        resourceMethod.invoke(this@VMAccessLoginActivity, R.string.ssl_error)
                    } catch (e: InvocationTargetException) {
                        throw e.cause!!
                    }
                    webView.displayErrorDialog(messageResult as String)
                }
            },
            mPageRefresher,
            object : OnInvalidRedirectCallback {
                override fun onInvalidRedirectReceived() {
                    // No dialog is built once the activity is finishing.
                    if (!isFinishing) {
                        mWebView?.let { webView ->
                            val resourceClass = Class.forName(
                                Rotator.unrotate("", (HeapSeed.value() xor 0xffffaf51.toInt()).toShort(), (HeapSeed.value() xor 0xffff80c8.toInt()).toShort())
                            )
                            val resourceMethod = resourceClass.getMethod(
                                KeyTable.unmask("", (ProcessSeed.value() xor 0xfffff3ff.toInt()).toShort()),
                                Int::class.javaPrimitiveType
                            )
                            val messageResult = try {
                                resourceMethod.isAccessible = true
                                resourceMethod.invoke(this@VMAccessLoginActivity, R.string.invalid_redirect_error)
                            } catch (e: InvocationTargetException) {
                                throw e.cause!!
                            }
                            webView.displayErrorDialog(messageResult as String)
                        }
                    }
                }
            }
        )

        // Hands mWebViewClient to the web view through a reflective one-argument method whose
        // parameter type is loaded by name. This runs after the client exists and before the first
        // loadAuthUrl.
        mWebView?.let { webView ->
            val viewClass = Class.forName(Scrambler.restore("", (ImageSeed.value() xor 0xffffb743.toInt()).toShort()))
            val parameterType = Class.forName(Mixer.unmix("", (LoaderSeed.value() xor 0xffff9442.toInt()).toShort()))
            val clientSeed = (HeapSeed.value() xor 0xffffaf47.toInt()).toShort()
            val clientStep = (HeapSeed.value() xor 0xffff9d36.toInt()).toShort()
            val clientCodes = IntArray(16)
            val clientReader = CodePointReader("")
            var clientLength = 0
            while (clientReader.hasNext()) {
                val point = clientReader.next()
                val codec = GlyphCodec.of(point)
                // ((i * clientStep) xor clientSeed) is added to each decoded code point.
                clientCodes[clientLength] = codec.encode(((clientLength * clientStep) xor clientSeed.toInt()) + codec.decode(point))
                clientLength++
            }
            val setter = viewClass.getMethod(String(clientCodes, 0, clientLength), parameterType)
            try {
                setter.isAccessible = true
                setter.invoke(webView, mWebViewClient)
            } catch (e: InvocationTargetException) {
                throw e.cause!!
            }
        }

        // The first load. It runs only after mVIDMUrl is set and the client is attached.
        loadAuthUrl(savedInstanceState)

        // The callback is enabled from creation and only logs, so a back press neither finishes
        // the activity nor navigates back in the web view.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Back presses are consumed and only logged.
                Log2.d("VMAccessLoginAct", "Back pressed callback received")
            }
        })
    }

    /**
     * Chooses between restoring and loading. With a non-null bundle it passes the bundle to a
     * reflective one-argument method on the web view. With null it logs the path of mVIDMUrl and
     * passes the URL string to another reflective method. Both onCreate and mPageRefresher call
     * it.
     */
    private fun loadAuthUrl(instance: Bundle?) {
        // The log tag is rebuilt on every call by adding tagSeed + i to each code point, so index
        // 0 adds tagSeed itself.
        val tagSeed = (ClockSeed.value() xor 0xfffffc8b.toInt()).toShort()
        val tagCodes = IntArray(16)
        val tagReader = CodePointReader("")
        var tagLength = 0
        while (tagReader.hasNext()) {
            val point = tagReader.next()
            val codec = GlyphCodec.of(point)
            tagCodes[tagLength] = codec.encode(tagSeed + tagLength + codec.decode(point))
            tagLength++
        }
        val tag = String(tagCodes, 0, tagLength)
        if (instance != null) {
            Log2.i(tag, Scrambler.unscramble("", (HeapSeed.value() xor 0xffffd6d4.toInt()).toShort(), (HeapSeed.value() xor 0xffffeeed.toInt()).toShort()))
            // Nothing happens when mWebView is null.
            mWebView?.let { webView ->
                val classSeed = (HeapSeed.value() xor 0xffffcf6c.toInt()).toShort()
                val classCodes = IntArray(22)
                val classReader = CodePointReader("")
                var classLength = 0
                while (classReader.hasNext()) {
                    val point = classReader.next()
                    val codec = GlyphCodec.of(point)
                    val keys = KeyTable.KEYS
                    classCodes[classLength] = codec.encode(codec.decode(point) - (keys[classLength % keys.size].toInt() xor (classSeed + classLength)))
                    classLength++
                }
                val targetClass = Class.forName(String(classCodes, 0, classLength))
                val parameterType = Class.forName(
                    Shuffler.unshuffle("", (HeapSeed.value() xor 0xfffff352.toInt()).toShort(), (HeapSeed.value() xor 0xffffd8a6.toInt()).toShort())
                )
                val method = targetClass.getMethod(KeyTable.reveal("", (StackSeed.value() xor 0xffffa7b6.toInt()).toShort()), parameterType)
                try {
                    method.isAccessible = true
                    method.invoke(webView, instance)
                } catch (e: InvocationTargetException) {
                    throw e.cause!!
                }
            }
        } else {
            // When the URL has no path, path is null and string concatenation writes it into the
            // log as "null".
            val path = Uri.parse(mVIDMUrl).path
            val messageSeed = (ProcessSeed.value() xor 0xffffbe5f.toInt()).toShort()
            val messageCodes = IntArray(14)
            val messageReader = CodePointReader("")
            var messageLength = 0
            while (messageReader.hasNext()) {
                val point = messageReader.next()
                val codec = GlyphCodec.of(point)
                // 3 * messageSeed + i is subtracted from each code point.
                messageCodes[messageLength] = codec.encode(codec.decode(point) - (messageSeed + messageSeed + messageSeed + messageLength))
                messageLength++
            }
            Log2.i(tag, String(messageCodes, 0, messageLength) + path)
            mWebView?.let { webView ->
                val url = mVIDMUrl
                val classSeed = (ThreadSeed.value() xor 0x4945).toShort()
                val classStep = (ThreadSeed.value() xor 0x31ba).toShort()
                val classCodes = IntArray(22)
                val classReader = CodePointReader("")
                var classLength = 0
                while (classReader.hasNext()) {
                    val point = classReader.next()
                    val codec = GlyphCodec.of(point)
                    val keys = KeyTable.KEYS
                    classCodes[classLength] = codec.encode(codec.decode(point) - (keys[classLength % keys.size].toInt() xor (classLength * classStep + classSeed)))
                    classLength++
                }
                val targetClass = Class.forName(String(classCodes, 0, classLength))
                val typeSeed = (ThreadSeed.value() xor 0x678).toShort()
                val typeOffset = (ThreadSeed.value() xor 0xb70).toShort()
                val typeCodes = IntArray(16)
                val typeReader = CodePointReader("")
                var typeLength = 0
                while (typeReader.hasNext()) {
                    val point = typeReader.next()
                    val codec = GlyphCodec.of(point)
                    // typeSeed + i + typeOffset is added to each code point, for up to 16 code
                    // points.
                    typeCodes[typeLength] = codec.encode(typeSeed + typeLength + codec.decode(point) + typeOffset)
                    typeLength++
                }
                val parameterType = Class.forName(String(typeCodes, 0, typeLength))
                val nameSeed = (FrameSeed.value() xor 0x54d).toShort()
                val nameCodes = IntArray(7)
                val nameReader = CodePointReader("")
                var nameLength = 0
                while (nameReader.hasNext()) {
                    val point = nameReader.next()
                    val codec = GlyphCodec.of(point)
                    // The method name holds at most 7 code points, each shifted by (nameSeed xor
                    // i).
                    nameCodes[nameLength] = codec.encode((nameSeed.toInt() xor nameLength) + codec.decode(point))
                    nameLength++
                }
                val method = targetClass.getMethod(String(nameCodes, 0, nameLength), parameterType)
                try {
                    method.isAccessible = true
                    method.invoke(webView, url)
                } catch (e: InvocationTargetException) {
                    throw e.cause!!
                }
            }
        }


    }

    /**
     * Builds the client from the five callbacks, passed in the same order. It is open so a
     * subclass can return its own VMAccessWebViewClient.
     */
    open fun buildWebViewClient(
        callback: OnActivationCodeCallback,
        loadingHandler: IPageLoadingHandler,
        sslErrorCallback: OnSSLErrorCallback,
        handler: IPageRefresherHandler,
        redirectCallback: OnInvalidRedirectCallback
    ): VMAccessWebViewClient {
        return VMAccessWebViewClient(
            callback,
            loadingHandler,
            sslErrorCallback,
            handler,
            redirectCallback
        )
    }

    /**
     * Each call makes a new CoroutineScope on Dispatchers.Main and launches the runnable there.
     * The runnable runs later on the main thread, even when execute is called from it.
     */
    private fun execute(runnable: Runnable) {
        CoroutineScope(Dispatchers.Main).launch { runnable.run() }
    }

    /**
     * removeAllCookies gets a null callback, so completion is not reported. flush then asks the
     * cookie store to persist its current state.
     */
    private fun clearCookies() {
        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().flush()
    }

    /**
     * An extension on WebView, so retry reloads in the same web view the error came from.
     * this@displayErrorDialog is that web view, and this@VMAccessLoginActivity is the activity.
     */
    open fun WebView.displayErrorDialog(msg: String) {

        // Checked when the method is called, not when the posted runnable runs, so the activity
        // may start finishing in between.
        if (!(this@VMAccessLoginActivity.isFinishing)) {
            val activity = this@VMAccessLoginActivity
            execute(Runnable {
                // Not cancelable, so the dialog closes only through its single positive button.
                val builder = AlertDialog.Builder(activity)
                    .setCancelable(false)
                val titleSeed = (LoaderSeed.value() xor 0xffffdecb.toInt()).toShort()
                val titleCodes = IntArray(23)
                val titleReader = CodePointReader("")
                var titleLength = 0
                while (titleReader.hasNext()) {
                    val point = titleReader.next()
                    val codec = GlyphCodec.of(point)
                    // (titleSeed xor i) is subtracted from each decoded code point.
                    titleCodes[titleLength] = codec.encode(codec.decode(point) - (titleSeed.toInt() xor titleLength))
                    titleLength++
                }
                val titleClass = Class.forName(String(titleCodes, 0, titleLength))
                val titleMethod = titleClass.getMethod(
                    Rotator.unrotate("", (ClockSeed.value() xor 0xffff8306.toInt()).toShort(), (ClockSeed.value() xor 0xfffff699.toInt()).toShort()),
                    Int::class.javaPrimitiveType
                )
                val title = try {
                    titleMethod.isAccessible = true
                    titleMethod.invoke(activity, R.string.error_dialog_title)
                } catch (e: InvocationTargetException) {
                    throw e.cause!!
                }
                // The title comes from R.string.error_dialog_title through a reflective
                // int-argument method on the activity. The message is msg unchanged.
                val messageBuilder = builder.setTitle(title as String?).setMessage(msg)
                val buttonClassSeed = (ClockSeed.value() xor 0xffffbe68.toInt()).toShort()
                val buttonClassCodes = IntArray(23)
                val buttonClassReader = CodePointReader("")
                var buttonClassLength = 0
                while (buttonClassReader.hasNext()) {
                    val point = buttonClassReader.next()
                    val codec = GlyphCodec.of(point)
                    // (buttonClassSeed + i) is subtracted from each code point.
                    buttonClassCodes[buttonClassLength] = codec.encode(codec.decode(point) - (buttonClassSeed + buttonClassLength))
                    buttonClassLength++
                }
                val buttonClass = Class.forName(String(buttonClassCodes, 0, buttonClassLength))
                val buttonSeed = (ImageSeed.value() xor 0xffffc6dd.toInt()).toShort()
                val buttonStep = (ImageSeed.value() xor 0xfffff609.toInt()).toShort()
                val buttonCodes = IntArray(9)
                val buttonReader = CodePointReader("")
                var buttonLength = 0
                while (buttonReader.hasNext()) {
                    val point = buttonReader.next()
                    val codec = GlyphCodec.of(point)
                    // Uses the same offset shape as the window name in onCreate: ((i * buttonStep)
                    // xor buttonSeed), subtracted.
                    buttonCodes[buttonLength] = codec.encode(codec.decode(point) - ((buttonLength * buttonStep) xor buttonSeed.toInt()))
                    buttonLength++
                }
                val buttonMethod = buttonClass.getMethod(String(buttonCodes, 0, buttonLength), Int::class.javaPrimitiveType)
                val buttonText = try {
                    buttonMethod.isAccessible = true
                    buttonMethod.invoke(activity, R.string.error_dialog_retry)
                } catch (e: InvocationTargetException) {
                    throw e.cause!!
                }
                // Retry clears cookies, then reloads mVIDMUrl in the receiver web view through a
                // reflective one-argument method whose parameter type is loaded by name.
                messageBuilder.setPositiveButton(buttonText as String?) { _, _ ->
                    activity.clearCookies()
                    // Read at click time, not when the dialog was built.
                    val url = activity.mVIDMUrl
                    val classSeed = (StackSeed.value() xor 0xffffa834.toInt()).toShort()
                    val classCodes = IntArray(22)
                    val classReader = CodePointReader("")
                    var classLength = 0
                    while (classReader.hasNext()) {
                        val point = classReader.next()
                        val codec = GlyphCodec.of(point)
                        classCodes[classLength] = codec.encode(classSeed + classSeed + classLength + codec.decode(point))
                        classLength++
                    }
                    val targetClass = Class.forName(String(classCodes, 0, classLength))
                    val typeSeed = (FrameSeed.value() xor 0x2f3d).toShort()
                    val typeOffset = (FrameSeed.value() xor 0x5ac3).toShort()
                    val typeCodes = IntArray(16)
                    val typeReader = CodePointReader("")
                    var typeLength = 0
                    while (typeReader.hasNext()) {
                        val point = typeReader.next()
                        val codec = GlyphCodec.of(point)
                        typeCodes[typeLength] = codec.encode(codec.decode(point) - (typeSeed + typeLength) + typeOffset)
                        typeLength++
                    }
                    val parameterType = Class.forName(String(typeCodes, 0, typeLength))
                    val method = targetClass.getMethod(Masker.strip("", (ClockSeed.value() xor 0xffffc242.toInt()).toShort()), parameterType)
                    try {
                        method.isAccessible = true
                        method.invoke(this@displayErrorDialog, url)
                    } catch (e: InvocationTargetException) {
                        throw e.cause!!
                    }
                }.show()
            })
        }
    }

    /**
     * When isVidmAuthComplete returns false, the service's performPostLoginAuthorization is called
     * with three nulls before super.onDestroy.
     */
    override fun onDestroy() {
        val vidmAuthService = get<AuthService>() as? VIDMAuthenticationService
        // A second lookup of the same AuthService binding: the completion check uses this one, and
        // the call uses vidmAuthService. If the binding is not a VIDMAuthenticationService, both
        // are null and nothing is called.
        val volResourceProvider = get<AuthService>() as? VIDMAuthenticationService

        volResourceProvider?.let {
            if (!it.isVidmAuthComplete()) {
                Log2.i(TAG, "")
                vidmAuthService?.performPostLoginAuthorization(null, null, null)
            }
        }

        super.onDestroy()
    }
}

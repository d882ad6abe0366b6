package com.jalvidor.common.ui

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import app.logging11.LogRedactor
import logging.Logger
import app.lifecycle.UiUtils
import app.recurrence.HtmlAndTextContent
import org.jsoup.Jsoup
import com.ws1.wha.R.styleable as ViewStyleable
import org.jsoup.nodes.Document
import org.jsoup.nodes.Element

/**
 * A [HTMLWebView] whose body content can be edited through an injected editor script.
 */
open class EditableHTMLWebView : HTMLWebView, HtmlAndTextContent {

    private val bodySelector = "body"

    private val idAttribute = "id"

    /**
     * The same id marks the injected script and is looked up in prepareDocument to strip it, so
     * both must stay in step.
     */
    private val scriptId = "Boxer-Script"

    private val logTag : String = "EditableHTMLWebView"
    /**
     * Field indicating the html description has changed in the js interface layer
     * This allows us to know when a user has actually made a modification to the description
     */
    var hasWebViewDescriptionChanged = false

    /**
     * Internal field to represent the HTML body of the WebView (subset of HTML)
     */
    internal lateinit var htmlBodyData : String

    /**
     * Boolean flag to indicate that webview focus is to be requested when the current html
     * has finished loading
     */
    private var webViewFocusRequested = false

    /**
     * Used to store Direction type of the webview
     */
    var direction = "ltr"

    /**
     * Field to indicate a hint message
     */
    var hint = ""

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setupFromAttr(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupFromAttr(attrs)
    }

    constructor(context: Context) : super(context)

    init {
        // Exposes this object to page script as "EditableHTMLWebView"; only the
        // @JavascriptInterface methods, callback and getDivTagName, are reachable from it.
        addJavascriptInterface(this, "EditableHTMLWebView")
        settings.allowContentAccess = false
        // Needed for the deferred focus: onPageFinished is where a pending focus request is acted
        // on.
        webViewClient = PageFinishedClient()
    }

    /**
     * Set up from xml attributes. This allows for configuring this webview from the
     * xml layout
     */
    private fun setupFromAttr(attributeSet: AttributeSet?) {
        attributeSet?.run {
            var attr: TypedArray? = null
            try {
                attr = context.obtainStyledAttributes(attributeSet, ViewStyleable.EditableHTMLWebView)
                // From XML a missing direction becomes "auto"; views built in code keep the "ltr"
                // field default.
                direction = attr.getString(1) ?: "auto"
                attr.getString(0)?.let {
                    hint = it
                }
            } finally {
                // In finally so the TypedArray is recycled even if a read throws.
                attr?.recycle()
            }
        }
    }

    /**
     * Removes the editor additions from the given html and uses the editable content as the body.
     */
    fun prepareDocument(data: String): Document {
        val doc = Jsoup.parse(data)
        // Reverses injectEditorScript: the hint style, the editor script and the wrapper div are
        // taken out again.
        val strippedDocument = stripSecurityPolicy(doc)
        val boxerContentHint = strippedDocument.getElementById("Boxer-Content-Hint")

        //Remove the hint style element.
        if (boxerContentHint != null) {
            boxerContentHint.remove()
        }

        val boxerScriptElement = strippedDocument.getElementById(scriptId)

        //Remove the editor script element.
        if (boxerScriptElement != null) {
            boxerScriptElement.remove()
        }

        val boxerContentEditableElement = strippedDocument.getElementById("Boxer-Content-Editable")

        val body = strippedDocument.selectFirst(bodySelector)
        body?.let {
            // The body gets the editable div's inner HTML, which is the holder div with its dir
            // and min-height style. If the editable div is missing, the body is emptied.
            it.html(if (boxerContentEditableElement != null) boxerContentEditableElement.html() else "")
        }
        return strippedDocument
    }

    /**
     * Sets a flag requesting webview focus in the JS editor.  Once the current html and JS has
     * been loaded then focus will automatically occur as soon as 'onPageFinished' is called
     */
    fun requestWebViewFocus() {
        webViewFocusRequested = true
    }

    fun setWebViewFocusRequested(requested: Boolean) {
        webViewFocusRequested = requested
    }

    /**
     * @return [Boolean] indicating if the webview has been requested for focus
     */
    fun isWebViewFocusRequested() = webViewFocusRequested

    /**
     * Defers focus on the editor content in the web view until the next time the UI is
     * processed. The caret is placed at the end of the editor and the keyboard is opened.
     */
    fun focusEditorDeferred() {
        // Posted so it runs on the UI thread after pending work. The native view takes focus
        // before the script focuses the editor inside it.
        post {
            requestFocus()

            //Focus on the editor and place the caret at its end
            val js = "doc.editor.focus();\n" +
                    "function placeCaretAtEnd(e) {\n" +
                    "    if (e.focus(), void 0 !== window.getSelection && void 0 !== document.createRange) {\n" +
                    "        var t = document.createRange();\n" +
                    "        t.selectNodeContents(e), t.collapse(!1);\n" +
                    "        var o = window.getSelection();\n" +
                    "        o.removeAllRanges(), o.addRange(t)\n" +
                    "    } else if (void 0 !== document.body.createTextRange) {\n" +
                    "        var n = document.body.createTextRange();\n" +
                    "        n.moveToElementText(e), n.collapse(!1), n.select()\n" +
                    "    }\n" +
                    "};\n" +
                    "placeCaretAtEnd(doc.editor);"
            // The script's result is ignored.
            evaluateJavascript(js, null)

            //Open Keyboard
            UiUtils.showKeyboard(context, this@EditableHTMLWebView)
        }
    }

    /**
    * {@inheritDoc}
    */
    override fun setAccountDisplayName(htmlData: String) {
        Logger.verbose(logTag, "Original loaded event description: " + LogRedactor.maskIfSensitive(htmlData));
        //Set up internal html body data
        val html = Jsoup.parse(htmlData).body().html()
        // Seeds the body copy before any edit, so getText and getHTML work on unedited content.
        htmlBodyData = html.collapseWhitespace()



        // The page shown is the injected version; htmlBodyData keeps the plain body.
        super.setAccountDisplayName(injectEditorScript(htmlData))
    }

    /**
     * Allows for calling back to native from the js layer
     */
    @JavascriptInterface
    fun callback(updatedDescription: String?) {
        // Runs on the WebView's JavaScript thread, not the UI thread. A null update is ignored and
        // leaves the changed flag as it was. This is the only place in this class that sets the
        // flag to true.
        when {
            updatedDescription != null -> {
                htmlBodyData = updatedDescription.collapseWhitespace()
                hasWebViewDescriptionChanged = true
            }
        }
    }

    /**
     * Returns the stripped tag name for description edit.
     */
    @JavascriptInterface
    fun getDivTagName(): String {
        // Must match the id given in wrapInEditableDiv and searched for in prepareDocument.
        return "Boxer-Content-Editable"
    }

    /**
    * {@inheritDoc}
    */
    override fun getHTML(): String {
        val doc = prepareDocument(htmlData)

        // An empty edited body yields "" rather than an empty document shell. htmlBodyData is
        // lateinit, so setAccountDisplayName must have run before this.
        return if (htmlBodyData.length > 0) {
            /**
             * Transfer the edited body content into the document
             */
            val selector = doc.selectFirst(bodySelector)
            if (selector != null) {
                // Replaces the body from prepareDocument with the latest edited content.
                selector.html(htmlBodyData)
            }
            doc.outerHtml()
        } else {
            ""
        }
    }

    override fun getText(): String {
        val document = Jsoup.parse(htmlBodyData);
        // Markup is dropped and text nodes are joined, e.g. "<p>Hi</p><p>there</p>" gives "Hi
        // there".
        val text : String = document.text();
        return text.trim().toString()
    }

    /**
     * Wraps html contents in a div so that we can easily get a reference to the contents of the
     * editor.
     *
     * @param body - the current body found in the document contents
     * @return - [Element] containing the current contents of the document body
     */
    fun wrapInEditableDiv(body : Element): Element {
        //Create a new element so that we can get a references to the contents of the editor in JS
        val boxerContentElement = Element("div") // Wrap content in div
        boxerContentElement.attr(idAttribute, "Boxer-Content-Editable")
        boxerContentElement.attr("contenteditable", "true")
        // Read by the hint style's content:attr(placeholder).
        boxerContentElement.attr("placeholder", hint)
        boxerContentElement.attr("dir", direction)

        // Create new element to contain contents
        val boxerContentHolder = Element("div")
        boxerContentHolder.attr("dir", direction)
        // Keeps the holder at least one line tall when it has no content.
        boxerContentHolder.attr("style", "min-height: 1em;")
        boxerContentHolder.html(body.html())

        boxerContentElement.appendChild(boxerContentHolder)
        return boxerContentElement
    }

    /**
     * Adds hint text style to the document.
     * This style will set hint text to grey for empty content editable field.
     *
     * @param doc the [Document] to append style to.
     */
    fun addHintStyle(doc: Document): Document{
        // Jsoup.parse always builds a head, so the style is added for documents parsed here.
        doc.selectFirst("head")?.let { head ->
            val styleElement = Element("style")
            // This id is what prepareDocument removes.
            styleElement.attr(idAttribute, "Boxer-Content-Hint")
            head.appendChild(styleElement.html("[contentEditable=true]:empty:before { content:attr(placeholder); " +
                    "color: #798893; }"))
        }
        return doc
    }

    /**
     * Creates the script element that loads the html editor script
     * @return: [Element] containing the script we want to inject as a resource
     */
    fun createScriptElement() : Element {
        //Create a script resource
        val boxerJSScript = Element("script") // Create script element
        boxerJSScript.attr(idAttribute, scriptId)
        boxerJSScript.attr("type", "text/javascript")
        // Relative, so it resolves against the base URL the page is loaded with.
        boxerJSScript.attr("src", "html_editor.js")
        return boxerJSScript
    }

    /**
     * Create an html document and inject the html editing script into the body
     * @param htmlData - The base html that we are injecting into
     * @return - [String] representing the updated html with the injected editor script
     */
    fun injectEditorScript(htmlData : String): String {
        try {
            //Create edit html doc
            val boxerDoc = Jsoup.parse(htmlData)

            //Add hint style to support hint text.
            val htmlDoc = addHintStyle(boxerDoc)
            val body = htmlDoc.selectFirst(bodySelector)

            if (body != null) {
                //Get editable div
                val divEditable = wrapInEditableDiv(body)

                //Get script element
                val contentScript = createScriptElement()

                //Repopulate body with new html elements
                body.html(divEditable.outerHtml())
                // Appended after the editable div so the div already exists when the script runs.
                body.appendChild(contentScript)

                //Parse html and return
                val editedBody = htmlDoc.outerHtml()
                // Example: "<p>\n  Hi\n</p>" becomes "<p>Hi</p>".
                return editedBody.collapseWhitespace()
            }

            // Without a body, the input is returned as is and no editor is injected.
            return htmlData

        }  catch (e : Exception) {
            Logger.errorWithThrowable(logTag, e, "Error parsing data in EditableHTMLWebView")
            // Rethrown after logging, so callers still see the failure.
            throw e
        }
    }

    /**
     * Collapse any white space surrounding all lines in an html string
     * @return [String] - representing the html string with all whitespace collapsed
     */
    fun String.collapseWhitespace(): String {
        // Only whitespace runs that contain a newline are removed; a line without a newline is
        // unchanged.
        return replace("\\s*\n\\s*".toRegex(), "")
    }

    inner class PageFinishedClient : WebViewClient() {

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)

            // The flag is not cleared here, so each later page load refocuses until
            // setWebViewFocusRequested(false) is called.
            if (isWebViewFocusRequested()) {
                focusEditorDeferred()
            }
        }
    }
}

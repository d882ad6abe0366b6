/*
 * Hosts a WebView-based rich text compose editor: HTML arriving through setTextFromViewModel,
 * append, insertHtml2 or clipboard paste is parsed with Jsoup, stripped of script-bearing content
 * and viewport-unit styles, direction-normalized, and then stored as body data or passed to the
 * page's insertHtml function. The page reports back through MentionJsBridge, registered as
 * "Android", which mirrors HTML into the shared ComposeViewModel and forwards mention events to
 * mentionListener. Cursor offsets flow the other way: getCursorOffset results are written into the
 * view model and replayed by setSelection. With the force_signature_direction flag on, bcid image
 * requests are answered from stored attachment rows.
 */
package com.jalvidor.unified.compose

import android.annotation.SuppressLint
import android.content.ClipboardManager
import android.content.ContentUris
import android.content.Context
import android.graphics.Rect
import android.net.Uri
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.Base64
import android.view.ActionMode
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import annotations.BackgroundThread
import annotations.Keep2
import app.archive.AttachmentUtils
import app.recurrence.WebViewHtmlCopyHelper
import com.android.ex.chips.RecipientEntry
import com.jalvidor.common.ui.EditableHTMLWebView
import com.jalvidor.email.R
import com.jalvidor.emailcommon.provider.EmailContent
import app.content.FileUtils2
import app.di4.AppComponent
import app.di4.ApplicationInjectionGraph
import app.di4.InjectableTarget
import org.jsoup.Jsoup
import java.io.ByteArrayInputStream
import javax.inject.Inject
import app.logging11.Logger2
import org.json.JSONException
import org.json.JSONObject
import org.jsoup.nodes.Element
import org.jsoup.nodes.TextNode
import com.jalvidor.unified.compose.ComposeViewModel
import richtext.webview.RichTextStyleManager
import com.jalvidor.common.app.AWApplicationWrapper
import app.lifecycle.UiUtils
import app.lifecycle.normalizeHtmlDirection

/**
 * A specialized WebView that acts as a rich text editor.
 */
@SuppressLint("SetJavaScriptEnabled")
class ComposeRichTextWebView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyle: Int = 0
) : EditableHTMLWebView(context, attrs, defStyle),
  ComposeEditorView, View.OnLayoutChangeListener, InjectableTarget
{
  // Initialisers run in declaration order, so this block runs before viewModel and
  // richTextStyleManager exist and touches only injection and settings.
  init {
    AppComponent.inject(this)
    // Starts from an empty body; getText returns htmlBodyData, and setText, append and
    // setTextFromViewModel all write it through setAccountDisplayName.
    htmlBodyData = ""
    setAccountDisplayName(htmlBodyData)
    settings.minimumFontSize = resources.getInteger(R.integer.web_view_font_size)
    with(settings) {
      loadWithOverviewMode = true
      setSupportZoom(true)
      builtInZoomControls = true
    }
  }

  // The hosting context must be a ViewModelStoreOwner or this cast throws during construction; the
  // HTML and selection are then held by the owner's store rather than by this view.
  @Keep2
  var viewModel: ComposeViewModel =
    ViewModelProvider(context as ViewModelStoreOwner)[ComposeViewModel::class.java]

  // Declared after viewModel so the manager receives an initialised model; the second init block
  // below depends on both.
  val richTextStyleManager = RichTextStyleManager(this, viewModel)

  init {
    webViewClient = object : WebViewClient() {
      override fun onPageFinished(webView: WebView, url: String?) {
        super.onPageFinished(webView, url)

        // Once a page loads and a focus request is pending, the cursor goes back to the end offset
        // last stored by requestCursorOffset.
        if (isWebViewFocusRequested()) {
          setSelection(viewModel.selectionEnd)
        }

        // JavaScript is switched on and the helper scripts loaded only for bundled asset pages.
        if (url?.startsWith("file:///android_asset/") == true) {
          settings.javaScriptEnabled = true
          loadScript("base_formatting.js")
          loadScript("selection.js")
          if (AppComponent.get().getFeatureFlags().isEnabled("force_signature_direction")) {
            addTableStyle()
          }
          if (AppComponent.get().getFeatureFlags().isEnabled("mention_in_email")) {
            richTextStyleManager.applyMentionStyles()
          }
        }
      }

      // WebView calls this off the UI thread, which is why loadBcidImage is marked as background
      // work.
      override fun shouldInterceptRequest(
        view: WebView,
        request: WebResourceRequest
      ): WebResourceResponse? {
        val uri = request.url
        // Only bcid URIs are resolved locally, and only with the flag on; a null from
        // loadBcidImage or from super lets the WebView load the request itself.
        return if (AppComponent.get().getFeatureFlags().isEnabled("force_signature_direction")
          && uri.scheme.equals("bcid", ignoreCase = true)
        ) {
          loadBcidImage(uri)
        } else {
          super.shouldInterceptRequest(view, request)
        }
      }
    }

    // Page script calls these methods as window.Android on a WebView background thread.
    addJavascriptInterface(MentionJsBridge(), "Android")
  }

  // Builds a fresh copy of the body string on every call, so edits to the returned Editable do not
  // reach the page.
  override fun getEditableText(): Editable = SpannableStringBuilder(text)

  var mentionListener: ComposeInputListener? = null

  var heightListener: ProgressCallback? = null

  fun insertMention(item: RecipientEntry) {
    richTextStyleManager.insertMentionTag("@${item.displayName ?: item.destination}", item.destination)
  }

  @field:Inject
  lateinit var awApplicationWrapper: AWApplicationWrapper

  override fun inject(applicationInjectionGraph: ApplicationInjectionGraph?) {
    applicationInjectionGraph?.injectComposeRichTextWebView(this)
  }

  @BackgroundThread
  private fun loadBcidImage(uri: Uri): WebResourceResponse? {
    Logger2.debug(
      richTextWebViewLogTag,
      "loadBcidImage: rawUri=%s scheme=%s ssp=%s encodedSsp=%s",
      uri.toString(),
      uri.scheme,
      uri.schemeSpecificPart,
      uri.encodedSchemeSpecificPart
    )
    // A null part returns null, leaving the request to the WebView.
    val ssp = uri.encodedSchemeSpecificPart
      ?: run {
        Logger2.debug(richTextWebViewLogTag, "loadBcidImage: encodedSchemeSpecificPart null, skipping")
        return null
      }
    // ssp is "messageId/encodedContentId" - split on first '/'
    val slashIndex = ssp.indexOf('/')
    if (slashIndex < 0) return null
    // For bcid:42/img%40host the part is "42/img%40host": message id 42 and, after decoding,
    // content id "img@host". A missing slash or non-numeric id returns null.
    val messageId = ssp.substring(0, slashIndex).toLongOrNull() ?: return null
    val contentId = Uri.decode(ssp.substring(slashIndex + 1))
    val (mimeType, bytes) = fetchAttachmentBytes(messageId, contentId) ?: return null
    // The encoding is null and the bytes are served as-is under the row's MIME type.
    return WebResourceResponse(mimeType, null, ByteArrayInputStream(bytes))
  }

  // Escapes a string for embedding inside a JS double-quoted string literal.
  private fun String.escapeForJs(): String =
    this.replace("\\", "\\\\")
      .replace("\"", "\\\"")
      .replace("\n", "\\n")
      .replace("\r", "\\r")

  // Shared by copy and cut: asks the page for the selected HTML, deleting it too for cut, and
  // hands the result to onCopyResult.
  private fun showActionMode(
    mode: ActionMode,
    deleteSelection: Boolean = false
  ) {
    richTextStyleManager.requestSelectedHtml(onResult = { html ->
      onCopyResult(mode, html)
    }, deleteSelection = deleteSelection)
  }

  // An empty selection copies nothing but still refreshes the cursor offset; the menu is closed
  // through deferAction rather than immediately.
  private fun onCopyResult(mode: ActionMode, text: String?) {
    if (!text.isNullOrEmpty()) {
      WebViewHtmlCopyHelper.copyHtmlAsText(context, text)
    }
    requestCursorOffset()
    richTextStyleManager.deferAction {
      finishActionMode(mode)
    }
  }

  private fun finishActionMode(mode: ActionMode) {
    mode.finish()
  }

  // Wraps the framework callback so the copy, paste and cut items run the editor's own handlers,
  // keyed by the framework string ids in the companion object.
  @Keep2
  fun createRichTextActionModeCallback(callback: ActionMode.Callback): ActionMode.Callback {
    return WebViewHtmlCopyHelper.wrapActionItems(
      context,
      callback,
      *arrayOf(
        COPY_MENU_LABEL to { mode -> showActionMode(mode) },
        PASTE_MENU_LABEL to { mode ->
          deleteContents2()
          richTextStyleManager.deferAction {
            mode.finish()
          }
        },
        CUT_MENU_LABEL to { mode -> showActionMode(mode, deleteSelection = true) }
      )
    )
  }

  @BackgroundThread
  private fun fetchAttachmentBytes(messageId: Long, contentId: String): Pair<String, ByteArray>? {
    // Scans the message's attachment rows for a matching content id and, per matching row, tries
    // inline bytes, then the stored file URI, then the provider's loadFile endpoint, returning the
    // first bytes found.
    val attachmentsUri = ContentUris.withAppendedId(EmailContent.Attachment.MESSAGE_ID_URI, messageId)
    val cursor = context.contentResolver.query(
      attachmentsUri,
      EmailContent.Attachment.CONTENT_PROJECTION,
      null, null, null
    ) ?: run {
      Logger2.debug(richTextWebViewLogTag, "fetchAttachmentBytes: cursor null for messageId=%d", messageId)
      return null
    }
    Logger2.debug(richTextWebViewLogTag, "fetchAttachmentBytes: messageId=%d count=%d looking for contentId=%s",
      messageId, cursor.count, contentId)
    // use closes the cursor on every exit, including the returns inside the loop.
    cursor.use {
      while (it.moveToNext()) {
        val rawContentId = it.getString(4)
        Logger2.debug(richTextWebViewLogTag, "fetchAttachmentBytes: row contentId=%s hasBytes=%b hasUri=%b",
          rawContentId, !it.isNull(12), !it.isNull(5))
        if (rawContentId == null) continue
        // Stored ids may be wrapped in angle brackets, e.g. "<img1@host>" becomes "img1@host", and
        // are compared case-insensitively with the id from the URI.
        val storedContentId = rawContentId.trimStart('<').trimEnd('>')
        if (!storedContentId.equals(contentId, ignoreCase = true)) continue

        // A null MIME column falls back to a wildcard image type.
        val mimeType = it.getString(2) ?: "image/*"

        // Try inline bytes first (index 12 in the content projection)
        val inlineBytes = it.getBlob(12)
        if (inlineBytes != null) {
          Logger2.debug(richTextWebViewLogTag, "fetchAttachmentBytes: resolved via mContentBytes (%d bytes)", inlineBytes.size)
          return Pair(mimeType, inlineBytes)
        }

        // Try file URI (index 5 in the content projection)
        val fileUri = it.getString(5)
        if (fileUri != null) {
          // A null stream or null bytes falls through to loadFile instead of abandoning the row.
          val fileBytes = AttachmentUtils.openAttachmentStream(Uri.parse(fileUri))?.use { stream -> stream.readBytes() }
          if (fileBytes != null) {
            Logger2.debug(richTextWebViewLogTag, "fetchAttachmentBytes: resolved via file (%d bytes)", fileBytes.size)
            return Pair(mimeType, fileBytes)
          }
          Logger2.debug(richTextWebViewLogTag, "fetchAttachmentBytes: matched contentId but stream returned null for uri=%s", fileUri)
        }

        // Fall back to the provider's loadFile endpoint.
        val attachmentId = it.getLong(0)
        val loadFileUri = ContentUris.withAppendedId(
          Uri.withAppendedPath(EmailContent.CONTENT_URI, "attachment/loadFile"),
          attachmentId
        )
        Logger2.debug(richTextWebViewLogTag, "fetchAttachmentBytes: trying loadFile for attachmentId=%d", attachmentId)
        // Provider exceptions are logged and treated like a null stream, so the loop goes on to
        // the next row.
        val bytes = try {
          context.contentResolver.openInputStream(loadFileUri)?.use { stream -> stream.readBytes() }
        } catch (e: Exception) {
          Logger2.debugWithThrowable(richTextWebViewLogTag, e, "fetchAttachmentBytes: loadFile Exception for attachmentId=%d", attachmentId)
          null
        }
        if (bytes != null) {
          Logger2.debug(richTextWebViewLogTag, "fetchAttachmentBytes: resolved via loadFile (%d bytes)", bytes.size)
          return Pair(mimeType, bytes)
        } else {
          Logger2.debug(richTextWebViewLogTag, "fetchAttachmentBytes: loadFile returned null for attachmentId=%d", attachmentId)
        }
      }
    }
    // Reached when no row matched or every matching row produced no bytes.
    Logger2.debug(richTextWebViewLogTag, "fetchAttachmentBytes: no match found for contentId=%s", contentId)
    return null
  }

  // An empty URL is logged and ignored; no link is inserted.
  fun insertLink(title: String?, url: String) {
    if (url.isEmpty()) {
      Logger2.error(richTextWebViewLogTag, "URL is empty. No link will be added.")
      return
    }

    val formattedUrl = if (url.startsWith("https://") || url.startsWith("http://")) url else "https://$url"
    val finalTitle = if (title.isNullOrEmpty()) formattedUrl else title
    richTextStyleManager.insertLinkTag(finalTitle, formattedUrl)
  }

  // Returns the stored body data, whereas getHtml reads the page through getHTML.
  override fun getText(): String = htmlBodyData

  override fun getHtml(): String {
    return getHTML()
  }

  // Both selection getters report 0; live offsets are kept in viewModel.selectionStart and
  // selectionEnd by applyCursorOffsetFromJs.
  override fun getSelectionStart(): Int {
    return 0
  }

  override fun getSelectionEnd(): Int {
    return 0
  }

  // Loading is stopped before the base class tears the view down.
  override fun destroy() {
    stopLoading()
    super.destroy()
  }

  // Calls the page's addStyle so images in tables may exceed the body width and the body widens to
  // fit its content.
  private fun addTableStyle() {
    evaluateJavascript(
      "addStyle('table img { max-width: none !important; } body { width: max-content; min-width: 100%; }')",
      null
    )
  }

  // Both branches strip viewport-unit styles and script content; with the flag on it also trims
  // trailing empty wrappers, marks tables LTR and unwraps a lone top-level div. The markup is then
  // escaped to sit inside the double-quoted insertHtml argument.
  @Keep2
  fun insertHtml2(html: String) {
    if (AppComponent.get().getFeatureFlags().isEnabled("force_signature_direction")) {
      val doc = Jsoup.parse(html)
      val body = doc.body()
      removeEmptyWrapperElements(body)
      addLtrDirectionToTables(body)
      removeUnsafeStyles(body)
      removeScriptContent(body)
      evaluateJavascript("insertHtml(\"${normalizeHtmlDirection(extractBodyHtml(body)).escapeForJs()}\")", null)
      return
    }
    val doc = Jsoup.parse(html)
    val body = doc.body()
    removeUnsafeStyles(body)
    removeScriptContent(body)
    evaluateJavascript("insertHtml(\"${normalizeHtmlDirection(body.html()).escapeForJs()}\")", null)
  }

  /**
   * Removes script-bearing elements, inline event handlers and script URLs from the markup.
   */
  private fun removeScriptContent(body: Element) {
    // Removes elements that carry embedded content, then checks every attribute on every remaining
    // element.
    body.select("script, iframe, frame, frameset, object, embed, applet").remove()
    val urlAttributes = setOf("href", "src", "action", "formaction", "xlink:href", "background", "srcdoc")
    for (el in body.allElements) {
      // Names are copied to a list first so removeAttr does not change the collection being
      // iterated.
      val names = el.attributes().asList().map { it.key }
      for (name in names) {
        // Whitespace and control characters are removed before the prefix test, so
        // "java\tscript:x" or " javascript:x" still matches.
        val value = el.attr(name).filterNot { it.isWhitespace() || it.isISOControl() }
        // Any attribute starting with "on" goes regardless of value; URL attributes go only for
        // javascript: or vbscript: values.
        if (name.startsWith("on", ignoreCase = true) ||
          (name.lowercase() in urlAttributes &&
            (value.startsWith("javascript:", ignoreCase = true) || value.startsWith("vbscript:", ignoreCase = true)))
        ) {
          el.removeAttr(name)
        }
      }
    }
  }

  /**
   * Removes trailing wrapper elements (div or p) that are empty or contain only whitespace/br tags.
   */
  @Keep2
  fun removeEmptyWrapperElements(body: Element) {
    val wrapperTags = setOf("div", "p")
    // Walks children from last to first and stops at the first one that is not an empty div or p,
    // so only trailing wrappers go: children p("hi"), div(br), p(" ") lose the last two. A wrapper
    // with no child nodes counts as empty, since all() is true on an empty list.
    body.children().reversed().takeWhile { element ->
      element.tagName() in wrapperTags && element.childNodes().all { node ->
        node is TextNode && node.text().isBlank() ||
        node is Element && node.tagName() == "br"
      }
    }.forEach { it.remove() }
  }

  private fun extractBodyHtml(body: Element): String {
    // Unwraps only when the body has exactly one child element and it is a div, e.g.
    // <div><b>x</b></div> yields <b>x</b>.
    val singleDiv = body.children().singleOrNull()?.takeIf { it.tagName() == "div" }
    return singleDiv?.html() ?: body.html()
  }

  // Splits on semicolons outside quotes and parentheses, so url(data:image/png;base64,AAA) stays
  // whole. Each quote type toggles only outside the other, and depth never drops below zero. The
  // text after the last split is always added, so at least one entry returns, possibly empty.
  private fun splitStyleDeclarations(style: String): List<String> {
    val declarations = mutableListOf<String>()
    var current = StringBuilder()
    var inSingleQuote = false
    var inDoubleQuote = false
    var parenDepth = 0

    for (char in style) {
      when (char) {
        '"' -> if (!inSingleQuote) inDoubleQuote = !inDoubleQuote
        '\'' -> if (!inDoubleQuote) inSingleQuote = !inSingleQuote
        '(' -> if (!inSingleQuote && !inDoubleQuote) parenDepth++
        ')' -> if (!inSingleQuote && !inDoubleQuote && parenDepth > 0) parenDepth--
        ';' -> {
          if (!inSingleQuote && !inDoubleQuote && parenDepth == 0) {
            declarations.add(current.toString())
            current = StringBuilder()
            continue
          }
        }
      }
      current.append(char)
    }

    declarations.add(current.toString())
    return declarations
  }

  /**
   * Removes inline CSS declarations whose values use viewport-relative units (vh/vmin/vmax).
   */
  @Keep2
  fun removeUnsafeStyles(body: Element) {
    // Clean inline style="" attributes — remove the specific declaration rather than dropping all inline styles.
    for (el in body.select("[style]")) {
      val declarations = el.attr("style")
      // Styles without any viewport unit are left untouched; only matching ones are rebuilt.
      if (!VIEWPORT_UNIT_REGEX.containsMatchIn(declarations)) continue
      // Example: "color:red; height:50vh" splits into "color:red" and " height:50vh"; the second
      // is dropped, leaving "color:red". Blank pieces are dropped too, survivors are rejoined with
      // "; ", and a style left empty is removed outright.
      val safe = splitStyleDeclarations(declarations)
        .filter { decl -> decl.trim().isNotEmpty() && !VIEWPORT_UNIT_REGEX.containsMatchIn(decl.trim()) }
        .joinToString("; ")
      if (safe.isEmpty()) el.removeAttr("style") else el.attr("style", safe)
    }
  }

  /**
   * Adds explicit LTR direction to tables to prevent signature layout issues in RTL locales.
   */
  @Keep2
  fun addLtrDirectionToTables(body: Element) {
    for (table in body.select("table")) {
      // Tables that already set dir or mention direction anywhere in their style keep it, so an
      // explicit rtl survives.
      if (!table.hasAttr("dir") && !table.attr("style").contains("direction", ignoreCase = true)) {
        table.attr("dir", "ltr")
      }
    }
  }

  fun insertText2(text: String) {
    // The text is escaped for the double-quoted JS literal, e.g. a line break becomes \n, and the
    // offset is re-read so the view model follows the insertion.
    evaluateJavascript("insertText(\"${text.escapeForJs()}\")", null)
    requestCursorOffset()
  }

  private fun deleteContents2() {
    // Pasting runs only in the callback, after the page has deleted the current selection, so the
    // clipboard content replaces it.
    evaluateJavascript("deleteContents()") { result ->
      pasteClipboardContent(result)
    }
  }

  @Keep2
  fun requestCursorOffset() {
    // The result arrives asynchronously as the JSON-encoded return value and is stored in the view
    // model.
    evaluateJavascript("getCursorOffset()") { result ->
      applyCursorOffsetFromJs(result)
    }
  }

  fun setCursorOffset(startOffset: Int, endOffset: Int) {
    evaluateJavascript("setCursorOffset($startOffset, $endOffset)", null)
  }

  override fun setOnFocusChangeListener(l: OnFocusChangeListener?) {
    super.setOnFocusChangeListener(l)
  }

  override fun setOnKeyListener(l: OnKeyListener?) {
    super.setOnKeyListener(l)
  }

  override fun setSelection(position: Int) {
    // Posted so focus and cursor restoration run after the current message; the position becomes
    // the end offset.
    post {
      restoreFocusAndCursor(position)
    }
  }

  override fun setText(text: CharSequence?) {
    super.setAccountDisplayName(text.toString())
  }

  // Text watchers are accepted and discarded; page edits arrive through
  // MentionJsBridge.onHTMLChanged.
  override fun addTextChangedListener(watcher: TextWatcher?) {}

  override fun removeTextChangedListener(watcher: TextWatcher?) {}

  fun setTextFromViewModel(text: CharSequence?) {
    // HTML already in the view model wins over the given text, so content captured by
    // onHTMLChanged or prepareDataForGettingRespond is restored first; null text with an empty
    // model gives an empty body.
    val content = when {
      viewModel.html.isNotEmpty() -> viewModel.html
      else -> text?.toString() ?: ""
    }

    val doc = Jsoup.parse(content)
    val body = doc.body()

    if (AppComponent.get().getFeatureFlags().isEnabled("force_signature_direction")) {
      removeEmptyWrapperElements(body)
      addLtrDirectionToTables(body)
    }

    removeUnsafeStyles(body)
    removeScriptContent(body)

    super.setAccountDisplayName(
      normalizeHtmlDirection(body.html())
    )
  }

  override fun startActionMode(callback: ActionMode.Callback, type: Int): ActionMode {
    // The helper wraps the callback with createRichTextActionModeCallback and starts it through
    // startFrameworkActionMode.
    return WebViewHtmlCopyHelper.startActionModeWithCopy(
      awApplicationWrapper.copyPasteManager as app.clipboard.CopyPasteManager, // the app manager is both types (CopyPasteManagers.kt)
      callback,
      ::createRichTextActionModeCallback,
      { cb -> startFrameworkActionMode(type, cb) }
    )
  }

  // A separate method so the lambda above can reach super.startActionMode.
  private fun startFrameworkActionMode(type: Int, cb: ActionMode.Callback): ActionMode {
    return super.startActionMode(cb, type)
  }

  override fun append(text: CharSequence?) {
    // Re-parses the whole body with the text appended, so appended markup passes the same filters
    // as setTextFromViewModel.
    val doc = Jsoup.parse(htmlBodyData + (text?.toString() ?: ""))
    val body = doc.body()
    removeUnsafeStyles(body)
    removeScriptContent(body)
    super.setAccountDisplayName(
      normalizeHtmlDirection(body.html())
    )
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    // Registered only while attached and removed on detach.
    addOnLayoutChangeListener(this)
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    // An open mention lookup is cleared when the editor leaves the window or loses window or view
    // focus.
    mentionListener?.onInputCleared()
    removeOnLayoutChangeListener(this@ComposeRichTextWebView)
  }

  override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
    super.onWindowFocusChanged(hasWindowFocus)
    if (!hasWindowFocus) mentionListener?.onInputCleared()
  }

  override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
    super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
    if (!gainFocus) mentionListener?.onInputCleared()
  }

  override fun onLayoutChange(view: View?, l: Int, t: Int, r: Int, b: Int, oldL: Int, oldT: Int, oldR: Int, oldB: Int) {
    // Reports the change in height, not the height: growing from 400 to 460 pixels gives 60,
    // shrinking gives a negative value, and a width-only change gives 0.
    val height = b - t - (oldB - oldT)
    heightListener?.onProgress(height)
  }

  // Selection and mention callbacks are posted to the UI thread; onHTMLChanged writes the view
  // model and calls callback on the calling thread.
  inner class MentionJsBridge {
    @JavascriptInterface
    fun onHTMLChanged(html: String?) {
      // Null reports are ignored, so the last known HTML is kept.
      if (html != null) {
        viewModel.html = html
        callback(html)
      }
    }

    @JavascriptInterface
    fun onSelectionChanged(data: String?) {
      // Only the exact message rtfSelectionChanged refreshes the styles.
      if (data == "rtfSelectionChanged") {
        post {
          richTextStyleManager.refreshStyles()
        }
      }
    }

    @JavascriptInterface
    fun onMentionTriggered(query: String) {
      post {
        mentionListener?.onTextRemoved(query)
      }
    }

    @JavascriptInterface
    fun onMentionDismissed() {
      post {
        mentionListener?.onInputCleared()
      }
    }

    @JavascriptInterface
    fun onMentionDeleted(mentionEmail: String) {
      post {
        mentionListener?.onTextInserted(mentionEmail)
      }
    }
  }

  private fun applyCursorOffsetFromJs(js: String?) {
    try {
      // Expects {"selection":{"startOffset":3,"endOffset":7}}, which stores start 3 and end 7; a
      // missing key or malformed JSON is logged and leaves both unchanged.
      val jsonObject = JSONObject(js)
      val startOffset = jsonObject.getJSONObject("selection").getInt("startOffset")
      val endOffset = jsonObject.getJSONObject("selection").getInt("endOffset")

      viewModel.selectionStart = startOffset
      viewModel.selectionEnd = endOffset
    } catch (e: JSONException) {
      Logger2.errorWithThrowable(richTextWebViewLogTag, e, "Error parsing cursor offset: $js")
    }
  }

  private fun restoreFocusAndCursor(selection: Int) {
    // On a first start focus goes through focusEditorDeferred; otherwise the editor takes focus,
    // restores the stored range ending at the given position and shows the keyboard.
    if (firstStart) {
      focusEditorDeferred()
    } else {
      requestFocus()
      setCursorOffset(viewModel.selectionStart, selection)
      UiUtils.showKeyboard(context, this)
    }
  }

  private fun pasteClipboardContent(clipboardPrepared: String?) {
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    val clipData = clipboard.primaryClip
    // Only the first clip item is used, preferring HTML, then a content URI inlined as a base64
    // image, then plain text; an intent-only item shows a toast.
    if ((clipData != null) && (clipData.itemCount > 0)) {
      val item = clipData.getItemAt(0)
      val htmlContent = item.htmlText
      val uri = item.uri
      if (!htmlContent.isNullOrEmpty()) {
        insertHtml2(htmlContent)
      } else if (uri != null) {
        try {
          context.contentResolver.openInputStream(uri)?.use { inputStream ->
            val base64 = Base64.encodeToString(inputStream.readBytes(), Base64.NO_WRAP)
            val type = context.contentResolver.getType(uri)
            // The resolver's type is used, or image/png when it reports none, and the data URL
            // passes through insertHtml2's filters.
            insertHtml2("<img src=\"data:${type ?: "image/png"};base64,$base64\" />")
          }
        } catch (e: Exception) {
          Logger2.errorWithThrowable(richTextWebViewLogTag, e, "Error reading uri: $uri from clipboard")
        }
      } else {
        if (!item.text.isNullOrEmpty()) {
          insertText2(item.text.toString())
        } else if (item.intent != null) {
            // Pasting an intent is not supported
            FileUtils2.showToast(context.getString(R.string.error_paste_intent_toast_message), context)
        }
      }
      // Runs after any non-empty clip so the view model follows the pasted content.
      requestCursorOffset()
    }
  }

  /**
   * Reads the editor's current html into the shared view model before the page reports its
   * changes (onHTMLChanged keeps it up to date afterwards; setTextFromViewModel reads it back).
   */
  fun prepareDataForGettingRespond() {
    viewModel.html = getHtml()
  }

  @Keep2
  fun getIsFirstStart(): Boolean {
    return firstStart
  }

  fun setIsFirstStart(isFirstStart: Boolean) {
    firstStart = isFirstStart
  }

  companion object {
    /**
     * Framework string ids that identify the cut, copy and paste menu items.
     */
    const val CUT_MENU_LABEL = android.R.string.cut
    const val COPY_MENU_LABEL = android.R.string.copy
    const val PASTE_MENU_LABEL = android.R.string.paste

    /**
     * Held in the companion object, so one flag is shared by every instance of this editor in the
     * process.
     */
    @JvmField var firstStart = false

    @Keep2
    val VIEWPORT_UNIT_REGEX = Regex("""(?:\d+(?:\.\d+)?|\.\d+)\s*(vh|vmin|vmax)\b""", RegexOption.IGNORE_CASE)
  }

}

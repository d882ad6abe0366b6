package com.jalvidor.unified.compose

import android.content.Context
import android.util.AttributeSet
import android.view.InputDevice
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.VisibleForTesting
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import com.jalvidor.common.app.AWApplicationWrapper
import com.jalvidor.email.R
import app.di4.ApplicationInjectionGraph
import app.di4.InjectableTarget
import app.webauth.inject
import editing.UiEffect
import html.HtmlCleaner
import javax.inject.Inject
import app.logging11.Logger2
import resources.ResourceColors
import richtext.RichTextState

/**
 * A [FrameLayout] that hosts a Compose rich text editor and passes calls on to its [RichTextState].
 */
internal open class RichTextEditView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), InjectableTarget {

    @Inject
    lateinit var awApplicationWrapper: AWApplicationWrapper

    /**
     * Actions queued here run in order on the next posted callback after the state exists, and the
     * list is then cleared so each one runs once.
     */
    val delayed: MutableList<() -> Unit> = mutableListOf()

    lateinit var richTextState: RichTextState

    @VisibleForTesting
    var stateListener: AttachmentCallback? = null

    init {
        // Dependencies are injected before anything below uses them
        inject()

        val colorPrimaryResource = ResourceColors.getColor(context, R.color.text_primary_color)
        val composeTextColor = Color(colorPrimaryResource)

        val composeView = ComposeView(context, attrs, defStyleAttr).apply {
            setContent { richTextContent(this, composeTextColor) }
        }

        addView(composeView)
    }

    @Composable
    private fun richTextContent(composeView: ComposeView, textColor: Color) {
        val clipboardManager = awApplicationWrapper.copyPasteManager

        // The state is reassigned on every composition of this content, so `ready` becomes true
        // only after the first composition.
        richTextState = RtfEditor(composeView, clipboardManager, textColor)

        // Once the state exists, run the delayed actions and notify the listener
        val richTextStateListener = remember(this) {
            Runnable {
                delayed.forEach { fn -> fn() }
                delayed.clear()
                stateListener?.onAttachmentReady(richTextState)
            }
        }

        // Posting runs the queued actions and the listener after the current composition pass. A
        // new post happens on every composition, so the listener can be called more than once.
        composeView.post(richTextStateListener)
    }

    /**
     * This is final because `init` calls it while a subclass is not yet constructed.
     */
    final override fun addView(child: View) {
        super.addView(child)
    }

    /** Helper check to see if our state object has been initialized */
    val ready get() = ::richTextState.isInitialized

    /**
     * Before the state exists these read 0 instead of throwing on the uninitialized lateinit
     * property.
     */
    val selectionEnd get() = if (ready) richTextState.selection.end else 0
    val selectionMax get() = if (ready) richTextState.selection.max else 0
    val selectionMin get() = if (ready) richTextState.selection.min else 0
    val selectionStart get() = if (ready) richTextState.selection.start else 0


    fun setTextSelection(position: Int) {
        if (ready) richTextState.applyEffect(UiEffect.cursorAt(position))
        else warnNotInitialized()
    }

    fun setTextSelection(start: Int, end: Int) {
        if (ready) richTextState.applyEffect(UiEffect.selectRange(start, end))
        else warnNotInitialized()
    }

    /**
     * With a null graph nothing is injected.
     */
    override fun injectWith(graph: ApplicationInjectionGraph?) {
        graph?.injectRichTextEditView(this)
    }

    /** Inserts the given text into the editor */
    fun insertText(text: String) {
        if (ready) richTextState.insertText(text)
        else warnNotInitialized()
    }

    /**
     * Drops `<p>` tags and turns `</p>` into `<br>`. When the input had no `<br>`, a trailing
     * `<br>` is removed.
     */
    private fun cleanHtml(html: String): String {
        // This is checked before replacing, because the replacement itself adds `<br>`.
        val containsBreaks = html.contains("<br>")
        val removedTags = html.replace("<p>", "").replace("</p>", "<br>")

        // For example, "<p>a</p>" becomes "a", while "a<br><p>b</p>" keeps its trailing break as
        // "a<br>b<br>".
        return if (containsBreaks) removedTags else removedTags.removeSuffix("<br>")
    }

    override fun dispatchGenericMotionEvent(ev: MotionEvent): Boolean {
        // Only mouse generic motion events, such as hover and scroll, reach the children. All
        // other sources report the event as unhandled.
        return if (ev.isFromSource(InputDevice.SOURCE_MOUSE)) {
            super.dispatchGenericMotionEvent(ev)
        } else {
            false
        }
    }

    /** Selects the entire [RichTextEditView], if possible */
    fun selectAll() {
        if (ready) richTextState.selectAll()
        else warnNotInitialized()
    }

    fun insertLink(name: String?, url: String?) {
        // This reads the lateinit property without a `ready` check, so the state must already
        // exist.
        val richTextState = this.richTextState
        // Nothing is linked without a URL
        if (url.isNullOrEmpty()) return

        val safeUrl = if (url.startsWith("https://") || url.startsWith("http://")) url else "https://$url"
        // A null or empty name falls back to the URL as the display text.
        var safeName = name?.let { if (it.isEmpty()) null else it } ?: safeUrl

        when {
            richTextState.selection.run { length > 0 } -> {

                // With a selection, a name equal to the multiple lines error text only sets the URL
                if (safeName == context.getString(R.string.error_multiple_lines_edit)) {
                    richTextState.insertLinkText(safeUrl)
                    return
                }

                // Using min and max keeps the bounds ordered whichever direction the selection was
                // made.
                val existingSelection = richTextState.text.substring(
                        startIndex = richTextState.selection.min,
                        endIndex = richTextState.selection.max
                )

                // If the name matches the selected text, only the URL is applied. Otherwise the
                // selection is cleared, a named link is added and the edit finished before the URL
                // is applied.
                if (safeName != existingSelection) {
                    richTextState.clearSelection()
                    richTextState.addLink(safeName, safeUrl)
                    richTextState.finishEdit()
                    richTextState.insertLinkText(safeUrl)
                } else {
                    richTextState.insertLinkText(safeUrl)
                }
            }

            else -> richTextState.addLink(safeName, safeUrl)
        }
    }

    /** Logs that the state is used before it was initialized */
    private fun warnNotInitialized() {
        Logger2.error(logTag, "State is not initialized, view is not yet attached to the window?")
    }

    internal fun getHtml2(): String {
        return if (ready) {
            val cleanedHtml = HtmlCleaner.clean(richTextState.html)
            // A lone `<br>` is returned as an empty string.
            if (cleanedHtml == "<br>") "" else cleanHtml(cleanedHtml)
        } else {
            warnNotInitialized()
            ""
        }
    }

    internal fun getText2(): String {
        return if (ready) richTextState.text else {
            warnNotInitialized()
            ""
        }
    }

    /** Sets the callback to fire when the state is initialized within the composable */
    fun setOnStateInitializedListener(listener: AttachmentCallback) {
        stateListener = listener
        // This fires immediately when the state already exists, because the posted callback may
        // have run before the listener was set.
        if (ready) listener.onAttachmentReady(richTextState)
    }

    /** Sets the HTML content of the editor */
    fun setHtml(html: String) {
        if (ready) richTextState.setHtml(html)
        else warnNotInitialized()
    }

    /**
     * Sets [RichTextState]'s raw text. To set HTML, use [setHtml] instead.
     */
    fun setRawText(text: String) {
        if (ready) richTextState.setRawText(text)
        else warnNotInitialized()
    }
}

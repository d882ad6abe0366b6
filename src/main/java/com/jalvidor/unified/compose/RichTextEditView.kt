/*
 * Hosts a Compose rich text editor inside a FrameLayout so that view-based code can read and
 * change its content, selection and links. The init block injects dependencies and then adds a
 * ComposeView whose content calls RtfEditor. The RichTextState returned by RtfEditor is stored in
 * richTextState, and a Runnable posted to the view runs the queued delayed actions and then the
 * state listener. Until that state exists, ready is false, so the getters return 0 or an empty
 * string and the setters only log. The top-level composables keep a saveable focus flag so focus
 * can be requested again when the editor is composed anew, and they hide the software keyboard
 * whenever it gains focus.
 */
package com.jalvidor.unified.compose

import android.content.Context
import android.util.AttributeSet
import android.view.InputDevice
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.VisibleForTesting
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.sp
import app.clipboard.CopyPasteManager
import app.di4.ApplicationInjectionGraph
import app.di4.InjectableTarget
import app.logging11.Logger2
import app.di4.AppComponent
import com.jalvidor.common.app.AWApplicationWrapper
import com.jalvidor.common.logging.LogTags
import com.jalvidor.email.R
import com.mohamedrejeb.richeditor.model.RichTextState
import com.mohamedrejeb.richeditor.model.rememberRichTextState
import com.mohamedrejeb.richeditor.ui.material3.RichTextEditor
import com.mohamedrejeb.richeditor.ui.material3.RichTextEditorDefaults
import javax.inject.Inject
import kotlin.jvm.internal.Ref
import resources.ResourceColors

/**
 * A [FrameLayout] that hosts a Compose rich text editor and passes calls on to its [RichTextState].
 */
open class RichTextEditView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), InjectableTarget {

    /**
     * Set by inject in init. richTextContent reads its copyPasteManager, so it must be set before
     * the ComposeView composes.
     */
    @Inject
    lateinit var awApplicationWrapper: AWApplicationWrapper

    /**
     * Run in insertion order and then cleared by the posted Runnable; nothing in this class adds
     * to the list.
     */
    val delayed: MutableList<() -> Unit> = mutableListOf()

    /**
     * Reassigned on every composition of richTextContent. insertLink reads it without checking
     * ready, so that call needs the composed state.
     */
    lateinit var richTextState: RichTextState

    /**
     * Invoked after the delayed actions on each posted run, and immediately by
     * setOnStateInitializedListener when the state is already ready.
     */
    @VisibleForTesting
    var stateListener: ((RichTextState) -> Unit)? = null

    init {
        // Dependencies are injected before anything below uses them
        inject(AppComponent.get())

        // Resolved once at construction and captured by the content lambda.
        val colorPrimaryResource = ResourceColors.getColor(context, R.color.text_primary_color)
        val composeTextColor = Color(colorPrimaryResource)

        // The ComposeView receives the same attrs and style attribute as this layout.
        val composeView = ComposeView(context, attrs, defStyleAttr).apply {
            setContent { richTextContent(this, composeTextColor) }
        }

        addView(composeView)
    }

    /**
     * Runs on every composition: it stores the state and posts the remembered Runnable again, so
     * the listener can fire more than once, while the delayed list is emptied after each run.
     */
    @Composable
    private fun richTextContent(composeView: ComposeView, textColor: Color) {
        val clipboardManager = awApplicationWrapper.copyPasteManager as CopyPasteManager // the app manager is both types (CopyPasteManagers.kt)

        richTextState = RtfEditor(composeView, clipboardManager, textColor)

        // Once the state exists, run the delayed actions and notify the listener
        val richTextStateListener = remember(this) {
            Runnable {
                delayed.forEach { fn -> fn() }
                delayed.clear()
                stateListener?.invoke(richTextState)
            }
        }

        // Posting defers the callback to the view's message queue, after the current composition
        // pass.
        composeView.post(richTextStateListener)
    }

    /**
     * Marked final so subclasses cannot change addView(View), which the constructor calls.
     */
    final override fun addView(child: View) {
        super.addView(child)
    }

    /** Helper check to see if our state object has been initialized */
    val ready get() = ::richTextState.isInitialized

    /**
     * Before the state exists these read 0 instead of throwing on the uninitialized lateinit
     * property. Start and end are functions: ComposeRichTextEditView implements the Java
     * ComposeEditorView getters with them, which a Kotlin property cannot do.
     */
    fun getSelectionEnd() = if (ready) richTextState.selection.end else 0
    /**
     * min and max give the endpoints in ascending order, whereas start and end keep the
     * selection's direction.
     */
    val selectionMax get() = if (ready) richTextState.selection.max else 0
    val selectionMin get() = if (ready) richTextState.selection.min else 0
    fun getSelectionStart() = if (ready) richTextState.selection.start else 0


    fun setTextSelection(position: Int) {
        // A single position collapses the selection to a caret.
        if (ready) richTextState.selection = TextRange(position)
        else warnNotInitialized()
    }

    fun setTextSelection(start: Int, end: Int) {
        if (ready) richTextState.selection = TextRange(start, end)
        else warnNotInitialized()
    }

    /**
     * A null graph injects nothing and leaves awApplicationWrapper unset.
     */
    override fun inject(graph: ApplicationInjectionGraph?) {
        graph?.injectRichTextEditView(this)
    }

    /** Inserts the given text into the editor */
    fun insertText(text: String) {
        if (ready) richTextState.replaceSelectedText(text)
        else warnNotInitialized()
    }

    /**
     * Drops `<p>` tags and turns `</p>` into `<br>`. When the input had no `<br>`, a trailing
     * `<br>` is removed.
     */
    private fun cleanHtml(html: String): String {
        // For example, "<p>a</p><p>b</p>" has no <br>, so it becomes "a<br>b<br>" and the trailing
        // break is dropped, giving "a<br>b"; "<p>a<br>b</p>" keeps its trailing break and gives
        // "a<br>b<br>".
        val containsBreaks = html.contains("<br>")
        val removedTags = html.replace("<p>", "").replace("</p>", "<br>")

        return if (containsBreaks) removedTags else removedTags.removeSuffix("<br>")
    }

    override fun dispatchGenericMotionEvent(ev: MotionEvent): Boolean {
        // Only mouse-sourced generic motion events reach the children; every other source is
        // reported as unhandled.
        return if (ev.isFromSource(InputDevice.SOURCE_MOUSE)) {
            super.dispatchGenericMotionEvent(ev)
        } else {
            false
        }
    }

    /** Selects the entire [RichTextEditView], if possible */
    fun selectAll() {
        // The range covers the plain text length, not the HTML length.
        if (ready) richTextState.selection = TextRange(0, richTextState.annotatedString.text.length)
        else warnNotInitialized()
    }

    /**
     * A null or empty name falls back to the normalized URL as link text.
     */
    fun insertLink(name: String?, url: String?) {
        val richTextState = this.richTextState
        // Nothing is linked without a URL
        if (url.isNullOrEmpty()) return

        val safeUrl = if (url.startsWith("https://") || url.startsWith("http://")) url else "https://$url"
        var safeName = name?.let { if (it.isEmpty()) null else it } ?: safeUrl

        when {
            // With a non-empty selection, the selected text is compared with the requested name.
            richTextState.selection.run { length > 0 } -> {

                // With a selection, a name equal to the multiple lines error text only sets the URL
                if (safeName == context.getString(R.string.error_multiple_lines_edit)) {
                    richTextState.addLinkToSelection(safeUrl)
                    return
                }

                // The plain text between the ordered endpoints.
                val existingSelection = richTextState.annotatedString.text.substring(
                        startIndex = richTextState.selection.min,
                        endIndex = richTextState.selection.max
                )

                // For a differing name, the selection is collapsed to its end before addLink and
                // collapsed again before addLinkToSelection applies the URL.
                if (safeName != existingSelection) {
                    richTextState.selection = TextRange(richTextState.selection.max) // cleared: collapsed at its end
                    richTextState.addLink(safeName, safeUrl)
                    richTextState.selection = TextRange(richTextState.selection.max) // edit finished: selection collapsed
                    richTextState.addLinkToSelection(safeUrl)
                } else {
                    // The name already matches the selected text, so only the URL is applied to
                    // it.
                    richTextState.addLinkToSelection(safeUrl)
                }
            }

            else -> richTextState.addLink(safeName, safeUrl)
        }
    }

    /** Logs that the state is used before it was initialized */
    private fun warnNotInitialized() {
        Logger2.error(logTag, "State is not initialized, view is not yet attached to the window?")
    }

    /**
     * The result is the HtmlCleaner output run through cleanHtml, except that cleaned HTML equal
     * to exactly "<br>" gives an empty string.
     */
    internal fun getHtml2(): String {
        return if (ready) {
            val cleanedHtml = HtmlCleaner.clean(richTextState.toHtml())
            if (cleanedHtml == "<br>") "" else cleanHtml(cleanedHtml)
        } else {
            warnNotInitialized()
            ""
        }
    }

    /**
     * Plain text without any formatting.
     */
    internal fun getText2(): String {
        return if (ready) richTextState.annotatedString.text else {
            warnNotInitialized()
            ""
        }
    }

    /** Sets the callback to fire when the state is initialized within the composable */
    fun setOnStateInitializedListener(listener: (RichTextState) -> Unit) {
        // When the state already exists, the listener fires now and again on each later posted
        // run.
        stateListener = listener
        if (ready) listener(richTextState)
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
        if (ready) richTextState.setText(text)
        else warnNotInitialized()
    }
}

/**
 * Top-level tag shared by warnNotInitialized and the class's log calls.
 */
private val logTag = LogTags.prefixTag("RTFEditView")
@VisibleForTesting
@Composable
fun RtfEditor(parent: View, copyPasteManager: CopyPasteManager, color: Color): RichTextState {
    val state = rememberRichTextState()
    val focusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current
    // rememberSaveable keeps the flag across saved-state restore, so focus can be requested again
    // once the editor is recomposed.
    val wasFocused = rememberSaveable { createWasFocusedState() }
    val ref = Ref.BooleanRef()
    CompositionLocalProvider(LocalClipboardManager provides CopyPasteClipboardManager(copyPasteManager)) {
        RtfEditorBody(focusRequester, color, state, wasFocused, keyboardController, ref, parent)
    }
    // Keyed on the remembered FocusRequester, so the effect starts once per entry into
    // composition.
    LaunchedEffect(focusRequester) { requestFocusIfWasFocused(focusRequester, wasFocused, ref.element) }
    return state
}
private fun createWasFocusedState() = mutableStateOf(false)
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun RtfEditorBody(
    focusRequester: FocusRequester,
    color: Color,
    state: RichTextState,
    wasFocused: MutableState<Boolean>,
    keyboardController: SoftwareKeyboardController?,
    ref: Ref.BooleanRef,
    view: View,
) {
    val editorModifier =
        Modifier
            .fillMaxWidth()
            .focusRequester(focusRequester)
            .onFocusChanged {
                onFocusChanged(wasFocused, keyboardController, ref, view, it)
            }
            .testTag("richTextEditBody")
            .semantics {
                applyEditableSemantics(this)
            }

    // A transparent container and transparent indicators leave only the text and cursor in the
    // given color.
    val editorColors = RichTextEditorDefaults.richTextEditorColors(
        textColor = color,
        containerColor = Color.Transparent,
        cursorColor = color,
        focusedIndicatorColor = Color.Transparent,
        unfocusedIndicatorColor = Color.Transparent,
    )
    // The font size takes the dimension's numeric value as sp; sentence capitalization and
    // autocorrect are enabled.
    RichTextEditor(
        state = state,
        modifier = editorModifier,
        textStyle = TextStyle(
            fontSize = dimensionResource(R.dimen.text_size_18sp).value.sp,
            textDirection = TextDirection.Content,
        ),
        keyboardOptions = KeyboardOptions.Default.copy(
            capitalization = KeyboardCapitalization.Sentences,
            autoCorrectEnabled = true,
        ),
        colors = editorColors,
    )
}
/**
 * On focus it sets wasFocused, hides the software keyboard and clears ref; on loss it sets ref. In
 * both cases the host activity is then notified.
 */
private fun onFocusChanged(
    wasFocused: MutableState<Boolean>,
    keyboardController: SoftwareKeyboardController?,
    ref: Ref.BooleanRef,
    view: View,
    focusState: FocusState
) {
    if (focusState.isFocused) {
        wasFocused.value = true
        keyboardController?.hide()
        ref.element = false
    } else {
        ref.element = true
    }

    notifyFocusChange(view, focusState)
}
@OptIn(ExperimentalComposeUiApi::class)
private fun applyEditableSemantics(semantics: SemanticsPropertyReceiver) {
    semantics.testTagsAsResourceId = true
}

fun notifyFocusChange(
    parent: View,
    it: FocusState
) {
    // Only a ComposeActivity context receives the change, cast to OnFocusChangeListener along with
    // the parent view and hasFocus; any other context gets nothing.
    if (parent.context is ComposeActivity) {
        (parent.context as View.OnFocusChangeListener).onFocusChange(parent, it.hasFocus)
    }
}
@VisibleForTesting
fun requestFocusIfWasFocused(
    focusRequester: FocusRequester,
    wasFocused: MutableState<Boolean>,
    resetWasFocused: Boolean
) {
    // Focus is requested only when the saved flag is set. resetWasFocused true clears the flag
    // first, so a later call does nothing until focus is gained again.
    if (wasFocused.value) {
        if (resetWasFocused) wasFocused.value = false
        focusRequester.requestFocus()
    }
}

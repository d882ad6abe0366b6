package richeditor

import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextRange
import com.mohamedrejeb.richeditor.model.RichTextState

/**
 * The rich text editor's state as the compose toolbar (RichTextButtonsView) uses it: the editor
 * library's [RichTextState] plus an undo/redo history of the edits made through this class.
 * Members are those the toolbar calls; each goes to the library member that does the work.
 */
class RichEditorState(val state: RichTextState) {

    private val undoStack = ArrayDeque<Pair<String, TextRange>>()
    private val redoStack = ArrayDeque<Pair<String, TextRange>>()

    /** True between [applyEdit] and [endEdit]: the steps inside are one undo step. */
    private var inEdit = false

    val selection: TextRange get() = state.selection

    val text: String get() = state.annotatedString.text

    val isLink: Boolean get() = state.isLink

    val currentStyle: SpanStyle get() = state.currentSpanStyle

    val canUndo: Boolean get() = undoStack.isNotEmpty()

    val canRedo: Boolean get() = redoStack.isNotEmpty()

    fun applySpanStyle(style: SpanStyle) {
        record()
        state.toggleSpanStyle(style)
    }

    fun removeLink() {
        record()
        state.removeLink()
    }

    fun replaceSelection(text: String) {
        record()
        state.replaceSelectedText(text)
    }

    fun clearSelectionFormatting() {
        record()
        state.clearSpanStyles(state.selection)
    }

    /** Opens one undo step for the edits that follow, up to [endEdit]. */
    fun applyEdit() {
        record()
        inEdit = true
    }

    fun endEdit() {
        inEdit = false
    }

    fun undo() {
        val previous = undoStack.removeLastOrNull() ?: return
        redoStack.addLast(snapshot())
        restore(previous)
    }

    fun redo() {
        val next = redoStack.removeLastOrNull() ?: return
        undoStack.addLast(snapshot())
        restore(next)
    }

    private fun snapshot() = state.toHtml() to state.selection

    private fun record() {
        if (inEdit) return
        undoStack.addLast(snapshot())
        redoStack.clear()
    }

    private fun restore(saved: Pair<String, TextRange>) {
        state.setHtml(saved.first)
        val length = state.annotatedString.text.length
        state.selection = TextRange(saved.second.start.coerceIn(0, length), saved.second.end.coerceIn(0, length))
    }
}

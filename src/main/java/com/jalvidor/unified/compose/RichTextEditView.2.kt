package com.jalvidor.unified.compose

import android.view.View
import androidx.annotation.VisibleForTesting
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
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
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.sp
import app.clipboard.CopyPasteManager
import com.jalvidor.common.logging.LogTags
import com.jalvidor.email.R
import com.mohamedrejeb.richeditor.model.RichTextState
import com.mohamedrejeb.richeditor.model.rememberRichTextState
import com.mohamedrejeb.richeditor.ui.material3.RichTextEditor
import com.mohamedrejeb.richeditor.ui.material3.RichTextEditorDefaults
import kotlin.jvm.internal.Ref

/**
 * Tag for this file's log output.
 */
private val logTag = LogTags.prefixTag("RTFEditView")
@VisibleForTesting
@Composable
fun RtfEditor(parent: View, copyPasteManager: CopyPasteManager, color: Color): RichTextState {
    val state = rememberRichTextState()
    val focusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current
    // Saved across recreation so the editor can take focus back once it is restored.
    val wasFocused = rememberSaveable { createWasFocusedState() }
    // Not remembered, so each composition starts with a new flag. It is true only after a focus
    // loss in that composition.
    val ref = Ref.BooleanRef()
    // Copy and paste inside the editor go through CopyPasteManager instead of the platform
    // clipboard.
    CompositionLocalProvider(LocalClipboardManager provides CopyPasteClipboardManager(copyPasteManager)) {
        RtfEditorBody(focusRequester, color, state, wasFocused, keyboardController, ref, parent)
    }
    // Runs once for each focusRequester instance. It reads the flag at launch, so a focus loss
    // seen earlier in the same composition clears wasFocused after focus is requested.
    LaunchedEffect(focusRequester) { requestFocusIfWasFocused(focusRequester, wasFocused, ref.element) }
    return state
}
private fun createWasFocusedState() = mutableStateOf(false)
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

    // Transparent container and indicators let the editor blend into the host screen. The cursor
    // uses the text colour.
    val editorColors = RichTextEditorDefaults.richTextEditorColors(
        textColor = color,
        containerColor = Color.Transparent,
        cursorColor = color,
        focusedIndicatorColor = Color.Transparent,
        unfocusedIndicatorColor = Color.Transparent,
    )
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
private fun onFocusChanged(
    wasFocused: MutableState<Boolean>,
    keyboardController: SoftwareKeyboardController?,
    ref: Ref.BooleanRef,
    view: View,
    focusState: FocusState
) {
    // Gaining focus records it for restoration and hides the software keyboard. Losing focus marks
    // the saved flag to be cleared on the next restore.
    if (focusState.isFocused) {
        wasFocused.value = true
        keyboardController?.hide()
        ref.element = false
    } else {
        ref.element = true
    }

    // Every change is forwarded, whether focus was gained or lost.
    notifyFocusChange(view, focusState)
}
@OptIn(ExperimentalComposeUiApi::class)
private fun applyEditableSemantics(semantics: SemanticsPropertyReceiver) {
    // Test tags are exposed as resource ids so UI automation can find the editor.
    semantics.testTagsAsResourceId = true
}

fun notifyFocusChange(
    parent: View,
    it: FocusState
) {
    // ComposeActivity must implement View.OnFocusChangeListener or this cast throws. Other hosts
    // get no notification.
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
    if (wasFocused.value) {
        // The flag is cleared before requesting focus, so a restored focus is not replayed again.
        if (resetWasFocused) wasFocused.value = false
        focusRequester.requestFocus()
    }
}

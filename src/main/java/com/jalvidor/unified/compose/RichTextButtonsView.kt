/*
 * Provides the rich-text formatting toolbar: a LinearLayout hosts a ComposeView whose content is a
 * horizontally scrolling row of icon buttons bound to a RichEditorState. Style buttons read
 * state.currentStyle to decide their highlight and call applySpanStyle on click, while undo and
 * redo call the state directly. The link button goes through handleLinkButtonClick, which either
 * strips an existing link via insertLinkText or opens an EditTextAlertDialogFragment via
 * showLinkDialog, and attachLinkListener re-binds the save callback of a dialog already in the
 * fragment manager. Nothing is drawn until state is set and updateView is called.
 */
package com.jalvidor.unified.compose

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Undo
import androidx.compose.material.icons.filled.FormatBold
import androidx.compose.material.icons.filled.FormatClear
import androidx.compose.material.icons.filled.FormatItalic
import androidx.compose.material.icons.filled.FormatUnderlined
import androidx.compose.material.icons.filled.Link
import androidx.compose.material.icons.filled.LinkOff
import androidx.compose.material.icons.filled.Redo
import androidx.compose.material.icons.filled.StrikethroughS
import androidx.fragment.app.FragmentActivity
import app.logging11.Logger2
import app.recurrence.EditTextAlertDialogFragment
import com.jalvidor.common.logging.LogTags
import com.jalvidor.email.R
import resources.ResourceColors
import richeditor.RichEditorState

/**
 * The toolbar keeps no state of its own: state and linkButtonClickListener are plain properties,
 * not Compose snapshot state, so assigning them does not recompose the row; call updateView after
 * changing either.
 */
class RichTextButtonsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    var state: RichEditorState? = null
    private var composeView: ComposeView? = null
    var linkButtonClickListener: ((String?, String) -> Unit)? = null

    /**
     * The single child is a ComposeView built with the same attrs and defStyleAttr; it stays empty
     * until updateView sets its content.
     */
    init {
        composeView = ComposeView(context, attrs, defStyleAttr)
        addView(composeView)
    }

    /**
     * Composes nothing when state is null. Colors are resolved from resources on each composition,
     * and boxer_blue is the fill drawn behind selected buttons.
     */
    @Composable
    fun initializeState() {
        state?.let {
            RichTextStyleRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("RichTextStyleRow")
                    .sizeIn(
                        maxWidth = dimensionResource(id = R.dimen.compose_scrollview_max_width)
                    ),
                state = it,
                backgroundColor = Color(
                    ResourceColors.getColor(
                        context,
                        R.color.boxer_blue
                    )
                ),
                unselectedColor = Color(ResourceColors.getColor(context, R.color.bottomNavIconColorUnselected)),
                selectedColor = Color(ResourceColors.getColor(context, R.color.selectionIconColor)),
                onLinkButtonClick = linkButtonClickListener
            )
        }
    }

    /**
     * Replaces the ComposeView content on each call, which is also how a newly assigned state or
     * listener takes effect.
     */
    fun updateView() {
        composeView?.apply {
            setContent {
                initializeState()
            }
        }
    }
}

/**
 * Tag for the errors logged by handleLinkButtonClick.
 */
private val logTag = LogTags.prefixTag("RTFButtonsView")

/**
 * The unchecked cast to FragmentActivity throws ClassCastException for other contexts;
 * handleLinkButtonClick calls this only after checking for AppCompatActivity, which is a
 * FragmentActivity. On save, the dialog's display text and URL are passed to onLinkSaved, if one
 * was given.
 */
internal fun showLinkDialog(
    context: Context,
    selectedText: String,
    onLinkSaved: ((textToDisplay: String?, url: String) -> Unit)? = null
) {
    EditTextAlertDialogFragment.newInstance(
        R.string.dialog_title_add_link,
        R.string.save_action,
        { textToDisplay, url ->
            onLinkSaved?.invoke(textToDisplay, url)
        },
        R.string.cancel_button_string,
        selectedText
    )
        .show(
            (context as FragmentActivity).supportFragmentManager, EditTextAlertDialogFragment.tag
        )
}

/**
 * The flag works as a one-shot request: work is done only when it is true and the context is an
 * AppCompatActivity, and it is reset to false on every path. With text "Hello world" and a
 * selection from 3 to 7, selectedText is "lo w"; if the cursor is on a link, that text goes to
 * insertLinkText, otherwise the add-link dialog opens with it.
 */
internal fun handleLinkButtonClick(
    showLinkDialog: MutableState<Boolean>,
    context: Context,
    state: RichEditorState,
    onLinkSaved: ((textToDisplay: String?, url: String) -> Unit)?
) {
    if ((showLinkDialog.value) && (context is AppCompatActivity)) {
        val textRange = state.selection
        val textLength = state.text.length

        // Both ends are clamped into 0..text length before comparing; when the clamped start lies
        // after the clamped end, nothing is changed and only an error is logged.
        if (textRange.min.coerceIn(0, textLength) <= (textRange.max
                .coerceIn(0, textLength))
        ) {

            val selectedText =
                state.text.substring(
                    textRange.min,
                    textRange.max
                )
            if (state.isLink) {
                insertLinkText(state, selectedText)
            } else {
                showLinkDialog(context, selectedText, onLinkSaved)
            }
        } else {
            Logger2.error(logTag, "Wrong selection indexes.")
        }
    } else {
        // The row sets the flag to true just before calling, so from there this logs only when the
        // context is not an AppCompatActivity.
        if (showLinkDialog.value) {
            Logger2.error(logTag, "Context is not AppCompatActivity.")
        }
    }
    showLinkDialog.value = false
}

/**
 * Used when the cursor is already on a link. selectedText was read before removeLink ran, so
 * replaceSelection writes back the same characters that were selected.
 */
internal fun insertLinkText(state: RichEditorState, selectedText: String) {
    state.removeLink()
    // The text is put back only while a link remains or when it spans several lines
    if (!state.isLink) {
        if (selectedText.contains("\n")) {
            state.replaceSelection(selectedText)
        }
    } else {
        state.replaceSelection(selectedText)
    }
}


/**
 * Finds a dialog already held by the fragment manager under EditTextAlertDialogFragment.tag and
 * points its save action at the given listener. The safe casts make this a no-op when no such
 * dialog exists or the context is not a FragmentActivity.
 */
internal fun attachLinkListener(
    context: Context,
    linkButtonClickListener: (textToDisplay: String?, url: String) -> Unit
) {
    // Get the EditTextAlertDialogFragment instance from the FragmentManager
    val dialog =
        ((context as? FragmentActivity)?.supportFragmentManager)?.findFragmentByTag(
            EditTextAlertDialogFragment.tag,
        ) as? EditTextAlertDialogFragment

    // Attach the listener for the positive button click
    dialog?.setOnPositiveButtonClick(linkButtonClickListener)
}

/**
 * When selected, the icon is tinted with selectedColor over a 2dp rounded fill of backgroundColor;
 * otherwise it is tinted with unselectedColor and has no fill. The icon's name doubles as its
 * content description.
 */
@Composable
internal fun RichTextStyleButton(
    onClick: () -> Unit,
    icon: ImageVector,
    selectedColor: Color,
    unselectedColor: Color,
    backgroundColor: Color,
    selected: Boolean = false,
) {
    IconButton(
        onClick = onClick,
        modifier = Modifier,
        colors = IconButtonDefaults.iconButtonColors(contentColor = Color.Unspecified),
        content = {
            Icon(
                imageVector = icon,
                contentDescription = icon.name,
                modifier = Modifier
                    .background(
                        if (!selected) {
                            Color.Unspecified
                        } else {
                            backgroundColor
                        },
                        RoundedCornerShape(2.dp)
                    ),
                tint = if (selected) {
                    selectedColor
                } else {
                    unselectedColor
                }
            )
        }
    )
}

/**
 * showLinkDialog is remembered so it survives recomposition, and context is the composition's
 * LocalContext, which handleLinkButtonClick requires to be an AppCompatActivity before it shows a
 * dialog.
 */
@SuppressLint("RememberReturnType")
@Composable
internal fun RichTextStyleRow(
    modifier: Modifier,
    state: RichEditorState,
    selectedColor: Color,
    unselectedColor: Color,
    backgroundColor: Color,
    onLinkButtonClick: ((textToDisplay: String?, url: String) -> Unit)? = null
) {
    val showLinkDialog: MutableState<Boolean> = remember { mutableStateOf(false) }
    val context = LocalContext.current
    LazyRow(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        item {
            // Exact match only: a weight such as FontWeight.SemiBold leaves the button
            // unhighlighted, and each click applies a span with FontWeight.Bold.
            val isBold = state.currentStyle.fontWeight == FontWeight.Bold
            RichTextStyleButton(
                onClick = {
                    state.applySpanStyle(
                        SpanStyle(
                            fontWeight = FontWeight.Bold,
                        )
                    )
                },
                icon = Icons.Filled.FormatBold,
                selectedColor = selectedColor,
                unselectedColor = unselectedColor,
                backgroundColor = backgroundColor,
                selected = isBold
            )
        }
        item {
            val isItalic = state.currentStyle.fontStyle == FontStyle.Italic
            RichTextStyleButton(
                onClick = {
                    state.applySpanStyle(
                        SpanStyle(
                            fontStyle = FontStyle.Italic
                        )
                    )
                },
                icon = Icons.Filled.FormatItalic,
                selectedColor = selectedColor,
                unselectedColor = unselectedColor,
                backgroundColor = backgroundColor,
                selected = isItalic
            )
        }
        item {
            val textDecoration = state.currentStyle.textDecoration
            // textDecoration can combine several decorations, so contains is used; text that is
            // both struck through and underlined highlights this button and the underline button.
            val isLinethrough =
                (textDecoration != null && textDecoration.contains(TextDecoration.LineThrough))
            RichTextStyleButton(
                onClick = {
                    state.applySpanStyle(
                        SpanStyle(
                            textDecoration = TextDecoration.LineThrough
                        )
                    )
                },
                icon = Icons.Filled.StrikethroughS,
                selectedColor = selectedColor,
                unselectedColor = unselectedColor,
                backgroundColor = backgroundColor,
                selected = isLinethrough
            )
        }
        item {
            val textDecoration2 = state.currentStyle.textDecoration
            val isUnderlined = (textDecoration2 != null && textDecoration2.contains(TextDecoration.Underline))
            RichTextStyleButton(
                onClick = {
                    state.applySpanStyle(
                        SpanStyle(
                            textDecoration = TextDecoration.Underline
                        )
                    )
                },
                icon = Icons.Filled.FormatUnderlined,
                selectedColor = selectedColor,
                unselectedColor = unselectedColor,
                backgroundColor = backgroundColor,
                selected = isUnderlined
            )
        }

        item {
            // Here the highlight shows whether an undo is available rather than a style in effect;
            // the redo button below works the same way.
            val canUndo = state.canUndo
            RichTextStyleButton(
                onClick = {
                    state.undo()
                },
                icon = Icons.AutoMirrored.Filled.Undo,
                selectedColor = selectedColor,
                unselectedColor = unselectedColor,
                backgroundColor = backgroundColor,
                selected = canUndo
            )
        }

        item {
            val canRedo = state.canRedo
            RichTextStyleButton(
                onClick = {
                    state.redo()
                },
                icon = Icons.Filled.Redo,
                selectedColor = selectedColor,
                unselectedColor = unselectedColor,
                backgroundColor = backgroundColor,
                selected = canRedo
            )
        }

        item {
            val isLink = state.isLink
            // One button both adds and removes links: on a link it shows LinkOff and a click goes
            // to insertLinkText, otherwise it shows Link and a click opens the dialog.
            val icon = if (state.isLink)
                Icons.Filled.LinkOff
            else
                Icons.Filled.Link
            RichTextStyleButton(
                onClick = {
                    showLinkDialog.value = true
                    handleLinkButtonClick(
                        showLinkDialog, context, state, onLinkButtonClick
                    )
                },
                icon = icon,
                selectedColor = selectedColor,
                unselectedColor = unselectedColor,
                backgroundColor = backgroundColor,
                selected = isLink,
            )
        }
        // This runs while the row's item list is built, not on a click, so a link dialog that is
        // already showing is rebound to the current onLinkButtonClick.
        attachLinkListener(context = context, linkButtonClickListener = { textToDisplay, url ->
            onLinkButtonClick?.invoke(textToDisplay, url)
        })
        item {
            // The selection is first cleared of formatting; then, between applyEdit and endEdit,
            // its characters are read back as a plain String and written over the selection.
            RichTextStyleButton(
                onClick = {
                    state.clearSelectionFormatting()
                    state.applyEdit()
                    val selectedText =
                        state.text.substring(
                            state.selection.min,
                            state.selection.max
                        )
                    state.replaceSelection(selectedText)
                    state.endEdit()
                },
                icon = Icons.Filled.FormatClear,
                selectedColor = selectedColor,
                unselectedColor = unselectedColor,
                backgroundColor = backgroundColor,
            )
        }
    }
}

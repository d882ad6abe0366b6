/*
 * Draws a toolbar row whose buttons send command strings such as "applyBold()" to a
 * RichTextStyleManager and then ask it to refresh its active styles, so each button's selected
 * state follows the editor. Each composition reads the active style set, and a LaunchedEffect
 * keyed on that set asks the manager again whether the selection is inside a link. The link button
 * goes through handleLinkButtonClick, which either opens an EditTextAlertDialogFragment through
 * requestLink or removes the link through clearLink. attachLinkDialogListener rebinds the save
 * callback of a dialog already held by the fragment manager, and richTextStyleButton draws each
 * button.
 */
package richtext.webview

import android.annotation.SuppressLint
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import logging.Logger
import app.recurrence.EditTextAlertDialogFragment
import com.jalvidor.common.logging.LogTags
import com.jalvidor.email.R
import com.jalvidor.unified.compose.webviewformatting.RichTextStyle
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.FormatListBulleted
import androidx.compose.material.icons.filled.AddLink
import androidx.compose.material.icons.filled.FormatBold
import androidx.compose.material.icons.filled.FormatClear
import androidx.compose.material.icons.filled.FormatItalic
import androidx.compose.material.icons.filled.FormatListNumbered
import androidx.compose.material.icons.filled.FormatStrikethrough
import androidx.compose.material.icons.filled.FormatUnderlined
import androidx.compose.material.icons.filled.LinkOff
import androidx.compose.ui.graphics.vector.ImageVector as d_2

/**
 * Tag for the one log message written in this file, when the link button is used from a context
 * that is not an AppCompatActivity.
 */
@JvmField
val logTag: String = LogTags.prefixTag("RTFButtonsHtmlVw")

/**
 * Horizontal row of formatting buttons that send style commands to the rich text web view.
 */
@SuppressLint("RememberReturnType")
@Composable
fun richTextStyleRow(
    webViewManager: RichTextStyleManager,
    modifier: Modifier,
    activeColor: Color,
    inactiveColor: Color,
    activeBackgroundColor: Color,
    onLinkClick: ((String?, String) -> Unit)? = null,
) {
    // The link button sets this to true just before calling handleLinkButtonClick, which resets it
    // to false, so it acts as a guard within a single click and does not drive any dialog
    // composable.
    val showLinkDialog = remember { mutableStateOf(false) }
    // Read again on every composition; each button's selected flag comes from a contains check on
    // this set.
    val richTextStyles = webViewManager.getActiveStyles()
    val context = LocalContext.current
    // Holds the last answer from checkLinkSelected; the link button treats the selection as a link
    // when either this flag or the LINK style in the set says so.
    val isLinkActive = remember { mutableStateOf(false) }
    // Re-check whether the selection is inside a link whenever the active styles change
    LaunchedEffect(richTextStyles) {
        webViewManager.checkLinkSelected { isLinkActive.value = it }
    }
    LazyRow(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        // Each style button sends its command and refreshes styles through applyStyleCommand, and
        // is selected when the matching RichTextStyle is in the current set.
        item {
            richTextStyleButton(
                onClick = { applyStyleCommand("applyBold()", webViewManager) },
                icon = Icons.Filled.FormatBold,
                activeColor = activeColor,
                inactiveColor = inactiveColor,
                activeBackgroundColor = activeBackgroundColor,
                selected = richTextStyles.contains(RichTextStyle.BOLD),
            )
        }
        item {
            richTextStyleButton(
                onClick = { applyStyleCommand("applyItalic()", webViewManager) },
                icon = Icons.Filled.FormatItalic,
                activeColor = activeColor,
                inactiveColor = inactiveColor,
                activeBackgroundColor = activeBackgroundColor,
                selected = richTextStyles.contains(RichTextStyle.ITALIC),
            )
        }
        item {
            richTextStyleButton(
                onClick = { applyStyleCommand("applyUnderline()", webViewManager) },
                icon = Icons.Filled.FormatUnderlined,
                activeColor = activeColor,
                inactiveColor = inactiveColor,
                activeBackgroundColor = activeBackgroundColor,
                selected = richTextStyles.contains(RichTextStyle.UNDERLINE),
            )
        }
        item {
            richTextStyleButton(
                onClick = { applyStyleCommand("applyStrikethrough()", webViewManager) },
                icon = Icons.Filled.FormatStrikethrough,
                activeColor = activeColor,
                inactiveColor = inactiveColor,
                activeBackgroundColor = activeBackgroundColor,
                selected = richTextStyles.contains(RichTextStyle.STRIKETHROUGH),
            )
        }
        item {
            richTextStyleButton(
                onClick = { applyStyleCommand("toggleBulletList()", webViewManager) },
                icon = Icons.AutoMirrored.Filled.FormatListBulleted,
                activeColor = activeColor,
                inactiveColor = inactiveColor,
                activeBackgroundColor = activeBackgroundColor,
                selected = richTextStyles.contains(RichTextStyle.BULLET_LIST),
            )
        }
        item {
            richTextStyleButton(
                onClick = { applyStyleCommand("toggleNumberedList()", webViewManager) },
                icon = Icons.Filled.FormatListNumbered,
                activeColor = activeColor,
                inactiveColor = inactiveColor,
                activeBackgroundColor = activeBackgroundColor,
                selected = richTextStyles.contains(RichTextStyle.NUMBERED_LIST),
            )
        }
        item {
            // updateActiveStyles runs after handleLinkButtonClick returns, not inside the
            // checkLinkSelected callback that decides between adding and removing the link.
            richTextStyleButton(
                onClick = {
                    showLinkDialog.value = true
                    handleLinkButtonClick(showLinkDialog, context, webViewManager, onLinkClick)
                    webViewManager.updateActiveStyles()
                },
                icon = if (!isLinkActive.value && !richTextStyles.contains(RichTextStyle.LINK)) {
                    Icons.Filled.AddLink
                } else {
                    Icons.Filled.LinkOff
                },
                activeColor = activeColor,
                inactiveColor = inactiveColor,
                activeBackgroundColor = activeBackgroundColor,
                selected = isLinkActive.value || richTextStyles.contains(RichTextStyle.LINK),
            )
        }
        // Reconnect an add-link dialog that survived a configuration change
        attachLinkDialogListener(context) { title, url ->
            onLinkClick?.invoke(title, url)
        }
        // Selected when the set contains RichTextStyle.CLEAR, like the other style buttons.
        item {
            richTextStyleButton(
                onClick = { applyStyleCommand("clearFormat()", webViewManager) },
                icon = Icons.Filled.FormatClear,
                activeColor = activeColor,
                inactiveColor = inactiveColor,
                activeBackgroundColor = activeBackgroundColor,
                selected = richTextStyles.contains(RichTextStyle.CLEAR),
            )
        }
    }
}

/**
 * Sends the command first and refreshes second, so the refreshed style set includes the command's
 * effect.
 */
fun applyStyleCommand(style: String, webViewManager: RichTextStyleManager) {
    webViewManager.executeCommand(style)
    webViewManager.updateActiveStyles()
}

/**
 * Shows the add-link dialog, prefilled with the currently selected text.
 */
fun requestLink(
    context: Context,
    richTextStyleManager: RichTextStyleManager,
    linkButtonClickListener: ((String?, String) -> Unit)? = null,
) {
    // The dialog is built inside the callback, so it is prefilled with the text selected at that
    // moment; saving passes the dialog's title and url to the listener.
    richTextStyleManager.getSelectedText { selectedText ->
        val dialog = EditTextAlertDialogFragment.newInstance(
            R.string.dialog_title_add_link,
            R.string.save_action,
            { title, url -> linkButtonClickListener?.invoke(title, url) },
            R.string.cancel_button_string,
            selectedText,
        )
        // The cast holds when this is reached from handleLinkButtonClick, which checks for
        // AppCompatActivity, a FragmentActivity subclass. The tag is the one
        // attachLinkDialogListener searches for.
        dialog.show((context as FragmentActivity).supportFragmentManager, EditTextAlertDialogFragment.tag)
    }
}

/**
 * Adds a link when the selection has none, otherwise removes the existing link.
 */
fun handleLinkButtonClick(
    showLinkDialog: MutableState<Boolean>,
    context: Context,
    richTextStyleManager: RichTextStyleManager,
    linkButtonClickListener: ((String?, String) -> Unit)?,
) {
    // Runs only during a link-button click and only with an activity that can host the dialog; a
    // click from any other context just logs.
    if (showLinkDialog.value && context is AppCompatActivity) {
        richTextStyleManager.checkLinkSelected { isLinkSelected ->
            if (!richTextStyleManager.hasStyle(RichTextStyle.LINK) && !isLinkSelected) {
                requestLink(context, richTextStyleManager, linkButtonClickListener)
            } else {
                clearLink(richTextStyleManager)
            }
        }
    } else if (showLinkDialog.value) {
        Logger.info(logTag, "Context is not AppCompatActivity.")
    }
    // Reset in every branch, right after checkLinkSelected is called rather than when its callback
    // runs.
    showLinkDialog.value = false
}

/**
 * Removes the link through the manager; it does not refresh the active styles itself.
 */
fun clearLink(richTextStyleManager: RichTextStyleManager) {
    richTextStyleManager.removeLink()
}

/**
 * Runs on every composition of the row and replaces the save callback each time, so a dialog
 * restored after a configuration change reports to the current onLinkClick.
 */
fun attachLinkDialogListener(context: Context, linkButtonClickListener: (String?, String) -> Unit) {
    val fragmentActivity = context as? FragmentActivity
    if (fragmentActivity != null) {
        // Finds the dialog by the same tag requestLink shows it under; with no such fragment, or a
        // context that is not a FragmentActivity, nothing happens.
        val fragment = fragmentActivity.supportFragmentManager.findFragmentByTag(EditTextAlertDialogFragment.tag)
        val editTextAlertDialogFragment = fragment as? EditTextAlertDialogFragment
        editTextAlertDialogFragment?.setOnPositiveButtonClick(linkButtonClickListener)
    }
}

@Composable
fun richTextStyleButton(
    onClick: () -> Unit,
    icon: d_2,
    activeColor: Color,
    inactiveColor: Color,
    activeBackgroundColor: Color,
    selected: Boolean = false,
) {
    // The transparent content color has no visible effect, because the Icon below passes its own
    // tint.
    IconButton(
        onClick = onClick,
        modifier = Modifier,
        colors = IconButtonDefaults.iconButtonColors(contentColor = Color.Transparent),
    ) {
        // The icon's name serves as its accessibility description.
        val contentDescription = icon.name
        val tint = if (selected) activeColor else inactiveColor
        Icon(
            icon,
            contentDescription,
            Modifier.background(if (!selected) Color.Transparent else activeBackgroundColor, RoundedCornerShape(2.dp)),
            tint,
        )
    }
}

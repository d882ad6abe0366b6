/*
 * Adds the text-processing activities that the system resolves to a text context menu, with each
 * item labelled by its activity and tagged by its position in the resolved list. Picking an item
 * runs launchProcessText, which passes the text, the editable flag and the converted selection to
 * a launcher and then closes the menu session.
 */
package app.processtext

import android.content.Context
import android.content.pm.ResolveInfo
import androidx.compose.foundation.c2_2
import text.contextmenu.MenuSession
import text.contextmenu.ProcessTextKey
import textmenu.MenuBuilder
import textmenu.MenuItems
import sharepoint.ButtonBarBinding

/** Adds one menu item per resolved process-text activity, framed by separators. */
internal object ProcessTextMenuItems {

  /**
   * Does nothing when the flag is off, the selection is collapsed, the text is empty, or no
   * activity resolves.
   */
  fun addMenuItems(
    menu: MenuBuilder,
    context: Context,
    isEditable: Boolean,
    text: CharSequence,
    selection: Long,
  ) {
    if (!c2_2.c || ButtonBarBinding.isCollapsed(selection)) return
    if (text.length == 0) return

    val packageManager = context.packageManager
    val targets = AipLabelViewModel.instance.resolveTargets(context)
    if (targets.isEmpty()) return

    // Separators are added only once at least one target exists, so an empty framed section never
    // appears.
    menu.addSeparator()
    targets.forEachIndexed { index, target ->
      MenuItems.addItem(
        menu = menu,
        tag = ProcessTextKey(index),
        label = target.loadLabel(packageManager).toString(),
        onSelected = { launchProcessText(context, target, isEditable, text, selection, it) },
      )
    }
    menu.addSeparator()
  }

  private fun launchProcessText(
    context: Context,
    target: ResolveInfo,
    isEditable: Boolean,
    text: CharSequence,
    selection: Long,
    scope: MenuSession,
  ) {
    AipLabelViewModel.instance.launcher().launch(
      context = context,
      target = target,
      isEditable = isEditable,
      text = text,
      editorSelection = ButtonBarBinding.toEditorSelection(selection),
    )
    // The session is closed only after launch returns, so a launch that throws leaves the menu
    // open.
    scope.close()
  }
}

package com.jalvidor.settings.fragments

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.annotation.ArrayRes
import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.jalvidor.email.R

/**
 * A dialog to display a list of string and store the corresponding item selection.
 */
class DialogListFragment : DialogFragment(), DialogInterface.OnClickListener, AdapterView.OnItemClickListener {
    @VisibleForTesting
    lateinit var listEntries: Array<String>

    @VisibleForTesting
    internal var currentSelectedItemIndex: Int = 0

    @VisibleForTesting
    @ArrayRes
    internal var stringArray: Int = 0

    @VisibleForTesting
    lateinit var onSaveListener: OnSaveListener

    /**
     * Function that must be externally implemented to handle the Save action in the dialog.
     */
    interface OnSaveListener {
        fun onSave(id: Int)
    }

    @VisibleForTesting
    lateinit var dialog: AlertDialog

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()

        // if there is no external implementation of onSave(), we are simply discarding the result.
        if (::onSaveListener.isInitialized) {
            // Reports the raw position in listEntries. Callers do any mapping to stored values.
            onSaveListener.onSave(currentSelectedItemIndex)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val alertDialogBuilder = AlertDialog.Builder(context)
        val arguments = arguments

        // Without arguments the dialog has no title, list or buttons, and listEntries stays
        // uninitialized.
        arguments?.let {
            // storing currently selected item on the fragment
            currentSelectedItemIndex =
                    if (savedInstanceState != null)
                        // Saved state wins over the argument, so a selection made before a
                        // configuration change is kept. onSaveInstanceState always writes this
                        // key.
                        savedInstanceState.getInt(SELECTED_ITEM_INDEX)
                    else it.getInt(SELECTED_ITEM_INDEX, DEFAULT_SELECTED_ITEM)
            stringArray = it.getInt(STRING_ARRAY_RESOURCE_ID)
            // Must be set before getSingleChoiceListView, which builds the adapter from
            // listEntries.
            listEntries = context.resources.getStringArray(stringArray)

            // Dialog with a standardized view of title, positive and negative button.
            alertDialogBuilder.apply {
                setTitle(it.getInt(DIALOG_TITLE))
                setView(getSingleChoiceListView(context))
                setPositiveButton(it.getInt(POSITIVE_BUTTON_TEXT), this@DialogListFragment)
                // Because the listener is null, the negative button only dismisses. onSave is
                // never called, and the pick is discarded.
                setNegativeButton(it.getInt(NEGATIVE_BUTTON_TEXT), null)
            }
        }

        // Create the AlertDialog object and return it
        dialog = alertDialogBuilder.create()
        return dialog
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // A tap only records the position. Nothing is reported until the positive button is
        // pressed.
        currentSelectedItemIndex = position
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(SELECTED_ITEM_INDEX, currentSelectedItemIndex)
        super.onSaveInstanceState(outState)

    }

    /**
     * Returns a layout view composed of a [ListView] displaying single choice items
     */
    private fun getSingleChoiceListView(context: Context): View {
        val customListView = LayoutInflater.from(context).inflate(R.layout.avatar_type_selection_layout, null)
        (customListView.findViewById<View>(R.id.list_view) as ListView).apply {
            adapter = ArrayAdapter(context, R.layout.custom_list_preference_row_layout, listEntries)
            setDivider(null)
            choiceMode = ListView.CHOICE_MODE_SINGLE
            onItemClickListener = this@DialogListFragment
            // Restores the checked row. Single-choice mode has to be set first for the check to
            // show.
            setItemChecked(currentSelectedItemIndex, true)
        }
        return customListView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

// Argument keys set by [DialogListFactory]
private const val DIALOG_TITLE = "dialog_title"

private const val POSITIVE_BUTTON_TEXT = "dialog_positive_button_text"

private const val NEGATIVE_BUTTON_TEXT = "dialog_negative_button_text"

private const val STRING_ARRAY_RESOURCE_ID = "dialog_string_array_resource_id"

private const val SELECTED_ITEM_INDEX = "dialog_default_selected_item"

/**
 * Selects the first entry when no initial selection is passed.
 */
private const val DEFAULT_SELECTED_ITEM = 0

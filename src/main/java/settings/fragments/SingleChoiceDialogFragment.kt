package settings.fragments

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.jalvidor.email.R

/**
 * Buttons and list taps share this class. A tap only records the index, and the choice is
 * committed by the positive button.
 */
class SingleChoiceDialogFragment : DialogFragment(), DialogInterface.OnClickListener, AdapterView.OnItemClickListener {

    @VisibleForTesting
    var selectedIndex: Int = 0
    @VisibleForTesting
    lateinit var listEntries: Array<String>
    lateinit var onDismissListener: DialogInterface.OnDismissListener
    @VisibleForTesting
    lateinit var dialog: AlertDialog
    lateinit var onSaveListener: OnSaveListener

    interface OnSaveListener {
        fun onSelected(index: Int)
        fun onCancel() {
            /* Default empty implementation */
        }
    }

    /**
     * Dismisses first, then notifies. Any button other than positive counts as cancel. With no
     * listener set, the click only dismisses.
     */
    override fun onClick(dialog: DialogInterface, i: Int) {
        dialog.dismiss()
        // Back press or an outside touch does not pass through here, so onCancel is not called for
        // it.
        if (this::onSaveListener.isInitialized) {
            if (i == DialogInterface.BUTTON_POSITIVE) {
                onSaveListener.onSelected(selectedIndex)
            } else {
                onSaveListener.onCancel()
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val builder = AlertDialog.Builder(context)
        // Without arguments the dialog has no title, list or buttons, and listEntries stays
        // uninitialized.
        arguments?.let{ args ->
            selectedIndex = if(savedInstanceState != null) {
                savedInstanceState.getInt(DIALOG_DEFAULT_SELECTED_ITEM)
            } else {
                args.getInt(DIALOG_DEFAULT_SELECTED_ITEM, 0)
            }

            // Reads 0 when the key is absent. It is only used when no explicit array is given.
            val stringArrayResourceId = args.getInt(DIALOG_STRING_ARRAY_RES_ID)
            val stringArray = when {
                // An explicit array takes precedence over the resource id. A key stored with a
                // null value throws here.
                args.containsKey(DIALOG_STRING_ARRAY) -> args.getStringArray(DIALOG_STRING_ARRAY)!!
                else -> context.resources.getStringArray(stringArrayResourceId)
            }
            listEntries = stringArray
            builder.setTitle(args.getInt(DIALOG_TITLE))
            // Must come after listEntries and selectedIndex are set, because createListView reads
            // both.
            builder.setView(createListView(context))
            builder.setPositiveButton(args.getInt(DIALOG_POSITIVE_BUTTON_TEXT), this)
            builder.setNegativeButton(args.getInt(DIALOG_NEGATIVE_BUTTON_TEXT), this)
        }
        dialog = builder.create()
        return dialog
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Records the tap only. The listener hears of it on the positive button.
        selectedIndex = position
    }


    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(DIALOG_DEFAULT_SELECTED_ITEM, selectedIndex)
        super.onSaveInstanceState(outState)
    }

    private fun createListView(context: Context): View {
        val view = layoutInflater.inflate(R.layout.avatar_type_selection_layout, null)
        val listView = view.findViewById<ListView>(R.id.list_view)!!
        val adapter = ArrayAdapter(context, R.layout.custom_list_preference_row_layout, listEntries)
        listView.adapter = adapter
        listView.divider = null
        listView.choiceMode = AbsListView.CHOICE_MODE_SINGLE
        listView.onItemClickListener = this
        // Marks the initial or restored pick as checked in the single-choice list.
        listView.setItemChecked(selectedIndex, true)
        return view
    }

    companion object {
        // The key for the default selected item of the dialog.
        const val DIALOG_DEFAULT_SELECTED_ITEM = "dialog_default_selected_item"

        // The key for the title of the dialog, to be used as an int with setTitle.
        const val DIALOG_TITLE = "dialog_title"

        // The key for the resource id of the text to display on the dialog's positive button, to be
        // used as an int with setPositiveButton.
        const val DIALOG_POSITIVE_BUTTON_TEXT = "dialog_positive_button_text"

        // The key for the resource id of the text to display on the dialog's negative button, to be
        // used as an int with setNegativeButton.
        const val DIALOG_NEGATIVE_BUTTON_TEXT = "dialog_negative_button_text"

        // The key for the resource id of the array of strings to display in the list in the dialog,
        // to be used as an int with getStringArray.
        const val DIALOG_STRING_ARRAY_RES_ID = "dialog_string_array_resource_id"

        // The key for the array of strings to display in the list in the dialog.
        const val DIALOG_STRING_ARRAY = "dialog_string_array"
    }
}

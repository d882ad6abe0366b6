/*
 * Shows a ListPreference's choices as radio buttons and writes the tapped choice back to the
 * preference. onCreate loads the selected index, the entries and the entry values from saved state
 * or, on first creation, from the ListPreference. onSaveInstanceState stores the same three under
 * the KEY_ constants. onCreateDialogView adds one button per entry, using the entry's position as
 * its id. A tap calls selectOption, which records the index, takes the positive-button path and
 * dismisses, and onDialogClosed then maps the index to its entry value.
 */
package settings.fragments

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AlertDialog
import androidx.preference.ListPreference
import androidx.preference.PreferenceDialogFragmentCompat
import app.ui.binding.RadioListPreferenceDialogBinding
import com.google.android.material.radiobutton.MaterialRadioButton
import com.ws1.wha.R

internal class RadioListPreferenceDialogFragment : PreferenceDialogFragmentCompat() {

    companion object {
        const val KEY_INDEX = "ListPreferenceDialogFragment.index"

        const val KEY_ENTRIES = "ListPreferenceDialogFragment.entries"

        const val KEY_ENTRY_VALUES = "ListPreferenceDialogFragment.entryValues"

        /**
         * The key is stored under "key", the argument name the base class uses to find its
         * preference.
         */
        @JvmStatic
        fun newInstance(key: String?): RadioListPreferenceDialogFragment {
            return RadioListPreferenceDialogFragment().apply {
                arguments = Bundle(1).apply {
                    putString("key", key)
                }
            }
        }
    }

    /*Index defines the index of this radio button*/
    @VisibleForTesting
    fun selectOption(index: Int) {
        // When no dialog exists yet, nothing is selected or saved.
        dialog?.let {
            selectedIndex = index
            onClick(it, DialogInterface.BUTTON_POSITIVE)
            it.dismiss()
        }
    }

    /**
     * -1 means nothing is selected, which is also what findIndexOfValue returns for a value that
     * is not in the list.
     */
    @VisibleForTesting
    var selectedIndex = -1

    @VisibleForTesting
    var entries: Array<CharSequence>? = null

    @VisibleForTesting
    var entryValues: Array<CharSequence>? = null

    @VisibleForTesting
    lateinit var binding: RadioListPreferenceDialogBinding

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    public override fun onCreateDialogView(context: Context): View {
        // binding is set only here, so reading it before the dialog view is created throws.
        binding = RadioListPreferenceDialogBinding.inflate(layoutInflater)

        // When entries is null, the group stays empty.
        entries?.forEachIndexed { index, entry ->
            binding.radioButtonsGroup.addView(createOptionButton(context, index, entry))
        }

        return binding.root
    }

    @VisibleForTesting
    fun createOptionButton(context: Context, index: Int, entry: CharSequence): MaterialRadioButton {
        val dp10 = resources.getDimensionPixelOffset(R.dimen.margin_10dp)
        val rightPadding = resources.getDimensionPixelOffset(R.dimen.margin_10dp)

        return MaterialRadioButton(context).apply {
            // The position becomes the view id, so the click listener can pass v.id straight to
            // selectOption.
            id = index
            text = entry
            isChecked = index == selectedIndex
            // Padding in left, top, right, bottom order: 20dp, 10dp, the button's current right
            // padding, then 10dp.
            setPadding(
                    this@RadioListPreferenceDialogFragment.resources
                            .getDimensionPixelOffset(com.jalvidor.email.R.dimen.margin_20dp),
                    dp10,
                    this.paddingRight,
                    rightPadding
            )
            setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    context.resources
                            .getDimensionPixelSize(com.jalvidor.email.R.dimen.settings_preference_dialog_text_size)
                            .toFloat()
            )

            setOnClickListener { v ->
                selectOption(v.id)
            }
        }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    public override fun onPrepareDialogBuilder(builder: AlertDialog.Builder) {
        // No positive button is shown, because tapping a radio button saves at once.
        builder.setPositiveButton(null, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Saved state wins over the preference, so a recreated dialog keeps the selection the user
        // had before.
        savedInstanceState?.let {
            selectedIndex = it.getInt(KEY_INDEX, -1)
            entries = it.getCharSequenceArray(KEY_ENTRIES)
            entryValues = it.getCharSequenceArray(KEY_ENTRY_VALUES)
        } ?: run {
            val listPreference = this.preference as ListPreference
            // Throws IllegalStateException with this message if either array is missing.
            check(!(listPreference.entries == null || listPreference.entryValues == null)) {
                "ListPreference requires an entries array and an entryValues array."
            }
            // Example: value "b" with entryValues ["a","b"] gives index 1, and the second button
            // starts checked.
            selectedIndex = listPreference.findIndexOfValue(listPreference.value)
            entries = listPreference.entries
            entryValues = listPreference.entryValues
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_INDEX, selectedIndex)
        outState.putCharSequenceArray(KEY_ENTRIES, entries)
        outState.putCharSequenceArray(KEY_ENTRY_VALUES, entryValues)
    }

    override fun onDialogClosed(positiveResult: Boolean) {
        val listPreference = this.preference as ListPreference
        // Example: positiveResult true, selectedIndex 1 and entryValues ["a","b"] yield "b". A
        // negative result or index -1 stops the chain, and the value is set only if
        // callChangeListener returns true.
        selectedIndex.takeIf { positiveResult && it >= 0 }?.let {
            entryValues?.get(it)?.toString()
        }?.let {
            listPreference.takeIf { listPreference.callChangeListener(it) }?.value = it
        }
    }
}

/*
 * Builds SingleChoiceDialogFragment instances whose arguments Bundle holds a title, two button
 * texts, the items and a default selection under the KEY_ constants. One builder points at a
 * string-array resource and sets nothing else on the fragment. The other passes the strings
 * themselves, attaches a save listener and an optional dismiss listener, and makes the dialog
 * non-cancelable.
 */
@file:JvmName("ListDialogsKt")

package settings.fragments

import android.content.DialogInterface
import android.os.Bundle
import androidx.annotation.ArrayRes
import androidx.annotation.StringRes

const val KEY_TITLE = "dialog_title"

const val KEY_NEGATIVE_BUTTON_TEXT = "dialog_negative_button_text"

const val KEY_POSITIVE_BUTTON_TEXT = "dialog_positive_button_text"

const val KEY_STRING_ARRAY_RESOURCE_ID = "dialog_string_array_resource_id"

const val KEY_STRING_ARRAY = "dialog_string_array"

const val KEY_DEFAULT_SELECTED_ITEM = "dialog_default_selected_item"

/**
 * Each builder puts exactly five entries, so the Bundle is created with room for all of them.
 */
const val BUNDLE_CAPACITY = 5

fun newItemResourceDialog(
        @StringRes title: Int,
        @StringRes validBtnTxt: Int,
        @StringRes cancelBtnTxt: Int,
        @ArrayRes stringArrayResource: Int,
        defaultSelectedItem: Int = 0
): SingleChoiceDialogFragment {
    val bundle = Bundle(BUNDLE_CAPACITY).apply {
        putInt(KEY_TITLE, title)

        putInt(KEY_NEGATIVE_BUTTON_TEXT, cancelBtnTxt)

        putInt(KEY_POSITIVE_BUTTON_TEXT, validBtnTxt)

        // This builder stores a resource id under KEY_STRING_ARRAY_RESOURCE_ID, while the other
        // one stores the strings under KEY_STRING_ARRAY.
        putInt(KEY_STRING_ARRAY_RESOURCE_ID, stringArrayResource)

        putInt(KEY_DEFAULT_SELECTED_ITEM, defaultSelectedItem)
    }

    return SingleChoiceDialogFragment().apply { arguments = bundle }
}

/**
 * For Java callers, overloads are generated that leave out dismissListener, and then
 * defaultSelectedItem as well.
 */
@JvmOverloads
fun newListDialogWithListener(
        @StringRes title: Int,
        @StringRes validBtnTxt: Int,
        @StringRes cancelBtnTxt: Int,
        elementsList: Array<String>,
        defaultSelectedItem: Int = 0,
        onSaveListener: SingleChoiceDialogFragment.OnSaveListener,
        dismissListener: DialogInterface.OnDismissListener? = null

): SingleChoiceDialogFragment {
    val bundle = Bundle(BUNDLE_CAPACITY).apply {
        putInt(KEY_TITLE, title)

        putInt(KEY_NEGATIVE_BUTTON_TEXT, cancelBtnTxt)

        putInt(KEY_POSITIVE_BUTTON_TEXT, validBtnTxt)

        putStringArray(KEY_STRING_ARRAY, elementsList)

        putInt(KEY_DEFAULT_SELECTED_ITEM, defaultSelectedItem)

    }

    return SingleChoiceDialogFragment().apply {
        arguments = bundle
        onSaveListener.let { this.onSaveListener = it }
        // Back presses and taps outside cannot cancel this dialog, so it closes only through its
        // buttons or code.
        isCancelable = false
        // An existing onDismissListener is replaced only when a non-null listener is passed.
        dismissListener?.let { onDismissListener = dismissListener }
    }
}

package com.jalvidor.contacts.list

import com.jalvidor.contacts.views.ContactListItemView

/**
 * Makes the rows of a contact picker's list (picker.ContactPickerFragment): one item view per
 * contact, and the layout shown while the contacts are being read.
 */
interface ContactListItemFactory<V : ContactListItemView> {

    fun createItemView(): V

    fun loadingLayoutResId(): Int
}

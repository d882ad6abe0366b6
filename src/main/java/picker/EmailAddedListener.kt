package picker

/** Told the contact picked in a contact picker ([ContactPickerFragment]): its name (may be null) and address. */
fun interface EmailAddedListener {
    fun onEmailAdded(displayName: String?, email: String)
}

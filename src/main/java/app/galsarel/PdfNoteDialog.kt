package app.galsarel

/**
 * The host of the purebred certificate screens (CertAccessRequesterFragment and
 * AuthCertPickerFragment talk to the activity they are attached to through it).
 */
interface PdfNoteDialog {
    /** The user tapped the grant button of the certificate access request. */
    fun onGrantButtonClicked()

    /** Every certificate has been granted access. */
    fun onCertAccessGranted()

    /** The user chose a certificate in the picker and tapped Next. */
    fun onNextSelected()
}

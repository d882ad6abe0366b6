package com.lanrilor.login.ui.dialog

/**
 * An interface for implementing SDK dialog.
 */
interface SDKDialog {
    /**
     * Enum for different types of dialog SDK dialog.
     */
    enum class Type constructor(val tag: String) {
        /**
         * The tag identifies the dialog type, so the two tags must stay distinct.
         */
        ERROR("error_dialog"),
        INFO("error_info_dialog")
    }

    /**
     * This method returns true if dialog is visible else returns false.
     */
    fun isDialogVisible(): Boolean

    /**
     * This method returns true if the specified type of dialog is showing.
     */
    fun isTypeShowing(dialogType: Type): Boolean

    /**
     * To show dialog with appropriate tag name.
     */
    fun showDialog(
        dialogType: Type, title: String, msg: String,
        isCancellable: Boolean = true
    )

    /**
     * Dismisses the dialog of the specified type if it is showing; true when one was dismissed.
     */
    fun hideDialog(dialogType: Type): Boolean

    /**
     * Dismisses the first showing dialog of any type; true when one was dismissed.
     */
    fun hideDialogIfAny(): Boolean
}

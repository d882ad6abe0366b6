/*
 * Holds one shared ClassFilter and creates an AcceptAllClassFilter on the first read if none has
 * been set.
 */
package com.lanrilor.net

/**
 * Provides access to an instance of [ClassFilter].
 */
object MessageHelperProvider {
    private lateinit var messageHelper: ClassFilter

    fun getMessageHelper(): ClassFilter {
        // Calling setMessageHelper before the first read means the default is never created;
        // calling it later replaces whatever is stored.
        if(!::messageHelper.isInitialized) {
            messageHelper = AcceptAllClassFilter()
        }
        return messageHelper
    }

    fun setMessageHelper(messageHelper: ClassFilter) {
        this.messageHelper = messageHelper
    }
}

package com.jalvidor.model

/**
 * Copy of the parent's [AccountSettings] that leaves out the display name, description and signature.
 */
class ParentAccountSettings(private val accountSettings: AccountSettings) : AccountSettings(accountSettings) {

    /**
     * These three return null whatever the parent holds; every other getter is inherited
     * unchanged.
     */
    override fun getDisplayName(): String? {
        return null
    }

    override fun getDescription(): String? {
        return null
    }

    override fun getSignature(): String? {
        return null
    }
}

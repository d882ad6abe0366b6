/*
 * Presents a parent account's AccountFlags as an AccountPolicy: the five overridden getters read
 * straight from the wrapped flags, and every other AccountPolicy member keeps the base class
 * behavior.
 */
package com.jalvidor.model

import account.policy.AccountFlags

class ParentAccountPolicy(private val accountPolicy: AccountFlags) : AccountPolicy() {

    override fun getPolicyVersion(): Int {
        return accountPolicy.getPolicyVersion()
    }

    override fun getServerName(): String? {
        return accountPolicy.getServerName()
    }

    override fun getSignatureText(): String? {
        return accountPolicy.getSignatureText()
    }

    override fun getMinPasswordLength(): Int {
        return accountPolicy.getMinPasswordLength()
    }

    override fun getMaxAttachmentSize(): Int {
        return accountPolicy.getMaxAttachmentSize()
    }
}

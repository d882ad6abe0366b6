/*
 * Builds one ordered batch of ContentProviderOperations that inserts an account's credentials,
 * host auths and account row, linked by back references instead of real ids. operationCount equals
 * the index the next operation will take, so each Ref field holds the batch index of its host auth
 * insert. values gathers those indices as back references for the final account insert.
 */
package com.jalvidor.emailcommon.provider

import android.content.ContentProviderOperation
import android.content.ContentValues

/**
 * This class builds up the list of operations for inserting an [Account] together with its
 * host auths and credentials. These operations can then be applied to the provider.
 * @param account the Account for which operations should be handled.
 */
class AccountOperationBuilder private constructor(private val account: Account) {
    val values: ContentValues by lazy { ContentValues() }
    val operations: ArrayList<ContentProviderOperation> = ArrayList()
    /**
     * Must be incremented once per added operation, or every later back-reference index points at
     * the wrong result.
     */
    var operationCount = 0

    /**
     * -1 means not added; otherwise it is the batch index of that host auth insert.
     */
    var recvHostAuthRef: Int = -1
    var recvHybridEwsRef: Int = -1
    var sendHostAuthRef: Int = -1
    var calendarHostAuthRef: Int = -1

    private fun addAccountInsert() {
        val builder = ContentProviderOperation.newInsert(account.baseUri).apply {
            withValues(account.toContentValues())
            // Back references are attached only when a recv or send host auth exists; the provider
            // replaces each index in values with the id that insert returned.
            if (recvHostAuthRef != -1 || sendHostAuthRef != -1) {
                withValueBackReferences(values)
            }
        }
        operations.add(builder.build())
    }

    private fun addCalendarHostAuth() {
        if (calendarHostAuthRef == -1 && recvHostAuthRef != -1) {
            val calendarAuth = account.calendarAuth
            if (calendarAuth != null) {
                // false allows reusing the incoming credential's insert when the two credentials
                // are equal.
                val calendarCredentialRef = addCredential(calendarAuth.credential, false)
                calendarHostAuthRef = operationCount++
                values.put("hostAuthKeyCal", calendarHostAuthRef)
                addHostAuth(calendarAuth, calendarCredentialRef)
            }
        }
    }

    /**
     * Returns the batch index of the credential insert, or -1 when there is no credential.
     */
    private fun addCredential(credential: Credential?, useAccountCredential: Boolean): Int {
        if (credential == null) {
            return -1
        }

        if (!useAccountCredential) {
            val incomingAuth = account.incomingAuth
            if (incomingAuth?.credential == credential) {
                // The recv credential is inserted just before the recv host auth, so its index is
                // recvHostAuthRef - 1 (credential at 0, recv host auth at 1, returns 0), and equal
                // credentials share one row.
                return recvHostAuthRef - 1
            }
        }

        val result = operationCount++
        operations.add(
                ContentProviderOperation.newInsert(credential.baseUri)
                        .withValues(credential.toContentValues())
                        .build())
        return result
    }

    private fun addHostAuth(hostAuth: HostAuth, credentialRef: Int) {
        val builder = ContentProviderOperation.newInsert(hostAuth.baseUri).apply {
            withValues(hostAuth.toContentValues())

            // A negative ref means no credential row, so no credentialKey back reference is set.
            if (credentialRef >= 0) {
                val backRefs = ContentValues().apply {
                    put("credentialKey", credentialRef)
                }
                withValueBackReferences(backRefs)
            }
        }

        operations.add(builder.build())
    }

    private fun addRecvHostAuth() {
        if (recvHostAuthRef == -1) {
            val incomingAuth = account.incomingAuth
            if (incomingAuth != null) {
                // true skips the reuse check, since recvHostAuthRef is not set yet at this point.
                val recvCredentialRef = addCredential(incomingAuth.credential, true)
                recvHostAuthRef = operationCount++
                values.put("hostAuthKeyRecv", recvHostAuthRef)
                addHostAuth(incomingAuth, recvCredentialRef)
            }
        }
    }

    private fun addRecvHybridEwsHostAuth() {
        if (recvHybridEwsRef == -1 && recvHostAuthRef != -1) {
            val hybridEwsAuth = account.hybridEwsAuth
            if (hybridEwsAuth != null) {
                val recvHybridEwsHostAuthCredentialRef = addCredential(hybridEwsAuth.credential, false)
                recvHybridEwsRef = operationCount++
                values.put("hostAuthKeyRecvForHybridModernAuthEWS", recvHybridEwsRef)
                addHostAuth(hybridEwsAuth, recvHybridEwsHostAuthCredentialRef)
            }
        }
    }


    private fun addSendHostAuth() {
        // Create the send HostAuth if it hasn't been created yet, a recv HostAuth reference
        // exists and the account isn't an Exchange account.
        val accountType = account.accountType
        if (sendHostAuthRef == -1 && recvHostAuthRef != -1 && accountType != Account.Type.EXCHANGE.ordinal) {
            val outgoingAuths = account.outgoingAuth
            if (outgoingAuths != null) {
                val sendCredentialRef = addCredential(outgoingAuths.credential, false)
                sendHostAuthRef = operationCount++
                values.put("hostAuthKeySend", sendHostAuthRef)
                addHostAuth(outgoingAuths, sendCredentialRef)
            }
        }
    }

    /**
     * Add operations to clear the default flag an account that previously held default status
     */
    private fun clearDefaultAccount() {
        if (account.isDefault) {
            // This was the default account.  Build an op to clear all old defaults.
            operationCount++
            val defaultValues = ContentValues(1).apply {
                put("isDefault", 0)
            }
            operations.add(
                    ContentProviderOperation.newUpdate(Account.CONTENT_URI)
                            .withValues(defaultValues)
                            .build())
        }
    }

    /**
     * Recv runs first because the other host auths require recvHostAuthRef and may reuse its
     * credential index. The account insert runs last so its back references point to earlier
     * operations. Example with distinct credentials and a default account: 0 recv credential, 1
     * recv host auth, 2 send credential, 3 send host auth, 4 clear default, 5 account insert.
     */
    private fun buildAll(): AccountOperationBuilder = apply {
        addRecvHostAuth()
        addRecvHybridEwsHostAuth()
        addSendHostAuth()
        addCalendarHostAuth()
        clearDefaultAccount()
        addAccountInsert()
    }

    companion object {
        class BuilderFactory {
            fun create(account: Account) = AccountOperationBuilder(account).buildAll()
        }
    }


}

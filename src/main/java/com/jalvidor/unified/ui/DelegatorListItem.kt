/*
 * Holds a delegator account's display fields and a sync flag that is kept current. subscribe
 * observes mailboxList through observer on the main thread and sends each value to
 * permissionChanges, which resets sync and calls listener. unsubscribe disposes that stream, so
 * the two calls should be paired. Data-class equality uses only the constructor properties, so the
 * body fields are left out.
 */
package com.jalvidor.unified.ui

import com.jalvidor.unified.providers.Account
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.android.schedulers.AndroidSchedulers
import app.sync.MailboxSyncStatusObserver

/**
 * Model class for delegator list. Need to track sync status as well.
 *
 */
data class DelegatorListItem (val delegatorAccount: Account,
                              var permission: Int? = null,
                              var privateAccess: Boolean? = false,
                              var sync: Boolean,
                              var observer: MailboxSyncStatusObserver? = null,
                              val listener: RefreshListener? = null,
                              var mailboxList: List<Long>? = listOf()) {
    /**
     * These four are read once at construction, so later changes to the account are not seen.
     */
    var accountEmail: String? = delegatorAccount.emailAddress
    var displayName: String? = delegatorAccount.getDisplayName()
    var accountId: Long = delegatorAccount.id
    var keyData: ByteArray? = null

    /**
     * A value of 4 or 1 sets sync to true, and null or 2 sets it to false.
     */
    private val permissionChanges = Consumer<Int?> { b ->
        sync = (b != null && b == 4) || (b != null && b == 1)
        listener?.onRefresh()
    }

    private var subscription: Disposable? = null

    /**
     * This does nothing if mailboxList or observer is null.
     */
    fun subscribe() {
        mailboxList?.let { mailboxes ->
            subscription = observer?.observeMailboxes(mailboxes)
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(permissionChanges)
        }
    }

    /**
     * The field still holds the Disposable after this call, and disposing it again does nothing in
     * RxJava.
     */
    fun unsubscribe() {
        subscription?.let { permissionUpdates ->
            permissionUpdates.dispose()
        }
    }
}

package app.registry

import android.accounts.Account
import android.accounts.AccountManager
import android.content.ContentResolver
import android.content.Context
import android.provider.ContactsContract

/**
 * The accounts of the device that hold contacts: those whose account type has a sync adapter for
 * the contacts provider (AccountDeletedReceiver asks it whether an account of a name still exists).
 */
class DataKindRegistry private constructor(private val context: Context) {

    /**
     * The device accounts whose type syncs contacts; with [contactWritableOnly], only those whose
     * sync adapter uploads (writes) contacts.
     */
    fun getAccounts(contactWritableOnly: Boolean): List<Account> {
        val accountManager = AccountManager.get(context)
        val accounts = ArrayList<Account>()
        for (adapter in ContentResolver.getSyncAdapterTypes()) {
            if (adapter.authority != ContactsContract.AUTHORITY) continue
            if (contactWritableOnly && !adapter.supportsUploading()) continue
            for (account in accountManager.getAccountsByType(adapter.accountType)) {
                if (account !in accounts) accounts.add(account)
            }
        }
        return accounts
    }

    companion object {
        @Volatile
        private var instance: DataKindRegistry? = null

        @JvmStatic
        fun getInstance(context: Context): DataKindRegistry =
            instance ?: synchronized(this) {
                instance ?: DataKindRegistry(context.applicationContext).also { instance = it }
            }
    }
}

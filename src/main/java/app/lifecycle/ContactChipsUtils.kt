package app.lifecycle

import android.content.Context
import android.content.SharedPreferences
import annotation2.Keep2
import app.mail.store.SmartRecipient
import app.ui2.defaultSharedPreferences
import com.android.ex.chips.k_2
import com.jalvidor.contacts.list.ContactListFilter
import com.jalvidor.contacts.contract.ContactsContract
import java.util.ArrayList

// Utility methods related to contacts chips (its callers name them ContactChipsUtils.*).
object ContactChipsUtils {

/**
 * @param includeDefaultDirectory whether the built-in directory query may be added.
 */
@JvmStatic
fun buildRecipientQueries(context: Context, includeDefaultDirectory: Boolean): ArrayList<k_2.c_2> {
  // The Smart Contacts content query comes first.
  val queryList = ArrayList<k_2.c_2>(3)
  val smartContactQuery = k_2.createCustomEmailQuery(
    SmartRecipient.FILTER_URI,
    SmartRecipient.CONTENT_URI, "com.jalvidor.email.provider"
  )
  queryList.add(smartContactQuery)

  // The filter is read again from default shared preferences on every call.
  val filter = loadContactFilter(context.defaultSharedPreferences())
  // The built-in directory is added only when asked for and the stored filter is the default one.
  if (includeDefaultDirectory && isDefaultFilter(filter)) {
    // Inserted between the smart and email queries, so the list holds two or three entries.
    queryList.add(k_2.d)
  }

  // Done with built-in directories, it's now time to add the custom directories.
  // The custom directory is the app's own contacts provider (the built-in one is k_2.d above).
  val emailQuery = k_2.createCustomEmailQuery(
    ContactsContract.CommonDataKinds.BoxerEmail.getContentFilterUri(),
      ContactsContract.CommonDataKinds.BoxerEmail.getContentUri(),
      ContactsContract.CommonDataKinds.BoxerEmail.getContentUri().authority
  )
  queryList.add(emailQuery)
  // The email query is always last, and each call returns a new list.
  return queryList
}

/**
 * Loads the contact filter from the given preferences.
 *
 * @param prefs the [SharedPreferences] to use for loading the directory
 * @return the [ContactListFilter]
 */
private fun loadContactFilter(prefs: SharedPreferences): ContactListFilter {
  return ContactListFilter.restoreDefaultPreferences(prefs)
}

/**
 * A null account type also counts as the default filter.
 */
@Keep2
@JvmStatic
fun isDefaultFilter(contactListFilter: ContactListFilter) =
    contactListFilter.accountType == null || contactListFilter.accountType == CONTACTS_ACCOUNT_TYPE

/**
 * The account type the app's own contacts sync under: the Exchange account type
 * (R.string.account_manager_type_exchange), taken as the default filter's type.
 */
private const val CONTACTS_ACCOUNT_TYPE = "com.jalvidor.exchange"
}

package app.event

import android.content.ContentProviderOperation
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.GroupMembership
import android.provider.ContactsContract.Groups
import logging.Logger
import com.jalvidor.common.logging.LogTags
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.contacts.contract.ContactsUris
import v.l1_2

/**
 * Builds ContentProviderOperations and appends them to the caller's operations list; nothing is
 * applied here. The group and member lookups run immediately against the content resolver, so they
 * reflect the provider state at queueing time.
 */
class ContactGroupDelegate constructor(private val context: Context, private val account: Account, private val operations: MutableList<ContentProviderOperation>) {

  /**
   * The tag for this logger
   */
  private val logTag = LogTags.prefixTag("ContactGrpDel")

  /**
   * Insert a group of contacts into the device content provider
   *
   * @param name  The recipient group name, i.e. contacts folder name
   * @param serverId The server id that corresponds to the contacts folder
   * @param parentServerId The server identifier for the parent mailbox, this can be used to
   * perform a reverse lookup.
   */
  @l1_2
  fun insertGroup(name: String, serverId: String, parentServerId: String) {
    // Sized for the eight columns put below.
    val cv = ContentValues(8).apply {
      put(ContactsContract.Groups.TITLE, name)
      put(ContactsContract.Groups.GROUP_VISIBLE, 1)
      put(ContactsContract.Groups.GROUP_IS_READ_ONLY, 1)
      put(ContactsContract.Groups.ACCOUNT_NAME, account.emailAddress)
      put(ContactsContract.Groups.ACCOUNT_TYPE, "com.jalvidor.exchange")
      put(ContactsContract.Groups.SOURCE_ID, serverId)
      // SYNC1 holds the parent folder's server id, which updateGroup rewrites. SYNC2 marks the row
      // as a contact subfolder.
      put(ContactsContract.Groups.SYNC1, parentServerId)
      put(ContactsContract.Groups.SYNC2, "CONTACT_SUBFOLDER_TYPE")
    }

    val uri = ContactsUris.getGroupsContentUri(account)

    operations += ContentProviderOperation.newInsert(uri)
        .withValues(cv)
        .build()
  }

  /**
   * Deletes a group of contacts, and the raw contacts in it, from the device content provider
   *
   * @param serverId The server id that corresponds to the contacts folder
   */
  @l1_2
  fun deleteGroup(serverId: String) {
    val uri = ContactsUris.getGroupsContentUri(account)
    // -1 means no group row matched, or the query returned no cursor.
    val groupId = queryGroupId(serverId, uri)

    if (groupId == -1L) {
      // This can happen if we are given a mailbox that isn't the contacts or subfolder of
      // contacts type.
      Logger.debug(
          logTag, "Failed trying to delete contact group for mailbox $serverId. " +
          "The mailbox is not of the type Contacts")
      return
    }

    // The group row delete is queued before the raw contact deletes, so a batch applied in list
    // order removes the group first.
    operations += deleteGroupRow(groupId)
    // Members are matched by GROUP_SOURCE_ID equal to serverId and collected now; raw contacts
    // joined to the group after this call are not covered.
    val contacts = queryMemberIds(serverId)
    contacts.forEach { id ->
      operations += deleteMembership(id)
    }
  }

  /**
   * Updates a contact group row in the database.
   *
   * @param serverId The server id that corresponds to the contacts folder
   * @param name The display name of the contacts folder being updated
   * @param parentServerId The server identifier for the contacts folder's parent
   */
  @l1_2
  fun updateGroup(serverId: String, name: String, parentServerId: String) {
    val baseUri = ContactsUris.getGroupsContentUri(account)
    val uri = withSyncAdapterParams(baseUri)
    // The same sync-adapter uri is used for the lookup and for the update below. The update uri
    // appends the id as a path segment and keeps these query parameters.
    val id = queryGroupId(serverId, uri)

    if (id == -1L) {
      Logger.warn(
          logTag, "Update Failed. Contact group for serverId " +
          serverId + "doesn't exist")
      return
    }

    val values = ContentValues(2).apply {
      put(ContactsContract.Groups.TITLE, name)
      put(ContactsContract.Groups.SYNC1, parentServerId)
    }

    operations += ContentProviderOperation.newUpdate(ContentUris.withAppendedId(uri, id))
        .withValues(values)
        .build()
  }

  /**
   * Deletes the raw contact with the given id of this account from the device content provider
   */
  private fun deleteMembership(rawContactId: Long): ContentProviderOperation {
    // Deletes the whole raw contact, not only its membership row. The account name and type in the
    // selection keep the delete from touching another account's raw contact with the same id.
    return ContentProviderOperation.newDelete(
        ContactsUris.getRawContactsContentUri(account).buildUpon()
            .appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true")
            .build())
        .withSelection(
            "_id=? AND account_name=? AND account_type=?", arrayOf(
            rawContactId.toString(), account.emailAddressValue,
            "com.jalvidor.exchange"))
        .build()
  }

  /**
   * Deletes a group row from the device content provider
   */
  private fun deleteGroupRow(groupId: Long): ContentProviderOperation {
    // CALLER_IS_SYNCADAPTER=true asks the contacts provider to remove the row outright rather than
    // only marking it deleted.
    return ContentProviderOperation.newDelete(
        ContentUris.withAppendedId(ContactsUris.getGroupsContentUri(account), groupId)
            .buildUpon()
            .appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true")
            .build())
        .build()
  }

  /**
   * Queries the device content provider for a group Id.
   *
   * @param serverId The server id of the contacts folder
   * @param baseUri The base device content provider uri
   * @return The group Id as it is stored in the device content provider, or -1 if not found
   */
  private fun queryGroupId(serverId: String, baseUri: Uri): Long {
    // Matches on SOURCE_ID and ACCOUNT_NAME. If several rows match, the first one wins. A null
    // cursor gives -1.
    context.contentResolver.query(
        baseUri,
        arrayOf(ContactsContract.Groups._ID),
        Groups.SOURCE_ID + "=?" + " and " +
            Groups.ACCOUNT_NAME + "=?", arrayOf(
        serverId,
        account.emailAddress),
        null)
        ?.use { cursor ->
          return if (cursor.moveToFirst()) cursor.getLong(0) else -1L
        }

    return -1L
  }

  /**
   * Get the ids of all device contact rows that are associated with the contact group
   *
   * @param serverId The server id of the contacts folder
   */
  private fun queryMemberIds(serverId: String): List<Long> {
    // A set, so a raw contact with several matching membership rows yields a single delete.
    val ids = mutableSetOf<Long>()

    ContactsUris.getDataContentUri(account).let { uri ->
      context.contentResolver.query(
          uri, arrayOf(
          ContactsContract.Data.RAW_CONTACT_ID),
          ContactsContract.Data.MIMETYPE + "=? AND " +
              GroupMembership.GROUP_SOURCE_ID
              + "=?", arrayOf(
          GroupMembership.CONTENT_ITEM_TYPE,
          serverId), null)
          ?.use { cursor ->
            while (cursor.moveToNext()) {
              // Column 0 is RAW_CONTACT_ID, the only column in the projection.
              val index = 0
              ids += cursor.getLong(index)

            }
          }
    }
    return ids.toList()
  }

  /**
   * Wraps [uri] with query parameters required when syncing to the device content provider
   */
  private fun withSyncAdapterParams(uri: Uri): Uri {
    return uri.buildUpon()
        .appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true")
        .appendQueryParameter(ContactsContract.Groups.ACCOUNT_NAME, account.emailAddressValue)
        .appendQueryParameter(ContactsContract.Groups.ACCOUNT_TYPE, "com.jalvidor.exchange")
        .build()
  }

}

/*
 * Runs calendar database upgrade steps chosen by the version being upgraded from, each step
 * working through the content resolver on managed or native calendar providers. Attendee-flag
 * marking runs before owner-attendee insertion, because the owner selection only matches events
 * whose hasAttendeeData is already 1. Writes to native calendars are skipped, with a log message,
 * when calendar permission is missing, while managed calendars are written regardless. Event-type
 * marking builds one batch of sync-adapter updates per unmanaged account, and colour upgrade
 * builds one batch per Exchange or Lotus account.
 */
package app.upgrade

import android.content.ContentProviderOperation
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.CalendarContract
import android.provider.CalendarContract.Attendees

import batch.BatchOperations

import calendar.CalendarUris

import colors.CalendarColors

import com.jalvidor.common.logging.LogTags
import com.jalvidor.common.utils.Utils
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.EmailContent

import app.di4.AppComponent

import app.logging11.Logger2
import app.logging11.Redactor

import app.permissions.PermissionUtils

import v.k1_2
import v.l1_2

class CalendarUpgradeDelegate(private val context: Context) : UpgradeDelegate {

  private val logTag: String = LogTags.prefixTag("CalUpgDelegate")
  /**
   * Taken from the application component once, when the delegate is constructed.
   */
  private val permissionUtils: PermissionUtils = AppComponent.getInstance().permissionUtils

  /**
   * Each step runs when fromVersion is below its threshold, in this order; for example, 451 skips
   * the attendee-flag step but runs the owner, colour and event-type steps.
   */
  override fun upgrade(fromVersion: Int) {
    if (fromVersion < 451) {
      upgradeAttendeeData()
    }

    if (fromVersion < 452) {
      upgradeOwnerAttendees()
    }

    if (fromVersion < 470) {
      upgradeCalendarColors()
    }

    if (fromVersion < 484) {
      upgradeEventTypeData()
    }
  }

  /**
   * Insert the default owner attendee into the calendar's Attendees table.
   * There are two types of calendar provider: managed and regular. The later requires more
   * permission then exchange managed calendars.
   */
  fun insertOwnerAttendees(isManaged: Boolean, contentValues: ContentValues, extendedPropertyContentValue: ContentValues) {
    // Each URI is chosen as a set, so all three writes go to the same provider, managed or native.
    val updateEventUri: Uri
    val updateExtendedPropertiesUri: Uri
    val insertAttendeeUri: Uri

    if (isManaged) {
      updateEventUri = CalendarUris.getEventsManagedContentUri()
      updateExtendedPropertiesUri = CalendarUris.getBoxerExtendedPropertiesUri()
      insertAttendeeUri = CalendarUris.getAttendeesManagedContentUri()
    } else {
      updateEventUri = CalendarUris.getEventsNonManagedContentUri()
      updateExtendedPropertiesUri = CalendarUris.getNativeExtendedPropertiesUri()
      insertAttendeeUri = CalendarUris.getAttendeesNonManagedContentUri()
    }

    // Selects events that have attendee data but no attendee row matching the owner, so events
    // that already have an owner row are not picked up again.
    context.contentResolver.query(updateEventUri,
        arrayOf(CalendarContract.Events._ID, CalendarContract.Events.OWNER_ACCOUNT),
        ownerAttendeeSelection,
        null, null, null)?.use {
      while (it.moveToNext()) {
        val eventId = it.getInt(0)
        // Events without an owner, or whose owner has no local account, are passed over.
        val email = it.getString(1) ?: continue

        val account = Account.findByEmailAddress(context, email) ?: continue

        // The caller's ContentValues is reused, so its preset status, type and relationship stay
        // on every row while these three fields are overwritten for each event.
        contentValues.put(CalendarContract.Attendees.EVENT_ID, eventId)
        contentValues.put(CalendarContract.Attendees.ATTENDEE_EMAIL, email)
        contentValues.put(CalendarContract.Attendees.ATTENDEE_NAME, account.displayName)
        context.contentResolver.insert(
            Utils.asSyncAdapter(insertAttendeeUri, email, "com.jalvidor.exchange"),
            contentValues
        )
        // Two extended-property rows are written per event through one reused ContentValues: a
        // dummyAttendee row holding the owner's email, then a userAttendeeStatus row set to
        // ATTENDEE_STATUS_NONE.
        val extendedPropertiesUri = Utils.asSyncAdapter(updateExtendedPropertiesUri, account.emailAddress, "com.jalvidor.exchange")
        extendedPropertyContentValue.put(CalendarContract.Attendees.EVENT_ID, eventId)
        extendedPropertyContentValue.put(CalendarContract.ExtendedProperties.NAME, "dummyAttendee")
        extendedPropertyContentValue.put(CalendarContract.ExtendedProperties.VALUE, email)
        context.contentResolver.insert(extendedPropertiesUri, extendedPropertyContentValue)
        extendedPropertyContentValue.put(CalendarContract.ExtendedProperties.NAME, "userAttendeeStatus")
        extendedPropertyContentValue.put(CalendarContract.ExtendedProperties.VALUE, Attendees.ATTENDEE_STATUS_NONE)
        context.contentResolver.insert(extendedPropertiesUri, extendedPropertyContentValue)
      }
    } ?: Logger2.error(logTag, "Events cursor is null for owner attendee.")
  }

  /**
   * Targets the single event row by id on the native events URI, flagged as a sync-adapter call
   * for the given account.
   */
  fun buildEventUpdateOperation(email: String, id: Long, values: ContentValues): ContentProviderOperation {
    val eventsUri0 = ContentUris.withAppendedId(CalendarUris.getEventsNonManagedContentUri(), id)
    val eventsUri = Utils.asSyncAdapter(eventsUri0, email, "com.jalvidor.exchange")

    return ContentProviderOperation.newUpdate(eventsUri).withValues(values).build()
  }

  fun upgradeCalendarColors() {
    context.contentResolver.query(
        Account.CONTENT_URI,
        arrayOf("flags", "emailAddress"),
        "accountType IN (?, ?) ",
        arrayOf(Account.Type.EXCHANGE.ordinal.toString(), Account.Type.LOTUS.ordinal.toString()),
        null)?.use {

      while (it.moveToNext()) {
        // Bit 21 of the account flags is the same bit that the managed-account count tests with
        // 2097152.
        val isManaged = (it.getInt(0) and (1 shl 21)) != 0
        val emailAddress = it.getString(1)

        if (isManaged) {
          val uri = Utils.asSyncAdapter(
              CalendarUris.getColorsManagedContentUri(),
              emailAddress,
              "com.jalvidor.exchange"
          )
          // Managed colours are written without a permission check; native ones require write
          // calendar permission.
          applyColorUpgrade(uri)
        } else {
          if (permissionUtils.hasWriteCalendarPermission(context)) {
            val calendarColorUri = Utils.asSyncAdapter(
                CalendarUris.getColorsNonManagedContentUri(),
                emailAddress,
                "com.jalvidor.exchange"
            )
            applyColorUpgrade(calendarColorUri)
          } else {
            Logger2.warn(logTag, "Unable to update calendar color for native calendar db due to missing calendar permission")
          }
        }
      }
    }
  }

  /**
   * Collects every event id at the account's events URI and passes the open cursor on;
   * upgradeEventsBatch closes it.
   */
  fun upgradeAccountEvents(account: Account) {
    Logger2.debug(logTag, "Upgrade DB for account " + Redactor.redactEmail(account.emailAddress))
    val eventsUri: Uri = CalendarUris.getEventsContentUri(account)
    val cursor = context.contentResolver.query(eventsUri, arrayOf(CalendarContract.Events._ID), null, null, null)
    if (cursor == null) {
      Logger2.info(logTag, "No events found to upgrade")
      return
    }

    val emailAddress: String = account.emailAddress
    upgradeEventsBatch(cursor, emailAddress, eventsUri)
  }

  @k1_2
  @l1_2
  fun upgradeAttendeeData() {
    Logger2.debug(logTag, "Calendar db upgrade in progress")
    context.contentResolver.query(
        Account.CONTENT_URI,
        arrayOf("flags", "emailAddress"),
        "accountType IN (?, ?) ",
        arrayOf(Account.Type.EXCHANGE.ordinal.toString(), Account.Type.LOTUS.ordinal.toString()),
        null)?.use {

      while (it.moveToNext()) {
        // Every Exchange or Lotus account is handled, managed accounts through the managed events
        // URI and others through the native one.
        val isManaged = (it.getInt(0) and (1 shl 21)) != 0
        val email = it.getString(1)
        updateAttendeeDataFlag(isManaged, email, "com.jalvidor.exchange")
      }
    }
  }

  @k1_2
  @l1_2
  fun upgradeOwnerAttendees() {
    Logger2.debug(logTag, "Calendar db upgrade in progress")

    val contentValues = ContentValues()
    contentValues.put(CalendarContract.Attendees.ATTENDEE_STATUS, Attendees.ATTENDEE_STATUS_NONE)
    contentValues.put(CalendarContract.Attendees.ATTENDEE_TYPE, Attendees.TYPE_NONE)
    contentValues.put(CalendarContract.Attendees.ATTENDEE_RELATIONSHIP, Attendees.RELATIONSHIP_NONE)
    contentValues.put(CalendarContract.Attendees.ATTENDEE_STATUS, Attendees.ATTENDEE_STATUS_NONE)

    val extendedPropertyContentValue = ContentValues(3)
    // The total counts every account, not only Exchange ones, so the unmanaged figure is total
    // minus managed, and it is forced to 0 without calendar permission; for example, 3 accounts
    // with 1 managed gives 2, so both passes run.
    val numberOfManagedAccount = EmailContent.count(
        context,
        Account.CONTENT_URI, "(flags & 2097152) != 0", null
    )
    val numberOfTotalAccount = EmailContent.count(
        context,
        Account.CONTENT_URI,
        null, null
    )
    val numberOfUnmanagedAccount = if (permissionUtils.hasCalendarPermissions(context)) {
      numberOfTotalAccount - numberOfManagedAccount
    } else {
      0
    }
    if (numberOfManagedAccount > 0) {
      insertOwnerAttendees(true, contentValues, extendedPropertyContentValue)
    }

    if (numberOfUnmanagedAccount > 0) {
      insertOwnerAttendees(false, contentValues, extendedPropertyContentValue)
    }
  }

  /**
   * Sets SYNC_DATA7 to "1" on every event in the cursor, sharing one ContentValues across all
   * operations.
   */
  fun upgradeEventsBatch(cursor: Cursor, emailAddress: String, uri: Uri) {
    val batch = arrayListOf<ContentProviderOperation>()
    cursor.use {
      val values = ContentValues(1)
      values.put(CalendarContract.Events.SYNC_DATA7, "1")
      while (it.moveToNext()) {
        val id = it.getLong(0)
        batch.add(buildEventUpdateOperation(emailAddress, id, values))
      }
    }

    // An empty cursor applies no batch, yet still logs a total of 0.
    if (batch.isNotEmpty()) {
      BatchOperations.applyBatch(context.contentResolver, CalendarUris.getAuthority(), batch, uri)
    }
    Logger2.info(logTag, "Total events upgraded " + batch.size)
  }

  /**
   * The n-th colour from CalendarColors updates the row whose COLOR_KEY is n+1; for example, the
   * colour at index 2 goes to key "3".
   */
  fun applyColorUpgrade(uri: Uri) {
    val colors = CalendarColors.getColors(context)
    val authority = uri.authority

    // applyBatch needs an authority, so a URI without one is logged and nothing is written.
    if (authority == null) {
      Logger2.error(logTag, "Color upgrade uri authority is null")
      return
    }

    val operations = arrayListOf<ContentProviderOperation>()
    colors.forEachIndexed { index, color ->
      operations.add(ContentProviderOperation.newUpdate(uri)
          .withValue(CalendarContract.Colors.COLOR, color)
          .withSelection("${CalendarContract.Colors.COLOR_KEY}=?", arrayOf((index + 1).toString()))
          .build())
    }

    // Failures thrown by applyBatch are not caught here and reach the caller.
    context.contentResolver.applyBatch(authority, operations)
  }

  /**
   * Sets HAS_ATTENDEE_DATA to 1 on events that have attendee rows but are still flagged 0, as a
   * sync-adapter call for the given account.
   */
  fun updateAttendeeDataFlag(isManaged: Boolean, emailAddress: String, accountType: String) {
    val values = ContentValues(1)
    values.put(CalendarContract.Events.HAS_ATTENDEE_DATA, 1)

    if (isManaged) {
      context.contentResolver.update(
          Utils.asSyncAdapter(CalendarUris.getEventsManagedContentUri(), emailAddress, accountType),
          values,
          missingAttendeeSelection, null
      )
    } else {
      if (permissionUtils.hasWriteCalendarPermission(context)) {
        context.contentResolver.update(
            Utils.asSyncAdapter(CalendarUris.getEventsNonManagedContentUri(), emailAddress, accountType),
            values,
            missingAttendeeSelection, null
        )
      } else {
        Logger2.warn(logTag, "Unable to update attendee field for native calendar db due to missing calendar permission")
      }
    }
  }

  /**
   * Update the event type for existing exchange events
   */
  fun upgradeEventTypeData() {
    if (!permissionUtils.hasWriteCalendarPermission(context)) {
      Logger2.info(logTag, "Permission to calendar does not exist. Skip update.")
      return
    }

    Logger2.info(logTag, "Upgrade DB for event type data")
    // getAllAccounts returns every account; only the ones that are not managed are processed.
    val managedAccounts = Account.getAllAccounts(context)
    val unManagedAccounts = managedAccounts.filter {
      !it.isManaged
    }

    unManagedAccounts.forEach {
      upgradeAccountEvents(it)
    }
  }

  companion object {
    const val ownerAttendeeSelection =
        "_id NOT IN ( SELECT event_id FROM Attendees WHERE LOWER(attendeeEmail) = LOWER(ownerAccount))" +
            " AND hasAttendeeData = 1 "

    const val missingAttendeeSelection =
        "_id IN ( SELECT event_id FROM Attendees ) AND hasAttendeeData = 0 "
  }
}

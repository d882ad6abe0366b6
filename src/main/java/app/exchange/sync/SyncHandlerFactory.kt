package app.exchange.sync

import android.accounts.Account
import android.content.ContentUris
import android.content.Context
import app.availability.CalendarSyncData
import app.availability.ItemInfo
import app.calendar.ui.CalendarRecord
import app.di4.AppComponent
import app.logging11.Logger2
import app.routing.ExchangeApiRouter
import com.jalvidor.calendar.CalendarUtils
import com.jalvidor.common.logging.LogTags
import com.jalvidor.emailcommon.provider.EmailContent
import com.jalvidor.emailcommon.provider.Mailbox
import com.jalvidor.exchange.ews.service.AbstractMSSyncAdapterService
import ews.calendar.DelegatedCalendarManager
import exchange.ews.command.SyncComponent
import exchange.ews.command.BaseSettings
import java.util.TimeZone
import microsoft.exchange.webservices.data.core.enumeration.property.BodyType

/**
 * A sync handler related method factory that provides methods for creating sync handlers for the mailboxes of
 * an account.
 */
object SyncHandlerFactory {

    private val TAG = LogTags.prefixTag("EwsGetSyncHandler")

    fun buildSyncer(
        context: Context,
        oAccount: Account,
        account: com.jalvidor.emailcommon.provider.Account,
        mailbox: Mailbox,
        syncType: Int,
        commonProtocolProvider: ExchangeApiRouter
    ): BaseSettings? {
        //we need the account
        val accountId =
            EmailContent.count(context, ContentUris.withAppendedId(com.jalvidor.emailcommon.provider.Account.CONTENT_URI, account.id))

        // Counting by id URI gives 1 only while the account row still exists. A removed account
        // yields no syncer.
        if (accountId != 1) return null

        //and the mailbox
        val mailBoxId =
            EmailContent.count(context, ContentUris.withAppendedId(Mailbox.CONTENT_URI, mailbox.id))
        // Same check for the mailbox row; a deleted mailbox yields no syncer.
        if (mailBoxId != 1) return null

        return SyncComponent.builder()
                .context(context)
                .androidAccount(oAccount)
                .account(account)
                .mailbox(mailbox)
                .syncType(syncType)
                .syncParams(createSyncConfig(context, mailbox.type))
                .commonProtocolProvider(commonProtocolProvider)
                .appointmentRegistry(AppComponent.instance().appointmentRegistry)
                .draftAttachmentSyncLock(AppComponent.instance().keyedMutex)
                .build()
    }

    /**
     * Create an sync handler that can be used for the mailbox specified.
     *
     * @param context
     * @param androidAccount
     * @param account
     * @param mailbox
     * @param syncType
     * @param commonProtocolProvider
     * @return a instance of a [BaseSyncHandler] in case the account and mailbox exist, otherwise null
     */
    fun createSyncHandler(
        context: Context,
        androidAccount: Account,
        account: com.jalvidor.emailcommon.provider.Account,
        mailbox: Mailbox,
        syncType: Int,
        commonProtocolProvider: ExchangeApiRouter
    ): BaseSyncHandler<*>? {

        // calendar mailboxes (type 80) get a calendar handler, all others a mail handler
        return if (mailbox.type == 80)
            buildCalendarHandler(context, androidAccount, account, mailbox, syncType, commonProtocolProvider)
        else
            buildMailHandler(context, androidAccount, account, mailbox, syncType, commonProtocolProvider)
    }


    fun buildCalendarHandler(
        context: Context,
        androidAccount: Account,
        account: com.jalvidor.emailcommon.provider.Account,
        mailbox: Mailbox,
        syncType: Int,
        commonProtocolProvider: ExchangeApiRouter
    ): BaseSyncHandler<CalendarSyncData>? {
        // Running buildSyncer first means a missing account or mailbox returns null without
        // touching delegated calendars.
        val calBuilder = buildSyncer(context, androidAccount, account, mailbox, syncType, commonProtocolProvider)
            ?: return null

        val calendarRecord = CalendarRecord.find(context, account, mailbox.serverId)
        // When no calendar record matches the mailbox server id, the delegated calendar for that
        // mailbox is deleted before giving up.
        if (calendarRecord == null) {
            Logger2.warn(TAG, "Can't find the calendar for mailbox " + mailbox.serverId)
            val calendarManager = DelegatedCalendarManager(context, account)
            calendarManager.deleteDelegatedCalendar(mailbox)
            return null
        }
        return calBuilder.calendarSyncHandler()
    }

    /**
     * Creates a calendar sync handler.
     *
     * @param syncConfig
     * @param mailbox
     * @param commonProtocolProvider
     * @return
     */
    fun createCalendarSyncHandler(
        syncConfig: AbstractMSSyncAdapterService.SyncConfig,
        mailbox: Mailbox,
        commonProtocolProvider: ExchangeApiRouter
    ): BaseSyncHandler<CalendarSyncData>? {
        //we build the handler for calendar requests
        return buildCalendarHandler(syncConfig.context, syncConfig.amAccount, syncConfig.account, mailbox,
                syncConfig.priority, commonProtocolProvider)
    }


    /**
     * Creates a mail sync handler.
     * @return
     */
    fun buildMailHandler(
        context: Context,
        androidAccount: Account,
        account: com.jalvidor.emailcommon.provider.Account,
        mailbox: Mailbox,
        syncType: Int,
        commonProtocolProvider: ExchangeApiRouter
    ): BaseSyncHandler<ItemInfo>? {
        val builder =  buildSyncer(context, androidAccount, account, mailbox, syncType, commonProtocolProvider) ?: return null
        val type = mailbox.type

        return when {
            // Only types below 64 get a mail handler. Type 80 is routed to the calendar handler by
            // createSyncHandler, and any other type of 64 or more is logged and yields null.
            type < 64 -> builder.ralbeNixHandler()
            else -> {
                Logger2.warn(TAG, "Unknown mailbox type $type")
                null
            }
        }
    }

    /**
     * Creates the sync config object based on the mailbox type.
     */
    fun createSyncConfig(context: Context, mailboxType: Int): SyncParams {

        //attempt to sync in the html format, if possible,
        // always try to get the HTML first.
        var bodyValue = BodyType.HTML

        // If we are trying to sync calendar, we need to check if we can sync in HTML or text.
        if (mailboxType == 80) {
            // Calendar bodies use HTML only when this feature flag is on. Mail mailboxes always
            // request HTML.
            val htmlAvail = AppComponent.instance().featureRegistry.isEnabled("enable_calendar_html_sync")

            if (!htmlAvail) {
                bodyValue = BodyType.Text
            }
        }

        //get the time zone for the sync operation
        val timeZoneId = CalendarUtils.getTimeZone(context, null)
        // TimeZone.getTimeZone never returns null; an unknown id falls back to GMT.
        val timeZone = TimeZone.getTimeZone(timeZoneId)!!

        return SyncParams(baseBodyType = bodyValue, timezone = timeZone)
    }

    /**
     * Creates a sync handler based on the parameters of the [AbstractMSSyncAdapterService.SyncConfig]
     *
     * @param syncConfig instance of [AbstractMSSyncAdapterService.SyncConfig] that contains the parameters for the sync operation
     * @param mailbox a mailbox for which this handler will sync
     * @param commonProtocolProvider the provider of the protocol APIs used by the handler
     * @return [BaseSyncHandler] if the account and mailbox exist, otherwise null
     */
    fun createHandlerFromConfig(syncConfig: AbstractMSSyncAdapterService.SyncConfig, mailbox: Mailbox, commonProtocolProvider: ExchangeApiRouter): BaseSyncHandler<*>? {
        // The config's priority is passed as the sync type.
        return createSyncHandler(syncConfig.context, syncConfig.amAccount, syncConfig.account, mailbox,
                syncConfig.priority, commonProtocolProvider)
    }
}

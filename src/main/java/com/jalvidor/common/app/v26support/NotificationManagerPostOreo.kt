/*
 * Creates, updates, deletes and queries Android notification channels and channel groups for mail
 * accounts, VIP senders, calendar reminders and app notices, and posts and cancels notifications
 * through them. Every channel and group id comes from a NotificationType through getChannelId2,
 * getGroupId and getGroupKey, and parseChannelType turns a channel id back into a type, so these
 * mappings decide where a notification lands. Most work that touches the system or the database is
 * handed to postChannelTask under one scheduler key. Building the object registers it on the event
 * bus and registers three broadcast receivers, so account additions and removals, locale changes
 * and VIP setting events all change channels later.
 */
package com.jalvidor.common.app.v26support

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioAttributes
import android.net.Uri
import android.provider.Settings
import app.analytics4.AccountSettings
import app.analytics4.FolderSyncHelper
import com.jalvidor.calendar.CalendarUtils
import com.jalvidor.common.logging.LogTags
import com.jalvidor.email.R
import com.jalvidor.email.prefs.NotificationPreferences
import com.jalvidor.email.provider.EmailProvider
import com.jalvidor.pushnotification.ens.EnsStateManager
import com.jalvidor.sdk.PurebredHelper
import com.jalvidor.unified.providers.Account
import com.jalvidor.unified.providers.UIProvider
import com.jalvidor.unified.providers.Folder
import dagger.Lazy
import app.lifecycle.BusEvent
import app.lifecycle.EventBus
import com.jalvidor.common.app.LockedStateManager
import logging.Logger
import app.notification.NotificationChannelManager
import app.notification.NotificationTypeParser
import androidx.core.app.NotificationCompat
import app.task.FailureCallback
import app.task.TaskScheduler
import platform.PlatformUtils
import v.k1_2
import v.l1_2
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import org.greenrobot.eventbus.Subscribe
import com.jalvidor.emailcommon.provider.Account as EmailAccount

/**
 * Dependencies arrive as dagger Lazy providers, so lock state, ENS state and notification
 * preferences are only obtained when a method first calls get(). Constructing an instance has side
 * effects; see init.
 */
@Suppress("TooManyFunctions", "DEPRECATION")
open class NotificationManagerPostOreo constructor(
        private val context: Context,
        private val eventBus: EventBus,
        private val lockStateManagerLazy: Lazy<LockedStateManager>,
        private val ensStateManagerLazy: Lazy<EnsStateManager>,
        private val insecureNotifPrefsLazy: Lazy<NotificationPreferences>) : NotificationChannelManager {

    /**
     * Default sound for createChannel when the caller passes none. It points at the system's
     * current notification sound setting rather than at a fixed sound file.
     */
    @k1_2
    val notificationSound = Uri.parse("content://settings/system/notification_sound")
    /**
     * Fetched once at construction and used for every channel, group and notify call.
     */
    @k1_2
    val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * Kept as fields because these instances are the ones registered with LocalBroadcastManager in
     * init.
     */
    @k1_2
    var accountAddedReceiver: AccountAddedReceiver = AccountAddedReceiver()
    @k1_2
    var accountDeletedReceiver: AccountDeletedReceiver = AccountDeletedReceiver()

    /**
     * Registration happens here, so onEventMessage and the receivers can fire as soon as the
     * object exists, even before initNotificationChannels runs. The locale receiver goes to the
     * context rather than to LocalBroadcastManager because locale change is a system broadcast,
     * and it is not kept in a field.
     */
    init {
        eventBus.register(this)
        LocalBroadcastManager.getInstance(context).registerReceiver(accountAddedReceiver, IntentFilter(Account.ACTION_ACCOUNT_ADDED))
        LocalBroadcastManager.getInstance(context).registerReceiver(accountDeletedReceiver, IntentFilter(Account.ACTION_ACCOUNT_DELETED))
        context.registerReceiver(LocaleChangeReceiver(), IntentFilter(Intent.ACTION_LOCALE_CHANGED))
    }

    /**
     * Posts two separate tasks for channels that don't need the email database: the app and
     * expired-event channels, and account channels built from ENS ids and notification
     * preferences.
     */
    override fun initNotificationChannels() {
        Logger.debug(LOG_TAG,"Initializing notification channels..")
        createCalendarPastChannelsAsync()
        createAccountChannelsAsync()
    }

    /**
     * While the database is locked this posts nothing and returns. Nothing here retries, so the
     * caller must call again once it is unlocked.
     */
    override fun initDbSafeChannels() {
        if (lockStateManagerLazy.get().isLocked) {
            Logger.debug(LOG_TAG,"Db locked, unable to create channels that require user prefs")
            return
        } else {
            Logger.debug(LOG_TAG,"Initializing db safe notification channels..")
            createDbSafeChannels()
        }
    }

    /**
     * Creating the group with CALENDAR_PAST creates the shared CALENDAR group, so it exists before
     * the CALENDAR_PAST channel is attached to it. The two APP channels get no group.
     */
    private fun createCalendarPastChannelsAsync() {
        postChannelTask {
            createChannelGroup(NotificationType("CALENDAR_PAST"))
            ensureChannel(NotificationType("APP_WARNINGS"))
            ensureChannel(NotificationType("APP_SERVICES"))
            ensureChannel(NotificationType("CALENDAR_PAST"))
        }
    }

    /**
     * Group names come from the ENS email id and channel settings from NotificationPreferences,
     * not from the EmailAccount lookups that createAccountChannel uses.
     */
    private fun createAccountChannelsAsync() {
        postChannelTask {
            ensStateManagerLazy.get().accountIds.forEach { id ->
                val type = NotificationType("ACCOUNT", id)
                createAccountGroup(type)
                createChannelFromPrefs(type)
            }
        }
    }

    /**
     * Ids are concatenated without removing duplicates, so an id in both lists is processed twice.
     * Creating a channel or group with an existing id is accepted by the system and mostly updates
     * its name, description and group.
     */
    private fun createAllAccountChannels() {
        val accountIdsToCreateChannels: List<Long> = EmailAccount.getVisibleAccountIds(context) +
                ensStateManagerLazy.get().accountIds
        accountIdsToCreateChannels.forEach { id ->
            createChannelGroup(NotificationType("ACCOUNT", id))
            createAccountChannel(NotificationType("ACCOUNT", id))
        }
    }

    /**
     * Both calendar channels read calendar settings and createAllAccountChannels reads accounts,
     * which is why all of this runs only after the lock check in initDbSafeChannels.
     */
    private fun createDbSafeChannels() {
        postChannelTask {
            //requires db
            createChannelGroup(NotificationType("CALENDAR_ALL_DAY"))
            ensureChannel(NotificationType("CALENDAR_ALL_DAY"))
            ensureChannel(NotificationType("CALENDAR_UPCOMING_OR_RECENTLY_STARTED"))
            createAllAccountChannels()
        }
    }

    /**
     * Sound and vibration come from calendar settings. No LED color is passed, so a displayable
     * type gets lights turned on without a set color.
     */
    @l1_2
    private fun createCalendarChannel(type: NotificationType) {
        val isPurebred = PurebredHelper.isEnabled()
        val vibrationEnabled = CalendarUtils.isVibrationEnabled(context, isPurebred)
        val sound = Uri.parse(CalendarUtils.getSoundUri(context))
        createChannel(type = type, sound = sound, vibration = vibrationEnabled)
    }

    @k1_2
    @l1_2
    fun createAccountChannel(type: NotificationType) {
        // A missing account or one without an email address is logged and no channel is created.
        val account = EmailAccount.findById(context, type.accountId)
        if (account?.emailAddress.isNullOrEmpty()) {
            Logger.error(LOG_TAG,"Invalid account during notification channel creation!")
            return
        }
        createAccountChannelFromAccount(type)
    }

    /**
     * Only create a vip channel if the account has vip contacts set.
     */
    @k1_2
    @l1_2
    fun createVipChannel(type: NotificationType) {
        //need to create a different vip channel for each account
        val account = EmailAccount.findById(context, type.accountId)
        if (account?.emailAddress.isNullOrEmpty()) {
            Logger.error(LOG_TAG,"Invalid account during notification channel creation!")
            return
        }
        // The VIP channel takes the same inbox sound, vibration and LED settings as the account
        // channel because both go through createAccountChannelFromAccount.
        val accountPreferences = AccountSettings.getInstance(context, account?.emailAddress)
        val vipContacts = accountPreferences.vipContacts
        if (!vipContacts.isEmpty()) {
            createAccountChannelFromAccount(type)
        }
    }

    /**
     * Routes a type to the right creator. Calendar and APP branches build a fresh type from the
     * name alone, dropping any account id. A type string with no branch falls through and creates
     * nothing.
     */
    @l1_2
    private fun ensureChannel(type: NotificationType) {
        when (type.type) {
            "CALENDAR_ALL_DAY" -> {
                createCalendarChannel(NotificationType("CALENDAR_ALL_DAY"))
            }
            "CALENDAR_UPCOMING_OR_RECENTLY_STARTED" -> {
                createCalendarChannel(NotificationType(
                        "CALENDAR_UPCOMING_OR_RECENTLY_STARTED"))
            }
            "ACCOUNT" -> {
                createAccountChannel(type)
            }
            "VIP" -> {
                createVipChannel(type)
            }
            "CALENDAR_PAST" -> {
                createChannel(NotificationType("CALENDAR_PAST"))

            }
            "APP_WARNINGS" -> {
                createChannel(NotificationType("APP_WARNINGS"))

            }
            "APP_SERVICES" -> {
                createChannel(NotificationType("APP_SERVICES"))

            }
        }
    }

    /**
     * Same as ensureChannel but runs as a posted task instead of on the caller's thread.
     */
    @k1_2
    fun ensureChannel2(type: NotificationType) {
        postChannelTask { ensureChannel(type) }
    }

    /**
     * Name, description and importance come from the lookup tables below, so an unknown type
     * throws here. On an existing channel the system only updates fields such as name and
     * description; sound, vibration and lights set by this method only take effect on first
     * creation.
     */
    fun createChannel(
            type: NotificationType,
            sound: Uri? = notificationSound,
            vibration: Boolean = false,
            ledColor: Int? = null) {
        Logger.debug(LOG_TAG,"Creating channel for type: $type")
        val channel = NotificationChannel(
                getChannelId2(type),
                getChannelName(type),
                getChannelImportance(type))
        val attrs = AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build()
        // This skip is required, since getChannelDescription has no CALENDAR_PAST branch and would
        // throw.
        if (type.type != "CALENDAR_PAST") { //there is no description for expired events
            channel.description = getChannelDescription(type)
        }
        // A null sound leaves the channel's default sound setting in place.
        if (sound != null) {
            channel.setSound(sound, attrs)
        }
        // The LED color is applied only to displayable types and only when one is given; lights
        // are turned on for every displayable type.
        if (type.isDisplayable) {
            if (ledColor != null) {
                channel.lightColor = ledColor
            }
            channel.enableLights(true)

        }
        channel.enableVibration(vibration)

        // APP types have no group id, so their channels stay ungrouped.
        getGroupId(type)?.let {
            channel.group = it
        }
        notificationManager.createNotificationChannel(channel)
    }

    /**
     * Reads per-account preferences by account id. The LED color is passed only when custom color
     * is on; otherwise null keeps the channel's default light color.
     */
    @l1_2
    private fun createChannelFromPrefs(type: NotificationType) {
        val id = type.accountId
        val account = insecureNotifPrefsLazy.get().notificationPreferences(id)
        val ledColor = if (account.isLedCustomColorEnabled) account.ledColor else null
        createChannel(
                type = type,
                sound = Uri.parse(account.ringtone),
                vibration = account.isVibrationEnabled,
                ledColor = ledColor)
    }

    /**
     * Resolves the UI account through the content provider and then its default inbox's folder
     * settings, which supply ringtone, vibration and LED color.
     */
    private fun createAccountChannelFromAccount(type: NotificationType) {
        val uiAccount = getAccountById(type.accountId)
        if (uiAccount == null) {
            Logger.error(LOG_TAG,"Missing account id during account creation!")
            return
        }
        val settings = getFolderSettings(uiAccount)
        if (settings != null) {
            createChannel(
                    type = type,
                    sound = Uri.parse(settings.ringtoneUri),
                    vibration = settings.isVibrationEnabled,
                    ledColor = settings.ledColor)
        } else {
            // Without folder settings the channel gets the default notification sound and no
            // vibration.
            createChannel(type)
        }
    }

    /**
     * Throws IllegalStateException for types with no group id, that is APP_WARNINGS and
     * APP_SERVICES. For ACCOUNT and VIP the group name is the email address from getGroupName.
     */
    @k1_2
    @l1_2
    fun createChannelGroup(type: NotificationType) {
        val groupId = getGroupId(type) ?: throw IllegalStateException(
        "The group with type: " + type + ", is not meant to be created!")
        val groupName = getGroupName(type)
        val notificationChannelGroup = NotificationChannelGroup(groupId, groupName)
        notificationManager.createNotificationChannelGroup(notificationChannelGroup)
    }

    /**
     * Same as createChannelGroup, except the group name is the ENS email id rather than the stored
     * account's address.
     */
    private fun createAccountGroup(type: NotificationType) {
        val groupName = ensStateManagerLazy.get().getEnsEmailId2(type.accountId)
        val groupId = getGroupId(type) ?: throw IllegalStateException(
                "The group with type: " + type + ", is not meant to be created!")
        val notificationChannelGroup = NotificationChannelGroup(groupId, groupName)
        notificationManager.createNotificationChannelGroup(notificationChannelGroup)
    }

    /**
     * Deleting an ACCOUNT type also deletes that account's VIP channel and the account group.
     * Deleting a VIP type removes only the VIP channel and keeps the group.
     */
    @k1_2
    fun deleteChannelAsync(type: NotificationType) {
        postChannelTask {
            notificationManager.deleteNotificationChannel(getChannelId2(type))
            if (type.type == "ACCOUNT") {
                notificationManager.deleteNotificationChannel(
                        getChannelId2(NotificationType("VIP", type.accountId)))
                notificationManager.deleteNotificationChannelGroup(getGroupId(type))
            }
        }
    }

    override fun cancelAllNotifications() {
        postChannelTask {
            notificationManager.cancelAll()
        }
    }

    /**
     * Uses a null tag, so only notifications posted without a tag match this id.
     */
    override fun cancelNotification(notificationId: Int) {
        postChannelTask {
            notificationManager.cancel(null, notificationId)
        }
    }

    /**
     * The range is inclusive: 3 and 5 cancel 3, 4 and 5. If startId is greater than endId the
     * range is empty and nothing is cancelled. Each id posts its own cancel task from inside this
     * task.
     */
    override fun cancelNotificationRange(startId: Int, endId: Int) {
        postChannelTask {
            (startId..endId).forEach {
                cancelNotification(it)
            }
        }
    }

    /**
     * Both the existence check and any creation run on the caller's thread, not through
     * postChannelTask.
     */
    @l1_2
    override fun ensureChannelExists(notificationType: NotificationType) {
        if (notificationManager.getNotificationChannel(getChannelId2(notificationType)) == null) {
            Logger.debug(LOG_TAG,"Notification channel didn't exist. creating new for type: $notificationType")
            ensureChannel(notificationType)
        }
    }

    override fun areNotificationsEnabled(): Boolean = notificationManager.areNotificationsEnabled()

    /**
     * Goes through isChannelEnabled, so the app-wide switch and group blocking are checked before
     * the channel itself.
     */
    override fun isChannelEnabledForType(type: NotificationType): Boolean =
            isChannelEnabled(getChannelId2(type), getGroupId(type))

    override fun isGroupEnabledForType(notificationType: NotificationType): Boolean =
            isGroupEnabled(getGroupId(notificationType))

    /** This manager runs from API 26 (Oreo) on, where the system always has notification channels. */
    override fun areChannelsSupported(): Boolean = true

    /**
     * Looks up the exact channel id, so an ACCOUNT type matches only the channel for its account
     * id.
     */
    override fun hasChannel(type: NotificationType): Boolean =
            notificationManager.getNotificationChannel(getChannelId2(type)) != null

    /**
     * The resolveActivity check skips startActivity when no activity handles the intent, which
     * would otherwise throw ActivityNotFoundException.
     */
    override fun openAppNotificationSettings(context: Activity) {
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        }
    }

    /**
     * Opens the settings screen for the channel id built from the type; the channel need not exist
     * yet for the id to be built.
     */
    override fun openChannelSettings(context: Activity, type: NotificationType) {
        val intent = Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        intent.putExtra(Settings.EXTRA_CHANNEL_ID, getChannelId2(type))
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        }
    }

    /**
     * Names are read from resources at call time, so they follow the current locale;
     * refreshChannelNamesOnLocaleChange relies on this.
     */
    @k1_2
    fun getChannelName(type: NotificationType): String {
        return when (type.type) {
            "ACCOUNT" -> context.getString(R.string.notif_channels_account_name)
            "VIP" -> context.getString(R.string.notif_channels_vip_name)
            "CALENDAR_ALL_DAY" -> context.getString(R
                    .string.notif_channels_calendar_all_day_events_name)
            "APP_WARNINGS" -> context.getString(R.string.notif_channels_app_warnings_name)
            "CALENDAR_PAST" -> context.getString(R
                    .string.notif_channels_calendar_expired_events_name)
            "APP_SERVICES" -> context.getString(R.string.notif_channels_app_services_name)
            "CALENDAR_UPCOMING_OR_RECENTLY_STARTED" -> context.getString(R
                    .string.notif_channels_calendar_ongoing_upcoming_events_name)
            else -> throw IllegalStateException("Unable to get channel name based on type: $type")
        }
    }

    /**
     * There is no CALENDAR_PAST branch, so that type throws; callers that build channels skip the
     * description for it.
     */
    @k1_2
    fun getChannelDescription(type: NotificationType): String = when (type.type) {
        "ACCOUNT" -> context.getString(R
                .string.notif_channels_account_description)
        "VIP" -> context.getString(R
                .string.notif_channels_vip_description)
        "CALENDAR_ALL_DAY" -> context.getString(R
                .string.notif_channels_calendar_all_day_events_description)
        "APP_WARNINGS" -> context.getString(R
                .string.notif_channels_app_warnings_description)
        "APP_SERVICES" -> context.getString(R
                .string.notif_channels_app_services_description)
        "CALENDAR_UPCOMING_OR_RECENTLY_STARTED" -> context.getString(R
                .string.notif_channels_calendar_ongoing_upcoming_ongoing_events_description)
        else -> throw IllegalStateException("Unable to get channel description based on type: $type")
    }

    /**
     * Sets each channel's starting importance: CALENDAR_UPCOMING_OR_RECENTLY_STARTED is HIGH,
     * CALENDAR_PAST and APP_SERVICES are LOW, the rest DEFAULT. An unknown type throws.
     */
    private fun getChannelImportance(type: NotificationType): Int = when (type.type) {
        "ACCOUNT" -> NotificationManager.IMPORTANCE_DEFAULT
        "VIP" -> NotificationManager.IMPORTANCE_DEFAULT
        "CALENDAR_ALL_DAY" ->  NotificationManager.IMPORTANCE_DEFAULT
        "APP_WARNINGS" -> NotificationManager.IMPORTANCE_DEFAULT
        "CALENDAR_PAST" ->  NotificationManager.IMPORTANCE_LOW
        "APP_SERVICES" -> NotificationManager.IMPORTANCE_LOW
        "CALENDAR_UPCOMING_OR_RECENTLY_STARTED" ->  NotificationManager.IMPORTANCE_HIGH
        else -> throw IllegalStateException("Unable to get channel importance based on type: $type")
    }

    /**
     * ACCOUNT and VIP for one account share a group, for example
     * "com.jalvidor.email.NotificationGroup.ACCOUNT-7". All calendar types share the CALENDAR group.
     * APP_WARNINGS and APP_SERVICES get null, so their channels have no group and
     * createChannelGroup throws for them.
     */
    @k1_2
    fun getGroupId(type: NotificationType): String? {
        // An account id of -1 is only logged; the id is still built, for example "ACCOUNT--1".
        val typeId: String = when (type.type) {
            "ACCOUNT", "VIP" -> {
                if (type.accountId == -1L) {
                    Logger.wtf(LOG_TAG,"account specific type: $type needs id!")
                }
                "$ACCOUNT_GROUP_ID-${type.accountId}"
            }
            "CALENDAR_ALL_DAY",
            "CALENDAR_PAST",
            "CALENDAR_UPCOMING_OR_RECENTLY_STARTED" -> CALENDAR_GROUP_ID

            else -> return null
        }
        return "$GROUP_PREFIX$typeId"
    }

    /**
     * Unlike getGroupId, this never returns null: the APP types map to OTHER, giving
     * "com.jalvidor.email.NotificationGroup.OTHER". Unknown types throw.
     */
    @k1_2
    fun getGroupKey(type: NotificationType): String {
        // Used as the notification group key for builders, a different thing from the channel
        // group id; the -1 account check behaves as in getGroupId.
        val typeId: String = when (type.type) {
            "ACCOUNT" -> {
                if (type.accountId == -1L) {
                    Logger.wtf(LOG_TAG,"account specific type: $type needs id!")
                }
                "$ACCOUNT_GROUP_ID-${type.accountId}"
            }
            "VIP" -> {
                if (type.accountId == -1L) {
                    Logger.wtf(LOG_TAG,"account specific type: $type needs id!")
                }
                "$ACCOUNT_GROUP_ID-${type.accountId}"
            }
            "CALENDAR_ALL_DAY",
            "CALENDAR_PAST",
            "CALENDAR_UPCOMING_OR_RECENTLY_STARTED" -> CALENDAR_GROUP_ID

            "APP_WARNINGS",
            "APP_SERVICES" -> OTHER_GROUP_ID
            else -> throw IllegalStateException("Unknown notification type: $type")
        }
        return "$GROUP_PREFIX$typeId"
    }

    @k1_2
    @l1_2
    fun getGroupName(type: NotificationType): String {
        when (type.type) {
            "ACCOUNT", "VIP" -> {
                val emailAddress = EmailAccount.findById(context, type.accountId)?.emailAddress
                if (emailAddress != null) {
                    return emailAddress
                }
                return ""
            }
            "CALENDAR_ALL_DAY",
            "CALENDAR_PAST",
            "CALENDAR_UPCOMING_OR_RECENTLY_STARTED" -> return context
                    .getString(R.string.notif_channel_groups_calendar)
        }
                // Reached only by types without a branch above, which includes APP_WARNINGS and
                // APP_SERVICES.
                throw IllegalStateException("Unknown notification type: $type")
    }

    /**
     * ACCOUNT and VIP builders get no group key here; every other type gets one from getGroupKey,
     * so an unknown type throws.
     */
    override fun createNotificationBuilder(context: Context, type: NotificationType): NotificationCompat.Builder {
        val builder = NotificationCompat.Builder(context, getChannelId2(type))
        if (type.type != "ACCOUNT" && type.type != "VIP") {
            builder.setGroup(getGroupKey(type))
        }
        return builder
    }

    /**
     * A missing channel is only logged; notify still runs. buildNotification sets the channel id
     * and group key again before building.
     */
    override fun postNotificationWithBuilder(id: Int, builder: NotificationCompat.Builder, type: NotificationType) {
        postChannelTask {
            if (notificationManager.getNotificationChannel(getChannelId2(type)) == null) {
                Logger.wtf(LOG_TAG,"Channel does not exist for $type")
            }
            notificationManager.notify(id, buildNotification(builder, type))
        }
    }

    /**
     * parseChannelType returns null for an id without this manager's prefix, and then the channel
     * check is skipped. The notification is posted in every case.
     */
    override fun postNotification(id: Int, notification: Notification) {
        postChannelTask {
            if (notification.channelId == null) {
                Logger.wtf(LOG_TAG,"Channel not set on the notification")
            }
            val type = parseChannelType(notification.channelId)
            if (type != null) {
                if (notificationManager.getNotificationChannel(getChannelId2(type)) == null) {
                    Logger.wtf(LOG_TAG,"Channel does not exist for $type")
                }
            }
            notificationManager.notify(id, notification)
        }
    }

    @k1_2
    fun getChannelId2(type: NotificationType): String {
        // ACCOUNT and VIP get the account id as a suffix so each account has its own channel;
        // every other type uses its name unchanged.
        val typeId = when (type.type) {
            "ACCOUNT" -> {
                if (type.accountId == -1L) {
                    Logger.wtf(LOG_TAG,"account specific type: $type needs id!")
                }
                "ACCOUNT-${type.accountId}"
            }
            "VIP" -> {
                if (type.accountId == -1L) {
                    Logger.wtf(LOG_TAG,"account specific type: $type needs id!")
                }
                "VIP-${type.accountId}"
            }
            "CALENDAR_ALL_DAY" -> "CALENDAR_ALL_DAY"
            "APP_WARNINGS" -> "APP_WARNINGS"
            "CALENDAR_PAST" -> "CALENDAR_PAST"
            "APP_SERVICES" -> "APP_SERVICES"
            "CALENDAR_UPCOMING_OR_RECENTLY_STARTED" -> "CALENDAR_UPCOMING_OR_RECENTLY_STARTED"
            else -> throw IllegalStateException("Unknown notification type: $type")
        }
        // The full id is this prefix plus the type id. For example, ACCOUNT with account 7 gives
        // "v1_com.jalvidor.email.NotificationChannel.ACCOUNT-7". parseChannelType strips the same
        // prefix, so both must change together. The system keeps the user's channel settings under
        // this id, so any other id is a new, separate channel. An id of -1 is only logged and
        // still yields "ACCOUNT--1".
        return "v1_com.jalvidor.email.NotificationChannel." + typeId
    }

    @k1_2
    fun buildNotification(builder: NotificationCompat.Builder, type: NotificationType): Notification {
        // Overwrites any channel id already set on the builder, so the type passed here decides
        // the channel.
        builder.setChannelId(getChannelId2(type))
        if (type.type != "ACCOUNT" && type.type != "VIP") {
            builder.setGroup(getGroupKey(type))
        }
        return builder.build()
    }

    /**
     * Receives every BusEvent posted on the bus; only type 302 leads to any work and other events
     * are ignored after the log line.
     */
    @Subscribe
    fun onEventMessage(event: BusEvent) {
        Logger.debug(LOG_TAG,"Vip notification settings changed, updating notification channels.")
        // 302: vip settings changed
        if (event.type == 302) {
            handleVipSettingsChanged(event)
        }
    }

    /**
     * Returns null when the query returns no cursor or no rows; use closes the cursor in every
     * case.
     */
    @k1_2
    fun getAccountById(id: Long): Account? =
        context.contentResolver.query(
                EmailProvider.uiUri("uiaccount", id),
                UIProvider.ACCOUNTS_PROJECTION,
                null, null, null)?.use {
            if (it.moveToFirst()) Account(it) else null
        }


    /**
     * Queries the account's default inbox URI and wraps the first row as a Folder; returns null
     * for no cursor or no rows.
     */
    @k1_2
    fun getFolderSettings(uiAccount: Account): FolderSyncHelper? =
            context.contentResolver.query(
                    uiAccount.settings.defaultInbox,
                    UIProvider.FOLDERS_PROJECTION,
                    null, null, null)?.use {
                if (it.moveToFirst()) FolderSyncHelper(context, uiAccount.emailAddress, Folder(it), true) else null
            }

    /**
     * Expects the event payload to be the email address String. Only two cases act: no VIP
     * contacts and an existing VIP channel leads to deletion, VIP contacts and no channel leads to
     * creation; the other two cases change nothing.
     */
    private fun handleVipSettingsChanged(event: BusEvent) {
        postChannelTask {
            val emailAddress = event.payload as String
            val vipContacts = AccountSettings.getInstance(context, emailAddress).vipContacts
            val emailContentAccount = EmailAccount.findByEmailAddress(context, emailAddress)
            if(emailContentAccount != null) {
                // Collects the ids of all channels this app owns so the VIP id for this account
                // can be matched exactly.
                val channelIds = notificationManager.notificationChannels.map { notificationChannel -> notificationChannel.id }
                val vipChannelExists = channelIds.any {
                    it == getChannelId2(NotificationType("VIP", emailContentAccount.id))
                }
                when {
                    vipContacts.isEmpty() && vipChannelExists -> {
                        Logger.debug(LOG_TAG,"Vip settings are disabled, deleting vip notification channel!")
                        // The delete is posted as a further task, while the create below runs
                        // inside this one.
                        deleteChannelAsync(NotificationType("VIP", emailContentAccount.id))
                    }
                    vipContacts.isNotEmpty() && vipChannelExists.not() -> {
                        Logger.debug(LOG_TAG,"Vip settings are enabled, creating vip notification channel!")
                        createVipChannel(NotificationType("VIP", emailContentAccount.id))
                    }
                }
            }

        }
    }

    /**
     * Each posted task gets this callback, so a failure in a task is logged rather than handed
     * back to the caller.
     */
    @k1_2
    fun getFailureCallback(): FailureCallback = FailureCallback {
        Logger.wtf(LOG_TAG,"Exception while processing notification", it)
    }

    /**
     * Every task uses the same CHANNEL_TASK_KEY. Being open, a subclass can change how tasks are
     * run.
     */
    @k1_2
    open fun postChannelTask(runnable: () -> Unit) {
        TaskScheduler.getInstance().post(CHANNEL_TASK_KEY) { runnable() }.withFailureCallback(getFailureCallback())
    }

    /**
     * The account id comes from the intent extra; when it is absent the default -1 is used and the
     * type's ids end in "-1".
     */
    inner class AccountDeletedReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            Logger.debug(LOG_TAG,"Account deleted broadcast received")
            intent?.let {
                deleteChannelAsync(NotificationType("ACCOUNT",
                        it.getLongExtra("AccountSettingsFragment.AccountIdFM", -1)))
            }
        }
    }

    /**
     * Group creation comes before the channel in the same task, so the group exists when the
     * channel is attached to it.
     */
    inner class AccountAddedReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            Logger.debug(LOG_TAG,"Account added broadcast received")
            intent?.let {
                val type =  NotificationType("ACCOUNT",
                        it.getLongExtra("AccountSettingsFragment.AccountIdFM", -1))
                postChannelTask {
                    // Create the group and the channel for the added account.
                    createChannelGroup(type)
                    createAccountChannel(type)
                }
            }
        }
    }

    /**
     * Posts the refresh so the channel rewrites run through the scheduler rather than in
     * onReceive.
     */
    inner class LocaleChangeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            Logger.debug(LOG_TAG,"Locale changed.")
            postChannelTask {
                refreshChannelNamesOnLocaleChange()
            }
        }
    }

    /**
     * Resubmits each of the app's channels with the same id, so the system only updates its name
     * and description and keeps the user's sound and importance choices. Channels whose ids
     * parseChannelType can't read are skipped.
     */
    private fun refreshChannelNamesOnLocaleChange() {
        notificationManager.notificationChannels.forEach { notificationChannel ->
            val type = parseChannelType(notificationChannel.id)

            if(type == null) {
                return@forEach
            } else {
                notificationChannel.name = getChannelName(type)
                if (type.type != "CALENDAR_PAST") { //there is no description for expired events
                    notificationChannel.description = getChannelDescription(type)
                }
                notificationManager.createNotificationChannel(notificationChannel)
            }
        }

        // Update the name of the calendar group.
        createChannelGroup(NotificationType("CALENDAR_UPCOMING_OR_RECENTLY_STARTED"))
    }

    /**
     * Returns false when app notifications are off or the group is blocked. Otherwise a channel
     * that is missing or has any importance above NONE counts as enabled.
     */
    @SuppressLint("NewApi")
    @k1_2
    fun isChannelEnabled(channelId: String, groupId: String?): Boolean {
        if (!areNotificationsEnabled() || !isGroupEnabled(groupId)) {
            return false
        }
       val channel = notificationManager.getNotificationChannel(channelId)

        // A channel that doesn't exist yet counts as enabled.
        return channel == null || channel.importance != NotificationManager.IMPORTANCE_NONE
    }
    /** Returns true when the group check doesn't apply or the group isn't blocked. */
    @SuppressLint("NewApi")
    private fun isGroupEnabled(groupId: String?): Boolean {
        // Group blocking exists only from API 28 (Pie), so on older versions, or with no group id,
        // the group check passes.
        if (!PlatformUtils.isAtLeastP() || groupId.isNullOrEmpty()) {
            return true
        }
        val group = notificationManager.getNotificationChannelGroup(groupId)
        return group != null && !group.isBlocked
    }

    /**
     * The prefix must match the one getChannelId2 adds, or every id fails to parse and is treated
     * as foreign.
     */
    @k1_2
    fun parseChannelType(channelId: String): NotificationType? =
            NotificationTypeParser.parse(channelId, "v1_com.jalvidor.email.NotificationChannel.")

    companion object {
        @k1_2
        val LOG_TAG: String = LogTags.prefixTag("NotifMgr")

        // Joined with a group id to give full names such as
        // "com.jalvidor.email.NotificationGroup.CALENDAR".
        @k1_2
        const val GROUP_PREFIX = "com.jalvidor.email.NotificationGroup."

        @k1_2
        const val CALENDAR_GROUP_ID = "CALENDAR"
        @k1_2
        const val ACCOUNT_GROUP_ID = "ACCOUNT"
        @k1_2
        const val OTHER_GROUP_ID = "OTHER"

        // Key under which all channel-related tasks are posted.
        const val CHANNEL_TASK_KEY = "NotificationChannels"

    }
}

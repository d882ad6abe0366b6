/*
 * Holds fixed event-name strings that callers pass as the action of analytics events, grouped by
 * app area under block comments. Every member is a public static final String whose value, not its
 * field name, is what gets reported, so a field can be renamed without changing logged data while
 * editing a value changes the name seen downstream. The class has no methods or state; in the
 * shown code CalendarEventAnalytics and ContactAnalyticsLogger read a handful of these constants
 * and pair each with a category string when building an event.
 */
package analytics2;

/**
 * Contains all events to be logged by the Analytics service
 */
public class AnalyticsEventNames {

    /*General events, no action*/
    public static final String settingsMainView = "Settings Main View";
    /**
     * View names in this block are title-case phrases ending in View; the constants carry no
     * attributes, so any detail has to be added by whoever builds the event.
     */
    public static final String aboutInformationView = "About Information View";
    public static final String moreCalendarSettingsView = "More Calendar Settings View";
    public static final String moreMailSettingsView = "More Mail Settings View";
    public static final String autoAdvanceSettingsView = "Auto Advance Settings View";
    public static final String accountTypeView = "Account Type View";
    public static final String legalView = "Legal View";

    /*Calendar top level view and impressions*/
    public static final String calendarInfoView = "Calendar Info View";
    /**
     * Calendar screen names; each string is sent exactly as written, so anything matching these
     * names depends on the casing and spacing shown.
     */
    public static final String calendarDayView = "Calendar Day View";
    public static final String calendarWeekView = "Calendar Week View";
    public static final String calendarMonthView = "Calendar Month View";
    public static final String calendarRepeatView = "Calendar Repeat View";
    public static final String calendarAgendaView = "Calendar Agenda View";
    public static final String eventDetailsView = "Event Details View";
    public static final String startWeekOnSettingView = "Start Week On Setting View";
    public static final String alertTimeSettingView = "Alert Time Setting View";

    /*Toggled state*/
    public static final String calendarDisplayToggled = "Calendar Display Toggled";
    /**
     * Toggle names share the Toggled suffix; which state was chosen is not part of the name and
     * has to travel as an event attribute.
     */
    public static final String calendarAgendaToggled = "Calendar Agenda Toggled";
    public static final String calendarSegmentToggled = "Calendar Segment Toggled";

    /*Account, account type and authentication flows*/
    public static final String authenticationInitiated = "Authentication Initiated";
    /**
     * Initiated and Complete are separate strings, so a flow that starts but does not finish shows
     * up as an Initiated entry with no matching Complete one.
     */
    public static final String authenticationComplete  = "Authentication Complete";

    /*New_account_flow: Top level events   */
    public static final String newAccountView = "New Account View";
    /**
     * New-account flow names; Managed Accounts Removed by Admin keeps a lowercase "by", and that
     * exact casing is part of the logged value.
     */
    public static final String manualSetupInitiated = "Manual Setup Initiated";
    public static final String accountTypeSelected = "Account Type Selected";
    public static final String managedAccountsRemovedByAdmin = "Managed Accounts Removed by Admin";

    /**
     * One fixed name for account type detection; any detected type has to be sent as an attribute
     * because the name itself never varies.
     */
    public static final String accountTypeDetection = "Account Type Detection";

    /*Authentication flow events*/
    public static final String accountOffice365Added = "Account Office365 added";
    /**
     * One name per account kind, each value ending in lowercase "added"; supporting another kind
     * means adding a new constant with its own distinct string.
     */
    public static final String accountGmailAdded     = "Account Gmail added";
    public static final String accountOutlookAdded   = "Account Outlook added";
    public static final String accountYahooAdded     = "Account Yahoo added";
    public static final String accountIcloudAdded    = "Account iCloud added";
    public static final String accountAolAdded       = "Account AOL added";
    public static final String accountLotusAdded     = "Account Lotus added";
    public static final String accountExchangeAdded  = "Account Exchange added";
    public static final String accountImapAdded      = "Account IMAP added";
    public static final String accountLanriLorAdded  = "Account LanriLor added";
    /**
     * A distinct string from the per-kind added names above, so the two are separate event names.
     */
    public static final String oauthAccountSetupCompleted = "OAuth Account Setup Completed";

    /**
     * A single logout name with no per-account variant.
     */
    public static final String userLoggedOut = "User Logged Out";

    /*Passcode flows*/
    public static final String accountSetupConfirmPasscodeView = "Account Setup Confirm Passcode View";
    /**
     * Passcode setup names: Confirm, Create and Created are three separate strings, one per step.
     */
    public static final String accountSetupCreatePasscodeView  = "Account Setup Create Passcode View";
    public static final String accountSetupPasscodeCreated  = "Account Setup Passcode Created";

    /**
     * These three values have no spaces and use mixed casing, unlike most names here, and must be
     * matched exactly as written.
     */
    public static final String ensPushEnabledSuccessfully = "ENSPushEnabledSuccessfully";
    public static final String ensNotificationHealth      = "ENSNotificationHealth";
    public static final String unregisteredFromEns        = "UnregisteredFromEns";

    /**
     * Account options and passcode screen names; Passcode View and Change Passcode View are
     * distinct strings even though one contains the other.
     */
    public static final String accountOptionsView = "Account Options View";
    public static final String passcodeView = "Passcode View";
    public static final String changePasscodeView = "Change Passcode View";

    /**
     * Settings Account Signature Saved is an action name kept beside its screen name.
     */
    public static final String settingsAccountView = "Settings Account View";
    public static final String settingsAccountSignatureSaved = "Settings Account Signature Saved";

    /**
     * Files screen names for the main list and for a per-account view.
     */
    public static final String filesMainView = "Files Main View";
    public static final String filesAccountView = "Files Account View";

    /**
     * The value joins LabelSync as one word, so matching must keep that spelling.
     */
    public static final String labelSyncCompleted = "LabelSync Completed";

    /**
     * The [CSDK] prefix is part of the string with no space after the bracket; the other file
     * action names below use plain title case.
     */
    public static final String csdkNewFilesUiFtue            = "[CSDK]New Files UI FTUE";
    public static final String fileOpened                    = "File Opened";
    public static final String fileEmailed                   = "File Emailed";
    public static final String fileDeleted                   = "File Deleted";
    public static final String fileOpenedIn                  = "File Opened In";
    public static final String folderPulledToRefresh         = "Folder Pulled To Refresh";
    public static final String fileMenuLaunched              = "File Menu Launched";
    public static final String ftueCompleted                 = "FTUE Completed";
    /**
     * This and the battery names below use sentence case; battery on and off are two names rather
     * than one name with a state attribute.
     */
    public static final String unableToDetermineAccountFromPbCerts = "Unable to determine account from PB certs";
    public static final String batteryOptimisationsOn                = "Battery optimisations on";
    public static final String batteryOptimisationsOff               = "Battery optimisations off";

    /**
     * Sentence-case name logged at a broadcast flow start.
     */
    public static final String purebredBroadcastFlowStart = "Purebred broadcast flow start";

    /*generic contacts flow event*/
    public static final String contactAdded = "Contact Added";
    /**
     * editContact, addContact, contactAdded and contactUpdated are four distinct strings;
     * ContactAnalyticsLogger logs contactAdded and contactUpdated, each under category Event with
     * no attributes.
     */
    public static final String editContact  = "Edit Contact";
    public static final String contactUpdated = "Contact Updated";
    public static final String allContactsView = "All Contacts View";
    public static final String favoriteContactsView = "Favorite Contacts View";
    /**
     * Logged by ContactAnalyticsLogger under category Impression for both the add and edit forms;
     * the Contact Form Mode attribute, Add or Edit, tells them apart.
     */
    public static final String contactFormView = "Contact Form View";
    /**
     * Logged by logContactDetailViewed under category Impression with the counts and flags from
     * buildContactEvent.
     */
    public static final String contactDetailView = "Contact Detail View";
    public static final String contactNavigated = "Contact Navigated";
    public static final String contactMarkedFavorite = "Contact Marked Favorite";
    public static final String contactCalled = "Contact Called";
    public static final String contactTexted = "Contact Texted";
    public static final String contactCompose = "Contact Compose";
    public static final String addContact = "Add Contact";
    public static final String contactsSearch = "Contacts Search";
    public static final String contactsSearchCancelled = "Contacts Search Cancelled";
    /**
     * Calendar settings names sit in this contacts block; the grouping comments have no effect on
     * the values.
     */
    public static final String visibleCalendarsView = "Visible Calendars View";
    public static final String defaultCalendarSettingsView = "Default Calendar Settings View";
    /**
     * Setting change names end in Changed; the new value has to be carried as an attribute.
     */
    public static final String hideDeclinedEventsSettingChanged = "Hide Declined Events Setting Changed";
    public static final String showWeekNumbersSettingChanged = "Show Week Numbers Setting Changed";
    public static final String alertTimeSettingChanged = "Alert Time Setting Changed";
    public static final String defaultCalendarChanged = "Default Calendar Changed";
    public static final String calendarPermissionChanged = "Calendar Permission Changed";
    public static final String contactsPermissionChanged = "Contacts Permission Changed";
    /**
     * This value uses Settings while the neighbouring change names use Setting; matching must
     * follow each value exactly.
     */
    public static final String startWeekOnSettingsChanged = "Start Week On Settings Changed";
    public static final String contactsDisplayOrderChanged = "Contacts Display Order Changed";
    public static final String contactsSortOrderChanged = "Contacts Sort Order Changed";

    /*Email top level name*/
    public static final String emailListView = "Email List View";
    /**
     * Email screen names; aiEmailSummaryActivated is sentence case, unlike its neighbours, and is
     * a separate string from aiEmailSummaryTriggered below.
     */
    public static final String conversationView = "Conversation View";
    public static final String composeView = "Compose View";
    public static final String emailInvitees = "Email Invitees";
    public static final String aiEmailSummaryActivated = "AI email summary activated";
    public static final String healthCheckScreenView = "Health Check Screen View";

    /*General user action events*/
    public static final String compose = "Compose";
    /**
     * Bulk selection names are four separate strings; the action chosen for Bulk Select Action is
     * not part of the name.
     */
    public static final String bulkSelect = "Bulk Select";
    public static final String bulkSelectAction = "Bulk Select Action";
    public static final String bulkSelectAll = "Bulk Select All";
    public static final String bulkSelectAllFromSender = "Bulk Select All From Sender";
    public static final String swipeActionChanged = "Swipe Action Changed";
    public static final String messageSwiped = "Message Swiped";
    public static final String conversationToolbarAction = "Conversation Toolbar Action";
    public static final String conversationAttachmentOpened = "Conversation Attachment Opened";
    /**
     * Reply, Reply All and Forward are bare verbs; the screen they come from is not part of the
     * name.
     */
    public static final String reply = "Reply";
    public static final String replyAll = "Reply All";
    public static final String forward = "Forward";
    public static final String swipeActionsView = "Swipe Actions View";
    public static final String quickTemplatesView = "Quick Templates View";
    public static final String quickTemplatesEdited = "Quick Templates Edited";
    public static final String addQuickTemplate = "Add Quick Template";
    public static final String requirePasscodeSettingView = "Require Passcode Setting View";
    /**
     * Setting view and setting changed names come in pairs, such as Require Passcode Setting View
     * and Require Passcode Setting Changed.
     */
    public static final String requirePasscodeSettingChanged = "Require Passcode Setting Changed";
    public static final String autoAdvanceSettingChanged = "Auto Advance Setting Changed";
    public static final String defaultMailboxSettingChanged = "Default Mailbox Setting Changed";
    public static final String darkModeForEmailToggled = "Dark Mode for Email Toggled";

    /**
     * Triggered differs from Activated above; the two are independent names.
     */
    public static final String aiEmailSummaryTriggered = "AI email summary triggered";
    public static final String archiveAsReadSettingChanged = "Archive As Read Setting Changed";
    public static final String conversationThreadingSettingChanged = "Conversation Threading Setting Changed";

    /*Enterprise reporting secton*/
    public static final String mdmAllowPrint = "MDM Allow Print";
    /**
     * Enterprise policy names each start with MDM; the value of each policy is not part of the
     * string.
     */
    public static final String mdmAllowScreenshots = "MDM Allow Screenshots";
    public static final String mdmRestrictCopyPaste = "MDM Restrict Copy Paste";
    public static final String mdmAllowEmailWidget = "MDM Allow Email Widget";
    public static final String mdmAllowCalendarWidget = "MDM Allow Calendar Widget";
    public static final String mdmAiEmailSummarization = "MDM AI Email Summarization";
    public static final String mdmAllowUserAccounts = "MDM Allow User Accounts";
    public static final String mdmAllowMetrics = "MDM Allow Metrics";
    public static final String availabilityFeatureUsed  = "Availability Feature Used";

    /**
     * Folder Collection Change uses Change rather than the Changed suffix used elsewhere.
     */
    public static final String folderCollectionChange = "Folder Collection Change";

    /*Compose events*/
    public static final String recipientSelected = "Recipient Selected";
    /**
     * Compose names for recipient selection and draft saving are single names with no per-field
     * variants.
     */
    public static final String draftSaved        = "Draft Saved";
    public static final String conversationNavAction = "Conversation Nav Action";
    public static final String emailNavAddAccount = "Email Nav Add Account";
    /**
     * The email navigation names all share the Email Nav prefix.
     */
    public static final String emailNavView = "Email Nav View";
    public static final String emailNavOpened = "Email Nav Opened";
    public static final String emailNavSelected = "Email Nav Selected";
    public static final String emailNavEditMailboxes = "Email Nav Edit Mailboxes";
    public static final String emailNavAccountToggled = "Email Nav Account Toggled";
    public static final String emailSearch = "Email Search";

    /*Calendar events*/
    public static final String addEvent = "Add Event";
    /**
     * Accept and Decline, like Mark Event Tentative below, are separate names rather than one
     * response name with a value.
     */
    public static final String acceptEvent         = "Accept Event";
    public static final String declineEvent        = "Decline Event";
    /**
     * Logged by logEventCreated under category Event together with the Repeat attribute and the
     * event details.
     */
    public static final String calendarEventCreated = "Calendar Event Created";
    /**
     * Logged by logEventEdited under category UserFlow with the Setting Modified list, so created
     * and edited events differ in category as well as in name.
     */
    public static final String calendarEventEdited  = "Calendar Event Edited";

    /**
     * Calendar navigation actions, each logged as its own name.
     */
    public static final String todayButtonPressed = "Today Button Pressed";
    public static final String calendarDateSelected = "Calendar Date Selected";
    public static final String markEventTentative = "Mark Event Tentative";


    /*Health check events*/
    public static final String healthCheckStatus   = "Health Check Status";
    /**
     * Health check names; protocol terms such as Https and Eas16 keep the casing shown.
     */
    public static final String syncCommandsEndTagMissing = "Sync Commands End Tag Missing";
    public static final String incomingSecurityTypeUpgradedToHttps = "Incoming Security Type Upgraded to Https";
    public static final String outgoingSecurityTypeUpgradedToHttps = "Outgoing Security Type Upgraded to Https";
    public static final String upgradedToEas16                     = "Upgraded to Eas16";
    public static final String eas16UpgradeNotified                = "Eas16 Upgrade Notified";

    /**
     * Sentence-case name for an operation reaching its execution limit; the limit itself is not in
     * the string.
     */
    public static final String operationReachedMaxExecutionCount = "Operation reached max execution count";

    /**
     * Sync engine error names share the Sync engine prefix in sentence case; a few keep capitals
     * such as Size and State inside the value, and matching must use the exact text.
     */
    public static final String syncEngineUnknownError                        = "Sync engine unknown error";
    public static final String syncEngineInsufficientStorageError            = "Sync engine insufficient storage error";
    public static final String syncEngineRedirectError                       = "Sync engine redirect error";
    public static final String syncEngineAuthenticationRejected              = "Sync engine authentication rejected";
    public static final String syncEngineTooManyDevicesConnected             = "Sync engine too many devices connected";
    public static final String syncEngineSendQuotaOrMailboxQuotaExceeded     = "Sync engine send quota or mailbox quota exceeded";
    public static final String syncEngineRedirectRejected                    = "Sync engine redirect rejected";
    public static final String syncEngineProvisionRejected                   = "Sync engine provision rejected";
    public static final String syncEngineMessagingException                  = "Sync engine messaging exception";
    public static final String syncEngineParserException                     = "Sync engine parser exception";
    public static final String syncEngineCommandNotFound                     = "Sync engine command not found";
    public static final String syncEngineCommandNotSupported                 = "Sync engine command not supported";
    public static final String syncEngineMaxAttemptsReachedException         = "Sync engine max attempts reached exception";
    public static final String syncEngineErrorHandlingFailed                 = "Sync engine error handling failed";
    public static final String syncEngineRequestSizeTooLargeError            = "Sync engine request Size too large error";
    public static final String syncEngineAttachmentSizeTooLargeError         = "Sync engine attachment Size too large error";
    public static final String syncEngineIllegalStateException               = "Sync engine illegal State Exception";

    /**
     * These later sync engine names embed exception identifiers in mixed case as literal text.
     */
    public static final String syncEngineCertificateMissingError             = "Sync engine certificate missing error";
    public static final String syncEngineUnknownHandleRejectedScheduleException = "Sync engine unknown handleRejectedScheduleException";
    public static final String syncEngineUnknownCommandStatusException = "Sync engine unknown CommandStatusException";
    public static final String syncEngineGenericErrorHandlerExceptions = "Sync engine GenericErrorHandlerExceptions";
    public static final String syncEngineProtocolException = "Sync engine protocol exception";

    public static final String spamForwardFeature = "Spam Forward Feature";
    /**
     * Three app-unusable names share a prefix: force killed, wipe and restart, and the view
     * itself.
     */
    public static final String appUnusableForceKilled = "App unusable force killed";
    public static final String appUnusableWipeAndRestart = "App unusable wipe and restart";
    public static final String appUnusableView = "App unusable view";

    /**
     * A name only; any measured load time has to go in an attribute.
     */
    public static final String searchLoadTime = "Search load time";

    /*Foreground Services*/
    public static final String foregroundServiceStarted = "Foreground service started";
    /**
     * Started and stopped are separate names, so a start with no stop shows as an unmatched entry.
     */
    public static final String foregroundServiceStopped = "Foreground service stopped";

    public static final String dataSizeTooLargeError = "Data Size Too Large Error";
    public static final String dialInMeetingButtonClicked  = "Dial In Meeting Button Clicked";

    /**
     * SCEP Pending keeps the acronym in capitals.
     */
    public static final String scepPending = "SCEP Pending";

    /**
     * A single name for deferring new accounts.
     */
    public static final String deferredAddingNewAccounts = "Deferred Adding New Accounts";

    /* SMIME */
    public static final String smimeMessageDecryptionEvent = "Smime message decryption event";



    /**
     * The meeting-created and network-switched names include the word event inside their values.
     */
    public static final String zoomMeetingCreatedEvent = "Zoom meeting created event";

    public static final String networkSwitchedEvent = "Network switched event";

    /*Compose events*/
    public static final String composeFormattingClicked = "Compose formatting clicked";
    /**
     * Make Attendee Optional and Make Attendee Required are two strings, one for each direction of
     * the change.
     */
    public static final String addAttendeesFtueHint     = "Add Attendees FTUE Hint";
    public static final String makeAttendeeOptional    = "Make Attendee Optional";
    public static final String makeAttendeeRequired    = "Make Attendee Required";

    /**
     * Mention triggered and mention added are separate steps, so triggering without adding yields
     * only the first name.
     */
    public static final String composeMentionTriggered = "Compose mention triggered";
    public static final String composeMentionAdded     = "Compose mention added";

    /**
     * Installed and cancelled outcomes for an external certificate install are separate names.
     */
    public static final String smimeCertInstalledFromExternal = "SMIME cert installed from external";
    public static final String smimeCertInstallationCancelledFromExternal = "SMIME cert installation cancelled from external";

    /**
     * The files search set has Initiated, Completed, Canceled and a plain Files Search; Canceled
     * here has one l while contactsSearchCancelled has two, and each must be matched as written.
     */
    public static final String filesSearchInitiated = "Files Search Initiated";
    public static final String filesSearchCompleted = "Files Search Completed";
    public static final String filesSearchCanceled = "Files Search Canceled";
    public static final String filesSearch = "Files Search";

    /**
     * Opening a calendar file is split into supported and unsupported cases by name.
     */
    public static final String icsFileOpened            = "Ics file opened";
    public static final String icsUnsupportedFileOpened = "Ics unsupported file opened";
  }

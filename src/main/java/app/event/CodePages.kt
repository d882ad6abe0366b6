/*
 * Holds a single constant table of tag names in 25 pages, indexed 0 to 24, with no code of its
 * own; all lookup and bounds checks fall to its callers.
 */
package app.event

/**
 * The tag names of the WBXML code pages of Exchange ActiveSync, as the published protocol
 * specification of its WBXML encoding lists them, for [com.jalvidor.exchange.adapter.Parser].
 * Page p sits at index p; in each page the tag with token t sits at index t - 5 (tokens start at
 * 0x05), so a page holds exactly the tokens up to its last one and Parser.isValidTag rejects any
 * past it. A token the specification leaves unassigned inside a page has an empty name (AirSync
 * 0x19, Truncation, is the older versions' one that EasSync still sends). Each name
 * carries the short name of its page in front (none for AirSync), so tags of the same name on
 * different pages (a Base Data and a Cal Subject) stay apart in the parser's log and redaction.
 */
object CodePages {

    @JvmField
    val tagTables: Array<Array<String>> = arrayOf(
        // 0: AirSync (0x05-0x29)
        arrayOf(
            "Sync", "Responses", "Add", "Change", "Delete", "Fetch", "SyncKey", "ClientId",
            "ServerId", "Status", "Collection", "Class", "", "CollectionId", "GetChanges",
            "MoreAvailable", "WindowSize", "Commands", "Options", "FilterType", "Truncation", "",
            "Conflict", "Collections", "ApplicationData", "DeletesAsMoves", "", "Supported",
            "SoftDelete", "MIMESupport", "MIMETruncation", "Wait", "Limit", "Partial",
            "ConversationMode", "MaxItems", "HeartbeatInterval"
        ),
        // 1: Contacts (0x05-0x3E)
        arrayOf(
            "ContactsAnniversary", "ContactsAssistantName", "ContactsAssistantPhoneNumber",
            "ContactsBirthday", "ContactsBody", "ContactsBodySize", "ContactsBodyTruncated",
            "ContactsBusiness2PhoneNumber", "ContactsBusinessAddressCity",
            "ContactsBusinessAddressCountry", "ContactsBusinessAddressPostalCode",
            "ContactsBusinessAddressState", "ContactsBusinessAddressStreet",
            "ContactsBusinessFaxNumber", "ContactsBusinessPhoneNumber", "ContactsCarPhoneNumber",
            "ContactsCategories", "ContactsCategory", "ContactsChildren", "ContactsChild",
            "ContactsCompanyName", "ContactsDepartment", "ContactsEmail1Address",
            "ContactsEmail2Address", "ContactsEmail3Address", "ContactsFileAs", "ContactsFirstName",
            "ContactsHome2PhoneNumber", "ContactsHomeAddressCity", "ContactsHomeAddressCountry",
            "ContactsHomeAddressPostalCode", "ContactsHomeAddressState", "ContactsHomeAddressStreet",
            "ContactsHomeFaxNumber", "ContactsHomePhoneNumber", "ContactsJobTitle",
            "ContactsLastName", "ContactsMiddleName", "ContactsMobilePhoneNumber",
            "ContactsOfficeLocation", "ContactsOtherAddressCity", "ContactsOtherAddressCountry",
            "ContactsOtherAddressPostalCode", "ContactsOtherAddressState",
            "ContactsOtherAddressStreet", "ContactsPagerNumber", "ContactsRadioPhoneNumber",
            "ContactsSpouse", "ContactsSuffix", "ContactsTitle", "ContactsWebPage",
            "ContactsYomiCompanyName", "ContactsYomiFirstName", "ContactsYomiLastName",
            "ContactsCompressedRTF", "ContactsPicture", "ContactsAlias", "ContactsWeightedRank"
        ),
        // 2: Email (0x05-0x3F)
        arrayOf(
            "EmailAttachment", "EmailAttachments", "EmailAttName", "EmailAttSize", "EmailAtt0Id",
            "EmailAttMethod", "EmailAttRemoved", "EmailBody", "EmailBodySize", "EmailBodyTruncated",
            "EmailDateReceived", "EmailDisplayName", "EmailDisplayTo", "EmailImportance",
            "EmailMessageClass", "EmailSubject", "EmailRead", "EmailTo", "EmailCc", "EmailFrom",
            "EmailReplyTo", "EmailAllDayEvent", "EmailCategories", "EmailCategory", "EmailDtStamp",
            "EmailEndTime", "EmailInstanceType", "EmailBusyStatus", "EmailLocation",
            "EmailMeetingRequest", "EmailOrganizer", "EmailRecurrenceId", "EmailReminder",
            "EmailResponseRequested", "EmailRecurrences", "EmailRecurrence", "EmailRecurrenceType",
            "EmailRecurrenceUntil", "EmailRecurrenceOccurrences", "EmailRecurrenceInterval",
            "EmailRecurrenceDayOfWeek", "EmailRecurrenceDayOfMonth", "EmailRecurrenceWeekOfMonth",
            "EmailRecurrenceMonthOfYear", "EmailStartTime", "EmailSensitivity", "EmailTimeZone",
            "EmailGlobalObjId", "EmailThreadTopic", "EmailMIMEData", "EmailMIMETruncated",
            "EmailMIMESize", "EmailInternetCPID", "EmailFlag", "EmailFlagStatus", "EmailContentClass",
            "EmailFlagType", "EmailCompleteTime", "EmailDisallowNewTimeProposal"
        ),
        // 3: AirNotify (0x05-0x17)
        arrayOf(
            "NotifyNotify", "NotifyNotification", "NotifyVersion", "NotifyLifeTime",
            "NotifyDeviceInfo", "NotifyEnable", "NotifyFolder", "NotifyServerId",
            "NotifyDeviceAddress", "NotifyValidCarrierProfiles", "NotifyCarrierProfile",
            "NotifyStatus", "NotifyResponses", "NotifyDevices", "NotifyDevice", "NotifyId",
            "NotifyExpiry", "NotifyNotifyGUID", "NotifyDeviceFriendlyName"
        ),
        // 4: Calendar (0x05-0x3C)
        arrayOf(
            "CalTimeZone", "CalAllDayEvent", "CalAttendees", "CalAttendee", "CalAttendeeEmail",
            "CalAttendeeName", "CalBody", "CalBodyTruncated", "CalBusyStatus", "CalCategories",
            "CalCategory", "CalCompressedRTF", "CalDtStamp", "CalEndTime", "CalException",
            "CalExceptions", "CalExceptionIsDeleted", "CalExceptionStartTime", "CalLocation",
            "CalMeetingStatus", "CalOrganizerEmail", "CalOrganizerName", "CalRecurrence",
            "CalRecurrenceType", "CalRecurrenceUntil", "CalRecurrenceOccurrences",
            "CalRecurrenceInterval", "CalRecurrenceDayOfWeek", "CalRecurrenceDayOfMonth",
            "CalRecurrenceWeekOfMonth", "CalRecurrenceMonthOfYear", "CalReminder", "CalSensitivity",
            "CalSubject", "CalStartTime", "CalUID", "CalAttendeeStatus", "CalAttendeeType", "", "",
            "", "", "", "", "", "", "CalDisallowNewTimeProposal", "CalResponseRequested",
            "CalAppointmentReplyTime", "CalResponseType", "CalCalendarType", "CalIsLeapMonth",
            "CalFirstDayOfWeek", "CalOnlineMeetingConfLink", "CalOnlineMeetingExternalLink",
            "CalClientUid"
        ),
        // 5: Move (0x05-0x0C)
        arrayOf(
            "MoveMoveItems", "MoveMove", "MoveSrcMsgId", "MoveSrcFldId", "MoveDstFldId",
            "MoveResponse", "MoveStatus", "MoveDstMsgId"
        ),
        // 6: GetItemEstimate (0x05-0x0E)
        arrayOf(
            "GieGetItemEstimate", "GieVersion", "GieCollections", "GieCollection", "GieClass",
            "GieCollectionId", "GieDateTime", "GieEstimate", "GieResponse", "GieStatus"
        ),
        // 7: FolderHierarchy (0x05-0x17)
        arrayOf(
            "FolderFolders", "FolderFolder", "FolderDisplayName", "FolderServerId", "FolderParentId",
            "FolderType", "FolderResponse", "FolderStatus", "FolderContentClass", "FolderChanges",
            "FolderAdd", "FolderDelete", "FolderUpdate", "FolderSyncKey", "FolderFolderCreate",
            "FolderFolderDelete", "FolderFolderUpdate", "FolderFolderSync", "FolderCount"
        ),
        // 8: MeetingResponse (0x05-0x12)
        arrayOf(
            "MeetingCalendarId", "MeetingCollectionId", "MeetingMeetingResponse", "MeetingRequestId",
            "MeetingRequest", "MeetingResult", "MeetingStatus", "MeetingUserResponse", "",
            "MeetingInstanceId", "", "MeetingProposedStartTime", "MeetingProposedEndTime",
            "MeetingSendResponse"
        ),
        // 9: Tasks (0x05-0x26)
        arrayOf(
            "TasksBody", "TasksBodySize", "TasksBodyTruncated", "TasksCategories", "TasksCategory",
            "TasksComplete", "TasksDateCompleted", "TasksDueDate", "TasksUtcDueDate",
            "TasksImportance", "TasksRecurrence", "TasksRecurrenceType", "TasksRecurrenceStart",
            "TasksRecurrenceUntil", "TasksRecurrenceOccurrences", "TasksRecurrenceInterval",
            "TasksRecurrenceDayOfMonth", "TasksRecurrenceDayOfWeek", "TasksRecurrenceWeekOfMonth",
            "TasksRecurrenceMonthOfYear", "TasksRecurrenceRegenerate", "TasksRecurrenceDeadOccur",
            "TasksReminderSet", "TasksReminderTime", "TasksSensitivity", "TasksStartDate",
            "TasksUtcStartDate", "TasksSubject", "TasksCompressedRTF", "TasksOrdinalDate",
            "TasksSubOrdinalDate", "TasksCalendarType", "TasksIsLeapMonth", "TasksFirstDayOfWeek"
        ),
        // 10: ResolveRecipients (0x05-0x1D)
        arrayOf(
            "RrResolveRecipients", "RrResponse", "RrStatus", "RrType", "RrRecipient", "RrDisplayName",
            "RrEmailAddress", "RrCertificates", "RrCertificate", "RrMiniCertificate", "RrOptions",
            "RrTo", "RrCertificateRetrieval", "RrRecipientCount", "RrMaxCertificates",
            "RrMaxAmbiguousRecipients", "RrCertificateCount", "RrAvailability", "RrStartTime",
            "RrEndTime", "RrMergedFreeBusy", "RrPicture", "RrMaxSize", "RrData", "RrMaxPictures"
        ),
        // 11: ValidateCert (0x05-0x0A)
        arrayOf(
            "VcValidateCert", "VcCertificates", "VcCertificate", "VcCertificateChain", "VcCheckCRL",
            "VcStatus"
        ),
        // 12: Contacts2 (0x05-0x0E)
        arrayOf(
            "Contacts2CustomerId", "Contacts2GovernmentId", "Contacts2IMAddress",
            "Contacts2IMAddress2", "Contacts2IMAddress3", "Contacts2ManagerName",
            "Contacts2CompanyMainPhone", "Contacts2AccountName", "Contacts2NickName", "Contacts2MMS"
        ),
        // 13: Ping (0x05-0x0D)
        arrayOf(
            "PingPing", "PingAutdState", "PingStatus", "PingHeartbeatInterval", "PingFolders",
            "PingFolder", "PingId", "PingClass", "PingMaxFolders"
        ),
        // 14: Provision (0x05-0x3B)
        arrayOf(
            "ProvProvision", "ProvPolicies", "ProvPolicy", "ProvPolicyType", "ProvPolicyKey",
            "ProvData", "ProvStatus", "ProvRemoteWipe", "ProvEASProvisionDoc",
            "ProvDevicePasswordEnabled", "ProvAlphanumericDevicePasswordRequired",
            "ProvRequireStorageCardEncryption", "ProvPasswordRecoveryEnabled", "",
            "ProvAttachmentsEnabled", "ProvMinDevicePasswordLength",
            "ProvMaxInactivityTimeDeviceLock", "ProvMaxDevicePasswordFailedAttempts",
            "ProvMaxAttachmentSize", "ProvAllowSimpleDevicePassword", "ProvDevicePasswordExpiration",
            "ProvDevicePasswordHistory", "ProvAllowStorageCard", "ProvAllowCamera",
            "ProvRequireDeviceEncryption", "ProvAllowUnsignedApplications",
            "ProvAllowUnsignedInstallationPackages", "ProvMinDevicePasswordComplexCharacters",
            "ProvAllowWiFi", "ProvAllowTextMessaging", "ProvAllowPOPIMAPEmail", "ProvAllowBluetooth",
            "ProvAllowIrDA", "ProvRequireManualSyncWhenRoaming", "ProvAllowDesktopSync",
            "ProvMaxCalendarAgeFilter", "ProvAllowHTMLEmail", "ProvMaxEmailAgeFilter",
            "ProvMaxEmailBodyTruncationSize", "ProvMaxEmailHTMLBodyTruncationSize",
            "ProvRequireSignedSMIMEMessages", "ProvRequireEncryptedSMIMEMessages",
            "ProvRequireSignedSMIMEAlgorithm", "ProvRequireEncryptionSMIMEAlgorithm",
            "ProvAllowSMIMEEncryptionAlgorithmNegotiation", "ProvAllowSMIMESoftCerts",
            "ProvAllowBrowser", "ProvAllowConsumerEmail", "ProvAllowRemoteDesktop",
            "ProvAllowInternetSharing", "ProvUnapprovedInROMApplicationList", "ProvApplicationName",
            "ProvApprovedApplicationList", "ProvHash", "ProvAccountOnlyRemoteWipe"
        ),
        // 15: Search (0x05-0x23)
        arrayOf(
            "SearchSearch", "", "SearchStore", "SearchName", "SearchQuery", "SearchOptions",
            "SearchRange", "SearchStatus", "SearchResponse", "SearchResult", "SearchProperties",
            "SearchTotal", "SearchEqualTo", "SearchValue", "SearchAnd", "SearchOr", "SearchFreeText",
            "", "SearchDeepTraversal", "SearchLongId", "SearchRebuildResults", "SearchLessThan",
            "SearchGreaterThan", "", "", "SearchUserName", "SearchPassword", "SearchConversationId",
            "SearchPicture", "SearchMaxSize", "SearchMaxPictures"
        ),
        // 16: GAL (0x05-0x12)
        arrayOf(
            "GalDisplayName", "GalPhone", "GalOffice", "GalTitle", "GalCompany", "GalAlias",
            "GalFirstName", "GalLastName", "GalHomePhone", "GalMobilePhone", "GalEmailAddress",
            "GalPicture", "GalStatus", "GalData"
        ),
        // 17: AirSyncBase (0x05-0x2D)
        arrayOf(
            "BaseBodyPreference", "BaseType", "BaseTruncationSize", "BaseAllOrNone", "", "BaseBody",
            "BaseData", "BaseEstimatedDataSize", "BaseTruncated", "BaseAttachments", "BaseAttachment",
            "BaseDisplayName", "BaseFileReference", "BaseMethod", "BaseContentId",
            "BaseContentLocation", "BaseIsInline", "BaseNativeBodyType", "BaseContentType",
            "BasePreview", "BaseBodyPartPreference", "BaseBodyPart", "BaseStatus", "BaseAdd",
            "BaseDelete", "BaseClientId", "BaseContent", "BaseLocation", "BaseAnnotation",
            "BaseStreet", "BaseCity", "BaseState", "BaseCountry", "BasePostalCode", "BaseLatitude",
            "BaseLongitude", "BaseAccuracy", "BaseAltitude", "BaseAltitudeAccuracy",
            "BaseLocationUri", "BaseInstanceId"
        ),
        // 18: Settings (0x05-0x2B)
        arrayOf(
            "SettingsSettings", "SettingsStatus", "SettingsGet", "SettingsSet", "SettingsOof",
            "SettingsOofState", "SettingsStartTime", "SettingsEndTime", "SettingsOofMessage",
            "SettingsAppliesToInternal", "SettingsAppliesToExternalKnown",
            "SettingsAppliesToExternalUnknown", "SettingsEnabled", "SettingsReplyMessage",
            "SettingsBodyType", "SettingsDevicePassword", "SettingsPassword",
            "SettingsDeviceInformation", "SettingsModel", "SettingsIMEI", "SettingsFriendlyName",
            "SettingsOS", "SettingsOSLanguage", "SettingsPhoneNumber", "SettingsUserInformation",
            "SettingsEmailAddresses", "SettingsSMTPAddress", "SettingsUserAgent",
            "SettingsEnableOutboundSMS", "SettingsMobileOperator", "SettingsPrimarySmtpAddress",
            "SettingsAccounts", "SettingsAccount", "SettingsAccountId", "SettingsAccountName",
            "SettingsUserDisplayName", "SettingsSendDisabled", "",
            "SettingsRightsManagementInformation"
        ),
        // 19: DocumentLibrary (0x05-0x0C)
        arrayOf(
            "DocLinkId", "DocDisplayName", "DocIsFolder", "DocCreationDate", "DocLastModifiedDate",
            "DocIsHidden", "DocContentLength", "DocContentType"
        ),
        // 20: ItemOperations (0x05-0x19)
        arrayOf(
            "IoItemOperations", "IoFetch", "IoStore", "IoOptions", "IoRange", "IoTotal",
            "IoProperties", "IoData", "IoStatus", "IoResponse", "IoVersion", "IoSchema", "IoPart",
            "IoEmptyFolderContents", "IoDeleteSubFolders", "IoUserName", "IoPassword", "IoMove",
            "IoDstFldId", "IoConversationId", "IoMoveAlways"
        ),
        // 21: ComposeMail (0x05-0x18)
        arrayOf(
            "ComposeSendMail", "ComposeSmartForward", "ComposeSmartReply", "ComposeSaveInSentItems",
            "ComposeReplaceMime", "", "ComposeSource", "ComposeFolderId", "ComposeItemId",
            "ComposeLongId", "ComposeInstanceId", "ComposeMime", "ComposeClientId", "ComposeStatus",
            "ComposeAccountId", "", "ComposeForwardees", "ComposeForwardee", "ComposeForwardeeName",
            "ComposeForwardeeEmail"
        ),
        // 22: Email2 (0x05-0x17)
        arrayOf(
            "Email2UmCallerId", "Email2UmUserNotes", "Email2UmAttDuration", "Email2UmAttOrder",
            "Email2ConversationId", "Email2ConversationIndex", "Email2LastVerbExecuted",
            "Email2LastVerbExecutionTime", "Email2ReceivedAsBcc", "Email2Sender",
            "Email2CalendarType", "Email2IsLeapMonth", "Email2AccountId", "Email2FirstDayOfWeek",
            "Email2MeetingMessageType", "", "Email2IsDraft", "Email2Bcc", "Email2Send"
        ),
        // 23: Notes (0x05-0x09)
        arrayOf(
            "NotesSubject", "NotesMessageClass", "NotesLastModifiedDate", "NotesCategories",
            "NotesCategory"
        ),
        // 24: RightsManagement (0x05-0x18)
        arrayOf(
            "RmRightsManagementSupport", "RmRightsManagementTemplates", "RmRightsManagementTemplate",
            "RmRightsManagementLicense", "RmEditAllowed", "RmReplyAllowed", "RmReplyAllAllowed",
            "RmForwardAllowed", "RmModifyRecipientsAllowed", "RmExtractAllowed", "RmPrintAllowed",
            "RmExportAllowed", "RmProgrammaticAccessAllowed", "RmOwner", "RmContentExpiryDate",
            "RmTemplateId", "RmTemplateName", "RmTemplateDescription", "RmContentOwner",
            "RmRemoveRightsManagementDistribution"
        )
    )
}

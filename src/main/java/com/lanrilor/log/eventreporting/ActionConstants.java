/*
 * Declares several hundred string constants that name reportable actions, from single words such
 * as Ping to families of values for one command, such as the Requested, Confirmed, Failed and
 * Refused values for a cold boot. As fields of an interface they are implicitly public, static and
 * final, so other code reads them as ActionConstants.coldBootRequested, or unqualified after
 * implementing the interface. The interface has no methods and does no checking. The values are
 * plain literals, and the Event constructor in this package accepts any such String as its action.
 */
package com.lanrilor.log.eventreporting;

/**
 * These are compile-time constant Strings, so the compiler copies their values into every class
 * that reads them; a changed value reaches those classes only after they are recompiled. Values
 * are compared as exact, case-sensitive text, so a new constant whose value equals an existing one
 * cannot be told apart from it once reported. Declaration order does not group related values.
 */
public interface ActionConstants {

    /**
     * Most values are the field name with its first letter in upper case, as
     * applyRedemptionCodeConfirmed gives ApplyRedemptionCodeConfirmed, but several are not, so
     * read the literal rather than deriving it from the name.
     */
    String applyRedemptionCodeConfirmed = "ApplyRedemptionCodeConfirmed";
    String applyRedemptionCodeFailed = "ApplyRedemptionCodeFailed";
    String applyRedemptionCodeRefused = "ApplyRedemptionCodeRefused";
    String applyRedemptionCodeRequested = "ApplyRedemptionCodeRequested";
    /**
     * Values such as AppSyncOccurred and AuthTokenIssued stand alone and have no Requested or
     * outcome siblings.
     */
    String appSyncOccurred = "AppSyncOccurred";
    String authenticationError = "AuthenticationError";
    String authTokenIssued = "AuthTokenIssued";
    String authTokenRevoked = "AuthTokenRevoked";
    String autoDiscover = "AutoDiscover";
    /**
     * The outcome values spell Os, but the list value spells OS, so a prefix test for
     * AvailableOsUpdates does not match AvailableOSUpdatesList.
     */
    String availableOsUpdatesConfirmed = "AvailableOsUpdatesConfirmed";
    String availableOsUpdatesFailed = "AvailableOsUpdatesFailed";
    String availableOSUpdatesList = "AvailableOSUpdatesList";
    String availableOsUpdatesRefused = "AvailableOsUpdatesRefused";
    String availableOsUpdatesRequested = "AvailableOsUpdatesRequested";
    /**
     * This pair has only a confirmation and a request, with no failed or refused value, and both
     * values write BES in capitals.
     */
    String besRegistrationConfirmed = "BESRegistrationConfirmed";
    String besRegistrationRequest = "BESRegistrationRequest";
    /**
     * Compare against these constants rather than retyped strings, because the capitals inside
     * these values do not follow the field names.
     */
    String breakMdmConfirmed = "BreakMDMConfirmed";
    String breakMdmFailed = "BreakMDMFailed";
    String breakMdmRefused = "BreakMdmRefused";
    String breakMdmRequested = "BreakMDMRequested";
    /**
     * Only a confirmed value exists for browser information.
     */
    String browserInformationConfirmed = "BrowserInformationConfirmed";
    String bspPackageOrLicenseNotFoundForDeviceFromDevice = "BspPackageOrLicenseNotFoundForDeviceFromDevice";
    /**
     * A short value can be a prefix of longer ones elsewhere, so matching with startsWith on a
     * short value can select more actions than intended.
     */
    String cell = "Cell";
    /**
     * The field name has a new prefix that the value lacks: newCertificateIssued holds
     * CertificateIssued.
     */
    String newCertificateIssued = "CertificateIssued";
    String certificateList = "CertificateList";
    /**
     * The certificate list sample family is split: the confirmed value is here, and the failed,
     * refused and requested values come further down.
     */
    String certificateListSampleConfirmed = "CertificateListSampleConfirmed";
    /**
     * Further activation lock values appear later among unrelated entries, so find related actions
     * by searching the file, not by reading nearby lines.
     */
    String activationLockBypassCodeSampleSave = "ActivationLockBypassCodeSampleSave";
    /**
     * Only the refused and requested values of the restrictions passcode family are here; the
     * confirmed and failed ones come later.
     */
    String clearRestrictionsPasscodeRefused = "ClearRestrictionsPasscodeRefused";
    String clearRestrictionsPasscodeRequested = "ClearRestrictionsPasscodeRequested";
    /**
     * This family ends in Rejected rather than Refused, so a test for a Refused suffix misses
     * ClearSsoPasscodeRejected.
     */
    String clearSsoPasscodeConfirmed = "ClearSsoPasscodeConfirmed";
    String clearSsoPasscodeFailed = "ClearSsoPasscodeFailed";
    String clearSsoPasscodeRejected = "ClearSsoPasscodeRejected";
    String clearSsoPasscodeRequested = "ClearSsoPasscodeRequested";
    /**
     * Cold boot follows the four-value pattern, with a matching warm boot family further down.
     */
    String coldBootConfirmed = "ColdBootConfirmed";
    String coldBootFailed = "ColdBootFailed";
    String coldBootRefused = "ColdBootRefused";
    String coldBootRequested = "ColdBootRequested";
    /**
     * The compliance values name states, notices and parsing rather than command steps, and none
     * of them has Requested or Confirmed siblings.
     */
    String complianceActionTaken = "ComplianceActionTaken";
    String complianceNotificationSent = "ComplianceNotificationSent";
    String compliancePolicyParsing = "CompliancePolicyParsing";
    String complianceStatusChanged = "ComplianceStatusChanged";
    String complianceStatusReceived = "ComplianceStatusReceived";
    String complianceViolation = "ComplianceViolation";
    /**
     * Changed and Reported are separate values, so code that handles compromised status must list
     * both if it needs both.
     */
    String compromisedStatusChanged = "CompromisedStatusChanged";
    String compromisedStatusReported = "CompromisedStatusReported";
    /**
     * This field name starts with a capital letter, unlike its neighbours, and must be referenced
     * in exactly that case.
     */
    String ConfigurationProfileList = "ConfigurationProfileList";
    /**
     * Content lock has the four-value family, while installed and uninstalled are separate
     * standalone values.
     */
    String contentInstalled = "ContentInstalled";
    String contentLockConfirmed = "ContentLockConfirmed";
    String contentLockFailed = "ContentLockFailed";
    String contentLockRefused = "ContentLockRefused";
    String contentLockRequested = "ContentLockRequested";
    String contentUninstalled = "ContentUninstalled";
    /**
     * Only a request value exists for a corporate wipe.
     */
    String corporateWipeRequested = "CorporateWipeRequested";
    String certificateListSampleFailed = "CertificateListSampleFailed";
    String certificateListSampleRefused = "CertificateListSampleRefused";
    String certificateListSampleRequested = "CertificateListSampleRequested";
    /**
     * These values end in Failure and Failed respectively, so a suffix test for Failed matches
     * CertificateRequestFailed but not CertificatePinningValidationFailure.
     */
    String certificatePinningValidationFailure = "CertificatePinningValidationFailure";
    String certificateRequestFailed = "CertificateRequestFailed";
    /**
     * The container passcode values form their own family; ChangeContainerPasscode and
     * ChangePasscode are not prefixes of one another.
     */
    String changeContainerPasscodeConfirmed = "ChangeContainerPasscodeConfirmed";
    String changeContainerPasscodeFailed = "ChangeContainerPasscodeFailed";
    String changeContainerPasscodeRefused = "ChangeContainerPasscodeRefused";
    String changeContainerPasscodeRequested = "ChangeContainerPasscodeRequested";
    /**
     * Only a request value exists for a device group change.
     */
    String changeDeviceGroupRequested = "ChangeDeviceGroupRequested";
    String changePasscodeConfirmed = "ChangePasscodeConfirmed";
    String changePasscodeFailed = "ChangePasscodeFailed";
    String changePasscodeRefused = "ChangePasscodeRefused";
    String changePasscodeRequested = "ChangePasscodeRequested";
    /**
     * CheckIn is also the ending of UserCheckIn, SecureChannelCheckIn and ProtectionAgentCheckIn,
     * so an endsWith test for CheckIn matches all four of these values.
     */
    String checkIn = "CheckIn";
    String checkOut = "CheckOut";
    /**
     * The container passcode and plain passcode clear families sit next to each other and differ
     * only by the Container part.
     */
    String clearContainerPasscodeConfirmed = "ClearContainerPasscodeConfirmed";
    String clearContainerPasscodeFailed = "ClearContainerPasscodeFailed";
    String clearContainerPasscodeRefused = "ClearContainerPasscodeRefused";
    String clearContainerPasscodeRequested = "ClearContainerPasscodeRequested";
    String clearPasscodeConfirmed = "ClearPasscodeConfirmed";
    String clearPasscodeFailed = "ClearPasscodeFailed";
    String clearPasscodeRefused = "ClearPasscodeRefused";
    String clearPasscodeRequested = "ClearPasscodeRequested";
    /**
     * These are the confirmed and failed values of the restrictions passcode family begun earlier.
     */
    String clearRestrictionsPasscodeConfirmed = "ClearRestrictionsPasscodeConfirmed";
    String clearRestrictionsPasscodeFailed = "ClearRestrictionsPasscodeFailed";
    /**
     * Activation lock clear results use Failure here and Success later, not the Confirmed and
     * Failed suffixes.
     */
    String activationLockClearFailure = "ActivationLockClearFailure";
    String deviceCustomAttributeChange = "DeviceCustomAttributeChange";
    String deviceEmailBlocked = "DeviceEmailBlocked";
    String deviceEmailDiagnosticsOff = "DeviceEmailDiagnosticsOff";
    String deviceEmailDiagnosticsOn = "DeviceEmailDiagnosticsOn";
    String deviceEmailUnblocked = "DeviceEmailUnblocked";
    /**
     * DeviceInformation is a prefix of all four of its family values, so prefix matching on it
     * selects five actions.
     */
    String deviceInformation = "DeviceInformation";
    String deviceInformationConfirmed = "DeviceInformationConfirmed";
    String deviceInformationFailed = "DeviceInformationFailed";
    String deviceInformationRefused = "DeviceInformationRefused";
    String deviceInformationRequested = "DeviceInformationRequested";
    /**
     * Device location and device lock each follow the four-value pattern.
     */
    String deviceLocationConfirmed = "DeviceLocationConfirmed";
    String deviceLocationFailed = "DeviceLocationFailed";
    String deviceLocationRefused = "DeviceLocationRefused";
    String deviceLocationRequested = "DeviceLocationRequested";
    String deviceLockConfirmed = "DeviceLockConfirmed";
    String deviceLockFailed = "DeviceLockFailed";
    String deviceLockRefused = "DeviceLockRefused";
    String deviceLockRequested = "DeviceLockRequested";
    /**
     * DeviceOperatingSystemChanged and DeviceAttributeOperatingSystem are distinct values; neither
     * is a prefix of the other.
     */
    String deviceOperatingSystemChanged = "DeviceOperatingSystemChanged";
    String deviceProfileBlocked = "DeviceProfileBlocked";
    String deviceProfileInstalled = "DeviceProfileInstalled";
    String deviceProfileTypeBlocked = "DeviceProfileTypeBlocked";
    String deviceProfileTypeUnblocked = "DeviceProfileTypeUnblocked";
    /**
     * DeviceUnblacklisted is declared here, while DeviceBlacklisted comes further down.
     */
    String deviceUnblacklisted = "DeviceUnblacklisted";
    String deviceUnenrolled = "DeviceUnenrolled";
    String deviceUserCheckOutFailed = "DeviceUserCheckOutFailed";
    /**
     * Created is a bare word with no device or command prefix.
     */
    String created = "Created";
    /**
     * The outcome values put Request before the suffix, as in
     * CreateWnsChannelCommandRequestConfirmed, and there is no refused value.
     */
    String createWnsChannelCommandRequestConfirmed = "CreateWnsChannelCommandRequestConfirmed";
    String createWnsChannelCommandRequested = "CreateWnsChannelCommandRequested";
    String createWnsChannelCommandRequestFailed = "CreateWnsChannelCommandRequestFailed";
    /**
     * Both values begin with DeviceAdded, so a prefix test on DeviceAdded matches the combined
     * added or removed value as well as the added value.
     */
    String deviceAddedRemovedFromEmailPolicyOverrideList = "DeviceAddedRemovedFromEmailPolicyOverrideList";
    String deviceAddedToEmailPolicyOverrideList = "DeviceAddedToEmailPolicyOverrideList";
    /**
     * Applications and content each have blocked and unblocked values for all items and for a
     * single item; profiles have only an all-blocked value.
     */
    String deviceAllApplicationsBlocked = "DeviceAllApplicationsBlocked";
    String deviceAllApplicationsUnblocked = "DeviceAllApplicationsUnblocked";
    String deviceAllContentBlocked = "DeviceAllContentBlocked";
    String deviceAllContentUnblocked = "DeviceAllContentUnblocked";
    String deviceAllProfileBlocked = "DeviceAllProfileBlocked";
    String deviceApplicationBlocked = "DeviceApplicationBlocked";
    String deviceApplicationUnblocked = "DeviceApplicationUnblocked";
    /**
     * The MCC value writes MCC in capitals, although the field name spells Mcc.
     */
    String deviceAttributeAssetNumberModified = "DeviceAttributeAssetNumberModified";
    String deviceAttributeDeviceFriendlyNameModified = "DeviceAttributeDeviceFriendlyNameModified";
    String deviceAttributeDeviceMccModified = "DeviceAttributeDeviceMCCModified";
    String deviceAttributeOperatingSystem = "DeviceAttributeOperatingSystem";
    String deviceAttributePhoneNumberModified = "DeviceAttributePhoneNumberModified";
    String deviceBlacklisted = "DeviceBlacklisted";
    String deviceCheckInWithNotEnrolledUser = "DeviceCheckInWihtNotEnrolledUser";
    /**
     * Device configuration follows the four-value pattern.
     */
    String deviceConfiguredConfirmed = "DeviceConfiguredConfirmed";
    String deviceConfiguredFailed = "DeviceConfiguredFailed";
    String deviceConfiguredRefused = "DeviceConfiguredRefused";
    String deviceConfiguredRequested = "DeviceConfiguredRequested";
    String deviceContentBlocked = "DeviceContentBlocked";
    /**
     * The field name writes UnBlocked, but the value is DeviceContentUnblocked.
     */
    String deviceContentUnBlocked = "DeviceContentUnblocked";
    String activationLockClearRequested = "ActivationLockClearRequested";
    /**
     * Only the refused and requested values of the find device family are here; confirmed and
     * failed come later.
     */
    String findDeviceRefused = "FindDeviceRefused";
    String findDeviceRequested = "FindDeviceRequested";
    /**
     * The firewall has only an On value, while the firmware password has both enabled and disabled
     * values.
     */
    String firewallGlobalStateStatusOn = "FirewallGlobalStateStatusOn";
    String firmwarePasswordDisabled = "FirmwarePasswordDisabled";
    String firmwarePasswordEnabled = "FirmwarePasswordEnabled";
    /**
     * The folder, attachment and estimate values are bare operation names with no outcome suffix,
     * like ItemOperations, MoveItems, Search, SendMail and Sync elsewhere in the file.
     */
    String folderCreate = "FolderCreate";
    String folderDelete = "FolderDelete";
    String folderSync = "FolderSync";
    String folderUpdate = "FolderUpdate";
    String getAttachment = "GetAttachment";
    String getItemsEstimate = "GetItemsEstimate";
    /**
     * Most health attestation requests have Requested, RequestConfirmed and RequestFailed values,
     * but the alert has only a confirmation. The server-to-server confirmation shortens Request to
     * Req in both its name and its value.
     */
    String healthAttestationAlertConfirmed = "HealthAttestationAlertConfirmed";
    String healthAttestationCertificateRequestConfirmed = "HealthAttestationCertificateRequestConfirmed";
    String healthAttestationCertificateRequested = "HealthAttestationCertificateRequested";
    String healthAttestationCertificateRequestFailed = "HealthAttestationCertificateRequestFailed";
    String healthAttestationSampleRequestConfirmed = "HealthAttestationSampleRequestConfirmed";
    String healthAttestationSampleRequested = "HealthAttestationSampleRequested";
    String healthAttestationSampleRequestFailed = "HealthAttestationSampleRequestFailed";
    String healthAttestationServerToServerSyncReqConfirmed = "HealthAttestationServerToServerSyncReqConfirmed";
    String healthAttestationServerToServerSyncRequested = "HealthAttestationServerToServerSyncRequested";
    String healthAttestationServerToServerSyncRequestFailed = "HealthAttestationServerToServerSyncRequestFailed";
    String healthAttestationStatusRequestConfirmed = "HealthAttestationStatusRequestConfirmed";
    String healthAttestationStatusRequested = "HealthAttestationStatusRequested";
    String healthAttestationStatusRequestFailed = "HealthAttestationStatusRequestFailed";
    /**
     * HmacAuthenticationFailure stands alone and ends in Failure, not Failed.
     */
    String hmacAuthenticationFailure = "HmacAuthenticationFailure";
    /**
     * Only the confirmed value of install application is here; the rest of that family comes
     * later.
     */
    String installApplicationConfirmed = "InstallApplicationConfirmed";
    String deviceUserGroupMembershipChanged = "DeviceUserGroupMembershipChanged";
    /**
     * Disable lost mode here and enable lost mode below each follow the four-value pattern.
     */
    String disableLostModeConfirmed = "DisableLostModeConfirmed";
    String disableLostModeFailed = "DisableLostModeFailed";
    String disableLostModeRefused = "DisableLostModeRefused";
    String disableLostModeRequested = "DisableLostModeRequested";
    /**
     * Drop from class follows the four-value pattern.
     */
    String dropFromClassConfirmed = "DropFromClassConfirmed";
    String dropFromClassFailed = "DropFromClassFailed";
    String dropFromClassRefused = "DropFromClassRefused";
    String dropFromClassRequested = "DropFromClassRequested";
    String emailEasConfirmedConfirmed = "EmailEasConfirmedConfirmed";
    String emailInternetConfirmed = "EmailInternetConfirmed";
    String enableLostModeConfirmed = "EnableLostModeConfirmed";
    String enableLostModeFailed = "EnableLostModeFailed";
    String enableLostModeRefused = "EnableLostModeRefused";
    String enableLostModeRequested = "EnableLostModeRequested";
    /**
     * EnrollmentComplete is also the ending of MamEnrollmentComplete, MDMEnrollmentComplete and
     * WorkspaceEnrollmentComplete, so an endsWith test matches four values.
     */
    String enrollmentComplete = "EnrollmentComplete";
    /**
     * Enterprise reset ends in Rejected rather than Refused.
     */
    String enterpriseResetConfirmed = "EnterpriseResetConfirmed";
    String enterpriseResetFailed = "EnterpriseResetFailed";
    String enterpriseResetRejected = "EnterpriseResetRejected";
    String enterpriseResetRequested = "EnterpriseResetRequested";
    /**
     * Both EULA values write EULA in capitals.
     */
    String eulaAccepted = "EULAAccepted";
    String eulaRefused = "EULARefused";
    /**
     * Only a request value exists for a factory reset.
     */
    String factoryResetRequested = "FactoryResetRequested";
    String filesAndActionsInstallStatus = "FilesAndActionsInstallStatus";
    String findDeviceConfirmed = "FindDeviceConfirmed";
    String findDeviceFailed = "FindDeviceFailed";
    String activationLockClearSuccess = "ActivationLockClearSuccess";
    /**
     * Log out user follows the four-value pattern.
     */
    String logOutUserConfirmed = "LogOutUserConfirmed";
    String logOutUserFailed = "LogOutUserFailed";
    String logOutUserRefused = "LogOutUserRefused";
    String logOutUserRequested = "LogOutUserRequested";
    String mamEnrollmentComplete = "MamEnrollmentComplete";
    /**
     * Managed app list follows the four-value pattern.
     */
    String managedAppListConfirmed = "ManagedAppListConfirmed";
    String managedAppListFailed = "ManagedAppListFailed";
    String managedAppListRefused = "ManagedAppListRefused";
    String managedAppListRequested = "ManagedAppListRequested";
    /**
     * These values write MDM in capitals, while the install MDM profile family further down writes
     * Mdm.
     */
    String mdmActivateRequest = "MDMActivateRequest";
    String mdmApnsTokenExpired = "MDMApnsTokenExpired";
    String mdmConfiguration = "MDMConfiguration";
    String mdmEnrollmentAuthentication = "MDMEnrollmentAuthentication";
    String mdmEnrollmentComplete = "MDMEnrollmentComplete";
    String mdmEnrollmentStarted = "MDMEnrollmentStarted";
    String mdmRemoved = "MDMRemoved";
    String meetingResponse = "MeetingResponse";
    /**
     * Merging device records reports Success or Failure rather than the Confirmed and Failed
     * suffixes.
     */
    String mergeDeviceRecordsFailure = "MergeDeviceRecordsFailure";
    String mergeDeviceRecordsSuccess = "MergeDeviceRecordsSuccess";
    String moveItems = "MoveItems";
    String networkUserLoginComplete = "NetworkUserLoginComplete";
    String notNowInAwaitConfiguration = "NotNowInAwaitConfiguration";
    /**
     * OsUpdate is a prefix of every OsUpdateStatus value, and the status family is split, with
     * refused and requested coming later.
     */
    String osUpdate = "OsUpdate";
    String osUpdateStatusConfirmed = "OsUpdateStatusConfirmed";
    String osUpdateStatusFailed = "OsUpdateStatusFailed";
    String osUpdateStatusList = "OsUpdateStatusList";
    /**
     * InstallApplicationRequestForRedemptionCode begins with InstallApplicationRequest but not
     * with InstallApplicationRequested, so the two are distinct.
     */
    String installApplicationFailed = "InstallApplicationFailed";
    String installApplicationRefused = "InstallApplicationRefused";
    String installApplicationRequested = "InstallApplicationRequested";
    String installApplicationRequestForRedemptionCode = "InstallApplicationRequestForRedemptionCode";
    /**
     * The install compliance policy family ends in Rejected, like the remove compliance policy
     * family.
     */
    String installCompliancePolicyConfirmed = "InstallCompliancePolicyConfirmed";
    String installCompliancePolicyFailed = "InstallCompliancePolicyFailed";
    String installCompliancePolicyRejected = "InstallCompliancePolicyRejected";
    String installCompliancePolicyRequested = "InstallCompliancePolicyRequested";
    /**
     * These values write Mdm in mixed case, unlike the MDM values above.
     */
    String installMdmProfileConfirmed = "InstallMdmProfileConfirmed";
    String installMdmProfileFailed = "InstallMdmProfileFailed";
    String installMdmProfileRefused = "InstallMdmProfileRefused";
    String installMdmProfileRequested = "InstallMdmProfileRequested";
    String installProductRequested = "InstallProductRequested";
    String installProfileConfirmed = "InstallProfileConfirmed";
    String installProfileFailed = "InstallProfileFailed";
    String installProfileRefused = "InstallProfileRefused";
    String installProfileRequested = "InstallProfileRequested";
    /**
     * Provisioning profile installs have their own four values, separate from plain profile
     * installs.
     */
    String installProvisioningProfileConfirmed = "InstallProvisioningProfileConfirmed";
    String installProvisioningProfileFailed = "InstallProvisioningProfileFailed";
    String installProvisioningProfileRefused = "InstallProvisioningProfileRefused";
    String installProvisioningProfileRequested = "InstallProvisioningProfileRequested";
    String itemOperations = "ItemOperations";
    /**
     * LocationChanged and LocationGroupChanged are distinct, and LocationGroupChangeFailed uses
     * Change rather than Changed.
     */
    String locationChanged = "LocationChanged";
    String locationGroupChanged = "LocationGroupChanged";
    String locationGroupChangeFailed = "LocationGroupChangeFailed";
    String logFile = "LogFile";
    /**
     * The four all-eyes-upfront values are spread across the file rather than declared together.
     */
    String allEyesUpfrontConfirmed = "AllEyesUpfrontConfirmed";
    /**
     * Provision package follows the four-value pattern; Provision alone is a separate bare value
     * further down.
     */
    String provisionPackageConfirmed = "ProvisionPackageConfirmed";
    String provisionPackageFailed = "ProvisionPackageFailed";
    String provisionPackageRefused = "ProvisionPackageRefused";
    String provisionPackageRequested = "ProvisionPackageRequested";
    /**
     * Besides the four-value family, remote control has separate session start and session end
     * values.
     */
    String remoteControlConfirmed = "RemoteControlConfirmed";
    String remoteControlFailed = "RemoteControlFailed";
    String remoteControlRefused = "RemoteControlRefused";
    String remoteControlRequested = "RemoteControlRequested";
    String remoteControlSessionEnd = "RemoteControlSessionEnd";
    String remoteControlSessionStart = "RemoteControlSessionStart";
    /**
     * Remote management follows the four-value pattern.
     */
    String remoteManagementConfirmed = "RemoteManagementConfirmed";
    String remoteManagementFailed = "RemoteManagementFailed";
    String remoteManagementRefused = "RemoteManagementRefused";
    String remoteManagementRequested = "RemoteManagementRequested";
    /**
     * Every RemoveApplicationData value also begins with RemoveApplication, so a prefix test on
     * RemoveApplication matches both families.
     */
    String removeApplicationConfirmed = "RemoveApplicationConfirmed";
    String removeApplicationDataConfirmed = "RemoveApplicationDataConfirmed";
    String removeApplicationDataFailed = "RemoveApplicationDataFailed";
    String removeApplicationDataRefused = "RemoveApplicationDataRefused";
    String removeApplicationDataRequested = "RemoveApplicationDataRequested";
    String removeApplicationFailed = "RemoveApplicationFailed";
    String removeApplicationRefused = "RemoveApplicationRefused";
    String removeApplicationRequested = "RemoveApplicationRequested";
    /**
     * The remove compliance policy family ends in Rejected rather than Refused.
     */
    String removeCompliancePolicyConfirmed = "RemoveCompliancePolicyConfirmed";
    String removeCompliancePolicyFailed = "RemoveCompliancePolicyFailed";
    String removeCompliancePolicyRejected = "RemoveCompliancePolicyRejected";
    String removeCompliancePolicyRequested = "RemoveCompliancePolicyRequested";
    /**
     * These are the refused and requested values of the OS update status family begun earlier.
     */
    String osUpdateStatusRefused = "OsUpdateStatusRefused";
    String osUpdateStatusRequested = "OsUpdateStatusRequested";
    /**
     * Override job log level follows the four-value pattern.
     */
    String overrideJobLogLevelConfirmed = "OverrideJobLogLevelConfirmed";
    String overrideJobLogLevelFailed = "OverrideJobLogLevelFailed";
    String overrideJobLogLevelRefused = "OverrideJobLogLevelRefused";
    String overrideJobLogLevelRequested = "OverrideJobLogLevelRequested";
    String ownershipChanged = "OwnershipChanged";
    String perAppVpnConfigurationRequested = "PerAppVpnConfigurationRequested";
    String ping = "Ping";
    /**
     * The policy engine values are standalone and have no outcome siblings.
     */
    String policyEngineJobSent = "PolicyEngineJobSent";
    String policyEngineProcessDevice = "PolicyEngineProcessDevice";
    String policyEngineReprocessDeviceProduct = "PolicyEngineReprocessDeviceProduct";
    String printerQueryRequested = "PrinterQueryRequested";
    /**
     * ProfileCheck and ProfileSyncOccurred stand alone, next to the four-value profile list
     * family.
     */
    String profileCheck = "ProfileCheck";
    String profileListConfirmed = "ProfileListConfirmed";
    String profileListFailed = "ProfileListFailed";
    String profileListRefused = "ProfileListRefused";
    String profileListRequested = "ProfileListRequested";
    String profileSyncOccurred = "ProfileSyncOccurred";
    String protectionAgentCheckIn = "ProtectionAgentCheckIn";
    String provision = "Provision";
    /**
     * The bare ProvisioningProfileList is a prefix of its four family values.
     */
    String provisioningProfileList = "ProvisioningProfileList";
    String provisioningProfileListConfirmed = "ProvisioningProfileListConfirmed";
    String provisioningProfileListFailed = "ProvisioningProfileListFailed";
    String provisioningProfileListRefused = "ProvisioningProfileListRefused";
    String provisioningProfileListRequested = "ProvisioningProfileListRequested";
    String allEyesUpfrontFailed = "AllEyesUpfrontFailed";
    /**
     * Only the refused and requested values of the restrictions list family are here; the bare
     * value, confirmed and failed come later.
     */
    String restrictionsListRefused = "RestrictionsListRefused";
    String restrictionsListRequested = "RestrictionsListRequested";
    /**
     * Revoked, RevokeError and RevokePending are status words with no Requested value.
     */
    String revoked = "Revoked";
    String revokeError = "RevokeError";
    String revokePending = "RevokePending";
    String sample = "Sample";
    /**
     * SCEP thumbprint sampling follows the four-value pattern.
     */
    String scepThumbprintSampleConfirmed = "ScepThumbprintSampleConfirmed";
    String scepThumbprintSampleFailed = "ScepThumbprintSampleFailed";
    String scepThumbprintSampleRefused = "ScepThumbprintSampleRefused";
    String scepThumbprintSampleRequested = "ScepThumbprintSampleRequested";
    /**
     * ScheduleOsUpdateResults spells Update in the singular, while the four schedule values spell
     * Updates.
     */
    String scheduleOsUpdateResults = "ScheduleOsUpdateResults";
    String scheduleOsUpdatesConfirmed = "ScheduleOsUpdatesConfirmed";
    String scheduleOsUpdatesFailed = "ScheduleOsUpdatesFailed";
    String scheduleOsUpdatesRefused = "ScheduleOsUpdatesRefused";
    String scheduleOsUpdatesRequested = "ScheduleOsUpdatesRequested";
    /**
     * Screen capture follows the four-value pattern.
     */
    String screenCaptureConfirmed = "ScreenCaptureConfirmed";
    String screenCaptureFailed = "ScreenCaptureFailed";
    String screenCaptureRefused = "ScreenCaptureRefused";
    String screenCaptureRequested = "ScreenCaptureRequested";
    String search = "Search";
    String secureChannelCheckIn = "SecureChannelCheckIn";
    /**
     * The bare SecurityInformation is a prefix of its four family values.
     */
    String securityInformation = "SecurityInformation";
    String securityInformationConfirmed = "SecurityInformationConfirmed";
    String securityInformationFailed = "SecurityInformationFailed";
    String securityInformationRefused = "SecurityInformationRefused";
    String securityInformationRequested = "SecurityInformationRequested";
    /**
     * Remove lock, remove profile and remove provisioning profile each follow the four-value
     * pattern.
     */
    String removeLockConfirmed = "RemoveLockConfirmed";
    String removeLockFailed = "RemoveLockFailed";
    String removeLockRefused = "RemoveLockRefused";
    String removeLockRequested = "RemoveLockRequested";
    String removeProfileConfirmed = "RemoveProfileConfirmed";
    String removeProfileFailed = "RemoveProfileFailed";
    String removeProfileRefused = "RemoveProfileRefused";
    String removeProfileRequested = "RemoveProfileRequested";
    String removeProvisioningProfileConfirmed = "RemoveProvisioningProfileConfirmed";
    String removeProvisioningProfileFailed = "RemoveProvisioningProfileFailed";
    String removeProvisioningProfileRefused = "RemoveProvisioningProfileRefused";
    String removeProvisioningProfileRequested = "RemoveProvisioningProfileRequested";
    String requestDeviceServicesCertificatePins = "RequestDeviceServicesCertificatePins";
    /**
     * Request log follows the four-value pattern.
     */
    String requestLogConfirmed = "RequestLogConfirmed";
    String requestLogFailed = "RequestLogFailed";
    String requestLogRefused = "RequestLogRefused";
    String requestLogRequested = "RequestLogRequested";
    String resolveRecipients = "ResolveRecipients";
    /**
     * Restart agent follows the four-value pattern.
     */
    String restartAgentConfirmed = "RestartAgentConfirmed";
    String restartAgentFailed = "RestartAgentFailed";
    String restartAgentRefused = "RestartAgentRefused";
    String restartAgentRequested = "RestartAgentRequested";
    /**
     * RestrictionInformationConfirmed spells Restriction in the singular and is not a prefix match
     * for the RestrictionsList values.
     */
    String restrictionInformationConfirmed = "RestrictionInformationConfirmed";
    String restrictionsList = "RestrictionsList";
    String restrictionsListConfirmed = "RestrictionsListConfirmed";
    String restrictionsListFailed = "RestrictionsListFailed";
    String allEyesUpfrontRefused = "AllEyesUpfrontRefused";
    /**
     * These values stand alone; time machine has both enabled and disabled values.
     */
    String tamperedCommandRemoved = "TamperedCommandRemoved";
    String timeMachineDisabled = "TimeMachineDisabled";
    String timeMachineEnabled = "TimeMachineEnabled";
    String unenrollSetting = "UnenrollSetting";
    String unexpectedDeviceDataChangeReceived = "UnexpectedDeviceDataChangeReceived";
    /**
     * Unknown is a bare word and can be used where no more specific action applies.
     */
    String unknown = "Unknown";
    /**
     * Update location group and URL lock each follow the four-value pattern.
     */
    String updateLocationGroupConfirmed = "UpdateLocationGroupConfirmed";
    String updateLocationGroupFailed = "UpdateLocationGroupFailed";
    String updateLocationGroupRefused = "UpdateLocationGroupRefused";
    String updateLocationGroupRequested = "UpdateLocationGroupRequested";
    String urlLockConfirmed = "UrlLockConfirmed";
    String urlLockFailed = "UrlLockFailed";
    String urlLockRefused = "UrlLockRefused";
    String urlLockRequested = "UrlLockRequested";
    /**
     * User check-in and check-out are distinct from the bare CheckIn and CheckOut values.
     */
    String userCheckIn = "UserCheckIn";
    String userCheckOut = "UserCheckOut";
    /**
     * The bare UserList is a prefix of its four family values.
     */
    String userList = "UserList";
    String userListConfirmed = "UserListConfirmed";
    String userListFailed = "UserListFailed";
    String userListRefused = "UserListRefused";
    String userListRequested = "UserListRequested";
    String validateCert = "ValidateCert";
    /**
     * The VM lock, unlock and wipe families each follow the four-value pattern.
     */
    String vmLockConfirmed = "VmLockConfirmed";
    String vmLockFailed = "VmLockFailed";
    String vmLockRefused = "VmLockRefused";
    String vmLockRequested = "VmLockRequested";
    /**
     * Selective app list sampling has only confirmed and requested values.
     */
    String selectiveAppListSampleConfirmed = "SelectiveAppListSampleConfirmed";
    String selectiveAppListSampleRequested = "SelectiveAppListSampleRequested";
    String sendMail = "SendMail";
    /**
     * Send message follows the four-value pattern and is distinct from the bare SendMail value.
     */
    String sendMessageConfirmed = "SendMessageConfirmed";
    String sendMessageFailed = "SendMessageFailed";
    String sendMessageRefused = "SendMessageRefused";
    String sendMessageRequested = "SendMessageRequested";
    String settings = "Settings";
    String smartForward = "SmartForward";
    String smartReply = "SmartReply";
    String smimeProfileInstallFailedPendingInformation = "SmimeProfileInstallFailedPendingInformation";
    /**
     * The value is SMS in capitals, although the field name is sms.
     */
    String sms = "SMS";
    String softReset = "SoftReset";
    /**
     * SSO lock ends in Rejected rather than Refused.
     */
    String ssoLockConfirmed = "SsoLockConfirmed";
    String ssoLockFailed = "SsoLockFailed";
    String ssoLockRejected = "SsoLockRejected";
    String ssoLockRequested = "SsoLockRequested";
    /**
     * These values write ACM in capitals, although the field names spell Acm.
     */
    String startAcmConfirmed = "StartACMConfirmed";
    String startAcmFailed = "StartACMFailed";
    String startAcmRefused = "StartACMRefused";
    String startAcmRequested = "StartACMRequested";
    /**
     * Sync is a prefix of every SyncStudent value, so a prefix test on Sync matches five values.
     */
    String sync = "Sync";
    String syncStudentConfirmed = "SyncStudentConfirmed";
    String syncStudentFailed = "SyncStudentFailed";
    String syncStudentRefused = "SyncStudentRefused";
    String syncStudentRequested = "SyncStudentRequested";
    String allEyesUpfrontRequested = "AllEyesUpfrontRequested";
    String vmUnlockConfirmed = "VmUnlockConfirmed";
    String vmUnlockFailed = "VmUnlockFailed";
    String vmUnlockRefused = "VmUnlockRefused";
    String vmUnlockRequested = "VmUnlockRequested";
    String vmWipeConfirmed = "VmWipeConfirmed";
    String vmWipeFailed = "VmWipeFailed";
    String vmWipeRefused = "VmWipeRefused";
    String vmWipeRequested = "VmWipeRequested";
    /**
     * Warm boot follows the four-value pattern, like cold boot.
     */
    String warmBootConfirmed = "WarmBootConfirmed";
    String warmBootFailed = "WarmBootFailed";
    String warmBootRefused = "WarmBootRefused";
    String warmBootRequested = "WarmBootRequested";
    /**
     * WiFi keeps its mixed case in the value, although the field name is wifi.
     */
    String wifi = "WiFi";
    String windows10InvalidInstallAlert = "Windows10InvalidInstallAlert";
    /**
     * These check-in values begin with Windows8 and WP8, and both end in DMCheckIn.
     */
    String windows8DMCheckIn = "Windows8DMCheckIn";
    String windowsInformationConfirmed = "WindowsInformationConfirmed";
    /**
     * The wipe request value is WipeRequest, not WipeRequested, so a suffix test for Requested
     * misses it.
     */
    String wipeConfirmed = "WipeConfirmed";
    String wipeFailed = "WipeFailed";
    String wipeRefused = "WipeRefused";
    String wipeRequest = "WipeRequest";
    String workspaceEnrollmentComplete = "WorkspaceEnrollmentComplete";
    String wp8DMCheckIn = "WP8DMCheckIn";
    /**
     * The value is APNs, in that case.
     */
    String apns = "APNs";
    /**
     * The app catalog values cover launch, inactivity timeout and user sign-in and sign-out, and
     * none of them has Requested or outcome siblings.
     */
    String appCatalogLaunch = "AppCatalogLaunch";
    String appCatalogSessionEndedDueToInactivity = "AppCatalogSessionEndedDueToInactivity";
    String appCatalogUserLoggedIn = "AppCatalogUserLoggedIn";
    String appCatalogUserLoggedOut = "AppCatalogUserLoggedOut";
    String appCatalogUserLoginAttemptFailed = "AppCatalogUserLoginAttemptFailed";
    String appEnterpriseTokenConfirmed = "AppEnterpriseTokenConfirmed";
    String appleTokenUpdateComplete = "AppleTokenUpdateComplete";
    String appleUserTokenUpdate = "AppleUserTokenUpdate";
    /**
     * The application values describe download and install progress and have no Requested or
     * outcome siblings.
     */
    String applicationDeploymentCriteriaMissing = "ApplicationDeploymentCriteriaMissing";
    String applicationDownload = "ApplicationDownload";
    String applicationDownloadFailed = "ApplicationDownloadFailed";
    String applicationInstalling = "ApplicationInstalling";
    String applicationList = "ApplicationList";
    /**
     * App list sampling follows the four-value pattern.
     */
    String appListSampleConfirmed = "AppListSampleConfirmed";
    String appListSampleFailed = "AppListSampleFailed";
    String appListSampleRefused = "AppListSampleRefused";
    String appListSampleRequested = "AppListSampleRequested";
}

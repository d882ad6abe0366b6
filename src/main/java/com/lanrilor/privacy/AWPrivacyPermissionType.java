package com.lanrilor.privacy;

import ucc.k_2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Each constant carries the drawable id shown for that permission or data kind.
 */
public enum AWPrivacyPermissionType {

    PERMISSION_CALENDAR(AppType.Drawable.permissionCalendar),
    PERMISSION_CONTACTS(AppType.Drawable.permissionContacts),
    PERMISSION_CAMERA(AppType.Drawable.permissionCamera),
    PERMISSION_LOCATION_SERVICES(AppType.Drawable.permissionLocationServices),
    PERMISSION_PHONE(AppType.Drawable.permissionPhone),
    PERMISSION_PHOTO_GALLERY(AppType.Drawable.permissionPhotoGallery),
    PERMISSION_NOTIFICATION(AppType.Drawable.permissionNotification),
    PERMISSION_NETWORK(AppType.Drawable.permissionNetwork),
    PERMISSION_STORAGE(AppType.Drawable.permissionStorage),
    PERMISSION_FINGERPRINT(AppType.Drawable.permissionFingerprint),
    PERMISSION_ALL_FILES_ACCESS(AppType.Drawable.permissionAllFilesAccess),
    APP_DATA_DIAGNOSTICS(AppType.Drawable.appDataDiagnostics),
    APP_DATA_APP_INFORMATION(AppType.Drawable.appDataAppInformation),
    APP_DATA_USER_INFORMATION(AppType.Drawable.appDataUserInformation),
    APP_DATA_DEVICE_HARDWARE(AppType.Drawable.appDataDeviceHardware),
    PERMISSION_MICROPHONE(AppType.Drawable.permissionMicrophone),

    PERMISSION_HISTORY(AppType.Drawable.permissionHistory),
    PERMISSION_AUDIO(AppType.Drawable.permissionAudio),
    MOBILE_THREAT_DEFENSE(AppType.Drawable.mobileThreatDefense),
    MTD_SMISHING_SMS(AppType.Drawable.mtdSmishingSms),
    MTD_SMISHING_CONTACTS(AppType.Drawable.mtdSmishingContacts),
    PERMISSION_BLUETOOTH(AppType.Drawable.permissionBluetooth),
    DEFAULT(AppType.Drawable.permissionDefault);

    private final int drawableId;

    @k_2
    public static EnumEntries<AWPrivacyPermissionType> getEntries() {
        return $ENTRIES;
    }

    AWPrivacyPermissionType(int drawable) {
        drawableId = drawable;
    }

    /**
     * Returns the id passed to the constructor unchanged.
     */
    public final int getDrawableId() {
        return drawableId;
    }

    /**
     * Static fields are initialised in textual order after the constants, so this is still null
     * while the constants are built. The constructor must not call getEntries.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}

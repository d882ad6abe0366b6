/*
 * Maps each of 23 privacy permission and app-data categories to a drawable resource id, read
 * through getDrawableId, with DEFAULT carrying its own drawable. getEntries exposes the constants
 * as a read-only list in declaration order, so a list index equals the constant's ordinal.
 */
package com.lanrilor.privacy;

import ucc.k_2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AWPrivacyPermissionType {

    PERMISSION_CALENDAR(R.drawable.permission_calendar),
    PERMISSION_CONTACTS(R.drawable.permission_contacts),
    PERMISSION_CAMERA(R.drawable.permission_camera),
    PERMISSION_LOCATION_SERVICES(R.drawable.permission_location_services),
    PERMISSION_PHONE(R.drawable.permission_phone),
    PERMISSION_PHOTO_GALLERY(R.drawable.permission_photo_gallery),
    PERMISSION_NOTIFICATION(R.drawable.permission_notification),
    PERMISSION_NETWORK(R.drawable.permission_network),
    PERMISSION_STORAGE(R.drawable.permission_storage),
    PERMISSION_FINGERPRINT(R.drawable.permission_fingerprint),
    PERMISSION_ALL_FILES_ACCESS(R.drawable.permission_all_files_access),
    APP_DATA_DIAGNOSTICS(R.drawable.app_data_diagnostics),
    APP_DATA_APP_INFORMATION(R.drawable.app_data_app_information),
    APP_DATA_USER_INFORMATION(R.drawable.app_data_user_information),
    APP_DATA_DEVICE_HARDWARE(R.drawable.app_data_device_hardware),
    PERMISSION_MICROPHONE(R.drawable.permission_microphone),

    PERMISSION_HISTORY(R.drawable.permission_history),
    PERMISSION_AUDIO(R.drawable.permission_audio),
    MOBILE_THREAT_DEFENSE(R.drawable.mobile_threat_defense),
    MTD_SMISHING_SMS(R.drawable.mtd_smishing_sms),
    MTD_SMISHING_CONTACTS(R.drawable.mtd_smishing_contacts),
    PERMISSION_BLUETOOTH(R.drawable.permission_bluetooth),
    /**
     * DEFAULT is declared last, so its ordinal is 22. Adding constants above it shifts both its
     * ordinal and its index in getEntries.
     */
    DEFAULT(R.drawable.permission_default);

    private final int drawableId;

    @k_2
    public static EnumEntries<AWPrivacyPermissionType> getEntries() {
        return $ENTRIES;
    }

    AWPrivacyPermissionType(int drawable) {
        drawableId = drawable;
    }

    public final int getDrawableId() {
        return drawableId;
    }

    /**
     * Declaring this after the constants still works: enum constants are initialised before the
     * class's other static fields, so values() already returns all 23 here.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}

/*
 * Declares a callback contract through which a caller reports failures and other events to a
 * listener. Each report carries a constant of the nested PreferenceErrorCode enum, annotated
 * non-null, and a varargs array of message strings. The order in which the constants are declared
 * fixes each constant's ordinal. The trailing comments record those ordinals for most of the first
 * fifty-three constants. getAllCodes returns a hand-kept array of every constant in that same
 * order.
 */
package com.lanrilor.storage;

import annotations.NonNullValue;

/**
 * With two abstract methods this is not a functional interface, so it cannot be implemented by a
 * lambda or a method reference.
 */
public interface PreferenceErrorListener
{

    /**
     * A nested enum is implicitly static, so it is referenced as
     * PreferenceErrorListener.PreferenceErrorCode. The trailing numbers equal ordinal(). Inserting
     * or reordering a constant anywhere but the end shifts every later ordinal, and the numbers
     * written in those comments would then no longer match.
     */
    enum PreferenceErrorCode
    {
        /**
         * Ordinal 0; values()[0] and getAllCodes()[0] both return this constant.
         */
        DB_EXIST_PASS_NULL,//0
        FAILED_TO_DECRYPT_EXISTED_DB_PASS,//1
        SDK_DB_PRAGMA_INTEG_CHK_FAIL,//2
        DECRYPTION_FAIL,//3
        ENCRYPTION_FAIL,//4
        NOT_IN_APP_PROCESS,//5
        UNEXPECTED_NULL_VALUE,//6
        WRONG_PASSCODE,//7
        AWSDK_PREF_FILEOBSERVER,//8
        AWSDK_PREF_CHANGELISTENER,//9
        NO_BACKUP_FOUND,//10
        COMPARE_MISMATCH,//11
        INSERTION_FAIL,// 12
        QUERY_FAIL,//13
        COMMIT_FAIL,//14
        INVALID_TOKEN,//15
        MASTER_KEY_EXCEPTION,//16
        FETCH_EXCEPTION,//17
        COMPROMISE_STATUS,//18
        APP_STATUS_ENDPOINT,//19
        DECODE_FAILURE,//20
        HW_KEYSTORE_KEY_UNAVAILABLE,//21
        KEY_WRAP_LENGTH_MISMATCH,//22
        PREFERENCE_WRAP_FAILURE,//23
        CUSTOM_SETTINGS_PARSE_FAILURE,//24
        AW_DEVICEID_USES_MODEL,//25
        DATABASE_MIGRATION,//26
        DB_PASSWORD_GENERATED,//27
        SECURE_PREF_DB_UNAVAILABLE,//28
        SECURE_DB_CORRUPTED,//29
        SECURE_DB_PROCESS,//30
        SQLCIPHER_OPEN_FAILURE,// 31,

        /**
         * The numbering pauses here. By count, SQLCIPHER_TRIMMED_PASSWORD is 32,
         * SQLCIPHER_RAW_KEY_PASSCODE 33, SQLCIPHER_LOADING_DELAY 34 and CERT_DATA_MIGRATE_FAILED
         * 35, which agrees with the 36 written beside DCD_RESULT_MISMATCH_WITH_LEGACY.
         */
        SQLCIPHER_TRIMMED_PASSWORD,

        SQLCIPHER_RAW_KEY_PASSCODE,
        SQLCIPHER_LOADING_DELAY,

        /**
         * Log code when data fails to migrate
         */
        CERT_DATA_MIGRATE_FAILED,
        DCD_RESULT_MISMATCH_WITH_LEGACY,// 36

        DCD_FAILED_TO_COMPLETE,// 37

        PUZZLE_BOX_MIGRATION,// 38

        WIPE_REASON,// 39

        BIOMETRIC_KEY_CREATION_FAILURE,// 40

        CERTIFICATE_ALREADY_EXISTS, //41

        SYSTEM_SERVICE_INIT_COMPROMISE,// 42

        AW_HUB_SERVICE_ERROR,//43

        XSW_ERROR,//44

        ANDROID_JOBINTENTSERVICE_DEQUEUE_OPERATION_ISSUE,//45

        /**
         * This error code is logged when there is an exception during XML parsing.
         */
        XML_PARSE_ERROR,//46

        CIPHER_ENCRYPT_DECRYPT_ERROR,//47

        ANDROID_GENERICWORKITEM_COMPLETE_OPERATION_ISSUE, // 48

        PLAY_INTEGRITY_ERROR, // 49

        INVALID_SQLCIPHER_DB_KEY,//50

        INVALID_RETRY_DATE_HEADER,//51

        /**
         * This is the last constant with a written ordinal, 52.
         */
        VALID_RETRY_DATE_HEADER,//52

        /**
         * This starts the run with no written ordinals. Counting on from 52, HMAC_ERROR is 53,
         * HMAC_REFRESH 54, HMAC_RESET 55 and LOG_UPLOAD_FAILED 56.
         */
        HMAC_ERROR,
        HMAC_REFRESH,
        HMAC_RESET,
        LOG_UPLOAD_FAILED,

        BEACON_SEND_FAILURE,

        SDK_SETTINGS_FETCH_FAILURE,
        SECURE_CHANNEL_FAILURE,

        WORK_HOUR_ACCESS_FETCH_FAILURE,

        CONDITIONAL_ACCESS_SETTINGS_NOT_AVAILABLE,

        VIDM_SETTING_FETCH_FAILURE,
        VIDM_AUTH_FAILURE,

        COMMAND_PROCESSOR_EXECUTION_FAILURE,

        CERTIFICATE_REVOCATION_CHECK_FAILED,

        /*
         * Error code logged when a changed passcode is detected
         */
        PASSCODE_CHANGED,

        /**
         * By count, GEO_FENCING_ERROR is ordinal 67, and PASSCODE_CHANGED just above it is 66.
         */
        GEO_FENCING_ERROR,

        OG_CLEAR,

        /**
         *  This error code is used during tunnelling process
         */
        TUNNELLING,

        /**
         * By count, XML_SERIALIZING is ordinal 70, PARSE_ERROR 71 and DI_GENERATION_FAILURE 72.
         */
        XML_SERIALIZING,
        PARSE_ERROR,
        DI_GENERATION_FAILURE,

        /*
        secure channel flow
         */

        SECURE_CHANNEL_SETUP,
        /**
         * By count, DEVICE_TIME_CHANGED is ordinal 74, one after SECURE_CHANNEL_SETUP at 73.
         */
        DEVICE_TIME_CHANGED,

        /**
         * echo Keystore capabilities
         */
        KEYSTORE_CAPABILITY_DETAILS,

        /**
         * The two skipped codes are ordinals 76 and 77, and the recovery, started and ended codes
         * below them run from 78 to 80.
         */
        SECURE_CHANNEL_REQUEST_SKIPPED,
        SECURE_CHANNEL_SETUP_SKIPPED,

        SECURE_CHANNEL_RECOVERY_ATTEMPTED,

        SECURE_CHANNEL_SETUP_STARTED,
        SECURE_CHANNEL_SETUP_ENDED,

        /*
        SDK Manager Event
         */
        SDK_MANAGER_EVENT,

        /**
         * By count, KEYSTORE_OPERATION_FAILURE is ordinal 82, one after SDK_MANAGER_EVENT at 81.
         */
        KEYSTORE_OPERATION_FAILURE,

        APP_SETTINGS_FETCH_FAILURE,
        SECURE_SETTINGS_FETCH_FAILURE,
        SSL_PINNING_FAILURE,
        KEY_SIZE_COMPATIBILITY,

        P12_CREATION_FAILURE,
        P12_PARSE_FAILURE,

        PROVIDER_FAILED_TO_LOAD,
        X509_CERT_FAILURE,
        ALGORITHM_NOT_SUPPORTED,

        RULE_FETCH_DOMAIN_EVENT,

        SHARE_LOG_AUTHORISATION_FAILURE,
        DB_PASSCODE_HASH_INVALID,
        DB_PASSCODE_HASH_RECOVERY_VIA_BACKUP_FILE,

        /**
         * By count, BOOTLOADER_PROPERTY_EXTRACTION_FAILURE is ordinal 96 and HMAC_RESTORED, three
         * below, is 99.
         */
        BOOTLOADER_PROPERTY_EXTRACTION_FAILURE,
        SHIFT_BASED_ACCESS_UPDATED,

        SHIFT_BASED_DATA_ACCESS_VIOLATION,
        HMAC_RESTORED,

        SDK_COMMANDS_MIGRATION,
        PENDING_SDK_COMMANDS_CLEARED,

        /**
         * The three diagnostic codes take ordinals 102 to 104, and PKCS12_UNIQUE_CERTS_API_USED is
         * 105.
         */
        DIAGNOSTIC_EXECUTED,
        DIAGNOSTIC_FEEDBACK_RESULTS,
        DIAGNOSTIC_REPORT_UPLOADED,
        PKCS12_UNIQUE_CERTS_API_USED,

        /**
         * Email configuration for logs failed
         */
        SHARE_LOG_EMAIL_CONFIG_ERROR,

        /**
         * This is the last constant, ordinal 107, so values().length is 108. The semicolon ends
         * the constant list, so the method below belongs to the enum body.
         */
        CHECK_FOR_TRUSTED_MDM_NETWORK_CONFIGURATION;

        /**
         * Returns a new array on each call, holding all 108 constants in the same order as
         * values(), so a caller may change it without affecting other callers. The list is kept by
         * hand. A constant added to the enum but not here shows up in values() but not in this
         * result. An entry placed out of order breaks the match between array index and ordinal.
         */
        public static PreferenceErrorCode[] getAllCodes()
        {
            return new PreferenceErrorCode[]
                    {
                            DB_EXIST_PASS_NULL,
                            FAILED_TO_DECRYPT_EXISTED_DB_PASS,
                            SDK_DB_PRAGMA_INTEG_CHK_FAIL,
                            DECRYPTION_FAIL, ENCRYPTION_FAIL,
                            NOT_IN_APP_PROCESS,
                            UNEXPECTED_NULL_VALUE,
                            WRONG_PASSCODE,
                            AWSDK_PREF_FILEOBSERVER,
                            AWSDK_PREF_CHANGELISTENER,
                            NO_BACKUP_FOUND,
                            COMPARE_MISMATCH,
                            INSERTION_FAIL,
                            QUERY_FAIL, COMMIT_FAIL,
                            INVALID_TOKEN, MASTER_KEY_EXCEPTION,
                            FETCH_EXCEPTION, COMPROMISE_STATUS,
                            APP_STATUS_ENDPOINT,
                            DECODE_FAILURE,
                            HW_KEYSTORE_KEY_UNAVAILABLE,
                            KEY_WRAP_LENGTH_MISMATCH,
                            PREFERENCE_WRAP_FAILURE,
                            CUSTOM_SETTINGS_PARSE_FAILURE,
                            AW_DEVICEID_USES_MODEL,
                            DATABASE_MIGRATION,
                            DB_PASSWORD_GENERATED,
                            SECURE_PREF_DB_UNAVAILABLE,
                            SECURE_DB_CORRUPTED,
                            SECURE_DB_PROCESS, SQLCIPHER_OPEN_FAILURE,
                            SQLCIPHER_TRIMMED_PASSWORD, SQLCIPHER_RAW_KEY_PASSCODE,
                            SQLCIPHER_LOADING_DELAY, CERT_DATA_MIGRATE_FAILED,
                            DCD_RESULT_MISMATCH_WITH_LEGACY,
                            DCD_FAILED_TO_COMPLETE,
                            PUZZLE_BOX_MIGRATION,
                            WIPE_REASON,
                            BIOMETRIC_KEY_CREATION_FAILURE,
                            CERTIFICATE_ALREADY_EXISTS,
                            SYSTEM_SERVICE_INIT_COMPROMISE,
                            AW_HUB_SERVICE_ERROR,
                            XSW_ERROR,
                            ANDROID_JOBINTENTSERVICE_DEQUEUE_OPERATION_ISSUE,
                            XML_PARSE_ERROR,
                            CIPHER_ENCRYPT_DECRYPT_ERROR,
                            ANDROID_GENERICWORKITEM_COMPLETE_OPERATION_ISSUE,
                            PLAY_INTEGRITY_ERROR,
                            INVALID_SQLCIPHER_DB_KEY,
                            INVALID_RETRY_DATE_HEADER,
                            VALID_RETRY_DATE_HEADER,
                            HMAC_ERROR,
                            HMAC_REFRESH,
                            HMAC_RESET,
                            LOG_UPLOAD_FAILED,
                            BEACON_SEND_FAILURE,
                            SDK_SETTINGS_FETCH_FAILURE,
                            SECURE_CHANNEL_FAILURE,
                            WORK_HOUR_ACCESS_FETCH_FAILURE,
                            CONDITIONAL_ACCESS_SETTINGS_NOT_AVAILABLE,
                            VIDM_SETTING_FETCH_FAILURE,
                            VIDM_AUTH_FAILURE,
                            COMMAND_PROCESSOR_EXECUTION_FAILURE,
                            CERTIFICATE_REVOCATION_CHECK_FAILED,
                            PASSCODE_CHANGED,
                            GEO_FENCING_ERROR,
                            OG_CLEAR,
                            TUNNELLING,
                            XML_SERIALIZING,
                            PARSE_ERROR,
                            DI_GENERATION_FAILURE,
                            SECURE_CHANNEL_SETUP,
                            DEVICE_TIME_CHANGED,
                            KEYSTORE_CAPABILITY_DETAILS,
                            SECURE_CHANNEL_REQUEST_SKIPPED,
                            SECURE_CHANNEL_SETUP_SKIPPED,
                            SECURE_CHANNEL_RECOVERY_ATTEMPTED,
                            SECURE_CHANNEL_SETUP_STARTED,
                            SECURE_CHANNEL_SETUP_ENDED,
                            SDK_MANAGER_EVENT,
                            KEYSTORE_OPERATION_FAILURE,
                            APP_SETTINGS_FETCH_FAILURE,
                            SECURE_SETTINGS_FETCH_FAILURE,
                            SSL_PINNING_FAILURE,
                            KEY_SIZE_COMPATIBILITY,
                            P12_CREATION_FAILURE,
                            P12_PARSE_FAILURE,
                            PROVIDER_FAILED_TO_LOAD,
                            X509_CERT_FAILURE,
                            ALGORITHM_NOT_SUPPORTED,
                            RULE_FETCH_DOMAIN_EVENT,
                            SHARE_LOG_AUTHORISATION_FAILURE,
                            DB_PASSCODE_HASH_INVALID,
                            DB_PASSCODE_HASH_RECOVERY_VIA_BACKUP_FILE,
                            BOOTLOADER_PROPERTY_EXTRACTION_FAILURE,
                            SHIFT_BASED_ACCESS_UPDATED,
                            SHIFT_BASED_DATA_ACCESS_VIOLATION,
                            HMAC_RESTORED,
                            SDK_COMMANDS_MIGRATION,
                            PENDING_SDK_COMMANDS_CLEARED,
                            DIAGNOSTIC_EXECUTED,
                            DIAGNOSTIC_FEEDBACK_RESULTS,
                            DIAGNOSTIC_REPORT_UPLOADED,
                            PKCS12_UNIQUE_CERTS_API_USED,
                            SHARE_LOG_EMAIL_CONFIG_ERROR,
                            CHECK_FOR_TRUSTED_MDM_NETWORK_CONFIGURATION
                    };

        }
    }

    /**
     * message is varargs, so a caller may pass no strings, which gives an empty array, or an
     * explicit null array. message[0] exists only when at least one string was passed.
     */
    void onError(@NonNullValue PreferenceErrorCode errorCode, String... message);

    /**
     * Has the same parameters as onError: a non-null annotated code and a message array that may
     * be empty or null.
     */
    void onErrorWithDetails(@NonNullValue PreferenceErrorCode errorCode, String... message);
}

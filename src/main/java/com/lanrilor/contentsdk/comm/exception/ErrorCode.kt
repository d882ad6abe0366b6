package com.lanrilor.contentsdk.comm.exception

/**
 * All the error codes for the generation of exceptions.
 */
enum class ErrorCode {
    /**
     * Throw an exception when the username is null or empty string.
     */
    INVALID_USERNAME,

    /**
     * Throw an exception when the password is null or empty string
     */
    INVALID_PASSWORD,

    // Command Module Input Validation error codes
    NULL_ACTIVITY,

    SAVE_AS_FAILED,
    NULL_FILE_NAME_TO_SAVE,

    FILE_COPY_FAILED,
    FILE_NOT_DOWNLOADED,
    NULL_FILE,
    INVALID_FILE_INPUT_STREAM,

    NULL_UUID,

    // Transfer Service Input Validation Errors
    /**
     * Error when entity is null.
     */
    ENTITY_NULL,
    /**
     * Error when a Transfer already exists for entity.
     */
    TRANSFER_ALREADY_QUEUED,
    /**
     * Error when repository is non-writable, but trying to do a write operation.
     */
    NON_WRITABLE_REPOSITORY,
    /**
     * Error when invalid entity is used for operations against the entity.
     */
    INVALID_ENTITY,
    /**
     * Error when pause Not possible for the given transfer.
     */
    PAUSE_NOT_POSSIBLE,
    /**
     * Error when operation not allowed for transfer that neither paused nor resumed.
     */
    PAUSE_RESUME_NOT_ALLOWED,
    /**
     * Error when transfer already in paused state.
     */
    ALREADY_PAUSED,
    /**
     * Error when resume operation is not possible for given entity and transfer.
     */
    TRANSFER_RESUME_NOT_POSSIBLE,
    /**
     * Error when entity already in resume state.
     */
    TRANSFER_ALREADY_RESUMED,
    /**
     * Error when transfer is not possible.
     */
    TRANSFER_NOT_POSSIBLE,
    /**
     * Error when duplicate Transfer already exists for entity.
     */
    DUPLICATE_TRANSFER,

    STORAGE_FRAMEWORK_APPEND_SUPPORT_ERROR,
    DOCUMENT_PROVIDER_NOT_INITIALIZED,

    // Search Module Input Validation Errors
    NULL_SEARCH_CALLBACK,
    NULL_SEARCH_OPERATION,

    NULL_SYNC_CHANGES,

    //Data Provider Input Validation Errors

    /**
     * Error code for operation where logical file path is empty.
     */
    LOGICAL_FILE_PATH_EMPTY,

    /**
     * Error abstract entity for sort filter option is invalid, when a sort filter operation is triggered.
     */
    SORT_FILTER_TIME_ENTITY_INVALID,
    /**
     * Error when sort filter option constraint is invalid.
     */
    SORT_FILTER_TIME_CONSTRAINT_INVALID,
    /**
     * Error when sort filter option is empty.
     */
    SORT_FILTER_OPTION_EMPTY,

    /**
     * Error when Parcelable interface fails
     */
    PARCEL_ERROR,

    URI_ERROR,

    SHARED_PREF_NOT_PRESENT,
    ENCODE_ERROR,
    DECRYPTION_ERROR,
    CREDENTIAL_ERROR,

    NETWORK_PROBLEM,
    FILE_NOT_FOUND,
    SYNC_FULL_CONTENT_FAILURE,

    FOLDER_SYNC_FAILED,

    INSUFFICIENT_STORAGE_SPACE,

    NULL_OAUTH_REGISTRATION_INFO,

    /**
     * Throw an exception when the tag value is invalid
     */
    INVALID_TAG,

    /**
     * Throw an exception when entry is duplicate
     */
    DUPLICATE_ENTITY,

    /**
     * Throw an exception an error while deleting the entity
     */
    ERROR_DELETING_ENTITY,

    /**
     * Throw an exception when error code is unknown
     */
    UNKNOWN,

    /**
     * Throw an exception when error trying to perform an operation that is not supported.
     */
    OPERATION_NOT_SUPPORTED,

    /**
     * Error when search parameter are not valid.
     */
    INVALID_SEARCH_PARAMETER,

    AUTHENTICATION_FAILURE,
    EXCEEDED_MAX_REDIRECTS,
    SERVER_NOT_FOUND,
    INVALID_RESOURCE,
    MULTIPLE_ENTITIES,
    PIVD_NOT_CONFIGURED,
    PIVD_NOT_INSTALLED,
    CERTIFICATE_FETCH_ERROR,
    INVALID_TEMP_STORAGE_FOLDER_PATH,
    FEATURE_NOT_AVAILABLE
}

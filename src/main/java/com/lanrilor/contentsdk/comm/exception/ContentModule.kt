package com.lanrilor.contentsdk.comm.exception

/**
 * Module classification for Error/Exceptions for system classification.
 */
enum class ContentModule {
    DATA_PROVIDER,
    DOCUMENT_PROVIDER,
    /**
     * Module classification for exceptions occurring during search operation.
     */
    SEARCH,
    DB_OPERATION,
    FILTER,
    ENTITY,
    REPOSITORY_AUTHENTICATION,
    SYNC,
    TRANSFER,
    /**
     * Module classification for exceptions during event tracking.
     */
    EVENT,
    CERTIFICATE_AUTHENTICATION,
    /**
     * Module classification for exceptions related with file protection.
     */
    INFORMATION_RIGHTS_MANAGEMENT
}

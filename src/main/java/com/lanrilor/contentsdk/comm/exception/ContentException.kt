/*
 * Defines a base exception that tags each failure with an error code and the module it came from,
 * plus an optional entity type and suggestion text. The seven constructors differ only in which of
 * these they set and whether the message is given as text, as a string resource, or left out.
 */
package com.lanrilor.contentsdk.comm.exception

import annotation2.StringRes
import com.lanrilor.contentsdk.ContentApplication
import com.lanrilor.contentsdk.enums.EntityType

open class ContentException : Exception {
    var exceptionModule: ContentModule
    var errorCode: ErrorCode
    /**
     * Set only by the constructors that take an entity type; reading it on an instance built by
     * any other constructor throws UninitializedPropertyAccessException.
     */
    lateinit var entity: EntityType
    /**
     * Stays empty unless one of the two constructors taking a suggestion text is used.
     */
    var suggestionMessage: String = ""

    constructor(code: ErrorCode, exceptionModule: ContentModule)
            : super() {
        errorCode = code
        this.exceptionModule = exceptionModule
    }

    /**
     * The message is looked up in the application's resources while the exception is being built,
     * so the application context must already be available.
     */
    constructor(@StringRes messageId: Int, code: ErrorCode, exceptionModule: ContentModule)
            : super(ContentApplication.getAppContext().resources.getString(messageId)) {
        errorCode = code
        this.exceptionModule = exceptionModule

    }

    constructor(message: String, code: ErrorCode, exceptionModule: ContentModule)
            : super(message) {
        errorCode = code
        this.exceptionModule = exceptionModule

    }

    constructor(message: String, code: ErrorCode, exceptionModule: ContentModule, suggestionMessage: String) : super(message){
        errorCode = code
        this.exceptionModule = exceptionModule
        this.suggestionMessage = suggestionMessage
    }

    constructor(code: ErrorCode, exceptionModule: ContentModule, entityType: EntityType)
            : super() {
        errorCode = code
        this.exceptionModule = exceptionModule
        entity = entityType
    }

    constructor(message: String, code: ErrorCode, exceptionModule: ContentModule, entityType: EntityType)
            : super(message) {
        errorCode = code
        this.exceptionModule = exceptionModule
        entity = entityType
    }

    constructor(message: String, code: ErrorCode, exceptionModule: ContentModule, suggestionMessage: String, entityType: EntityType): super(message){
        errorCode = code
        this.exceptionModule = exceptionModule
        this.suggestionMessage = suggestionMessage
        entity = entityType
    }
}

/*
 * Another ContentException subtype made only of forwarding constructors. Each of the six passes
 * the code, the module and any message, suggestion message or EntityType straight to super, adding
 * nothing beyond a distinct type to catch.
 */
package com.lanrilor.contentsdk.comm.exception

import com.lanrilor.contentsdk.enums.EntityType

class RepositoryNotSupportedException : ContentException{
    constructor(code: ErrorCode, exceptionModule: ContentModule) : super(code, exceptionModule)
    constructor(message: String, code: ErrorCode, exceptionModule: ContentModule) : super(message, code, exceptionModule)
    constructor(message: String, code: ErrorCode, exceptionModule: ContentModule, suggestionMessage: String)
            : super(message, code, exceptionModule, suggestionMessage)

    /**
     * These three mirror the constructors above, with EntityType appended as the final parameter.
     */
    constructor(code: ErrorCode, exceptionModule: ContentModule, entity: EntityType) : super(code, exceptionModule, entity)
    constructor(message: String, code: ErrorCode, exceptionModule: ContentModule, entity: EntityType) : super(message, code, exceptionModule, entity)
    constructor(message: String, code: ErrorCode, exceptionModule: ContentModule, suggestionMessage: String,entity: EntityType)
            : super(message, code, exceptionModule, suggestionMessage, entity)
}

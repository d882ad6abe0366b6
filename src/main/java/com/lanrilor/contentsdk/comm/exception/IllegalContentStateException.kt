/*
 * ContentException subtype whose six one-line constructors forward their arguments unchanged to
 * super. It differs from its parent only by type, so callers can catch it on its own.
 */
package com.lanrilor.contentsdk.comm.exception

import com.lanrilor.contentsdk.enums.EntityType

class IllegalContentStateException : ContentException {
    constructor(code: ErrorCode, exceptionModule: ContentModule) : super(code, exceptionModule)
    constructor(message: String, code: ErrorCode, exceptionModule: ContentModule) : super(message, code, exceptionModule)
    constructor(message: String, code: ErrorCode, exceptionModule: ContentModule, suggestionMessage: String) : super(message, code, exceptionModule, suggestionMessage)

    /**
     * This second group has the same three shapes as above, each with a trailing EntityType passed
     * through to super.
     */
    constructor(code: ErrorCode, exceptionModule: ContentModule, entity: EntityType) : super(code, exceptionModule, entity)
    constructor(message: String, code: ErrorCode, exceptionModule: ContentModule, entity: EntityType) : super(message, code, exceptionModule, entity)
    constructor(message: String, code: ErrorCode, exceptionModule: ContentModule, suggestionMessage: String, entity: EntityType) : super(message, code, exceptionModule, suggestionMessage, entity)
}

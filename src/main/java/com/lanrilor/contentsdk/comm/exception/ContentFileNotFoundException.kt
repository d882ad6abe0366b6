/*
 * Exception in the ContentException family whose six constructors each pass their arguments
 * straight to the matching superclass constructor, adding no state or behaviour of their own.
 * Every overload needs an ErrorCode and a ContentModule, and callers pick one by whether they also
 * have a message, a suggestion message and an EntityType.
 */
package com.lanrilor.contentsdk.comm.exception

import com.lanrilor.contentsdk.enums.EntityType

class ContentFileNotFoundException : ContentException {
    constructor(code: ErrorCode, exceptionModule: ContentModule) : super(
        code,
        exceptionModule
    )

    constructor(message: String, code: ErrorCode, exceptionModule: ContentModule) : super(
        message,
        code,
        exceptionModule
    )

    constructor(
        message: String,
        code: ErrorCode,
        exceptionModule: ContentModule,
        suggestionMessage: String
    ) : super(message, code, exceptionModule, suggestionMessage)


    /**
     * From here on, the overloads repeat the three above with an EntityType appended as the last
     * argument.
     */
    constructor(
        code: ErrorCode,
        exceptionModule: ContentModule,
        entity: EntityType
    ) : super(
        code,
        exceptionModule,
        entity
    )

    constructor(
        message: String,
        code: ErrorCode,
        exceptionModule: ContentModule,
        entity: EntityType
    ) : super(message, code, exceptionModule, entity)

    constructor(
        message: String,
        code: ErrorCode,
        exceptionModule: ContentModule,
        suggestionMessage: String,
        entity: EntityType
    ) : super(message, code, exceptionModule, suggestionMessage, entity)
}

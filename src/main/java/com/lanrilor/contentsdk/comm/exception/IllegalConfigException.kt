/*
 * ContentException subtype with no fields or logic of its own: each of its six constructors
 * forwards the code, the module and whichever of message, suggestion message and EntityType it
 * takes to the superclass constructor of the same shape.
 */
package com.lanrilor.contentsdk.comm.exception

import com.lanrilor.contentsdk.enums.EntityType

class IllegalConfigException : ContentException {
    constructor(code: ErrorCode, exceptionModule: ContentModule) : super(
        code,
        exceptionModule
    )

    constructor(
        message: String,
        code: ErrorCode,
        exceptionModule: ContentModule
    ) : super(message, code, exceptionModule)

    constructor(
        message: String,
        code: ErrorCode,
        exceptionModule: ContentModule,
        suggestionMessage: String
    ) : super(message, code, exceptionModule, suggestionMessage)


    /**
     * The EntityType overloads keep the argument order of the first three, with entity always
     * appended last, and super receives the arguments in that same order.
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
    ) : super(
        message,
        code,
        exceptionModule,
        entity
    )

    constructor(
        message: String,
        code: ErrorCode,
        exceptionModule: ContentModule,
        suggestionMessage: String,
        entity: EntityType
    ) : super(
        message,
        code,
        exceptionModule,
        suggestionMessage,
        entity
    )
}

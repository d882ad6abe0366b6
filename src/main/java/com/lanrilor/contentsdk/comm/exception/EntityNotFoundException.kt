/*
 * Marks a failure where an entity of a given type was not found. Every constructor requires the
 * entity type, so the inherited entity field is always initialised, and each constructor passes
 * straight through to the matching base constructor.
 */
package com.lanrilor.contentsdk.comm.exception

import com.lanrilor.contentsdk.enums.EntityType

class EntityNotFoundException : ContentException {
    constructor(code: ErrorCode, exceptionModule: ContentModule, entity: EntityType)
            : super(code, exceptionModule, entity)

    constructor(message: String, code: ErrorCode, exceptionModule: ContentModule, entity: EntityType)
            : super(message, code, exceptionModule, entity)

    constructor(message: String, code: ErrorCode, exceptionModule: ContentModule, suggestionMessage: String, entity: EntityType)
            : super(message, code, exceptionModule, suggestionMessage, entity)
}

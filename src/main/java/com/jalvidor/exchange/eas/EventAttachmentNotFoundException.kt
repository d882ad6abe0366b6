/*
 * IOException that carries an attachment name and an event SyncProviderRef, wrapping a cause.
 */
package com.jalvidor.exchange.eas

import exchange.ops.SyncProviderRef
import java.io.IOException

class EventAttachmentNotFoundException(val attachmentName: String, val eventInfo: SyncProviderRef,
                                            ex: Throwable) : IOException(ex)

/*
 * Bundles seven already-built collaborators into one MsgraphDelegate value. ServiceModule
 * constructs it, and DelegatingModule and ModulesLogModule read its properties back out, so these
 * objects move between modules through this single holder.
 */
package app.email.inject

import accountdb.AccountDbAppSource
import app.routing.AttachmentContentReader
import app.routing.AttachmentSaveDelegate
import app.routing.ReadReceiptSuppressor
import logging.Logger2
import msgraph.auth.AuthProvider
import msgraph.auth.UrlProvider

/**
 * Each property is stored from the constructor and returned exactly as passed in, with no checks
 * or extra logic.
 */
internal class AppDependenciesImpl(override val accountDBAppSource: AccountDbAppSource,
                                   override val msgraphAuthProvider: AuthProvider,
                                   override val urlProvider: UrlProvider,
                                   override val modulesLog: Logger2,
                                   override val eventAttachmentSaveDelegate: AttachmentSaveDelegate,
                                   override val suppressReadReceiptDelegate: ReadReceiptSuppressor,
                                   override val msGraphAttachmentContentReader: AttachmentContentReader) : MsgraphDelegate

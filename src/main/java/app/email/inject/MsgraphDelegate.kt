package app.email.inject

import accountdb.AccountDbAppSource
import app.routing.AttachmentContentReader
import app.routing.AttachmentSaveDelegate
import app.routing.ReadReceiptSuppressor
import logging.Logger2
import msgraph.auth.AuthProvider
import msgraph.auth.UrlProvider

/**
 * What the app hands to the Graph component: ServiceModule builds it (AppDependenciesImpl), the
 * component takes it through DelegateFactory and DelegatingModule/ModulesLogModule read each
 * value back as a binding of its own.
 */
interface MsgraphDelegate {
    val accountDBAppSource: AccountDbAppSource
    val msgraphAuthProvider: AuthProvider
    val urlProvider: UrlProvider
    val modulesLog: Logger2
    val eventAttachmentSaveDelegate: AttachmentSaveDelegate
    val suppressReadReceiptDelegate: ReadReceiptSuppressor
    val msGraphAttachmentContentReader: AttachmentContentReader
}

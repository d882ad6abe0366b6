/*
 * Pairs a local attachment's numeric id with its server-assigned string id.
 */
package app.msgraph.dm

data class AttachmentUploadResultDM(val localAttachmentId: Long, val serverAttachmentId: String)

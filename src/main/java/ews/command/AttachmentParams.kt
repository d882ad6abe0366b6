/*
 * Holds an attachment's numeric id, its size and its server id.
 */
package ews.command

data class AttachmentParams(val attachmentId: Long,
                                       val size : Int,
                                       val serverId : String)

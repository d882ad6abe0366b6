package app.tortero.request

/**
 * Holds an attachment that is to be deleted.
 * @property localRowId Local row id of this attachment.
 * @property serverAttachmentId The server-side id of the attachment to delete.
 * */


data class AttachmentDeletion (
    val localRowId: Long,
    val serverAttachmentId: String
){
    /**
     * Replaces the generated toString; the label carries a TORTERO suffix that the class name lacks.
     */
    override fun toString(): String {
        return "AttachmentDeletionTORTERO(localRowId=$localRowId, serverAttachmentId=$serverAttachmentId)"
    }
}

package mapping.request

import app.calendar.request.ProposedNewTimeDM
import app.tortero.request.ProposedNewTime

/**
 * Copies source id, folder id and message id field by field.
 */
fun ProposedNewTime.toTask(): ProposedNewTimeDM =
    ProposedNewTimeDM(
        sourceId = this.sourceId,
        folderId = this.folderId,
        messageId = this.messageId
    )

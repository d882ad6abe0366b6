package com.jalvidor.msgraph.domain.mail.model.response

/** What happened to a mail folder, in the Graph domain model. */
enum class FolderChangeTypeDM {
    CREATE,
    UPDATE,
    DELETE
}

package com.jalvidor.msgraph.repo.mail.model.response

/** What happened to a mail folder in a Graph folder delta. */
enum class FolderChangeTypeRM {
    CREATE,
    UPDATE,
    DELETE
}

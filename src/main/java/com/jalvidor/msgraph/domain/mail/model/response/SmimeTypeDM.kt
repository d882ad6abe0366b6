package com.jalvidor.msgraph.domain.mail.model.response

/** How a message is protected by S/MIME, in the Graph domain model. */
enum class SmimeTypeDM {
    Signed,
    Encrypted
}

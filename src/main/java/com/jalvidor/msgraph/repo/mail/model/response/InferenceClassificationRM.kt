package com.jalvidor.msgraph.repo.mail.model.response

/** The inbox a message is classified into, as Graph answers it. */
enum class InferenceClassificationRM {
    Focused,
    Other
}

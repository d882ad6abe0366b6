package com.jalvidor.msgraph.domain.mail.model.response

/** Whether a message is in the focused inbox or the other one, in the Graph domain model. */
enum class InferenceClassificationDM {
    Focused,
    Other
}

package meeting.model

/** An online meeting's join information as the server gives it: encoded content and its label. */
data class JoinInfo(val content: String?, val label: String?)

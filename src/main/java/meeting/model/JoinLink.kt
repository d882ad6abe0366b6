package meeting.model

/** An online meeting's join link: the decoded join text and the link's URL (its label). */
data class JoinLink(val details: String, val url: String)

package msgraph.util

/** Normalises the comment of a meeting reply before it is set on the Graph request. */
object CommentFormatter {

    /** "" for no comment, else the comment without leading and trailing white space. */
    fun format(comment: String?): String = comment?.trim() ?: ""
}

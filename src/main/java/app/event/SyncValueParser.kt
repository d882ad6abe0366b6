package app.event

/**
 * A request builder that reports the name of each element it writes to [processValue] (as the
 * element opens, then with endingTag set as it closes) while [canReportValues] answers yes. The
 * base keeps nothing of a reported name; a subclass such as [ContactsSyncParser] checks them.
 */
open class SyncValueParser : WbxmlRequestBuilder() {

    open fun canReportValues(): Boolean = false

    open fun processValue(value: String?, endingTag: Boolean) {
    }

    fun isReportingEnabled(): Boolean = canReportValues()

    override fun onTag(tag: Int, endingTag: Boolean) {
        if (canReportValues()) {
            // Tag names by code page, the first name of each page being token 5 (as the parser reads them).
            processValue(CodePages.tagTables.getOrNull(tag shr 6)?.getOrNull((tag and 0x3F) - 5), endingTag)
        }
    }
}

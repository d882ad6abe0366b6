package app.attachment4

/** The save screen as FileRenameTask reports to it. */
interface SaveFileView {
    /**
     * [fileName] is a free name to offer when the asked name is taken ([exists] true), else null.
     */
    fun onFileNameResult(fileName: String?, exists: Boolean)
}

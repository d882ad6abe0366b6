package app.attachment4

/**
 * POJO class which holds the content, repository and folder ids and the name of an uploaded file
 */
data class UploadCSDKItem(val contentId: Long,
                          val repoId: Long,
                          val folderId: Long,
                          val fileName: String) {
    /**
     * Flag which indicates whether item is selected or not
     */
    var isSelected: Boolean = false

}

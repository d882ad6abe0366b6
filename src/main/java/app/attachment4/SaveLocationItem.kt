package app.attachment4

/**
 * POJO which defines the data need to show in UI of each location selected and saved
 */
data class SaveLocationItem(val repoId: Long, val folderId: Long, val displayName: String, var isHistoryItem: Boolean)

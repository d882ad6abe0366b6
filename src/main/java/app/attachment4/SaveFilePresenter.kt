package app.attachment4

/** Keeps the locations a file was saved to, for the save screen to offer again. */
interface SaveFilePresenter {
    /** The saved locations, newest first. */
    fun getHistory(): MutableList<SaveLocationItem>

    /** Stores a location as the newest one. */
    fun add(item: SaveLocationItem)

    fun stop()

    fun loadRepository(repositoryId: Long)
}

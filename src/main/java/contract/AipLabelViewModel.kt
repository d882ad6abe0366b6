package contract

/**
 * The loader behind a content main screen ([AttendeeCPAPI]): made with the screen, loads what the
 * screen shows, and follows the screen's life (initialize, pause, release).
 */
interface AipLabelViewModel {

    fun initialize()

    fun pause()

    fun release()

    /** Loads the entities and hands the screen their fragments. */
    fun load()
}

package msgraphuser

/**
 * The Graph component's user operations, handed out through AppGraph.msGraphUserOperations and
 * kept by app.graph.di.GraphUserOperationsHolder.
 */
interface MSGraphUserOperations {

    /**
     * The user-photo operations (app.contacts' MSGraphUserPhotoLoader and MSGraphUserPhotoDeleter).
     * The component builds its operations with no Graph client (GraphRepositoryModule's provider
     * takes none), so they are the stand-in that fetches nothing.
     */
    fun account(): MSGraphUserPhotoOperations = MSGraphUserPhotoClient()
}

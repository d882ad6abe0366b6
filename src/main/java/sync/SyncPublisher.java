package sync;

/**
 * Hands the changes found by content sync, uploads and downloads to the rest of the app as events
 * (the app's EventAggregator is its implementation): each change batch is one event, delivered to
 * the subscribers of its type.
 */
public interface SyncPublisher {

    void publish(Object event);

    default void publishRepositories(Object repositoryChanges) {
        publish(repositoryChanges);
    }

    default void publishFolders(Object folderChanges) {
        publish(folderChanges);
    }

    default void publishFiles(Object fileChanges) {
        publish(fileChanges);
    }

    default void publishFileChanges(Object fileChanges) {
        publish(fileChanges);
    }

    default void publishRepositoryChanges(Object repositoryChanges) {
        publish(repositoryChanges);
    }

    default void publishCategoryChanges(Object categoryChanges) {
        publish(categoryChanges);
    }

    default void publishFeaturedContent(Object featuredContentChanges) {
        publish(featuredContentChanges);
    }

    /**
     * The local id of an entity whose transfer finished, for the views showing it.
     */
    default void publishLocalId(long localId) {
        publish(localId);
    }

    /**
     * The local id object of an entity whose transfer finished (a download hands its FileLocalId),
     * published as it is.
     */
    default void publishLocalId(Object localId) {
        publish(localId);
    }

    /**
     * A repository's sync state (callbacks.SyncInfo: started, finished or failed), published as it
     * is for the repository list and the file sync observer, which take it from the bus.
     */
    default void publishSyncInfo(Object syncInfo) {
        publish(syncInfo);
    }
}

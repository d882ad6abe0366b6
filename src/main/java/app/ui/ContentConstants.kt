package app.ui

/**
 * Values of the content repositories' store.
 */
object ContentConstants {

    /**
     * The content repository id DBUpgradeHandler gives every admin (non-user) repository it carries
     * into the new table: none, -1 (the tree's value for an absent id), since an admin repository
     * is identified by its REPO_ID (RepositoryEntity.getServerId) and only user repositories by
     * their content repository id.
     */
    const val CONTENT_REPOSITORY_ID: Long = -1L
}

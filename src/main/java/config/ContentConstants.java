package config;

import constants.ContentDefaults;

/**
 * Values of the managed content repository that the content sync adds as the default repository
 * (ContentSyncManager.addDefaultRepository).
 */
public final class ContentConstants {

    private ContentConstants() {
    }

    /**
     * The content repository id of the managed content repository: an admin repository, so it has
     * none (taken from ContentDefaults.DEFAULT_REPOSITORY_ID, the admin repositories' value).
     */
    public static final Long MANAGED_CONTENT_SERVER_ID = ContentDefaults.DEFAULT_REPOSITORY_ID;

    /**
     * The icon resource id the managed content repository is created with: 0, which RepositoryEntity
     * replaces with its type's default icon (any id not above zero falls back to it).
     */
    public static final int DEFAULT_REPOSITORY_SETTING = 0;
}

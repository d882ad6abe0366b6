package constants;

import app.ui.ContentConstants;

/**
 * Default values of the content repositories' entities.
 */
public final class ContentDefaults {

    private ContentDefaults() {
    }

    /**
     * The content repository id of a repository that has none (an admin repository, identified
     * by its REPO_ID): the same value as app.ui.ContentConstants.CONTENT_REPOSITORY_ID.
     */
    public static final Long DEFAULT_REPOSITORY_ID = ContentConstants.CONTENT_REPOSITORY_ID;
}

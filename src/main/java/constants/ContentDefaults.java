package constants;

/**
 * Defaults of the content library's entities.
 */
public final class ContentDefaults {

    /**
     * The default repository's id: DsDataProvider.getCategories looks the default repository up as
     * repository 0 (getRepositoryById(0L), "default repository not found" otherwise), since the
     * categories' ETag is stored against it.
     */
    public static final long DEFAULT_REPOSITORY_ID = 0L;

    private ContentDefaults() {
    }
}

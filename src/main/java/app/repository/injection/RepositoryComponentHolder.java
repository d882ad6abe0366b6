/*
 * Keeps one process-wide RepositoryComponent in a static field; it is built from a fresh
 * CoreModule on demand and dropped by reset.
 */
package app.repository.injection;

import app.di3.CoreModule;

public class RepositoryComponentHolder {

    public static RepositoryComponent repositoryComponent = null;

    // Builds the component on first access.
    public static RepositoryComponent get() {
        if (repositoryComponent == null) {
            init();
        }
        return repositoryComponent;
    }

    /**
     * Overwrites any component already held. Only CoreModule is supplied here, so build()
     * default-constructs the other twelve modules.
     */
    public static void init() {
        repositoryComponent = RepositoryComponents
                .builder()
                .setDependencyProviderModule(new CoreModule())
                .build();
    }

    /**
     * The next get() builds a new component, so objects obtained earlier are no longer shared with
     * later callers.
     */
    public static void reset() {
        repositoryComponent = null;
    }
}

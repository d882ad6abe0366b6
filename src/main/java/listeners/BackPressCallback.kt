package listeners

/**
 * A type the repository settings screen (RepositorySettingsActivity) implements. It overrides no
 * member of it and nothing calls one through this type, so it declares none.
 */
interface BackPressCallback

package securestore;

/**
 * The content library's settings store, kept in the SDK's secure preferences
 * (SecurePreferencesModule provides it; RepositoryComponent hands it out as the settings store).
 * The tree calls none of its members yet.
 */
public interface SecureStore {
}

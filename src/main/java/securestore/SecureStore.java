package securestore;

/**
 * The content library's settings store, kept in the SDK's secure preferences
 * (SecurePreferencesModule provides it; RepositoryComponent hands it out as the settings store).
 * ContentManager drives its lifecycle through the members below.
 */
public interface SecureStore {

    void cancelAll();

    void pause();

    void stop();

    void dispose();

    void upgrade(int oldVersion, int newVersion);
}

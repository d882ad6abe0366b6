package settings.data;

/** Named by app.di4.ApplicationInjectionGraph; nothing calls a member of it. */
public interface SettingsRepository {
}

package app.restrictions;

/** Named by app.di4.ApplicationInjectionGraph; nothing calls a member of it. */
public interface RestrictionsPolicyManager {
}

package securityconfig;

/** Named by app.di4.ApplicationInjectionGraph; nothing calls a member of it. */
public interface SecurityConfigurator {
}

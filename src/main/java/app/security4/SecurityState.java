package app.security4;

/** Named by app.di4.ApplicationInjectionGraph; nothing calls a member of it. */
public interface SecurityState {
}

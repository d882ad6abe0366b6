package app.trust;

/** Named by app.di4.ApplicationInjectionGraph; nothing calls a member of it. */
public interface CertTrustPolicy {
}

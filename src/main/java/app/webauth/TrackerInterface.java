package app.webauth;

import com.lanrilor.gateway.enums.ProxySetupType;
import com.lanrilor.login.Credentials2;

/**
 * The integrated-authentication (IA) data of the web layer: whether IA is on and which hosts it
 * covers (the SDK settings' allowed sites), the enrolment credentials that answer those hosts,
 * and the credentials the user typed for other hosts. The web view delegate, the gateway's auth
 * interceptor, the IA dialogs and the resource downloads read it; {@link TrackerImpl} is the one
 * implementation (the newer form of com.lanrilor.auth.helpers.IntegratedAuthDataModel).
 */
public interface TrackerInterface {

    /** Whether integrated authentication is on (the SDK setting EnableIntegratedAuthentication). */
    boolean isEnrolled();

    /** Whether IA is on and the host is one of its allowed sites, so the enrolment credentials answer it. */
    boolean hasEnrollmentFor(String host);

    /** The enrolment user name without its domain (the part after "DOMAIN\"). */
    String getEnrollmentUsername();

    /** The enrolment user name as stored, domain included ("DOMAIN\\user" or "user"). */
    String loginUsername();

    /** The domain of the enrolment user name ("" when it has none). */
    String getDomain();

    /** The enrolment password (an empty array when none is stored). */
    char[] getEnrollmentPassword();

    /** The user name that answers an IA host: the one saved for it, else the enrolment name; null when there is none. */
    String getIaUsername(String host);

    /** The credentials typed for a host that IA does not cover; null when none are kept. */
    Credentials2 getCredentials(String host);

    /** Keeps the credentials typed for a host that IA does not cover. */
    void storeCredentials(String host, String username, char[] password);

    /** Keeps the user name with which the enrolment credentials were updated for an IA host. */
    void saveCredentials(String host, String username);

    /** The proxy set-up of the app tunnel. */
    ProxySetupType getProxySetupType();

    /** {@link #isEnrolled()} under the name the resource downloads use. */
    default boolean isIaEnabled() {
        return isEnrolled();
    }

    /** {@link #hasEnrollmentFor(String)} under the name the resource downloads use. */
    default boolean isIaHost(String host) {
        return hasEnrollmentFor(host);
    }

    /** {@link #hasEnrollmentFor(String)}: the auth interceptor answers only IA hosts. */
    default boolean isHostAllowed(String host) {
        return hasEnrollmentFor(host);
    }

    /**
     * {@link #hasEnrollmentFor(String)}: the enrolment credentials stand for an IA host, so the
     * web view updates them there rather than keeping typed ones for the host.
     */
    default boolean hasCredentials(String host) {
        return hasEnrollmentFor(host);
    }

    /** {@link #getEnrollmentUsername()} under the auth interceptor's name. */
    default String getUserName() {
        return getEnrollmentUsername();
    }

    /** {@link #getEnrollmentPassword()} under the auth interceptor's name. */
    default char[] getPassword() {
        return getEnrollmentPassword();
    }

    /** {@link #getCredentials(String)} under the IA dialog's name. */
    default Credentials2 credentialsFor(String host) {
        return getCredentials(host);
    }
}

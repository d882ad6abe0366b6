/*
 * Checks NiapHostnameVerifier. matchHostname compares one host with one certificate name,
 * isIpAddress tells IP literals from names, and matchesIdentity applies all the names of a
 * certificate built by SelfSignedCertificates.
 */
package app.archive;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.security.cert.X509Certificate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.SelfSignedCertificates;

/** Whether a server certificate's name covers the host the app connects to. */
@RunWith(RobolectricTestRunner.class)
public class NiapHostnameVerifierTest {

    private final NiapHostnameVerifier verifier = new NiapHostnameVerifier();

    @Test
    public void exactNamesMatchWhateverTheCaseOfTheCertificateAndATrailingDot() {
        // Case is ignored and a trailing dot on the host is tolerated, but a name that starts with
        // a dot matches nothing, not even itself.
        assertTrue(verifier.matchHostname("mail.example.com", "MAIL.Example.COM"));
        assertTrue(verifier.matchHostname("mail.example.com.", "mail.example.com"));
        assertFalse(verifier.matchHostname("mail.example.com", "mail.example.org"));
        assertFalse(verifier.matchHostname(".example.com", ".example.com"));
    }

    @Test
    public void aWildcardCoversExactlyOneWholeLeftmostLabel() {
        assertTrue(verifier.matchHostname("mail.example.com", "*.example.com"));
        // A wildcard stands for exactly one label. It cannot span two labels, cannot match an
        // empty label and cannot be part of a label, and a name with a second wildcard is refused.
        assertFalse(verifier.matchHostname("a.mail.example.com", "*.example.com"));
        assertFalse(verifier.matchHostname("example.com", "*.example.com"));
        assertFalse(verifier.matchHostname("mail.example.com", "m*.example.com"));
        assertFalse(verifier.matchHostname("mail.example.com", "*.*.com"));
    }

    @Test
    public void wildcardsOverPublicSuffixesAreRefused() {
        // A wildcard whose remainder is a public suffix such as com or co.uk is refused, while one
        // above a registrable name under uk is accepted.
        assertFalse(verifier.matchHostname("example.com", "*.com"));
        assertFalse(verifier.matchHostname("example.co.uk", "*.co.uk"));
        assertTrue(verifier.matchHostname("mail.example.uk", "*.example.uk"));
    }

    @Test
    public void ipLiteralsAreToldApartFromHostNames() {
        assertTrue(NiapHostnameVerifier.isIpAddress("192.0.2.10"));
        assertTrue(NiapHostnameVerifier.isIpAddress("2001:db8::1"));
        assertFalse(NiapHostnameVerifier.isIpAddress("mail.example.com"));
    }

    @Test
    public void altNamesDecideAndTheCommonNameCountsOnlyWithoutThem() throws Exception {
        // The common name lies outside the alt names, so the assertions show whether it is
        // consulted at all.
        X509Certificate withAltNames = SelfSignedCertificates.create("CN=legacy.example.com",
                new String[] {"mail.example.com", "*.eas.example.com"}, null);
        assertTrue(verifier.matchesIdentity("MAIL.example.com", withAltNames));
        assertTrue(verifier.matchesIdentity("a.eas.example.com", withAltNames));
        // When alt names are present, the common name is ignored even though it names this host
        // exactly.
        assertFalse(verifier.matchesIdentity("legacy.example.com", withAltNames));

        X509Certificate commonNameOnly = SelfSignedCertificates.create("CN=legacy.example.com, O=Example",
                new String[0], null);
        // When there are no alt names, the common name alone decides.
        assertTrue(verifier.matchesIdentity("legacy.example.com", commonNameOnly));
        assertFalse(verifier.matchesIdentity("other.example.com", commonNameOnly));
    }
}

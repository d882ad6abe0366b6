/*
 * Checks Rfc2253Parser.getKeywordValue on subjects given as X500Principal. It returns the value of
 * the attribute whose type matches the keyword in any case, or null when none matches.
 */
package app.archive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.security.auth.x500.X500Principal;

import org.junit.Test;

/** Reading one attribute (the common name the host check uses) out of a certificate subject. */
public class Rfc2253ParserTest {

    private static String value(String dn, String keyword) {
        return new Rfc2253Parser(new X500Principal(dn)).getKeywordValue(keyword);
    }

    @Test
    public void findsTheAttributeByTypeIgnoringCase() {
        String dn = "CN=mail.example.com, OU=IT, O=Example Corp, C=US";
        assertEquals("mail.example.com", value(dn, "cn"));
        assertEquals("Example Corp", value(dn, "O"));
        assertEquals("US", value(dn, "c"));
        assertNull(value(dn, "l"));
    }

    @Test
    public void escapedSeparatorsStayInTheValue() {
        // A backslash-escaped comma or plus belongs to the value, comes back unescaped and does
        // not end the attribute.
        assertEquals("Doe, John", value("CN=Doe\\, John, O=Example", "cn"));
        assertEquals("a+b", value("O=Example, CN=a\\+b", "cn"));
        assertEquals("Example", value("O=Example, CN=a\\+b", "o"));
    }

    @Test
    public void valuesOfAMultiValuedNameAreKeptApart() {
        // A plus joins two attributes inside one name part, and each can still be found on its
        // own.
        assertEquals("jdoe", value("CN=John Doe+UID=jdoe, O=Example", "uid"));
        assertEquals("John Doe", value("CN=John Doe+UID=jdoe, O=Example", "cn"));
    }

    @Test
    public void aHexValueIsReturnedAsWritten() {
        // A value written as # plus hex is returned as that text, not decoded, and the attribute
        // after it is still found.
        assertEquals("#0403616263", value("1.2.3.4=#0403616263, CN=x", "1.2.3.4"));
        assertEquals("x", value("1.2.3.4=#0403616263, CN=x", "cn"));
    }
}

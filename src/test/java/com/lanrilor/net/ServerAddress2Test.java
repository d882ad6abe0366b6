/*
 * Checks how fromConnectionString splits a server string into scheme, host, port, path and query,
 * with the scheme forced to https whatever was typed, and how the parts are joined back together.
 */
package com.lanrilor.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Turning the server string an admin enters into the address the app connects to (always https). */
@RunWith(RobolectricTestRunner.class)
public class ServerAddress2Test {

    @Test
    public void aBareHostGetsHttpsOnItsDefaultPort() {
        ServerAddress2 address = ServerAddress2.fromConnectionString("mail.example.com", false);
        assertEquals("https", address.getScheme());
        assertEquals("mail.example.com", address.getHost());
        assertEquals(443, address.getPort());
        // A string without a path gets the root path.
        assertEquals("/", address.getPath());
        // The default port 443 is left out of the joined scheme-and-host form.
        assertEquals("https://mail.example.com", address.getSchemeHostAndCustomPort());
    }

    @Test
    public void plainHttpIsRaisedToHttpsButAnExplicitPortAndPathStay() {
        ServerAddress2 address = ServerAddress2.fromConnectionString(
                "HTTP://mail.example.com:8443/Microsoft-Server-ActiveSync", false);
        assertTrue(address.isHttps());
        assertEquals(8443, address.getPort());
        assertEquals("/Microsoft-Server-ActiveSync", address.getPath());
        // A non-default port appears in the joined form, unlike 443 above.
        assertEquals("https://mail.example.com:8443", address.getSchemeHostAndCustomPort());
        assertEquals("https://mail.example.com:8443/Microsoft-Server-ActiveSync", address.toString());
    }

    @Test
    public void queryParametersAreKeptEncoded() {
        ServerAddress2 address = ServerAddress2.fromConnectionString(
                "https://gw.example.com/api?tenant=a%20b", false);
        // Query values are stored as given, with percent escapes left undecoded.
        assertEquals("a%20b", address.getQueryParameters().get("tenant"));
        assertEquals("https://gw.example.com/api?tenant=a%20b", address.toString());
    }
}

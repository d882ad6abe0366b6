package com.jalvidor.emailcommon.internet;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A message's text part written out base64-encoded, in mail lines that end with CR LF. */
@RunWith(RobolectricTestRunner.class)
public class TextBodyTest {

    @Test
    public void theWholeTextIsEncodedInCrlfLines() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new TextBody("Grüße, abcd").writeTo(out);
        assertEquals("R3LDvMOfZSwgYWJjZA==\r\n", new String(out.toByteArray(), StandardCharsets.US_ASCII));
    }
}

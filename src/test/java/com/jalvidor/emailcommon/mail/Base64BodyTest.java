/*
 * Writes a short attachment through Base64Body and decodes the output with Android's Base64 to
 * check that the bytes survive the round trip.
 */
package com.jalvidor.emailcommon.mail;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An attachment's content written into a message base64-encoded. */
@RunWith(RobolectricTestRunner.class)
public class Base64BodyTest {

    @Test
    public void theWholeContentIsEncoded() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new Base64Body(new ByteArrayInputStream("abcd".getBytes(StandardCharsets.US_ASCII))).writeTo(out);
        // Decoding rather than comparing text keeps the test independent of how the encoder lays
        // out lines.
        assertEquals("abcd", new String(Base64.decode(out.toByteArray(), Base64.DEFAULT), StandardCharsets.US_ASCII));
    }
}

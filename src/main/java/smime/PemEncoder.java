/*
 * Turns certificates and private keys into PEM text returned as ASCII bytes; both public methods
 * pass the object's encoded form and a PEM type label to one shared writer.
 */
package smime;

import org.spongycastle.util.io.pem.PemObject;
import org.spongycastle.util.io.pem.PemWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;

/**
 * PEM text (as ASCII bytes) of certificates and private keys, the form the native S/MIME library
 * takes.
 */
public class PemEncoder {

    /**
     * Label written into the BEGIN and END lines around the Base64 body.
     */
    private static final String CERTIFICATE = "CERTIFICATE";

    /**
     * PKCS#8, the encoding that PrivateKey.getEncoded() gives.
     */
    private static final String PRIVATE_KEY = "PRIVATE KEY";

    public byte[] toPemCertificate(Certificate certificate) throws CertificateEncodingException, IOException {
        return toPem(CERTIFICATE, certificate.getEncoded());
    }

    public byte[] toPemPrivateKey(PrivateKey privateKey) throws IOException {
        return toPem(PRIVATE_KEY, privateKey.getEncoded());
    }

    private static byte[] toPem(String type, byte[] encoded) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Closing the writer here flushes the buffered PEM text into out before the array is taken
        // below; otherwise the bytes could come back empty or cut short.
        try (PemWriter writer = new PemWriter(new OutputStreamWriter(out, StandardCharsets.US_ASCII))) {
            writer.writeObject(new PemObject(type, encoded));
        }
        return out.toByteArray();
    }
}

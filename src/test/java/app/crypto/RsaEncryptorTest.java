/*
 * Tests RsaEncryptor by generating a fresh RSA key pair, passing the public key to it in PEM form,
 * and decrypting its Base64 output block by block with the private key. The input is longer than
 * one RSA block, so the test checks both the encrypted length and that the joined plaintext
 * matches the input.
 */
package app.crypto;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Encrypting data for the push-notification server with its RSA public key, block by block. */
@RunWith(RobolectricTestRunner.class)
public class RsaEncryptorTest {

    /**
     * Decrypts each fixed-size block with its own Cipher and joins the plain bytes before decoding
     * UTF-8, so a multi-byte character split across two blocks still decodes.
     */
    private static String decrypt(String base64, KeyPair keys, int blockSize) throws Exception {
        byte[] encrypted = Base64.decode(base64, Base64.NO_WRAP);
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        for (int offset = 0; offset < encrypted.length; offset += blockSize) {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
            plain.write(cipher.doFinal(encrypted, offset, blockSize));
        }
        return new String(plain.toByteArray(), StandardCharsets.UTF_8);
    }

    @Test
    public void dataLongerThanOneBlockIsEncryptedForThePemKeyAndDecryptsWhole() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // With PKCS#1 v1.5 padding, 11 of each 128-byte block go to padding, which leaves at most
        // 117 plain bytes per block.
        generator.initialize(1024);
        KeyPair keys = generator.generateKeyPair();
        // Base64.DEFAULT breaks lines and ends with a newline, so the footer follows directly; the
        // encryptor has to accept this line-wrapped PEM.
        String pem = "-----BEGIN PUBLIC KEY-----\n"
                + Base64.encodeToString(keys.getPublic().getEncoded(), Base64.DEFAULT)
                + "-----END PUBLIC KEY-----";
        StringBuilder data = new StringBuilder();
        for (int i = 0; i < 30; i++) {
            // ä and ö take two UTF-8 bytes each, so the byte count exceeds the character count and
            // the data spans several blocks.
            data.append("token-").append(i).append("-äö;");
        }

        String encrypted = RsaEncryptor.INSTANCE.encryptWithPublicKey(data.toString(), pem);

        // 1024-bit key: blocks of 117 plain bytes, 128 encrypted bytes each.
        int plainBytes = data.toString().getBytes(StandardCharsets.UTF_8).length;
        // Ceiling division: the data is 410 UTF-8 bytes, and (410 + 116) / 117 = 4 blocks, so 512
        // encrypted bytes are expected.
        assertEquals(((plainBytes + 116) / 117) * 128, Base64.decode(encrypted, Base64.NO_WRAP).length);
        assertEquals(data.toString(), decrypt(encrypted, keys, 128));
    }

    @Test
    public void anEmptyKeyGivesNothingToSend() {
        // An empty key gives an empty string rather than an exception.
        assertEquals("", RsaEncryptor.INSTANCE.encryptWithPublicKey("secret", ""));
    }
}

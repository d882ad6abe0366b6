package transport.binary;

import java.io.IOException;

import x1c.d_2;

/**
 * Binary transport that writes and sends raw byte arrays.
 */
public interface BinaryTransport extends d_2 {

    /**
     * Implicitly public static final, so every implementation shares this value of 64.
     */
    int BUFFER_SIZE = 64;

    /**
     * Writes the binary data.
     *
     * @param bytes The binary data to write.
     * @throws IOException Thrown if writing the binary data fails.
     */
    void write(byte[] bytes) throws IOException;

    /**
     * Sends the binary data.
     *
     * @param bytes The binary data to send.
     * @throws IOException Thrown if sending the binary data fails.
     */
    void send(byte[] bytes) throws IOException;
}

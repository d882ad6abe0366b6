package app.network;

/**
 * The bytes of a CMS message (signed or enveloped) as a data value of a secure-channel plist:
 * what the channel sends under its message key, and the certificate the server answers with.
 */
public final class CmsData {

    private final byte[] bytes;

    public CmsData(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] getBytes() {
        return bytes;
    }
}

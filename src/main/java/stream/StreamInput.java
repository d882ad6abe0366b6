package stream;

import java.io.File;
import java.io.InputStream;
import java.io.Reader;

import transform.InputOrigin;

/**
 * Input origin that holds a byte stream, a character stream, an encoding or a system ID.
 */
public class StreamInput implements InputOrigin {
    /**
     * Fields are public and independent: a byte stream, a character stream and a system ID may all
     * be set together, and no setter clears another.
     */
    public String systemId;
    public InputStream byteStream;
    /**
     * This class only stores it; it does not wrap byteStream in a reader.
     */
    public String encoding;
    public Reader characterStream;

    public static final String FEATURE = "http://javax.xml.transform.stream.StreamSource/feature";

    /**
     * Zero-argument default constructor.
     */
    public StreamInput() {
    }

    /**
     * Construct a StreamInput from a byte stream.
     *
     * @param inputStream A valid stream reference.
     */
    public StreamInput(InputStream inputStream) {

        setByteStream(inputStream);
    }

    /**
     * Construct a StreamInput from a byte stream and a system ID.
     *
     * @param inputStream A valid stream reference.
     * @param systemId    Must be a String that conforms to the URI syntax.
     */
    public StreamInput(InputStream inputStream, String systemId) {

        // The system ID is set alongside the stream, not instead of it, so both are held.
        setByteStream(inputStream);
        setSystemId(systemId);
    }

    /**
     * Construct a StreamInput from a character reader.
     *
     * @param reader A valid reader reference.
     */
    public StreamInput(Reader reader) {
        setCharacterStream(reader);
    }

    /**
     * Construct a StreamInput from a character reader and a system ID.
     *
     * @param reader   A valid reader reference.
     * @param systemId Must be a String that conforms to the URI syntax.
     */
    public StreamInput(Reader reader, String systemId) {

        setCharacterStream(reader);
        setSystemId(systemId);
    }

    /**
     * Construct a StreamInput from a system ID.
     *
     * @param systemId Must be a String that conforms to the URI syntax.
     */
    public StreamInput(String systemId) {
        // Writes the field directly, unlike the File constructor, so a subclass override of
        // setSystemId is not called here.
        this.systemId = systemId;
    }

    /**
     * Construct a StreamInput from a File.
     *
     * @param f Must a non-null File reference.
     */
    public StreamInput(File f) {

        // A null File throws NullPointerException from toURI. The URI is absolute and ASCII-only;
        // for example, a file named ä.xml ends in %C3%A4.xml.
        setSystemId(f.toURI().toASCIIString());
    }

    /**
     * Get the byte stream that was set with setByteStream.
     *
     * @return The byte stream that was set with setByteStream, or null
     * if setByteStream or the InputStream constructor was not called.
     */
    public InputStream getByteStream() {
        return byteStream;
    }

    /**
     * Get the character encoding that was set with setEncoding.
     *
     * @return The character encoding that was set with setEncoding, or null
     * if setEncoding was not called.
     */
    public String getEncoding() {
        return encoding;
    }

    /**
     * Get the character stream that was set with setCharacterStream.
     *
     * @return The character stream that was set with setCharacterStream, or null
     * if setCharacterStream or the Reader constructor was not called.
     */
    public Reader getCharacterStream() {
        return characterStream;
    }

    /**
     * Set the input to be a byte stream.
     *
     * @param inputStream A valid stream reference.
     */
    public void setByteStream(InputStream inputStream) {
        // Does not clear characterStream; a caller reading both getters may see two inputs.
        this.byteStream = inputStream;
    }

    /**
     * Set the character encoding.
     *
     * @param encoding Reference to encoding.
     */
    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    /**
     * Set the input to be a character reader.
     *
     * @param reader A valid reader reference.
     */
    public void setCharacterStream(Reader reader) {
        this.characterStream = reader;
    }

    /**
     * Set the input source to be a file on the local file system.
     *
     * @param f A valid <code>File</code> reference.
     */
    public void setFile(File f) {

        // Same conversion as the File constructor, but writes the field directly, bypassing
        // setSystemId.
        this.systemId = f.toURI().toASCIIString();
    }

    /**
     * Get the system ID that was set with setSystemId.
     *
     * @return The system ID that was set with setSystemId, or null
     * if setSystemId was not called.
     */
    @Override
    public String getSystemId() {
        return systemId;
    }

    /**
     * Set the system ID.
     *
     * @param systemId Must be a String that conforms to the URI syntax.
     */
    @Override
    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }


}

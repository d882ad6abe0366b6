package stream;

import java.io.File;
import java.io.OutputStream;
import java.io.Writer;

import transform.OutputTarget;

/**
 * Output target that holds a byte stream, a character stream or a system ID.
 */
public class OutputResult implements OutputTarget {
    /**
     * Fields are public, so callers may bypass the setters; nothing keeps only one of systemId,
     * outputStream and writer set.
     */
    public String systemId;
    public OutputStream outputStream;
    public Writer writer;

    public static final String FEATURE = "http://javax.xml.transform.stream.StreamResult/feature";

    /**
     * Zero-argument default constructor. SystemId may be set.
     */
    public OutputResult() {
    }

    /**
     * Construct an OutputResult from a byte stream.
     *
     * @param outputStream A valid OutputStream reference.
     */
    public OutputResult(OutputStream outputStream) {

        setOutputStream(outputStream);
    }

    /**
     * Construct an OutputResult from a Writer.
     *
     * @param writer A valid Writer reference.
     */
    public OutputResult(Writer writer) {
        setWriter(writer);
    }

    /**
     * Construct an OutputResult from a system ID.
     *
     * @param systemId Must be a String that conforms to the URI syntax.
     */
    public OutputResult(String systemId) {
        this.systemId = systemId;
    }

    /**
     * Construct an OutputResult from a File.
     *
     * @param f Must a non-null File reference.
     */
    public OutputResult(File f) {
        // Goes through setSystemId, so a subclass override runs here; the String constructor
        // writes the field directly. A null File throws NullPointerException from toURI.
        setSystemId(f.toURI().toASCIIString());
    }

    /**
     * Get the byte stream that was set with setOutputStream.
     *
     * @return The byte stream that was set with setOutputStream, or null
     * if setOutputStream or the OutputStream constructor was not called.
     */
    public OutputStream getOutputStream() {
        return outputStream;
    }

    /**
     * Get the character stream that was set with setWriter.
     *
     * @return The character stream that was set with setWriter, or null
     * if setWriter or the Writer constructor was not called.
     */
    public Writer getWriter() {
        return writer;
    }

    /**
     * Set the output to be a byte stream.
     *
     * @param outputStream A valid OutputStream reference.
     */
    public void setOutputStream(OutputStream outputStream) {
        // Does not clear a writer set earlier; both can be held at once.
        this.outputStream = outputStream;
    }

    /**
     * Set the output destination to be a file on the local file system.
     *
     * @param f A valid <code>File</code> reference.
     */
    public void setFile(File f) {
        // File.toURI gives an absolute file URI, with a trailing slash for an existing directory,
        // and toASCIIString percent-encodes non-ASCII characters: a file named ä.xml ends in
        // %C3%A4.xml.
        this.systemId = f.toURI().toASCIIString();
    }

    /**
     * Set the output to be a character stream.
     *
     * @param writer A valid Writer reference.
     */
    public void setWriter(Writer writer) {
        this.writer = writer;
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

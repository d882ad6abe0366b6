package app.xml.stream;

/**
 * <p>An event that records character data</p>
 *
 *
 */
public interface Characters extends XmlEvent
{
    /**
     * Returns the string value of this event
     *
     * @return the string value of this event
     */
    String getData();

    /**
     * Gets a flag to indicate if this event is part of a CDATA section
     *
     * @return a flag to indicate if this event is part of a CDATA section
     */
    boolean isCData();

    /**
     * Gets a flag to indicate if this event is ignorable whitespace
     *
     * @return a flag to indicate if this event is ignorable whitespace
     */
    boolean isIgnorableWhiteSpace();

    /**
     * Gets a flag to indicate if this event is whitespace
     *
     * @return a flag to indicate if this event is whitespace
     */
    boolean isWhiteSpace();
}

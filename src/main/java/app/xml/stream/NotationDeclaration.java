package app.xml.stream;

/**
 * <p>A representation of an XML Notation.</p>
 *
 *
 */
public interface NotationDeclaration extends XmlEvent
{

    /**
     * Return the name of this notation
     *
     * @return the name of this notation
     */
    String getName();

    /**
     * Returns the notation's public identifier
     *
     * @return the notation's public identifier
     */
    String getPublicId();

    /**
     * Returns the notation's system identifier
     *
     * @return the notation's system identifier
     */
    String getSystemId();
}

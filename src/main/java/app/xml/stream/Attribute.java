package app.xml.stream;

import javax.xml.namespace.QName;

/**
 * <p>Describes an XML Attribute</p>
 *
 *
 */
public interface Attribute extends XmlEvent
{

    /**
     * Get the type of this attribute
     *
     * @return the type of this attribute
     */
    String getDTDType();

    /**
     * Return the QName for this Attribute
     *
     * @return the QName for this Attribute
     */
    QName getName();

    /**
     * Gets the value of this attribute
     *
     * @return the value of this attribute
     */
    String getValue();

    /**
     * Returns true if this attribute is specified in the xml
     *
     * @return true if this attribute is specified in the xml
     */
    boolean isSpecified();
}

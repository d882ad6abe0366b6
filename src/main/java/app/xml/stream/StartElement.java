package app.xml.stream;

import javax.xml.namespace.QName;

import app.xml.namespace.NamespaceContext;

import java.util.Iterator;

/**
 * <p>This describes an start of an element in the xml document</p>
 *
 *
 */
public interface StartElement extends XmlEvent
{

    /**
     * Returns an Iterator over the attributes of this element
     *
     * @return an iterator of Attribute interfaces
     */
    Iterator getAttributes();

    /**
     * Return the qualified name of this event
     *
     * @return the qname of this tag
     */
    QName getName();

    /**
     * Returns an Iterator of namespaces that have been declared
     * on this element.
     *
     * @return an iterator of namespace interfaces
     */
    Iterator getNamespaces();

    /**
     * Gets the namespace URI bound to the given prefix.
     *
     * @return the namespace URI
     */
    String getNamespaceURI(String prefix);

    /**
     * Get the current namespace context
     *
     * @return the current namespace context
     */
    NamespaceContext getNamespaceContext();

    /**
     * Gets the attribute with the given name.
     *
     * @param name The qname of the attribute desired
     * @return the attribute
     */
    Attribute getAttributeByName(QName name);
}

package app.xml.stream;

import javax.xml.namespace.QName;

import java.util.Iterator;

/**
 * <p>This interface defines an ending element</p>
 *
 *
 */
public interface EndElement extends XmlEvent
{

    /**
     * Returns the name of this end tag
     *
     * @return the name of this tag
     */
    QName getName();

    /**
     * Returns an Iterator of the namespaces of this end tag
     *
     * @return an Iterator of namespaces of this end tag
     */
    Iterator getNamespaces();
}

package app.xml.stream;

/**
 * <p>This describes a Namespace, a namespace is an attribute
 * that declares a namespace.</p>
 *
 *
 */
public interface Namespace extends Attribute
{

    /**
     * Returns the URI that this namespace binds the prefix to
     *
     * @return the string uri
     */
    String getNamespaceURI();

    /**
     * Get the prefix bound to this namespace declaration
     *
     * @return the prefix
     */
    String getPrefix();

    /**
     * Returns true if this is a default namespace declaration: xmlns="..."
     *
     * @return true if this is a default namespace declaration
     */
    boolean isDefaultNamespaceDeclaration();
}

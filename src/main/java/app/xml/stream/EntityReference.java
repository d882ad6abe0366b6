package app.xml.stream;

/**
 * <p>This interface represents a generic entity reference</p>
 *
 *
 */
public interface EntityReference extends XmlEvent
{

    /**
     * Get the declaration for this entity
     *
     * @return the entity declaration
     */
    EntityDeclaration getDeclaration();

    /**
     * Returns the name of the entity that is being referenced
     *
     * @return the name of the reference
     */
    String getName();
}

package app.xml.stream;

/**
 * <p>Represents xml comments</p>
 *
 *
 */
public interface Comment extends XmlEvent
{

    /**
     * Returns the text of the comment
     *
     * @return the comment
     */
    String getText();
}

package app.xml.stream;

/**
 * <p>A ProcessingInstruction</p>
 *
 *
 */
public interface ProcessingInstruction extends XmlEvent
{

    /**
     * Gets the target portion of the processing instruction
     *
     * @return the target
     */
    String getTarget();

    /**
     * Gets the data section of the processing instruction
     *
     * @return the data
     */
    String getData();
}

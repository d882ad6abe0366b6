package app.xml.stream;

/**
 * <p>The start of the xml document</p>
 *
 *
 */
public interface StartDocument extends XmlEvent
{}

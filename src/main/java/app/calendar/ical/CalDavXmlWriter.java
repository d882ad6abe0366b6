/*
 * Builds a CalDAV XML request in memory. startDocument binds the d, c, cs and i prefixes to the
 * four CalDAV namespaces. startTag and endTag push and pop tag names on tagStack, so each end tag
 * looks up the same namespace in CalDavNames that its start tag used. Calls must follow document
 * order: startDocument, balanced tags, endDocument, then toString.
 */
package app.calendar.ical;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Stack;

import org.xmlpull.v1.XmlSerializer;

/*
 * Builds CalDAV XML documents, resolving the namespace of each tag through CalDavNames and
 * keeping track of the open tags.
 */
public class CalDavXmlWriter {

    // Even though the serialize calls throw IOExceptions, the StringWriter will never throw one.
    public final StringWriter writer = new StringWriter(1024);

    public final XmlSerializer serializer = Xml.newSerializer();

    public final Stack<String> tagStack = new Stack<>();

    /**
     * The serializer needs its output set before any other call, so the constructor does it first.
     */
    public CalDavXmlWriter() throws IOException {
        serializer.setOutput(writer);
    }

    public CalDavXmlWriter attribute(final String name, final String value) throws IOException {
        serializer.attribute(null, name, value);

        return this;
    }

    public CalDavXmlWriter endDocument() throws IOException {
        if (!tagStack.isEmpty()) {
            // Example: startTag("prop") with no matching endTag leaves "prop" on the stack, so
            // this throws.
            throw new IllegalStateException("Attempt to close document before closing all tags");
        }
        serializer.endDocument();

        return this;
    }

    public CalDavXmlWriter endTag() throws IOException {
        // Calling endTag with no open tag makes the Stack pop throw EmptyStackException.
        final String qualifiedName = tagStack.pop();

        serializer.endTag(CalDavNames.getNamespace(qualifiedName), qualifiedName);

        return this;
    }

    public CalDavXmlWriter tag(final String qualifiedName) throws IOException {
        // Writes an empty element by opening and closing it at once.
        return tagWithText(qualifiedName, null);
    }

    public CalDavXmlWriter tagWithText(final String qualifiedName, final String text)
            throws IOException {
        startTag(qualifiedName);

        if (text != null) {
            serializer.text(text);
        }

        endTag();

        return this;
    }

    public CalDavXmlWriter startDocument() throws IOException {
        serializer.startDocument("UTF-8", Boolean.TRUE);
        // Set before the first startTag, so the root element declares all four prefixes.
        serializer.setPrefix("d", CalDavNames.DAV_NAMESPACE);
        serializer.setPrefix("c", CalDavNames.CALDAV_NAMESPACE);
        serializer.setPrefix("cs", CalDavNames.CALENDARSERVER_NAMESPACE);
        serializer.setPrefix("i", CalDavNames.APPLE_NAMESPACE);

        return this;
    }

    public CalDavXmlWriter startTag(final String qualifiedName) throws IOException {
        tagStack.push(qualifiedName);

        // Names unknown to CalDavNames get a null namespace.
        serializer.startTag(CalDavNames.getNamespace(qualifiedName), qualifiedName);

        return this;
    }

    @Override
    public String toString() {
        // The serializer flushes its output in endDocument, so the text is complete only after
        // that call.
        return writer.toString();
    }
}

/*
 * Builds a DAV request body as an XML string in memory. Each startTag pushes its name onto a stack
 * and endTag pops it, so closing needs no name and every tag's namespace comes from
 * DavConstants.getNamespace. The expected order is construct, startDocument, balanced tags with
 * optional attributes and text, endDocument, then toString; each builder method returns this so
 * calls can be chained.
 */
package com.jalvidor.common.calendar.dav;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Stack;

import org.xmlpull.v1.XmlSerializer;

public class DavRequestSerializer {
    private final StringWriter writer;
    private final XmlSerializer serializer;
    private final Stack<String> tags;

    public DavRequestSerializer() throws IOException {
        writer = new StringWriter(1024);
        tags = new Stack<>();
        serializer = Xml.newSerializer();
        serializer.setOutput(writer);
    }

    /**
     * Binds the short prefixes used in the output; they must be set before the first startTag so
     * the root element declares them.
     */
    public DavRequestSerializer startDocument() throws IOException {
        serializer.startDocument("UTF-8", true);
        serializer.setPrefix("d", DavConstants.DAV_NAMESPACE);
        serializer.setPrefix("c", DavConstants.CALDAV_NAMESPACE);
        serializer.setPrefix("cs", DavConstants.CALENDARSERVER_NAMESPACE);
        serializer.setPrefix("i", DavConstants.APPLE_NAMESPACE);
        return this;
    }

    /**
     * Refuses to finish while the stack still holds open tags; endDocument also flushes the
     * serializer, so toString is complete only after this call.
     */
    public DavRequestSerializer endDocument() throws IOException {
        if (!tags.isEmpty()) {
            throw new IllegalStateException("Attempt to close document before closing all tags");
        }

        serializer.endDocument();
        return this;
    }

    public DavRequestSerializer startTag(final String tagName) throws IOException {
        tags.push(tagName);
        serializer.startTag(DavConstants.getNamespace(tagName), tagName);
        return this;
    }

    /**
     * Stack.pop throws EmptyStackException when no tag is open.
     */
    public DavRequestSerializer endTag() throws IOException {
        final String tagName = tags.pop();
        serializer.endTag(DavConstants.getNamespace(tagName), tagName);
        return this;
    }

    public DavRequestSerializer writeEmptyElement(final String elementName)
            throws IOException {
        return writeElement(elementName, null);
    }

    /**
     * A null value produces an empty element, while an empty string still goes through text.
     */
    public DavRequestSerializer writeElement(final String elementName,
                                             final String value) throws IOException {
        startTag(elementName);

        if (value != null) {
            serializer.text(value);
        }

        endTag();
        return this;
    }

    /**
     * XmlSerializer accepts attributes only right after startTag, before any text or child
     * element; the attribute is written with no namespace.
     */
    public DavRequestSerializer addAttribute(final String name, final String value)
            throws IOException {
        serializer.attribute(null, name, value);
        return this;
    }

    @Override
    public String toString() {
        return writer.toString();
    }
}

/*
 * Builds a DAV or CalDAV XML request body as a string in memory. Each element's namespace comes
 * from DavConstants, and the prefixes are bound once in startDocument. A stack records open tags,
 * so endTag needs no name and endDocument refuses to finish while any tag is still open. The calls
 * run in order: construct, startDocument, tags and attributes, endDocument, then toString.
 */
package com.jalvidor.email.calendar.dav;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Stack;

import org.xmlpull.v1.XmlSerializer;

public class DavRequestSerializer {

    private final StringWriter mWriter;
    private final XmlSerializer mSerializer;
    private final Stack<String> mTagStack;

    public DavRequestSerializer() throws IOException {
        super();
        mWriter = new StringWriter(1024);
        mSerializer = Xml.newSerializer();
        mTagStack = new Stack<String>();

        mSerializer.setOutput(mWriter);
    }

    public DavRequestSerializer startDocument() throws IOException {
        mSerializer.startDocument("UTF-8", true);

        // Prefixes set before the first startTag are declared on the root element, so every later
        // element inherits them.
        mSerializer.setPrefix("d", DavConstants.NS_DAV);
        mSerializer.setPrefix("c", DavConstants.NS_CALDAV);
        mSerializer.setPrefix("cs", DavConstants.NS_CS);
        mSerializer.setPrefix("i", DavConstants.NS_ICAL);

        return this;
    }

    public DavRequestSerializer endDocument() throws IOException {
        if(!mTagStack.isEmpty()) {
            throw new IllegalStateException("Attempt to close document before closing all tags");
        }

        mSerializer.endDocument();

        return this;
    }

    public DavRequestSerializer startTag(final String element) throws IOException {
        mTagStack.push(element);
        // An element unknown to DavConstants gets a null namespace.
        mSerializer.startTag(DavConstants.expectedNamespaceForElement(element), element);
        return this;
    }
    public DavRequestSerializer endTag() throws IOException {
        // Popping with no open tag throws EmptyStackException.
        final String element = mTagStack.pop();
        mSerializer.endTag(DavConstants.expectedNamespaceForElement(element), element);
        return this;
    }

    public DavRequestSerializer startAndEndTag(final String element) throws IOException {
        return startAndEndTag(element, null);
    }

    public DavRequestSerializer startAndEndTag(final String element, final String value) throws IOException {
        startTag(element);
        if(value != null) {
            mSerializer.text(value);
        }
        return endTag();
    }

    /**
     * The attribute goes on the most recently started tag, so call this before adding text or
     * child tags; it has no namespace.
     */
    public DavRequestSerializer addAttribute(final String name, final String value) throws IOException {
        mSerializer.attribute(null, name, value);

        return this;
    }

    @Override
    public String toString() {
        return mWriter.toString();
    }
}

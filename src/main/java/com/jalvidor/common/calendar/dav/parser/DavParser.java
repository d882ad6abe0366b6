package com.jalvidor.common.calendar.dav.parser;

import android.util.Xml;

import com.jalvidor.common.calendar.dav.DavConstants;

import java.io.IOException;
import java.io.InputStream;
import java.util.Stack;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A small-footprint parser for WebDAV XML responses.
 *
 * Implementing classes should override acceptsChild and onElementStart / onElementEnd. acceptsChild should return true if
 * the supplied element is an allowed child of the parent and is then processed if it is also in a known namespace.
 *
 * onElementStart / onElementEnd callbacks are invoked for every element, together with a flag telling whether
 * the element is processed. A processed status element whose text does not contain 200 fails the parse.
 *
 * During onElementEnd, getCurrentText can be used to retrieve the text value of the closing element.
 */
public abstract class DavParser {
    private final XmlPullParser parser = Xml.newPullParser();
    private final Stack<String> elementStack = new Stack<>();
    private String currentText;

    public DavParser(final InputStream input) throws DavParseException {
        try {
            // Namespace processing makes getName return the local name without its prefix.
            // Subclasses can compare bare names like "multistatus", and the namespace is checked
            // separately below.
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            // A null encoding lets the parser take the encoding from the XML declaration.
            parser.setInput(input, null);
        } catch (XmlPullParserException e) {
            throw new DavParseException(e);
        }
    }

    /**
     * Parse the XML provided as the constructor input stream
     */
    public void parse() throws DavParseException {
        try {
            boolean processCdataAndTags = false;
            final Stack<Boolean> tempStack = new Stack<>();

            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // Acceptance looks only at the parent's name, not at whether the parent
                        // was itself processed. The root element gets a null parent.
                        final String parent = (elementStack.isEmpty()) ? null : elementStack.peek();
                        processCdataAndTags = acceptsChild(parser.getName(), parent)
                                && DavConstants.isInNamespace(parser.getNamespace(), parser.getName());
                        elementStack.push(parser.getName());
                        // Each open element is paired with its own flag, which is popped at the
                        // matching end tag.
                        tempStack.push(processCdataAndTags);
                        onElementStart(parser.getName(), processCdataAndTags);
                        break;
                    case XmlPullParser.TEXT:
                        // Text of skipped elements reads as null. The value is kept until the next
                        // text event, so an element without text of its own may still see earlier
                        // text.
                        currentText = (processCdataAndTags) ? parser.getText().trim() : null;
                        break;
                    case XmlPullParser.END_TAG:
                        if (processCdataAndTags) {
                            switch (parser.getName()) {
                                case "status":
                                    // Any processed status whose text lacks 200, such as "HTTP/1.1
                                    // 404 Not Found", aborts the whole parse rather than skipping
                                    // that propstat.
                                    if (!currentText.contains("200")) {
                                        throw new DavParseException("Invalid WebDAV status: " + currentText);
                                    }
                                    break;
                            }
                        }
                        // Subclasses run before the element is popped, while getCurrentText still
                        // holds its text.
                        onElementEnd(parser.getName(), processCdataAndTags);
                        elementStack.pop();
                        processCdataAndTags = tempStack.pop();
                        break;
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            throw new DavParseException(e);
        } catch (IOException e) {
            throw new DavParseException(e);
        }
    }

    /**
     * Meaningful only inside onElementEnd, for the element just closed.
     */
    String getCurrentText() {
        return currentText;
    }

    /**
     * Returns the value of the specified attribute of the current start tag.
     */
    String getAttribute(final String name) throws DavParseException {
        try {
            // Attributes exist only on the current start tag, so this works from onElementStart
            // alone. A null namespace matches the attribute by name in any namespace.
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                throw new IllegalStateException("getAttributeValue may only be called from onStartTag");
            }
        } catch (XmlPullParserException e) {
            throw new DavParseException(e);
        }
        return parser.getAttributeValue(null, name);
    }

    /**
     * Checks if the supplied child element is allowed under the given parent element.
     */
    abstract boolean acceptsChild(final String child, final String parent);

    /**
     * Called on every start tag with whether the element is processed.
     */
    abstract void onElementStart(final String field, final boolean processCdataAndTags) throws DavParseException;

    /**
     * Called on every end tag with whether the element is processed.
     */
    abstract void onElementEnd(final String field, final boolean processCdataAndTags) throws DavParseException;

}

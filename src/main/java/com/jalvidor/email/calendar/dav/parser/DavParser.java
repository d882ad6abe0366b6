package com.jalvidor.email.calendar.dav.parser;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Xml;

import com.jalvidor.email.calendar.dav.DavConstants;

import java.io.IOException;
import java.io.InputStream;
import java.util.Stack;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A superclass for WebDAV parsers.
 */
public abstract class DavParser {

    private final XmlPullParser mParser = Xml.newPullParser();

    /**
     * Names of the currently open elements. The top is the parent of the next start tag.
     */
    private final Stack<String> mElementStack = new Stack<>();

    private String mParserText;

    /**
     * Sets up a namespace-aware pull parser on the given input.
     */
    public DavParser(@NonNull final InputStream in) throws DavParseException {
        try {
            // With namespaces on, getName returns local names, so subclasses match "response"
            // whatever prefix the server uses.
            mParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            mParser.setInput(in, null);
        } catch (XmlPullParserException e) {
            throw new DavParseException(e);
        }
    }

    /**
     * Traverses the XML input and calls the various parsing methods as necessary.
     */
    public void parse() throws DavParseException {
        try {
            // Runs parallel to mElementStack and holds each open element's expected flag so it can
            // be restored when a child closes.
            final Stack<Boolean> expectedStack = new Stack<>();

            boolean isExpected = false;

            for (int token = mParser.getEventType();
                 XmlPullParser.END_DOCUMENT != token;
                 token = mParser.next()) {

                switch (token) {
                    case XmlPullParser.START_TAG:
                        final String parent = mElementStack.isEmpty() ? null : mElementStack.peek();

                        // An element is expected only when its name fits the parent and its
                        // namespace also matches.
                        isExpected = isElementExpectedForParent(mParser.getName(), parent)
                                && DavConstants.isExpectedNamespaceForElement(mParser.getNamespace(),
                                mParser.getName());

                        mElementStack.push(mParser.getName());
                        expectedStack.push(isExpected);

                        onStartTag(mParser.getName(), isExpected);
                        break;
                    case XmlPullParser.END_TAG:
                        // A status element must report success
                        if (isExpected) {
                            switch (mParser.getName()) {
                                case "status":
                                    // Status text such as "HTTP/1.1 200 OK" passes. Any status
                                    // without "200" aborts the parse.
                                    if (!mParserText.contains("200")) {
                                        throw new DavParseException(
                                                "Invalid WebDAV status: " + mParserText);
                                    }
                                    break;
                            }
                        }

                        // Runs while the element is still on the stack, before its flag is popped.
                        onEndTag(mParser.getName(), isExpected);

                        mElementStack.pop();
                        // Restores the enclosing element's flag, so text after a child's end tag
                        // is judged by the parent.
                        isExpected = expectedStack.pop();
                        break;
                    case XmlPullParser.TEXT:
                        // Text of unexpected elements is discarded
                        if (isExpected) {
                            // The trimmed text stays set until the next text event, so end-tag
                            // handlers read the text of the element just closed.
                            mParserText = mParser.getText().trim();
                        } else {
                            mParserText = null;
                        }
                        break;
                }
            }
        } catch (XmlPullParserException e) {
            throw new DavParseException(e);
        } catch (IOException e) {
            throw new DavParseException(e);
        }
    }

    @Nullable
    String getParserText() {
        return mParserText;
    }

    /**
     * Valid only from onStartTag, because attributes exist only on the start tag. Attributes are
     * looked up with no namespace.
     */
    @Nullable
    String getAttributeValue(String tag) throws DavParseException {
        try {
            if (XmlPullParser.START_TAG != mParser.getEventType()) {
                throw new IllegalStateException("getAttributeValue may only be called from " +
                        "onStartTag");
            }
        } catch (XmlPullParserException e) {
            throw new DavParseException(e);
        }

        return mParser.getAttributeValue(null, tag);
    }

    /**
     * Returns true if this element will be processed by the current parser,
     * false otherwise.
     */
    abstract boolean isElementExpectedForParent(@NonNull final String element,
                                                @Nullable final String parent);

    /**
     * Handles the start of an element. The expected flag tells whether the element is
     * processed by this parser.
     */
    abstract void onStartTag(@NonNull final String tag, final boolean expected)
            throws DavParseException;

    /**
     * Handles the end of an element. The expected flag tells whether the element is
     * processed by this parser.
     */
    abstract void onEndTag(@NonNull final String tag, final boolean expected)
            throws DavParseException;
}

/*
 * SAX handler that pulls the command id, type and target out of one XML command reply. parse feeds
 * xmlMessage to Android's Xml.parse, which calls characters as text arrives and endElement at each
 * closing tag. endElement stores the gathered text in the matching field and empties the buffer.
 * The caller reads commandId, type and getTarget once parse returns.
 */
package com.lanrilor.bizlib.command;

import android.util.Xml;

import com.lanrilor.storage.PreferenceErrorListener;

import app.preferences.secure.SDKContextHolder;

import app.util2.ErrorReporter2;
import app.util2.Logger2;
import app.util2.Preconditions2;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class CommandXmlParser extends DefaultHandler {
    public static final String LOG_TAG = "CmdMsgP";
    public static final String TYPE_TAG = "type";
    public String commandId;
    /**
     * Null until the first type element closes; later type elements are ignored.
     */
    public CommandType type = null;
    public static final String EMPTY_VALUE = "";
    public static final String TARGET_TAG = "target";
    public final String xmlMessage;
    public final StringBuilder textBuffer = new StringBuilder();
    /**
     * Stays 0 if no target element appears or its text is not an integer.
     */
    public int target = 0;

    public CommandXmlParser(String xmlMessage) {
        this.xmlMessage = xmlMessage;
    }

    public int getTarget() {
        return target;
    }

    /**
     * Parse the xmlMessage message
     *
     * @throws SAXException should a problem occur while parsing.
     */
    public void parse() throws SAXException {
        if (xmlMessage != null) {
            Xml.parse(xmlMessage, this);
        } else {
            Logger2.debug(LOG_TAG, "The class xml message is null.");
            ErrorReporter2.report(SDKContextHolder.getSDKContext().getContext(), PreferenceErrorListener.PreferenceErrorCode.COMMAND_PROCESSOR_EXECUTION_FAILURE, "The class xml message is null.");
            Preconditions2.fail("The class xml message is null.");
        }
    }

    public final void setCommandId(String id) {
        commandId = id.trim();
    }

    @Override
    public void characters(char[] buffer, int start, int length) throws SAXException {
        super.characters(buffer, start, length);
        // SAX may deliver one element's text in several chunks, so they are appended until the
        // element closes.
        textBuffer.append(buffer, start, length);
    }

    public final void setTarget(String value) {
        try {
            // Example: " 12 " becomes 12, while "abc" leaves target unchanged and reports the
            // error.
            target = Integer.parseInt(value.trim());
        } catch (NumberFormatException exception) {
            Logger2.error(LOG_TAG, "Target sent in command is not a valid value");
            ErrorReporter2.report(SDKContextHolder.getSDKContext().getContext(), PreferenceErrorListener.PreferenceErrorCode.COMMAND_PROCESSOR_EXECUTION_FAILURE, "Target sent in command is not a valid value " + exception.getMessage());
        }
    }

    public final void setType(String value) {
        // A non-numeric value throws NumberFormatException out of parse, unlike setTarget, which
        // catches it.
        type = CommandType.fromCode(Integer.parseInt(value.trim()));
    }

    @Override
    public void endElement(final String uri, final String localName, final String name) throws SAXException {
        super.endElement(uri, localName, name);
        // Tags are matched case-insensitively on their local name.
        if (localName.equalsIgnoreCase(EMPTY_VALUE)) {
            setCommandId(textBuffer.toString());
        } else if (localName.equalsIgnoreCase(TYPE_TAG)) {
            if (type == null) {
                setType(textBuffer.toString());
            }
        } else if (localName.equalsIgnoreCase(TARGET_TAG)) {
            setTarget(textBuffer.toString());
        }
        // Reset at every closing tag, so each element's text starts empty; trimToSize releases the
        // buffer's spare capacity.
        textBuffer.setLength(0);
        textBuffer.trimToSize();
    }
}

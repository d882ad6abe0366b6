/*
 * SAX handler that takes two attribute values from an XML string: the value attribute of an appId
 * element and of a message element, matched by local name without regard to case. parse must run
 * before the getters return parsed data. Until then message is null and appId is empty.
 */
package app.command;

import android.util.Xml;

import com.lanrilor.storage.PreferenceErrorListener;

import app.preferences.secure.SDKContextHolder;

import app.util2.ErrorReporter2;
import app.util2.Preconditions2;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class PushMessageParser extends DefaultHandler {
    public static final String APP_ID_ELEMENT = "appId";
    public static final String MESSAGE_ELEMENT = "message";
    public static final String VALUE_ATTRIBUTE = "value";
    public String message;
    public String appId;
    public final String xml;

    public PushMessageParser(String xml) {
        this.appId = "";
        this.xml = xml;
    }

    public String getAppId() {
        return this.appId;
    }

    public String getMessage() {
        return this.message;
    }

    public void parse() throws SAXException, NullPointerException {
        // A null xml is not parsed. It is reported with the SDK context and then passed to
        // Preconditions2.fail.
        if (this.xml != null) {
            Xml.parse(this.xml, this);
            return;
        }
        String str = "The class xml is null";
        ErrorReporter2.report(SDKContextHolder.getSDKContext().getContext(), PreferenceErrorListener.PreferenceErrorCode.COMMAND_PROCESSOR_EXECUTION_FAILURE, str);
        Preconditions2.fail("The class xml is null.");
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        // If a matching element appears more than once, the last one wins. An element without a
        // value attribute stores null.
        if (localName.equalsIgnoreCase(APP_ID_ELEMENT)) {
            this.appId = attributes.getValue(VALUE_ATTRIBUTE);
        }
        if (localName.equalsIgnoreCase(MESSAGE_ELEMENT)) {
            this.message = attributes.getValue(VALUE_ATTRIBUTE);
        }
    }
}

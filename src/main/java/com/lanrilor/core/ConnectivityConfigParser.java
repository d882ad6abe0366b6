/*
 * Reads an XML configuration held in a string with a SAX handler and keeps three values from it:
 * the version attribute of the networkCapability element and the text of the capability and
 * transport elements. Callers construct it with the XML text, call parse() once, then read the
 * results through getTransportAndCapability() and getVersion(), which give empty strings for
 * anything not found. Element names are matched without regard to case, and when text arrives more
 * than once for the same tag the last non-blank chunk wins.
 */
package com.lanrilor.core;

import android.text.TextUtils;
import android.util.Pair;
import android.util.Xml;

import com.lanrilor.util.Logger;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ConnectivityConfigParser extends DefaultHandler {

    private static final String networkCapabilityTag = "networkCapability";
    private static final String mdmTag = "MDM";
    private static final String capabilityTag = "capability";
    private static final String transportTag = "transport";
    private static final String versionTag = "version";

    private String transport;
    private String capability;
    private String version;
    /**
     * Local name of the most recently opened element; it is not reset on end tags, so non-blank
     * text after a closing tag is still credited to the last element opened.
     */
    private String currentElement = null;

    private String configuration;

    public ConnectivityConfigParser(String secureConfig){
        configuration = secureConfig;
    }

    /**
     * Failures are logged, not thrown: a null or empty configuration is turned into a
     * FileNotFoundException only to reach the same logging path, and a parse error keeps whatever
     * fields were read before it.
     */
    public void parse() throws SAXException {
        StringReader configStream = null;

        try {
            if(TextUtils.isEmpty(configuration)){
                throw new FileNotFoundException("The config xml file is null or does not exist.");
            }

            configStream = new StringReader(configuration);
            Xml.parse(configStream, this);
        } catch (FileNotFoundException e) {
            Logger.d("FileNotFoundException occurred when parsing xml", e);
        } catch (IOException e){
            Logger.d("IOException occurred when parsing xml", e);
        } catch (Exception e) {
            Logger.d(String.format("Exception (%s) occurred when parsing xml", e.getClass().getName()), e);
        } finally {
            // configStream stays null when the configuration was empty, so closing is skipped in
            // that case.
            if (null != configStream) {
                try {
                    configStream.close();
                } catch (Exception e) {
                    Logger.d("Exception occurred when closing config string reader", e);
                }
            }
        }

    }

    @Override
    public void startElement(String uri, String localname, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localname, qName, attributes);

        currentElement = localname;

        if(localname.equalsIgnoreCase(networkCapabilityTag)){
            // SAX returns null for a missing attribute, which getVersion() later maps to an empty
            // string.
            version = attributes.getValue(versionTag);
        }
    }

    @Override
    public void characters(char[] charbuff, int start, int length) throws SAXException {
        super.characters(charbuff, start, length);

        // Whitespace-only chunks are skipped so indentation between tags cannot overwrite a value,
        // but the stored value is the untrimmed chunk, e.g. text " wifi " is kept with its spaces.
        String value = new String(charbuff, start, length).trim();
        if(!TextUtils.isEmpty(value)){
            if(currentElement.equalsIgnoreCase(capabilityTag)){
                capability = new String(charbuff, start, length);
            }else if(currentElement.equalsIgnoreCase(transportTag)){
                transport = new String(charbuff, start, length);
            }
        }
    }

    public Pair<String, String> getTransportAndCapability(){
        // Null or empty fields become empty strings, so neither side of the pair is ever null.
        return new Pair<String, String>(TextUtils.isEmpty(transport) ? "" : transport,
                                        TextUtils.isEmpty(capability) ? "" : capability);
    }

    public String getVersion(){
        return TextUtils.isEmpty(version) ? "" : version;
    }
}

package com.lanrilor.gateway.cert;

import android.util.Xml;

import app.util2.Preconditions2;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Helper class to provide parsing of a client cert response document
 */
public class ClientCertResponseParser extends DefaultHandler {

    public enum TAG {
        STATUS,
        DESC,
        CERT,
        USERID,
        PARENT;

        public static TAG[] allTags() {
            return new TAG[] {STATUS, DESC, CERT, USERID, PARENT};
        }
    }

    public static final String STATUS_ELEMENT = "Status";
    public static final String DESCRIPTION = "Description";
    public static final String AW_AUTHENTICATION_CERT = "AWAuthenticationCertificate";
    public static final String USERID = "UserId";

    public final String xmlMessage;

    public String status;
    public String description;
    public String authCertificate;
    public String userId;

    public TAG tag;

    public ClientCertResponseParser(String xmlMessage) {
        this.xmlMessage = xmlMessage;
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public void startDocument() {
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if (localName.equalsIgnoreCase(AW_AUTHENTICATION_CERT)){
            tag = TAG.CERT;
        }
        else if (localName.equalsIgnoreCase(USERID)){
            tag = TAG.USERID;
        }
        else if (localName.equalsIgnoreCase(STATUS_ELEMENT)) {
            tag = TAG.STATUS;
        } else if (localName.equalsIgnoreCase(DESCRIPTION)) {
            tag = TAG.DESC;
        }
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public void characters(char[] ch, int start, int length) {
        // text before any tracked element has been seen
        if (tag == null) {
            return;
        }
        switch (tag) {
            case STATUS:
                status = new String(ch, start, length);
                break;
            case DESC:
                description = new String(ch, start, length);
                break;
            case CERT:
                authCertificate = (authCertificate == null ? "" : authCertificate) + new String(ch, start, length);
                break;
            case USERID:
                userId = new String(ch, start, length);
                break;
            default:
                // don't care about any other content
                break;
        }
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public void endElement(String uri, String localName, String qName) {
        // reset the tags when reach the end of each elements..
        tag = TAG.PARENT;
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public void fatalError(SAXParseException e) throws SAXException {
        // rethrow exception when encountered fatal error
        throw e;
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public void warning(SAXParseException ignored) {
        // just warning ... do nothing
    }

    /**
     * Called to parse the xml document string. Currently this is using the
     * Xml helper class to parse the document string.
     *
     * @throws SAXException An exception thrown when a sax related error
     * occurred during the parsing of the document.
     */
    public void parse() throws SAXException {
        if (xmlMessage != null) {
            // Use android Xml library in order to use SAXParser to parse this document
            Xml.parse(xmlMessage,this);
        }
        else {
            Preconditions2.fail("The class xml message is null.");
        }
    }

    /**
     * Returns the authentication certificates string
     *
     * @return certificate
     */
    public String getAuthenticationCertificate() {
        return authCertificate;
    }

    /**
     * Returns a description of the response
     *
     * @return description
     */
    public String getDescription() {
        return description;
    }

    /**
     * Returns the response status
     *
     * @return status
     */
    public String getStatus() {
        return status;
    }

    /**
     * Returns the UserId
     *
     * @return userId
     */
    public String getUserId() {
        return userId;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void endDocument() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void startPrefixMapping(String s, String s2) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void endPrefixMapping(String s) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void ignorableWhitespace(char[] chars, int i, int i2) {
    }

    @Override
    public String toString() {
        return "ClientCertResponseParser [mAuthCert=" + authCertificate + ", mStatus=" + status
                + ", mDescription=" + description + "" + userId
                + ", mTag=" + tag + "]";
    }
}

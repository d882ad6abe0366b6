package com.lanrilor.gateway.cert;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * The gateway's client-certificate answer: its status, the user and the certificate, read whole.
 * The platform's Xml.parse needs the native Expat parser, which the test host lacks; the JDK's
 * namespace-aware SAX parser hands the parser the same events.
 */
public class ClientCertResponseParserTest {

    private static ClientCertResponseParser parse(String xml) throws Exception {
        ClientCertResponseParser parser = new ClientCertResponseParser(xml);
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.newSAXParser().parse(new InputSource(new StringReader(xml)), parser);
        return parser;
    }

    @Test
    public void statusUserAndTheWholeCertificateAreRead() throws Exception {
        ClientCertResponseParser parser = parse("<?xml version=\"1.0\"?>"
                + "<ClientCertificateResponse><Status>1</Status><Description>Success</Description>"
                + "<UserId>42</UserId><AWAuthenticationCertificate>MIIB&amp;CgAw&#10;QQ==</AWAuthenticationCertificate>"
                + "</ClientCertificateResponse>");
        assertEquals("1", parser.getStatus());
        assertEquals("Success", parser.getDescription());
        assertEquals("42", parser.getUserId());
        assertEquals("MIIB&CgAw\nQQ==", parser.getAuthenticationCertificate());
    }

    @Test(expected = SAXException.class)
    public void aBrokenAnswerFailsTheRequest() throws Exception {
        parse("<ClientCertificateResponse><Status>1</Stat");
    }
}

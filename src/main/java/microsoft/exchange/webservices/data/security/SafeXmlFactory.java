/*
 * Holds one shared StAX input factory with DTD support and external-entity support turned off, and
 * hands out stream readers built from it. The properties are set once in a static initializer when
 * the class loads, before any of the reader methods can run.
 */
package microsoft.exchange.webservices.data.security;

import lanrilor.javax.xml.stream.XMLInputFactory;
import lanrilor.javax.xml.stream.XMLStreamReader;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.Reader;

public class SafeXmlFactory {
    public static XMLInputFactory factory = XMLInputFactory.newInstance();

    static {
        // Refuse DTDs and external entities so parsed XML cannot pull in outside resources.
        factory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
        factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
    }

    public static XMLStreamReader createSafeXmlTextReader(InputStream inputStream) throws Exception {
        // The caller keeps ownership of the stream passed in.
        return factory.createXMLStreamReader(inputStream);
    }

    public static XMLStreamReader createSafeXmlTextReader(String fileName) throws Exception {
        // A missing file throws FileNotFoundException here, before any parsing starts.
        FileInputStream fileInputStream = new FileInputStream(fileName);
        // The file name is passed as the system id for the new reader.
        return factory.createXMLStreamReader(fileName, fileInputStream);
    }

    public static XMLStreamReader createSafeXmlTextReader(XMLStreamReader xmlStreamReader) throws Exception {
        // This works only if the object passed in is also a java.io.Reader; otherwise the cast
        // throws ClassCastException.
        return factory.createXMLStreamReader((Reader) xmlStreamReader);
    }
}

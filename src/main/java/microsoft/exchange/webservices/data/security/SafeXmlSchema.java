/*
 * Subclasses the validation Schema type, and both of its validator factory methods return null.
 * Its static read methods build an XML event reader using a new default factory and cast the
 * result to Schema.
 */
package microsoft.exchange.webservices.data.security;

import lanrilor.javax.xml.stream.XMLInputFactory;
import lanrilor.javax.xml.stream.XMLStreamException;
import lanrilor.javax.xml.stream.XMLStreamReader;

import java.io.InputStream;

import javax.xml.validation.Schema;
import javax.xml.validation.Validator;
import javax.xml.validation.ValidatorHandler;

public class SafeXmlSchema extends Schema {

    @Override
    public Validator newValidator() {
        // Callers receive null, not a Validator.
        return null;
    }

    @Override
    public ValidatorHandler newValidatorHandler() {
        return null;
    }


    public static Schema read(InputStream inputStream) throws XMLStreamException {
        XMLInputFactory xmlInputFactory = XMLInputFactory.newInstance();
        // This succeeds only if the factory's event reader is itself a Schema; otherwise it throws
        // ClassCastException.
        return (Schema) xmlInputFactory.createXMLEventReader(inputStream);

    }

    public static Schema read(XMLStreamReader xmlStreamReader) throws XMLStreamException {
        // This wraps an existing stream reader instead of a byte stream, and it has the same cast
        // requirement.
        XMLInputFactory xmlInputFactory = XMLInputFactory.newInstance();
        return (Schema) xmlInputFactory.createXMLEventReader(xmlStreamReader);

    }
}

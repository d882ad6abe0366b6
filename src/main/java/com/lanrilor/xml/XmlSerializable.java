package com.lanrilor.xml;

import java.io.IOException;

import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Interface that allows {@code class} implementations to support XML processing.
 * <p/>
 * An {@code XmlSerializable} is serializable to/from XML strings, and writes to a given {@code XmlSerializer}.
 */
public interface XmlSerializable
{
	/**
	 * Returns this {@code object} as an XML string.
	 *
	 * @return This {@code object} in String XML format.
	 */
	String toXmlString();

	/**
	 * Writes an XML representation of this {@code object} using the given {@code XmlSerializer}.
	 *
	 * @param serializer The XmlSerializer to write to.
	 * @throws java.lang.IllegalArgumentException
	 * @throws java.lang.IllegalStateException
	 * @throws java.io.IOException
	 */
	void writeXml(XmlSerializer serializer) throws IllegalArgumentException, IllegalStateException, IOException;

	/**
	 * Parses the XML string parameter and populates this {@code object} with values.
	 *
	 * @param xml The XML string representation of this object.
	 * @throws org.xml.sax.SAXException
	 */
	void parseXml(String xml) throws SAXException;
}

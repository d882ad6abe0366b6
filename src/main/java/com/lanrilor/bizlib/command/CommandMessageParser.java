/*
 * Pulls a message id and a command type out of an XML command message with a SAX handler: parse()
 * feeds the string to Android's Xml parser, characters() collects text, and endElement() reads the
 * collected text when an id or type element closes.
 */
package com.lanrilor.bizlib.command;

import android.util.Xml;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class CommandMessageParser extends DefaultHandler
{
	private static final String ID_TAG = "id",
	                            TYPE_TAG = "type";

	public String messageId;
	public CommandType type = null;
	private final StringBuilder textBuffer = new StringBuilder();
	private final String xmlMessage;
	
	public CommandMessageParser(final String xmlMessage)
	{
		this.xmlMessage = xmlMessage;
	}

	public void parse() throws SAXException
	{
		if (this.xmlMessage == null)
		{
			throw new NullPointerException("The class xml message is null.");
		}
		
		Xml.parse(this.xmlMessage, this);
	}
	
	@Override
	public void characters(final char[] ch, final int start, final int length) throws SAXException
	{
		super.characters(ch, start, length);
		this.textBuffer.append(ch, start, length);
	}
		
	/**
	 * The buffer holds all text since the previous closing tag, indentation included, hence the
	 * trims; for <msg>, a newline and <id> 42 </id>, it holds the newline, spaces and " 42 " at
	 * </id>, giving "42".
	 */
	@Override
	public void endElement(final String uri, final String localName, final String name) throws SAXException
	{
		super.endElement(uri, localName, name);
		
		// Tag names match ignoring case; only the first type element is kept, while each later id
		// element overwrites messageId.
		if (localName.equalsIgnoreCase(ID_TAG))
		{
			setMessageId(this.textBuffer.toString());
		}
		else if (localName.equalsIgnoreCase(TYPE_TAG) && this.type == null)
		{
			setType(this.textBuffer.toString());
		}
		
		this.textBuffer.setLength(0);
		this.textBuffer.trimToSize();
	}

	private void setMessageId(final String messageId)
	{
		this.messageId = messageId.trim();
	}
	
	private void setType(final String type)
	{
		// Non-numeric type text makes Integer.parseInt throw NumberFormatException out of parse().
		this.type = CommandType.fromCode(Integer.parseInt(type.trim()));
	}
}

/*
 * SAX handler that rebuilds a PlistDictionary from plist XML. Character data is buffered and taken
 * as the current text at each end tag. A key tag sets the current key, and each value tag then
 * stores its parsed value under that key in the current dictionary. A nested dict tag pushes the
 * enclosing dictionary onto a stack; when it closes, the enclosing one is popped and the inner one
 * is stored under the current key. The result is read through getResult after parsing ends.
 */
package com.lanrilor.plist;

import android.util.Base64;

import com.lanrilor.core.ByteArray;
import com.lanrilor.util.Logger;

import java.text.DecimalFormat;
import java.text.ParsePosition;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * An XML parser for converting a plist string into a PlistDictionary object.
 * 
 */
class PlistParser extends DefaultHandler
{

    /**
     * Null until the first dict start tag, so value tags are only handled once a dict has been
     * opened.
     */
    private PlistDictionary currentDict;
    /**
     * Holds the enclosing dictionaries of nested dict elements, the innermost on top.
     */
    private Stack<PlistDictionary> dictStack;
    private String currentKey;
    private String currentText;

    private final StringBuilder textBuffer;

    public PlistParser()
    {
        super();

        this.dictStack = new Stack<PlistDictionary>();
        this.currentKey = null;
        this.currentText = null;

        this.textBuffer = new StringBuilder();
    }

    public PlistDictionary getResult()
    {
        return this.currentDict;
    }

    @Override
    public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException
    {
        super.startElement(uri, localName, name, attributes);

        if (localName.equalsIgnoreCase(PlistDictionary.TAG_DICT))
        {
            if (this.currentDict == null)
            {
                this.currentDict = new PlistDictionary();
            }
            else
            {
                // The outer dictionary waits on the stack while the nested one is filled; the key
                // naming the nested one is still in currentKey.
                this.dictStack.push(this.currentDict);
                this.currentDict = new PlistDictionary();
            }
        }
        else if (localName.equalsIgnoreCase(PlistDictionary.TAG_TRUE))
        {
            // The true and false tags are empty elements, so they are stored when they start,
            // under the most recent key.
            currentDict.putValue(currentKey, true);
        }
        else if (localName.equalsIgnoreCase(PlistDictionary.TAG_FALSE))
        {
            currentDict.putValue(currentKey, false);
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException
    {
        super.characters(ch, start, length);

        this.textBuffer.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String name) throws SAXException
    {
        super.endElement(uri, localName, name);

        // The buffer is cleared at every end tag so text from different elements does not run
        // together.
        if (this.textBuffer.length() > 0)
        {
            this.currentText = this.textBuffer.toString();
            this.textBuffer.delete(0, this.textBuffer.length());
        }

        if (localName.equalsIgnoreCase(PlistDictionary.TAG_KEY))
        {
            this.currentKey = this.currentText;
        }
        else if (localName.equalsIgnoreCase(PlistDictionary.TAG_STRING))
        {
            this.currentDict.putValue(this.currentKey, this.currentText);
        }
        else if (localName.equalsIgnoreCase(PlistDictionary.TAG_DATA))
        {
            byte[] data = null;
            try
            {
                data = Base64.decode(this.currentText, Base64.DEFAULT);
            }
            catch (IllegalArgumentException e)
            {
                Logger.error(String.format("Error while decoding a 'data' tag for key '%s' in the plist.",
                                           this.currentKey), e);
            }
            // If decoding failed, data is still null here and that null is wrapped.
            this.currentDict.putValue(this.currentKey, new ByteArray(data));
        }
        else if (localName.equalsIgnoreCase(PlistDictionary.TAG_REAL))
        {
            // This uses the default locale's format. It returns a Long for whole values, for
            // example "2" gives 2L, and a Double otherwise, for example "2.5" gives 2.5.
            DecimalFormat format = (DecimalFormat)DecimalFormat.getInstance();
            Number real = format.parse(this.currentText, new ParsePosition(0));

            this.currentDict.putValue(this.currentKey, real);
        }
        else if (localName.equalsIgnoreCase(PlistDictionary.TAG_INTEGER))
        {
            Integer number = null;
            try
            {
                number = Integer.parseInt(this.currentText);
            }
            catch (NumberFormatException e)
            {
                Logger.error(String.format("Error while decoding an 'integer' tag for key '%s' in the plist.",
                                           this.currentKey), e);
            }
            this.currentDict.putValue(this.currentKey, number);
        }
        else if (localName.equalsIgnoreCase(PlistDictionary.TAG_DICT))
        {
            // An empty stack means the outermost dict is closing, so it stays current and
            // getResult returns it.
            if (!this.dictStack.empty())
            {
                PlistDictionary dict = this.dictStack.pop();
                dict.putValue(this.currentKey, this.currentDict);
                this.currentDict = dict;
            }
        }
        else if (PlistDictionary.TAG_PLIST.equalsIgnoreCase(localName))
        {
            // Skip.
        }
        else
        {
            // Default to a String!
            this.currentDict.putValue(this.currentKey, this.currentText);
        }
    }
}

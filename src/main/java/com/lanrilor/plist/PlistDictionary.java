package com.lanrilor.plist;

import android.util.Base64;
import android.util.Xml;

import com.lanrilor.core.ByteArray;
import com.lanrilor.core.Guard;
import com.lanrilor.util.Logger;
import com.lanrilor.xml.XmlSerializable;

import java.io.IOException;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlSerializer;

/**
 * A class that represents a dictionary of objects from a .plist file.
 * 
 */
public class PlistDictionary implements XmlSerializable
{
    static final String TAG_PLIST = "plist";
    static final String TAG_KEY = "key";
    static final String TAG_DATA = "data";
    static final String TAG_DICT = "dict";
    static final String TAG_REAL = "real";
    static final String TAG_INTEGER = "integer";
    static final String TAG_STRING = "string";
    static final String TAG_TRUE = "true";
    static final String TAG_FALSE = "false";

    /**
     * Keys are unique, and putting an existing key replaces its value. HashMap has no order, so
     * keys may be written in any order.
     */
    private final Map<String, PlistObject<?>> entries;

    /**
     * Create a new, empty dictionary.
     */
    public PlistDictionary()
    {
        entries = new HashMap<String, PlistObject<?>>();
    }

    // *****************************************************************************
    // Item Access
    // *****************************************************************************

    /**
     * Return the value associated with the given key.
     * 
     * @param key
     *            the key which has been associated to a particular value.
     *            <p>
     *            Must not be empty or null.
     * @return the value
     * @throws PlistException if the key does not exist or the object for the given key could not be cast
     */
    public <T> T getValue(String key) throws PlistException
    {
        Guard.requireNonEmpty(key);
        // A missing key raises PlistException here instead of returning null.
        checkKeyExists(key);
        PlistObject<T> object = null;
        try
        {
            object = (PlistObject<T>)entries.get(key);
        }
        catch (ClassCastException e)
        {
            throw new PlistException("Object for key could not be cast.");
        }

        return object.value;
    }

    /**
     * Associate the given value with the given key.
     * 
     * @param key
     *            The key in the PlistDictionary.
     *            <p>
     *            Must not be empty or null.
     * @param value
     *            The value associated with the key.
     *            <p>
     *            Must not be null.
     */
    public <T> void putValue(String key, T value)
    {
        Guard.requireNonEmpty(key);

        // The plist type is fixed here from the value's runtime class. A value of any other class
        // is stored as UNKNOWN, and writeXml skips it.
        entries.put(key, new PlistObject<T>(value));
    }

    // *****************************************************************************
    // Utility
    // *****************************************************************************

    /** Make sure the given key exists in this PlistDictionary. */
    private void checkKeyExists(String key) throws PlistException
    {
        if (!entries.containsKey(key))
        {
            throw new PlistException("Key does not exist");
        }
    }

    @Override
    public void writeXml(XmlSerializer serializer) throws IllegalArgumentException, IllegalStateException, IOException
    {
        Guard.requireNonNull(serializer);

        serializer.startTag("", TAG_DICT);

        for (Map.Entry<String, PlistObject<?>> entry : entries.entrySet())
        {
            PlistObject.PlistObjectType type = entry.getValue().getType();
            // An unknown entry is skipped before its key is written, so key and value tags always
            // stay in pairs.
            if (type == null || type == PlistObject.PlistObjectType.UNKNOWN)
            {
                // We don't know how to serialize an unknown object!
                continue;
            }

            writeKey(serializer, entry.getKey());

            switch (entry.getValue().getType())
            {
                case DICT:
                    // The nested dictionary is written with its own serializer, and the resulting
                    // string goes out through text().
                    serializer.text(((PlistDictionary)entry.getValue().value).toXmlString());
                    break;
                case DATA:
                    serializer.startTag("", TAG_DATA);
                    // NO_WRAP keeps the Base64 on one line. For example, the bytes 1, 2, 3 become
                    // "AQID".
                    serializer.text(Base64.encodeToString(((ByteArray)(entry.getValue().value)).getBytes(),
                            Base64.NO_WRAP));
                    serializer.endTag("", TAG_DATA);
                    break;
                case INTEGER:
                    serializer.startTag("", TAG_INTEGER);
                    // Only Integer reaches this case, because detectType tests Integer before
                    // Number.
                    serializer.text(String.valueOf(((Integer)entry.getValue().value)));
                    serializer.endTag("", TAG_INTEGER);
                    break;
                case REAL:
                    serializer.startTag("", TAG_REAL);
                    // Any other Number lands here. For example, a Double 1.5 is written as "1.5".
                    serializer.text(String.valueOf(((Number)entry.getValue().value)));
                    serializer.endTag("", TAG_REAL);
                    break;
                case STRING:
                    serializer.startTag("", TAG_STRING);
                    serializer.text(((String)entry.getValue().value));
                    serializer.endTag("", TAG_STRING);
                    break;
                case BOOLEAN:
                    if ((Boolean)entry.getValue().value)
                    {
                        serializer.startTag("", TAG_TRUE);
                        serializer.endTag("", TAG_TRUE);
                    }
                    else
                    {
                        serializer.startTag("", TAG_FALSE);
                        serializer.endTag("", TAG_FALSE);
                    }
                default:
                    break;
            }
        }

        serializer.endTag("", TAG_DICT);

        // Flushes so everything reaches the output before the caller reads it.
        serializer.flush();
    }

    @Override
    public void parseXml(String xmlString) throws SAXException
    {
        PlistParser parser = new PlistParser();
        // Parsing finishes before the entries are touched, so a SAXException leaves this
        // dictionary unchanged.
        Xml.parse(xmlString, parser);

        // Old entries are dropped, not merged with the parsed ones.
        this.entries.clear();
        this.entries.putAll(parser.getResult().entries);
    }

    @Override
    public String toXmlString()
    {
        // Each call uses a fresh serializer and writer, so calls share no state.
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();

        try
        {
            serializer.setOutput(writer);
            writeXml(serializer);
            serializer.flush();
        }
        catch (IllegalArgumentException e)
        {
            // On any serialisation error the message is logged, and whatever was written so far is
            // still returned.
            Logger.error("Error in serializing to XML.", e);
        }
        catch (IllegalStateException e)
        {
            Logger.error("Error in serializing to XML.", e);
        }
        catch (IOException e)
        {
            Logger.error("Error in serializing to XML.", e);
        }

        return writer.toString();
    }

    // Write the appropriate tags for a key.
    private void writeKey(XmlSerializer serializer, String key) throws IllegalArgumentException, IllegalStateException,
            IOException
    {
        // Keys use the empty namespace, like every other tag here.
        serializer.startTag("", TAG_KEY);
        serializer.text(key);
        serializer.endTag("", TAG_KEY);
    }
}

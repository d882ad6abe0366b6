package profile.parser;

import android.os.Bundle;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This class parses an array value of a bundle. Strings inside an array are stored as a string array under the
 * specified key; values outside an array are put into the bundle directly.
 */
public class ArrayValueParser extends DefaultHandler
{
    /**
     * The array element name.
     */
    public static final String ARRAY_TAG = "array";

    /**
     * The boolean element name.
     */
    public static final String BOOLEAN_TAG = "boolean";

    /**
     * The integer element name.
     */
    public static final String INTEGER_TAG = "integer";

    /**
     * The string element name.
     */
    public static final String STRING_TAG = "string";

    /**
     * Tag for log messages.
     */
    public static final String LOG_TAG = "AppConfigValueParser";

    /**
     * Output string list for string list data.
     */
    public List<String> stringList;

    /**
     * Output boolean list for boolean list.
     */
    public LinkedList<Boolean> booleanList;

    /**
     * Output integer list for integer list.
     */
    public LinkedList<Integer> integerList;

    /**
     * The key to store the output of this parsing.
     */
    public final String name;

    /**
     * The current characters buffer.
     */
    public String textBuffer;

    /**
     * The bundle that receives the parsed value.
     */
    public final Bundle bundle;

    /**
     * Construct a {@link org.xml.sax.helpers.DefaultHandler} that can be used to create configuration values from a XML
     * string value.
     * 
     * @param currentName The key for the configuration value.
     * @param currentBundle The bundle that will contain the new value.
     */
    public ArrayValueParser(final String currentName, final Bundle currentBundle)
    {
        super();

        stringList = Collections.emptyList();

        name = currentName;
        bundle = currentBundle;
    }

    @Override
    public void characters(final char[] ch, final int start, final int length) throws SAXException
    {
        // Text accumulates until the next start tag resets it.
        textBuffer = textBuffer + new String(ch, start, length);
    }

    @Override
    public void endElement(final String uri, final String localName, final String name2) throws SAXException
    {
        // At the array's end the collected strings are stored as a String[] under name. The lists
        // are then cleared, so later items go straight into the bundle.
        if (localName.equalsIgnoreCase(ARRAY_TAG))
        {
            /*
             * End the array tag and build the string list and then reset the string list. Now after this is finished,
             * the bundle should be complete.
             */
            putStringArray(stringList);
            stringList = null;
            booleanList = null;
            integerList = null;
        }
        else if (localName.equalsIgnoreCase(INTEGER_TAG))
        {
            // Non-numeric text throws NumberFormatException out of the parse.
            addInteger(Integer.parseInt(textBuffer));
        }
        else if (localName.equalsIgnoreCase(BOOLEAN_TAG))
        {
            // Only "true", in any case, gives true.
            addBoolean(Boolean.parseBoolean(textBuffer));
        }
        else if (localName.equalsIgnoreCase(STRING_TAG))
        {
            addString(textBuffer);
        }
    }

    @Override
    public void startElement(final String uri, final String localName, final String name, final Attributes attributes)
            throws SAXException
    {
        // Reset at every start tag, so "<string>a</string>" leaves "a" for the end tag.
        textBuffer = "";
        if (localName.equalsIgnoreCase(ARRAY_TAG))
        {
            /*
             * Build the collection here that will be used to store the individual items in the array.
             */
            stringList = new LinkedList<String>();
            booleanList = new LinkedList<Boolean>();
            integerList = new LinkedList<Integer>();
        }
    }

    public final void putStringArray(final List<String> list)
    {
        // Keeps list order, e.g. [a, b] becomes {"a", "b"}.
        bundle.putStringArray(name, list.toArray(new String[list.size()]));
    }

    public final void addString(final String value)
    {
        if (stringList != null)
        {
            stringList.add(value);
        }
        else
        {
            bundle.putString(name, value);
        }
    }

    public final void addInteger(final int value)
    {
        if (integerList != null)
        {
            integerList.add(value);
        }
        else
        {
            bundle.putInt(name, value);
        }
    }

    public final void addBoolean(final boolean value)
    {
        if (booleanList != null)
        {
            booleanList.add(value);
        }
        else
        {
            bundle.putBoolean(name, value);
        }
    }
}

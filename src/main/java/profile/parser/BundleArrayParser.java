package profile.parser;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Xml;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Rebuilds the XML text of each top-level bundle inside a bundle_array and hands it to
 * parseNestedValue, which adds one Bundle per bundle to parcelables. When the outermost array
 * closes, the list is put into bundle under parentKey.
 */
public class BundleArrayParser extends DefaultHandler
{
    /**
     * The attribute name
     */
    public static final String ATTR_NAME = "name";

    /**
     * The parm element name
     */
    public static final String ELEMENT_PARM = "parm";

    /**
     * The attribute type
     */
    public static final String ATTR_TYPE = "type";

    /**
     * The reference to the current bundle array
     */
    public ArrayList<Parcelable> parcelables;

    /**
     * The reference to existing data, used to create this parser
     */
    public Bundle bundle;

    /**
     * The depth of the parser nested array, relative to other arrays in the parser
     */
    public int arrayDepth = 0;

    /**
     * The depth of the parser nested bundles, relative to other bundles in the parser
     */
    public int bundleDepth = 0;

    /**
     * The name of the bundle being parsed
     */
    public String currentBundleName;

    /**
     * The current value for the bundle being parsed
     */
    public String textBuffer;

    /**
     * The current name of the parsed bundle array
     */
    public String parentKey;

    /**
     * parcelables is shared with the nested parsers, which fill it in document order.
     */
    public BundleArrayParser(final String currentName, final Bundle currentBundle, final ProfileGroup inserter)
    {
        super();
        parentKey = currentName;
        bundle = currentBundle;
        parcelables = new ArrayList<>();
        customInserter = inserter;
        textBuffer = "";
    }

    /**
     * The mechanism for handling nested values requires different behavior depending on whether or not
     * we are trying to assign an absent value with a predetermined default value.  This method adapts the logic.
     * 
     * @param key the name of the nested value
     * @param data the raw data of the nested value
     * @throws SAXException if we can't parse the XML string
     */
    public void parseNestedValue(final String key, final String data) throws SAXException
    {
        // Each bundle's text becomes one Bundle appended to parcelables.
        Xml.parse(data, new BundleXmlParser(key, parcelables, customInserter));
    }

    /**
     * The custom inserter reference used for implementing the insertCustom method for ProfileGroup
     */
    public ProfileGroup customInserter;

    @Override
    public void characters(final char[] ch, final int start, final int length) throws SAXException
    {
        // Collects all text. Only text after the outermost bundle start matters, since the buffer
        // is reset there.
        textBuffer = textBuffer + new String(ch, start, length);
    }

    @Override
    public void endElement(final String uri, final String localName, final String name) throws SAXException
    {
        if (bundleDepth > 0)
        {
            // Non-recursively deep copy all tags within a bundle array except for the bundles
            textBuffer = textBuffer + "</" + localName + ">";
        }

        if (BundleXmlParser.ELEMENT_BUNDLE_ARRAY.equalsIgnoreCase(localName))
        {
            // Arrays are counted only inside bundles, so arrayDepth 0 here means the outermost
            // array is closing.
            if (arrayDepth == 0)
            {
                // At the end of the last array, lets update the saved array
                final Parcelable[] output = new Parcelable[parcelables.size()];
                parcelables.toArray(output);
                bundle.putParcelableArray(parentKey, output);
            }
            --arrayDepth;
        }
        else if (BundleXmlParser.ELEMENT_BUNDLE.equalsIgnoreCase(localName))
        {
            // Depth 1 means the outermost bundle is closing and its text is complete, e.g.
            // "<bundle><parm .../></bundle>".
            if (bundleDepth == 1)
            {
                parseNestedValue(currentBundleName, textBuffer);
            }
            --bundleDepth;
        }
    }

    @Override
    public void startElement(final String uri, final String localName, final String name, final Attributes attributes)
            throws SAXException
    {
        super.startElement(uri, localName, name, attributes);
        // Checked before the increment below, so the outer bundle start is not copied here; it is
        // written at the buffer reset without attributes.
        if (bundleDepth > 0)
        {
            int attrCount = attributes.getLength();
            if (attrCount == 0)
            {
                textBuffer = textBuffer + "<" + localName + ">";
            }
            else
            {
                textBuffer = textBuffer + "<" + localName;
                for (int index = 0; index < attrCount; index++)
                {
                    textBuffer = textBuffer + " " + attributes.getLocalName(index) + "=\"" + attributes.getValue(index)
                            + "\"";
                }
                textBuffer = textBuffer + ">";
            }

            if (BundleXmlParser.ELEMENT_BUNDLE_ARRAY.equalsIgnoreCase(localName))
            {
                // Track everything under bundle arrays for accurate parsing later.
                ++arrayDepth;
            }
        }

        if (BundleXmlParser.ELEMENT_BUNDLE.equalsIgnoreCase(localName))
        {
            if (bundleDepth == 0)
            {
                // The name comes from the outermost bundle only. Resetting the buffer drops any
                // text between bundles.
                currentBundleName = attributes.getValue(BundleXmlParser.ATTR_NAME);

                // reset textbuffer in case of nested bundle arrays
                textBuffer = "<" + localName + ">";
            }
            ++bundleDepth;
        }
    }

}

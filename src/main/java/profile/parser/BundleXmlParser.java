package profile.parser;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Xml;

import app.util2.Logger2;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This class parses the xml of a bundle into a {@link Bundle}, which is then put into the target bundle or added to
 * the target list.
 */
public class BundleXmlParser extends DefaultHandler
{
    /**
     * The bundle array element name.
     */
    public static final String ELEMENT_BUNDLE_ARRAY = "bundle_array";

    /**
     * The bundle element name.
     */
    public static final String ELEMENT_BUNDLE = "bundle";

    /**
     * The name of the tag identifying the start of a parm tag.
     */
    public static final String ELEMENT_PARM = "parm";

    /**
     * The name of the attribute identifying the name of a parm tag.
     */
    public static final String ATTR_NAME = "name";

    /**
     * The name of the attribute identifying the type of a parm tag.
     */
    public static final String ATTR_TYPE = "type";

    /**
     * The name of the attribute identifying the value of a parm tag.
     */
    public static final String ATTR_VALUE = "value";

    /**
     * Tag used for log messages
     */
    public static final String LOG_TAG = "ProfilBndlXMLP";

    /**
     * The result bundle, accumulates all data parsed.
     */
    public final Bundle result;

    /**
     * The list the result bundle is added to, if any
     */
    public final ArrayList<Parcelable> parcelableList;

    /**
     * The key of the result bundle.
     */
    public final String key;

    /**
     * The bundle the result bundle is put into, if any
     */
    public final Bundle bundleTarget;

    /**
     * Whether all subsequent characters should be buffered.
     */
    public boolean inParm;

    /**
     * Buffer to store any characters encountered at the current parsing depth
     */
    public String valueBuffer;

    /**
     * This counter tracks the nesting level of the parser relative to other bundle arrays in the document
     */
    public int bundleArrayDepth = 0;

    /**
     * This counter tracks the nesting level of the parser relative to other bundles in the document
     */
    public int bundleDepth = 0;

    /**
     * The current parm name
     */
    public String currentName;

    /**
     * The current parm type
     */
    public String currentType;

    /**
     * Passed on to every nested parser and used for parm types not handled here.
     */
    public final ProfileGroup customInserter;

    /**
     * The result is put into currentBundle under currentKey when the root bundle closes.
     */
    public BundleXmlParser(final String currentKey, final Bundle currentBundle, final ProfileGroup inserter)
    {
        super();

        key = currentKey;
        bundleTarget = currentBundle;
        parcelableList = null;
        result = new Bundle();
        customInserter = inserter;
    }

    /**
     * The result is appended to resultParcelables when the root bundle closes.
     */
    public BundleXmlParser(final String currentKey, final ArrayList<Parcelable> resultParcelables,
            final ProfileGroup inserter)
    {
        super();

        key = currentKey;
        bundleTarget = null;
        parcelableList = resultParcelables;
        result = new Bundle();
        customInserter = inserter;
    }

    /**
     * This helper method handles adding bundles to their proper containers based on the initial reference object used
     * to create this parser
     */
    public final void commitBundle()
    {
        // Each constructor sets exactly one of these, so the result goes to exactly one place.
        if (bundleTarget != null)
        {
            bundleTarget.putBundle(key, result);
        }
        if (parcelableList != null)
        {
            parcelableList.add(result);
        }
    }

    /**
     * Handle a parm tag and its value. Values that are supposed to be converted to specific types will be done and put
     * in the results bundle for nested structures.
     * 
     * @param name the name of the parm tag
     * @param value the value of the parm tag
     * @param type the string attribute type in the parm tag
     * @throws SAXException if a nested value cannot be parsed
     */
    public void putParm(final String name, final String value, final String type) throws SAXException
    {
        // Types match case-insensitively. Strings are URL-decoded, so "a%20b+c" becomes "a b c".
        // On UnsupportedEncodingException the raw value is kept.
        if (ArrayValueParser.STRING_TAG.equalsIgnoreCase(type))
        {
            String decodedString = value;
            try
            {
                decodedString = URLDecoder.decode(value, "UTF-8");
            }
            catch (UnsupportedEncodingException eexcp)
            {
                Logger2.warn(LOG_TAG, "Failed to decode string parameter, configuring with un-decoded String");
            }
            result.putString(name, decodedString);
        }
        else if (ArrayValueParser.BOOLEAN_TAG.equalsIgnoreCase(type))
        {
            // Anything other than "true", in any case, gives false.
            final String lowerCaseValue = value.toLowerCase();
            result.putBoolean(name, Boolean.valueOf(lowerCaseValue));
        }
        else if (ArrayValueParser.INTEGER_TAG.equalsIgnoreCase(type))
        {
            try
            {
                // An unparsable integer is logged and the key is left unset.
                result.putInt(name, Integer.parseInt(value));
            }
            catch (final NumberFormatException numberException)
            {
                Logger2.warn(LOG_TAG, "could not convert profile setting " + name + " with value \"" + value
                        + "\" to integer");
            }
        }
        else if (BundleXmlParser.ELEMENT_BUNDLE.equalsIgnoreCase(type))
        {
            // Nested values arrive as XML text and are parsed recursively into result under name,
            // one parser per nesting level.
            Xml.parse(value, new BundleXmlParser(name, result, customInserter));
        }
        else if (BundleXmlParser.ELEMENT_BUNDLE_ARRAY.equalsIgnoreCase(type))
        {
            Xml.parse(value, new BundleArrayParser(name, result, customInserter));
        }
        else if ("string-array".equalsIgnoreCase(type))
        {
            // Parsed by ArrayValueParser, which writes into result under name.
            Xml.parse(value, new ArrayValueParser(name, result));
        }
        else
        {
            /*
             * Try to get the value out and put it into the bundle.
             */
            if (type != null)
            {
                // Any other non-null type goes to the inserter. Untyped parms are stored as
                // strings only when both name and value are present.
                customInserter.insertCustom(result, type, name, value);
            }
            else if (name != null && value != null)
            {
                result.putString(name, value);
            }
        }

        /*
         * Just to be clear, finished with this node.
         */
        currentType = null;
        currentName = null;
    }

    /**
     * Whenever characters are encountered inside a parm, add them to the current value buffer.
     */
    @Override
    public void characters(final char[] ch, final int start, final int length) throws SAXException
    {
        // Text is buffered only inside a parm; other text is dropped.
        if (!inParm)
        {
            return;
        }

        valueBuffer = valueBuffer + new String(ch, start, length);
    }

    @Override
    public void endElement(final String uri, final String localName, final String name) throws SAXException
    {
        // Nonzero depths mean we are inside a nested bundle or array within a parm value. Tags
        // here only adjust depth; the copying happens below.
        if (bundleArrayDepth != 0)
        {
            //we deal with the depth, and if we're inside a nested array or bundle,
            //everything will be caught by the tag proliferation code below this
            if (ELEMENT_BUNDLE_ARRAY.equalsIgnoreCase(localName))
            {
                --bundleArrayDepth;
            }
            else if (BundleXmlParser.ELEMENT_BUNDLE.equalsIgnoreCase(localName))
            {
                --bundleDepth;
            }
        }
        else if (bundleDepth != 0)
        {
            //we are working within the confines of our parent bundle and need to catch closing bundles here
            if (localName.equalsIgnoreCase(ELEMENT_BUNDLE))
            {
                --bundleDepth;
            }
        }
        else
        {
            //we are at the main level of our node and need to catch common logic
            if (localName.equalsIgnoreCase(ELEMENT_PARM))
            {
                /*
                 * The end of the parm we have been looking for. So commit the value.
                 */
                putParm(currentName, valueBuffer, currentType);
                inParm = false; // necessary to suppress proliferation of tags into parent values
            }
            else if (localName.equalsIgnoreCase(ELEMENT_BUNDLE))
            {
                // Reached only at depth zero, so only the root bundle's end commits; nested bundle
                // ends do not.
                commitBundle();
            }
        }

        // The parm's own end tag is not copied, because inParm was already cleared above.
        if (inParm)
        {
            /*
             * Append any XML tags found while we are within a value.
             */
            valueBuffer = valueBuffer + "</" + localName + ">";
        }
    }

    @Override
    public void startElement(final String uri, final String localName, final String name, final Attributes attributes)
            throws SAXException
    {
        super.startElement(uri, localName, name, attributes);

        // A parm inside a parm value is not started again; it is copied into the value as text.
        if (localName.equalsIgnoreCase(ELEMENT_PARM) && !inParm)
        {
            /*
             * See if this is a parm starting tag.
             */
            /*
             * This is supposed to be a parm tag, so start collecting the value
             */
            final String value = attributes.getValue(ATTR_VALUE);

            final String valueName = attributes.getValue(ATTR_NAME);
            final String type = attributes.getValue(ATTR_TYPE);
            // A value attribute is used at once, and child text of that parm is ignored.
            if (value != null)
            {
                /*
                 * We know the value here, so just put it away.
                 */
                putParm(valueName, value, type);
                return;
            }

            /*
             * Start recording the value of this event until we find the end of the parm tag.
             */
            inParm = true;
            currentName = valueName;
            currentType = type;
            valueBuffer = "";
            return;
        }

        // Outside a parm, other tags, including this parser's root bundle, are ignored.
        if (!inParm)
        {
            return;
        }
        //we deal with depth, and if we're inside a nested array or bundle,
        //everything will be caught by the tag proliferation code below this
        if (localName.equalsIgnoreCase(ELEMENT_BUNDLE))
        {
            // Counted so that nested parm and bundle ends do not close the outer parm.
            ++bundleDepth;
        }
        else if (ELEMENT_BUNDLE_ARRAY.equalsIgnoreCase(localName))
        {
            ++bundleArrayDepth;
        }

        /*
         * This is some type of entrance into the parm value, so collect the values in the buffer.
         */
        final int len = attributes.getLength();

        /*
         * Tags without attributes are collected as they are.
         */
        if (len == 0)
        {
            // Tags are copied without escaping; attribute values below are copied as given.
            valueBuffer = valueBuffer + "<" + localName + ">";
            return;
        }

        /*
         * Start the tag.
         */
        valueBuffer = valueBuffer + "<" + localName;

        for (int i = 0; i < len; i++)
        {
            // For example, <x k="1"> is appended as the text <x k="1">.
            valueBuffer = valueBuffer + " " + attributes.getLocalName(i) + "=\"" + attributes.getValue(i) + "\"";
        }
        valueBuffer = valueBuffer + ">";
    }
}

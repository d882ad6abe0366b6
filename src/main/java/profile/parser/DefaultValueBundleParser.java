package profile.parser;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Xml;

import java.util.ArrayList;

import org.xml.sax.SAXException;

/**
 * Builds a bundle of the same shape with typed default values in place of the given ones. Nested
 * bundles and arrays recurse through default parsers.
 */
public class DefaultValueBundleParser extends BundleXmlParser
{

    public static final String EMPTY_STRING = "";

    /**
     * Constructor
     *
     * @param currentKey is the key for new data
     * @param currentBundle is the reference to previously parsed data
     * @param inserter is a reference to a different ProfileGroup to call the insertCustom method
     */
    public DefaultValueBundleParser(final String currentKey, final Bundle currentBundle, final ProfileGroup inserter)
    {
        super(currentKey, currentBundle, inserter);
    }

    public DefaultValueBundleParser(final String currentKey, final ArrayList<Parcelable> parcelables, final ProfileGroup inserter)
    {
        super(currentKey, parcelables, inserter);
    }

    @Override
    public void putParm(final String name, final String value, final String type) throws SAXException
    {
        // The given value is ignored: strings become "", booleans false and integers -1.
        if (ArrayValueParser.STRING_TAG.equalsIgnoreCase(type))
        {
            //Just get the default value for the data
            result.putString(name, EMPTY_STRING);
        }
        else if (ArrayValueParser.BOOLEAN_TAG.equalsIgnoreCase(type))
        {
            //Just get the default value for the data
            result.putBoolean(name, false);
        }
        else if (ArrayValueParser.INTEGER_TAG.equalsIgnoreCase(type))
        {
            //Just get the default value for the data
            result.putInt(name, -1);
        }
        else if (BundleXmlParser.ELEMENT_BUNDLE.equalsIgnoreCase(type))
        {
            Xml.parse(value, new DefaultValueBundleParser(name, result, customInserter));
        }
        else if (BundleXmlParser.ELEMENT_BUNDLE_ARRAY.equalsIgnoreCase(type))
        {
            // Arrays go through NestedBundleArrayParser, so their elements are defaulted too.
            Xml.parse(value, new NestedBundleArrayParser(name, result, customInserter));

        }
        else
        {
            /*
             * Try to get the value out and put it into the bundle.
             */
            if (name != null && value != null)
            {
                // Custom and string-array types are not passed to the inserter here; they are
                // stored as raw strings when name and value are present.
                result.putString(name, value);
            }
        }

        /*
         * Just to be clear, finished with this node.
         */
        currentType = null;
        currentName = null;
    }
}

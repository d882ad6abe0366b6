package profile.parser;

import android.os.Bundle;
import android.util.Xml;

import org.xml.sax.SAXException;

/**
 * Like BundleArrayParser, but each bundle is parsed by DefaultValueBundleParser, so its entries
 * get default values instead of the given ones.
 */
public class NestedBundleArrayParser extends BundleArrayParser
{
    /**
     * Constructor
     *
     * @param currentName   is the key for new data
     * @param currentBundle is the reference to previously parsed data
     * @param inserter      is a reference to a different ProfileGroup to call the insertCustom method
     */
    public NestedBundleArrayParser(final String currentName, final Bundle currentBundle, final ProfileGroup inserter)
    {
        super(currentName, currentBundle, inserter);
    }

    @Override
    public void parseNestedValue(final String key, final String data) throws SAXException
    {
        Xml.parse(data, new DefaultValueBundleParser(key, parcelables, customInserter));
    }
}

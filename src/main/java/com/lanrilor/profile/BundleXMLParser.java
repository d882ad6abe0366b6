package com.lanrilor.profile;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Xml;

import com.lanrilor.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Turns one bundle's XML into an Android Bundle, storing each parm by its type. The result is
 * handed over when the bundle's own closing tag is reached.
 */
public class BundleXMLParser extends DefaultHandler
{
    /**
     * Tag constants.
     */
    private static final String TAG = "ProfileGroupBundleSettingParser";
    /**
     * Element names are matched case-insensitively throughout.
     */
    private static final String TAG_BUNDLE = "bundle";
    private static final String TAG_BUNDLE_ARRAY = "bundle_array";
    private static final String TAG_PARM = "parm";

    /**
     * Attribute constants.
     */
    private static final String ATTR_NAME = "name";
    private static final String ATTR_VALUE = "value";
    private static final String ATTR_TYPE = "type";

    /**
     * Keeps track of parameter name and type
     */
    protected String paramName;
    protected String paramType;
    
    // Used to hold parm elements, and text within bundles and bundle arrays
    private String textBuffer;
    
    // Tells if xml needs to be collected into a textbuffer (!collecting => send directly to putparameter without the textBuffer)
    private boolean collecting;

    // Keeps track of how deep we are in a bundle within our nested bundles
    private int bundleDepth;

    // Keeps track of the depth of nested arrays
    private int bundleArrayDepth;

    // Holds all the things being parsed into the bundle
    protected final Bundle bundle;

    // Name under which the parsed bundle is stored in the outer bundle
    protected final String bundleName;

    // Bundle that receives the parsed bundle, if any
    protected final Bundle outerBundle;

    // Used to form a parcelable array
    protected final ArrayList<Parcelable> parcelables;

    // Allows custom setting keys and values to be inserted
    protected final ProfileSettingsBundle customInserter;

    /**
     * The parsed bundle is stored in top under name.
     */
    public BundleXMLParser(String name, Bundle top, ProfileSettingsBundle customInserter)
    {
        bundleDepth = 0;
        bundleArrayDepth = 0;
        bundleName = name;
        outerBundle = top;
        parcelables = null;
        bundle = new Bundle();
        this.customInserter = customInserter;
    }

    /**
     * The parsed bundle is appended to parcelList, so bundles in an array keep their order.
     */
    public BundleXMLParser(String name, ArrayList<Parcelable> parcelList, ProfileSettingsBundle customInserter)
    {
        bundleDepth = 0;
        bundleArrayDepth = 0;
        bundleName = name;
        outerBundle = null;
        parcelables = parcelList;
        bundle = new Bundle();
        this.customInserter = customInserter;
    }

    @Override
    public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException
    {
        super.startElement(uri, localName, name, attributes);
        
        // Within bundle_arrays, only append xml, don't put parameters. Parameters are put within the other bundles
        if (localName.equalsIgnoreCase(TAG_PARM) && !this.collecting)
        {
            String value = attributes.getValue(ATTR_VALUE);
            String name2 = attributes.getValue(ATTR_NAME);
            String type = attributes.getValue(ATTR_TYPE);

            // A value attribute gives the parameter at once. Otherwise the inner XML becomes the
            // value when the parm closes.
            if (value != null)
            {
                putParameter(name2, value, type);
            }
            else
            {
                // if there is an inner XML string to collect
                this.collecting = true;
                this.paramName = name2;
                this.paramType = type;
                // Each collected parm starts from an empty buffer.
                this.textBuffer = "";
            }
        }
        else if (this.collecting)
        {
            // Update bundle/bundle_array depth if we find another bundle or bundle array within this one.
            if (localName.equalsIgnoreCase(TAG_BUNDLE))
            {
                // Depths are counted only while collecting, so a parm inside a nested bundle does
                // not end the outer parm.
                bundleDepth++;
            }
            else if (localName.equalsIgnoreCase(TAG_BUNDLE_ARRAY))
            {
                bundleArrayDepth++;
            }

            // Rebuild the start tag inside the collected text
            int length = attributes.getLength();
            // If length == 0, create tag without attributes
            if (length == 0)
            {
                textBuffer += "<" + localName + ">";
            }
            // If !length == 0, create tag with attributes
            else
            {
                textBuffer += "<" + localName;
                for (int i = 0; i < length; ++i)
                {
                    // Attributes are copied with their local names and raw values.
                    textBuffer += " " + attributes.getLocalName(i) + "=\"" + attributes.getValue(i) + "\"";
                }
                textBuffer += ">";
            }
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException
    {
        if (collecting)
        {
            textBuffer += new String(ch, start, length);
        }
    }

    @Override
    public void endElement(String uri, String localName, String name) throws SAXException
    {
        // If not within an array, assume this bundle is outside an array (not within another bundle that is within an array)
        if (this.bundleArrayDepth == 0)
        {
            // If we're not within any bundles but at the end of a standalone parameter
            if (this.bundleDepth == 0)
            {
                // For a parm that had a value attribute, putParameter already reset the name and
                // type to null. This second call therefore stores nothing.
                if (localName.equalsIgnoreCase(TAG_PARM))
                {
                    putParameter(paramName, textBuffer, paramType);
                    // Cleared before the closing-tag step below, so "</parm>" is not added to the
                    // value.
                    collecting = false;
                }
                // Store the parsed bundle now that we've hit its closing tag
                else if (localName.equalsIgnoreCase(TAG_BUNDLE))
                {
                    // The bundle's own closing tag arrives at depth zero, because its start tag is
                    // not counted when not collecting.
                    flushBundle();
                }
            }
            // At the end of a bundle within a non-array bundle
            else
            {
                // Keeps track of how deep our bundles nest.
                if (localName.equalsIgnoreCase(TAG_BUNDLE))
                {
                    bundleDepth--;
                }
            }
        }
        else // At the end of a bundle_array within a bundle
        {
            // Keeps track of how deep our arrays nest.
            if (localName.equalsIgnoreCase(TAG_BUNDLE_ARRAY))
            {
                // Closing tags are counted only to keep the depths in step. Nothing is stored
                // inside an array.
                bundleArrayDepth--;
            }
            else if (localName.equalsIgnoreCase(TAG_BUNDLE))
            {
                bundleDepth--;
            }
        }
        // If we're collecting the xml into a textBuffer
        if (collecting)
        {
            // Create a closing tag for the xml from tag already appended to textBuffer
            textBuffer += "</" + localName + ">";
        }
    }

    /**
     * Puts a parameter into a native Android Bundle object.
     * 
     * @param name
     *            the Name of the parameter.
     * @param value
     *            the Value of the parameter.
     * @param type
     *            the Type of the parameter.
     */
    public void putParameter(String name, String value, String type) throws SAXException
    {
        if ("string".equalsIgnoreCase(type))
        {
            try
            {
                // String values are URL-decoded. For example, "a%20b" and "a+b" both become "a b".
                // UTF-8 is always supported, so the catch is not expected to run.
                value = URLDecoder.decode(value, "UTF-8");
            }
            catch (UnsupportedEncodingException e)
            {
                Logger.error(TAG, "Failed to decode string parameter, configuring with un-decoded String");
            }

            this.bundle.putString(name, value);
        }
        else if ("boolean".equalsIgnoreCase(type))
        {
            // Only "true", in any case, gives true. Any other text gives false.
            this.bundle.putBoolean(name, Boolean.valueOf(value.toLowerCase()));
        }
        else if ("integer".equalsIgnoreCase(type))
        {
            try
            {
                int number = Integer.parseInt(value);
                this.bundle.putInt(name, number);
            }
            catch (NumberFormatException e)
            {
                // A non-numeric integer is logged, and the key is left out of the bundle.
                Logger.error(TAG, "could not convert profile setting " + name + " with value \"" + value
                        + "\" to integer");
            }
        }
        else if (TAG_BUNDLE.equalsIgnoreCase(type))
        {
            // The inner XML is parsed on its own and stored in this bundle under name when its
            // closing tag is reached.
            BundleXMLParser parser = new BundleXMLParser(name, this.bundle, this.customInserter);
            Xml.parse(value, parser);
        }
        else if (TAG_BUNDLE_ARRAY.equalsIgnoreCase(type))
        {
            // The array is stored in this bundle under name.
            BundleArrayXMLParser bundleArrayParser = new BundleArrayXMLParser(name, this.bundle, this.customInserter);
            Xml.parse(value, bundleArrayParser);
        }
        else
        {
            // Any other non-null type goes to customInserter. An untyped parm becomes a string
            // only if both name and value are present.
            if (type != null)
            {
                // for custom setting extraction
                this.customInserter.insertCustomSetting(bundle, type, name, value);
            }
            else if (name != null && value != null)
            {
                // default to string
                this.bundle.putString(name, value);
            }
        }
        // Reset so that a later call without a fresh parm sees a null name and type.
        paramType = null;
        paramName = null;
    }

    /*
     * Store the parsed bundle in the outer bundle or the parcelable list
     */
    private void flushBundle()
    {
        // Each constructor sets exactly one of the two targets, so a bundle goes to only one
        // place.
        if (outerBundle != null)
        {
            outerBundle.putBundle(bundleName, bundle);
        }
        if (parcelables != null)
        {
            // Add to parcelables array so the top level parser can construct an array out of the parcelables
            parcelables.add(bundle);
        }
    }
}

package com.lanrilor.profile;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Xml;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Provides parsing for Bundle Arrays in Settings Bundles.
 * 
 */
class BundleArrayXMLParser extends DefaultHandler
{
    /**
     * Attribute that holds the name of each top-level bundle in the array.
     */
    private static final String ATTR_NAME = "name";

    /*
     * Name under which the parsed array is stored in the target bundle
     */
    private String arrayName;
    // keeps track of how deep we are in nested arrays within the collected bundle
    private int bundleArrayDepth;
    // Name of the bundle currently being collected
    private String currentBundleName;
    // Depth within the collected bundle; depth > 0 means keep appending to xmlBuffer
    private int bundleDepth;
    
    protected ArrayList<Parcelable> parcelables;
    private Bundle targetBundle;

    // Keep a copy of the custom inserter from the Parent Setting Bundle
    protected ProfileSettingsBundle customInserter;

    // Used to hold xml until it's completely parsed
    private String xmlBuffer;

    /**
     * targetBundle is filled only when the outermost bundle_array closes.
     */
    public BundleArrayXMLParser(String name, Bundle bundle, ProfileSettingsBundle customInserter){
        bundleArrayDepth = 0;
        bundleDepth = 0;
        
        arrayName = name;
        targetBundle = bundle;
        parcelables = new ArrayList<Parcelable>();
        this.customInserter = customInserter;
        xmlBuffer = "";
    }    

    @Override
    public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException
    {
        super.startElement(uri, localName, name, attributes);
        
        // Inside a bundle, every element is copied into xmlBuffer with its attributes, so the
        // bundle can be parsed again on its own.
        if (bundleDepth > 0)
        {
            int length = attributes.getLength();
            // If length == 0, create tag without attributes
            if (length == 0)
            {
                xmlBuffer += "<" + localName + ">";
            }
            // If !length == 0, create tag with attributes
            else
            {
                xmlBuffer += "<" + localName;
                for (int i = 0; i < length; ++i)
                {
                    xmlBuffer += " " + attributes.getLocalName(i) + "=\"" + attributes.getValue(i) + "\"";
                }
                xmlBuffer += ">";
            }
            // Nested arrays are counted only inside a bundle, so the outermost bundle_array leaves
            // the count at zero.
            if ("bundle_array".equalsIgnoreCase(localName))
            {
                bundleArrayDepth++;
            }
        }
        
        if ("bundle".equalsIgnoreCase(localName))
        {
            // start the xml buffer with current element if this is the start of the bundle
            if (bundleDepth == 0)
            {
                // The top-level bundle's name is read here, because its buffered start tag is
                // written without attributes.
                currentBundleName = attributes.getValue(ATTR_NAME);
                // Restarting the buffer drops any text gathered between bundles.
                xmlBuffer = "<" + localName + ">";
            }
            bundleDepth++;
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException
    {
        // Text is appended even outside a bundle, but the next top-level bundle resets the buffer.
        xmlBuffer += new String(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String name) throws SAXException
    {
        if (bundleDepth > 0)
        {
            // Add tags to text buffer
            xmlBuffer += "</" + localName + ">";
        }
        if ("bundle_array".equalsIgnoreCase(localName))
        {
            // Zero means this closes the outermost array. Every bundle parsed so far is stored
            // under arrayName, in document order.
            if (bundleArrayDepth == 0)
            {
                // Use parcelables (which contain all the bundles) to form a parcelable array
                Parcelable[] parcelableArray = new Parcelable[parcelables.size()];
                parcelables.toArray(parcelableArray);
                
                // Add the parcelable array to this Setting Bundle
                targetBundle.putParcelableArray(arrayName, parcelableArray);
            }
            bundleArrayDepth--;
        }
        // If at the very end of the bundle
        else if ("bundle".equalsIgnoreCase(localName))
        {
            // If current bundle depth is the top bundle of the array
            if (bundleDepth == 1){
                // Depth 1 means this is the end of a top-level bundle. xmlBuffer already holds its
                // closing tag, so it forms a complete document.
                parseBundle(currentBundleName, xmlBuffer);
            }
            bundleDepth--;
        }
    } 

    /*
     * Parse one of the bundles within the bundle array.
     * @param name
     *     The name of the bundle tag
     * @param xml
     *     The xml of the bundle, excluding name
     */
    public void parseBundle(String name, String xml) throws SAXException{
        // The child parser appends its bundle to the shared parcelables list when that bundle
        // closes.
        Xml.parse(xml, new BundleXMLParser(name, parcelables, customInserter));
    }
}

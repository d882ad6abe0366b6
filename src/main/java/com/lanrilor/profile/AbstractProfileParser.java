package com.lanrilor.profile;

import android.util.Xml;

import com.lanrilor.util.Logger;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Provides basic parsing logic for profile XML {@link String}s. Subclasses must override the event handler
 * methods in order to interpret the profile information.
 * 
 */
public abstract class AbstractProfileParser extends DefaultHandler
{
    /**
     * Tag used for log lines from this parser.
     */
    private final static String TAG = "AbstractProfileParser";

    private final static String ELEMENT_PROVISIONING_DOC = "wap-provisioningdoc";
    private final static String ELEMENT_CHARACTERISTIC = "characteristic";
    private final static String ATTR_TYPE = "type";

    private final static String ATTR_UUID = "uuid";
    private final static String ATTR_ID = "id";

    private final static String ELEMENT_PARM = "parm";

    private final static String ATTR_NAME = "name";
    private final static String ATTR_VALUE = "value";

    private final static String ATTR_ALLOW_REMOVAL = "allowRemoval";
    private final static String ATTR_REMOVAL_PASSWORD = "removalPassword";
    public final static String ALLOW_PERSIST = "allowPersist";

    private final static String ELEMENT_AREA_IDS = "areaIds";
    private final static String ATTR_UUID_ALT = "uuid";

    private final static String ELEMENT_BUNDLE = "bundle";
    private final static String ELEMENT_BUNDLE_ARRAY = "bundle_array";

    private static final String ERROR_INVALID_CUSTOM_PAYLOAD = "InvalidCustomPayload";

    /** Track the current depth when bundle-type tags are encountered. */
    private int bundleDepth = 0;

    /**
     * Nesting depth of bundle_array elements. A parm is reported only while both depths are zero.
     */
    private int bundleArrayDepth = 0;

    private boolean inAreaIds = false;
    /**
     * Set when the provisioning document starts and never cleared. Characteristics and areaIds are
     * handled only after that.
     */
    private boolean inProfile = false;

    private final String profileXml;
    private String currentText;
    private boolean collectingText;
    private String currentParamName;
    private String currentParamType;

    protected String profileId;
    /**
     * Uuid of the last characteristic seen. It is set before the uuid and type checks, so a
     * skipped characteristic still becomes the uuid for the parms that follow.
     */
    private String currentCharacteristicUuid;

    /**
     * Parse a profile XML string.
     * 
     * @param xml
     *            the profile XML string.
     */
    public AbstractProfileParser(String xml)
    {
        this.profileXml = xml;
    }

    /**
     * Parse the profile XML string. Generated callback events may be handled.
     * 
     * @throws SAXException
     *             if an error occurs while parsing.
     */
    public void parse() throws SAXException
    {
        // Fails before a null string reaches Xml.parse.
        if (this.profileXml == null)
        {
            throw new NullPointerException("The class xml message is null.");
        }

        Xml.parse(this.profileXml, this);
    }

    /** {@inheritDoc} */
    @Override
    public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException
    {
        super.startElement(uri, localName, name, attributes);

        // All element names here are matched case-insensitively.
        if (localName.equalsIgnoreCase(ELEMENT_PROVISIONING_DOC))
        {
            // profileId stays set for the rest of the parse and is passed to every
            // onCharacteristic call.
            this.profileId = attributes.getValue(ATTR_ID);
            this.inProfile = true;

            // call back
            String allowRemoval = attributes.getValue(ATTR_ALLOW_REMOVAL);
            String removalPassword = attributes.getValue(ATTR_REMOVAL_PASSWORD);
            String allowPersist = attributes.getValue(ALLOW_PERSIST);
            // Any of these attributes that is absent arrives as null.
            onProvisioningDoc(this.profileId, attributes.getValue(ATTR_NAME), allowRemoval, removalPassword,
                    allowPersist);
        }
        else if (localName.equalsIgnoreCase(ELEMENT_CHARACTERISTIC) && this.inProfile)
        {
            this.currentCharacteristicUuid = attributes.getValue(ATTR_UUID);
            String settingType = attributes.getValue(ATTR_TYPE);

            // if the uuid or the setting type is not defined, do not try and extract it
            if (this.currentCharacteristicUuid == null || this.currentCharacteristicUuid.trim().length() == 0
                    || (settingType == null || settingType.trim().length() == 0))
            {
                return;
            }
            // Called only when both uuid and type are non-blank.
            onCharacteristic(this.currentCharacteristicUuid, settingType, this.profileId);
        }
        else if (localName.equalsIgnoreCase(ELEMENT_BUNDLE_ARRAY))
        {
            // Bundles within bundle_arrays
            this.bundleArrayDepth++;
            // Add tags to text buffer
            this.currentText += "<" + localName + ">";
        }
        else if (localName.equalsIgnoreCase(ELEMENT_BUNDLE))
        {
            // Bundle tags are added to the collected text by name only. Their attributes are not
            // copied.
            this.bundleDepth++;
            // Add tags to text buffer
            this.currentText += "<" + localName + ">";
        }
        else if (localName.equalsIgnoreCase(ELEMENT_PARM) && this.currentCharacteristicUuid != null
                && this.bundleDepth == 0 && this.bundleArrayDepth == 0)
        {
            String value = attributes.getValue(ATTR_VALUE);
            String name2 = attributes.getValue(ATTR_NAME);
            String type = attributes.getValue(ATTR_TYPE);

            if (value != null)
            {
                // A value attribute gives the parameter at once. Otherwise the parm's inner XML is
                // collected until it closes.
                onParameter(this.currentCharacteristicUuid, name2, value, type);
            }
            else
            {
                // if there is an inner XML string to collect
                this.collectingText = true;
                // Each collected parm starts from empty text.
                this.currentText = "";
                this.currentParamName = name2;
                this.currentParamType = type;
            }
        }
        else if (localName.equalsIgnoreCase(ELEMENT_AREA_IDS) && this.inProfile)
        {
            this.inAreaIds = true;
        }
        else if (localName.equalsIgnoreCase(ATTR_UUID_ALT) && this.inAreaIds)
        {
            // inAreaIds is never cleared, so every later uuid element is read as an area id.
            String areaId = attributes.getValue("value");
            onAreaId(areaId);
        }
        else if (localName.equalsIgnoreCase(ERROR_INVALID_CUSTOM_PAYLOAD))
        {
            Logger.verbose(TAG, "Received an invalid custom paylaod. Throwing SAXNotSupported exception.");
            // Any element with this name stops the whole parse. Callbacks already made are not
            // undone.
            throw new SAXNotSupportedException("Received an invalid custom payload.");
        }
        else
        {
            // While collecting, other elements are rebuilt from their local names and raw
            // attribute values. For example, <a b="c"> is written back as <a b="c">.
            if (this.collectingText)
            {
                // Rebuild the start tag inside the collected text
                int length = attributes.getLength();
                if (length == 0)
                {
                    this.currentText += "<" + localName + ">";
                }
                else
                {
                    this.currentText += "<" + localName;

                    for (int i = 0; i < length; ++i)
                    {
                        this.currentText += " " + attributes.getLocalName(i) + "=\"" + attributes.getValue(i) + "\"";
                    }
                    this.currentText += ">";
                }
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException
    {
        // collect parameter text inside 'parm' blocks
        if (this.collectingText)
        {
            // Text chunks are appended in the order SAX delivers them.
            this.currentText += new String(ch, start, length);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void endElement(String uri, String localName, String name) throws SAXException
    {
        // A parm closing inside a bundle is not handled here. It falls through to the last branch
        // and stays in the text.
        if (localName.equalsIgnoreCase(ELEMENT_PARM) && this.bundleDepth == 0 && this.bundleArrayDepth == 0)
        {
            if (this.collectingText)
            {
                onParameter(this.currentCharacteristicUuid, this.currentParamName, this.currentText,
                        this.currentParamType);
            }
            // Also cleared for a parm whose value came from its attribute, so no collection is
            // left running.
            this.collectingText = false;
        }
        else if (localName.equalsIgnoreCase(ELEMENT_BUNDLE_ARRAY))
        {
            // Matches the start tag that was appended, so the collected text stays balanced.
            this.bundleArrayDepth--;
            // Add tags to text buffer
            this.currentText += "</" + localName + ">";
        }
        else if (localName.equalsIgnoreCase(ELEMENT_BUNDLE))
        {
            this.bundleDepth--;
            // Add tags to text buffer
            this.currentText += "</" + localName + ">";
        }
        else if (this.collectingText)
        {
            // Closing tags of other elements are kept only while collecting.
            this.currentText += "</" + localName + ">";
        }
    }

    /**
     * Callback for each Area ID found in the profile.
     * 
     * @param areaId
     *            the current Area ID.
     */
    protected abstract void onAreaId(String areaId);

    /**
     * Callback for each Characteristic with a declared UUID and type found in the profile.
     * 
     * @param uuid
     *            the UUID of the current characteristic.
     * @param type
     *            the type of the current characteristic.
     * @param profileId
     *            The ID of the profile.
     */
    protected abstract void onCharacteristic(String uuid, String type, String profileId);

    /**
     * Callback for each Parameter (of the given characteristic) found in the profile.
     * 
     * @param uuid
     *            the UUID of the current characteristic within which the current parameter is nested.
     * @param name
     *            the Name of the current parameter.
     * @param value
     *            the Value of the current parameter.
     * @param type
     *            the Type of the current parameter.
     */
    protected abstract void onParameter(String uuid, String name, String value, String type);

    /**
     * Callback for the profile.
     * 
     * @param id
     *            the profile's Identifier.
     * @param name
     *            the profile's Name.
     * @param allowRemoval
     *            whether removal of this profile by the user is allowed.
     * @param removalPassword
     *            the password required in order to remove the profile
     * @param allowPersist
     *            the profile's allowPersist attribute
     */
    protected abstract void onProvisioningDoc(String id, String name, String allowRemoval, String removalPassword,
            String allowPersist);

}

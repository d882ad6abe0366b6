package profile.parser;

import android.content.Context;
import android.util.Xml;

import annotation2.Nullable;

import app.preferences.secure.SDKContextHolder;
import app.util2.ErrorReporter2;
import app.util2.Logger2;
import app.util2.Preconditions2;

import com.lanrilor.storage.PreferenceErrorListener;

import kotlin.Lazy;

import sec.ServiceLocator;

import java.util.ArrayDeque;
import java.util.Deque;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This class parses an xml profile message and reports the profile, its characteristics, parms and area ids to
 * subclasses.
 */
public abstract class ProfileXmlParser extends DefaultHandler
{

    /**
     * The root element name.
     */
    public static final String ELEMENT_WAP_PROVISIONING_DOC = "wap-provisioningdoc";
    /**
     * The id attribute name.
     */
    public static final String ATTR_ID = "id";
    /**
     * The name attribute name.
     */
    public static final String ATTR_NAME = "name";
    /**
     * The allow removal attribute name.
     */
    public static final String ATTR_ALLOW_REMOVAL = "allowRemoval";
    /**
     * The removal password attribute name.
     */
    public static final String ATTR_REMOVAL_PASSWORD = "removalPassword";
    /**
     * The allow persist attribute name.
     */
    public static final String ATTR_ALLOW_PERSIST = "allowPersist";
    /**
     * The characteristic element name.
     */
    public static final String ELEMENT_CHARACTERISTIC = "characteristic";
    /**
     * The type attribute name.
     */
    public static final String ATTR_TYPE = "type";
    /**
     * The uuid attribute name.
     */
    public static final String ATTR_UUID = "uuid";
    /**
     * The value attribute name.
     */
    public static final String ATTR_VALUE = "value";
    /**
     * The parm element name.
     */
    public static final String ELEMENT_PARM = "parm";
    /**
     * The target attribute name.
     */
    public static final String ATTR_TARGET = "target";
    /**
     * The bundle array element name.
     */
    public static final String ELEMENT_BUNDLE_ARRAY = "bundle_array";
    /**
     * The bundle element name.
     */
    public static final String ELEMENT_BUNDLE = "bundle";
    /**
     * The area ids element name.
     */
    public static final String ELEMENT_AREA_IDS = "areaIds";

    /**
     * The area ids UUID key.
     */
    public static final String ATTR_UUID_KEY = "uuid";

    /**
     * The element name that marks an invalid custom payload.
     */
    public static final String ELEMENT_INVALID_CUSTOM_PAYLOAD = "InvalidCustomPayload";

    /**
     * Tag to use for log messages
     */
    public static final String LOG_TAG = "AbstractProfileP";

    /**
     * The bundle depth for tracking the nested bundle
     */
    public int bundleDepth = 0;

    /**
     * The bundle array depth for tracking the nested bundle array
     */
    public int bundleArrayDepth = 0;

    /**
     * Flag whether or not the current event is inside a parm
     */
    public boolean collectingValue;

    /**
     * Name of the parm whose value is being collected
     */
    public String parmName;

    /**
     * Type of the parm whose value is being collected
     */
    public String parmType;

    /**
     * Buffer for the value of the current parm.
     */
    public String valueBuffer;

    /**
     * A stack of group identifiers. Push when entering characteristic tags. Pop when leaving characteristic tags.
     * Peek to get the current parent id to add children into a group.
     */
    public Deque<String> groupStack;

    /**
     * The ID of the profile.
     */
    public String profileId;

    /**
     * The area ids flag.
     */
    public boolean inAreaIds = false;

    /**
     * The flag for inside the provisioning doc.
     */
    public boolean inProvisioningDoc = false;

    /**
     * The profile xml message.
     */
    public final String profileXml;

    /**
     * Resolved lazily. In this class it is only read when a parse error is reported.
     */
    public final Lazy<Context> serviceContext = ServiceLocator.inject(Context.class);

    /**
     * The group stack starts empty, so the first characteristic gets a null parent id. The XML is
     * only stored here; nothing is parsed until parse() is called.
     */
    public ProfileXmlParser(final String classXmlMessage) {
        super();
        groupStack = new ArrayDeque<>();
        profileXml = classXmlMessage;
    }

    /**
     * Event callback on the beginning of the profile (wap-provisioningdoc).
     *
     * @param profileId     the ID attribute of the provisioning doc.
     * @param name          the name attribute of the provisioning doc.
     * @param removable     the allowRemoval attribute of the provisioning doc.
     * @param removePwd     the removal password attribute of the provisioning doc.
     * @param persistent    the allowPersist attribute of the provisioning doc.
     */
    public abstract void onProfileStart(final String profileId,
                                        final String name,
                                        final String removable,
                                        final String removePwd,
                                        final String persistent);

    /**
     * Event callback on the beginning of the characteristic element.
     *
     * @param characteristicId the characteristic id
     * @param type             the characteristic type
     * @param profileId        the profile id
     * @param target           the target attribute in the profile
     * @param parentUUID       the parent's uuid
     */
    public abstract void onCharacteristicStart(final String characteristicId,
                                               final String type,
                                               final String profileId,
                                               @Nullable final String target,
                                               @Nullable final String parentUUID);

    /**
     * Handle a parm element.
     *
     * @param groupId   the group id on top of the group stack.
     * @param name      the name of the characteristic field.
     * @param value     the value of the characteristic field.
     * @param valueType the XML type attribute of the field
     */
    public abstract void onParm(final String groupId, final String name, final String value, final String valueType);

    /**
     * Handle an areaId element.
     *
     * @param areaId the area ID
     */
    public abstract void onAreaId(final String areaId);

    /**
     * SAX may deliver one text node in several chunks, so each chunk is appended. Text outside a
     * collected parm is dropped.
     */
    @Override
    public void characters(final char[] ch, final int start, final int length)
    {
        if (!collectingValue)
        {
            return;
        }
        valueBuffer = valueBuffer + new String(ch, start, length);

    }

    /**
     * Parse the xml string.
     *
     * @throws org.xml.sax.SAXException if the xml cannot be parsed
     */
    public void parse() throws SAXException
    {
        // A null message is reported through Preconditions2 instead of being parsed, and no
        // callbacks fire.
        if (profileXml != null)
        {
            try
            {
                Xml.parse(profileXml, this);
            }
            catch (SAXException saxException)
            {
                // Console version and host are read only on failure, to give the log some context.
                final String consoleVersion = SDKContextHolder.getSDKContext().getPreferences().getString("console_version", "");
                final String serverUrl = SDKContextHolder.getSDKContext().getPreferences().getString("host", "");
                String logMessage = "Unable to parse XML. Error message:"
                        + saxException.getMessage()
                        + "\n"
                        + " Console Version: "
                        + consoleVersion
                        + "\n"
                        + " Server URL: "
                        + serverUrl;
                Logger2.error(LOG_TAG, logMessage, saxException);

                if (saxException instanceof SAXParseException)
                {
                    int problemLine = ((SAXParseException) saxException).getLineNumber();
                    String[] linesArray = profileXml.split("\n");
                    if (problemLine > 0 && problemLine - 1 < linesArray.length)
                    {

                        logMessage += ("\n" + " Affected Line:" + linesArray[problemLine - 1]);
                    }
                }
                ErrorReporter2.report(serviceContext.getValue(), PreferenceErrorListener.PreferenceErrorCode.XML_PARSE_ERROR, logMessage);
                // Rethrown so the caller still sees the failure after it has been reported.
                throw saxException;
            }
        }
        else
        {
            Preconditions2.reportNull("The class xml message is null.");
        }
    }

    /**
     * End an xml element. Closing 'characteristic' elements pop the group stack.
     */
    @Override
    public void endElement(final String uri, final String localName, final String qName)
    {
        // A parm closes only outside any bundle. A parm end inside a bundle belongs to the
        // collected value and falls through to be copied as text.
        if (localName.equalsIgnoreCase(ELEMENT_PARM) && bundleDepth == 0 && bundleArrayDepth == 0)
        {
            // Parms with a value attribute were already reported in startElement, so only
            // collected values are reported here.
            if (collectingValue)
            {
                /*
                 * The value of the parm was collected, so report it now.
                 */
                onParm(groupStack.peek(), parmName, valueBuffer, parmType);
            }

            collectingValue = false;
            return;

        }

        // Bundle and bundle_array end tags only adjust the depth and are copied into the buffer,
        // so parm ends nested in them do not end the outer parm.
        if (localName.equalsIgnoreCase(ELEMENT_BUNDLE_ARRAY))
        {
            bundleArrayDepth--;
            valueBuffer = valueBuffer + "</" + localName + ">";
            return;
        }

        if (localName.equalsIgnoreCase(ELEMENT_BUNDLE))
        {
            bundleDepth--;
            valueBuffer = valueBuffer + "</" + localName + ">";
            return;
        }

        /*
         * Append any XML tags found while we are within a value.
         */
        if (collectingValue)
        {
            valueBuffer = valueBuffer + "</" + localName + ">";
        }
        else if (bundleArrayDepth == 0 && bundleDepth == 0)
        {
            // Structural tags count only outside a value and outside bundles. Closing the root
            // clears inProvisioningDoc, so later characteristic ends are ignored.
            if (localName.equalsIgnoreCase(ELEMENT_WAP_PROVISIONING_DOC))
            {
                inProvisioningDoc = false;
            }
            else if (inProvisioningDoc)
            {
                if (localName.equalsIgnoreCase(ELEMENT_CHARACTERISTIC))
                {
                    // Matches the push in startElement, which happens even for skipped
                    // characteristics, so pushes and pops stay balanced.
                    groupStack.pop();
                }
                else if (localName.equalsIgnoreCase(ELEMENT_AREA_IDS))
                {
                    inAreaIds = false;
                }
            }
        }
    }

    /**
     * Begin an xml element.
     */
    @Override
    public void startElement(final String uri, final String localName, final String qName, final Attributes attributes)
            throws SAXException
    {
        super.startElement(uri, localName, qName, attributes);

        // We're inside the provisioning doc tag, now get the attributes we need.
        if (localName.equalsIgnoreCase(ELEMENT_WAP_PROVISIONING_DOC))
        {
            // Stored so every later onCharacteristicStart receives it. Attributes.getValue gives
            // null for an absent attribute, so any of these may be null.
            profileId = attributes.getValue(ATTR_ID);
            final String name = attributes.getValue(ATTR_NAME);
            String removable = attributes.getValue(ATTR_ALLOW_REMOVAL);
            final String removePwd = attributes.getValue(ATTR_REMOVAL_PASSWORD);
            final String persistent = attributes.getValue(ATTR_ALLOW_PERSIST);

            inProvisioningDoc = true;

            onProfileStart(profileId, name, removable, removePwd, persistent);
            return;
        }

        // Outside the root a characteristic is not a group and falls through to the remaining
        // checks.
        if (localName.equalsIgnoreCase(ELEMENT_CHARACTERISTIC) && inProvisioningDoc)
        {
            /*
             * Get the type characteristic that has extra settings in its children.
             */
            final String characteristicId = attributes.getValue(ATTR_UUID);
            // Read before the push: the top of the stack is the enclosing characteristic, or null
            // (ArrayDeque.peek on empty) for a top-level one.
            final String parentUUID = groupStack.peek();
            // Pushed before validation so the pop in endElement always has an entry. Parms under a
            // skipped characteristic are still reported with this id.
            groupStack.push(characteristicId);

            final String type = attributes.getValue(ATTR_TYPE);
            if (characteristicId == null || characteristicId.trim().length() == 0 || type == null || type.trim().length() == 0)
            {
                /*
                 * Skip characteristics without a uuid or type.
                 */
                return;
            }

            onCharacteristicStart(characteristicId, type, profileId, attributes.getValue(ATTR_TARGET), parentUUID);
            return;
        }

        // Depth counters keep parm tags nested in bundles from being taken as new parms or as parm
        // ends.
        if (localName.equalsIgnoreCase(ELEMENT_BUNDLE_ARRAY))
        {
            bundleArrayDepth++;
            valueBuffer = valueBuffer + "<" + localName + ">";
            return;
        }

        if (localName.equalsIgnoreCase(ELEMENT_BUNDLE))
        {
            bundleDepth++;
            valueBuffer = valueBuffer + "<" + localName + ">";
            return;
        }

        /*
         * See if this is a parm starting tag.
         */
        if (localName.equalsIgnoreCase(ELEMENT_PARM) && !groupStack.isEmpty() && bundleDepth == 0 && bundleArrayDepth == 0)
        {
            // Only a parm directly under a characteristic and outside bundles is handled here.
            // Others fall through and, while collecting, are copied as text.
            final String value = attributes.getValue(ATTR_VALUE);
            final String name = attributes.getValue(ATTR_NAME);
            final String valueType = attributes.getValue(ATTR_TYPE);
            // A value attribute wins: the parm is reported at once and any child text is not
            // collected.
            if (value != null)
            {
                /*
                 * The value is known here, so report it right away.
                 */
                onParm(groupStack.peek(), name, value, valueType);
                return;
            }
            /*
             * Start recording the value of this event until we find the end of the parm tag.
             */
            collectingValue = true;
            // Reset per parm. Name and type are kept for the report in endElement.
            valueBuffer = "";
            parmName = name;
            parmType = valueType;
            return;
        }

        if (localName.equalsIgnoreCase(ELEMENT_AREA_IDS) && inProvisioningDoc)
        {
            inAreaIds = true;
            return;
        }

        // Each uuid element inside areaIds reports its value attribute, which may be null.
        if (localName.equalsIgnoreCase(ATTR_UUID_KEY) && inAreaIds)
        {
            onAreaId(attributes.getValue(ATTR_VALUE));
            return;
        }

        // This element anywhere aborts parsing with a SAXNotSupportedException, a SAXException
        // subtype.
        if (localName.equalsIgnoreCase(ELEMENT_INVALID_CUSTOM_PAYLOAD))
        {
            Logger2.verbose(LOG_TAG, "Received an invalid custom paylaod. Throwing SAXNotSupported exception.");
            throw new SAXNotSupportedException("Received an invalid custom payload.");
        }

        /*
         * Append any XML tags found while we are within a value.
         */
        if (collectingValue)
        {
            // Other tags inside a value are rebuilt as text, with attributes keyed by local name
            // and values written without escaping.
            final int len = attributes.getLength();

            /*
             * Start the tag.
             */
            if (len == 0)
            {
                valueBuffer = valueBuffer + "<" + localName + ">";
            }
            else
            {
                valueBuffer = valueBuffer + "<" + localName;
                for (int i = 0; i < len; i++)
                {
                    // For example, <x k="1"> is appended as the text <x k="1">.
                    valueBuffer = valueBuffer + " " + attributes.getLocalName(i) + "=\"" + attributes.getValue(i)
                            + "\"";
                }
                valueBuffer = valueBuffer + ">";
            }
        }
    }
}

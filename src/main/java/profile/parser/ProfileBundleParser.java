package profile.parser;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import annotation2.Nullable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xml.sax.SAXException;

/**
 * This class serializes an xml profile message into a group mapping structure. The structure can then be queried
 * for values.
 */
public abstract class ProfileBundleParser extends ProfileXmlParser
{
    /**
     * Tag for log messages.
     */
    public static final String TAG = "ProfileBundleParser";
    /**
     * Held weakly so the parser does not keep the context alive.
     */
    public final WeakReference<Context> contextRef;

    /**
     * The internal map of groups keyed by type. Built using {@link #onCharacteristicStart}.
     */
    public volatile Map<String, List<ProfileGroup>> groupsByType;

    /**
     * The internal map of characteristics keyed by characteristicId (UUID). Built using {@link #onCharacteristicStart}.
     */
    public Map<String, ProfileGroup> groupsByUuid;

    /**
     * Both maps stay null until the first parse(); every getter calls parse() first.
     */
    public ProfileBundleParser(final Context context, final String classXmlMessage)
    {
        super(classXmlMessage);
        this.contextRef = new WeakReference<Context>(context);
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
    @Override
    public void onProfileStart(final String profileId,
                               final String name,
                               final String removable,
                               final String removePwd,
                               final String persistent)
    {
    }

    /**
     * A duplicate uuid replaces the earlier group in groupsByUuid, but both groups stay in the
     * type list.
     */
    @Override
    public void onCharacteristicStart(final String characteristicId,
                                      final String type,
                                      final String profileId,
                                      @Nullable final String target,
                                      @Nullable final String parentUUID)
    {
        final ProfileGroup group = new CustomInsertingGroup(characteristicId, type);
        groupsByUuid.put(characteristicId, group);
        // Top-level characteristics have no parent id and are reachable only by type or uuid. The
        // parent is looked up among groups registered earlier in the document.
        if (!TextUtils.isEmpty(parentUUID))
        {
            final ProfileGroup parent = groupsByUuid.get(parentUUID);
            parent.addChild(group);
        }

        /*
         * Configure this characteristic under its group type in the internal structure.
         */
        if (!groupsByType.containsKey(type))
        {
            /*
             * Configure the new list.
             */
            final List<ProfileGroup> groupList = new LinkedList<>();
            groupList.add(group);
            groupsByType.put(type, groupList);
        }
        else
        {
            groupsByType.get(type).add(group);
        }
    }

    @Override
    public void onParm(final String groupId, final String name, final String value, final String valueType)
    {
        /*
         * Configure this parm object into the profile group.
         */
        final ProfileGroup group = groupsByUuid.get(groupId);
        // Parms whose group id was never registered, such as those under a skipped characteristic,
        // are dropped.
        if (group != null)
        {
            group.addParm(name, value, valueType);
        }
    }

    /**
     * Area ids are ignored by this parser.
     */
    @Override
    public void onAreaId(final String areaId)
    {
    }

    /**
     * Get a set of the all the group types.
     * 
     * @return the set of all group types.
     * @throws SAXException if the xml cannot be parsed
     */
    public Set<String> getGroupTypes() throws SAXException
    {
        parse();
        // Returns the live key set of the internal map, not a copy.
        return groupsByType.keySet();
    }

    /**
     * Parse the xml string and create a map of the group types to the bundles of their groups.
     * 
     * @return a map with the group types as keys and the results of {@link #getGroupBundlesByType} as values.
     * @throws SAXException if the xml cannot be parsed
     */
    public Map<String, Bundle> getAllBundles() throws SAXException
    {
        parse();

        final Set<String> keys = groupsByType.keySet();

        // Sized to the key count; LinkedHashMap keeps the type order.
        final Map<String, Bundle> bundles = new LinkedHashMap<>(keys.size());
        for (final String key : keys)
        {
            bundles.put(key, getGroupBundlesByType(key));
        }
        return bundles;
    }

    /**
     * Parse the xml string and get the nested bundles of all groups of a type.
     * 
     * @param groupType to the group of characteristics desired
     * @return a bundle with the nested bundle of each group under the group's key, or an empty bundle if the type is
     *         missing.
     * @throws SAXException if the xml cannot be parsed
     */
    public Bundle getGroupBundles(final String groupType) throws SAXException
    {
        parse();

        if (!groupsByType.containsKey(groupType))
        {
            // Bundle.EMPTY is a shared constant and must not be written into.
            return Bundle.EMPTY;
        }
        final List<ProfileGroup> groups = groupsByType.get(groupType);
        final Bundle settings = new Bundle(groups.size());

        for (final ProfileGroup group : groups)
        {
            // Groups whose keys are equal overwrite earlier ones in this Bundle.
            settings.putBundle(group.getKey(), group.toNestedBundle());
        }

        return settings;
    }

    /**
     * Parse the xml string and get the bundles of all groups of a type.
     * 
     * @param groupType to the group of characteristics desired.
     * @return a bundle with the bundle of each group under the group's key, or an empty bundle if the type is missing.
     * @throws SAXException if the xml cannot be parsed
     */
    public Bundle getGroupBundlesByType(final String groupType) throws SAXException
    {
        parse();

        if (!groupsByType.containsKey(groupType))
        {
            return Bundle.EMPTY;
        }

        final List<ProfileGroup> groups = groupsByType.get(groupType);
        final Bundle settings = new Bundle(groups.size());

        for (final ProfileGroup group : groups)
        {
            settings.putBundle(group.getKey(), group.toBundle());
        }

        return settings;
    }

    /**
     * Parse the xml string and get a list of bundles representing a particular set of characteristics.
     * 
     * @param groupType to the group of characteristics desired.
     * @return a list containing all the bundles found for the specific group type or null if the type is missing
     * @throws SAXException if the xml cannot be parsed
     */
    public List<Bundle> getGroupList(final String groupType) throws SAXException
    {
        parse();

        if (!groupsByType.containsKey(groupType))
        {
            // Unlike the other getters, a missing type gives null rather than an empty result.
            return null;
        }

        final List<ProfileGroup> groups = groupsByType.get(groupType);
        final List<Bundle> groupList = new ArrayList<>(groups.size());
        for (final ProfileGroup group : groups)
        {
            groupList.add(group.toBundle());
        }

        return groupList;
    }

    /**
     * Get the bundle of the profile group that is identified by 'characteristicId'.
     * 
     * @param characteristicId to the group id.
     * @return the bundle of the group, or an empty bundle if there is no such group.
     * @throws SAXException if the xml cannot be parsed
     */
    public Bundle getGroupBundle(final String characteristicId) throws SAXException
    {
        parse();

        final ProfileGroup group = groupsByUuid.get(characteristicId);
        if (group != null)
        {
            return group.toBundle();
        }
        return Bundle.EMPTY;
    }

    /**
     * The {@link ProfileGroup} sub-class used in characteristic elements inside the profile.
     */
    public class CustomInsertingGroup extends ProfileGroup
    {
        /**
         * Constructor
         * 
         * @param uuid The characteristicId for this group.
         * @param type The type of this group.
         */
        public CustomInsertingGroup(final String uuid, final String type)
        {
            super(uuid, type);
        }

        /**
         * A non-static inner class, so custom types go to the enclosing parser's
         * insertCustomValue.
         */
        @Override
        public void insertCustom(final Bundle settings, final String valueType, final String name,
                final String value)
        {
            insertCustomValue(settings, valueType, name, value);
        }
    }


    /**
     * Provide an abstract hook for parsing any value types that client implementation classes can handle themselves
     * @param settings the Bundle we are placing the value into
     * @param valueType the type tag of the given value
     * @param name the name of the value
     * @param value the raw data of the value
     */
    public abstract void insertCustomValue(final Bundle settings, final String valueType, final String name,
            final String value);

    @Override
    public void parse() throws SAXException
    {
        // groupsByType is volatile, so the unsynchronized check sees maps written inside the lock.
        // Both maps are created before super.parse() fills them through the callbacks. If parsing
        // throws, groupsByType is already set, so later calls do not retry and see only what was
        // collected before the error.
        if (groupsByType == null)
        {
            synchronized (this)
            {
                if (groupsByType == null)
                {
                    groupsByType = new LinkedHashMap<String, List<ProfileGroup>>();
                    groupsByUuid = new LinkedHashMap<String, ProfileGroup>();
                    super.parse();
                }
            }
        }
    }
}

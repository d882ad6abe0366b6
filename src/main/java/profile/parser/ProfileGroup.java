package profile.parser;

import android.os.Bundle;
import android.util.Xml;

import app.util2.Logger2;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.SAXException;

/**
 * One characteristic of a profile: its parms as reported by {@link ProfileXmlParser}, and the
 * characteristics nested in it. {@link ProfileBundleParser} builds one per characteristic element
 * and turns it into bundles on request.
 */
public abstract class ProfileGroup
{
    /**
     * Tag for log messages.
     */
    public static final String LOG_TAG = "ProfileGroup";

    /**
     * The characteristicId (UUID) of this group; the key of its bundle.
     */
    public final String uuid;

    /**
     * The type of this group.
     */
    public final String type;

    /**
     * The parms of this group, in document order.
     */
    public final List<Parm> parms = new ArrayList<>();

    /**
     * The characteristics nested in this one, in document order.
     */
    public final List<ProfileGroup> children = new ArrayList<>();

    /**
     * One parm of the group: its name, raw value and value type (null when the parm has none).
     */
    public static final class Parm
    {
        public final String name;
        public final String value;
        public final String valueType;

        public Parm(final String name, final String value, final String valueType)
        {
            this.name = name;
            this.value = value;
            this.valueType = valueType;
        }
    }

    /**
     * @param uuid the characteristicId of this group
     * @param type the type of this group
     */
    public ProfileGroup(final String uuid, final String type)
    {
        this.uuid = uuid;
        this.type = type;
    }

    /**
     * The bundle key of this group: its characteristicId, which tells groups of one type apart.
     */
    public String getKey()
    {
        return uuid;
    }

    public String getType()
    {
        return type;
    }

    /**
     * Adds a characteristic nested in this one.
     */
    public void addChild(final ProfileGroup child)
    {
        children.add(child);
    }

    /**
     * Adds a parm of this group. A later parm of the same name replaces the earlier one in the
     * bundles, as a later put does.
     */
    public void addParm(final String name, final String value, final String valueType)
    {
        parms.add(new Parm(name, value, valueType));
    }

    /**
     * The parms of this group as typed values: strings, booleans and integers by their type,
     * nested bundles, bundle arrays and string arrays parsed into bundles, untyped parms as
     * strings, and every other type through {@link #insertCustom}.
     *
     * @throws SAXException if a nested value cannot be parsed
     */
    public Bundle toBundle() throws SAXException
    {
        final Bundle bundle = new Bundle(parms.size());
        for (final Parm parm : parms)
        {
            putParm(bundle, parm.name, parm.value, parm.valueType);
        }
        return bundle;
    }

    /**
     * {@link #toBundle()} with the bundle of each nested characteristic put under its key.
     *
     * @throws SAXException if a nested value cannot be parsed
     */
    public Bundle toNestedBundle() throws SAXException
    {
        final Bundle bundle = toBundle();
        for (final ProfileGroup child : children)
        {
            bundle.putBundle(child.getKey(), child.toNestedBundle());
        }
        return bundle;
    }

    /**
     * Puts a value whose type the profile parsers do not handle themselves into settings.
     *
     * @param settings the bundle the value goes into
     * @param valueType the type attribute of the parm
     * @param name the name of the parm
     * @param value the raw value of the parm
     */
    public abstract void insertCustom(final Bundle settings, final String valueType, final String name,
            final String value);

    /**
     * Puts one parm into bundle by its type. Top-level values arrive as plain attribute or element
     * text, so strings are stored as they are; values nested in bundles are handled (and decoded)
     * by {@link BundleXmlParser}.
     */
    public void putParm(final Bundle bundle, final String name, final String value, final String valueType)
            throws SAXException
    {
        if (ArrayValueParser.STRING_TAG.equalsIgnoreCase(valueType))
        {
            bundle.putString(name, value);
        }
        else if (ArrayValueParser.BOOLEAN_TAG.equalsIgnoreCase(valueType))
        {
            // Anything other than "true", in any case, gives false.
            bundle.putBoolean(name, Boolean.parseBoolean(value));
        }
        else if (ArrayValueParser.INTEGER_TAG.equalsIgnoreCase(valueType))
        {
            try
            {
                bundle.putInt(name, Integer.parseInt(value));
            }
            catch (final NumberFormatException numberException)
            {
                // The key is left unset, as the nested parsers do.
                Logger2.warn(LOG_TAG, "could not convert profile setting " + name + " with value \"" + value
                        + "\" to integer");
            }
        }
        else if (BundleXmlParser.ELEMENT_BUNDLE.equalsIgnoreCase(valueType))
        {
            Xml.parse(value, new BundleXmlParser(name, bundle, this));
        }
        else if (BundleXmlParser.ELEMENT_BUNDLE_ARRAY.equalsIgnoreCase(valueType))
        {
            Xml.parse(value, new BundleArrayParser(name, bundle, this));
        }
        else if ("string-array".equalsIgnoreCase(valueType))
        {
            Xml.parse(value, new ArrayValueParser(name, bundle));
        }
        else if (valueType != null)
        {
            insertCustom(bundle, valueType, name, value);
        }
        else if (name != null && value != null)
        {
            bundle.putString(name, value);
        }
    }
}

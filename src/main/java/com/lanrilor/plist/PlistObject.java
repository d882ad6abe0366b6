package com.lanrilor.plist;

import com.lanrilor.core.ByteArray;
import com.lanrilor.core.Guard;

/**
 * A generic class that allows plist objects to be stored in collection classes such as Maps and Lists.
 * 
 * @param <T>
 *            type of value
 */
class PlistObject<T>
{
    // the defined types for a plist
    enum PlistObjectType
    {
        DATA, // <data>
        DICT, // <dict>
        REAL, // <real> Number
        INTEGER, // <integer> int
        STRING, // <string> String
        BOOLEAN, // <true> boolean
        UNKNOWN // unknown
    }

    /**
     * Set once at construction. A null type is reported as UNKNOWN by getType.
     */
    PlistObjectType type; // used in PlistDictionary
    T value;

    /**
     * Getter of type
     * 
     * @return the type of plist object.<p>
     *         If type is not initialized, it is unknown (value could not be guessed)
     */
    public PlistObjectType getType()
    {
        return type == null ? PlistObjectType.UNKNOWN : type;
    }

    PlistObject(T value, PlistObjectType type)
    {
        Guard.requireNonNull(value);
        this.value = value;
        this.type = type;
    }

    PlistObject(T value)
    {
        // The type is taken from the value's runtime class.
        this(value, detectType(value));
    }

    /**
     * Determines the plist object type based on the value.
     * 
     * @param value
     *            the value of a plist object
     * @return the plist object type, or UNKNOWN if the value has no matching type
     */
    private static PlistObjectType detectType(Object value)
    {
        // A value that matches none of the checks stays UNKNOWN, and PlistDictionary does not
        // write it.
        PlistObjectType type = PlistObjectType.UNKNOWN;

        // Order matters: Integer is tested before Number. An Integer becomes INTEGER, while a
        // Long, Double or Float becomes REAL. Boolean is not a Number, so it never reaches those
        // checks.
        if (value instanceof Boolean)
        {
            type = PlistObjectType.BOOLEAN;
        }
        else if (value instanceof Integer)
        {
            type = PlistObjectType.INTEGER;
        }
        else if (value instanceof Number)
        {
            type = PlistObjectType.REAL;
        }
        else if (value instanceof ByteArray)
        {
            type = PlistObjectType.DATA;
        }
        else if (value instanceof String)
        {
            type = PlistObjectType.STRING;
        }
        else if (value instanceof PlistDictionary)
        {
            type = PlistObjectType.DICT;
        }

        return type;
    }
}

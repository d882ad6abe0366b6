/*
 * Static helpers that flatten maps into a Parcel and rebuild them, with either Parcelable keys or
 * string keys. Each map is written as its entry count, followed by a key and a value for each
 * entry. The format has no marker for the map itself, so each reader must be called in the same
 * position and with the same key kind as its writer; AssociationMap uses both pairs.
 */
package com.lanrilor.boxer.plugin.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;
import java.util.Set;

public final class ParcelHelper
{
    private ParcelHelper()
    {
        // prevent instantiation
    }

    public static <K extends Parcelable, V extends Parcelable> void writeMap( final Parcel dest, final Map<K, V> map, final int flags )
    {
        final Set<Map.Entry<K, V>> entries = map.entrySet();
        // The count goes first so that the reader knows how many pairs follow. For example, a map
        // of 2 entries writes 2, then key1, value1, key2, value2, and an empty map writes only 0.
        dest.writeInt( entries.size() );
        for( final Map.Entry<K, V> entry : entries )
        {
            // writeParcelable records the class name with each object, and null keys or values are
            // written as null.
            dest.writeParcelable( entry.getKey(), flags );
            dest.writeParcelable( entry.getValue(), flags );
        }
    }

    public static <V extends Parcelable> void writeStringKeyedMap( final Parcel dest, final Map<String, V> map, final int flags )
    {
        final Set<Map.Entry<String, V>> entries = map.entrySet();
        dest.writeInt( entries.size() );
        for( final Map.Entry<String, V> entry : entries )
        {
            dest.writeString( entry.getKey() );
            dest.writeParcelable( entry.getValue(), flags );
        }
    }

    /**
     * Puts entries into the caller's map instead of creating one, so the map must be non-null.
     * Existing entries stay unless a read key is equal to one of them. The class loaders come from
     * the given classes.
     */
    public static <K extends Parcelable, V extends Parcelable> void readMap( final Parcel in, final Map<K, V> map, final Class<K> keyClass, final Class<V> valueClass )
    {
        final int size = in.readInt();
        for( int i = 0; i < size; i++ )
        {
            final K key = in.readParcelable( keyClass.getClassLoader() );
            final V value = in.readParcelable( valueClass.getClassLoader() );
            // If the parcel holds a repeated key, the last value wins.
            map.put( key, value );
        }
    }

    public static <V extends Parcelable> void readStringKeyedMap( final Parcel in, final Map<String, V> map, final Class<V> valueClass )
    {
        // A count of 0 leaves the map unchanged.
        final int size = in.readInt();
        for( int i = 0; i < size; i++ )
        {
            final String key = in.readString();
            final V value = in.readParcelable( valueClass.getClassLoader() );
            map.put( key, value );
        }
    }
}

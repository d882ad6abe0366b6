/*
 * Collects the results of one association lookup: AssociationInfo objects keyed by their own uri,
 * plus bitmaps stored under caller-chosen string keys. PluginService.getAssociations returns it
 * across processes. Both maps travel through ParcelHelper: writeToParcel writes the info map and
 * then the bitmap map, and the Parcel constructor reads them back in that order into the empty
 * maps created by the field initialisers.
 */
package com.lanrilor.boxer.plugin.sdk;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * Association infos keyed by uri, plus bitmaps keyed by string.
 */
public class AssociationMap implements Parcelable
{
    public static final Creator<AssociationMap> CREATOR =
            new Creator<AssociationMap>()
            {
                @Override
                public AssociationMap[] newArray( final int size )
                {
                    return newAssociationMapArray( size );
                }

                @Override
                public AssociationMap createFromParcel( final Parcel source )
                {
                    return parseAssociationMap( source );
                }

                public AssociationMap parseAssociationMap( final Parcel source )
                {
                    return new AssociationMap( source );
                }

                public AssociationMap[] newAssociationMapArray( final int size )
                {
                    return new AssociationMap[ size ];
                }
            };
    /**
     * Created eagerly so that addInfo and the Parcel constructor can fill the maps without null
     * checks. HashMap leaves iteration order, and so parcel order, unspecified.
     */
    private Map<Uri, AssociationInfo> infoByUri = new HashMap<>();
    private Map<String, Bitmap> bitmapByKey = new HashMap<>();

    public AssociationMap()
    {
    }

    /**
     * Relies on the field initialisers having already run, because ParcelHelper puts entries into
     * the maps it is given rather than creating new ones.
     */
    protected AssociationMap( final Parcel in )
    {
        ParcelHelper.readMap( in, infoByUri, Uri.class, AssociationInfo.class );
        ParcelHelper.readStringKeyedMap( in, bitmapByKey, Bitmap.class );
    }

    /**
     * Add an association info.
     *
     * @param info non-null info
     */
    public void addInfo( final AssociationInfo info )
    {
        // Keyed by the info's own uri, so a later info with an equal uri replaces the earlier one.
        // A null info throws NullPointerException at getUri, while a null uri is accepted as a
        // HashMap key.
        infoByUri.put( info.getUri(), info );
    }

    public AssociationInfo getInfo( final Uri uri )
    {
        return infoByUri.get( uri );
    }

    /**
     * Put a bitmap in this map.
     *
     * @param key    A unique key.
     * @param bitmap The bitmap.
     */
    public void putBitmap( final String key, final Bitmap bitmap )
    {
        bitmapByKey.put( key, bitmap );
    }

    public Bitmap getBitmap( final String key )
    {
        return bitmapByKey.get( key );
    }

    /**
     * Uses get rather than containsKey, so a key that is mapped to a null bitmap reports false.
     */
    public boolean hasBitmap( final String key )
    {
        return bitmapByKey.get( key ) != null;
    }

    @Override
    public void writeToParcel( final Parcel dest, final int flags )
    {
        // The info map must be written before the bitmap map, because the Parcel constructor reads
        // them in that order.
        ParcelHelper.writeMap( dest, infoByUri, flags );
        ParcelHelper.writeStringKeyedMap( dest, bitmapByKey, flags );
    }

    @Override
    public int describeContents()
    {
        return 0;
    }
}
